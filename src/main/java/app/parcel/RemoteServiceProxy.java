/*
 * A subclass builds each call with obtainParcel, writes its arguments, then passes the parcel to
 * transact, which owns it from then on.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a remote service: each call is a parcel that starts with the service's interface
 * token, sent over the binder under the call's transaction code.
 */
public class RemoteServiceProxy implements RemoteService {
    public final IBinder remote;
    public final String descriptor;

    public RemoteServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Returns a new parcel holding only the interface token; the call's arguments follow it.
     */
    public final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        // The service side checks this token against its own descriptor before reading arguments,
        // so a mismatched descriptor makes the call fail.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends data under code and waits for the reply. An exception the service reports is thrown
     * here. Both parcels are recycled, so data must not be used afterwards.
     */
    public final void transact(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make the call synchronous, so this blocks until the service replies.
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            // Placed in finally so both parcels go back to the pool even when transact or
            // readException throws.
            data.recycle();
            reply.recycle();
        }
    }
}
