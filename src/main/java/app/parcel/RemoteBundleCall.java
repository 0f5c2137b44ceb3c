/*
 * Sends the stored extras bundle, followed by the inherited timestamp, to the owner's remote
 * service as one transaction, and the mode chosen at construction picks the transaction code.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteBundleCall extends PendingCall {
  public final Bundle extras;
  // Selects the transaction code used when sending the bundle.
  public final int mode;
  public final ServiceClient owner;

  public RemoteBundleCall(ServiceClient owner, Bundle extras, int mode) {
    super(owner, true);
    this.mode = mode;
    this.owner = owner;
    this.extras = extras;
  }

  @Override
  public final void sendBundle() throws RemoteException {
    // Mode 0 sends with code 8, and any other mode value, not just 1, falls to the default branch
    // and sends with code 44.
    switch (mode) {
      case 0: {
        RemoteService service = owner.service;
        // Throws if the owner has no service at send time, so nothing is written or sent.
        Intrinsics.checkNotNull(service);
        Bundle bundle = extras;
        long time = timestamp;
        RemoteServiceProxy proxy = (RemoteServiceProxy) service;
        Parcel data = proxy.obtainParcel();
        ParcelWriter.writeTyped(data, bundle);
        // The long is written after the bundle, so the receiving side must read them in that
        // order.
        data.writeLong(time);
        proxy.transact(data, 8);
        return;
      }
      default: {
        RemoteService service = owner.service;
        Intrinsics.checkNotNull(service);
        Bundle bundle = extras;
        long time = timestamp;
        RemoteServiceProxy proxy = (RemoteServiceProxy) service;
        Parcel data = proxy.obtainParcel();
        ParcelWriter.writeTyped(data, bundle);
        data.writeLong(time);
        proxy.transact(data, 44);
        return;
      }
    }
  }
}
