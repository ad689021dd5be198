/*
 * Application subclass that records startup timing and sets up process-wide services once, when
 * the app process starts. The static block marks class load for startup measurement. onCreate then
 * marks app creation, initializes Primes collection before starting its monitors, and finally sets
 * up the logger and the screen reader manager.
 */
package com.google.android.accessibility.soundamplifier.application;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.view.accessibility.AccessibilityManager;

import com.google.android.accessibility.soundamplifier.logging.SoundAmplifierLogger;
import com.google.android.accessibility.soundamplifier.manager.ScreenReaderManager;
import com.google.android.accessibility.soundamplifier.primes.PrimesCollectionInitiator;
import com.google.android.libraries.performance.primes.metrics.startup.StartupMeasure;

/**
 * SoundAmplifierApplication which will trigger initialize.
 */
public class SoundAmplifierApplication extends Application {
    private final static String TAG = "SoundAmplifierApplication";

    static {
        // Runs when the class is loaded, before onCreate, so this is the earliest startup mark
        // available.
        StartupMeasure.get().onAppClassLoaded();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        StartupMeasure.get().onAppCreate(this);

        // Initialization has to come before startPrimesMonitors.
        initializePrimes();
        startPrimesMonitors();

        initializeSoundAmplifierLogger();
        initializeScreenReaderManager();
    }

    private void initializeSoundAmplifierLogger() {
        SoundAmplifierLogger.initInstance(getApplicationContext());
    }

    private void initializeScreenReaderManager() {
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Gets the accessibility system service and passes this application along with it.
        ScreenReaderManager.getInstance().initialize(accessibilityManager, this);
    }

    private void initializePrimes() {
        PrimesCollectionInitiator.getInstance().initializeIfNecessary(this);
    }

    private static void startPrimesMonitors() {
        PrimesCollectionInitiator.getInstance().startMonitors();
    }

    /**
     * The thread policy detects every violation and only logs it. The VM policy logs each
     * violation and then kills the process.
     */
    private static void enableStrictMode() {
        final StrictMode.ThreadPolicy tp =
                new StrictMode.ThreadPolicy.Builder()
                        .detectAll()
                        .penaltyLog()
                        .build();
        StrictMode.setThreadPolicy(tp);
        final StrictMode.VmPolicy vp =
                new StrictMode.VmPolicy.Builder().detectAll().penaltyDeath().penaltyLog().build();
        StrictMode.setVmPolicy(vp);
    }
}
