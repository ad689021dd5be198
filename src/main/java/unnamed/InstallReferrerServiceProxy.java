package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * A proxy that implements base functionality for a binder interface {@code
 * IGetInstallReferrerService}.
 */
public final class InstallReferrerServiceProxy extends BaseProxy implements IInterface {

  /**
   * This descriptor must match the one the remote stub enforces, or every call fails the interface
   * check.
   */
  public InstallReferrerServiceProxy(IBinder remote) {
    super(remote, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
  }
}
