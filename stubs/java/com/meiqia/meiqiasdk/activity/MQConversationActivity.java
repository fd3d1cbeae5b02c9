// Stand-in for the Meiqia customer-service SDK's chat screen (not served): no agent to reach; it shows the client
// details the app handed over.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;

public class MQConversationActivity extends Activity {

    public static final String CLIENT_INFO = "clientInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线客服");
        TextView text = new TextView(this);
        StringBuilder lines = new StringBuilder("在线客服\n");
        Map<?, ?> info = (Map<?, ?>) getIntent().getSerializableExtra(CLIENT_INFO);
        if (info != null) {
            for (Map.Entry<?, ?> entry : info.entrySet()) {
                lines.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        }
        text.setText(lines);
        text.setPadding(32, 32, 32, 32);
        setContentView(text);
    }
}
