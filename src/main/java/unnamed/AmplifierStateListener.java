/*
 * Maps amplifier state callbacks from the service onto its AmplifierController; the service's
 * amplifierHost must be one.
 */
package unnamed;

import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;

/** 放大器状态变化时更新控制器的回调。 */
public final class AmplifierStateListener implements AmplifierStateCallback {
    @Override
    public final void activateMicrophone() {
        AmplifierController amplifierHost = (AmplifierController) ((SoundAmplifierService) service).amplifierHost;
        // Status 5 is set before the mode switches to ON_MICROPHONE.
        amplifierHost.updateStatus(5);
        amplifierHost.setMode(AmplifierMode.ON_MICROPHONE);
    }

    @Override
    public final void deactivateAmplifier() {
        AmplifierHost host = ((SoundAmplifierService) service).amplifierHost;
        AmplifierController amplifierHost = (AmplifierController) host;
        // Ordinals 1 and 3 go to status 4 and DEFAULT_OFF. Ordinal 2 only pushes DEFAULT_STOP to
        // the stop status and keeps the mode. Other ordinals do nothing.
        switch (amplifierHost.mode.ordinal()) {
            case 1:
            case 3:
                amplifierHost.updateStatus(4);
                amplifierHost.setMode(AmplifierMode.DEFAULT_OFF);
                break;
            case 2:
                PlaybackMode mode = PlaybackMode.DEFAULT_STOP;
                amplifierHost.viewModel.stopStatus.update(mode);
        }
    }

    public AmplifierStateListener(SoundAmplifierService service) {
        this.service = service;
    }

    final SoundAmplifierService service;
}
