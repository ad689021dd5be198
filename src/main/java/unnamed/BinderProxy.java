/*
 * Wraps a remote binder and its interface descriptor so callers can build a request parcel stamped
 * with that descriptor. The parcel can be sent in three ways: waiting for a reply the caller
 * keeps, waiting and discarding the reply, or one-way. Each send recycles the request parcel, so
 * it must not be reused afterwards.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/** Wraps an {@link android.os.IBinder}. */
public class BinderProxy implements IInterface {
  public final IBinder remote;
  private final String descriptor;

  protected BinderProxy(IBinder remote, String descriptor) {
    this.remote = remote;
    this.descriptor = descriptor;
  }

  public final Parcel newRequestParcel() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(this.descriptor);
    return parcel;
  }

  @Override
  public final IBinder asBinder() {
    return this.remote;
  }

  /**
   * The returned reply belongs to the caller, who must recycle it; readException rethrows any
   * exception the remote side wrote into it.
   */
  public final Parcel transactForResult(int n, Parcel parcel) {
    try {
      Parcel parcel2 = Parcel.obtain();
      try {
        this.remote.transact(n, parcel, parcel2, 0);
        parcel2.readException();
      } catch (RuntimeException e) {
        parcel2.recycle();
        throw e;
      } finally {
        parcel.recycle();
      }
      return parcel2;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public final void transactAndRecycle(int n, Parcel parcel) {
    try {
      Parcel parcel2 = Parcel.obtain();
      try {
        this.remote.transact(n, parcel, parcel2, 0);
        parcel2.readException();
      } finally {
        parcel.recycle();
        parcel2.recycle();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Flag 1 is IBinder.FLAG_ONEWAY: the call returns without waiting, and no reply parcel is
   * passed.
   */
  public final void transactOneway(int n, Parcel parcel) {
    try {
      try {
        this.remote.transact(n, parcel, null, 1);
      } finally {
        parcel.recycle();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /** Rethrows any throwable, including checked ones, without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The declared RuntimeException return lets callers write throw rethrow(t), so the compiler
    // sees each path end.
    throw (T) thrown;
  }
}
