/*
 * Runs a ControllerRunnable with tag 7 at a fixed rate on this controller's own single-thread
 * scheduler. Callback e starts it when settings.isInState(1), and callback d stops it. Callback c
 * shuts the executor down. pollingTask doubles as the running flag: non-null means a task is
 * scheduled, so repeated startPolling or stopPolling calls do nothing extra. resetCoordinates
 * writes a Coordinates message with all four values at 0.0F to the settings.
 */
package com.google.android.accessibility.soundamplifier.ui.common;

import java.util.function.Supplier;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.AmplifierSettings;
import unnamed.ControllerRunnable;
import unnamed.Coordinates;
import unnamed.apk;
import unnamed.apt;
import unnamed.cu;
import unnamed.doe;
import unnamed.ebx;

/** Controller class to schedule the service that pulls coordinates to the settings. */
public class CoordinatePollingController implements apk {

  private static final String TAG = CoordinatePollingController.class.getSimpleName();

  public final apt owner;

  public final AmplifierSettings settings;
  public final Supplier supplier;
  private final ScheduledExecutorService executor;

  private ScheduledFuture pollingTask;

  /** Initial delay from starting polling to the actual polling time. */
  private static final ebx INITIAL_DELAY_MILLIS = ebx.a;
  /** Period between polling. */
  private static final ebx POLLING_PERIOD_MILLIS = ebx.d(1L);

  public CoordinatePollingController(
      cu owner, AmplifierSettings settings, Supplier supplier) {
    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    this.owner = owner;
    this.settings = settings;
    this.supplier = supplier;
    this.executor = executor;

    owner.i.b(this); // Ensure lifecycle callbacks happen for this class.
  }

  public void startPolling() {
    // This null check keeps a second start from scheduling a duplicate task.
    if (pollingTask != null) {
      return;
    }
    pollingTask =
        executor.scheduleAtFixedRate(
            new ControllerRunnable(this, 7),
            INITIAL_DELAY_MILLIS.b,
            POLLING_PERIOD_MILLIS.b,
            TimeUnit.MILLISECONDS);
  }

  public void stopPolling() {
    if (pollingTask == null) {
      return;
    }
    // An in-progress run is interrupted. Clearing the handle lets the next startPolling schedule a
    // new task.
    pollingTask.cancel(/* mayInterruptIfRunning= */ true);
    pollingTask = null;
  }

  @Override
  public void d() {
    stopPolling();
  }

  @Override
  public void e() {
    if (settings.isInState(1)) {
      startPolling();
    }
  }

  /** Reset the coordinates on settings to zeros. */
  public void resetCoordinates() {
    doe builder = Coordinates.f.o();
    // When the builder's flag c is set, m() is called and the flag cleared before the message b is
    // written directly.
    if (builder.c) {
      builder.m();
      builder.c = false;
    }
    Coordinates coordinates = (Coordinates) builder.b;
    // Each field is paired with a presence bit in a: 1, 2, 4 and 8 mark fields b, c, d and e as
    // set, here each to 0.0F.
    coordinates.a |= 1;
    coordinates.b = 0.0F;
    coordinates.a |= 2;
    coordinates.c = 0.0F;
    coordinates.a |= 4;
    coordinates.d = 0.0F;
    coordinates.a |= 8;
    coordinates.e = 0.0F;
    // The built message replaces the coordinates held by the settings.
    settings.setCoordinates((Coordinates) builder.j());
  }

  @Override
  public void f() {}

  @Override
  public void g() {}

  @Override
  public void b(apt owner) {}

  @Override
  public void c() {
    // The owner is destroyed; its poller thread ends with it.
    executor.shutdown();
  }
}
