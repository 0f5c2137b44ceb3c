package app.parcel;

import android.os.IInterface;

/**
 * Interface of a bound remote service.
 */
public interface RemoteService extends IInterface {
}
