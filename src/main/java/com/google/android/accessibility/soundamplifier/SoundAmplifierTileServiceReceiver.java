/*
 * Handles locale-change broadcasts by asking the system to start listening to the sound amplifier
 * quick settings tile, and ignores any other action. On Android 13 and later the request is made
 * only when the receiving user is in the foreground, and otherwise a warning is logged. Earlier
 * releases request without that check.
 */
package com.google.android.accessibility.soundamplifier;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.UserManager;
import android.service.quicksettings.TileService;

import com.google.common.flogger.GoogleLogger;

/**
 * We set a static BroadcastReceiver to tell the system to update the QS tile when language setting
 * changes
 */
public class SoundAmplifierTileServiceReceiver extends BroadcastReceiver {

    private static final GoogleLogger logger =
            GoogleLogger.forInjectedClassName("com/google/android/accessibility/soundamplifier/SoundAmplifierTileServiceReceiver");

    /**
     * Fetched lazily on the first qualifying broadcast, then reused if this instance receives
     * another.
     */
    private UserManager userManagerHelper;

    /**
     * Makes the system deliver a start-listening callback to the tile service named here.
     */
    private static void requestListeningState(Context context) {
        TileService.requestListeningState(
                context, new ComponentName(context, SoundAmplifierTileService.class));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            // UserManager.isUserForeground exists only from API 33, so older releases skip the
            // user check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (userManagerHelper == null) {
                    userManagerHelper = context.getSystemService(UserManager.class);
                }
                if (userManagerHelper.isUserForeground()) {
                    requestListeningState(context);
                } else {
                    logger.atWarning()
                            .withInjectedLogSite(
                                    "com/google/android/accessibility/soundamplifier/SoundAmplifierTileServiceReceiver",
                                    "onReceive",
                                    38,
                                    "SoundAmplifierTileServiceReceiver.java")
                            .log("Error requesting listening to tile changes on none current user");
                }
            } else {
                requestListeningState(context);
            }
        }
    }
}
