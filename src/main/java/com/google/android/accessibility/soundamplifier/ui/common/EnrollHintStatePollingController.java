/*
 * Polls while the enroll hint state is 2, running a ControllerRunnable with tag 8 at a fixed rate.
 * It uses an executor supplied through EnrollHintPollingParams, which this class never shuts down.
 * onHintStateChanged is the single switch: state 2 schedules a task if none is scheduled, and
 * states 0, 4, 5 and 6 cancel it. Any other value leaves the task as it is. Callback e feeds the
 * current enrollHintState into that switch, and callback d cancels.
 */
package com.google.android.accessibility.soundamplifier.ui.common;

import java.util.function.Supplier;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.AmplifierSettings;
import unnamed.ControllerRunnable;
import unnamed.EnrollHintPollingParams;
import unnamed.apk;
import unnamed.apt;
import unnamed.ebx;

/** Controller class to schedule polling of the enroll hint state. */
public class EnrollHintStatePollingController implements apk {

  private static final String TAG = EnrollHintStatePollingController.class.getSimpleName();

  public final apt owner;
  public final AmplifierSettings settings;
  public final Supplier supplier;
  private final ScheduledExecutorService executor;

  private ScheduledFuture pollingTask = null;

  /** Initial delay from starting polling to the actual polling time. */
  private static final ebx INITIAL_DELAY_MILLIS = ebx.a;
  /** Period between polling. */
  private static final ebx POLLING_PERIOD_MILLIS = ebx.d(1L);

  public EnrollHintStatePollingController(EnrollHintPollingParams param) {
    this.owner = param.owner;
    this.settings = param.settings;
    this.supplier = param.supplier;
    this.executor = param.executor;
    this.owner.C().b(this); // Ensure lifecycle callbacks happen for this class.
  }

  private void stopPolling() {
    if (pollingTask == null) {
      return;
    }
    // The task is interrupted if running, and the handle is nulled so a later state 2 can schedule
    // again.
    pollingTask.cancel(/* mayInterruptIfRunning= */ true);
    pollingTask = null;
  }

  public void onHintStateChanged(int newValue) {
    switch (newValue) {
      case 0:
      case 4:
      case 5:
      case 6:
        stopPolling();
        break;
      case 2:
        // This null check keeps repeated state-2 updates from stacking several tasks on the shared
        // executor.
        if (pollingTask == null) {
          pollingTask =
              executor.scheduleAtFixedRate(
                  new ControllerRunnable(this, 8),
                  INITIAL_DELAY_MILLIS.b,
                  POLLING_PERIOD_MILLIS.b,
                  TimeUnit.MILLISECONDS);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void d() {
    stopPolling();
  }

  @Override
  public void e() {
    // The current state is replayed here, so polling resumes if the state is still 2 when this
    // callback fires.
    onHintStateChanged((int) settings.enrollHintState().a());
  }

  @Override
  public void f() {
  }

  @Override
  public void g() {
  }

  @Override
  public void b(apt owner) {}

  @Override
  public void c() {}
}
