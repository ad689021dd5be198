/*
 * Builds the amplifier's notifications and the PendingIntents behind their tap target and buttons.
 * The constructor creates three channels, and createBuilder picks the regular or heads-up channel
 * from headsUp. The two factory methods add either a Pause button or Play and Dismiss buttons
 * before building. Each button broadcasts an action to the app's own package, and tapping the
 * notice opens the settings activity. The controller stores the result in notification and passes
 * it to startForeground with the id from getNotificationId.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import com.google.android.accessibility.soundamplifier.R;

import com.google.common.collect.ImmutableList;

public final class NotificationHelper {
    /**
     * Last notification built for the foreground service. AmplifierController2.updateNotification
     * writes it and reads it back when promoting the service.
     */
    public Notification notification;

    public final Context context;
    /**
     * Selects both the channel and the notification id, so changing it between builds changes
     * which notice is posted.
     */
    public boolean headsUp = false;


    public NotificationHelper(Context context) {
        this.context = context;
        ApiCompatHelper.createSilentChannel(this.context, "SOUNDAMPLIFIER_NOTIFICATION_CHANNEL", this.context.getString(R.string.notification_channel_name), 3);
        ApiCompatHelper.createSilentChannel(this.context, "HEADS_UP_SOUNDAMPLIFIER_NOTIFICATION_CHANNEL", this.context.getString(R.string.notification_heads_up_channel_name), 4);
        ApiCompatHelper.createSilentChannel(this.context, "SOUND_NOTIFICATIONS_LOW_BATTERY_CHANNEL", this.context.getString(R.string.notification_low_battery_channel_name), 3);
    }

    public static PendingIntent createBroadcastIntent(Context context, String action) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call for the same action resolve to
        // one PendingIntent, refreshed in place. Setting the package keeps the broadcast inside
        // the app, where the controller's not-exported receiver picks it up.
        return PendingIntent.getBroadcast(context, 0, new Intent(action).setPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }

    public static PendingIntent createContentIntent(Context context) {
        // The target is explicit by class name. CLEAR_TOP with SINGLE_TOP makes a tap reuse an
        // existing settings activity instead of stacking a new one.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClassName(context.getPackageName(), "com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity");
        ClipData emptyClipData = Checks.EMPTY_CLIP_DATA;
        // No part of the intent is marked mutable, so the intent must be wrapped as immutable.
        Checks.checkArgument(true, "Cannot set any dangerous parts of intent to be mutable.");
        Checks.checkArgument(true, "Cannot use Intent.FILL_IN_ACTION unless the action is marked as mutable.");
        Checks.checkArgument(true, "Cannot use Intent.FILL_IN_DATA unless the data is marked as mutable.");
        Checks.checkArgument(true, "Cannot use Intent.FILL_IN_CATEGORIES unless the category is marked as mutable.");
        Checks.checkArgument(true, "Cannot use Intent.FILL_IN_CLIP_DATA unless the clip data is marked as mutable.");
        // Passes, because setClassName above set the component.
        Checks.checkArgument(intent.getComponent() != null, "Must set component on Intent.");
        if (Checks.hasFlags(0, 1)) {
            Checks.checkArgument(!Checks.hasFlags(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, PendingIntent.FLAG_IMMUTABLE),
                    "Cannot set mutability flags if PendingIntent.FLAG_IMMUTABLE is set.");
        } else {
            Checks.checkArgument(Checks.hasFlags(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, PendingIntent.FLAG_IMMUTABLE),
                    "Must set PendingIntent.FLAG_IMMUTABLE for SDK >= 23 if no parts of intent are mutable.");
        }
        // The PendingIntent wraps this copy, so any placeholder fields filled in below never touch
        // the original intent.
        Intent copy = new Intent(intent);
        if (!Checks.hasFlags(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, PendingIntent.FLAG_IMMUTABLE)) {
            if (copy.getPackage() == null) {
                copy.setPackage(copy.getComponent().getPackageName());
            }
            if (!Checks.hasFlags(0, 3) && copy.getAction() == null) {
                copy.setAction("");
            }
            if (!Checks.hasFlags(0, 9) && copy.getCategories() == null) {
                copy.addCategory("");
            }
            if (!Checks.hasFlags(0, 5) && copy.getData() == null) {
                copy.setDataAndType(Uri.EMPTY, "*/*");
            }
            if (!Checks.hasFlags(0, 17) && copy.getClipData() == null) {
                copy.setClipData(Checks.EMPTY_CLIP_DATA);
            }
        }
        return PendingIntent.getActivity(context, 0, copy,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public final int getNotificationId() {
        // Heads-up and regular notices use different ids, so startForeground posts them as
        // separate notifications.
        if (this.headsUp) {
            return 24602;
        }
        return 24601;
    }

    public final Notification createSimpleNotification(int titleId) {
        Context ctx = this.context;
        String title = ctx.getString(titleId);
        String message = ctx.getString(R.string.notification_open_message);
        NotificationCompat.Builder builder = this.createBuilder(title, message);
        ImmutableList list = ImmutableList.of(
                new NotificationCompat.Action(null, ctx.getString(R.string.notification_action_pause),
                        createBroadcastIntent(ctx, "com.google.android.accessibility.soundamplifier.action_pause")));
        ApiCompatHelper.addActions(builder, list);
        return builder.build();
    }

    public final Notification createActionNotification(int titleId, int messageId, String action) {
        Context ctx = this.context;
        String title = ctx.getString(titleId);
        String msg = ctx.getString(messageId);
        NotificationCompat.Builder builder = this.createBuilder(title, msg);
        // Play broadcasts the caller's action, such as action_play_mic or action_play_media from
        // the controller. Dismiss always broadcasts action_dismiss.
        ImmutableList list = ImmutableList.of(new NotificationCompat.Action(null, ctx.getString(R.string.notification_action_play), createBroadcastIntent(ctx, action)),
                new NotificationCompat.Action(null, ctx.getString(R.string.notification_action_dismiss), createBroadcastIntent(ctx, "com.google.android.accessibility.soundamplifier.action_dismiss")));
        ApiCompatHelper.addActions(builder, list);
        return builder.build();
    }

    public final NotificationCompat.Builder createBuilder(String title, String msg) {
        boolean useHeadsUp = this.headsUp;
        Context ctx = this.context;
        if (useHeadsUp) {
            // Heads-up notices use their own channel, priority 1 and the vibration pattern {0}.
            // Regular notices use priority 0. Both share the color and the settings content
            // intent.
            NotificationCompat.Builder builder = ApiCompatHelper.buildNotification(ctx, title, msg, ctx.getColor(R.color.quantum_googblue500), createContentIntent(ctx), "HEADS_UP_SOUNDAMPLIFIER_NOTIFICATION_CHANNEL");
            builder.setPriority(1);
            builder.setVibrate(new long[]{0});
            return builder;
        } else {
            NotificationCompat.Builder builder = ApiCompatHelper.buildNotification(ctx, title, msg, ctx.getColor(R.color.quantum_googblue500), createContentIntent(ctx), "SOUNDAMPLIFIER_NOTIFICATION_CHANNEL");
            builder.setPriority(0);
            return builder;
        }
    }

    /**
     * Cancels id 24603, which getNotificationId never returns, so the foreground notification
     * stays.
     */
    public final void cancelNotification() {
        ((NotificationManager)this.context.getSystemService("notification")).cancel(24603);
    }
}
