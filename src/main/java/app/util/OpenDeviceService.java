/*
 * A binder interface whose Stub wraps any non-null binder in a Proxy that only hands the binder
 * back; a null binder gives null.
 */
package app.util;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The device OAID service's binder interface (AIDL shape).
 */
public interface OpenDeviceService extends IInterface {

    abstract class Stub {
        public static OpenDeviceService asInterface(IBinder binder) {
            return binder == null ? null : new Proxy(binder);
        }

        public static class Proxy implements OpenDeviceService {
            public final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
