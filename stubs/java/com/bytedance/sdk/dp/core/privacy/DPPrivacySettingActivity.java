// Stand-in for the DP content SDK's privacy settings screen (not served): the personalised recommendation switch.
package com.bytedance.sdk.dp.core.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.dp.DPSdk;

public class DPPrivacySettingActivity extends FragmentActivity {

    private static boolean personalized = true;

    /** Opens the screen. */
    public static void b() {
        Context context = DPSdk.getContext();
        context.startActivity(new Intent(context, DPPrivacySettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean isPersonalized() {
        return personalized;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckBox box = new CheckBox(this);
        box.setText("个性化推荐");
        box.setChecked(personalized);
        box.setOnCheckedChangeListener((b, checked) -> personalized = checked);
        setContentView(box);
    }
}
