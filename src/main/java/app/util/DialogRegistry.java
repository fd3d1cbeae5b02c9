/*
 * Keeps a process-wide set of objects as WeakHashMap keys with null values, so registering an
 * object does not keep it from being garbage collected. DislikeDialog registers itself in show and
 * unregisters itself in dismiss.
 */
package app.util;

import java.util.WeakHashMap;

public class DialogRegistry {

    private static DialogRegistry instance;
    private WeakHashMap<Object, Object> entries = new WeakHashMap<>();

    public static DialogRegistry getInstance() {
        if (instance == null) {
            synchronized (DialogRegistry.class) {
                if (instance == null) {
                    instance = new DialogRegistry();
                }
            }
        }
        return instance;
    }

    private DialogRegistry() {
    }

    public void register(Object object) {
        if (entries != null) {
            entries.put(object, null);
        }
    }

    public void unregister(Object object) {
        if (entries != null) {
            entries.remove(object);
        }
    }
}
