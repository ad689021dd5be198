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

import com.google.common.util.concurrent.AtomicDouble;

/**
 * View to display Spectrum Bars.
 */
public final class SpectrumBarsView extends View {

  private static final String TAG = "btp";
  /** The current color to draw the bars in. */
  public final AtomicInteger currentColor = new AtomicInteger(0);

  public StopRequestCallback finishCallback;
  private final Paint paint = new Paint();
  /**
   * All per-bar arrays are sized from this count, and setBars and onDraw assume it is 50.
   */
  public final int barCount = 50;
  /**
   * onDraw never lets a bar's magnitude fall below this, so every bar still draws as a short
   * rounded stroke.
   */
  private final float MIN_BAR_LVL = 0.002F;
  private float level = 0.0F;
  /** Current height for volume, from 0 to 1. */
  public final AtomicDouble amplitude = new AtomicDouble(0.0D);
  private float barSpacing;
  private float barScale;
  private float centerY;

  /**
   * Interpolation endpoints: with progress at 0 the bars show startBars, and with progress at 1
   * they show targetBars.
   */
  private float[] targetBars = null;

  /** how we slide on dimming */
  public final AtomicDouble progress = new AtomicDouble(1.0D);

  /** Level animator. */
  private ValueAnimator levelAnimator;
  /** Dimming animator. */
  private ValueAnimator dimAnimator;
  public float[] startBars = null;

  /** Whether a stop has been requested. */
  public boolean stopping = false;

  /** Target color. */
  private int targetColor = 0;

  /** Color animator. */
  private ValueAnimator colorAnimator;

  /** Listener for when the amplitude animator updates. */
  private final ValueAnimator.AnimatorUpdateListener levelUpdateListener =
      new MultiUpdateListener(this, 2);

  private final ValueAnimator.AnimatorUpdateListener dimUpdateListener =
      new MultiUpdateListener(this, 3);

  private final ValueAnimator.AnimatorUpdateListener colorUpdateListener =
      new MultiUpdateListener(this, 4);

  /**
   * Make the view.
   */
  public SpectrumBarsView(Context context) {
    super(context);
    // Both arrays must exist before reset() runs below, because reset fills them.
    targetBars = new float[barCount];
    this.startBars = new float[barCount];
    this.paint.setAntiAlias(true);
    this.paint.setDither(true);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeJoin(Paint.Join.ROUND);
    this.paint.setStrokeCap(Paint.Cap.ROUND);

    reset();
  }

  /** Get the amplitude that should be displayed for a frequency band. */
  private float interpolateBar(int i) {
    float prog = (float) this.progress.get();
    // For example, prog 0.25, target 0.8 and start 0.4 give 0.2 + 0.3 = 0.5.
    return this.targetBars[i] * prog + (1 - prog) * this.startBars[i];
  }

  /**
   * Go from the current level to the {@code target} level.
   *
   * <p>This is used for smoother animations.
   */
  private void animateLevel(float target) {
    // level already holds the destination, so repeated expand() or collapse() calls do not restart
    // the 500 ms animation.
    if (this.level == target) {
      return;
    }

    if (this.levelAnimator != null && this.levelAnimator.isRunning()) {
      this.levelAnimator.cancel();
    }

    this.level = target;
    this.levelAnimator =
        ApiCompatHelper.createFloatAnimator((float) this.amplitude.get(), this.level);
    this.levelAnimator.addUpdateListener(this.levelUpdateListener);
    this.levelAnimator.setInterpolator(new AccelerateInterpolator());
    this.levelAnimator.setDuration(500L);

    this.levelAnimator.start();
  }

  /**
   * Get the current bar color.
   */
  public int getCurrentColor() {
    return this.currentColor.get();
  }

  /** Show the bars. */
  public void expand() {
    animateLevel(1);
  }

  /** Hide the bars. */
  public void collapse() {
    animateLevel(0);
  }

  /** Clear the contents of the View. */
  public void reset() {
    // With progress at 1, interpolateBar returns targetBars unchanged.
    this.progress.set(1);
    this.level = 0;
    this.amplitude.set(0.0);

    Arrays.fill(this.targetBars, 0, barCount, 0.0F);
    Arrays.fill(this.startBars, 0, barCount, 0.0F);
  }

  /**
   * Set the array of amplitudes associated with the bars.
   */
  public void setBars(float[] bars) {
    int n = bars.length;
    // Copies exactly 50 entries, so bars must hold at least 50 values or this throws
    // ArrayIndexOutOfBoundsException; any extra entries are ignored.
    for (int i = 0, len = Math.min(50, barCount); i < len; i++) {
      this.targetBars[i] = bars[i];
    }
  }

  /**
   * Change the color to the specified color immediately.
   */
  public void setColor(int color) {
    if (this.dimAnimator != null && this.dimAnimator.isRunning()) {
      this.dimAnimator.cancel();
    }
    if (this.colorAnimator != null && this.colorAnimator.isRunning()) {
      this.colorAnimator.cancel();
    }
    // Setting targetColor as well makes a later animateColor to the same color a no-op.
    this.targetColor = color;
    this.currentColor.set(color);
  }

  /**
   * Set the dimensions of the view in pixels.
   */
  public void setDimensions(int width, int height, float totalLevel) {
    // For example, width 200 and totalLevel 2 give centerY 100 and barScale 50, and height 500
    // gives barSpacing 10 and a stroke width of about 3.33.
    this.centerY = width / totalLevel;
    this.barScale = this.centerY / totalLevel;
    this.barSpacing = height / (float) barCount;

    this.paint.setStrokeWidth(this.barSpacing / 3);
  }

  /** Notify the finish callback once a requested stop has completed. */
  public void stopAndRelease() {
    // The callback fires at most once per requestStop, because both the callback and the flag are
    // cleared after it runs.
    if (!this.stopping) {
      return;
    }
    if (this.finishCallback == null) {
      return;
    }
    this.finishCallback.onResult();
    this.finishCallback = null;
    this.stopping = false;
  }

  /** Go from the current color to the {@code target} color. */
  public void animateColor(int target) {
    // Compared against the target, not the displayed color, so asking again for the color already
    // in flight does not restart the animation.
    if (this.targetColor == target) {
      return;
    }

    if (this.colorAnimator != null && this.colorAnimator.isRunning()) {
      this.colorAnimator.cancel();
    }

    this.targetColor = target;
    this.colorAnimator =
        ValueAnimator.ofArgb(this.getCurrentColor(), this.targetColor);
    this.colorAnimator.addUpdateListener(this.colorUpdateListener);
    this.colorAnimator.setInterpolator(new LinearInterpolator());
    this.colorAnimator.setDuration(500);

    this.colorAnimator.start();
  }

  /** Animate the bars to an amplitude of zero. */
  public void decayBars() {
    if (this.dimAnimator != null && dimAnimator.isRunning()) {
      dimAnimator.cancel();
    }

    // Advance one generation.  The start bars are where the current
    // bars will go.  The final bars are the reset position of them all
    // to 0.  Then the progress goes from 0 to 1 and interpolates them
    // creating the decay
    for (int i = 0, len = barCount; i < len; ++i) {
      // Each snapshot is taken before that index is zeroed, because interpolateBar reads
      // targetBars[i].
      this.startBars[i] = interpolateBar(i);
      targetBars[i] = 0.0F;
    }

    // With progress at 0 the next frame shows exactly the snapshot, so the decay starts without a
    // visual jump.
    progress.set(0.0);

    dimAnimator = ApiCompatHelper.createFloatAnimator(0, 1);
    dimAnimator.addUpdateListener(dimUpdateListener);
    dimAnimator.setInterpolator(
        new LinearInterpolator());
    dimAnimator.setDuration(500);
    dimAnimator.start();
  }

  /**
   * Request the bars to collapse; the callback is run once the stop completes.
   */
  public void requestStop(StopRequestCallback callback) {
    boolean amplitudeAnimationIsRunning =
        levelAnimator != null && levelAnimator.isRunning();
    // Nothing needs collapsing when the level is effectively 0 and no level animation is running.
    boolean notExpanded =
        !amplitudeAnimationIsRunning && Math.abs(level) < 0.00001F;
    boolean stoppable = !stopping && !notExpanded;
    // A refused request neither stores nor runs its callback.
    if (!stoppable) {
      DebugLog.warn(TAG, "already stopping animation.");
      return;
    }

    this.finishCallback = callback;
    this.stopping = true;

    // Only starts the collapse; the callback runs later, when stopAndRelease is called.
    collapse();
  }

  /**
   * Custom onDraw function.
   *
   * <p>This is called when the View needs to redraw.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    Paint paint = this.paint;
    paint.setColor(this.getCurrentColor());
    float halfSpacing = this.barSpacing / 2;

    for (int i = 0, len = targetBars.length; i < 50; ++i) {
      float paintedX = i * this.barSpacing + halfSpacing;
      // For example, magnitude 0.5 with barScale 50 draws a line from centerY - 25 to centerY +
      // 25; magnitudes of 1 or more are capped at barScale.
      float magnitude =
          Math.max(interpolateBar(i) * (float) this.amplitude.get(), MIN_BAR_LVL);
      float height =
          magnitude <= 0 ? 0 : !(magnitude >= 1) ? magnitude * this.barScale + 0 : this.barScale;
      canvas.drawLine(
          paintedX, this.centerY - height, paintedX, this.centerY + height, paint);
    }
  }
}
