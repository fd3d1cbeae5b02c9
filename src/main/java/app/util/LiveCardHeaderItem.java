/*
 * A row that is only a blank strip, holding its header object as its data.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** The live list's first row: a spacer above the cards. */
public class LiveCardHeaderItem extends ListItem {

    public LiveCardHeaderItem(LiveCardHeader header) {
        super(header);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View spacer = new View(parent.getContext());
        // RecyclerView.LayoutParams because the spacer is a RecyclerView child; full width, 8dp
        // high.
        spacer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(8)));
        return spacer;
    }

    @Override
    public void onBind(View view, int position) {
    }
}
