// Stand-in for the DP content SDK (not served): a list's scroll watcher: d() on each scroll, a() near the end (c() items before
// it), b() at the top.
package com.bytedance.sdk.dp.core.view.rv;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class b extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        if (dy == 0) {
            return;
        }
        d();
        if (dy > 0 && rv.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
            if (lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1 - c()) {
                a();
            }
        } else if (dy < 0 && !rv.canScrollVertically(-1)) {
            b();
        }
    }

    /** Near the end: load more. */
    public void a() {
    }

    /** At the top. */
    public void b() {
    }

    /** How many items before the end a() comes. */
    public int c() {
        return 0;
    }

    /** Scrolled. */
    public void d() {
    }
}
