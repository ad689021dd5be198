package com.google.android.accessibility.soundamplifier.manager;

import org.chromium.net.CronetEngine;

/** The survey manager interface. */
public interface SurveyManager {
  /** Requests survey for current user. */
  void requestSurvey(CronetEngine requestQueue);
}
