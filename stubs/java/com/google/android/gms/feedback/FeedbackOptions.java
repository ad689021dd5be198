// Stand-in for Play services' feedback options (not served here): what a feedback report sent
// through Google Help carries, the screenshot and the category tag.
package com.google.android.gms.feedback;

import android.app.Activity;
import android.graphics.Bitmap;

public final class FeedbackOptions {
  public final Bitmap screenshot;
  public final String categoryTag;

  private FeedbackOptions(Builder builder) {
    this.screenshot = builder.screenshot;
    this.categoryTag = builder.categoryTag;
  }

  /** Builds the options for a report from the activity. */
  public static final class Builder {
    private final Activity activity;
    private Bitmap screenshot;
    private String categoryTag;

    public Builder(Activity activity) {
      this.activity = activity;
    }

    public Builder setScreenshot(Bitmap screenshot) {
      this.screenshot = screenshot;
      return this;
    }

    public Builder setCategoryTag(String categoryTag) {
      this.categoryTag = categoryTag;
      return this;
    }

    public FeedbackOptions build() {
      return new FeedbackOptions(this);
    }
  }
}
