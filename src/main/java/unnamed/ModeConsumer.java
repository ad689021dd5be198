/*
 * Applies one mode-switcher code to a ModeSwitcherController, using its chip numbering: 1 off, 2
 * phone microphone, 3 headset microphone, anything else device media.
 */
package unnamed;

import com.google.android.accessibility.soundamplifier.ui.modeswitcher.ModeSwitcherLayout;

import java.util.function.Consumer;

/** Captures which changes the user should make to the mode switcher. */
public final class ModeConsumer implements Consumer<ModeSwitcherController> {
  public final int code;

  public ModeConsumer(int code) {
    this.code = code;
  }

  @Override
  public final void accept(ModeSwitcherController parent) {
    int defaultMode = ModeSwitcherLayout.DEFAULT_MODE;
    // Every code but 1 must first pass onDeviceAction, and a refusal changes nothing here. For
    // example, code 3 during a call returns false, so the source and state stay as they were.
    switch (code - 1) {
      case 0:
        parent.viewModel.setCharacterState(CharacterState.DEFAULT_OFF);
        break;
      case 1:
        if (parent.onDeviceAction(code)) {
          parent.viewModel.setMicrophoneSource(AudioRoute.DEFAULT_PHONE);
          parent.viewModel.setCharacterState(CharacterState.ON_MICROPHONE);
          parent.switcher.selectMode(2);
        }
        break;
      case 2:
        if (parent.onDeviceAction(code)) {
          parent.viewModel.setMicrophoneSource(AudioRoute.HEADSET);
          parent.viewModel.setCharacterState(CharacterState.ON_MICROPHONE);
          parent.switcher.selectMode(3);
        }
        break;
      default:
        if (parent.onDeviceAction(code)) {
          parent.viewModel.setCharacterState(CharacterState.ON_DEVICE_MEDIA);
        }
        break;
    }
  }
}
