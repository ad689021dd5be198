package unnamed;

import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.L2LTutorialDialogActivity;

import java.util.List;

/**
 * One click handler shared by two screens. The mode picks which constructor's fields are in use,
 * so owner, payload and target must be cast to match it.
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

    public TutorialButtonListener(ButtonListAdapter adapter, String label, DspFeature feature, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.payload = label;
        this.target = feature;
    }

    @Override
    public final void onClick(View view) {
        // A nonzero mode means a list button. The command is sent only while connected, but the
        // selection and list redraw happen either way.
        if (mode != 0) {
            ButtonListAdapter adapter = (ButtonListAdapter) owner;
            Toast.makeText(adapter.inflater.getContext(), (CharSequence) payload, Toast.LENGTH_SHORT).show();
            SoundAmplifierSettingActivity activity = (SoundAmplifierSettingActivity) adapter.listener.owner;
            AudioSettingsViewModel viewModel = activity.viewModel;
            AmplifierServiceConnection connection = viewModel.controller;
            if (connection.connected) {
                StatusListener executor = connection.service.executor;
                CommandBuilder builder = new CommandBuilder(15);
                DspFeature feature = (DspFeature) target;
                builder.noiseReductionParams = feature;
                SoundAmpManager manager = (SoundAmpManager) executor;
                manager.enqueue(builder);
            }
            // The selection is recorded even when disconnected, so the highlighted item can differ
            // from what the service last received.
            viewModel.lastTag.select(this.target);
            adapter.notifyDataSetChanged();
        } else {
            // Mode zero is the tutorial "next" button. It advances one page, or finishes the
            // tutorial when already on the last page.
            View buttonHost = (View) target;
            ViewPager pager = (ViewPager) buttonHost.findViewById(R.id.view_pager);
            List pages = (List) payload;
            int current = pager.e;
            int last = pages.size() - 1;
            if (current == last) {
                L2LTutorialDialogActivity activity = (L2LTutorialDialogActivity) owner;
                // AmplifierStatusView and AudioSettingsView read this same key to decide whether
                // to open the tutorial again.
                PreferenceHelper.setBooleanSetting(activity, "LOOKING_TO_LISTEN_LANDING_PAGE_COMPLETED_SP_KEY", true);
                activity.userFeedback = true;
                L2LTutorialDialogActivity.dialog.cancel();
                return;
            }
            pager.g(current + 1);
        }
    }
}
