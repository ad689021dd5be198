/*
 * Stacks two bar layers that fill this frame, with the secondary one drawn on top, and feeds them
 * from two 50-entry float arrays. The secondary layer is bound to targetLevels and the primary
 * layer to levels. startAnimation stops, releases and expands both layers, animates them to the
 * active colors and, when animating is true, posts a Choreographer frame callback. stopAnimation
 * collapses both layers, asks each to stop and returns mode to ambient. setMode and resetLevels
 * zero both arrays in place, and onLayout passes the current size and a resource divisor to both
 * layers.
 */
package com.google.android.accessibility.soundamplifier.ui.audiovisualizationview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Choreographer;
import android.widget.FrameLayout;
import com.google.android.accessibility.soundamplifier.R;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.FrameTicker;
import unnamed.SpectrumBarsView;
import unnamed.StopRequestCallback;

/**
 * A container view that stacks two {@link SpectrumBarsView} layers on top of each other.
 */
public class SpectrumContainerView extends FrameLayout {

    /**
     * Length of both level arrays; resetLevels zeroes exactly this many entries of each.
     */
    static final int NUM_BARS = 50;

    public final SpectrumBarsView secondarySpectrum;
    public final SpectrumBarsView primarySpectrum;
    /**
     * When false, startAnimation neither posts the frame callback nor sets frameRequested, though
     * it still expands and recolors the layers.
     */
    public boolean animating = true;

    private final Context context;

    /**
     * Set true at the end of startAnimation and false at the end of stopAnimation; isActive reads
     * it, and the atomic holder lets any thread see the latest value.
     */
    private final AtomicBoolean active = new AtomicBoolean(false);

    /**
     * Bars of the primary (lower) layer.
     */
    public final float[] levels = new float[NUM_BARS];
    /**
     * Bars of the secondary layer, which sits above the primary.
     */
    public final float[] targetLevels = new float[NUM_BARS];

    /**
     * Cleared to 0 by stopAnimation.
     */
    public int frameCount = 0;
    /**
     * Set true each time startAnimation posts the frame callback.
     */
    public final AtomicBoolean frameRequested = new AtomicBoolean(false);

    /**
     * Shared by every onLayout call so that reading the divisor does not allocate.
     */
    private final TypedValue typedValue = new TypedValue();
    /**
     * stopAnimation puts this back to MODE_AMBIENT, and setMode replaces it.
     */
    public int mode = MODE_AMBIENT;

    public SpectrumContainerView(Context context,
            AttributeSet attrs) {
        // Both layers are built from the same context as the container.
        this(
                context,
                attrs,
                new SpectrumBarsView(context),
                new SpectrumBarsView(context));
    }

    /**
     * Adds both layers at full size with the secondary on top, binds them to the zeroed arrays,
     * then applies the inactive color scheme without animation.
     */
    public SpectrumContainerView(
            Context context,
            AttributeSet attrs,
            SpectrumBarsView primarySpectrum,
            SpectrumBarsView secondarySpectrum) {
        super(context, attrs);
        this.context = context;

        this.primarySpectrum = primarySpectrum;

        this.secondarySpectrum = secondarySpectrum;
        FrameLayout.LayoutParams spectrumContainerLayoutParams =
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Both children share one LayoutParams that matches the parent in both directions.
        addView(this.primarySpectrum, spectrumContainerLayoutParams);
        addView(this.secondarySpectrum, spectrumContainerLayoutParams);
        // Moving the secondary layer to the end of the child order makes it draw over the primary.
        this.secondarySpectrum.bringToFront();

        // Zeroing first means both layers start with flat bars.
        resetLevels();
        this.secondarySpectrum.setBars(targetLevels);
        this.primarySpectrum.setBars(levels);

        secondarySpectrum.setColor(resolveColor(R.color.spectrum_ambient, true));
        primarySpectrum.setColor(resolveColor(R.color.spectrum_ambient, true));

        // With active false, the secondary layer gets the active color with its alpha cleared, so
        // it is invisible. The primary layer gets the opaque ambient color, and both are set
        // instantly.
        applyColors(false, false, true);
    }

    /* package */ static final int MODE_AMBIENT = 1;

    /**
     * Either forces full alpha or clears alpha and keeps the RGB. For example, 0x80336699 becomes
     * 0xff336699 when stable and 0x00336699 otherwise.
     */
    private final int resolveColor(int resId, boolean stable) {
        int color = getResources().getColor(resId, null);
        return stable ? (0xff000000 | color) : (0x00ffffff & color);
    }

    public final void applyColors(boolean active, boolean stable, boolean instant) {
        // The primary layer switches to the alternate color only while active and not stable.
        int voiceColorId = active && !stable ? R.color.spectrum_active : R.color.spectrum_ambient;
        // The secondary layer always uses the active color resource, but it is opaque only when
        // active and stable. Result: active and not stable gives an active-colored primary and a
        // hidden secondary; active and stable gives an ambient primary under an opaque active
        // secondary; inactive gives an ambient primary and a hidden secondary.
        int ambientColor =
                resolveColor(R.color.spectrum_active, active && stable);
        int voiceColor = resolveColor(voiceColorId, true);

        // With instant true, colors change at once; otherwise each layer animates toward its new
        // color.
        if (instant) {
            secondarySpectrum.setColor(ambientColor);
            primarySpectrum.setColor(voiceColor);
        } else {
            secondarySpectrum.animateColor(ambientColor);
            primarySpectrum.animateColor(voiceColor);
        }
    }

    /**
     * Zeroes every entry of both final arrays in place instead of replacing them.
     */
    public final void resetLevels() {
        Arrays.fill(targetLevels, 0, NUM_BARS, 0f);
        Arrays.fill(levels, 0, NUM_BARS, 0f);
    }

    public final void fadeIn() {
        // Cancelling first drops any running alpha animation, so the new one waits 250 ms and then
        // fades to fully opaque over 250 ms.
        animate().cancel();
        animate().setStartDelay(250L).setDuration(250L).alpha(1.0f).start();
    }

    /**
     * Starts animating the spectrum and, if animation is enabled, schedules the frame callback.
     *
     * @param stableColor whether the stable color is used
     */
    public final void startAnimation(boolean stableColor) {
        secondarySpectrum.stopAndRelease();
        primarySpectrum.stopAndRelease();

        secondarySpectrum.expand();
        primarySpectrum.expand();
        // Colors animate rather than jump, and stableColor picks which layer carries the active
        // color, as applyColors shows.
        applyColors(true, stableColor, false);
        if (animating) {
            // removeFrameCallback drops any pending post of this callback, so repeated starts
            // leave at most one frame queued.
            Choreographer.getInstance().removeFrameCallback(frameCallback);
            Choreographer.getInstance().postFrameCallback(frameCallback);
            frameRequested.set(true);
        }

        active.set(true);
    }

    public final void stopAnimation() {
        // The frame counter restarts from zero for the next run.
        frameCount = 0;

        secondarySpectrum.collapse();
        primarySpectrum.collapse();

        // Each layer gets its own callback object bound to this container.
        secondarySpectrum.requestStop(new StopRequestCallback(this, null));
        primarySpectrum.requestStop(new StopRequestCallback(this, null));

        // Mode and the active flag change right away, even while the layers are still stopping.
        mode = MODE_AMBIENT;
        active.set(false);
    }

    public final boolean isActive() {
        return active.get();
    }

    /**
     * Sets the animation mode, decays the bars and resets the levels.
     *
     * @param newMode the new mode, for example {@link SpectrumContainerView#MODE_AMBIENT}
     */
    public final void setMode(
            int newMode) {
        // The bars of both layers decay before both arrays are zeroed.
        this.mode = newMode;
        secondarySpectrum.decayBars();
        primarySpectrum.decayBars();
        resetLevels();
    }

    /**
     * A single ticker instance bound to this container; reusing the same object is what lets
     * removeFrameCallback find an earlier post.
     */
    private Choreographer.FrameCallback frameCallback = new FrameTicker(this, 0);

    /**
     * Binds the current levels to the spectrum views
     */
    public final void bindLevels() {
        // Uses the same pairing as the constructor: targetLevels to the secondary layer and levels
        // to the primary layer.
        secondarySpectrum.setBars(targetLevels);
        primarySpectrum.setBars(levels);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        TypedValue threshold = typedValue;
        // With resolveRefs true, references are followed to the final dimension, which is then
        // read as a float.
        context.getResources().getValue(R.dimen.spectrum_height_divisor, threshold, true);

        // Each layer receives height, then width, then the divisor.
        secondarySpectrum.setDimensions(getHeight(), getWidth(), threshold.getFloat());
        primarySpectrum.setDimensions(getHeight(), getWidth(), threshold.getFloat());
    }
}
