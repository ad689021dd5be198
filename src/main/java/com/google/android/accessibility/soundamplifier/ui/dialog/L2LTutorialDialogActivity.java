/*
 * Builds a three-page tutorial in which every page holds a title, a non-focusable illustration, a
 * description and a dot indicator. One page list feeds the pager adapter, the dot row, the next
 * button listener and the page change listener. The first page's dot is enabled, and its title and
 * description are shown in text switchers. The dialog goes both into a static field shared by all
 * instances and into an instance field. onStop reports userFeedback to a ResultReceiver when the
 * launching intent carries one.
 */
package com.google.android.accessibility.soundamplifier.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import androidx.viewpager.widget.ViewPager;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseAppActivity;
import unnamed.DialogCancelHandler;
import unnamed.PageAdapter;
import unnamed.TextViewFactory;
import unnamed.TutorialButtonListener;
import unnamed.TutorialPage;
import unnamed.TutorialPagerListener;
import unnamed.ViewActionListener;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Tutorial dialog with a paged carousel, pagination dots and skip and next buttons.
 */
public class L2LTutorialDialogActivity extends BaseAppActivity {

    /**
     * This field is static, so every instance shares it. An instance's onDestroy dismisses its own
     * dialog and clears this field only while it still holds that dialog.
     */
    public static AlertDialog dialog;
    /**
     * The dialog this instance created; onDestroy dismisses this one, not whatever the static
     * field holds at that moment.
     */
    private AlertDialog ownDialog;
    /**
     * Assigned once setup is finished and given to the dialog builder as its view.
     */
    private View contentView;
    /**
     * Starts false; onStop sends whatever value it holds then.
     */
    public boolean userFeedback = false;

    /**
     * Adjusting view bounds keeps the image's aspect ratio when the view is resized.
     */
    private static ImageView createIllustration(
            Context context,
            int vectorId) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(vectorId);
        imageView.setAdjustViewBounds(true);
        return imageView;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Inflate the tutorial dialog
        View contentView = getSystemService(LayoutInflater.class).inflate(
                R.layout.l2l_tutorial_dialog,
                null);

        // Setup view pager contents
        List<TutorialPage> pages = new ArrayList<>();

        {
            // Tutorial page 1
            CharSequence title = getText(R.string.l2l_tutorial_page_1_title);
            ImageView illustration = createIllustration(
                    this,
                    R.drawable.l2l_tutorial_page_1);
            // Illustrations are left out of the focus order, so focus skips the images.
            illustration.setFocusable(false);
            CharSequence description = getText(R.string.l2l_tutorial_page_1_description);
            ImageView indicator = createIllustration(this, R.drawable.tutorial_page_indicator);
            // All dots start disabled, and only the first is enabled once the list is complete.
            indicator.setEnabled(false);

            pages.add(
                    new TutorialPage(
                            title,
                            illustration,
                            indicator,
                            description));
        }

        {
            // Tutorial page 2
            CharSequence title = getText(R.string.l2l_tutorial_page_2_title);
            ImageView illustration = createIllustration(
                    this,
                    R.drawable.l2l_tutorial_page_2);
            illustration.setFocusable(false);
            CharSequence description = getText(R.string.l2l_tutorial_page_2_description);
            ImageView indicator = createIllustration(this, R.drawable.tutorial_page_indicator);
            indicator.setEnabled(false);
            pages.add(
                    new TutorialPage(title, illustration, indicator, description));
        }

        {
            // Tutorial page 3
            CharSequence title = getText(R.string.l2l_tutorial_page_3_title);
            ImageView illustration = createIllustration(
                    this,
                    R.drawable.l2l_tutorial_page_3);
            illustration.setFocusable(false);
            CharSequence description = getText(R.string.l2l_tutorial_page_3_description);
            ImageView indicator = createIllustration(this, R.drawable.tutorial_page_indicator);
            indicator.setEnabled(false);
            pages.add(
                    new TutorialPage(title, illustration, indicator, description));
        }

        // Populate pagination dots
        LinearLayout paginationLayout = contentView.findViewById(R.id.dots_container);
        // Dots are added in page order, so dot i belongs to page i; right after the loop, the
        // first page's dot is enabled.
        for (TutorialPage page : pages) {
            paginationLayout.addView(page.indicator);
        }
        ((ImageView) pages.get(0).indicator).setEnabled(true);

        // Add action functionality to skip and next button in the view pager
        MaterialButton skipButton = contentView.findViewById(R.id.skip_button);
        // The skip listener receives the content view and tag 4.
        skipButton.setOnClickListener(new ViewActionListener(contentView, 4, null));
        MaterialButton nextButton = contentView.findViewById(R.id.next_button);
        // The next listener receives the same page list and a starting index of 0, matching the
        // page shown first.
        nextButton.setOnClickListener(new TutorialButtonListener(this, contentView, pages, 0));

        // Update UI with contents of the first tab
        TextSwitcher titleView = contentView.findViewById(R.id.alertTitle);
        // setFactory must run before setText, because a TextSwitcher builds its child views
        // through the factory. The title uses factory tag 1 and the description uses tag 0.
        titleView.setFactory(new TextViewFactory(this, 1));
        titleView.setText(pages.get(0).title);
        TextSwitcher descriptionView = contentView.findViewById(R.id.instruction_text);
        descriptionView.setFactory(new TextViewFactory(this, 0));
        descriptionView.setText(pages.get(0).description);

        // Add pages to view pager, replacing any previous adapter
        ViewPager viewPager = contentView.findViewById(R.id.view_pager);
        viewPager.setAdapter(new PageAdapter(pages));

        // Setup pager change listener
        TutorialPagerListener tutorialPagerListener = new TutorialPagerListener(
                this, titleView, descriptionView, pages, skipButton, nextButton, viewPager);
        // The listener receives both switchers, the page list, both buttons and the pager.
        viewPager.addOnPageChangeListener(tutorialPagerListener);
        // Set content description to support TalkBack
        viewPager.setContentDescription(
                getString(
                        R.string.tutorial_pager_description,
                        pages.get(0).title,
                        getString(
                                R.string.tutorial_page_position,
                                1,
                                pages.size()),
                        getText(R.string.tutorial_swipe_hint)));
        // The pager's content description, built just above, names the first page and its position
        // as 1 of pages.size(), for example 1 of 3.
        this.contentView = contentView;

        // Setup dialog
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this);
        dialogBuilder.setView(this.contentView);
        // A cancel goes to the handler with this activity and tag 4.
        dialogBuilder.setOnCancelListener(new DialogCancelHandler(
                this,
                4));

        // Every new instance overwrites the static field, and ownDialog keeps this instance's own
        // dialog so onDestroy can tell the two apart.
        dialog = dialogBuilder.create();
        ownDialog = dialog;
        dialog.show();
    }

    @Override
    protected final void onDestroy() {
        // Example: instance A shows D1, then instance B sets the field to D2. When A is destroyed,
        // it dismisses D1 and leaves the field holding D2.
        ownDialog.dismiss();
        if (dialog == ownDialog) {
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected final void onStop() {
        super.onStop();

        Intent intent = getIntent();
        // With no extra under this key the result is null, and nothing is reported.
        ResultReceiver resultReceiver = intent.getParcelableExtra(
                "REQ_COMMON_RECEIVER");
        if (resultReceiver == null) {
            return;
        }
        Bundle result = new Bundle();
        result.putBoolean("USER_FEEDBACK_DATA", userFeedback);
        // Runs on every stop, not only on finishing, so the receiver may get more than one result.
        resultReceiver.send(Activity.RESULT_OK, result);
    }
}
