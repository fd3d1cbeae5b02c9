/*
 * A Dialog that keeps its owning Activity and skips show while that activity is finishing;
 * DislikeDialog builds on this and clears the reference in dismiss.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;

public class SafeDialog extends Dialog {

    protected Activity activity;

    public SafeDialog(Activity activity, int style) {
        super(activity, style);
        this.activity = activity;
    }

    public boolean isActivityAlive() {
        return !activity.isFinishing();
    }

    @Override
    public void show() {
        if (!isActivityAlive()) {
            return;
        }
        super.show();
    }

}
