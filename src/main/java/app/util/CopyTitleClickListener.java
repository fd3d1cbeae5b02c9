package app.util;

/** ClickActionListener as the video page names it. */
public class CopyTitleClickListener extends ClickActionListener {

    @Override
    protected void onAction() {
        // Runs on the third quick click: first the base's empty action, then onCopy.
        super.onAction();
        onCopy();
    }

    protected void onCopy() {
    }
}
