/*
 * Holds one BluetoothAdapter and passes profile proxy requests to it unchanged, so callers can
 * reach the adapter only through this class. A proxy obtained with getProfileProxy is delivered to
 * the listener, and is later released by handing it back to closeProfileProxy with the same
 * profile.
 */
package com.google.android.accessibility.soundamplifier.bluetooth.wrapper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

/**
 * Thin wrapper that forwards profile proxy calls to a BluetoothAdapter.
 */
public class BluetoothAdapterWrapper {

  private final BluetoothAdapter bluetoothAdapter;

  public BluetoothAdapterWrapper(BluetoothAdapter bluetoothAdapter) {
    this.bluetoothAdapter = bluetoothAdapter;
  }

  public boolean getProfileProxy(
      Context context, BluetoothProfile.ServiceListener listener, int profile) {
    // The result is the adapter's own, and a true result alone does not mean the proxy is already
    // connected.
    return bluetoothAdapter.getProfileProxy(context, listener, profile);
  }

  public void closeProfileProxy(int profile, BluetoothProfile proxy) {
    bluetoothAdapter.closeProfileProxy(profile, proxy);
  }
}
