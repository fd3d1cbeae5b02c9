package app.util;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Reads a value from a bound service: asInterface wraps the binder, fetch makes the calls.
 */
public class BinderHelper {

    public interface BinderConverter {
        Object asInterface(IBinder service);

        /**
         * Takes what asInterface returned; a RemoteException from the remote call passes through.
         */
        Object fetch(Object service) throws RemoteException;
    }
}
