package app.util;

import android.app.Activity;

import com.bytedance.sdk.dp.core.view.digg.MultiDiggView;

/** The like burst of a detail page's like button. */
public class DiggViewFactory {

    /**
     * A new view for each call; nothing is cached or shared between activities.
     */
    public static MultiDiggView create(Activity activity) {
        return new MultiDiggView(activity);
    }
}
