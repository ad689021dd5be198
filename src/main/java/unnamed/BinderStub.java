/*
 * Local side of a binder interface: it registers itself under a descriptor and sends each incoming
 * transaction either to Binder's built-in handling or to onCustomTransact, which subclasses
 * override.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {

    protected BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION go to Binder first. If Binder does not handle one, it
        // still reaches onCustomTransact. Lower codes must carry the matching interface token, or
        // enforceInterface throws.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return onCustomTransact(code, data, reply);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Returning false reports the code as unhandled.
     */
    protected boolean onCustomTransact(int code, Parcel data, Parcel reply)
            throws RemoteException {
        return false;
    }
}
