package app.util;

import android.view.View;
import android.view.ViewGroup;

/** One row of a content list: its data, the view it makes and how it fills that view. */
public abstract class ListItem {

    /**
     * Subclasses may also keep their own typed reference to the same object.
     */
    protected final Object data;

    protected ListItem(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public abstract View onCreateView(ViewGroup parent);

    /**
     * position is the row's place in the list at bind time.
     */
    public abstract void onBind(View view, int position);
}
