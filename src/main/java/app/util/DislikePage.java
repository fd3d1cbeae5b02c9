package app.util;

import android.view.View;

/** One page of the dislike popup. */
public abstract class DislikePage {

    public abstract View getView();

    /**
     * Does nothing by default; pages override it when they need to.
     */
    public void onShow() {
    }
}
