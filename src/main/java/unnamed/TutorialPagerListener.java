/*
 * Updates the tutorial screen each time the pager settles on a page. onPageSelected looks up that
 * page, shows its title and description, and enables only its dot. On the last page it hides skip
 * and relabels next. It then rebuilds the pager's spoken description. The scroll callbacks are
 * empty, so nothing changes in the middle of a swipe.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextSwitcher;

import androidx.viewpager.widget.ViewPager;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.material.button.MaterialButton;

import java.util.List;

/**
 * Keeps the tutorial's texts, pagination dots, buttons and pager description in step with the
 * page shown.
 */
public final class TutorialPagerListener implements ViewPager.OnPageChangeListener {
    private final Activity activity;
    private final TextSwitcher titleView;
    private final TextSwitcher descriptionView;
    private final List<TutorialPage> pages;
    private final MaterialButton skipButton;
    private final MaterialButton nextButton;
    private final ViewPager viewPager;

    public TutorialPagerListener(Activity activity, TextSwitcher titleView,
            TextSwitcher descriptionView, List<TutorialPage> pages, MaterialButton skipButton,
            MaterialButton nextButton, ViewPager viewPager) {
        this.activity = activity;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.pages = pages;
        this.skipButton = skipButton;
        this.nextButton = nextButton;
        this.viewPager = viewPager;
    }

    @Override
    public final void onPageSelected(int position) {
        // Positions index the list directly, so it must hold one entry per pager page, in the
        // pager's order; a position past the end throws.
        TutorialPage page = pages.get(position);
        titleView.setText(page.title);
        descriptionView.setText(page.description);
        // Only the dot of the page shown is enabled.
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).indicator.setEnabled(i == position);
        }
        // The last page has no skip; its next button reads "done" and closes the tutorial.
        boolean lastPage = position == pages.size() - 1;
        skipButton.setVisibility(lastPage ? View.INVISIBLE : View.VISIBLE);
        nextButton.setText(lastPage ? R.string.l2l_tutorial_done : R.string.l2l_tutorial_next);
        // The position is zero-based, so it is shown plus one: on the second of four pages the
        // position text is built from 2 and 4, and the title and swipe hint are joined around it.
        viewPager.setContentDescription(
                activity.getString(
                        R.string.tutorial_pager_description,
                        page.title,
                        activity.getString(R.string.tutorial_page_position, position + 1, pages.size()),
                        activity.getText(R.string.tutorial_swipe_hint)));
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
