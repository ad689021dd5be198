/*
 * Relays effect-list changes from the amplifier to the controller's view-model on the main thread.
 * It reaches the view-model through service.controller, which the controller sets in
 * onServiceConnected. Both the controller and its viewModel must therefore exist by the time a
 * posted update runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;

/**
 * Only onEffectsChanged does any work; the other callbacks are empty.
 */
public final class AmplifierEventListener implements PlayerListener {
    final SoundAmplifierService service;
    /** Calls arrive on the manager's executor; the view-model's LiveData is written here. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AmplifierEventListener(SoundAmplifierService service) {
        this.service = service;
    }

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onStopped() {
    }

    @Override
    public final void onAudioRouteChanged(AudioRoute route) {
    }

    @Override
    public final void onEffectsChanged(EffectList effectList) {
        mainHandler.post(() -> showEffects(effectList));
    }

    /**
     * setValue runs once per effect in list order, so lastIndex ends up holding the last effect.
     * An empty list leaves lastIndex unchanged.
     */
    private void showEffects(EffectList effectList) {
        for (AmplifierEffect effect : (Iterable<AmplifierEffect>) effectList.effects) {
            service.controller.viewModel.lastIndex.setValue(effect);
        }
    }

    @Override
    public final void onReleased() {
    }
}
