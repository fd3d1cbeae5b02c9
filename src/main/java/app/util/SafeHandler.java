/*
 * Handler that holds its callback only through a WeakReference, so queued messages don't keep the
 * callback alive; messages for a collected callback, and null messages, are dropped.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 防止回调接口占用
 */
public class SafeHandler extends Handler {
    private WeakReference<HandlerCallback> listenerRef;

    public SafeHandler(HandlerCallback listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerCallback listener = listenerRef.get();
        if (listener != null && msg != null) {
            listener.handleMsg(msg);
        }
    }

    public interface HandlerCallback {
        void handleMsg(Message msg);
    }

}
