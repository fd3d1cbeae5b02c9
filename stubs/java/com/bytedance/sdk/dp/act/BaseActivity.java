// Stand-in for the DP content SDK's base activity (not served): shows the layout (id or view) that a() names.
package com.bytedance.sdk.dp.act;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object layout = a();
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        }
    }

    /** The layout: a resource id or a View. */
    public abstract Object a();
}
