package com.google.android.libraries.surveys;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import android.app.Activity;
import android.content.Context;
import android.os.Build.VERSION;

import com.google.android.libraries.surveys.internal.controller.SurveyControllerImpl;

import org.chromium.net.CronetEngine;

/**
 * This is the main client interface for usage of the Surveys Service.
 */
public class SurveysClient {

  /**
   * Private so instances come only from create, after the engine is installed.
   */
  private SurveysClient() {
  }

  /**
   * Creates client for using the Surveys Service.
   *
   * <p>Requires API level 16 or higher.
   *
   * @param cronetEngine the CronetEngine to be used for our client.
   * @return SurveysClient that you will use to interact with survey service.
   */
  public static SurveysClient create(CronetEngine cronetEngine) {
    checkNotNull(cronetEngine);
    // Fails with IllegalArgumentException before the engine is stored, so an unsupported device
    // leaves the controller unchanged.
    checkArgument(VERSION.SDK_INT >= 16, "SDK < 16 isn't supported");
    // The engine is stored on the shared controller singleton, so a later create call replaces it
    // for every existing client.
    SurveyControllerImpl.getInstance().setCronetEngine(cronetEngine);
    return new SurveysClient();
  }

  /**
   * Requests a survey from backend to be presented.
   */
  public void requestSurvey(SurveyRequest request) {
    checkNotNull(request);
    // Clients hold no state; every instance delegates to the same controller.
    SurveyControllerImpl.getInstance().requestSurvey(request);
  }

  /**
   * Presents a survey that has been fetched from backend.
   */
  public void presentSurvey(PresentSurveyRequest request) {
    checkNotNull(request);
    SurveyControllerImpl.getInstance().presentSurvey(request);
  }


  /**
   * Dismisses the survey.
   *
   * @param surveyMetadata the metadata of the survey being dismissed.
   * @param clientActivity the current activity of the client that is dismissing this survey.
   */
  public void dismissSurvey(SurveyMetadata surveyMetadata, Activity clientActivity) {
    checkNotNull(surveyMetadata);
    checkNotNull(clientActivity);
    // Both null checks run first, so a null argument throws NullPointerException before the
    // controller is touched.
    SurveyControllerImpl.getInstance().dismissSurvey(surveyMetadata, clientActivity);
  }

  /**
   * Reports that the survey was declined.
   *
   * @param surveyData the data of the survey being declined.
   * @param clientContext the context of the client that declined this survey.
   */
  public void reportSurveyDeclined(SurveyData surveyData, Context clientContext) {
    checkNotNull(surveyData);
    checkNotNull(clientContext);
    SurveyControllerImpl.getInstance().reportSurveyDeclined(surveyData, clientContext);
  }
}
