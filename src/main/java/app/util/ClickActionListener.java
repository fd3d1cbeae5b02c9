package app.util;

import android.os.SystemClock;
import android.view.View;

/** A click listener that acts on the third click in a row (each within half a second of the last). */
public class ClickActionListener implements View.OnClickListener {

    private long lastClick;
    private int count;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A gap of 500 ms or more restarts the count at 1. Clicks at 0, 300 and 700 ms act once,
        // on the third.
        count = now - lastClick < 500 ? count + 1 : 1;
        lastClick = now;
        if (count >= 3) {
            count = 0;
            onAction();
        }
    }

    protected void onAction() {
    }
}
