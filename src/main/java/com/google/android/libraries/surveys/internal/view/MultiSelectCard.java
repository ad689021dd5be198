/*
 * Wraps one multiple-select survey question as a card, tagged MULTI_SELECT, that builds a
 * MultipleSelectFragment to display that question.
 */
package com.google.android.libraries.surveys.internal.view;

import androidx.fragment.app.Fragment;

import com.google.scone.proto.Survey;

/** MultiSelectCard represents a survey card with multiple-select qustion. */
public class MultiSelectCard extends SurveyCard {

  public MultiSelectCard(Survey.Question question) {
    this.question = question;
    this.surveyCardType = SurveyCardType.MULTI_SELECT;
  }


  @Override
  public Fragment buildFragment(Integer logoResId, int currentCardIndex) {
    // The logo resource ID and card index pass straight through, together with the question stored
    // by the constructor.
    return MultipleSelectFragment.newInstance(question, logoResId, currentCardIndex);
  }
}
