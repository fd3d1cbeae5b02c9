// Stand-in for the maker's ad SDK: pixel to dp.
package com.lannevel.union.sdk.utils;

import android.content.Context;

public class PxUtils {

    public static float pxToDp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
