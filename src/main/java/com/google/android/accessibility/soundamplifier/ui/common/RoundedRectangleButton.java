/*
 * A layout that acts as a button: its label text is set from outside, and the label color follows
 * the selected state. Both setLabel and setSelected rely on onFinishInflate having already found
 * the label child.
 */
package com.google.android.accessibility.soundamplifier.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.accessibility.soundamplifier.R;

/** Button-like layout whose label color follows the selected state. */
public final class RoundedRectangleButton extends LinearLayout {

    private TextView label;

    public RoundedRectangleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setLabel(String labelText) {
        label.setText(labelText);
    }

    @Override
    public final void setSelected(boolean selected) {
        super.setSelected(selected);
        // Picks the color on every call, so deselecting brings back the unselected color.
        int newColor =
                getResources().getColor(
                        selected
                                ? R.color.chip_label_selected
                                : R.color.chip_label_unselected, null);
        label.setTextColor(newColor);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // Finds the child with id label inside this layout.
        label = findViewById(R.id.label);
    }
}
