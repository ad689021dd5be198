/*
 * Drives the amplifier's on/off state from the app side. It binds to SoundAmplifierService through
 * its base class, registers receivers for the notification button actions and the
 * audio-becoming-noisy broadcast, and registers a device listener with the route manager. Every
 * state change goes through setMode, which switches the service, publishes the state to the
 * view-model and stores it in mode. updateNotification builds the notice for a numeric code and
 * then moves the bound service into or out of the foreground with it. viewModel must be assigned
 * from outside before setMode runs, and the service is only reachable after onServiceConnected
 * stores the binder.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import com.google.android.accessibility.soundamplifier.R;

import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;
import com.google.android.accessibility.soundamplifier.ui.dialog.FailedMicRequestDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.UnplugDialogActivity;
import com.google.common.collect.ImmutableList;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Supplier;

public final class AmplifierController2 extends AmplifierServiceConnection {
   public static final int logLevel;
   public final AudioSettingsReader audioSettings;
   private final Context context;
   /**
    * Current state; null until setMode first runs, so turnOff does not treat a never-set
    * controller as already off.
    */
   public CharacterState mode;
   public final NotificationHelper notificationHelper;
   public final ScheduledExecutorService executor;
   public final Supplier supplier;
   private final AudioRouteManager routeManager;
   private final AudioDeviceListener playbackListener;
   private final ActionReceiver actionReceiver;
   private final AudioNoisyReceiver noisyReceiver;
   public final BatteryReceiver batteryReceiver;
   public AudioSettingsViewModel viewModel;
   public boolean running = false;
   /**
    * Pending timed task, if any. cancelTimer cancels it and clears running, but does not reset
    * this field to null.
    */
   public ScheduledFuture timerFuture;
   /**
    * Set in onServiceConnected. While it is null, updateNotification only rebuilds the
    * notification and never changes the service's foreground state.
    */
   LocalBinder binder;
   public final UsageLogger usageLogger;

   static {
      logLevel = 0;
   }

   public AmplifierController2(ServiceComponents components) {
      // The base constructor issues the bind to SoundAmplifierService. onServiceConnected arrives
      // later and fills in service and binder.
      super(components.context);
// The listener and both receivers take this controller so their callbacks can drive it. They are
// created here and registered at the end of the constructor.
this.playbackListener = new AudioDeviceListener(this);
this.actionReceiver = new ActionReceiver(this);
this.noisyReceiver = new AudioNoisyReceiver(this);
      this.context = components.context;
      this.usageLogger = components.usageLogger;
      this.audioSettings = components.settingsReader;
      this.routeManager = components.routeManager;
      this.notificationHelper = components.notificationHelper;
      this.executor = Executors.newSingleThreadScheduledExecutor();
      this.supplier = new SupplierFactory(this,1);
      // play_mic, play_media, pause, stop and dismiss are the actions NotificationHelper's buttons
      // broadcast. Those broadcasts name the app's own package, so this receiver gets them even
      // though it is not exported.
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.google.android.accessibility.soundamplifier.action_play_mic");
      filter.addAction("com.google.android.accessibility.soundamplifier.action_play_media");
      filter.addAction("com.google.android.accessibility.soundamplifier.action_pause");
      filter.addAction("com.google.android.accessibility.soundamplifier.action_stop");
      filter.addAction("com.google.android.accessibility.soundamplifier.action_dismiss");
      filter.addAction("com.google.android.accessibility.soundamplifier.action_dismiss_low_battery_notification");
      ContextCompat.registerReceiver(components.context, this.actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
      ContextCompat.registerReceiver(
              components.context, this.noisyReceiver, new IntentFilter("android.media.AUDIO_BECOMING_NOISY"), ContextCompat.RECEIVER_NOT_EXPORTED);
      this.routeManager.registerDeviceCallback(this.playbackListener);
      this.batteryReceiver =
              new BatteryReceiver(components.context, components.notificationHelper);
   }

   /**
    * Cancels the timer only when hasWiredInputs reports false. Then, unless the mode is already
    * DEFAULT_OFF, it picks a notification code and switches to DEFAULT_OFF. With wired inputs, the
    * mode ON_DEVICE_MEDIA gives code 3 (paused media, whose Play resends action_play_media) and
    * any other mode gives code 2 (paused mic). Without wired inputs, code 1 rebuilds nothing and
    * takes the service out of the foreground. Example: wired inputs present and mode ON_MICROPHONE
    * give code 2.
    */
   public final void turnOff() {
      AudioRouteManager manager = this.routeManager;
      if (!manager.hasWiredInputs()) {
         this.cancelTimer();
      }

      if (this.mode == CharacterState.DEFAULT_OFF) {
         return;
      }
    int i;
      if (manager.hasWiredInputs()) {
          i = mode == CharacterState.ON_DEVICE_MEDIA ? 3 : 2;
      }
      else {
         i = 1;
      }

      this.updateNotification(i);
      this.setMode(CharacterState.DEFAULT_OFF);
   }

   /**
    * The service is switched first, then the new state is published and stored; viewModel must
    * already be set or this throws.
    */
   public final void setMode(CharacterState state) {
      this.applyMode(state);
      this.viewModel.characterState.setValue(state);
      this.mode = state;
   }

   /**
    * cancel(false) lets a timer task that is already running finish instead of interrupting it.
    * With no future, running is left as it was.
    */
   public final void cancelTimer() {
      ScheduledFuture future = this.timerFuture;
      if (future != null) {
         this.running = false;
         future.cancel(false);
      }
   }

   /**
    * Returns true only when hasWiredInputs reports true and isInCall reports false. Each failed
    * check opens its own dialog activity from the controller's context and returns false. The
    * wired-input check is tested first.
    */
   public final boolean canStartAmplifier() {
      AudioRouteManager manager = this.routeManager;
      if (!manager.hasWiredInputs()) {
         Context ctx = this.context;
         Intent intent = new Intent(ctx, UnplugDialogActivity.class);
         intent.addFlags(1350696960);
         ctx.startActivity(intent);
         return false;
      }
      if (manager.isInCall()) {
         Context ctx = this.context;
         Intent intent = new Intent(ctx, FailedMicRequestDialogActivity.class);
         intent.addFlags(1350696960);
         ctx.startActivity(intent);
         return false;
      }
      return true;
   }

   /**
    * The switch keys on code - 1. Codes 2 and 3 build paused notices whose Play resends play_mic
    * or play_media, 4 builds the stopped notice, 5 and 6 build the mic and media notices with a
    * Pause button, and 7 builds the conversation notice. Code 1, or any other unmatched code,
    * leaves helper.notification unchanged.
    */
   public final void updateNotification(int code) {
      NotificationHelper helper = this.notificationHelper;
      switch (code - 1) {
         case 1:
            helper.notification = helper.createActionNotification(R.string.notification_paused_title,
                    R.string.notification_paused_mic_message, "com.google.android.accessibility.soundamplifier.action_play_mic");
            break;
         case 2:
            helper.notification = helper.createActionNotification(R.string.notification_paused_title, R.string.notification_paused_media_message, "com.google.android.accessibility.soundamplifier.action_play_media");
            break;
         case 3:
            helper.notification = helper.createActionNotification(R.string.notification_stopped_title, R.string.notification_stopped_message, "com.google.android.accessibility.soundamplifier.action_play_mic");
            break;
         case 5:
            helper.notification = helper.createSimpleNotification(R.string.notification_media_title);
            break;
         case 4:
            helper.notification = helper.createSimpleNotification(R.string.notification_mic_title);
            break;
         // Uses the shared builder but attaches a single Stop button, unlike either factory method
         // in the helper.
         case 6:
            Context ctx = helper.context;
            String title = ctx.getString(R.string.notification_conversation_title);
            String msg = ctx.getString(R.string.notification_conversation_message);
            NotificationCompat.Builder builder = helper.createBuilder(title, msg);
            ImmutableList list = ImmutableList.of(new NotificationCompat.Action(null, ctx.getString(R.string.notification_action_stop),
                    NotificationHelper.createBroadcastIntent(ctx, "com.google.android.accessibility.soundamplifier.action_stop")));
            ApiCompatHelper.addActions(builder, list);
            helper.notification = builder.build();
            break;
      }

      // Without a binder the new notification is only stored, and the service's foreground state
      // waits for a later call made after binding.
      LocalBinder localBinder = this.binder;
      if (localBinder != null) {
         // Code 1 removes the service from the foreground. Every other code, matched or not,
         // promotes it with whatever helper.notification now holds.
         if (code == 1) {
            localBinder.service.stopForeground(1);
            return;
         }
          // On API 34 and up, the record-audio app op is checked first. If it is allowed, or
          // AppOpsManager is unavailable, the service is started and promoted with foreground type
          // 128. Otherwise it is started as a plain service and not promoted.
          boolean supportsMicForeground = Build.VERSION.SDK_INT >= 34;
          Context ctx = this.context;
          if (supportsMicForeground) {
             PermissionRequest microphonePermission = AppPermissions.RECORD_AUDIO;
             AppOpsManager appOps = (AppOpsManager)ctx.getSystemService("appops");
             if (appOps == null || appOps.unsafeCheckOpNoThrow("android:record_audio", ctx.getApplicationInfo().uid, ctx.getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                 // startForeground follows immediately, which meets the requirement that a service
                 // started through startForegroundService promote itself.
                 ctx.startForegroundService(new Intent(ctx, SoundAmplifierService.class));
                 this.binder.service.startForeground(helper.getNotificationId(), helper.notification, 128);
                 return;
             }
              ctx.startService(new Intent(ctx, SoundAmplifierService.class));
          } else {
              // Below API 34 the service is always promoted, with no foreground type argument.
              ctx.startForegroundService(new Intent(ctx, SoundAmplifierService.class));
              this.binder.service.startForeground(helper.getNotificationId(), helper.notification);
          }
      }
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      DebugLog.log(AmplifierServiceConnection.TAG, "onServiceConnected: " + name + " for service: " + binder);
      LocalBinder localBinder = (LocalBinder) binder;
      this.service = localBinder.service;
      this.connected = true;
      this.service.controller = this;
      this.binder = localBinder;
   }
}
