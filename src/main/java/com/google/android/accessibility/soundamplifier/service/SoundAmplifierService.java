/*
 * Android service that, when bound, hands two listeners to the amplifier and returns a local
 * binder for clients in the same process. The amplifier field must already hold a SoundAmpManager
 * before onBind runs, because it is cast to that type there and again in onDestroy. Each
 * registration is set on the manager and also sent to it as an enqueued command. Removing the task
 * finishes the amplifier and stops the service, and destroying the service sends the manager one
 * more command.
 */
package com.google.android.accessibility.soundamplifier.service;

import android.content.Intent;
import android.os.IBinder;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;

import unnamed.CharacterState;
import unnamed.CommandBuilder;
import unnamed.InjectableAmplifierService;
import unnamed.AmplifierEventListener;
import unnamed.LocalBinder;
import unnamed.PlayerListener;
import unnamed.SoundAmpManager;
import unnamed.StateForwarder;
import unnamed.StatusListener;
import unnamed.WeakListenerForwarder;
import unnamed.PlayerCallback;
import unnamed.PlaybackActionHandler;
import unnamed.AmplifierController2;

/** Sound amplifier service. */
public class SoundAmplifierService extends InjectableAmplifierService {
    public StatusListener amplifier;
    public CharacterState mode;
    public AmplifierController2 controller;
    private final PlayerListener clientCallback = new AmplifierEventListener(this);
    private final PlayerCallback stateListener = new PlaybackActionHandler(this);
    private final LocalBinder binder = new LocalBinder(this);

    // START Service lifecycle.

    /**
     * Registers the service's listeners with the amplifier and returns the local binder.
     *
     * @param intent Intent.
     * @return binder.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        super.onBind(intent);
        StatusListener statusListener = amplifier;
        // The manager holds the client callback only weakly, so the final field in this service is
        // what keeps that callback alive while the service exists.
        WeakReference weakReference = new WeakReference(clientCallback);
        SoundAmpManager soundAmpManager = (SoundAmpManager) statusListener;
        soundAmpManager.activityRef = weakReference;
        soundAmpManager.phoneCallListener = new StateForwarder(soundAmpManager);
        // The forwarder is stored on the manager and also carried in the enqueued command.
        CommandBuilder builder = new CommandBuilder(12);
        builder.phoneCallListener = soundAmpManager.phoneCallListener;
        soundAmpManager.enqueue(builder);
        SoundAmpManager soundAmpManager2 = (SoundAmpManager) amplifier;
        ScheduledExecutorService scheduledExecutorService = soundAmpManager2.executor;
        // The state listener is wrapped together with the manager's own executor and stored as its
        // focus listener.
        soundAmpManager2.focusListener = new WeakListenerForwarder(stateListener,
                scheduledExecutorService);
        CommandBuilder builder2 = new CommandBuilder(8);
        builder2.listener = soundAmpManager2.focusListener;
        soundAmpManager2.enqueue(builder2);
        return binder;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((SoundAmpManager) amplifier).sendCommand(3);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent reaches onStartCommand when the system restarts a sticky service; such a
        // restart stops itself and returns START_NOT_STICKY (2), while any normal start returns
        // START_STICKY (1).
        if (intent == null) {
            stopSelf(startId);
            return 2;
        }
        return 1;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // The amplifier is finished before the service leaves the foreground, with its
        // notification removed, and stops itself.
        amplifier.onFinished();
        stopForeground(true);
        stopSelf();
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        return super.onUnbind(intent);
    }
}
