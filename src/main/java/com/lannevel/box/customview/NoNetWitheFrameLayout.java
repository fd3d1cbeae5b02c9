/*
 * Overlays a white no-network page on this FrameLayout's content, using a ViewStub from
 * layout_no_net_white that is inflated on the first set404Visiable(true). That inflation also
 * captures the empty area, retry button, error text and back button. It wires retry and back
 * clicks to the optional RefreshListener and BackListener, which are read at click time.
 * setMarginTopDimen and setbackVisiable act only on those captured views, so they take effect only
 * after the page has been shown once; earlier calls do nothing and are not replayed.
 */
package com.lannevel.box.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.box.R;

import app.util.Logger;

public class NoNetWitheFrameLayout extends FrameLayout {

    private View errorView;

    private ViewStub stub;

    private Context context;

    private LinearLayout emptyLayout;
    private TextView tryButton;
    private TextView loadErrorText;
    private ImageView backButton;


    public NoNetWitheFrameLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NoNetWitheFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NoNetWitheFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        Logger.log("bobge", "NoNetFrameLayout init");
        // The layout's root must be a ViewStub for this cast; it is added without a parent so
        // inflate() later replaces it inside this frame.
        stub = (ViewStub) LayoutInflater.from(context).inflate(R.layout.layout_no_net_white, null, false);
        this.addView(stub);
    }

    /**
     * 设置错误布局TopMargin
     */
    public void setMarginTopDimen(int topDimen) {
        if (emptyLayout == null) {
            return;
        }
        // topDimen goes straight into setMargins, which takes pixels, so callers pass a pixel
        // size; for example, 120 gives a 120px top margin.
        int marginTopSize = topDimen;
        // The whole LayoutParams object is replaced, so any size or rules set in XML are dropped
        // in favour of wrap_content and horizontal centering.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, marginTopSize, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        emptyLayout.setLayoutParams(layoutParams);
    }

    /**
     * 404页面显示设置
     */
    public void set404Visiable(boolean visiable) {
        if (visiable) {
            if (errorView == null) {
                // inflate() can run only once per ViewStub, so the child lookups and listener
                // wiring happen here and the results are cached.
                errorView = stub.inflate();
                emptyLayout = errorView.findViewById(R.id.layout_net_empty);
                tryButton = errorView.findViewById(R.id.btn_try);
                loadErrorText = errorView.findViewById(R.id.tv_load_error);
                backButton = errorView.findViewById(R.id.net_error_back);
                backButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (backListener != null) {
                            backListener.onBack();
                        }
                    }
                });
                tryButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                });
            }
            errorView.setVisibility(VISIBLE);
            NoNetWitheFrameLayout.this.bringChildToFront(errorView);
        } else {
            if (errorView != null) {
                // Hiding an already hidden page, or one never inflated, does nothing.
                if (errorView.getVisibility() == View.GONE) {
                    return;
                } else {
                    errorView.setVisibility(View.GONE);
                }
            }
        }
    }

    private RefreshListener refreshListener;

    public interface RefreshListener {
        void onRefresh();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface BackListener {
        void onBack();
    }

    public void setbackVisiable(boolean visiable) {
        // Before first inflation there is no back button, so this call is dropped and not applied
        // later.
        if (backButton == null) {
            return;
        }
        if (visiable) {

            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    private BackListener backListener;

    public void setbackListener(BackListener backListener) {
        this.backListener = backListener;
    }
}
