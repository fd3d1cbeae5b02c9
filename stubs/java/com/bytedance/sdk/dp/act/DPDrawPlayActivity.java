// Stand-in for the DP content SDK's draw player screen (not served): the draw widget full screen, opened by the text
// chain and the bubble, starting with the tapped item when there is one.
package com.bytedance.sdk.dp.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.core.draw.DPDrawWidget;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.VideoItem;

public class DPDrawPlayActivity extends FragmentActivity {

    private static final AtomicInteger NEXT = new AtomicInteger();
    /** The widgets to show, which hold the host's listeners and so can't travel in the Intent. */
    private static final Map<Integer, DPDrawWidget> WIDGETS = new HashMap<>();

    private DPDrawWidget widget;

    /** Opens the player on this item, then the feed. */
    public static void a(VideoItem item, String adCodeId, String nativeAdCodeId, String scene, IDPDrawListener listener,
                         IDPAdListener adListener) {
        DPWidgetDrawParams params = DPWidgetDrawParams.obtain().listener(listener).adListener(adListener);
        params.mScene = scene;
        open(new DPDrawWidget(params, item));
    }

    /** Opens the player on the feed. */
    public static void a(String adCodeId, String nativeAdCodeId, String scene, IDPDrawListener listener,
                         IDPAdListener adListener) {
        a(null, adCodeId, nativeAdCodeId, scene, listener, adListener);
    }

    private static void open(DPDrawWidget widget) {
        int key = NEXT.incrementAndGet();
        WIDGETS.put(key, widget);
        Context context = DPSdk.getContext();
        context.startActivity(new Intent(context, DPDrawPlayActivity.class).putExtra("key", key)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.R.id.content + 1);
        setContentView(root);
        widget = WIDGETS.get(getIntent().getIntExtra("key", 0));
        if (widget == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(root.getId(), widget.getFragment()).commitNow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            WIDGETS.remove(getIntent().getIntExtra("key", 0));
        }
    }
}
