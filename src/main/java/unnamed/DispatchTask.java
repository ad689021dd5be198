package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.accessibility.soundamplifier.ui.l2l.L2LContainerView;
import com.google.android.accessibility.soundamplifier.ui.modeswitcher.ModeSwitcherLayout;

import java.util.function.Supplier;

/**
 * Runs one of many small jobs chosen by type. target is cast to the class that type expects, so a
 * mismatched pair throws ClassCastException.
 */
public final class DispatchTask implements Runnable {

  private final int type;
  public final Object target;

  public DispatchTask(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0:
        AmplifierController2 controller = (AmplifierController2) target;
        Supplier<ProtoStreamConfig> valueSupplier = controller.supplier;
        AudioSettingsViewModel viewModel = controller.session;
        ProtoStreamConfig value = (ProtoStreamConfig) valueSupplier.get();
        viewModel.volumeLevel.setValue(value);
        return;
      case 1:
        PlayerCallback user = (PlayerCallback) ((WeakListenerForwarder) target).listenerRef.get();
        if (user != null) {
          user.onInputAvailable();
          return;
        }
        return;

      case 2:

        PeriodicLevelResetter resetter = (PeriodicLevelResetter) target;
        float[] levels = (float[]) resetter.timeSource.get();

        // Null means there is nothing to apply; an empty array resets the levels instead.
        if (levels == null) {
          return;
        }

        if (levels.length == 0) {
          resetter.resetLevels();
          return;
        }

        // A non-empty array must hold at least 4 values, read in order as bass, treble, mid and
        // volume.
        AudioSettingsViewModel store = resetter.store;

        MessageBuilder messageBuilder = AmplifierConfig.DEFAULT_INSTANCE.newBuilder();
        float bass = levels[0];

        ProtoMessage message;
        // Each write first makes the builder's instance mutable. The bit set for each field (1, 2,
        // 4, 8) marks that field as present.
        if (!messageBuilder.instance.isMutable()) {
          messageBuilder.makeMutable();
        }

        message = messageBuilder.instance;
        AmplifierConfig config = (AmplifierConfig) message;
        config.bitField |= 1;
        config.bassGain = bass;

        float treble = levels[1];
        if (!message.isMutable()) {
          messageBuilder.makeMutable();
        }

        message = messageBuilder.instance;
        config = (AmplifierConfig) message;
        config.bitField |= 2;
        config.trebleGain = treble;

        float mid = levels[2];
        if (!message.isMutable()) {
          messageBuilder.makeMutable();
        }

        message = messageBuilder.instance;
        config = (AmplifierConfig) message;
        config.bitField |= 4;
        config.midGain = mid;

        float volume = levels[3];
        if (!message.isMutable()) {
          messageBuilder.makeMutable();
        }

        config = (AmplifierConfig) messageBuilder.instance;
        config.bitField |= 8;
        config.volume = volume;

        AmplifierConfig built = (AmplifierConfig) messageBuilder.build();
        store.setAmplifierConfig(built);

        return;

      case 3:
        StatusPoller poller = (StatusPoller) target;
        FaceEnrollmentStatus status = (FaceEnrollmentStatus) poller.timeSource.get();

        if (status == null) {
          return;
        }

        AudioSettingsViewModel store2 = poller.store;
        // Identity comparison; the store is written only when the status differs.
        if (store2.noiseMode.getValue() != status) {
          store2.setNoiseMode(status);
          return;
        }

        return;
      case 4:
        ((AmplifierStatusView) target).onResume();
        return;
      case 5:
        ((LandingFlow) target).ensureLandingCompleted();
        return;
      case 7:
        SwitcherPanel panel = (SwitcherPanel) target;
        panel.selector.select(1);
        panel.update();
        return;
      case 8:
        ((ModeSwitcherLayout) target).setVisibility(8);
        return;
      case 6:
        L2LContainerView l2LContainerView = (L2LContainerView) target;
        L2LContainerView.setVisibleOrHidden(l2LContainerView.hintView, false);
        L2LContainerView.setVisibleOrHidden(l2LContainerView.controlsContainer, true);
        return;

      case 9:
        ((ApiConnection) target).process();
        return;

      case 10:
        ApiConnection connection = (ApiConnection) ((Callback2) target).connection;
        Controller controller1 = connection.controller;
        controller1.setName(String.valueOf(controller1.getClass().getName()).concat(" disconnecting because it was signed out."));
        return;

      case 11:
        ((ResultDispatcher) target).listener.onResult(new ResultStatus(4));
        return;

      case 12:
        ((AnalyticsRecorder) target).registerTriggers();
        return;

      case 13:
        MeasurementHost context = (MeasurementHost) target;
        if (!context.getConfig().isTriggerEligible()) {
          context.getLogger().warning.log("registerTrigger called but app not eligible");
          return;
        }
        AnalyticsRecorder recorder = context.getRecorder();
        // Cancels any pending trigger, then registers again on a new thread through type 12.
        recorder.checkWorkerThread();
        TriggerHandle trigger = recorder.pendingTrigger;
        if (trigger != null) {
          trigger.cancel();
        }
        AnalyticsRecorder recorder2 = context.getRecorder();
        DispatchTask dispatchTask = new DispatchTask(recorder2, 12);
        new Thread(dispatchTask).start();
        return;

      case 14:
        ((ConfigTask) target).host.getScheduler().setDelay((Long) ConfigFlags.SCHEDULE_DELAY.get());
        return;

      case 15:
        try {
          SQLiteDatabase database = ((EventStore) target).getDatabase();
          ContentValues contentValues = new ContentValues();
          contentValues.put("elapsed_time", 0L);
          // A null where clause updates every row, so elapsed_time is zeroed for the whole table.
          database.update("raw_events", contentValues, null, null);
        } catch (SQLiteException e) {
          // The target must also be a WorkerComponent for the failure to be logged.
          WorkerComponent component = (WorkerComponent) target;
          component.getLogger().error.log("Failed to remove elapsed times from raw events table", e);
        }
        return;
      case 16:
        ((ServiceHolder) target).service.runPendingWork();

        return;
      case 17:
        WorkerComponent worker = (WorkerComponent) target;
        worker.checkWorkerThread();
        if (worker.prefs().deepLinkRetrieved.get()) {
          worker.getLogger().verbose.log("Deferred Deep Link already retrieved. Not fetching again.");
          return;
        }

        // The count is raised before the check. Runs that read 0 to 4 schedule a fetch; the run
        // that reads 5 gives up for good.
        long attempts = worker.prefs().deepLinkAttempts.get();
        worker.prefs().deepLinkAttempts.set(1 + attempts);
        worker.refreshState();

        if (attempts >= 5) {
          worker.getLogger().warning.log("Permanently failed to retrieve Deferred Deep Link. Reached maximum retries.");
          worker.prefs().deepLinkRetrieved.set(true);
          return;
        }

        // Same target as worker above, so it must be both a WorkerComponent and an
        // AnalyticsRecorder.
        AnalyticsRecorder recorder3 = (AnalyticsRecorder) target;
        // The fetch task is created once, reused afterwards, and scheduled with no delay.
        if (recorder3.deepLinkTask == null) {
          MeasurementHost recorderHost = recorder3.host;
          recorder3.deepLinkTask = new DeepLinkFetchTask(recorder3, recorderHost);
        }
        recorder3.deepLinkTask.schedule(0L);
        return;
      case 18:
        ((AnalyticsRecorder) target).registerTriggers();
        return;
      case 19:
        ReferrerChecker checker = ((AnalyticsRecorder) target).referrerChecker;
        MeasurementHost host = (MeasurementHost) checker.owner;
        host.ensureReady();
        if (!checker.isCheckDue()) {
          return;
        }
        // An expired cache logs a placeholder event whose source and medium are "(not set)".
        if (checker.isCacheExpired()) {
          host.getPrefs().cachedReferrer.set(null);
          Bundle bundle = new Bundle();
          bundle.putString("source", "(not set)");
          bundle.putString("medium", "(not set)");
          bundle.putString("_cis", "intent");
          bundle.putLong("_cc", 1L);
          host.getRecorder().logEvent("auto", "_cmpx", bundle);
        } else {
          String referrer = host.getPrefs().cachedReferrer.get();
          if (TextUtils.isEmpty(referrer)) {
            host.getLogger().info.log("Cache still valid but referrer not found");
          } else {
            // Integer division truncates to whole hours: 7,500,000 ms gives 2 hours and a _cc of
            // 3,600,000. Below one hour, _cc is -3,600,000.
            long hours = host.getPrefs().referrerCacheTime.get() / 3600000;
            Uri uri = Uri.parse(referrer);
            Bundle bundle2 = new Bundle();
            String path = uri.getPath();
            Pair pair = new Pair(path, bundle2);
            for (String key : uri.getQueryParameterNames()) {
              bundle2.putString(key, uri.getQueryParameter(key));
            }
            ((Bundle) pair.second).putLong("_cc", (hours - 1) * 3600000);
            // A referrer with no path is logged with the origin "app".
            host.getRecorder().logEvent(pair.first == null ? "app" : (String) pair.first, "_cmp", (Bundle) pair.second);
          }
          // The cached referrer is cleared whether or not it was empty.
          host.getPrefs().cachedReferrer.set(null);
        }
        // Both branches end by resetting the cache time to 0.
        host.getPrefs().referrerCacheTime.set(0L);
        return;
      default:
        StateHolder holder = (StateHolder) target;
        holder.current = holder.next;
        return;
    }
  }

  /**
   * marker is ignored; this builds the same task as the two-argument constructor.
   */
  public DispatchTask(Object target, int type, byte[] marker) {
    this.type = type;
    this.target = target;
  }
}
