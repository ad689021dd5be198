/*
 * Connects to the uncertified-device service through GmsClient. It supplies the intent action used
 * to find the service, the interface descriptor for the binder, and the step that turns the
 * returned IBinder into IUncertifiedDeviceService. The public client uses the result of
 * createServiceInterface through getService.
 */
package com.google.android.gms.auth.uncertifieddevice.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.auth.uncertifieddevice.IUncertifiedDeviceService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public class UncertifiedDeviceServiceClientImpl extends GmsClient<IUncertifiedDeviceService> {

    public static final String ACTION_START_SERVICE =
            "com.google.android.gms.auth.uncertifieddevice.service.START";

    static final String SERVICE_DESCRIPTOR =
            "com.google.android.gms.auth.uncertifieddevice.IUncertifiedDeviceService";

    public UncertifiedDeviceServiceClientImpl(Context context, Looper looper,
            ClientSettings clientSettings, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 151, clientSettings,
                connectionCallbacks, connectionFailedListener);
    }

    @Override
    protected String getStartServiceAction() {
        return ACTION_START_SERVICE;
    }

    @Override
    protected String getServiceDescriptor() {
        return SERVICE_DESCRIPTOR;
    }

    @Override
    protected IUncertifiedDeviceService createServiceInterface(IBinder binder) {
        // For a binder in the same process, the standard AIDL asInterface returns the local
        // object; for any other binder it returns a proxy.
        return IUncertifiedDeviceService.Stub.asInterface(binder);
    }

    @Override
    public int getMinApkVersion() {
        // This is the minimum service version that GmsClient requires before it will connect.
        return 12451000;
    }
}
