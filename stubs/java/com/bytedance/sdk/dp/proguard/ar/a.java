// Stand-in for the DP content SDK (not served): the item listener of its list adapters.
package com.bytedance.sdk.dp.proguard.ar;

import android.view.View;

public class a {

    /** Click (a) and long click (b) on an item. */
    public interface a_2 {
        void a(View view, Object data, com.bytedance.sdk.dp.proguard.as.a holder, int position);

        boolean b(View view, Object data, com.bytedance.sdk.dp.proguard.as.a holder, int position);
    }
}
