/*
 * Binder converter that queries a remote open device identifier service: asInterface wraps the raw
 * binder, then fetch runs two transactions on the proxy's remote binder and returns the identifier
 * string paired with a boolean flag.
 */
package app.util;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Pair;

public final class OpenDeviceIdFetcher implements BinderHelper.BinderConverter {

    @Override
    public Object asInterface(IBinder service) {
        return OpenDeviceService.Stub.asInterface(service);
    }

    @Override
    public Object fetch(Object service) throws RemoteException {
        OpenDeviceService openDeviceService = (OpenDeviceService) service;
        if (openDeviceService == null) {
            return null;
        }
        // Transactions go straight to the proxy's binder, so the service object must be a proxy.
        OpenDeviceService.Stub.Proxy proxy = (OpenDeviceService.Stub.Proxy) openDeviceService;

        // transaction 1: read the open device id
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String openDeviceId;
        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            proxy.remote.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote before the string is read.
            reply.readException();
            openDeviceId = reply.readString();
        } finally {
            // Parcels are recycled even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }

        // transaction 2: read the boolean flag
        Parcel flagData = Parcel.obtain();
        Parcel flagReply = Parcel.obtain();
        boolean limitTracking;
        try {
            flagData.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            proxy.remote.transact(2, flagData, flagReply, 0);
            flagReply.readException();
            // Any nonzero int reads as true.
            limitTracking = flagReply.readInt() != 0;
        } finally {
            flagReply.recycle();
            flagData.recycle();
        }
        return new Pair<>(openDeviceId, limitTracking);
    }

}
