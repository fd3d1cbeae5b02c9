/*
 * Base for trigger strategies. Subclasses call notifyListener with a focus flag, and the call does
 * nothing until setListener has been called.
 */
package app.util;

public abstract class TncStrategy {
    protected TncConfig config;
    protected SwitchListener listener;

    public TncStrategy(TncConfig config) {
        this.config = config;
    }

    public TncStrategy setListener(SwitchListener listener) {
        this.listener = listener;
        return this;
    }

    protected void notifyListener(boolean isFocus) {
        if (listener != null) {
            listener.onSwitchChanged(isFocus);
        }
    }
}
