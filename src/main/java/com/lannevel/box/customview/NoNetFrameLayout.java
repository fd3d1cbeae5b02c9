/*
 * Overlays a no-network page on this FrameLayout's content. A ViewStub from layout_no_net is added
 * at construction and inflated the first time set404Visiable(true) is called; later calls only
 * show or hide it. The page's retry button forwards to whatever RefreshListener is set at click
 * time. Hiding a shown page resumes reward tracking through ReadRewardUtils, once per show.
 */
package com.lannevel.box.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.lannevel.box.R;

import app.util.Logger;
import app.util.ReadRewardUtils;

public class NoNetFrameLayout extends FrameLayout {

    private View errorView;
    private boolean shown404;

    private ViewStub netErrorStub;

    private Context context;

    public NoNetFrameLayout(Context context) {
        super(context);
        // context must be set before initView, because initView inflates with it.
        this.context = context;
        initView();
    }

    public NoNetFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NoNetFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        Logger.log("bobge", "NoNetFrameLayout init");
        if (netErrorStub == null) {
            // The layout's root must be a ViewStub for this cast; it is inflated without a parent
            // and then added here, so inflate() can later replace it inside this frame.
            netErrorStub = (ViewStub) LayoutInflater.from(context).inflate(R.layout.layout_no_net, null, false);
            this.addView(netErrorStub);
        }
    }

    /**
     * 404页面显示设置
     */
    public void set404Visiable(boolean visiable) {
        if (visiable) {
            shown404 = true;
            // A ViewStub can only be inflated once, so the resulting view is cached and reused on
            // later shows.
            if (errorView == null) {
                errorView = netErrorStub.inflate();
                errorView.findViewById(R.id.btn_try).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                });
            }
            errorView.setVisibility(VISIBLE);
            // Raises the page above content children that were added after the stub.
            NoNetFrameLayout.this.bringChildToFront(errorView);
        } else {
            if (errorView != null) {
                // Returning here when the page is already hidden keeps the ReadRewardUtils calls
                // from repeating on every hide request.
                if (errorView.getVisibility() == View.GONE) {
                    return;
                } else {
                    errorView.setVisibility(View.GONE);
                }
                if (shown404) {
                    ReadRewardUtils.enterPage();
                    ReadRewardUtils.resumeTimer();
                    shown404 = false;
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

}
