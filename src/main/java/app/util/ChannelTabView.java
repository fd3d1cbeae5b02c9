/*
 * Builds one channel tab: a LinearLayout that centers a single-line TextView and forwards text,
 * size, color and stroke changes to it. The label's paint uses FILL_AND_STROKE, so the stroke
 * width set through setStrokeWidth thickens the glyphs.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;

public class ChannelTabView extends LinearLayout {

    private TextView textView;
    private int tabWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int tabPadding = 10;

    /**
     * The third argument becomes the label's layout width, not its font size. The font size always
     * starts from the ttdp_news_channel_text_size dimension.
     */
    public ChannelTabView(Context context, int tabPadding, int textSize) {
        super(context);
        this.tabPadding = tabPadding;
        this.tabWidth = textSize;
        initView();
    }

    /**
     * Each call adds another TextView, and the constructor runs it once. Side margins come from
     * tabPadding in dp, rounded by adding 0.5 before the int cast. They drop to zero when a fixed
     * width is given, so a width of 120 px means no side margins.
     */
    public void initView() {
        Context context = getContext();
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ttdp_news_channel_text_size));
        textView.setFocusable(true);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextColor(context.getResources().getColor(R.color.ttdp_news_tab_text_color));
        textView.setIncludeFontPadding(false);
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        int padding = (int) (DimenUtils.dpToPx(tabPadding) + 0.5f);
        if (tabWidth != LinearLayout.LayoutParams.WRAP_CONTENT) {
            padding = 0;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tabWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(padding, 0, padding, 0);
        lp.gravity = Gravity.CENTER;
        addView(textView, lp);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * TextView.setTextSize(float) reads the value in sp, unlike the pixel size set in initView.
     */
    public void setTextSize(int sizeDiff) {
        textView.setTextSize(sizeDiff);
    }

    public void setTextColor(int tabTextColor) {
        textView.setTextColor(tabTextColor);
    }

    public void setTextColor(ColorStateList stateList) {
        textView.setTextColor(stateList);
    }

    /**
     * The invalidate is needed because changing the Paint directly does not trigger a redraw.
     */
    public void setStrokeWidth(float borderWidth) {
        textView.getPaint().setStrokeWidth(borderWidth);
        textView.invalidate();
    }
}
