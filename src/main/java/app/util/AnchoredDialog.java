package app.util;

/** A dialog placed next to a view, which tells a listener when its window focus changes. */
public interface AnchoredDialog {

    void setFocusListener(FocusListener listener);

    interface FocusListener {
        /**
         * Passes the dialog itself, so one listener can serve several dialogs.
         */
        void onFocusChanged(AnchoredDialog dialog);
    }
}
