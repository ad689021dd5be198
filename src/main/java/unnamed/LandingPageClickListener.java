/*
 * One listener class serves two screens, and the constructor used decides which fields hold what.
 * The settings path shows the item label as a toast, sends a command carrying the feature when the
 * audio controller is active, stores the feature in the view model and redraws the list. The
 * tutorial path moves the pager forward one page. On the last page it instead records completion
 * in settings and cancels the tutorial dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.L2LTutorialDialogActivity;

import java.util.List;

/**
 * Click listener for a settings list item (option 1) or for the tutorial's next button (option 0).
 */
public final class LandingPageClickListener implements View.OnClickListener {
    private final int option;
    public final Object source;
    public final Object data;
    public final Object extra;

    /**
     * Settings form: source is the adapter, data is the label shown in the toast, and extra is the
     * feature to select.
     */
    public LandingPageClickListener(SettingsListAdapter adapter, String message, AudioFeature feature, int i) {
        this.option = i;
        this.source = adapter;
        this.data = message;
        this.extra = feature;
    }

    @Override
    public final void onClick(View view) {
        // Any non-zero option takes the settings branch, so only instances built by the tutorial
        // constructor may use 0, since their fields hold different types.
        if (option != 0) {
            SettingsListAdapter settingsListAdapter = (SettingsListAdapter) source;

            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(settingsListAdapter.inflater.getContext(), (CharSequence) data, 0).show();
            AudioSettingsViewModel audioSettingsViewModel =
                ((SoundAmplifierSettingActivity)settingsListAdapter.callback.activity).viewModel;
            AudioController audioController = audioSettingsViewModel.audioController;

            // When the controller is inactive no command is sent, but the selection is still
            // stored and the list redrawn.
            if (audioController.active) {

                CommandTarget commandTarget = audioController.channel.target;
                // The command carries the chosen feature in its effect field, and the channel's
                // target must be a CommandProcessor to accept it.
                CommandBuilder from = Command.newCommand(15);
                from.effect = (AudioFeature) extra;
                ((CommandProcessor) commandTarget).process(from);
            }
            audioSettingsViewModel.extraStateC.setValue(extra);
            settingsListAdapter.notifyDataSetChanged();
            return;
        }
        View viewByPosition = ((View) extra).findViewById(2131362414);
        int currentItem = ((ViewPager)viewByPosition).e;
        // The last page has index size-1; with three pages, a click on page 2 finishes the
        // tutorial, while clicks on pages 0 and 1 advance.
        if (currentItem == ((List) data).size() - 1) {
            AudioSettings.setBooleanSetting((Context) source, "LOOKING_TO_LISTEN_LANDING_PAGE_COMPLETED_SP_KEY", true);
            L2LTutorialDialogActivity l2LTutorialDialogActivity = (L2LTutorialDialogActivity) source;

            l2LTutorialDialogActivity.userFeedback = true;
            L2LTutorialDialogActivity.dialog.cancel();
            return;
        }
        ((ViewPager)viewByPosition).g(currentItem + 1);
    }

    /**
     * Tutorial form: source is the tutorial activity, which also serves as the Context for the
     * settings write; extra is the root view holding the pager, and data is the page list.
     */
    public LandingPageClickListener(L2LTutorialDialogActivity l2LTutorialDialogActivity, View view, List list, int i) {
        this.option = i;
        this.source = l2LTutorialDialogActivity;
        this.extra = view;
        this.data = list;
    }
}
