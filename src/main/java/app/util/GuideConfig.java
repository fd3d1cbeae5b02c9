/*
 * Holds the click listener for one highlight, set through its Builder; GuideController puts it on
 * the view placed over the matching target.
 */
package app.util;

import android.view.View;

/** How a highlighted view of a guide page answers a tap. */
public class GuideConfig {

    final View.OnClickListener onClickListener;

    private GuideConfig(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public static class Builder {
        private View.OnClickListener onClickListener;

        public Builder setOnClickListener(View.OnClickListener listener) {
            this.onClickListener = listener;
            return this;
        }

        public Builder setClickListener(View.OnClickListener listener) {
            return setOnClickListener(listener);
        }

        public GuideConfig build() {
            // Copies the listener now, so later setter calls on this Builder leave configs already
            // built unchanged.
            return new GuideConfig(onClickListener);
        }
    }
}
