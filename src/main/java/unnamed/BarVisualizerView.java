/*
 * Draws a row of vertical rounded bars centred on one horizontal line, and animates their overall
 * level, their per-bar heights and their color. The shown height of a bar is the blend of
 * startHeights and targetHeights weighted by blendFactor, multiplied by levelScale and then by
 * barHeight. Each of the three update listeners is attached to its own animator: level, reset or
 * color. requestStop stores a listener and animates the level out, and releaseLock later notifies
 * that listener and clears the stopping state. Until setDimensions runs, spacing, centre and bar
 * height are zero, so every bar is drawn as a point at the origin.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public final class BarVisualizerView extends View {
    private static final String TAG = BarVisualizerView.class.getSimpleName();
    /**
     * Fixed at 50 by the constructor, the same size as both height arrays; it bounds the loops
     * over them.
     */
    public final int barCount;
    /**
     * Color used for drawing; setColor writes it directly and onDraw reads it on every frame.
     */
    public final AtomicInteger color;
    private ValueAnimator colorAnimator;
    private final ValueAnimator.AnimatorUpdateListener colorListener;
    /**
     * Vertical centre of every bar, set by setDimensions.
     */
    private float centerY;
    /**
     * Half-length of a bar at full height before level scaling.
     */
    private float barHeight;
    /**
     * Horizontal slot width given to each bar.
     */
    private float barSpacing;
    public final AnimatedDouble blendFactor;
    public final AnimatedDouble levelScale;
    private final ValueAnimator.AnimatorUpdateListener levelListener;
    /**
     * Target of the latest level animation, not its current animated value; animateLevel compares
     * against it to skip repeats, and requestStop uses it to detect idle.
     */
    private float level;
    private ValueAnimator levelAnimator;
    /**
     * Last color requested through setColor or animateColor; animateColor compares against this
     * rather than the drawn color, which may still be animating.
     */
    private int mode;
    private final Paint paint;
    /**
     * Heights the blend starts from; fadeOut fills it with the heights shown at that moment.
     */
    public float[] startHeights;
    private float[] targetHeights;
    private final ValueAnimator.AnimatorUpdateListener resetListener;
    private ValueAnimator resetAnimator;
    /**
     * True from an accepted requestStop until releaseLock notifies lock.
     */
    public boolean stopping;
    public CameraAnimationListener lock;

    public BarVisualizerView(Context context) {
        super(context);
        this.level = 0.0f;
        this.levelScale = new AnimatedDouble(0.0d);
        this.blendFactor = new AnimatedDouble(1.0d);
        this.mode = 0;
        this.color = new AtomicInteger(0);
        this.paint = new Paint();
        this.targetHeights = null;
        this.startHeights = null;
        this.stopping = false;
        this.levelListener = new AnimatorUpdateDispatcher(this, 2);
        this.resetListener = new AnimatorUpdateDispatcher(this, 3);
        this.colorListener = new AnimatorUpdateDispatcher(this, 4);
        this.barCount = 50;
        this.targetHeights = new float[50];
        this.startHeights = new float[50];
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        // Starts at zero level with blend 1 and all heights zero, so only minimum-length stubs can
        // appear.
        reset();
    }

    /**
     * Linear blend from start to target, for example start 0.4, target 0.8, blend 0.25 gives
     * 0.25*0.8 + 0.75*0.4 = 0.5.
     */
    private final float interpolateHeight(int index) {
        float blend = (float) this.blendFactor.get();
        return (this.targetHeights[index] * blend) + ((1.0f - blend) * this.startHeights[index]);
    }

    private final void animateLevel(float newLevel) {
        if (this.level == newLevel) {
            return;
        }
        ValueAnimator valueAnimator = this.levelAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.levelAnimator.cancel();
        }
        // level takes the target at once, while the animator starts from levelScale's current
        // value, so an interrupted fade continues from where the bars are instead of jumping.
        this.level = newLevel;
        this.levelAnimator = Animations.floatAnimator((float) this.levelScale.get(), newLevel);
        this.levelAnimator.addUpdateListener(this.levelListener);
        this.levelAnimator.setInterpolator(new AccelerateInterpolator());
        this.levelAnimator.setDuration(500L);
        this.levelAnimator.start();
    }

    public final int getColor() {
        return this.color.get();
    }

    public final void animateIn() {
        animateLevel(1.0f);
    }

    public final void animateOut() {
        animateLevel(0.0f);
    }

    public final void reset() {
        this.blendFactor.set(1.0d);
        this.level = 0.0f;
        this.levelScale.set(0.0d);
        // Clears only the first barCount entries, which is the whole array as constructed.
        Arrays.fill(this.targetHeights, 0, this.barCount, 0.0f);
        Arrays.fill(this.startHeights, 0, this.barCount, 0.0f);
    }

    /**
     * Copies 50 values into targetHeights without restarting any blend, so heights must hold at
     * least 50 entries; with blendFactor at 1 the next draw shows them directly.
     */
    public final void setHeights(float[] heights) {
        int length = heights.length;
        int min = Math.min(50, this.barCount);
        for (int i = 0; i < min; i++) {
            this.targetHeights[i] = heights[i];
        }
    }

    /**
     * Switches color without animation: a running fade-out and a running color animation are both
     * cancelled, and mode is synced so a later animateColor to the same color is skipped.
     */
    public final void setColor(int newColor) {
        ValueAnimator valueAnimator = this.resetAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.resetAnimator.cancel();
        }
        if (this.colorAnimator != null && this.colorAnimator.isRunning()) {
            this.colorAnimator.cancel();
        }
        this.mode = newColor;
        this.color.set(newColor);
    }

    /**
     * For example height 300, width 500, scale 2 gives centerY 150, barHeight 75, spacing 10 and a
     * stroke width of about 3.33.
     */
    public final void setDimensions(int height, int width, float scale) {
        this.centerY = height / scale;
        this.barHeight = this.centerY / scale;
        this.barSpacing = (float) width / this.barCount;
        this.paint.setStrokeWidth(this.barSpacing / 3.0f);
    }

    /**
     * Acts only when a stop is pending and a listener was stored, notifying it once and clearing
     * both, so a repeated call does nothing.
     */
    public final void releaseLock() {
        if (this.stopping) {
            CameraAnimationListener animationListener = this.lock;
            if (animationListener != null) {
                animationListener.onAnimationFinished();
                this.lock = null;
                this.stopping = false;
            }
        }
    }

    /**
     * Skipped when newColor equals mode even if the drawn color has not reached it yet; otherwise
     * animates linearly over 500 ms from the current drawn color.
     */
    public final void animateColor(int newColor) {
        if (this.mode == newColor) {
            return;
        }
        ValueAnimator valueAnimator = this.colorAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.colorAnimator.cancel();
        }
        this.mode = newColor;
        this.colorAnimator = ValueAnimator.ofArgb(getColor(), newColor);
        this.colorAnimator.addUpdateListener(this.colorListener);
        this.colorAnimator.setInterpolator(new LinearInterpolator());
        this.colorAnimator.setDuration(500L);
        this.colorAnimator.start();
    }

    /**
     * Each bar's currently shown height becomes its start before its target is zeroed; this order
     * matters because interpolateHeight reads targetHeights. With blendFactor at 0 the next frame
     * looks unchanged, and a 0-to-1 animator on the reset listener then runs for 500 ms.
     */
    public final void fadeOut() {
        ValueAnimator valueAnimator = this.resetAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.resetAnimator.cancel();
        }
        for (int i = 0; i < this.barCount; i++) {
            this.startHeights[i] = interpolateHeight(i);
            this.targetHeights[i] = 0.0f;
        }
        this.blendFactor.set(0.0d);
        this.resetAnimator = Animations.floatAnimator(0.0f, 1.0f);
        this.resetAnimator.addUpdateListener(this.resetListener);
        this.resetAnimator.setInterpolator(new LinearInterpolator());
        this.resetAnimator.setDuration(500L);
        this.resetAnimator.start();
    }

    public final void requestStop(CameraAnimationListener listener) {
        ValueAnimator valueAnimator = this.levelAnimator;
        // Idle means no level animation is running and the level target is within 1e-5 of zero.
        boolean idle = (valueAnimator == null || !valueAnimator.isRunning()) && Math.abs(this.level) < 1.0E-5f;
        // A request made while already stopping or while idle only logs a warning; its listener is
        // neither stored nor notified.
        if (!this.stopping && !idle) {
            this.lock = listener;
            this.stopping = true;
            animateOut();
            return;
        }
        LogUtils.logWarning(TAG, "already stopping animation.");
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        this.paint.setColor(getColor());
        float halfSpacing = this.barSpacing / 2.0f;
        for (int i = 0; i < this.targetHeights.length && i < this.barCount; i++) {
            // Centres each bar in its slot, so with spacing 10 bar 3 sits at 35.
            float x = (i * this.barSpacing) + halfSpacing;
            float interpolateHeight = interpolateHeight(i);
            float scale = (float) this.levelScale.get();
            // The 0.002 floor keeps a stub visible for zero height or zero level, for example a
            // half-height of 0.15 when barHeight is 75. A height of 0.5 at scale 1 with barHeight
            // 75 draws 37.5 above and below centerY.
            float max = Math.max(interpolateHeight * scale, 0.002f);
            // Bars grow with the level and are capped at full height.
            float halfHeight = this.barHeight;
            if (max <= 0.0f) {
                halfHeight = 0.0f;
            } else if (!(max >= 1.0f)) {
                halfHeight = halfHeight * max;
            }
            float center = this.centerY;
            canvas.drawLine(x, center - halfHeight, x, center + halfHeight, this.paint);
        }
    }
}
