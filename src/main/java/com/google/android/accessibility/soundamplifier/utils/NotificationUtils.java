package com.google.android.accessibility.soundamplifier.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.common.collect.ImmutableList;

/** Builds and posts the readable version's notifications. */
public final class NotificationUtils {
  private NotificationUtils() {}

  /** Removes every notification of the app. */
  public static void cancelAllNotification(Context context) {
    NotificationManagerCompat.from(context).cancelAll();
  }

  /**
   * A quiet, ongoing notification on a low-importance channel, which is created (or renamed) here.
   */
  public static NotificationCompat.Builder getBasicBuilder(
      Context context,
      String title,
      String message,
      int smallIconResId,
      String channelId,
      String channelName) {
    createChannel(context, channelId, channelName, NotificationManager.IMPORTANCE_LOW);
    return createBuilder(context, title, message, smallIconResId, channelId)
        .setPriority(NotificationCompat.PRIORITY_LOW);
  }

  /** The same notification on a high-importance channel, so it shows as heads-up. */
  public static NotificationCompat.Builder getHeadsUpBuilder(
      Context context,
      String title,
      String message,
      int smallIconResId,
      String channelId,
      String channelName) {
    createChannel(context, channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
    return createBuilder(context, title, message, smallIconResId, channelId)
        .setPriority(NotificationCompat.PRIORITY_HIGH);
  }

  /**
   * Adds the actions in order. The compact-view indexes are for a media-style notification, which
   * needs androidx.media (not part of this build); without it the collapsed notification keeps the
   * first actions, and the callers' index lists name the first action only.
   */
  public static NotificationCompat.Builder addActions(
      NotificationCompat.Builder builder,
      ImmutableList<NotificationCompat.Action> actions,
      ImmutableList<Integer> actionIndexesInCompactView) {
    for (NotificationCompat.Action action : actions) {
      builder.addAction(action);
    }
    return builder;
  }

  /** Posts the notification under the id. */
  public static void showNotification(Context context, int id, Notification notification) {
    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.notify(id, notification);
  }

  private static void createChannel(
      Context context, String channelId, String channelName, int importance) {
    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.createNotificationChannel(
        new NotificationChannel(channelId, channelName, importance));
  }

  private static NotificationCompat.Builder createBuilder(
      Context context, String title, String message, int smallIconResId, String channelId) {
    return new NotificationCompat.Builder(context, channelId)
        .setSmallIcon(smallIconResId)
        .setContentTitle(title)
        .setContentText(message)
        .setOngoing(true)
        .setShowWhen(false)
        .setOnlyAlertOnce(true)
        .setCategory(NotificationCompat.CATEGORY_SERVICE)
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
  }
}
