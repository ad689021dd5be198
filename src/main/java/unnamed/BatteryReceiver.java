/*
 * Shows a low-battery notification while the device is discharging and below 30 percent, at most
 * once per 30 minutes. It cancels that notification when power is connected or the battery
 * recovers. Battery-changed and power-disconnected broadcasts both run the same check on the
 * intent extras, while power-connected cancels the notification at once. lastNotified is public
 * and is also written by ActionReceiver when the user dismisses the notification, so a dismissal
 * restarts the 30-minute wait too.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.android.accessibility.soundamplifier.R;

import java.time.Duration;
import java.time.Instant;

public final class BatteryReceiver extends BroadcastReceiver {

  public final Context context;
  public final NotificationHelper controller;
  /**
   * Time of the last low-battery notification or its dismissal. It starts at EPOCH, so the first
   * low reading notifies at once.
   */
  public Instant lastNotified;
  public boolean registered;
  /**
   * Minimum gap between two low-battery notifications.
   */
  static final Duration notificationInterval;

  static {
    notificationInterval = Duration.ofMinutes(30L);
  }

  public BatteryReceiver(Context context, NotificationHelper controller) {
    this.lastNotified = Instant.EPOCH;
    this.context = context;
    this.controller = controller;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action != null) {
      boolean isCharging;
      switch (action.hashCode()) {
        case -1886648615:
          if (!action.equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
            return;
          }
          break;
        case -1538406691:
          if (!action.equals("android.intent.action.BATTERY_CHANGED")) {
            return;
          }
          break;
        case 1019184907:
          if (!action.equals("android.intent.action.ACTION_POWER_CONNECTED")) {
            return;
          }
          controller.cancelNotification();
          return;
        default:
          return;
      }

      // Status values 2 and 5 are BatteryManager's CHARGING and FULL, and both count as charging.
      // A missing extra defaults to 1 (unknown), which counts as not charging.
      int status = intent.getIntExtra("status", 1);
      if (status != 2 && status != 5) {
        isCharging = false;
      } else {
        isCharging = true;
      }

      int scale = intent.getIntExtra("scale", 100);
      int level = intent.getIntExtra("level", 0);
      boolean isLowBattery;
      // The percentage is level/scale rounded: level 29 of scale 100 gives 29, which is low, and
      // level 59 of scale 200 gives 29.5, which rounds to 30 and is not low. A scale of 0 or less
      // counts as low. If the extras are absent, the defaults give 0 of 100, which is low.
      if (scale > 0 && Math.round(100.0f * ((float) level / scale)) >= 30) {
        isLowBattery = false;
      } else {
        isLowBattery = true;
      }

      Instant timeSinceLastNotification = Instant.now();
      Duration q = Duration.between(lastNotified, timeSinceLastNotification);
      boolean notificationIntervalExceeded;
      // The interval counts as exceeded once at least 30 minutes have passed since lastNotified.
      if (q.compareTo(notificationInterval) >= 0) {
        notificationIntervalExceeded = true;
      } else {
        notificationIntervalExceeded = false;
      }

      if (!isCharging && isLowBattery) {
        if (notificationIntervalExceeded) {
          Context context2 = controller.context;
          String title = context2.getString(R.string.sound_notifications_low_battery_title);
          String text = context2.getString(R.string.sound_notifications_low_battery_message);
          int color = context2.getColor(R.color.quantum_googblue500);

          PendingIntent contentIntent = NotificationHelper.createContentIntent(context2);
          String channelName = "SOUND_NOTIFICATIONS_LOW_BATTERY_CHANNEL";
          NotificationCompat.Builder notificationBuilder = ApiCompatHelper.buildNotification(context2, title, text, color, contentIntent, channelName);

          // Swiping the notification away fires the dismiss action that ActionReceiver handles,
          // and that handler records the dismissal time.
          PendingIntent deleteIntent = NotificationHelper.createBroadcastIntent(context2, "com.google.android.accessibility.soundamplifier.action_dismiss_low_battery_notification");
          notificationBuilder.setDeleteIntent(deleteIntent);

          // A null sound and the vibration pattern {0} keep the notification silent and without
          // vibration.
          notificationBuilder.setSound(null);
          notificationBuilder.setVibrate(new long[]{0});
          Notification notification = notificationBuilder.build();

          NotificationManager notificationManager = (NotificationManager) context2.getSystemService("notification");
          notificationManager.notify(24603, notification);

          // Restarts the 30-minute wait from this notification.
          lastNotified = Instant.now();
        }
        return;
      }
      // When the device is charging or at 30 percent or more, any shown notification is cancelled.
      controller.cancelNotification();
    }
  }
}
