/*
 * Wraps a follow-list View and forwards refresh and state queries for it to DPLiveHelper.
 */
package app.util;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;

public class ViewWrapper2 {

    private View view;

    /**
     * Private, so instances come only from create or wrap.
     */
    private ViewWrapper2(View view) {
        this.view = view;
    }

    public static ViewWrapper2 create(Context context, String widgetId, int placement, int actionScene, int itemType) {
        return new ViewWrapper2(
                DPLiveHelper.getFollowListView(context, widgetId, placement, actionScene, itemType));
    }

    public static ViewWrapper2 wrap(View view) {
        return new ViewWrapper2(view);
    }

    public void show() {
        DPLiveHelper.refreshFollowListView(view);
    }

    /**
     * Returns the helper's follow-list empty LiveData for the wrapped view.
     */
    public LiveData<Boolean> getLoadingState() {
        return DPLiveHelper.getFollowListEmpty(view);
    }

    /**
     * Returns the helper's follow-list error LiveData for the wrapped view.
     */
    public LiveData<Boolean> getVisibleState() {
        return DPLiveHelper.getFollowListError(view);
    }

    public View getView() {
        return view;
    }
}
