/*
 * Shows a fixed title and a text made of the app name and its version name, and closes itself from
 * the back button.
 */
package com.callevex.video.home.me.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;

/** About us, opened from the review-mode my tab: the app's name and version. */
public class AboutUsActivity extends AppBoxBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_page);
        ((TextView) findViewById(R.id.tv_setting_title)).setText("关于我们");
        String version = "";
        // If the package lookup fails, version stays empty and the text simply ends after the word
        // for version, rather than the screen failing to open.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        ((TextView) findViewById(R.id.tv_setting_content)).setText(getString(R.string.app_name) + "\n版本 " + version);
        findViewById(R.id.btn_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The identifier this activity hands to its base activity.
     */
    @Override
    public String getPageId() {
        return "p_about_us";
    }
}
