package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.accessibility.soundamplifier.ui.modeswitcher.ModeSwitcherLayout;
import com.google.android.accessibility.soundamplifier.ui.onboarding.ConversationModeOnboardingActivity;

/**
 * One click listener class shared by many views; the kind selects what a click on the view does.
 * 5: the status header's start button; 9 and 10: the instructions popup's options; 11: the
 * conversation row; 12: the adjust-each-ear button; 14 to 17: the mode chips off, phone mic,
 * headset mic and device media.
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
