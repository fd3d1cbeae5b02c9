// Stand-in for the DP content SDK (not served): the player's seek bar, 0 to 100.
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DPSeekBar extends SeekBar {

    public DPSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    public void setSecondaryProgress(float progress) {
        setSecondaryProgress(Math.round(progress));
    }

    public void setOnDPSeekBarChangeListener(final b listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.a(DPSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.a(DPSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.b(DPSeekBar.this);
            }
        });
    }

    /** Drag started (a), drag ended (b), progress changed (a with the progress). */
    public interface b {
        void a(DPSeekBar seekBar);

        void b(DPSeekBar seekBar);

        void a(DPSeekBar seekBar, float progress, boolean fromUser);
    }
}
