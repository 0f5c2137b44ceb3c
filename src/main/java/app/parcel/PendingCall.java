/*
 * Subclasses implement sendBundle. The constructor stores the flag and System.currentTimeMillis,
 * which follows the wall clock and can jump if the device time changes.
 */
package app.parcel;

import android.os.RemoteException;

/**
 * A call to the owner's service, stamped with the wall-clock time it was made.
 */
public abstract class PendingCall {
    public final long timestamp;
    public final boolean flag;

    public PendingCall(ServiceClient owner, boolean flag) {
        this.timestamp = System.currentTimeMillis();
        this.flag = flag;
    }

    /**
     * Sends the call to the owner's service.
     */
    public abstract void sendBundle() throws RemoteException;
}
