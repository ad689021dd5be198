/*
 * Audio session listener that forwards each SessionSettings entry to the controller's view model
 * refresh signal when the state changes; start, stop, error and reset events do nothing.
 */
package unnamed;

import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;

public final class AmplifierCallbacks implements AudioSessionListener {
    @Override
    public final void onAudioStateChanged(RuleList sessionController) {
        // The rules are cast unchecked to SessionSettings, and the service's amplifierHost must be
        // an AmplifierController.
        for (SessionSettings s : (Iterable<SessionSettings>) sessionController.rules) {
                ((AmplifierController) service.amplifierHost).viewModel.refreshSignal.update(s);
        }
    }

    @Override
    public final void onStarted() {}

    @Override
    public final void onStopped() {}

    @Override
    public final void onError(OutputRoute errorType) {}

    @Override
    public final void onReset() {}

    public AmplifierCallbacks(SoundAmplifierService service) {
        this.service = service;
    }

    final SoundAmplifierService service;
}
