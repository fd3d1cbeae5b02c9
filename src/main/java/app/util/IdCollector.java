/*
 * Runnable that walks the store's sources list in order and calls syncKey for each of six
 * identifier keys, so two sources give twelve calls.
 */
package app.util;

public class IdCollector implements Runnable {
    public final DeviceIdStore store;

    public IdCollector(DeviceIdStore store) {
        this.store = store;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            for (int i = 0; i < this.store.sources.size(); i++) {
                for (String str : new String[]{"openudid", "clientudid", "serial_number", "sim_serial_number", "udid", "device_id"}) {
                    // A failing key is logged, and the loop moves on to the next key. The outer
                    // catch silently ends the run on any other exception.
                    try {
                        this.store.syncKey(this.store.sources.get(i), str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
