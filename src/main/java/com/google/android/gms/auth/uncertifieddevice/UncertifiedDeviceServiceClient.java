/*
 * Gives callers a single asynchronous check of whether the device is certified, answered by a
 * remote service. isDeviceCertified submits an IsDeviceCertifiedTaskApiCall through doWrite, and
 * the framework runs its doExecute once an UncertifiedDeviceServiceClientImpl is connected.
 * doExecute sends the service a binder callback that holds the Task's TaskCompletionSource. The
 * service's later onIsDeviceCertified reply completes that Task. API links CLIENT_BUILDER and
 * CLIENT_KEY, so the framework knows how to build the connection and where to find it.
 */
package com.google.android.gms.auth.uncertifieddevice;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.auth.uncertifieddevice.internal.UncertifiedDeviceServiceClientImpl;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class UncertifiedDeviceServiceClient extends
        GoogleApi<Api.ApiOptions.NoOptions> {
    private static final Api.ClientKey<UncertifiedDeviceServiceClientImpl>
            CLIENT_KEY = new Api.ClientKey<>();
    private static final Api.AbstractClientBuilder<UncertifiedDeviceServiceClientImpl, Api.ApiOptions.NoOptions>
            CLIENT_BUILDER = new ClientBuilder();
    /**
     * CLIENT_BUILDER and CLIENT_KEY must already be set when API is built; Java runs static
     * initializers in source order, so they have to stay declared above it.
     */
    private static final Api<Api.ApiOptions.NoOptions> API = new Api<>(
            "UncertifiedDeviceService.API", CLIENT_BUILDER, CLIENT_KEY);

    UncertifiedDeviceServiceClient(Activity activity) {
        // The null is the options argument, since this API takes NoOptions.
        super(activity, API, null,
                GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    UncertifiedDeviceServiceClient(Context context) {
        super(context, API, null,
                GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    /**
     * The Task does not finish when this returns. It finishes only when the service calls back:
     * with the response if the status succeeds, or as failed with an ApiException otherwise.
     */
    public Task<UncertifiedDeviceServiceResponse> isDeviceCertified() {
        return doWrite(new IsDeviceCertifiedTaskApiCall());
    }

    static class IsDeviceCertifiedTaskApiCall extends TaskApiCall<
            UncertifiedDeviceServiceClientImpl, UncertifiedDeviceServiceResponse> {
        @Override
        public void doExecute(UncertifiedDeviceServiceClientImpl client,
                final TaskCompletionSource<UncertifiedDeviceServiceResponse> completionSource)
                throws RemoteException {
            // Each call gets its own callback bound to its own completion source, so replies to
            // concurrent calls cannot complete each other's Task.
            IUncertifiedDeviceServiceCallback.Stub callback =
                    new UncertifiedDeviceServiceCallback(completionSource);
            // A RemoteException thrown here leaves doExecute, which is declared to throw it.
            client.getService().isDeviceCertified(callback);
        }
    }

    static class UncertifiedDeviceServiceCallback extends
            AbstractUncertifiedDeviceServiceCallback {

        private final TaskCompletionSource<UncertifiedDeviceServiceResponse>
                mCompletionSource;

        UncertifiedDeviceServiceCallback(final TaskCompletionSource<UncertifiedDeviceServiceResponse>
                completionSource) {
            mCompletionSource = completionSource;
        }

        @Override
        public void onIsDeviceCertified(Status status, UncertifiedDeviceServiceResponse response) {
            // The response is used only when status is successful; otherwise the status becomes
            // the Task's exception.
            TaskUtil.setResultOrApiException(status, response, mCompletionSource);
        }
    }

    // Base class so subclasses implement only the callbacks that they need.
    static class AbstractUncertifiedDeviceServiceCallback extends
        IUncertifiedDeviceServiceCallback.Stub {
        @Override
        public void onIsDeviceCertified(Status status, UncertifiedDeviceServiceResponse response) {
            // Any callback method a subclass leaves unimplemented fails loudly when invoked,
            // instead of quietly leaving a Task pending.
            throw new UnsupportedOperationException();
        }
    }

    static class ClientBuilder extends Api.AbstractClientBuilder<
                                                UncertifiedDeviceServiceClientImpl,
                                                Api.ApiOptions.NoOptions
                                                >{

        @Override
        public UncertifiedDeviceServiceClientImpl buildClient(Context context, Looper looper,
                ClientSettings clientSettings, Api.ApiOptions.NoOptions apiOptions,
                GoogleApiClient.ConnectionCallbacks connectedListener,
                GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
            // The framework calls this when connecting and passes its looper and listeners
            // straight to the GmsClient implementation.
            return new UncertifiedDeviceServiceClientImpl(context, looper,
                    clientSettings, connectedListener, connectionFailedListener);
        }
    }
}
