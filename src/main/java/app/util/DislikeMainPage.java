/*
 * Builds a vertical list with one tappable row per fixed reason label; a tap calls the holder's
 * callback and then dismisses the dialog.
 */
package app.util;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The dislike popup's first page: the reasons; choosing one removes the item and closes the popup. */
public class DislikeMainPage extends DislikePage {

    /**
     * Three fixed labels, one row each, shown in this order.
     */
    private static final String[] REASONS = {"不感兴趣", "看过了", "内容质量差"};

    private final LinearLayout view;

    public DislikeMainPage(PageController controller, final DislikeDialog dialog, final DislikeDialog.CallbackHolder holder) {
        view = new LinearLayout(dialog.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        for (String reason : REASONS) {
            TextView row = new TextView(dialog.getContext());
            row.setText(reason);
            row.setTextColor(Color.parseColor("#222222"));
            row.setTextSize(15);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 14 dp of padding on every side, converted with the application's density.
            int pad = DimenUtils.dp2px(14);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder is read at tap time, so a callback set after the page is built is
                    // still used; with a null callback the tap only closes the dialog.
                    if (holder.callback != null) {
                        holder.callback.onSelected();
                    }
                    dialog.dismiss();
                }
            });
            view.addView(row);
        }
    }

    @Override
    public View getView() {
        return view;
    }
}
