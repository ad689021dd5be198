package com.google.android.libraries.surveys.internal.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.libraries.surveys.R;
import com.google.android.libraries.surveys.internal.utils.LayoutUtils;

/**
 * A layout that displays invitation card. It has following elements: message, accept button,
 * decline button.
 *
 * Expands touch areas of the accept/decline buttons via {@code setTouchDelegate}.
 */
public class InvitationView extends LinearLayout  {

  private Button acceptButton;
  private Button declineButton;

  public InvitationView(Context context) {
    super(context);

    setOrientation(VERTICAL);
    // attachToRoot adds the inflated children to this view, so the lookups below can find the
    // buttons.
    LayoutInflater.from(context).inflate(R.layout.survey_invitation, this,
        /* attachToRoot= */ true);

    acceptButton = findViewById(R.id.survey_prompt_take_survey_button);
    declineButton = findViewById(R.id.survey_prompt_no_thanks_button);

    updateButtonSizeForAccessibility(acceptButton);
    updateButtonSizeForAccessibility(declineButton);
  }

  private void updateButtonSizeForAccessibility(Button button) {
    // Only top and bottom grow; for example, 12px padding turns a 48px tall button into a 72px
    // touch target.
    int padding = getResources().getDimensionPixelSize(R.dimen.survey_button_accessibility_padding);
    // The buttons' container takes the delegate; the expansion happens after the next layout pass.
    LayoutUtils.expandTouchArea(findViewById(R.id.survey_prompt_buttons), button,
        padding, 0, 0,
        padding);
  }

  /** Sets an OnClickListener on the accept_button in the Invitation view. */
  public void setOnAcceptSurveyClickListener(View.OnClickListener onAcceptSurveyClickListener) {
    // A null listener is ignored, so the previous listener stays in place.
    if (onAcceptSurveyClickListener == null) {
      return;
    }
    acceptButton.setOnClickListener(onAcceptSurveyClickListener);
  }

  public void setOnDeclineSurveyClickListener(View.OnClickListener onDeclineSurveyClickListener) {
    // A null listener is ignored, so the previous listener stays in place.
    if (onDeclineSurveyClickListener == null) {
      return;
    }
    declineButton.setOnClickListener(onDeclineSurveyClickListener);
  }
}
