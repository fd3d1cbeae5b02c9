/*
 * Renders a text chain as a rotating strip: each VideoItem becomes one inflated row inside a
 * ViewFlipper2, styled from the params' colors, sizes, typefaces and icon settings. bind can run
 * again with new data; it rebuilds every row and reapplies the timing. A click anywhere on the
 * view opens the item for whichever row is currently shown and reports the click. flipper.b() is
 * invoked from bind when already attached, or later from onAttachedToWindow.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.view.ViewFlipper2;

import java.util.List;

public class TextChainView extends FrameLayout {
    private List<VideoItem> items;
    private DPWidgetTextChainParams params;
    private String scene;
    private ViewFlipper2 flipper;
    private ItemReporter reporter;

    public TextChainView(Context context) {
        super(context);
        init();
    }

    /**
     * Uses the application context from AppContext and binds at once, so the view carries content
     * from its first layout.
     */
    public static TextChainView create(DPWidgetTextChainParams params, List<VideoItem> items, String scene) {
        TextChainView view = new TextChainView(AppContext.getContext());
        view.bind(items, params, scene);
        return view;
    }

    /**
     * Animations are loaded only here; bind changes just their durations, so it relies on both
     * being set first.
     */
    private void init() {
        View.inflate(AppContext.getContext(), R.layout.ttdp_text_chain_view, this);
        flipper = findViewById(R.id.ttdp_view_flipper);
        flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ttdp_text_chain_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ttdp_text_chain_out));
    }

    /**
     * Both items and params are dereferenced without checks, so they must be non-null.
     */
    public void bind(List<VideoItem> items, DPWidgetTextChainParams params, String scene) {
        this.items = items;
        this.params = params;
        this.scene = scene;
        reporter = new ItemReporter(null, this.scene, "textlink");

        // Rows from a previous bind are discarded, so a rebind shows only the new items.
        flipper.removeAllViews();
        flipper.getInAnimation().setDuration(this.params.mAnimationDuration);
        flipper.getOutAnimation().setDuration(this.params.mAnimationDuration);
        // Each flip waits for the animation time plus the show time; for example, 500 and 3000
        // give an interval of 3500, cast to int.
        flipper.setFlipInterval((int) (this.params.mAnimationDuration + this.params.mShowDuration));
        for (VideoItem item : this.items) {
            // Inflated without a parent, so the row's root layout params are not resolved against
            // the flipper.
            View textChainItem = LayoutInflater.from(getContext()).inflate(R.layout.ttdp_text_chain_item, null);
            LinearLayout container = textChainItem.findViewById(R.id.ttdp_container);
            container.setBackgroundColor(this.params.mBackgroundColor);
            ImageView iconView = textChainItem.findViewById(R.id.ttdp_icon);
            // Without a custom drawable, the icon keeps the background from its layout.
            if (this.params.mIconDrawable != null) {
                iconView.setBackgroundDrawable(this.params.mIconDrawable);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            // Icon width and height are given in dp and converted to pixels here.
            layoutParams.width = DimenUtils.dp2px(this.params.mIconWidth);
            layoutParams.height = DimenUtils.dp2px(this.params.mIconHeight);
            iconView.setLayoutParams(layoutParams);
            iconView.setVisibility(this.params.mShowIcon ? View.VISIBLE : View.GONE);

            TextView titleTv = textChainItem.findViewById(R.id.ttdp_text_chain_item_text);
            titleTv.setText(item.getTitle());
            titleTv.setTextSize(this.params.mTitleTextSize);
            titleTv.setTextColor(this.params.mTitleTextColor);
            if (this.params.mTitleTypeface != null) {
                titleTv.setTypeface(this.params.mTitleTypeface);
            }

            TextView watchTv = textChainItem.findViewById(R.id.ttdp_text_chain_item_count);
            // The count text is the output of formatCount with a fixed suffix appended; the row
            // still holds this text when mShowWatch hides it.
            String watchText = ClipboardUtils.formatCount(item.getWatchCount(), 2) + "观看";
            watchTv.setText(watchText);
            watchTv.setTextSize(this.params.mWatchTextSize);
            watchTv.setTextColor(this.params.mWatchTextColor);
            if (this.params.mWatchTypeface != null) {
                watchTv.setTypeface(this.params.mWatchTypeface);
            }
            watchTv.setVisibility(this.params.mShowWatch ? View.VISIBLE : View.GONE);
            flipper.addView(textChainItem);
        }
        // One listener on the whole view replaces any earlier one on rebind; it reads the fields
        // at click time, so it uses the latest bound items and params.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed child index is used as an index into items; this holds because
                // rows are added in item order and nothing else is added to the flipper.
                VideoItem item = TextChainView.this.items.get(flipper.getDisplayedChild());
                DPDrawPlayActivity.a(item, DrawManager.getInstance().getAdCodeId(), DrawManager.getInstance().getNativeAdCodeId(),
                        TextChainView.this.params.mScene, TextChainView.this.params.mListener, TextChainView.this.params.mAdListener);
                VideoEventReporter.reportClick("video_text_chain", TextChainView.this.params.mComponentPosition,
                        TextChainView.this.params.mScene, item);
                reporter.reportClick(TextChainView.this.params.mScene);
            }
        });
        // When not yet attached, onAttachedToWindow makes this call instead, so b() runs after the
        // rows exist in either order.
        if (ViewCompat.isAttachedToWindow(this)) {
            flipper.b();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, including reattaching after a detach.
        flipper.b();
    }
}
