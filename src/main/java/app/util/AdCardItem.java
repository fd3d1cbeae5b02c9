package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/** A feed ad's row in the live list: the ad's view, which the ad layer's stand-in never fills, so it stays empty. */
public class AdCardItem extends ListItem {

    private final RecyclerView list;

    public AdCardItem(VideoItem item, RecyclerView list) {
        super(item);
        this.list = list;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        FrameLayout slot = new FrameLayout(parent.getContext());
        // The height wraps its content, so a slot with no child takes no room in the list.
        slot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return slot;
    }

    /**
     * Clears whatever an earlier bind left in the recycled slot, so a reused row shows no old
     * content.
     */
    @Override
    public void onBind(View view, int position) {
        ((FrameLayout) view).removeAllViews();
    }
}
