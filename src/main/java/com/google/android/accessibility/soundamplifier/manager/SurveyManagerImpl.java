/*
 * Asks the surveys library whether a survey is available for the given account and, if one is,
 * shows it inside a parent view of the activity. requestSurvey builds a SurveysClient from the
 * supplied CronetEngine, stores it in a field, and sends the request built by getSurveyRequest.
 * The success callback later presents the survey through that same field, so requestSurvey must
 * run before any callback can work. Failures at the fetch step or the presentation step are only
 * logged.
 */
package com.google.android.accessibility.soundamplifier.manager;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;

import com.google.android.accessibility.soundamplifier.utils.LogUtils;
import com.google.android.libraries.surveys.PresentSurveyRequest;
import com.google.android.libraries.surveys.SurveyData;
import com.google.android.libraries.surveys.SurveyMetadata;
import com.google.android.libraries.surveys.SurveyRequest;
import com.google.android.libraries.surveys.SurveysClient;

import org.chromium.net.CronetEngine;

/** Implementation of the survey manager. */
public class SurveyManagerImpl implements SurveyManager {

  private static final String TAG = SurveyManagerImpl.class.getSimpleName();

  /**
   * Sent with every survey request; getSurveyRequest passes this key and the trigger ID below to
   * the request builder.
   */
  private static final String API_KEY = "YOUR_SURVEY_API_KEY";
  private static final String DEFAULT_SURVEY_TRIGGER_ID =
      "YOUR_SURVEY_TRIGGER_ID";
  /**
   * Passed with parentResId to insertIntoParent as the width limit for the prompt placed inside
   * that parent view.
   */
  private static final int MAX_PROMPT_WIDTH = 340;
  private static final int REQUEST_CODE_SHOW_SURVEY = 100;
  private final Activity activity;
  private final Account account;
  private final Context context;
  private final int parentResId;
  /**
   * Stays null until requestSurvey runs and is replaced on each call. The success callback
   * therefore presents through whichever client was created most recently.
   */
  private SurveysClient surveysClient;

  /** Listener for survey rendering events. */
  private final PresentSurveyRequest.SurveyEventListener surveyEventListener = new PresentSurveyRequest.SurveyEventListener() {
    @Override
    public void onSurveyPrompted(SurveyMetadata surveyMetadata) {
    }

    @Override
    public void onSurveyClosed(SurveyMetadata surveyMetadata) {
    }

    // Only presentation failures produce output. Prompt and close events are accepted and ignored.
    @Override
    public void onPresentSurveyFailed(SurveyMetadata surveyMetadata, PresentSurveyRequest.ErrorType errorType) {
      LogUtils.e(TAG, String.format("Failed to present survey (Error: %s)", errorType));
    }
  };

  public SurveyManagerImpl(Activity activity, Account account, Context context, int parentResId) {
    this.activity = activity;
    this.account = account;
    this.context = context;
    this.parentResId = parentResId;
  }

  /**
   * Each call creates a fresh client from the given engine before requesting, so repeated calls do
   * not reuse an earlier client.
   */
  @Override
  public void requestSurvey(CronetEngine requestQueue) {
    // Instantiate the SurveysClient.
    surveysClient = SurveysClient.create(requestQueue);
    // Request a survey for this user to see if one is available.
    surveysClient.requestSurvey(getSurveyRequest());
  }

  /**
   * Builds the request with proof mode off. Its callback chains the second step: on success it
   * builds and presents the survey through surveysClient, and on failure it logs the error type.
   */
  private SurveyRequest getSurveyRequest() {
    // Request a new survey from the SurveysClient.
    return SurveyRequest.newBuilder(context, DEFAULT_SURVEY_TRIGGER_ID)
        .setRequestSurveyCallback(
            new SurveyRequest.RequestSurveyCallback() {
              @Override
              public void onRequestSuccess(SurveyData surveyData) {
                // Request the display of a survey given the retrieved SurveyData.
                surveysClient.presentSurvey(getPresentSurveyRequestBuilder(surveyData).build());
              }

              @Override
              public void onRequestFailed(String surveyId, SurveyRequest.ErrorType errorType) {
                LogUtils.e(TAG,
                    String.format("Failed to fetch survey (Error: %s.)", errorType));
              }
            })
        .setEnableProofMode(false)
        .setApiKey(API_KEY)
        .build();
  }

  /**
   * Returns an unbuilt builder; the success callback calls build() on it before presenting.
   */
  private PresentSurveyRequest.Builder getPresentSurveyRequestBuilder(SurveyData surveyData) {
    return PresentSurveyRequest.newBuilder(activity, surveyData)
        .insertIntoParent(parentResId, MAX_PROMPT_WIDTH)
        .setAccount(account)
        .setRequestCode(REQUEST_CODE_SHOW_SURVEY)
        .setSurveyEventListener(surveyEventListener);
  }
}
