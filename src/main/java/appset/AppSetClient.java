/*
 * Supplies its ServiceClient base with what the app set service needs: the start action, the
 * interface descriptor, the feature list, a minimum APK version and two flags. It also turns the
 * binder returned for that service into an interface object. The descriptor string is repeated in
 * the binder lookup, so the two must stay the same.
 */
package appset;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.appset.zze;

import adsclient.ClientSettings;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import app.parcel.ServiceClient;
import common.Feature;

public final class AppSetClient extends ServiceClient {
    @Override
    public final IInterface createServiceInterface(IBinder binder) {
        // With no binder there is nothing to wrap, so null is returned instead of a proxy.
        if (binder == null) {
            return null;
        }
        // queryLocalInterface returns an object only when the service lives in the same process;
        // an existing proxy is reused, and any other result leads to a new proxy around the
        // binder.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
        return localInterface instanceof AppSetServiceProxy ? (AppSetServiceProxy) localInterface : new AppSetServiceProxy(binder);
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.appset.service.START";
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final Feature[] getApiFeatures() {
        return zze.zzb;
    }

    @Override
    public final int getMinApkVersion() {
        return 212800000;
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }

    @Override
    public final boolean useDynamicLookup() {
        return true;
    }

    public AppSetClient(Context context, Looper looper, int clientId, ClientSettings settings, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        super(context, looper, clientId, settings, callbacks, failedListener);
    }
}
