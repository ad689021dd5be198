/*
 * Turns the mode switcher's chips into view-model state and back. onModeSelected and
 * onDeviceAction gate each change: they refuse during LOOKING_TO_LISTEN, turn off and prompt when
 * no wired inputs are found, and prompt during a call. When permissions are missing, they request
 * them and store the wanted state in pendingState for MicPermissionListener. showState scrolls the
 * switcher to the chip for a state, and device add or remove callbacks toggle its hint. switcher
 * is set from outside and must be in place before showState runs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.accessibility.soundamplifier.ui.dialog.FailedMicRequestDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.UnplugDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.modeswitcher.ModeSwitcherLayout;

/** Manages the buttons for switching input modes. */
public final class ModeSwitcherController extends AudioDeviceCallback implements DefaultLifecycleObserver {
  public final LifecycleActivity activity;
  public final AudioSettingsViewModel viewModel;
  public final Context context;
  /**
   * Null until a layout is attached; the device callbacks check for that, but showState does not.
   */
  public ModeSwitcherLayout switcher;
  public final AudioRouteManager routeManager;
  /**
   * Read by MicPermissionListener once the permission request returns.
   */
  public CharacterState pendingState = CharacterState.DEFAULT_OFF;
  private final PermissionListener permissionListener = new MicPermissionListener(this);
  private final PermissionController permissionController;

  public ModeSwitcherController(
      LifecycleActivity activity,
      AudioSettingsViewModel viewModel,
      AudioRouteManager routeManager) {
    this.activity = activity;
    this.context = activity;
    this.viewModel = viewModel;
    this.routeManager = routeManager;
    activity.getLifecycle().addObserver(this);
    permissionController =
        new PermissionController(activity, permissionListener);
  }

  public final void showState(CharacterState state) {
    // In microphone mode the view model decides the chip, not the argument: chip 2 for the phone
    // microphone, otherwise chip 3.
    if (viewModel.isCharacterIn(new CharacterState[] {CharacterState.ON_MICROPHONE})) {
      if (viewModel.microphoneSource.getValue() == AudioRoute.DEFAULT_PHONE) {
        switcher.scrollToMode(2);
      } else {
        switcher.scrollToMode(3);
      }
      return;
    }

    int modeSwitcherButtonAudio;
    // Ordinal 0 maps to chip 1, ordinals 1 and 3 to chip 2, and ordinal 2 to chip 4; any other
    // ordinal throws.
    switch (state.ordinal()) {
      case 0:
        modeSwitcherButtonAudio = 1;
        break;
      case 1:
      case 3:
        modeSwitcherButtonAudio = 2;
        break;
      case 2:
        modeSwitcherButtonAudio = 4;
        break;
      default:
        throw new RuntimeException(null, null);
    }
    switcher.scrollToMode(modeSwitcherButtonAudio);
  }

  @Override
  public final void onCreate(LifecycleOwner owner) {}

  @Override
  public final void onDestroy(LifecycleOwner owner) {}

  @Override
  public final void onStop(LifecycleOwner owner) {}

  @Override
  public final void onStart(LifecycleOwner owner) {}

  @Override
  public final void onResume(LifecycleOwner owner) {}

  @Override
  public final void onPause(LifecycleOwner owner) {}

  /**
   * A chip click, with the chip numbers of showState: 1 off, 2 phone microphone, 3 headset
   * microphone, 4 device media. Turning off is always allowed; the others go through
   * onDeviceAction first.
   */
  public final void onModeSelected(int mode) {
    switch (mode) {
      case 1:
        viewModel.setCharacterState(CharacterState.DEFAULT_OFF);
        return;
      case 2:
      case 3:
        if (onDeviceAction(mode)) {
          viewModel.setMicrophoneSource(mode == 2 ? AudioRoute.DEFAULT_PHONE : AudioRoute.HEADSET);
          viewModel.setCharacterState(CharacterState.ON_MICROPHONE);
          return;
        }
        break;
      default:
        if (onDeviceAction(mode)) {
          viewModel.setCharacterState(CharacterState.ON_DEVICE_MEDIA);
          return;
        }
    }
    // A refused change leaves the chip of the state the view-model holds selected.
    showState((CharacterState) viewModel.characterState.getValue());
  }

  public final boolean onDeviceAction(int audioOption) {
    // The checks run in order and the first failure wins. A missing wired input is reported before
    // missing permissions, and missing permissions before an ongoing call.
    if (viewModel.isCharacterIn(new CharacterState[] {CharacterState.LOOKING_TO_LISTEN})) {
      return false;
    }

    if (!routeManager.hasWiredInputs()) {
      Intent promptReconnectDialog = new Intent(context, UnplugDialogActivity.class);
      promptReconnectDialog.addFlags(
          Intent.FLAG_ACTIVITY_NO_HISTORY
              | Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
              | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      context.startActivity(promptReconnectDialog);

      // Only this branch also turns the mode off; the others leave the state as it was.
      viewModel.setCharacterState(CharacterState.DEFAULT_OFF);
      return false;
    } else if (!permissionController.checkPermissions(context, AppPermissions.getRequiredPermissions())) {
      // The request completes later, so returning false makes onModeSelected reselect the current
      // chip until the listener applies pendingState.
      permissionController.requestPermissions(AppPermissions.getRequiredPermissions());

      // The microphone source is not stored, so after a grant the state becomes ON_MICROPHONE with
      // whatever source the view model already held.
      switch (audioOption - 1) {
        case 0:
          pendingState = CharacterState.DEFAULT_OFF;
          break;
        case 1:
        case 2:
          pendingState = CharacterState.ON_MICROPHONE;
          break;
        default:
          pendingState = CharacterState.ON_DEVICE_MEDIA;
      }
      return false;
    } else if (routeManager.isInCall()) {
      Intent promptNonOperableDialog = new Intent(context, FailedMicRequestDialogActivity.class);
      promptNonOperableDialog.addFlags(
          Intent.FLAG_ACTIVITY_NO_HISTORY
              | Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
              | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      context.startActivity(promptNonOperableDialog);

      return false;
    } else {
      return true;
    }
  }

  @Override
  public final void onAudioDevicesAdded(AudioDeviceInfo[] info) {
    if (switcher != null) {
      // The hint shows exactly while a wired or USB output is present, rechecked on every add or
      // remove.
      switcher.setHintVisible(routeManager.isWiredOrUsbOutput());
    }
  }

  @Override
  public final void onAudioDevicesRemoved(AudioDeviceInfo[] info) {
    if (switcher != null) {
      switcher.setHintVisible(routeManager.isWiredOrUsbOutput());
    }
  }
}
