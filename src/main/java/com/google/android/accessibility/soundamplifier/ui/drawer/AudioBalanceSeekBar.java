/*
 * Row view that shows either a text label or a horizontally flippable icon, followed by an
 * optional title and description, all filled from a SettingsRowState. onFinishInflate binds the
 * four child views, so setState and setIndicatorVisible work only after inflation has finished.
 * setState picks which indicator to use and records the choice, and setIndicatorVisible then shows
 * or hides the indicator that was picked.
 */
package com.google.android.accessibility.soundamplifier.ui.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.accessibility.soundamplifier.R;

import unnamed.SettingsRowState;

/** A seek bar to set audio balance. */
public final class AudioBalanceSeekBar extends LinearLayout {

  private ImageView iconView;
  private boolean iconMirrored = false;
  private TextView labelText;
  private TextView valueText;
  private TextView detailText;

  public AudioBalanceSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final void setIndicatorVisible(boolean visible) {
    int mode = visible ? View.VISIBLE : View.GONE;
    // Once setState has chosen the icon, this flag stays true, so later calls toggle the icon even
    // if a later state used the label.
    if (iconMirrored) {
      iconView.setVisibility(mode);
    } else {
      labelText.setVisibility(mode);
    }
  }

  public final void setState(SettingsRowState state) {
    // A non-zero value is used as a string resource for the label. Zero switches to the icon,
    // mirrored with scaleX -1 when checked and drawn normally at 1 otherwise.
    if (state.value != 0) {
      labelText.setText(state.value);
      labelText.setVisibility(View.VISIBLE);
    } else {
      iconMirrored = true;
      iconView.setScaleX(state.checked ? -1.0f : 1.0f);
      iconView.setVisibility(View.VISIBLE);
    }
    // Zero ids leave the title and description with their current text and visibility.
    if (state.titleResId != 0) {
      valueText.setText(state.titleResId);
      valueText.setVisibility(View.VISIBLE);
    }
    if (state.summaryResId != 0) {
      detailText.setText(state.summaryResId);
      detailText.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected final void onFinishInflate() {
    super.onFinishInflate();
    labelText = findViewById(R.id.icon_text);
    iconView = findViewById(R.id.icon_drawable);
    valueText = findViewById(R.id.title_text);
    detailText = findViewById(R.id.description_text);
  }
}
