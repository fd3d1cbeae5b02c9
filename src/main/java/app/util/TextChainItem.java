/*
 * Wraps one VideoItem as per-item text chain data, with a click tracker fixed to the "textlink"
 * type.
 */
package app.util;

import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;

public class TextChainItem extends BaseItem {

    private DPWidgetTextChainParams params;
    private final ItemReporter tracker;

    public TextChainItem(VideoItem item, String scene, DPWidgetTextChainParams params) {
        super(item, scene);
        this.params = params;
        tracker = new ItemReporter(null, this.scene, "textlink");
    }

    @Override
    public void enterDetail() {
        // With no item there is nothing to open, so no click is reported either.
        if (item == null) {
            return;
        }
        // Passes the item, both ad code ids from DrawManager and the params' scene and listeners,
        // then records the click through two separate reporters.
        DPDrawPlayActivity.a(item, DrawManager.getInstance().getAdCodeId(), DrawManager.getInstance().getNativeAdCodeId(), params.mScene, params.mListener,
                params.mAdListener);
        VideoEventReporter.reportClick("video_text_chain", params.mComponentPosition, params.mScene, item);
        tracker.reportClick(params.mScene);
    }
}
