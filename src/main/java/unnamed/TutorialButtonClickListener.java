/*
 * Handles two kinds of button click. Kind 0 moves the tutorial pager one page forward; on the last
 * page it stores the completion flag, marks user feedback and cancels the tutorial dialog. Any
 * other kind shows a toast and, if the amplifier service is bound, sends it command 15 carrying
 * the chosen processing feature. It then refreshes the list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.L2LTutorialDialogActivity;

import java.util.List;

public final class TutorialButtonClickListener implements View.OnClickListener {
    private final int kind;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    public TutorialButtonClickListener(ButtonListAdapter buttonListAdapter, String str, AudioProcessingFeature audioProcessingFeature, int i) {
        this.kind = i;
        this.owner = buttonListAdapter;
        this.payload = str;
        this.extra = audioProcessingFeature;
    }

    /**
     * Here the extra field holds the view and the payload field holds the page list.
     */
    public TutorialButtonClickListener(L2LTutorialDialogActivity l2LTutorialDialogActivity, View view, List list, int i) {
        this.kind = i;
        this.owner = l2LTutorialDialogActivity;
        this.extra = view;
        this.payload = list;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ViewPager viewPager = (ViewPager) ((View) this.extra).findViewById(2131362449);
                // The current page index e is compared with the last page index: with three pages,
                // pages 0 and 1 move forward and page 2 finishes.
                if (viewPager.e != ((List) this.payload).size() - 1) {
                    viewPager.g(viewPager.e + 1);
                    return;
                } else {
                    SoundSettingsPrefs.setBooleanSetting(((L2LTutorialDialogActivity) this.owner), "LOOKING_TO_LISTEN_LANDING_PAGE_COMPLETED_SP_KEY", true);
                    ((L2LTutorialDialogActivity) this.owner).userFeedback = true;
                    L2LTutorialDialogActivity.dialog.cancel();
                    return;
                }
            default:
                ButtonListAdapter buttonListAdapter = (ButtonListAdapter) this.owner;
                String str = (String) this.payload;
                AudioProcessingFeature audioProcessingFeature = (AudioProcessingFeature) this.extra;

                Context context = buttonListAdapter.inflater.getContext();
                Toast.makeText(context, str, 0).show();
                AmplifierServiceClient amplifierServiceClient = ((SoundAmplifierSettingActivity) buttonListAdapter.callback.owner).viewModel.repository;
                // When the service is unbound no command is sent, but the toast and the list
                // refresh still happen.
                if (amplifierServiceClient.bound) {
                    StateCallback stateCallback = amplifierServiceClient.serviceConnection.stateCallback;
                    MessageBuilder create = AudioCommand.create(15);
                    create.effect = audioProcessingFeature;
                    ((ServiceMessenger) stateCallback).sendMessage(create);
                }
                buttonListAdapter.notifyDataSetChanged();
        }
    }
}
