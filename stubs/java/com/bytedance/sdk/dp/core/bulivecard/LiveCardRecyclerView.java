// Stand-in for the DP content SDK (not served): the live card list, which pauses its rooms' previews while hidden.
package com.bytedance.sdk.dp.core.bulivecard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class LiveCardRecyclerView extends RecyclerView {

    private boolean paused;
    private boolean init;

    public LiveCardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pauses (true) or resumes the previews. */
    public void a(boolean pause) {
        paused = pause;
    }

    /** Resumes the previews. */
    public void c() {
        a(false);
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public boolean isPaused() {
        return paused;
    }
}
