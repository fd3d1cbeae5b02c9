/*
 * A bottom-anchored, full-width dialog whose rows are rebuilt on each show from three flags,
 * followed by a cancel row. Setters and their aliases only flip the flags, so changes made between
 * shows appear on the next show. Tapping a row dismisses the sheet and then passes that row's key
 * to the listener. The cancel row carries no key, so tapping it only dismisses.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The share sheet of a detail page: copy link, privacy settings, report; the chosen key goes to the listener. */
public class ShareDialog extends Dialog {

    private Listener listener;
    private boolean showCopy = true;
    private boolean showPrivacy = true;
    private boolean showReport = true;
    private final LinearLayout content;

    /**
     * Private, so instances come only from create.
     */
    private ShareDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        setContentView(content);
        Window window = getWindow();
        // getWindow can return null, in which case the sheet keeps the default placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static ShareDialog create(Activity activity) {
        return new ShareDialog(activity);
    }

    public ShareDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public ShareDialog setShowCopy(boolean show) {
        showCopy = show;
        return this;
    }

    public ShareDialog setShowCopyLink(boolean show) {
        return setShowCopy(show);
    }

    public ShareDialog setShowPrivacy(boolean show) {
        showPrivacy = show;
        return this;
    }

    public ShareDialog setShowDownload(boolean show) {
        // Shares the privacy flag, so it shows or hides the privacy_setting row.
        return setShowPrivacy(show);
    }

    public ShareDialog setShowReport(boolean show) {
        showReport = show;
        return this;
    }

    @Override
    public void show() {
        // Clearing first keeps repeated shows from stacking duplicate rows.
        content.removeAllViews();
        if (showCopy) {
            addItem("复制链接", "copy_link");
        }
        if (showPrivacy) {
            addItem("隐私设置", "privacy_setting");
        }
        if (showReport) {
            addItem("举报", "report");
        }
        addItem("取消", null);
        super.show();
    }

    private void addItem(String text, final String key) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(Color.parseColor("#222222"));
        item.setGravity(Gravity.CENTER);
        // The 14 dp padding on every side sets each row's tap area.
        int pad = DimenUtils.dp2px(14);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, and with a null listener a tap only
                // closes it.
                dismiss();
                if (key != null && listener != null) {
                    listener.onItemSelected(key);
                }
            }
        });
        content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The chosen item's key; the video page listens under the name onItemClick. */
    public abstract static class Listener {

        /**
         * By default this forwards to onItemClick, so a subclass may override either method.
         * Overriding this one without calling super skips onItemClick.
         */
        public void onItemSelected(String key) {
            onItemClick(key);
        }

        public void onItemClick(String key) {
        }
    }
}
