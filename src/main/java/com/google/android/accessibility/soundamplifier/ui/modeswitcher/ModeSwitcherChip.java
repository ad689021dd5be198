/*
 * Chip showing the current mode in the mode switcher. Its label view is looked up after inflation,
 * and an optional trailing icon sized to the label's line height is tinted by selection state. The
 * end padding shrinks to spinner padding when the icon is present. setSelected recolors the label
 * and reapplies the icon already set, so the icon tint follows the selection.
 */
package com.google.android.accessibility.soundamplifier.ui.modeswitcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.accessibility.soundamplifier.R;

import unnamed.DrawableTinting;

/** Chip (input chip) to represent the current mode within the mode switcher. */
final class ModeSwitcherChip extends LinearLayout {
  /**
   * Null until onFinishInflate looks it up, so applyIcon and setSelected need inflation to have
   * finished.
   */
  public TextView label;

  public ModeSwitcherChip(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected final void onFinishInflate() {
    super.onFinishInflate();
    label = findViewById(R.id.chip_label);
  }

  /**
   * A null icon removes the end drawable and gives the label the same 1x grid padding on both
   * sides.
   */
  final void applyIcon(Drawable icon) {
    if (icon != null) {
      DrawableTinting.setTint(
          icon,
          getResources()
              .getColor(
                  isSelected()
                      ? R.color.mode_switcher_chip_foreground_selected
                      : R.color.mode_switcher_chip_foreground,
                  /* theme= */ null));
      // Size the icon to the label's line height.
      int offset = label.getLineHeight();
      icon.setBounds(/* left= */ 0, /* top= */ 0, /* right= */ offset, /* bottom= */ offset);
    }

    // Setting the icon as the third relative drawable puts it after the text, at the end side.
    label.setCompoundDrawablesRelative(
        /* start= */ null,
        /* top= */ null,
        icon,
        /* bottom= */ null);

    // Start padding is 1x grid and top and bottom are 0.5x. The end side uses
    // chip_end_padding_spinner when an icon sits there.
    label.setPadding(
        getResources().getDimensionPixelOffset(R.dimen.material_baseline_grid_1x),
        getResources().getDimensionPixelOffset(R.dimen.material_baseline_grid_0_5x),
        icon == null
            ? getResources().getDimensionPixelOffset(R.dimen.material_baseline_grid_1x)
            : getResources().getDimensionPixelOffset(R.dimen.chip_end_padding_spinner),
        getResources().getDimensionPixelOffset(R.dimen.material_baseline_grid_0_5x));
  }

  final void setLabelText(int label) {
    this.label.setText(label);
  }

  @Override
  public final void setSelected(boolean selected) {
    // The superclass is called first because applyIcon reads isSelected to pick its tint.
    super.setSelected(selected);
    int color =
        getResources()
            .getColor(
                selected
                    ? R.color.mode_switcher_chip_foreground_selected
                    : R.color.mode_switcher_chip_foreground,
                /* theme= */ null);
    label.setTextColor(color);
    // Index 2 of the relative drawables is the end icon set by applyIcon; it is passed back so it
    // is tinted again for the new state.
    applyIcon(label.getCompoundDrawablesRelative()[2]);
  }
}
