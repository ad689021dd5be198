/*
 * Handles notification action broadcasts for the amplifier controller. The controller is held only
 * weakly, so once it has been collected every action is ignored. Each action string is matched by
 * switching on its hash code and then confirming with equals, because different strings can share
 * a hash. The two play actions first ask canStartAmplifier, then update the notification, switch
 * the mode and save the settings. Pause, stop and dismiss act without that check.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.time.Instant;

import java.lang.ref.WeakReference;

public final class ActionReceiver extends BroadcastReceiver {

    /**
     * Weak reference to the controller. After it is cleared, onReceive does nothing.
     */
    private final WeakReference ownerRef;

    public ActionReceiver(AmplifierController2 controller) {
        ownerRef = new WeakReference(controller);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        int i = AmplifierController2.logLevel;
        AmplifierController2 controller = (AmplifierController2) ownerRef.get();

        if (controller != null) {
            switch (action.hashCode()) {
                case -1983078979:
                    // Play media is refused when canStartAmplifier returns false, so in that case
                    // neither the notification nor the mode changes.
                    if (!action.equals("com.google.android.accessibility.soundamplifier.action_play_media") || !controller.canStartAmplifier()) {
                        return;
                    }
                    controller.updateNotification(6);
                    controller.setMode(CharacterState.ON_DEVICE_MEDIA);
                    controller.viewModel.saveSettings();
                    return;

                case -1254168159:
                    if (!action.equals("com.google.android.accessibility.soundamplifier.action_dismiss_low_battery_notification")) {
                        return;
                    }
                    // Records the dismissal time in batteryReceiver.lastNotified.
                    controller.batteryReceiver.lastNotified = Instant.now();
                    return;

                case 263002322:
                    if (action.equals("com.google.android.accessibility.soundamplifier.action_pause")) {
                        // Pause picks notification variant 3 when the current mode is
                        // ON_DEVICE_MEDIA and 2 otherwise. The mode has to be read here, before
                        // setMode changes it to DEFAULT_OFF.
                        controller.updateNotification(controller.mode == CharacterState.ON_DEVICE_MEDIA
                                ? 3 : 2);

                        controller.setMode(CharacterState.DEFAULT_OFF);
                        controller.viewModel.saveSettings();
                    }

                    return;

                case 424233382:
                    if (action.equals("com.google.android.accessibility.soundamplifier.action_stop")) {
                        controller.updateNotification(5);
                        controller.setMode(CharacterState.ON_MICROPHONE);
                        // Logs the toggle from the notification instead of saving the settings.
                        controller.usageLogger.logNotificationToggle();
                    }
                    return;

                case 1687320160:
                    if (!action.equals("com.google.android.accessibility.soundamplifier.action_play_mic") || !controller.canStartAmplifier()) {
                        return;
                    }
                    controller.updateNotification(5);
                    controller.setMode(CharacterState.ON_MICROPHONE);
                    controller.viewModel.saveSettings();
                    return;

                case 1804033638:
                    if (!action.equals("com.google.android.accessibility.soundamplifier.action_dismiss")) {
                        return;
                    }

                    // Dismiss ends the service's foreground state through the binder. The flag
                    // value 1 is STOP_FOREGROUND_REMOVE, which also removes the notification.
                    controller.binder.service.stopForeground(1);
                    return;

                // Any action not listed above is ignored.
                default:
                    return;
            }
        }
    }
}
