// Stand-in for the DP content SDK's search screen (not served): shows the word searched from an article's trending
// words.
package com.bytedance.sdk.dp.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.dp.DPSdk;

public class DPSearchActivity extends FragmentActivity {

    /** Opens the search for a trending word of an article. */
    public static void a(String keyword, String category, String enterFrom, long groupId, String word, String groupType,
                         String scene, String category2, String extra1, String extra2) {
        Context context = DPSdk.getContext();
        context.startActivity(new Intent(context, DPSearchActivity.class)
                .putExtra("keyword", keyword).putExtra("word", word).putExtra("group_id", groupId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("搜索：" + getIntent().getStringExtra("word"));
        setContentView(text);
    }
}
