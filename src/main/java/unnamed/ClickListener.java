package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.google.android.accessibility.soundamplifier.ui.modeswitcher.ModeSwitcherLayout;
import com.google.android.accessibility.soundamplifier.ui.onboarding.ConversationModeOnboardingActivity;

/**
 * One click listener class shared by many views; the kind selects what a click on the view does.
 * 5 to 8: the status header's start, options, stop and settings buttons; 9 and 10: the
 * instructions popup's options; 11: the conversation row; 12: the adjust-each-ear button; 13: the
 * conversation mode's camera button; 14 to 17: the mode chips off, phone mic, headset mic and
 * device media.
 */
public final class ClickListener implements View.OnClickListener {
  private final Object target;
  private final int kind;

  public ClickListener(Object target, int kind) {
    this.target = target;
    this.kind = kind;
  }

  public ClickListener(Object target, int kind, byte[] marker) {
    this(target, kind);
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 5:
        ((AmplifierStatusView) target).onResume();
        return;
      case 6: {
        // The header's options button (shown while a voice is being learned) opens the options
        // popup under it.
        AmplifierStatusView statusView = (AmplifierStatusView) target;
        if (statusView.optionsPopup == null) {
          statusView.optionsPopup = new DimPopupWindow(statusView.activity);
        }
        statusView.optionsPopup.showAsDropDown(view, 0, 0);
        return;
      }
      case 7:
        // The header's stop button leaves conversation mode for the microphone.
        ((AmplifierStatusView) target).viewModel.setCharacterState(CharacterState.ON_MICROPHONE);
        return;
      case 8: {
        // The header's settings button opens the app's system settings, where the microphone
        // permission is granted.
        Context context = ((AmplifierStatusView) target).context;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(1350565888);
        context.startActivity(intent);
        return;
      }
      case 9:
        ((DimPopupWindow) target).dismiss();
        return;
      case 10: {
        // The instructions popup's second option opens the full conversation-mode page.
        Context context = (Context) target;
        Intent intent = new Intent(context, ConversationModeOnboardingActivity.class);
        intent.addFlags(1350696960);
        context.startActivity(intent);
        return;
      }
      case 11:
        ((AudioSettingsView) target).ensureLandingCompleted();
        return;
      case 12: {
        AudioSettingsViewModel viewModel = ((AudioSettingsView) target).viewModel;
        viewModel.setAdjustIndependently(!((Boolean) viewModel.adjustIndependently.getValue()));
        return;
      }
      case 13: {
        // The conversation-mode action button switches between the back and the front camera.
        L2LController controller = (L2LController) target;
        AudioSettingsViewModel viewModel = controller.viewModel;
        viewModel.setLookingToListen(!Boolean.TRUE.equals(viewModel.listenEnabled.getValue()));
        controller.start();
        return;
      }
      case 14:
      case 15:
      case 16:
      case 17: {
        // Chip numbers follow ModeSwitcherLayout.scrollToMode: 1 off, 2 phone mic, 3 headset mic,
        // 4 device media.
        int chip = kind - 13;
        ModeSwitcherLayout layout = (ModeSwitcherLayout) target;
        layout.scrollToMode(chip);
        layout.notifyModeChanged(chip);
        return;
      }
      default:
        return;
    }
  }
}
