package com.callevex.video.home.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;

/** Settings, opened from the my tab's rl_setting: a title bar with a back button. */
public class PersonalSettingsActivity extends AppBoxBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_page);
        ((TextView) findViewById(R.id.tv_setting_title)).setText("设置");
        findViewById(R.id.btn_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getPageId() {
        return "p_setting";
    }
}
