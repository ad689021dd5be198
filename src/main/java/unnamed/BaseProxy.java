/*
 * Wraps a remote IBinder and sends calls to it, each with a request Parcel that starts with this
 * interface's token. Callers get a Parcel from newRequestParcel, write their arguments, then pass
 * it to one of three transact helpers: one returns the reply, one waits and discards the reply,
 * and one returns without waiting for one. Each helper recycles the request Parcel in a finally
 * block, so callers must not reuse it afterwards.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseProxy implements IInterface {
    private final String descriptor;
    public final IBinder remote;
    protected BaseProxy(IBinder remote, String interfaceDescriptor) {
        this.remote = remote;
        this.descriptor = interfaceDescriptor;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * Flag 0 makes the call synchronous. readException rethrows any exception the remote side
     * wrote into the reply. The caller owns the returned reply and must recycle it.
     */
    public final Parcel transactForReply(int method, Parcel request)
            throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(method, request, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        return reply;
    }

    /**
     * Waits for the remote call like transactForReply but recycles both Parcels itself. A
     * RemoteException is rethrown unchecked, so this method declares no checked exception.
     */
    public final void transactAndRecycle(int method, Parcel request) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(method, request, reply, 0);
                reply.readException();
            } finally {
                request.recycle();
                reply.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * FLAG_ONEWAY returns without waiting, so no reply Parcel is passed and no remote exception
     * can be read back.
     */
    public final void transactOneway(int method, Parcel request) {
        try {
            try {
                remote.transact(method, request, null, IBinder.FLAG_ONEWAY);
            } finally {
                request.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    public final Parcel newRequestParcel() {
        Parcel request = Parcel.obtain();
        // The token must come first, because the receiving side checks it before reading any
        // arguments.
        request.writeInterfaceToken(descriptor);
        return request;
    }

    /** Rethrows the given throwable unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown as it is. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)", but the method
        // never returns normally.
        throw (T) thrown;
    }
}
