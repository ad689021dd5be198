/*
 * Applies the mode fixed at construction to a ModeSwitcher passed as the consumer's argument. Mode
 * 1 switches the app off unconditionally. Modes 2 and 3 set the phone or headset sound source,
 * enter the microphone state and update the layout. Every other mode selects device media. Apart
 * from mode 1, nothing happens unless the switcher reports the mode available.
 */
package unnamed;

import com.google.android.accessibility.soundamplifier.ui.modeswitcher.ModeSwitcher;

import java.util.function.Consumer;

public final class ModeSwitchConsumer implements Consumer
{
    public final int mode;

    public ModeSwitchConsumer(int mode)
    {
        this.mode = mode;
    }

    @Override
    public final void accept(Object target)
    {
        ModeSwitcher modeSwitcher = (ModeSwitcher)target;
        // Switching on mode - 1 maps mode 1 to case 0, mode 2 to case 1 and mode 3 to case 2; mode
        // 0, 4 or higher falls into default.
        switch (mode - 1)
        {
            case 1:
                if (modeSwitcher.isModeAvailable(mode))
                {
                    modeSwitcher.viewModel.setSoundSource(SoundSource.DEFAULT_PHONE);
                    modeSwitcher.viewModel.setAppState(AppState.ON_MICROPHONE);
                    modeSwitcher.layout.setMode(2);
                }
                break;

            case 2:
                if (modeSwitcher.isModeAvailable(mode))
                {
                    modeSwitcher.viewModel.setSoundSource(SoundSource.HEADSET);
                    modeSwitcher.viewModel.setAppState(AppState.ON_MICROPHONE);
                    modeSwitcher.layout.setMode(3);
                }
                break;

            case 0:
                modeSwitcher.viewModel.setAppState(AppState.DEFAULT_OFF);
                break;

            default:
                if (modeSwitcher.isModeAvailable(mode))
                {
                    modeSwitcher.viewModel.setAppState(AppState.ON_DEVICE_MEDIA);
                }
        }
    }
}
