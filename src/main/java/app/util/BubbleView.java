/*
 * Builds a clickable bubble from DPWidgetBubbleParams. The constructor inflates the bubble layout
 * into this FrameLayout, and bind styles the container background, the icon and the title text
 * from the params. A click passes the feeds and category held by DrawPlaySettings to
 * DPDrawPlayActivity.a, then logs the click through ComponentLogger and a DpTracker. create pairs
 * construction with bind; the public constructor alone leaves the views unstyled.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetBubbleParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;

/**
 * 在 UI 上显示一个气泡，用户点击它后会跳转到 DPDrawPlayActivity。
 */
public class BubbleView extends FrameLayout {

    private DPWidgetBubbleParams params;
    private String sceneKey;
    private DpTracker tracker;

    public BubbleView(Context context) {
        super(context);
        initView();
    }

    /**
     * The view is built on the application context from AppContext rather than on an activity
     * context.
     */
    public static BubbleView create(DPWidgetBubbleParams params, String sceneKey) {
        // 1. 通过 AppContext.get() 获取全局的应用程序上下文。
        BubbleView bubbleView = new BubbleView(AppContext.get());
        // 2. 调用 bind() 方法，完成视图内容的设置。
        bubbleView.bind(params, sceneKey);
        // 3. 返回这个气泡视图的实例。
        return bubbleView;
    }

    private void initView() {
        // 通过 inflate() 方法，将 ttdp_bubble_view.xml 文件解析为一个 View 树
        // 并将其添加到当前 FrameLayout 中。
        View.inflate(AppContext.get(), R.layout.ttdp_bubble_view, this);
    }

    private void bind(final DPWidgetBubbleParams params, String sceneKey) {
        this.sceneKey = sceneKey;
        // A new tracker is made on each bind, and the click handler is its only user here.
        tracker = new DpTracker(null, this.sceneKey, "bubble");
        this.params = params;

        // container color and corner radius
        LinearLayout container = findViewById(R.id.ttdp_container);
        // If the background is not a GradientDrawable, or the radius array is shorter than the
        // eight values setCornerRadii expects, the exception is caught. The layout's own
        // background then stays as it is, and the background color is skipped as well.
        try {
            GradientDrawable bg = (GradientDrawable) container.getBackground();
            float[] radius = new float[params.mRadius.length];
            for(int i=0; i<params.mRadius.length; i++) {
                radius[i] = DimenUtils.dp2px(params.mRadius[i]);
            }
            bg.setCornerRadii(radius);
            bg.setColor(params.mBackgroundColor);
        } catch (Exception ignored) {
        }

        // icon
        ImageView icon = findViewById(R.id.ttdp_icon);
        if (params.mIconDrawable != null) {
            icon.setBackgroundDrawable(params.mIconDrawable);
        }
        // The size is applied even when mShowIcon is false; only the visibility below hides the
        // icon.
        LinearLayout.LayoutParams iconParam = (LinearLayout.LayoutParams) icon.getLayoutParams();
        iconParam.width = DimenUtils.dp2px(params.mIconWidth);
        iconParam.height = DimenUtils.dp2px(params.mIconHeight);
        icon.setLayoutParams(iconParam);
        icon.setVisibility(params.mShowIcon ? VISIBLE : GONE);

        // text
        TextView textView = findViewById(R.id.ttdp_bubble_text);
        // A null or empty title falls back to the ttdp_today_hot string resource.
        if (params.mTitleText != null && !params.mTitleText.isEmpty()) {
            textView.setText(params.mTitleText);
        } else {
            textView.setText(getResources().getString(R.string.ttdp_today_hot));
        }
        // The single-argument setTextSize reads the value as sp, not as pixels.
        textView.setTextSize(params.mTitleTextSize);
        textView.setTextColor(params.mTitleTextColor);
        if (params.mTitleTypeface !=  null) {
            textView.setTypeface(params.mTitleTypeface);
        }

        // OnClick事件：打开播放页并记录点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // DrawPlaySettings is read when the click happens, not at bind time, so the feeds
                // and category are whatever it holds at that moment.
                DPDrawPlayActivity.a(DrawPlaySettings.getInstance().getFeeds(), DrawPlaySettings.getInstance().getCategory(), params.mScene, params.mListener, params.mAdListener);
                ComponentLogger.logClick("video_bubble", params.mComponentPosition, params.mScene, null);
                tracker.reportClick(params.mScene);
            }
        });
    }
}
