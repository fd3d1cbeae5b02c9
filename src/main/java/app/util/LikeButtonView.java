/*
 * Wraps an inflated like layout and exposes setters for its text, its icon image and its icon
 * size.
 */
package app.util;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;

class LikeButtonView extends FrameLayout {
    private TextView likeText;
    private ImageView likeIcon;

    public LikeButtonView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflates with AppContext's context rather than the view's own, then attaches the layout
        // as this view's child.
        inflate(AppContext.getContext(), R.layout.ttdp_news_detail_like_layout, this);

        likeText = (TextView) findViewById(R.id.ttdp_news_detail_like_text);
        likeIcon = (ImageView) findViewById(R.id.ttdp_news_detail_like_img);
    }

    public void setLikeText(String text) {
        likeText.setText(text);
    }

    public void setLikeIcon(int resId) {
        likeIcon.setImageResource(resId);
    }

    /**
     * The fresh params replace the icon's existing ones, so any margins or gravity from the layout
     * file are lost.
     */
    public void setIconSize(int width, int height) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = width;
        lp.height = height;
        likeIcon.setLayoutParams(lp);
    }
}
