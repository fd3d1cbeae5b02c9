/*
 * Keeps the set of positions last seen visible in a RecyclerView with a linear layout manager. On
 * each scroll it compares that set with the current first-to-last visible range. Positions that
 * left are reported as hidden first, then positions that entered are reported as shown.
 */
package app.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/** Tells which positions of a list come into view and which leave it, as it scrolls or changes. */
public class VisibilityTracker {

    /**
     * One set for the tracker, shared by every list attached to it.
     */
    private final Set<Integer> visible = new HashSet<>();

    public void attach(final RecyclerView list, final Listener listener) {
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                update(rv, listener);
            }
        });
    }

    private void update(RecyclerView rv, Listener listener) {
        if (!(rv.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        int first = lm.findFirstVisibleItemPosition();
        int last = lm.findLastVisibleItemPosition();
        Set<Integer> now = new HashSet<>();
        // findFirstVisibleItemPosition gives -1 when nothing is laid out; the i >= 0 guard then
        // leaves the range empty, so every remembered position is reported hidden.
        for (int i = first; i >= 0 && i <= last; i++) {
            now.add(i);
        }
        // Iterates over a copy because positions are removed from visible inside the loop.
        for (Integer pos : new HashSet<>(visible)) {
            if (!now.contains(pos)) {
                visible.remove(pos);
                listener.onVisibilityChanged(false, pos);
            }
        }
        for (Integer pos : now) {
            // add returns false for positions already visible, so each is reported shown once
            // until it leaves, e.g. moving from 2..5 to 3..6 reports 2 hidden and 6 shown.
            if (visible.add(pos)) {
                listener.onVisibilityChanged(true, pos);
            }
        }
    }

    public interface Listener {
        void onVisibilityChanged(boolean show, int position);
    }
}
