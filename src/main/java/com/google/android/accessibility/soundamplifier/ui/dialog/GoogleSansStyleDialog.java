/*
 * Scrollable dialog body that finds its title, message and icon children after inflation. It fills
 * the title and message from string resource ids, and a title id of 0 hides the title.
 */
package com.google.android.accessibility.soundamplifier.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.accessibility.soundamplifier.R;

/**
 * Dialog content view with a title, a message and an icon.
 */
public final class GoogleSansStyleDialog extends ScrollView {

  public TextView titleView;
  public TextView messageView;
  public ImageView iconView;

  /**
   * Must run after onFinishInflate, because the view fields are null until then.
   */
  public final void setTitleAndMessage(int title, int message) {
    TextView titleView = this.titleView;
    // An id of 0 hides the title with GONE, so it takes no space; the message is set in both
    // cases.
    if (title != 0) {
      titleView.setText(title);
    } else {
      titleView.setVisibility(GONE);
    }
    messageView.setText(message);
  }

  @Override
  protected final void onFinishInflate() {
    super.onFinishInflate();
    // The ids alertTitle, message and icon must exist in the inflated layout.
    titleView = findViewById(R.id.alertTitle);
    messageView = findViewById(R.id.message);
    iconView = findViewById(R.id.icon);
  }

  public GoogleSansStyleDialog(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
