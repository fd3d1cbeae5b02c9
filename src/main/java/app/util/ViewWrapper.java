/*
 * Wraps a View, either built by DPLiveHelper.getLiveCardView or passed in, and forwards each call
 * to DPLiveHelper with that view.
 */
package app.util;

import android.content.Context;
import android.view.View;

public class ViewWrapper {
    private View view;

    public static ViewWrapper create(Context context, int layoutId, int type) {
        View v = DPLiveHelper.getLiveCardView(context, layoutId, type);
        return new ViewWrapper(v);
    }

    public static ViewWrapper wrap(View view) {
        return new ViewWrapper(view);
    }

    private ViewWrapper(View view) {
        this.view = view;
    }

    /**
     * Passes every room and display flag straight to DPLiveHelper.bindRoom; nothing is stored
     * here.
     */
    public void setInfo(String gid, String orientation, String ad, String platform,
                            boolean landscape, boolean pendant, boolean shortVideo) {
        DPLiveHelper.bindRoom(this.view, gid, orientation, ad, platform, landscape, pendant, shortVideo);
    }

    public void hide() {
        DPLiveHelper.startPreview(this.view);
    }

    public void setVisible(boolean visible) {
        DPLiveHelper.stopPreview(this.view, visible);
    }

    public View getView() {
        return this.view;
    }
}
