/*
 * Builds a DislikeDialog for an anchor view, places it with DislikeLayoutHelper and shows it,
 * wrapping the caller's callback so that a chosen reason reaches it. The layout step writes the
 * vertical offset into the dialog's state, and showAt reads it afterwards, so layout must come
 * first.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.bytedance.sdk.dp.core.view.dislike.DPDislikeRelativeLayout;

/** Opens the dislike popup at an item's dislike button; a chosen reason reaches the callback. */
public class DislikeHelper {

    private static final DislikeHelper INSTANCE = new DislikeHelper();

    public static DislikeHelper getInstance() {
        return INSTANCE;
    }

    public DislikeDialog show(Activity activity, final View anchor, final DPDislikeRelativeLayout.a callback) {
        if (activity == null || activity.isFinishing()) {
            // No dialog is made for a missing or finishing activity, so callers must handle null.
            return null;
        }
        DislikeDialog dialog = new DislikeDialog(activity, new DislikeDialog.Callback() {
            @Override
            public void onSelected() {
                if (callback != null) {
                    callback.a();
                }
            }

            @Override
            public Bounds getBounds() {
                // Reads the anchor's visible rect on screen each time the dialog asks, so the
                // bounds follow the anchor if it has moved.
                Rect r = new Rect();
                anchor.getGlobalVisibleRect(r);
                Bounds b = new Bounds();
                b.left = r.left;
                b.top = r.top;
                b.right = r.right;
                b.bottom = r.bottom;
                return b;
            }
        }, anchor);
        dialog.updateLayoutWidth();
        DislikeLayoutHelper.getInstance().layout(activity, dialog, anchor, false, 0);
        dialog.showAt(0, dialog.getState().offsetY);
        return dialog;
    }
}
