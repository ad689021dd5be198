/*
 * LinearLayout that listens to slider changes for the audiogram frequency tips range. Both this
 * view and the slider must carry Integer tags, because each tag is unboxed on every change and a
 * missing tag throws NullPointerException. The slider's tag selects the case, and a tag other than
 * 1 or 2 raises an AssertionError.
 */
package com.google.android.accessibility.soundamplifier.ui.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.material.slider.Slider;

/** The view of frequency tips range in audiogram dialog */
final class AudiogramFrequencyContent extends LinearLayout implements Slider.OnChangeListener {

  public AudiogramFrequencyContent(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void onValueChange(Slider slider, float value, boolean userInitiated) {
    Slider s = slider;
    int profileId = (Integer) this.getTag();
    int tag = (Integer) s.getTag();
    switch (tag) {
      case 1:
        if (userInitiated) {
          throw null;
        }
        throw null;
      case 2:
        if (userInitiated) {
          throw null;
        }
        throw null;
      default:
        throw new AssertionError("Unsupported seekbar tag.");
    }
  }
}
