/*
 * Bound service that gives clients a local binder, attaches an observer to its amplifier on each
 * bind and releases that amplifier when the service is destroyed. Nothing here assigns the public
 * amplifier field, so it has to be set before the first bind or destroy.
 */
package com.google.android.accessibility.soundamplifier.service;

import android.content.Intent;
import android.os.IBinder;

import unnamed.Amplifier;
import unnamed.AmplifierMode;
import unnamed.AmplifierObserver;
import unnamed.LocalBinder;
import unnamed.LogUtils;
import unnamed.Service2AmplifierObserver;
import unnamed.SoundAmplifierService2Base;

/**
 * A service that handles the amplifier functionality outside of the activity.
 */
public class SoundAmplifierService2 extends SoundAmplifierService2Base {

  public Amplifier amplifier;
  public AmplifierMode mode;

  private final LocalBinder binder = new LocalBinder(this);
  private final AmplifierObserver callback = new Service2AmplifierObserver();

  static {
    SoundAmplifierService2.class.getSimpleName();
  }

  @Override
  public final IBinder onBind(Intent intent) {
    super.onBind(intent);
    int logLevel = LogUtils.level;
    // The same observer instance is attached again on every bind.
    amplifier.setObserver(callback);
    return binder;
  }

  @Override
  public final void onCreate() {
    super.onCreate();
    int logLevel = LogUtils.level;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    int logLevel = LogUtils.level;
    amplifier.release();
  }

  @Override
  public final boolean onUnbind(Intent i) {
    super.onUnbind(i);
    int logLevel = LogUtils.level;
    return super.onUnbind(i);
  }
}
