/*
 * Shows four mode chips in a horizontally scrolling strip, marks the chosen chip selected while
 * clearing the rest, and scrolls so that chip comes into view, mirroring the offsets for
 * right-to-left layouts. The chips are looked up, labelled and given click listeners once
 * inflation finishes, so the selection and scroll methods depend on that having happened first.
 * Observers kept in a list are told of a mode change through a dispatcher applied to each of them.
 */
package com.google.android.accessibility.soundamplifier.ui.modeswitcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.google.android.accessibility.soundamplifier.R;


import java.util.ArrayList;
import java.util.List;

import com.google.android.accessibility.soundamplifier.ui.common.RoundedRectangleButton;

import unnamed.ChipSelectionDispatcher;
import unnamed.ClickListener;

public final class ModeSwitcherLayout extends HorizontalScrollView {
    /**
     * Zero falls to the default branch of scrollToMode, which selects the secondary chip and
     * scrolls to the far end.
     */
    public static final int INITIAL_SELECTION;
    /**
     * Receivers of mode changes; notifyModeChanged applies one dispatcher to each of them in list
     * order.
     */
    public final List listeners;
    public RoundedRectangleButton chipPrimary;
    public RoundedRectangleButton chipSecondary;
    public boolean chipsEnabled;
    /** Cleared while the switcher is faded out (conversation mode), set again when it is shown. */
    public boolean shown = true;
    private RoundedRectangleButton chipTertiary;
    private RoundedRectangleButton chipQuaternary;

    static {
        INITIAL_SELECTION = 0;
    }

    public ModeSwitcherLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.listeners = new ArrayList();
        this.chipsEnabled = true;
    }

    /**
     * Marks the given chip selected and clears the other three; passing a view that is none of the
     * four clears them all.
     */
    private final void updateSelection(View chip) {
        RoundedRectangleButton chipPrimary = this.chipPrimary;
        chipPrimary.setSelected(chip == chipPrimary);
        RoundedRectangleButton chipTertiary = this.chipTertiary;
        chipTertiary.setSelected(chip == chipTertiary);
        RoundedRectangleButton chipQuaternary = this.chipQuaternary;
        chipQuaternary.setSelected(chip == chipQuaternary);
        RoundedRectangleButton chipSecondary = this.chipSecondary;
        chipSecondary.setSelected(chip == chipSecondary);
    }

    public final void setHintVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden chip takes no space in the strip.
        chipQuaternary.setVisibility(true != visible ? View.GONE : View.VISIBLE);
        // A hidden chip does not stay selected.
        chipQuaternary.post(() -> chipQuaternary.setSelected(visible && chipQuaternary.isSelected()));
    }

    /**
     * Mode 1 selects the primary chip at the start, mode 2 the tertiary chip just past the primary
     * one, mode 3 the quaternary chip, and any other value the secondary chip at the end; for
     * example, in left-to-right layout with a 200 px primary chip, mode 2 scrolls to x = 200.
     */
    public final void scrollToMode(int i) {
        int w = chipPrimary.getMeasuredWidth();
        RoundedRectangleButton chipSecondary = this.chipSecondary;
        int w2 = chipSecondary != null ? chipSecondary.getMeasuredWidth() : 0;
        switch (i) {
            case 1:
                updateSelection(chipPrimary);
                smoothScrollTo(isRtl() ? getRight() : 0, 0);
                return;
            case 2:
                updateSelection(chipTertiary);
                smoothScrollTo(isRtl() ? getRight() - w2 : w, 0);
                return;
            case 3:
                updateSelection(chipQuaternary);
                smoothScrollTo(!isRtl() ? getRight() - w2 : w, 0);
                return;
            default:
                updateSelection(this.chipSecondary);
                smoothScrollTo(isRtl() ? 0 : getRight(), 0);
                return;
        }
    }

    public final boolean isRtl() {
        // 1 is View.LAYOUT_DIRECTION_RTL.
        return getLayoutDirection() == 1;
    }

    public final void notifyModeChanged(int chip) {
        this.listeners.forEach(new ChipSelectionDispatcher(chip));
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();

        // Child views exist only once inflation has finished, so the chip fields stay null until
        // this point.
        this.chipPrimary = findViewById(R.id.amplifier_mode_off);
        this.chipTertiary = findViewById(R.id.amplifier_mode_phone_mic);
        this.chipQuaternary = findViewById(R.id.amplifier_mode_headset_mic);
        this.chipSecondary = findViewById(R.id.amplifier_mode_media);

        chipPrimary.setLabel(getContext().getString(R.string.mode_off_name));
        chipTertiary.setLabel(getContext().getString(R.string.mode_phone_mic_name));
        chipQuaternary.setLabel(getContext().getString(R.string.mode_headset_mic_name));
        chipSecondary.setLabel(getContext().getString(R.string.mode_device_media_name));

        // Each chip gets its own listener, told apart by the number passed along with this layout.
        chipPrimary.setOnClickListener(new ClickListener(this, 14));
        chipTertiary.setOnClickListener(new ClickListener(this, 15));
        chipQuaternary.setOnClickListener(new ClickListener(this, 16));
        chipSecondary.setOnClickListener(new ClickListener(this, 17));
    }
}
