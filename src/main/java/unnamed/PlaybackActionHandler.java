/*
 * Handles player callbacks from the amplifier by updating the controller on the main thread. When
 * input becomes available, it shows the microphone notice and switches to ON_MICROPHONE. When
 * playback stops, it either resets the view-model's play state or shows the stopped notice and
 * turns the amplifier off, depending on the current mode.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;

public final class PlaybackActionHandler implements PlayerCallback {
    final SoundAmplifierService service;
    /** Calls arrive on the manager's executor; the view-model's LiveData is written here. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PlaybackActionHandler(SoundAmplifierService service) {
        this.service = service;
    }

    @Override
    public final void onInputAvailable() {
        mainHandler.post(this::resumeOnMainThread);
    }

    private void resumeOnMainThread() {
        AmplifierController2 controller = this.service.controller;
        // Code 5 builds the microphone notice with a Pause button and promotes the service before
        // setMode switches the amplifier.
        controller.updateNotification(5);
        controller.setMode(CharacterState.ON_MICROPHONE);
    }

    @Override
    public final void onStopped() {
        mainHandler.post(this::stopOnMainThread);
    }

    private void stopOnMainThread() {
        AmplifierController2 controller = this.service.controller;
        // Ordinals 1 and 3 lead to the stopped notice (code 4) and DEFAULT_OFF. Ordinal 2 only
        // sets playState to DEFAULT_STOP and keeps the mode. Any other ordinal, including 0, does
        // nothing.
        int ordinal = controller.mode.ordinal();
        if (ordinal != 1) {
            if (ordinal == 2) {
                controller.viewModel.playState.setValue(PlaybackLoopMode.DEFAULT_STOP);
                return;
            }
            if (ordinal != 3) {
                return;
            }
        }
        controller.updateNotification(4);
        controller.setMode(CharacterState.DEFAULT_OFF);
    }
}
