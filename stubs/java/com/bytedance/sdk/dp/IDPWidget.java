// Stand-in for the DP content SDK: a widget whose screen is a fragment the host puts into its layout.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {

    Fragment getFragment();

    /** False while the widget handles back itself (a panel closes, fullscreen ends). */
    boolean canBackPress();

    void destroy();
}
