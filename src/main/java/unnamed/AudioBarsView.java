/*
 * Draws a row of vertical bars around a horizontal centre line, each bar's height being a per-bar
 * level times an overall gain. Three value animators feed the drawing: one ramps the gain for show
 * and hide, one blends every bar from its last drawn level toward zero, and one fades the paint
 * colour. Each listener only stores its value and calls invalidate, and onDraw reads those values.
 * Bars have no size until setSize runs. requestStop holds a caller's tracker until releaseCallback
 * ends it.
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

/** Audio volume level visualization. */
public final class AudioBarsView extends View {
  private static final String TAG = "bfv";

  // Total bars to show.
  public final int barCount;

  /**
   * Gain target of the last show or hide; it skips repeats and tells requestStop whether the bars
   * are already down.
   */
  private float level = 0;
  public final DoubleValue gain = new DoubleValue(0);
  /**
   * Blend factor between levels (at 0) and targetLevels (at 1); it is 1 except while a fade runs.
   */
  public final DoubleValue progress = new DoubleValue(1);
  private int colorTarget = 0;
  public final AtomicInteger colorValue = new AtomicInteger(0);
  private final Paint paint = new Paint();
  private float[] targetLevels = null;
  public float[] levels = null;
  private float barWidth;
  private float centerY;
  private float maxHalfHeight;
  public boolean stopping = false;
  public AnimationTracker pendingCallback;
  private ValueAnimator fadeAnimator;
  private ValueAnimator colorAnimator;
  private ValueAnimator levelAnimator;
  private final ValueAnimator.AnimatorUpdateListener levelListener =
      animation -> {
        float gain = (Float) animation.getAnimatedValue();
        this.gain.set(gain);
        invalidate();
      };

  private final ValueAnimator.AnimatorUpdateListener fadeListener =
      animation -> {
        float factor = (Float) animation.getAnimatedValue();
        progress.set(factor);
        invalidate();
      };

  private final ValueAnimator.AnimatorUpdateListener colorListener =
      animation -> {
        colorValue.set((Integer) animation.getAnimatedValue());
        invalidate();
      };

  public AudioBarsView(Context context) {
    super(context);
    barCount = 50;
    targetLevels = new float[50];
    levels = new float[50];

    paint.setAntiAlias(true);
    paint.setDither(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);
    reset();
  }

  /**
   * Example: start 0.8, target 0 and progress 0.25 give 0.25*0 + 0.75*0.8 = 0.6.
   */
  private float interpolatedLevel(int i) {
    float rate = (float) progress.get();
    return rate * targetLevels[i] + (1 - rate) * levels[i];
  }

  private void animateLevelTo(float target) {
    if (level == target) return;

    if (levelAnimator != null && levelAnimator.isRunning()) {
      levelAnimator.cancel();
    }
    level = target;

    // Starts from the gain now on screen, so a hide issued halfway through a show goes down from,
    // say, 0.4 instead of jumping.
    levelAnimator = AnimatorUtils.ofFloat((float) gain.get(), target);
    levelAnimator.addUpdateListener(levelListener);
    levelAnimator.setInterpolator(new AccelerateInterpolator());
    levelAnimator.setDuration(500);
    levelAnimator.start();
  }

  public int getColor() {
    return colorValue.get();
  }

  public void show() {
    animateLevelTo(1);
  }

  public void hide() {
    animateLevelTo(0);
  }

  public void reset() {
    progress.set(1);
    level = 0f;
    gain.set(0);
    Arrays.fill(targetLevels, 0, barCount, 0);
    Arrays.fill(levels, 0, barCount, 0);
  }

  /**
   * Copies at most barCount values and drops any extra; with only 30 amplitudes, bars 30 to 49
   * keep their old targets.
   */
  public void setTargetLevels(float[] amplitudes) {
    int size = amplitudes.length;
    int count = Math.min(size, barCount);
    for (int i = 0; i < count; i++) {
      targetLevels[i] = amplitudes[i];
    }
  }

  public void setColorImmediately(int color) {
    if (fadeAnimator != null && fadeAnimator.isRunning()) {
      fadeAnimator.cancel();
    }
    if (colorAnimator != null && colorAnimator.isRunning()) {
      colorAnimator.cancel();
    }
    this.colorTarget = color;
    colorValue.set(color);
  }

  /**
   * Example: height 400, width 1000 and scale 2 give a centre line at 200, a largest half height
   * of 100, and bars 20 apart drawn 20/3 thick at x = 10, 30, 50 and so on.
   */
  public void setSize(int height, int width, float scale) {
    centerY = height / scale;
    maxHalfHeight = centerY / scale;
    barWidth = (float) width / barCount;
    paint.setStrokeWidth(barWidth / 3);
  }

  /**
   * Acts only when a stop is pending with a stored tracker, ends that tracker once, and clears
   * both so a later requestStop can store a new one.
   */
  public void releaseCallback() {
    if (stopping) {
      if (pendingCallback != null) {
        pendingCallback.end();
        pendingCallback = null;
        stopping = false;
      }
    }
  }

  public void animateColorTo(int color) {
    if (colorTarget == color) return;
    if (colorAnimator != null && colorAnimator.isRunning()) {
      colorAnimator.cancel();
    }
    colorTarget = color;
    colorAnimator = ValueAnimator.ofArgb(getColor(), color);
    colorAnimator.addUpdateListener(colorListener);
    colorAnimator.setInterpolator(new LinearInterpolator());
    colorAnimator.setDuration(500);
    colorAnimator.start();
  }

  public void fadeLevelsDown() {
    if (fadeAnimator != null && fadeAnimator.isRunning()) {
      fadeAnimator.cancel();
    }

    // Starts fading from the last drawn positions.
    for (int i = 0; i < barCount; i++) {
      // Snapshots each bar as drawn right now before zeroing its target, so a fade cut short by a
      // new one continues without a jump.
      levels[i] = interpolatedLevel(i);
      targetLevels[i] = 0;
    }

    progress.set(0);
    fadeAnimator = AnimatorUtils.ofFloat(0f, 1f);
    fadeAnimator.addUpdateListener(fadeListener);
    fadeAnimator.setInterpolator(new LinearInterpolator());
    fadeAnimator.setDuration(500);
    fadeAnimator.start();
  }

  /**
   * Starts hiding the bars while they are still shown and keeps the callback until
   * {@link #releaseCallback()}.
   */
  public void requestStop(final AnimationTracker callback) {
    // The bars count as down only when no gain animation runs and the last gain target is within
    // 1e-5 of zero.
    boolean isAnimationEnded = true;
    if (levelAnimator != null && levelAnimator.isRunning()) {
      isAnimationEnded = false;
    } else if (!(Math.abs(level) < 1e-05F)) {
      isAnimationEnded = false;
    }
    // A repeat request while stopping, or one made when nothing is shown, is only logged; its
    // tracker is neither stored nor ended.
    if (stopping || isAnimationEnded) {
      Constants.log(TAG, "already stopping animation.");
    } else {
      pendingCallback = callback;
      stopping = true;
      hide();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float x0 = barWidth / 2;
    paint.setColor(getColor());
    for (int i = 0; i < targetLevels.length; i++) {
      float x = x0 + i * barWidth;
      // Minimum height for silence.
      float level = Math.max(interpolatedLevel(i) * (float) gain.get(), 0.002F);
      float halfHeight = 0;
      if (level > 0 && level < 1) {
        halfHeight = level * maxHalfHeight;
      } else if (level >= 1) {
        halfHeight = maxHalfHeight;
      }
      canvas.drawLine(x, centerY - halfHeight, x, centerY + halfHeight, paint);
    }
  }
}
