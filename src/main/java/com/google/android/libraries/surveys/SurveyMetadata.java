/*
 * Holds three immutable strings (trigger, survey and session ids) and makes them Parcelable.
 * writeToParcel writes them in a fixed order, and CREATOR rebuilds an instance through the private
 * constructor, which reads them back in that same order.
 */
package com.google.android.libraries.surveys;

import android.os.Parcel;
import android.os.Parcelable;

public final class SurveyMetadata implements Parcelable {

  private final String triggerId;
  private final String surveyId;
  private final String sessionId;

  /**
   * Reads must follow the order writeToParcel uses, or each value lands in the wrong field.
   */
  private SurveyMetadata(Parcel in) {
    this.triggerId = in.readString();
    this.surveyId = in.readString();
    this.sessionId = in.readString();
  }


  public SurveyMetadata(String triggerId, String surveyId, String sessionId) {
    this.triggerId = triggerId;
    this.surveyId = surveyId;
    this.sessionId = sessionId;
  }

  public String getTriggerId() {
    return triggerId;
  }

  public String getSurveyId() {
    return surveyId;
  }

  public String getSessionId() {
    return sessionId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(triggerId);
    out.writeString(surveyId);
    out.writeString(sessionId);
  }

  /**
   * Android looks up this public static field by name to rebuild instances and arrays from a
   * Parcel.
   */
  public static final Creator<SurveyMetadata> CREATOR = new Creator<SurveyMetadata>() {

    @Override
    public SurveyMetadata createFromParcel(Parcel in) {
      return new SurveyMetadata(in);
    }

    @Override
    public SurveyMetadata[] newArray(int size) {
      return new SurveyMetadata[size];
    }
  };
}
