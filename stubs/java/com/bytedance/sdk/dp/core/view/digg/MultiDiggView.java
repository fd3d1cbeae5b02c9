// Stand-in for the DP content SDK (not served): the like burst over a detail page's like button: each tap that likes sends the
// app's DiggDrawables icons flying up from the button, more as the taps in a row add up.
package com.bytedance.sdk.dp.core.view.digg;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.util.DiggDrawables;

public class MultiDiggView extends View {

    private final DiggDrawables drawables = new DiggDrawables();
    private int combo;
    private long lastTap;

    public MultiDiggView(Context context) {
        super(context);
    }

    /** Sees a touch on the like button; it never takes the touch from the button. */
    public boolean a(View button, boolean liked, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP || liked) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        combo = now - lastTap < 800 ? combo + 1 : 1;
        lastTap = now;
        burst(button);
        return false;
    }

    private void burst(View button) {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        ViewGroup root = ((Activity) getContext()).findViewById(android.R.id.content);
        int[] at = new int[2];
        int[] rootAt = new int[2];
        button.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        List<Drawable> icons = new ArrayList<>(drawables.getRandomIcons(getContext(), combo));
        Drawable countIcon = drawables.getIconForCount(getContext(), combo);
        if (countIcon != null) {
            icons.add(countIcon);
        }
        int size = button.getHeight() > 0 ? button.getHeight() / 2 : 40;
        for (int i = 0; i < icons.size(); i++) {
            final ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(icons.get(i));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            lp.leftMargin = at[0] - rootAt[0] + button.getWidth() / 2 - size / 2;
            lp.topMargin = at[1] - rootAt[1];
            root.addView(icon, lp);
            icon.animate().translationX((i - icons.size() / 2f) * size).translationY(-3f * size).alpha(0f)
                    .setDuration(600).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            ((ViewGroup) icon.getParent()).removeView(icon);
                        }
                    }).start();
        }
    }
}
