/*
 * Keeps a service's foreground notification in step with the amplifier's activation setting. The
 * constructor builds a paused notification without posting it and subscribes to the
 * AUDIO_SETTING_DATA preferences. When ACTIVATE_STATUS or USE_MEDIA_ON_PHONE changes,
 * updateNotification builds either an active notification with a pause button or a paused one with
 * a play button, posts it as the foreground notification, and sends a screen reader message. Flags
 * set from outside choose the channel, the notification ID and the paused message for the next
 * build. stopSelf unsubscribes and removes all notifications.
 */
package com.google.android.accessibility.soundamplifier.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import android.util.Log;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioManagerCompact;
import com.google.android.accessibility.soundamplifier.common.IntentConstants;
import com.google.android.accessibility.soundamplifier.data.SharedPreferenceHelper;
import com.google.android.accessibility.soundamplifier.manager.ScreenReaderManager;
import com.google.android.accessibility.soundamplifier.utils.AppUtils;
import com.google.android.accessibility.soundamplifier.utils.ExceptionUtils;
import com.google.android.accessibility.soundamplifier.utils.LogUtils;
import com.google.android.accessibility.soundamplifier.utils.NotificationUtils;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

/** Controls the sound amplifier foreground notifications. */
public class ForegroundNotificationController {
  private static final String TAG = "ForegroundNotificationController";
  /**
   * Used when heads-up status is off. The next ID is used when it is on, and
   * showForegroundNotification picks between them.
   */
  private static final int NOTIFICATION_ID = 24601;
  private static final int HEADS_UP_NOTIFICATION_ID = 24602;
  private static final String NOTIFICATION_CHANNEL_ID =
      "SOUNDAMPLIFIER_NOTIFICATION_CHANNEL";
  private static final String HEADS_UP_NOTIFICATION_CHANNEL_ID =
      "HEADS_UP_SOUNDAMPLIFIER_NOTIFICATION_CHANNEL";
  private final Service service;
  /**
   * Starts as true, so notifications use the heads-up channel and ID until setHeadsUpStatus(false)
   * is called. It is read on every build and every post.
   */
  private boolean isHeadsUpStatus = true;
  /**
   * Only changes the paused message. updateNotification resets it to false whenever activation is
   * on, so a later paused notification shows the plain message unless the flag is set again.
   */
  private boolean isAudioFocusLossState = false;
  private Notification currentNotification;

  private AudioManagerCompact audioManagerCompact;

  private SharedPreferences activityListeningSp;

  /**
   * Kept in a field because SharedPreferences holds registered listeners weakly. A listener with
   * no other reference could be collected and stop receiving changes.
   */
  private final SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeObserver =
      (sharedPreferences, key) -> {
        // Changes to any other key are ignored.
        if ("ACTIVATE_STATUS".equals(key) || "USE_MEDIA_ON_PHONE".equals(key)) {
          updateNotification();
        }
      };

  /** Creates the controller and its initial notification. */
  public ForegroundNotificationController(Service service) {
    LogUtils.d(TAG, "ForegroundNotificationController started");
    this.service = Preconditions.checkNotNull(service);
    // Built but not posted. Nothing is shown until the first relevant preference change calls
    // updateNotification.
    currentNotification = getPlayActionNotification(service.getApplicationContext());
    // Need to update the notification if the activation settings change.
    registerSharedPreferenceObserver();
  }

  public void setHeadsUpStatus(boolean isHeadsUp) {
    isHeadsUpStatus = isHeadsUp;
  }

  public void setAudioFocusLossState(boolean audioFocusLoss) {
    isAudioFocusLossState = audioFocusLoss;
  }

  public void stopSelf() {
    LogUtils.d(TAG, "ForegroundNotificationController stopSelf");
    // Unregistering before hiding keeps a later preference change from posting the notification
    // again after it is removed.
    unregisterSharedPreferenceObserver();
    hideNotification();
    NotificationUtils.cancelAllNotification(service.getApplicationContext());
  }

  private void updateNotification() {
    Context context = service.getApplicationContext();
    // Only a stored value of 1 counts as active. Any other value, including a missing key (default
    // 0), leads to the paused notification.
    boolean isListeningActivated =
        SharedPreferenceHelper.getInt(context, "ACTIVATE_STATUS", 0) == 1;
    if (isListeningActivated) {
      setAudioFocusLossState(false);
      showPauseActionNotification(context);
    } else {
      showPlayActionNotification(context);
    }
  }

  private void showPauseActionNotification(Context context) {
    showForegroundNotification(currentNotification = getPauseActionNotification(context));
    // Sends message 0 with a delay taken from getMessageDelayTime: 2000 when Bluetooth SCO output
    // is in use, otherwise 500.
    ScreenReaderManager.getInstance().sendScreenReaderMessage(0, getMessageDelayTime());
  }

  private void showPlayActionNotification(Context context) {
    showForegroundNotification(currentNotification = getPlayActionNotification(context));
    ScreenReaderManager.getInstance().sendScreenReaderMessage(1);
    // Runs after posting. STOP_FOREGROUND_DETACH ends the foreground state but leaves the paused
    // notification shown, detached from the service.
    ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_DETACH);
  }

  private void registerSharedPreferenceObserver() {
    activityListeningSp = service.getApplicationContext()
        .getSharedPreferences("AUDIO_SETTING_DATA", Context.MODE_PRIVATE);
    activityListeningSp.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeObserver);
  }

  private void unregisterSharedPreferenceObserver() {
    // Relies on the constructor having called registerSharedPreferenceObserver, which sets
    // activityListeningSp.
    activityListeningSp.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeObserver);
  }

  private static NotificationCompat.Builder createDefaultNotificationBuilder(
      Context context, String title, String message) {
    NotificationCompat.Builder notifBuilder = NotificationUtils.getBasicBuilder(context, title,
        message, R.drawable.ic_system_sound_amplifier_accessibility_24,
        NOTIFICATION_CHANNEL_ID, context.getString(R.string.general_notification_channel_name));
    return notifBuilder;
  }

  private static NotificationCompat.Builder createHeadsUpNotificationBuilder(Context context,
      String title, String message) {
    NotificationCompat.Builder headsUpBuilder = NotificationUtils.getHeadsUpBuilder(context, title,
        message, R.drawable.ic_system_sound_amplifier_accessibility_24,
        HEADS_UP_NOTIFICATION_CHANNEL_ID, context.getString(R.string.heads_up_notification_channel_name));
    return headsUpBuilder;
  }

  private NotificationCompat.Builder createNotificationBuilder(Context context,
      String title, String message) {
    NotificationCompat.Builder builder;
    // The channel is fixed when the builder is made. Changing isHeadsUpStatus affects only
    // notifications built afterwards.
    if (isHeadsUpStatus) {
      builder = createHeadsUpNotificationBuilder(context, title, message);
    } else {
      builder = createDefaultNotificationBuilder(context, title, message);
    }
    // Set the main UI as content intent.
    builder.setContentIntent(getSettingsPendingIntent(context));
    return builder;
  }

  private NotificationCompat.Builder createPlayActionNotificationBuilder(Context context) {
    // Initialize notification builder.
    NotificationCompat.Builder notifBuilder =
        createNotificationBuilder(
          context,
          context.getString(R.string.paused_notification_title),
          isAudioFocusLossState
              ? context.getString(R.string.paused_notification_lose_focus_message)
              : context.getString(R.string.paused_notification_message));

    // Add actions and set buttons.
    ImmutableList<NotificationCompat.Action> actions =
        (AppUtils.isPlatformAtLeastR()
            ? ImmutableList.of(getPlayAction(context))
            : ImmutableList.of(getPlayAction(context), getSettingsAction(context)));
    // Only index 0 shows in the compact view. That is the play action; on R and later it is the
    // only action, and on older platforms a settings action follows it.
    ImmutableList<Integer> actionIndexesInCompactView = ImmutableList.of(0);
    return NotificationUtils.addActions(notifBuilder, actions, actionIndexesInCompactView);
  }

  private NotificationCompat.Builder createPauseActionNotificationBuilder(Context context) {
    // Initialize notification builder.
    NotificationCompat.Builder notifBuilder =
        createNotificationBuilder(
          context,
          context.getString(R.string.active_notification_title),
          SharedPreferenceHelper.getBooleanOrFalse(context, "USE_MEDIA_ON_PHONE")
              ? context.getString(R.string.amplifying_sound_playing_on_my_phone)
              : context.getString(R.string.amplifying_sound_around_me));

    // Add actions and set buttons.
    ImmutableList<NotificationCompat.Action> actions =
        (AppUtils.isPlatformAtLeastR()
            ? ImmutableList.of(getPauseAction(context))
            : ImmutableList.of(getPauseAction(context), getSettingsAction(context)));
    // Same layout as the play notification: pause at index 0 is the only compact action, and
    // settings is added only below R.
    ImmutableList<Integer> actionIndexesInCompactView = ImmutableList.of(0);
    return NotificationUtils.addActions(notifBuilder, actions, actionIndexesInCompactView);
  }

  private static NotificationCompat.Action getPlayAction(Context context) {
    // Play and pause both use request code 0. Their PendingIntents still differ, because intent
    // matching compares the action string.
    Intent intent = new Intent("com.google.android.accessibility.soundamplifier.action_play");
    PendingIntent playIntent =
        PendingIntent.getBroadcast(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    return new NotificationCompat.Action(R.drawable.quantum_ic_play_arrow_vd_theme_24,
        context.getString(R.string.play_action), playIntent);
  }

  private static NotificationCompat.Action getPauseAction(Context context) {
    Intent intent = new Intent("com.google.android.accessibility.soundamplifier.action_pause");
    PendingIntent pauseIntent =
        PendingIntent.getBroadcast(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    return new NotificationCompat.Action(R.drawable.quantum_ic_pause_vd_theme_24,
        context.getString(R.string.pause_action), pauseIntent);
  }

  private static NotificationCompat.Action getSettingsAction(Context context) {
    return new NotificationCompat.Action(R.drawable.quantum_ic_settings_vd_theme_24,
        context.getString(R.string.settings_action), getSettingsPendingIntent(context));
  }

  /**
   * Shared by the content intent and the settings action. CLEAR_TOP with SINGLE_TOP brings back an
   * existing main UI instance instead of stacking a new one.
   */
  private static PendingIntent getSettingsPendingIntent(Context context) {
    Intent intent = new Intent();
    intent.setFlags(
      Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.setClassName(context.getPackageName(), IntentConstants.MAIN_UI_CLASS_NAME);
    return PendingIntent.getActivity(context, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  private Notification getPlayActionNotification(Context context) {
    NotificationCompat.Builder builder = createPlayActionNotificationBuilder(context);
    return builder.build();
  }

  private Notification getPauseActionNotification(Context context) {
    NotificationCompat.Builder builder = createPauseActionNotificationBuilder(context);
    return builder.build();
  }


  /**
   * Synchronized with hideNotification so a post and a removal do not interleave. Every
   * notification is cancelled first, so switching between the two IDs leaves no stale copy. If
   * startForeground throws, the same notification is posted as an ordinary one under the same ID.
   */
  private synchronized void showForegroundNotification(Notification notification) {
    LogUtils.d(TAG, "Notification service is foreground.");
    Context context = service.getApplicationContext();
    NotificationUtils.cancelAllNotification(context);
    try {
      service.startForeground(
        isHeadsUpStatus ? HEADS_UP_NOTIFICATION_ID : NOTIFICATION_ID, notification);
    } catch (Exception e) {
      // Fall back to a regular notification when the service cannot go foreground.
      Log.w(TAG,
          "A foreground service will be placed under the ongoing heading failed");
      NotificationUtils.showNotification(
          context, isHeadsUpStatus ? HEADS_UP_NOTIFICATION_ID : NOTIFICATION_ID, notification);
    }
  }

  public synchronized void hideNotification() {
    LogUtils.d(TAG, "Notification service stops foreground.");
    // Passing true removes the notification as the service leaves the foreground state.
    service.stopForeground(/* removeNotification= */ true);
  }

  private int getMessageDelayTime() {
    // Uses the longer 2000 delay when audio goes to Bluetooth SCO, otherwise 500. Only the
    // active-state message is delayed.
    return (getAudioManagerCompact().isBluetoothScoOutput()) ? 2000 : 500;
  }

  private AudioManagerCompact getAudioManagerCompact() {
    // Creates the audio manager wrapper on first use and reuses it afterwards.
    if (ExceptionUtils.checkNull(audioManagerCompact)) {
      audioManagerCompact =  new AudioManagerCompact(service.getApplicationContext());
    }
    return audioManagerCompact;
  }
}
