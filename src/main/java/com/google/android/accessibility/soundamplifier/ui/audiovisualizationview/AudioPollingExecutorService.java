package com.google.android.accessibility.soundamplifier.ui.audiovisualizationview;

import java.util.function.Supplier;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.AmplifierMode;
import unnamed.AmplifierSettings;
import unnamed.ControllerRunnable;
import unnamed.apk;
import unnamed.apt;
import unnamed.cu;

/** Controller class to schedule the audio polling service for retrieving audio levels. */
public class AudioPollingExecutorService implements apk {

  private static final String TAG = AudioPollingExecutorService.class.getSimpleName();

  public final apt owner;

  public final AmplifierSettings settings;
  ScheduledExecutorService executor;

  /** Handle of the scheduled polling task. */
  ScheduledFuture pollingTask;

  /** Polling flag make sure only polling once. */
  boolean polling = false;

  public Supplier supplier;

  /**
   * A single-thread scheduled executor runs each poll one after another, never overlapping.
   * Registering with the owner's lifecycle is what makes f() and g() start and stop polling.
   */
  public AudioPollingExecutorService(cu owner, AmplifierSettings settings) {
    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    this.owner = owner;
    this.settings = settings;
    this.executor = executor;

    owner.i.b(this); // Ensure lifecycle callbacks happen for this class.
  }

  public void startPolling() {
    // Make sure only running polling task once.
    if (!polling) {
      if (executor.isShutdown()) {
        executor = Executors.newSingleThreadScheduledExecutor();
      }
      // Every 5 ms schedule a polling operation. (Equivalent to a 200hz sampling rate).
      pollingTask =
          executor.scheduleAtFixedRate(
              new ControllerRunnable(this, 6),
              0L,
              5L,
              TimeUnit.MILLISECONDS);
      // Set only after scheduling. Both startPolling and stopPolling check this flag, so calling
      // either one twice does nothing.
      polling = true;
    }
  }

  public void stopPolling() {
    if (polling) {
      // With false, a poll already in progress runs to the end and is not interrupted.
      pollingTask.cancel(/* mayInterruptIfRunning= */ false);
      polling = false;
    }
  }

  @Override
  public void d() {}

  @Override
  public void e() {}

  @Override
  public void f() {
    // Polling starts only when the audio polling setting is true and the mode is not DEFAULT_OFF.
    if ((boolean) settings.audioPollingEnabled().a()
        && settings.amplifierMode().a() != AmplifierMode.DEFAULT_OFF) {
      startPolling();
    }
  }

  @Override
  public void g() {
    // Pairs with f(), so polling runs only between those two callbacks.
    stopPolling();
    executor.shutdown();
  }

  @Override
  public void b(apt owner) {}

  @Override
  public void c() {}
}
