/*
 * Each constructor fixes what the fields hold. The tutorial form stores the dialog activity, the
 * view hosting the pager and the page list; the debug form stores the list adapter, a label and an
 * audio feature. onClick casts them by mode, so a mode that does not match the constructor used
 * fails with a ClassCastException. The tutorial path advances the pager, and on the last page it
 * sets the landing-page flag and cancels the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.L2LTutorialDialogActivity;

import java.util.List;

/**
 * Click handler of the tutorial's next button (mode 0) or of a button in the debug options
 * dialog's list (mode 1).
 */
public final class TutorialButtonListener implements View.OnClickListener {
    private final int mode;
    public final Object owner;
    public final Object payload;
    public final Object target;

    public TutorialButtonListener(L2LTutorialDialogActivity activity, View view, List pages, int mode) {
        this.mode = mode;
        this.owner = activity;
        this.target = view;
        this.payload = pages;
    }

    public TutorialButtonListener(ButtonListAdapter adapter, String label, AudioFeature feature, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.payload = label;
        this.target = feature;
    }

    @Override
    public final void onClick(View view) {
        if (mode != 0) {
            // A debug option: its label is shown, the feature goes to the amplifier while it is
            // connected, and the view-model keeps it as the last choice.
            ButtonListAdapter adapter = (ButtonListAdapter) owner;
            Toast.makeText(adapter.inflater.getContext(), (CharSequence) payload, Toast.LENGTH_SHORT).show();
            AudioSettingsViewModel viewModel = ((SoundAmplifierSettingActivity) adapter.listener.owner).viewModel;
            AmplifierController2 controller = viewModel.controller;
            // The command is queued only while connected, but lastTag and the list refresh happen
            // either way.
            if (controller.connected) {
                CommandBuilder command = new CommandBuilder(15);
                command.feature = (AudioFeature) target;
                ((SoundAmpManager) controller.service.amplifier).enqueue(command);
            }
            viewModel.lastTag.setValue(target);
            adapter.notifyDataSetChanged();
            return;
        }
        if (mode == 0) {
            View buttonHost = (View) target;
            ViewPager pager = (ViewPager) buttonHost.findViewById(R.id.view_pager);
            List pages = (List) payload;
            int current = pager.getCurrentItem();
            int last = pages.size() - 1;
            // With three pages, for example, current index 2 equals last and finishes, while index
            // 0 moves to 1.
            if (current == last) {
                L2LTutorialDialogActivity activity = (L2LTutorialDialogActivity) owner;
                // AmplifierStatusView.onResume and AudioSettingsView.ensureLandingCompleted check
                // this flag before they start listening.
                SoundSettingsPrefs.setBooleanSetting(activity, "LOOKING_TO_LISTEN_LANDING_PAGE_COMPLETED_SP_KEY", true);
                activity.userFeedback = true;
                L2LTutorialDialogActivity.dialog.cancel();
                return;
            }
            pager.setCurrentItem(current + 1);
        }
    }
}
