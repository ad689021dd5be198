package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.ui.dialog.L2LTutorialDialogActivity;

import java.util.List;

/**
 * Click handler of the tutorial's next button. The list-button mode of the options dialog's list
 * is not built.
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

    @Override
    public final void onClick(View view) {
        if (mode == 0) {
            // Mode zero is the tutorial "next" button. It advances one page, or finishes the
            // tutorial when already on the last page.
            View buttonHost = (View) target;
            ViewPager pager = (ViewPager) buttonHost.findViewById(R.id.view_pager);
            List pages = (List) payload;
            int current = pager.getCurrentItem();
            int last = pages.size() - 1;
            if (current == last) {
                L2LTutorialDialogActivity activity = (L2LTutorialDialogActivity) owner;
                // AmplifierStatusView and AudioSettingsView read this same key to decide whether
                // to open the tutorial again.
                SoundSettingsPrefs.setBooleanSetting(activity, "LOOKING_TO_LISTEN_LANDING_PAGE_COMPLETED_SP_KEY", true);
                activity.userFeedback = true;
                L2LTutorialDialogActivity.dialog.cancel();
                return;
            }
            pager.setCurrentItem(current + 1);
        }
    }
}
