/*
 * Binds one VideoItem to a card row. onCreateView picks the SDK's view or the inflated fallback.
 * onBind tags the view, finds or creates the row's state in the shared cache, passes the group id
 * to the wrapper and fills the fallback's texts. Dislike taps go to the ItemBinder given at
 * construction.
 */
package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.R;

/**
 * A live room's card: the live SDK's card view when that SDK is there (ViewWrapper), else the room's title, host and
 * audience, with a dislike button that asks the binder to remove it.
 */
public class LiveCardItem extends ListItem {

    private final VideoItem item;
    private final DPWidgetLiveCardParams params;
    private final AdRequest feedRequest;
    /**
     * Keyed by this row object, so the state outlives view recycling for as long as the cache
     * keeps it.
     */
    private final SizedCache<LiveCardItem, LiveCardItemState> cache;
    private final ItemBinder binder;

    public LiveCardItem(VideoItem item, DPWidgetLiveCardParams params, AdRequest feedRequest,
                        SizedCache<LiveCardItem, LiveCardItemState> cache, ItemBinder binder) {
        super(item);
        this.item = item;
        this.params = params;
        this.feedRequest = feedRequest;
        this.cache = cache;
        this.binder = binder;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        ViewWrapper live = ViewWrapper.create(parent.getContext(), R.layout.ttdp_item_live_card, 1);
        if (live.getView() != null) {
            return live.getView();
        }
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.ttdp_item_live_card, parent, false);
    }

    @Override
    public void onBind(final View view, int position) {
        view.setTag(item);
        LiveCardItemState state = cache.get(this);
        // Created on first bind and stored, so later binds of this row find the same state.
        if (state == null) {
            state = new LiveCardItemState();
            cache.put(this, state);
        }
        ViewWrapper live = ViewWrapper.wrap(view);
        live.setInfo(String.valueOf(item.getGroupId()), "", "", "", false, false, false);
        TextView title = view.findViewById(R.id.ttdp_live_card_title);
        // A view without the fallback's title id gets no texts and no dislike listener.
        if (title == null) {
            return;
        }
        title.setText(item.getTitle());
        // A null author leaves the line starting with the two spaces, followed by the count and
        // "人在看" ("watching").
        String host = item.getAuthor() == null ? "" : item.getAuthor().getName();
        ((TextView) view.findViewById(R.id.ttdp_live_card_info)).setText(host + "  "
                + ClipboardUtils.formatCount(item.getWatchCount(), 1) + "人在看");
        final View dislike = view.findViewById(R.id.ttdp_live_card_dislike);
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binder.bind(dislike, LiveCardItem.this, item);
            }
        });
    }
}
