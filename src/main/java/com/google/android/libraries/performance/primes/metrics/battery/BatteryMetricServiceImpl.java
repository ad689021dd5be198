/*
 * Records battery usage metrics by taking battery snapshots at several points: app foreground and
 * background transitions, foreground service start and stop, manual requests, and named start/stop
 * measurements. Lifecycle and manual captures go through captureAndLog. It holds a lock on storage
 * while it reads the last persisted record, takes a new snapshot and persists that snapshot, then
 * turns the pair into a metric for metricRecorder. Named measurements instead keep the start
 * snapshot future in startSnapshots until the matching stop combines it with a stop snapshot. The
 * inForeground flag forces foreground and background calls to alternate, and onShutdown
 * unregisters lifecycle callbacks and clears stored data.
 */
package com.google.android.libraries.performance.primes.metrics.battery;

import android.app.Activity;
import android.app.Application;

import com.google.android.libraries.performance.primes.AppLifecycleListener;
import com.google.android.libraries.performance.primes.AppLifecycleMonitor;
import com.google.android.libraries.performance.primes.PrimesExecutors;
import com.google.android.libraries.performance.primes.PrimesStartupListener;
import com.google.android.libraries.performance.primes.metrics.battery.BatteryCapture.Snapshot;
import com.google.android.libraries.performance.primes.metrics.battery.StatsStorage.StatsRecord;
import com.google.android.libraries.performance.primes.metrics.core.MetricRecorder;
import com.google.android.libraries.performance.primes.metrics.core.MetricRecorderFactory;
import com.google.android.libraries.performance.primes.metrics.core.MetricService;
import com.google.android.libraries.performance.primes.sampling.RateLimiting;
import com.google.android.libraries.stitch.util.ThreadUtil;
import com.google.common.base.Preconditions;
import com.google.common.flogger.GoogleLogger;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import logs.proto.wireless.performance.mobile.BatteryMetric.BatteryStatsDiff.SampleInfo;
import logs.proto.wireless.performance.mobile.ExtensionMetric.MetricExtension;
import logs.proto.wireless.performance.mobile.SystemHealthProto.SystemHealthMetric;

@Singleton
final class BatteryMetricServiceImpl extends BatteryMetricService
    implements PrimesStartupListener,
        AppLifecycleListener.OnAppToForeground,
        AppLifecycleListener.OnAppToBackground,
        MetricService {
  private static final GoogleLogger logger = GoogleLogger.forEnclosingClass();

  /**
   * Set once lifecycle callbacks are registered, so onFirstActivityCreated registers at most once
   * and onShutdown unregisters only when registration happened.
   */
  private final AtomicBoolean monitoring = new AtomicBoolean();
  /**
   * True between a foreground capture and the next background capture; onAppToBackground fails its
   * future when this is not set.
   */
  final AtomicBoolean inForeground = new AtomicBoolean();

  private final Application application;
  private final Provider<ListeningScheduledExecutorService> executorServiceProvider;
  private final MetricRecorder metricRecorder;
  private final BatteryCapture batteryCapture;
  private final RateLimiting rateLimiter = RateLimiting.none();
  /**
   * Holds the last persisted snapshot record; reads, writes and clear all synchronize on this
   * object, so each capture's read-capture-write sequence and onShutdown's clear never interleave.
   */
  private final StatsStorage storage;

  // Only allow up to 10 concurrent battery diff measurements.
  private static final int MAX_CONCURRENT_MEASUREMENTS = 10;

  /**
   * Start snapshot futures of named diff measurements, keyed by customEventName; an entry leaves
   * only when its stop's recording completes in any state or when it is cancelled, so a failed
   * start still counts toward the limit until then.
   */
  final ConcurrentHashMap<String, ListenableFuture<Snapshot>> startSnapshots =
      new ConcurrentHashMap<>();

  /**
   * @param executorServiceProvider runs snapshot capture, storage access and metric recording off
   *     the main thread.
   */
  @Inject
  BatteryMetricServiceImpl(
      MetricRecorderFactory metricRecorderFactory,
      Application application,
      Provider<ListeningScheduledExecutorService> executorServiceProvider,
      StatsStorage storage,
      BatteryCapture batteryCapture) {
    // The recorder gets the direct executor and RateLimiting.none() rather than the injected
    // executor; background work is scheduled by this class itself through executorServiceProvider.
    this.metricRecorder =
        metricRecorderFactory.create(MoreExecutors.directExecutor(), rateLimiter);
    this.application = application;
    this.executorServiceProvider = executorServiceProvider;
    this.storage = storage;
    this.batteryCapture = batteryCapture;
  }

  @Override
  public void onInitialize() {
    // don't do anything here; monitoring starts in onFirstActivityCreated
  }

  @Override
  public void onFirstActivityCreated() {
    // Treat the first activity as the app coming to the foreground, then start listening for
    // lifecycle changes.
    onAppToForeground(/* activity= */ null);
    // getAndSet keeps registration to one call even if onFirstActivityCreated runs again before
    // onShutdown.
    if (!monitoring.getAndSet(true)) {
      AppLifecycleMonitor.getInstance(application).register(this);
    }
  }

  @Override
  public void onAppToForeground(Activity unused) {
    // Skips the capture and its warning when the app is already marked foreground, for example
    // right after the first activity counted as foreground; the getAndSet in onAppToForeground()
    // still decides races.
    if (!inForeground.get()) {
      PrimesExecutors.handleListenableFuture(onAppToForeground());
    }
  }

  /** Captures a snapshot when the app goes to the foreground */
  @CheckReturnValue
  ListenableFuture<Void> onAppToForeground() {
    // Example: the first activity sets the flag and captures BACKGROUND_TO_FOREGROUND; a second
    // foreground call before any background finds true and returns a cancelled future, so no
    // duplicate snapshot is stored.
    if (inForeground.getAndSet(true)) {
      logger.atWarning().log("App is already in the foreground.");
      return Futures.immediateCancelledFuture();
    }
    return captureAndLog(SampleInfo.BACKGROUND_TO_FOREGROUND, /* customEventName= */ null, true);
  }

  @Override
  public void onAppToBackground(Activity unused) {
    PrimesExecutors.handleListenableFuture(onAppToBackground());
  }

  /** Captures a snapshot when the app goes to the background */
  @CheckReturnValue
  ListenableFuture<Void> onAppToBackground() {
    try {
      // Clears the flag atomically; if it was already false, checkState throws
      // IllegalStateException.
      Preconditions.checkState(inForeground.getAndSet(false));
    } catch (Exception e) {
      // A background call without a preceding foreground transition fails the returned future.
      return Futures.immediateFailedFuture(e);
    }
    // The diff runs from whichever capture last wrote storage to now. That capture may be the
    // foreground transition or a later service or manual capture.
    return captureAndLog(SampleInfo.FOREGROUND_TO_BACKGROUND, /* customEventName= */ null, true);
  }

  @Override
  @CheckReturnValue
  public ListenableFuture<Void> onForegroundServiceStarted() {
    // Captures battery metric whenever a Foreground Service is started.
    return captureAndLog(SampleInfo.FOREGROUND_SERVICE_START, /* customEventName= */ null, true);
  }

  @Override
  @CheckReturnValue
  public ListenableFuture<Void> onForegroundServiceStopped() {
    // Captures battery metric whenever a Foreground Service is stopped.
    return captureAndLog(SampleInfo.FOREGROUND_SERVICE_STOP, /* customEventName= */ null, true);
  }

  @Override
  @CheckReturnValue
  public ListenableFuture<Void> scheduleManualCapture(
      @Nullable String customEventName, boolean isEventNameConstant) {
    // Manual captures use SampleInfo.UNKNOWN and, like lifecycle captures, diff against the last
    // stored record and then replace it.
    return captureAndLog(SampleInfo.UNKNOWN, customEventName, isEventNameConstant);
  }

  @Override
  @CheckReturnValue
  public ListenableFuture<Void> startBatteryDiffMeasurement(
      String customEventName, boolean isEventNameConstant) {
    // Example: with 10 names pending, an 11th start fails immediately and no snapshot is taken.
    if (startSnapshots.size() >= MAX_CONCURRENT_MEASUREMENTS) {
      return Futures.immediateFailedFuture(
          new IllegalStateException(
              "Unable to capture snapshot; maximum concurrent measurements reached: "
                  + MAX_CONCURRENT_MEASUREMENTS));
    }
    ListenableFuture<Snapshot> startSnapshot =
        captureCustomDiffSnapshot(
            SampleInfo.CUSTOM_MEASURE_START, customEventName, isEventNameConstant);
    // A start whose name is already pending replaces the earlier future in the map without
    // cancelling it.
    startSnapshots.put(customEventName, startSnapshot);
    // Drops the Snapshot so callers see only completion; a failure or cancellation of the capture
    // still reaches the returned future.
    return Futures.transform(startSnapshot, (unused) -> null, MoreExecutors.directExecutor());
  }

  @Override
  @CheckReturnValue
  public ListenableFuture<Void> stopBatteryDiffMeasurement(
      String customEventName, boolean isEventNameConstant, MetricExtension metricExtension) {
    // Only pending names are accepted; a name that was cancelled, or whose earlier stop already
    // completed, fails here.
    ListenableFuture<Snapshot> startSnapshot = startSnapshots.get(customEventName);
    if (startSnapshot == null) {
      return Futures.immediateFailedFuture(
          new IllegalStateException(
              "startBatteryDiffMeasurement() failed for customEventName: " + customEventName));
    }
    // The stop snapshot is submitted right away and can run concurrently with a start capture that
    // has not finished.
    return recordBatteryStatsDiff(
        startSnapshot,
        captureCustomDiffSnapshot(
            SampleInfo.CUSTOM_MEASURE_STOP, customEventName, isEventNameConstant),
        customEventName,
        isEventNameConstant,
        metricExtension);
  }

  @Override
  public void cancelBatteryDiffMeasurement(String customEventName) {
    // Removing first means a later stop for this name fails instead of using the cancelled future;
    // a stop already combining this future will not succeed either.
    ListenableFuture<Snapshot> startSnapshot = startSnapshots.remove(customEventName);
    if (startSnapshot != null) {
      startSnapshot.cancel(/* mayInterruptIfRunning= */ true);
      logger.atWarning().log(
          "Cancel battery diff measurement for customEventName %s", customEventName);
    }
  }

  /**
   * Custom diff snapshots bypass storage, so they neither read nor replace the record used by
   * lifecycle and manual captures.
   */
  @CheckReturnValue
  private ListenableFuture<Snapshot> captureCustomDiffSnapshot(
      SampleInfo sampleInfo, @Nullable String customEventName, boolean isEventNameConstant) {
    return executorServiceProvider
        .get()
        .submit(() -> captureBattery(sampleInfo, customEventName, isEventNameConstant));
  }

  @CheckReturnValue
  private ListenableFuture<Void> recordBatteryStatsDiff(
      ListenableFuture<Snapshot> startSnapshot,
      ListenableFuture<Snapshot> endSnapshot,
      String customEventName,
      boolean isEventNameConstant,
      MetricExtension metricExtension) {
    // The combiner runs only after both snapshots succeed; if either fails or is cancelled, the
    // returned future does not succeed and nothing is recorded.
    ListenableFuture<Void> recordDiffFuture =
        Futures.whenAllSucceed(startSnapshot, endSnapshot)
            .callAsync(
                () -> {
                  SystemHealthMetric batteryMetric =
                      batteryCapture.createBatteryMetric(
                          Futures.getDone(startSnapshot).toStatsRecord(),
                          Futures.getDone(endSnapshot).toStatsRecord());
                  // Skips recording when no metric was built or it has no battery usage data,
                  // while the future still succeeds.
                  if (batteryMetric != null && batteryMetric.hasBatteryUsageMetric()) {
                    metricRecorder.recordSystemHealthMetric(
                        customEventName, isEventNameConstant, batteryMetric, metricExtension);
                  }
                  return Futures.immediateFuture(null);
                },
                executorServiceProvider.get());
    // Runs on completion in any state, freeing the name and a measurement slot for a new start.
    recordDiffFuture.addListener(
        () -> startSnapshots.remove(customEventName), MoreExecutors.directExecutor());
    return recordDiffFuture;
  }

  @Override
  public void onShutdown() {
    // Unregisters only if registered, so a repeated shutdown skips the unregister call.
    if (monitoring.getAndSet(false)) {
      AppLifecycleMonitor.getInstance(application).unregister(this);
    }
    // Locking storage keeps the clear from landing between a capture's read and write.
    synchronized (storage) {
      storage.clear();
    }
  }

  private Snapshot captureBattery(
      SampleInfo sampleInfo, @Nullable String customEventName, boolean isEventNameConstant) {
    return batteryCapture.takeSnapshot(sampleInfo, customEventName, isEventNameConstant);
  }

  // Called on a background thread from captureAndLog.
  private void log(StatsRecord startSnapshot, StatsRecord endSnapshot) {
    logger.atFinest().log("log start: %s\nend: %s", startSnapshot, endSnapshot);
    // The end record's event name and extension label the metric, so it is attributed to the newer
    // capture.
    SystemHealthMetric batteryMetric = batteryCapture.createBatteryMetric(startSnapshot, endSnapshot);
    if (batteryMetric != null) {
      // A null flag on the record is treated as false.
      Boolean isEventNameConstant = endSnapshot.isEventNameConstant();
      metricRecorder.recordSystemHealthMetric(
          endSnapshot.getCustomEventName(),
          isEventNameConstant == null ? false : isEventNameConstant,
          batteryMetric,
          endSnapshot.getMetricExtension());
    }
  }

  @CheckReturnValue
  private ListenableFuture<Void> captureAndLog(
      SampleInfo sampleInfo, @Nullable String customEventName, boolean isEventNameConstant) {
    // The whole capture is handed to metricRecorder.collectMetric as a supplier of the future, and
    // the result of collectMetric is returned to the caller.
    return metricRecorder.collectMetric(
        () ->
            Futures.submit(
                () -> {
                  // Runs first inside the submitted task, before any storage access.
                  ThreadUtil.ensureBackgroundThread();
                  StatsRecord start;
                  StatsRecord end;
                  boolean stored;
                  // One lock spans read, capture and write, so two concurrent captures cannot both
                  // diff against the same old record. Example: a foreground capture writes A, a
                  // service start then reads A and writes B, and the next background capture reads
                  // B.
                  synchronized (storage) {
                    start = storage.readStatsRecord();
                    end =
                        captureBattery(sampleInfo, customEventName, isEventNameConstant)
                            .toStatsRecord();
                    stored = storage.writeStatsRecord(end);
                  }
                  // Recording happens outside the lock, so other captures are not held up while a
                  // metric is built and recorded.
                  if (stored) {
                    log(start, end);
                  } else {
                    // Shut down after a failed write, clearing the stored record.
                    onShutdown();
                    // The exception fails the returned future; the end snapshot was taken but
                    // neither stored nor recorded.
                    throw new IOException("Failure storing persistent snapshot and helper data");
                  }
                  return null;
                },
                executorServiceProvider.get()));
  }
}
