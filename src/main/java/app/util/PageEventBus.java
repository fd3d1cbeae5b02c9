/*
 * A process-wide singleton that hands each posted event to the registered listeners, in
 * registration order, on the main thread. A post from another thread goes to a main-looper Handler
 * and is dispatched later. A post made on the main thread is dispatched at once.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/** The content SDK's event bus: events reach the registered listeners on the main thread. */
public class PageEventBus {

    private static final PageEventBus INSTANCE = new PageEventBus();

    /**
     * Copy-on-write, so a listener may register or unregister during dispatch while the loop keeps
     * iterating its snapshot.
     */
    private final CopyOnWriteArrayList<PageEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static PageEventBus getInstance() {
        return INSTANCE;
    }

    public void register(PageEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(PageEventListener listener) {
        listeners.remove(listener);
    }

    public void post(final PageEvent event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
            return;
        }
        for (PageEventListener listener : listeners) {
            listener.onPageEvent(event);
        }
    }
}
