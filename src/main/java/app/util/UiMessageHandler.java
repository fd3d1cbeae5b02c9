package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A Handler that passes its messages to a callback it holds weakly, so it never keeps a page alive. */
public class UiMessageHandler extends Handler {

    private final WeakReference<MessageCallback> callback;

    public UiMessageHandler(Looper looper, MessageCallback callback) {
        super(looper);
        // The caller must hold the callback strongly; a lambda held nowhere else can be collected.
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the callback is collected, messages are dropped without error.
        MessageCallback cb = callback.get();
        if (cb != null) {
            cb.handleMessage(msg);
        }
    }

    public interface MessageCallback {
        void handleMessage(Message msg);
    }
}
