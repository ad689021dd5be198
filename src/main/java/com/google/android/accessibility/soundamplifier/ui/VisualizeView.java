package com.google.android.accessibility.soundamplifier.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.utils.LogUtils;
import java.security.SecureRandom;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * VisualizeView is in charge of rendering the visualization of the audio signal.
 *
 * <p>The main functions include controlling the visible shape (bezier curve), which reacts to the
 * data from Visualizer
 */
public class VisualizeView extends View {
  private static final String TAG = "VisualizeView";

  /** The number of bands that we want to monitor */
  private static final int BANDS = 11;

  /**
   * Band data starts at index 1, so index 0 of the input arrays is never drawn.
   */
  private static final int BAND_START_POINT = 1;
  /**
   * 13 points: 10 bands, 2 repeats of point 0, and 1 that stays unwritten.
   */
  private static final int BEZIER_EXTRA_POINT = 2;

  /** The number of degrees of the circle */
  private static final int FULL_CIRCLE_ANGLE = 360;

  /** The number of degrees between band and band */
  private static final int BASE_ANGLE = 36;

  /**
   * Peak step in the same pixel units as circleAnimationMaxRadius, used near the upper bound.
   */
  private static final float MIN_BLOB_PEAK_EXTRA_HEIGHT = 4F;
  private static final float MAX_BLOB_PEAK_EXTRA_HEIGHT = 12F;

  /**
   * resetAverageData maps energy into this range.
   */
  private static final float MAX_DECIBEL_SCALE = 1F;
  private static final float MIN_DECIBEL_SCALE = 0F;

  private static final float AMPLITUDE_UPPER_BOUND_PERCENT = 0.8F;
  private static final float AMPLITUDE_LIMIT_RATE = 1.25F;

  /**
   * resetGainData maps gain into this range, so the blob is never smaller than half of R.
   */
  private static final float MIN_GAIN_LEVEL = 0.5F;
  private static final float MAX_GAIN_LEVEL = 1F;

  /**
   * When the blob becomes default circle button. The animate start direction should be up which 270
   * degree starts from x-axis.
   */
  private static final int ANIMATION_START_DIRECTION = 270;

  /**
   * Alpha out of 255 for the right-ear blob.
   */
  private static final int SEPARATE_BLOB_PAINT_ALPHA = 200;

  @AnimationEvent private int animationState = 0;
  private int lastAnimationState = 0;
  private boolean randomMediaDataEnabled = false;

  /** Used to represent the defined event attribute. */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({
    AnimationEvent.DRAW_BLOB_IDLE,
    AnimationEvent.DRAW_BLOB_AUDIO_ON_DEVICE_IDLE,
    AnimationEvent.DRAW_BLOB_AUDIO_ON_DEVICE_SEPARATE_MODE_IDLE,
    AnimationEvent.DRAW_BLOB_ACTIVATE,
    AnimationEvent.DRAW_BLOB_ACTIVATE_AUDIO_ON_DEVICE,
    AnimationEvent.DRAW_BLOB_ACTIVATE_WITH_SEPARATE_MODE,
    AnimationEvent.DRAW_BLOB_ACTIVATE_AUDIO_ON_DEVICE_SEPARATE_MODE
  })
  public @interface AnimationEvent {
    /** Define of circle without animated effect */
    int DRAW_BLOB_IDLE = 0;

    /** Define of circle without animated effect but draw some color */
    int DRAW_BLOB_AUDIO_ON_DEVICE_IDLE = 1;

    /** Define draw circle without animated effect but draw some color in separate mode. */
    int DRAW_BLOB_AUDIO_ON_DEVICE_SEPARATE_MODE_IDLE = 2;

    /** Define draw animated blob. */
    int DRAW_BLOB_ACTIVATE = 3;

    /** Define draw animated blob with the audio on device data. */
    int DRAW_BLOB_ACTIVATE_AUDIO_ON_DEVICE = 4;

    /** Define draw animated blob in separate mode with listening data. */
    int DRAW_BLOB_ACTIVATE_WITH_SEPARATE_MODE = 5;

    /** Define draw animated blob in separate mode with the audio on device data. */
    int DRAW_BLOB_ACTIVATE_AUDIO_ON_DEVICE_SEPARATE_MODE = 6;
  }

  /** The values represent the energy of each band of your voice */
  private float[] average;

  /** The average array filled with random energy values for the audio on device animation. */
  private float[] randomData;

  /** The unit of values represent the amplitude of each band of the gain bezier shape */
  private float[] gain;

  /** The unit of values represent the amplitude of each band of the right ear gain bezier shape */
  private float[] rightEarGain;

  /** Paint used for both base paths. */
  Paint gainPaint;

  /** Paint used for right ear gain path. */
  Paint rightEarGainPaint;

  /** Base used to set default circle button blob for normal mode */
  private Paint defaultCircleButtonPaint;

  /** Shader for idle circle button blob. */
  RadialGradient radialGradientIdleColor;

  /** Shader used to draw blob when they received sound volume for both ear audio on device. */
  RadialGradient gainRadialGradientColor;

  /**
   * Left ear shader used to draw blob when they received sound volume for separate mode audio on
   * device.
   */
  RadialGradient gainRadialGradientSeparateModeLeftBlobColor;

  /**
   * Right ear shader used to draw blob when they received sound volume for separate mode audio on
   * device.
   */
  RadialGradient gainRadialGradientSeparateModeRightBlobColor;

  /** Used to draw gain bezier shape */
  private Path gainShape;

  /** Used to draw right ear gain bezier shape */
  private Path rightEarGainShape;

  private Bezier gainBezierCurve;
  private Bezier rightEarGainBezierCurve;

  /**
   * Used to calculate where every amplitude point on a gain bezier shape is relative to the center
   * point in the blob view
   */
  private PointF[] gainPoints;

  /**
   * Used to calculate where every amplitude point on a gain bezier shape is relative to the center
   * point in the blob view
   */
  private PointF[] rightEarGainPoints;

  /**
   * The range of left ear each band's of bezier curve wavies is from the threshold increased and
   * decreased to the circle radius in both sides inside. Such as: threshold = 20% it means that
   * each band's of bezier curve wavies can be increased to the maximum height 80%, and decreased to
   * the minimum height 20%.
   */
  private float[] energyFeatures;

  /**
   * The range of right ear each band's of bezier curve wavies is from the threshold increased and
   * decreased to the circle radius in both sides inside. Such as: threshold = 20% it means that
   * each band's of bezier curve wavies can be increased to the maximum height 80%, and decreased to
   * the minimum height 20%.
   */
  private float[] rightEarEnergyFeatures;

  private float blobPeakBufferHeight;
  private float circleAnimationMaxRadius;
  private float defaultCircleIdleStateRadius;
  private float separateBlobDisplacement;

  // Threshold for considering a change as worth moving for 11-band visualizer.
  // Here we bound the maximum value of energy features to 1000000 and minimal value to 0.
  private static final int THRESHOLD_ENERGY = 1000000;
  /**
   * Bounds for random energy before scaling by THRESHOLD_ENERGY.
   */
  private static final float MAX_THRESHOLD_ENERGY_SCALE = 950000F;
  private static final float MIN_THRESHOLD_ENERGY_SCALE = 150000F;

  public VisualizeView(Context context) {
    super(context);
    init();
  }

  public VisualizeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public VisualizeView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    initBaseViewMeasurements();
    initBasePath();
    initBasePaint();
    initBezierCurve();
    initArrays();
  }

  private void initBaseViewMeasurements() {
    blobPeakBufferHeight = getResources().getDimension(R.dimen.blob_peak_buffer_height);
    circleAnimationMaxRadius = getResources().getDimension(R.dimen.circle_animation_max_radius);
    separateBlobDisplacement = getResources().getDimension(R.dimen.separate_blob_displacement);
    defaultCircleIdleStateRadius =
        getResources().getDimension(R.dimen.default_circle_idle_state_radius);
  }

  private void initBasePath() {
    gainShape = new Path();
    rightEarGainShape = new Path();
  }

  private void initBasePaint() {
    gainPaint = new Paint();
    rightEarGainPaint = new Paint();

    defaultCircleButtonPaint = new Paint();
    defaultCircleButtonPaint.setStyle(Paint.Style.FILL);
    defaultCircleButtonPaint.setColor(
        ContextCompat.getColor(getContext(), R.color.visualizeCircleColor));
  }

  private void initBezierCurve() {
    gainBezierCurve = new Bezier(BANDS + BEZIER_EXTRA_POINT);
    // Points are filled in place with set(), so every entry must exist beforehand.
    gainPoints = new PointF[BANDS + BEZIER_EXTRA_POINT];
    for (int i = 0; i < gainPoints.length; i++) {
      gainPoints[i] = new PointF();
    }
    rightEarGainBezierCurve = new Bezier(BANDS + BEZIER_EXTRA_POINT);
    rightEarGainPoints = new PointF[BANDS + BEZIER_EXTRA_POINT];
    for (int i = 0; i < rightEarGainPoints.length; i++) {
      rightEarGainPoints[i] = new PointF();
    }
  }

  private void initArrays() {
    energyFeatures = new float[BANDS];
    rightEarEnergyFeatures = new float[BANDS];
    randomData = new float[BANDS];
  }

  /** To reset energy features array correctly for each animation event. */
  private void initEnergyFeatureArray() {
    // A new state starts from zeroed peaks, so heights held in the previous mode do not carry over
    // into the first frames.
    if (isAnimationStateChanged()) {
      energyFeatures = new float[BANDS];
    }
  }

  /** To reset both ear's energy features arrays correctly for each animation event. */
  private void initSeparatelyEnergyFeaturesArrays() {
    if (isAnimationStateChanged()) {
      energyFeatures = new float[BANDS];
      rightEarEnergyFeatures = new float[BANDS];
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    switch (animationState) {
      case AnimationEvent.DRAW_BLOB_IDLE:
        drawAnimationIdle(canvas);
        break;
      case AnimationEvent.DRAW_BLOB_AUDIO_ON_DEVICE_IDLE:
        applyAudioOnDeviceIdleViewAttribute(canvas);
        break;
      case AnimationEvent.DRAW_BLOB_AUDIO_ON_DEVICE_SEPARATE_MODE_IDLE:
        applyAudioOnDeviceSeparateModeIdleViewAttribute(canvas);
        break;
      case AnimationEvent.DRAW_BLOB_ACTIVATE:
        drawAudioAverage(canvas);
        break;
      case AnimationEvent.DRAW_BLOB_ACTIVATE_AUDIO_ON_DEVICE:
        drawRandomAudioAverage(canvas);
        break;
      case AnimationEvent.DRAW_BLOB_ACTIVATE_WITH_SEPARATE_MODE:
        drawAudioAverageWithSeparateMode(canvas);
        break;
      case AnimationEvent.DRAW_BLOB_ACTIVATE_AUDIO_ON_DEVICE_SEPARATE_MODE:
        drawRandomAudioAverageWithSeparateMode(canvas);
        break;
      default:
        // Only the seven AnimationEvent values are handled. Any other value fails on the first
        // draw.
        throw new IllegalArgumentException("Illegal animation state when draw.");
    }
    // This is recorded after drawing, so isAnimationStateChanged() is true only on the first frame
    // after animationState changes. That is the frame where the peak buffers are replaced with
    // zeroed arrays.
    lastAnimationState = animationState;
    super.onDraw(canvas);
  }

  private void drawAnimationIdle(Canvas canvas) {
    applyIdleViewAttribute(canvas);
  }

  /** To draw listening audio animation in single mode. */
  private void drawAudioAverage(Canvas canvas) {
    if (isAudioDataNotReady()) {
      LogUtils.d(TAG, "The bytes array didn't get the data yet; draw idle blob instead.");
      drawAnimationIdle(canvas);
      return;
    }

    initEnergyFeatureArray();
    calculateBezierCoordinates(average, gain);
    applyViewAttribute(canvas);
  }

  /** To draw audio-on-device animation in single mode. */
  private void drawRandomAudioAverage(Canvas canvas) {
    // Random mode still needs real gain data, since gain sets the base height; only the average is
    // replaced.
    if (!isAllowedAudioOnDeviceAnimationEnable(canvas)) {
      return;
    }

    initEnergyFeatureArray();
    // Fresh values each frame, so the blob keeps moving without audio data.
    applyRandomAudioData();
    calculateBezierCoordinates(randomData, gain);
    applyViewAttribute(canvas);
  }

  /** To draw listening audio animation in separate mode. */
  private void drawAudioAverageWithSeparateMode(Canvas canvas) {
    if (isSeparatelyAudioDataNotReady()) {
      LogUtils.d(TAG, "The bytes array didn't get the data yet; draw idle blob instead.");
      drawAnimationIdle(canvas);
      return;
    }

    initSeparatelyEnergyFeaturesArrays();
    calculateSeparatelyBezierCoordinates(average, gain, rightEarGain);
    applySeparatelyBlobViewAttribute(canvas);
  }

  /** To draw audio-on-device animation in separate mode. */
  private void drawRandomAudioAverageWithSeparateMode(Canvas canvas) {
    if (!isAllowedAudioOnDeviceSeparatelyAnimationEnable(canvas)) {
      return;
    }

    initSeparatelyEnergyFeaturesArrays();
    applyRandomAudioData();
    calculateSeparatelyBezierCoordinates(randomData, gain, rightEarGain);
    applySeparatelyBlobViewAttribute(canvas);
  }

  /**
   * Set the points on the gain bezier shape. when operate sound amplifier with single mode.
   *
   * @param average the amplitudes distribution of each band for listening.
   * @param gain the amplitudes distribution of each band for listening used to do max normalize
   */
  private void calculateBezierCoordinates(float[] average, float[] gain) {
    int band = 0;
    // Angles run 0, 36, ..., 324, so ten bands are drawn, not BANDS (11). They read entries 1..10
    // of both arrays, skipping entry 0, so each array needs at least 11 entries.
    for (int i = 0; i < FULL_CIRCLE_ANGLE; i += BASE_ANGLE) {
      setBandsAmplitude(
          band, i, resetAverageData(average[band + BAND_START_POINT]),
          resetGainData(gain[band + BAND_START_POINT]));
      band++;
    }
  }

  /**
   * Set the points on the gain bezier shape. when operate sound amplifier with separate mode.
   *
   * @param average the amplitudes distribution of each band for listening.
   * @param gain the left ear amplitudes distribution of each band for listening used to do max
   *     normalize
   * @param rightEarGain the right ear amplitudes distribution of each band for listening used to do
   *     max normalization
   */
  private void calculateSeparatelyBezierCoordinates(
      float[] average, float[] gain, float[] rightEarGain) {
    int band = 0;
    for (int i = 0; i < FULL_CIRCLE_ANGLE; i += BASE_ANGLE) {
      setBandsAmplitude(
          band,
          i,
          resetAverageData(average[band + BAND_START_POINT]),
          resetGainData(gain[band + BAND_START_POINT]),
          resetGainData(rightEarGain[band + BAND_START_POINT]));
      band++;
    }
  }

  /** Operate single band amplitude set value */
  private void setBandsAmplitude(int band, int i, float average, float gain) {
    // Adding 270 puts band 0 straight above the center: sin(270°) = -1, and screen y grows
    // downward. Band 1 then sits at 306°, and the bands proceed clockwise on screen.
    double direction = i + ANIMATION_START_DIRECTION;
    int gainHeight =
        applyPeakParameter(band, energyFeatures, circleAnimationMaxRadius, average, gain);
    gainPoints[band].set(
        getAmplitudeXCoordinate(gainHeight, direction), getAmplitudeYCoordinate(gainHeight, direction));
  }

  /** Operate both ear's band amplitude set value */
  private void setBandsAmplitude(
      int band, int i, float average, float gain, float rightEarGain) {
    double direction = i + ANIMATION_START_DIRECTION;
    int gainHeight =
        applyPeakParameter(band, energyFeatures, circleAnimationMaxRadius, average, gain);
    int rightEarGainHeight =
        applyPeakParameter(
            band, rightEarEnergyFeatures, circleAnimationMaxRadius, average, rightEarGain);

    gainPoints[band].set(
        getAmplitudeXCoordinate(gainHeight, direction, 0),
        getAmplitudeYCoordinate(gainHeight, direction));
    rightEarGainPoints[band].set(
        getAmplitudeXCoordinate(rightEarGainHeight, direction, 1),
        getAmplitudeYCoordinate(rightEarGainHeight, direction));
  }

  /**
   * Try to make all the band height have a natural undulation, not only fixed wavy length.
   *
   * @param blobBandPosition the sequence of each blob band represented position.
   * @param energyFeaturesArray the energy features stored each of blob band height.
   * @param circleAnimationMaxRadius the max radius defined on this view.
   * @param average the amplitudes distribution of each band for listening.
   * @param gain the amplitudes distribution of each band for listening used to do max normalize
   * @return the rounded peak height of the band.
   */
  private int applyPeakParameter(
      int blobBandPosition,
      float[] energyFeaturesArray,
      float circleAnimationMaxRadius,
      float average,
      float gain) {
    // Each band keeps a peak value in energyFeaturesArray between frames, where 0 means no peak is
    // held. With none held, a louder average (after scaling) than gain starts a peak at R*gain +
    // 12, where R is circleAnimationMaxRadius. A quieter one draws a random height near R*gain and
    // keeps no peak. With a peak held, it moves up or down by 4 or 12 each frame and is dropped
    // once it falls back to R*gain or below.
    float height;
    float energyFeaturesData;
    boolean isIncreasePeak = (average > gain);

    energyFeaturesData = energyFeaturesArray[blobBandPosition];
    // Increases stop once the held peak passes 1.25 * R * gain. Example: R = 100, gain 0.5 gives
    // 62.5.
    float dataIncreaseAmplitudeThreshold =
        AMPLITUDE_LIMIT_RATE * (circleAnimationMaxRadius * gain);
    // Within [0.8 * R * gain, R] steps shrink from 12 to 4. Example: R = 100, gain 0.5 gives 40.
    float dataUpperBoundThreshold = AMPLITUDE_UPPER_BOUND_PERCENT * (circleAnimationMaxRadius * gain);

    if (energyFeaturesData == 0) {
      if (isIncreasePeak) {
        // The new peak sits 12 above the base height. With R = 100 and gain 0.5 it starts at 62,
        // so later steps are 4: 62 → 66, then back down while above 62.5. If the average drops
        // below gain it goes 62 → 58 → 54 → 50 and is cleared.
        height = (circleAnimationMaxRadius * gain) + MAX_BLOB_PEAK_EXTRA_HEIGHT;
        energyFeaturesData = height;
        energyFeaturesArray[blobBandPosition] = energyFeaturesData;
      } else {
        float bufferBound = blobPeakBufferHeight / circleAnimationMaxRadius;
        float minDefaultBound = gain - bufferBound;
        float maxDefaultBound = gain + bufferBound;
        // The random factor lies in [gain - blobPeakBufferHeight / R,
        // gain + blobPeakBufferHeight / R).
        // Storing 0 keeps the band without a held peak, so the next frame checks again.
        height = (circleAnimationMaxRadius * createRandomNumber(minDefaultBound, maxDefaultBound));
        energyFeaturesArray[blobBandPosition] = 0;
      }
    } else {
      energyFeaturesData =
          applyEnergyFeatureData(
              isIncreasePeak,
              energyFeaturesData,
              dataIncreaseAmplitudeThreshold,
              dataUpperBoundThreshold);
      // The stepped value is drawn on this frame even when it is cleared here. Clearing only
      // affects the next frame.
      resetEnergyFeatureData(
          blobBandPosition,
          energyFeaturesArray,
          energyFeaturesData,
          (circleAnimationMaxRadius * gain)
      );
      height = energyFeaturesData;
    }

    return Math.round(height);
  }

  private float applyEnergyFeatureData(
      boolean isIncreasePeak,
      float energyFeaturesData,
      float dataIncreaseAmplitudeThreshold,
      float dataUpperBoundThreshold) {
    if (isAvailableIncreasePeakHeight(
            isIncreasePeak, energyFeaturesData, dataIncreaseAmplitudeThreshold)) {
      return peakHeightIncrease(energyFeaturesData, dataUpperBoundThreshold);
    }
    return peakHeightDecrease(energyFeaturesData, dataUpperBoundThreshold);
  }

  /**
   * Check if conditions are satisfied to increase peak height when the current peak height
   * exceeding to the expected adding amplitude.
   *
   * @param isIncreasePeak true if the average is greater than the gain.
   * @param energyDataAmplitude the energy features of one blob band represented data.
   * @param dataIncreaseAmplitudeThreshold the upper bound of expected peak height needed to be
   *     increased.
   * @return if the expected adding amplitude is available return true, otherwise return false.
   */
  private boolean isAvailableIncreasePeakHeight(
      boolean isIncreasePeak, float energyDataAmplitude, float dataIncreaseAmplitudeThreshold) {
    // An increase needs a louder band and a held peak no higher than both R and the 1.25 * R *
    // gain limit. Otherwise the peak steps down, even when the band is still louder.
    return isIncreasePeak
        && energyDataAmplitude <= circleAnimationMaxRadius
        && energyDataAmplitude <= dataIncreaseAmplitudeThreshold;
  }

  private float peakHeightIncrease(float energyDataAmplitude, float dataUpperBoundThreshold) {
    // The step is 4 near the upper bound and 12 elsewhere, so peaks slow down as they approach the
    // bound.
    return energyDataAmplitude
        + (isEnergyNearUpperBound(energyDataAmplitude, dataUpperBoundThreshold)
            ? MIN_BLOB_PEAK_EXTRA_HEIGHT
            : MAX_BLOB_PEAK_EXTRA_HEIGHT);
  }

  private float peakHeightDecrease(float energyDataAmplitude, float dataUpperBoundThreshold) {
    return energyDataAmplitude
        - (isEnergyNearUpperBound(energyDataAmplitude, dataUpperBoundThreshold)
            ? MIN_BLOB_PEAK_EXTRA_HEIGHT
            : MAX_BLOB_PEAK_EXTRA_HEIGHT);
  }

  private boolean isEnergyNearUpperBound(float energyDataAmplitude, float dataUpperBoundThreshold) {
    // Values above R are never "near", so they step by 12.
    return energyDataAmplitude <= circleAnimationMaxRadius
        && energyDataAmplitude >= dataUpperBoundThreshold;
  }

  /** Fills the random data array with random energy values to render the audio on device. */
  private void applyRandomAudioData() {
    int nSize = randomData.length;
    for (int i = 0; i < nSize; i++) {
      // 150000..950000 scale to 0.15..0.95 in resetAverageData, so random bands never hit the 0 or
      // 1 clamp.
      randomData[i] = createRandomNumber(MIN_THRESHOLD_ENERGY_SCALE, MAX_THRESHOLD_ENERGY_SCALE);
    }
  }

  /**
   * To avoid making the wrong calculation results during each of animated state.
   *
   * @param isUpdateBuffer true means stop drawing the view, false means draw the view.
   * @param toAnimationState decided the animation State will be updated.
   */
  private void cleanAnimationAndEnabledDraw(
      boolean isUpdateBuffer, @AnimationEvent int toAnimationState) {
    clearAnimation();
    // true stops onDraw from being called. The preparing methods pass false and then invalidate.
    setWillNotDraw(isUpdateBuffer);
    animationState = toAnimationState;
  }

  /**
   * getAmplitudeXCoordinate If you know the position and the angle of the circle in coordinate
   * system you can compute the X coordinate of any point in the circle as: X = diameter at circle x
   * + cos(alpha) (angle in radians) * amplitude (diameter) In some cases you will want to compute
   * the X coordinate of an point of the circle starting from the top instead to the right
   * (clockwise), here you need to add 90 degrees to your starting angle.
   *
   * @param amplitude the amplitudes distribution of each band for listening.
   * @param angle the angle that will decide the distance between each band to band
   * @return X coordinate of any point in the circle
   */
  private int getAmplitudeXCoordinate(float amplitude, double angle) {
    return (int) (getCenterLocateFromWidth() + (amplitude * (getXCoordinate(angle))));
  }

  private static double getXCoordinate(double angle) {
    return Math.cos(Math.toRadians(angle));
  }

  /**
   * Create a random number
   *
   * @param minRadiusValue the minimum value
   * @param maxRadiusValue the maximum value
   * @return a random value from minimum value to the maximum value.
   */
  private static float createRandomNumber(float minRadiusValue, float maxRadiusValue) {
    return minRadiusValue + new SecureRandom().nextFloat() * (maxRadiusValue - minRadiusValue);
  }

  /**
   * All the band height have low value. When you speak, the most of bands height would rise up
   * abnormally and then looks like some haphazard shape are made. So we reset energy features data
   * if it reaches a low level, to increase the probability of making all the bands height up to be
   * a natural bezier curve.
   *
   * @param blobBandPosition the sequence of each blob band represented position.
   * @param energyFeaturesArray the energy features stored each of blob band height.
   * @param energyFeaturesData the energy features of one blob band represented data.
   * @param energySetValueCondition the threshold of energy features buffered in this buffer array.
   */
  private static void resetEnergyFeatureData(
      int blobBandPosition,
      float[] energyFeaturesArray,
      float energyFeaturesData,
      float energySetValueCondition) {
    energyFeaturesArray[blobBandPosition] =
        (energyFeaturesData <= energySetValueCondition) ? 0 : energyFeaturesData;
  }

  /**
   * Normalizes the energy value of one band.
   *
   * @param energyAmplitude the energy value of one band.
   * @return the energy value scaled to the range from 0 to 1.
   */
  private static float resetAverageData(float energyAmplitude) {
    // Raw energy is divided by 1,000,000 and clamped to [0, 1]. Example: 500000 → 0.5, and 2000000
    // → 1.
    if (energyAmplitude == 0) {
      return 0F;
    }
    float maxAmplitudeScale =
        Math.max(energyAmplitude / THRESHOLD_ENERGY, MIN_DECIBEL_SCALE);
    return Math.min(maxAmplitudeScale, MAX_DECIBEL_SCALE);
  }

  /**
   * To normalize the gain level between from 0.5 to 1. Accelerate user's perception the sound
   * amplifier is working.
   *
   * @param gainData the gain value from 0 to 100.
   * @return the normalized value between from 0.5 to 1.
   */
  private static float resetGainData(float gainData) {
    // 0.5 + 0.5*(gainData / 50),
    float maxAmplitudeScale = Math.max(MIN_GAIN_LEVEL + (gainData / 50 / 2), MIN_GAIN_LEVEL);
    // The result is 0.5 + gainData / 100, clamped to [0.5, 1]. Example: 30 → 0.8, 0 or less → 0.5,
    // 50 or more → 1.
    return Math.min(maxAmplitudeScale, MAX_GAIN_LEVEL);
  }

  /**
   * getYCoordinate If you know the position and the angle of the circle in coordinate system you
   * can compute the Y coordinate of any point in the circle as: Y = diameter at circle y + sin(alpha)
   * (angle in radians) * amplitude (diameter) In some cases you will want to compute the Y
   * coordinate of an point of the circle starting from the top instead to the right (clockwise),
   * here you need to add 90 degrees to your starting angle.
   *
   * @param angle the angle that will decide the distance between each band to band
   * @return Y coordinate of any point in the circle
   */
  private static double getYCoordinate(double angle) {
    return Math.sin(Math.toRadians(angle));
  }

  private void applyIdleViewAttribute(Canvas canvas) {
    applyBlobIdleThemeToPaint();
    drawIdleView(canvas);
  }

  private void applyAudioOnDeviceIdleViewAttribute(Canvas canvas) {
    applyAudioOnDeviceIdleThemeToPaint();
    drawIdleView(canvas);
  }

  private void applyAudioOnDeviceSeparateModeIdleViewAttribute(Canvas canvas) {
    applySeparatelyBlobActivatedPaint();
    drawSeparateModeIdleView(canvas);
  }

  private void applyViewAttribute(Canvas canvas) {
    setJunction();
    updateBezierControlPoints();
    applyBlobActivatedPaint();
    drawView(canvas);
  }

  private void applySeparatelyBlobViewAttribute(Canvas canvas) {
    setJunctionToSeparatelyMode();
    updateBezierControlPointsToSeparatelyMode();
    applySeparatelyBlobActivatedPaint();
    drawSeparateModeView(canvas);
  }

  private void setJunction() {
    // This must run after the band points are set and before updateCtrlPoints reads them. Entries
    // 10 and 11 repeat point 0 so the outline closes on its first point.
    gainPoints[10].set(gainPoints[0].x, gainPoints[0].y);
    gainPoints[11].set(gainPoints[0].x, gainPoints[0].y);
  }

  private void setJunctionToSeparatelyMode() {
    // Add end point and junction point to gain array.
    gainPoints[10].set(gainPoints[0].x, gainPoints[0].y);
    gainPoints[11].set(gainPoints[0].x, gainPoints[0].y);

    // Add end point and junction point to right ear gain array.
    rightEarGainPoints[10].set(rightEarGainPoints[0].x, rightEarGainPoints[0].y);
    rightEarGainPoints[11].set(rightEarGainPoints[0].x, rightEarGainPoints[0].y);
  }

  private void updateBezierControlPoints() {
    applyGainBezierShape();
  }

  private void updateBezierControlPointsToSeparatelyMode() {
    applyGainBezierShape();
    applyRightEarBezierGainShape();
  }

  /** Sets paints for idle state blob. */
  private void applyBlobIdleThemeToPaint() {
    resetPaint();
    gainPaint.setShader(radialGradientIdleColor);
  }

  /** Sets paints for blob with audio on device (idle state for single mode blob). */
  private void applyAudioOnDeviceIdleThemeToPaint() {
    resetPaint();
    gainPaint.setShader(gainRadialGradientColor);
  }

  /** Sets paints for activated blob */
  private void applyBlobActivatedPaint() {
    resetPaint();
    gainPaint.setShader(gainRadialGradientColor);
  }

  /** Sets paints for blob when surround sound mode is enabled. */
  private void applySeparatelyBlobActivatedPaint() {
    resetPaint();
    gainPaint.setShader(gainRadialGradientSeparateModeLeftBlobColor);

    rightEarGainPaint.setShader(gainRadialGradientSeparateModeRightBlobColor);
    // 200 of 255 keeps the right blob partly see-through where it overlaps the left one.
    rightEarGainPaint.setAlpha(SEPARATE_BLOB_PAINT_ALPHA);
  }

  private void drawIdleView(Canvas canvas) {
    drawCircleBlobDefaultButtonFixedAnimate(canvas);
  }

  private void drawSeparateModeIdleView(Canvas canvas) {
    drawCircleSeparateModeBlobDefaultButtonFixedAnimate(canvas);
  }

  /** Draw view with the bezier shape data. */
  private void drawView(Canvas canvas) {
    drawBlob(canvas);
  }

  private void drawSeparateModeView(Canvas canvas) {
    drawSeparateModeBlob(canvas);
  }

  /**
   * gainPaint.reset() clears its shader, so callers set the shader only after this.
   * rightEarGainPaint is not reset here, so its alpha stays at 200 once set.
   */
  private void resetPaint() {
    gainPaint.reset();
    gainPaint.setStyle(Paint.Style.FILL);
    initShaders();
  }

  /** Draw blob for separate mode */
  private void drawSeparateModeBlob(Canvas canvas) {
    canvas.drawPath(gainShape, gainPaint);
    // The right blob is drawn after the left, so it lies on top where they overlap.
    canvas.drawPath(rightEarGainShape, rightEarGainPaint);
  }

  /** The gain bezier shape has covered the light area in the blob when the audio is mono. */
  private void drawBlob(Canvas canvas) {
    canvas.drawPath(gainShape, gainPaint);
  }

  private void drawCircleBlobDefaultButtonFixedAnimate(Canvas canvas) {
    canvas.drawCircle(
        getCenterLocateFromWidth(),
        getCenterLocateFromHeight(),
        defaultCircleIdleStateRadius,
        gainPaint);
  }

  /** Blob at separate mode idle state. */
  private void drawCircleSeparateModeBlobDefaultButtonFixedAnimate(Canvas canvas) {
    canvas.drawCircle(
        getLeftCenterLocateFromWidth(),
        getCenterLocateFromHeight(),
        defaultCircleIdleStateRadius,
        gainPaint);
    canvas.drawCircle(
        getRightCenterLocateFromWidth(),
        getCenterLocateFromHeight(),
        defaultCircleIdleStateRadius,
        rightEarGainPaint);
  }

  /** Create cubicTo points with moveTo and cubicTo. */
  private void applyGainBezierShape() {
    gainBezierCurve.updateCtrlPoints(gainPoints);
    PointF c0[] = gainBezierCurve.getCtrlPointOne();
    PointF c1[] = gainBezierCurve.getCtrlPointTwo();

    gainShape.rewind();
    gainShape.moveTo(gainPoints[0].x, gainPoints[0].y);
    // The limit is 13 - 2 - 1 = 10, so the curves end at gainPoints[1..10]. setJunction copies
    // point 0 into entry 10, which makes the last curve return to the start before close(). Entry
    // 12 is never written and is only passed to updateCtrlPoints.
    int limit = gainPoints.length - BEZIER_EXTRA_POINT - 1;
    for (int i = 0; i < limit; i++) {
      gainShape.cubicTo(
          c0[i].x, c0[i].y, c1[i].x, c1[i].y, gainPoints[i + 1].x, gainPoints[i + 1].y);
    }
    gainShape.close();
  }

  private void applyRightEarBezierGainShape() {
    rightEarGainBezierCurve.updateCtrlPoints(rightEarGainPoints);
    PointF rightEarC0[] = rightEarGainBezierCurve.getCtrlPointOne();
    PointF rightEarC1[] = rightEarGainBezierCurve.getCtrlPointTwo();

    rightEarGainShape.rewind();
    rightEarGainShape.moveTo(rightEarGainPoints[0].x, rightEarGainPoints[0].y);
    int limit = rightEarGainPoints.length - BEZIER_EXTRA_POINT - 1;
    for (int i = 0; i < limit; i++) {
      rightEarGainShape.cubicTo(
          rightEarC0[i].x,
          rightEarC0[i].y,
          rightEarC1[i].x,
          rightEarC1[i].y,
          rightEarGainPoints[i + 1].x,
          rightEarGainPoints[i + 1].y);
    }
    rightEarGainShape.close();
  }

  private int getCenterLocateFromWidth() {
    return getWidth() / 2;
  }

  private int getCenterLocateFromHeight() {
    return getHeight() / 2;
  }

  // The x-axis of the circle that is on the left side.
  private int getLeftCenterLocateFromWidth() {
    // Displacement is truncated to whole pixels.
    return (getWidth() / 2) - (int) separateBlobDisplacement;
  }

  // The x-axis of the circle that is on the right side.
  private int getRightCenterLocateFromWidth() {
    return (getWidth() / 2) + (int) separateBlobDisplacement;
  }

  // If you know the position and the angle of the circle in coordinate system you can compute the X
  // coordinate of any point in the circle as: X = diameter at circle x + cos(alpha) (angle in
  // radians) * amplitude (diameter). In some cases you will want to compute the X coordinate of an
  // point of the circle starting from the top instead to the right (clockwise), here you need to
  // add 90 degrees to your starting angle.
  private int getAmplitudeXCoordinate(int height, double direction, int earMode) {
    // earMode 0 centers on the left blob and 1 on the right blob. Any other value throws.
    switch (earMode) {
      case 0:
        return (int) (getLeftCenterLocateFromWidth() + (height * (getXCoordinate(direction))));
      case 1:
        return (int) (getRightCenterLocateFromWidth() + (height * (getXCoordinate(direction))));
      default:
        throw new IllegalArgumentException("Illegal channel state.");
    }
  }

  // If you know the position and the angle of the circle in coordinate system you can compute the Y
  // coordinate of any point in the circle as: Y = diameter at circle y + sin(alpha) (angle in
  // radians) * amplitude (diameter). In some cases you will want to compute the Y coordinate of an
  // point of the circle starting from the top instead to the right (clockwise), here you need to
  // add 90 degrees to your starting angle.
  private int getAmplitudeYCoordinate(float height, double direction) {
    // The cast truncates toward zero, so points may shift by under a pixel.
    return (int) (getCenterLocateFromHeight() + (height * (getYCoordinate(direction))));
  }

  protected boolean isAnimationStateMatched(@AnimationEvent int currentAnimationState) {
    return (currentAnimationState == animationState);
  }

  protected void preparedMusicApplicationRandomData(boolean isRandomData) {
    this.randomMediaDataEnabled = isRandomData;
  }

  /** Start to visualize the blob when the audio is come in. */
  protected void preparedBlobView(@AnimationEvent int defineAnimationState) {
    cleanAnimationAndEnabledDraw(false, defineAnimationState);
    this.invalidate();
  }

  /** Start to visualize the blob idle when the stop event is received. */
  protected void prepareBlobIdleView() {
    cleanAnimationAndEnabledDraw(false, AnimationEvent.DRAW_BLOB_IDLE);
    this.invalidate();
  }

  /** Start to visualize the blob idle when the pause state is received. */
  protected void pauseView() {
    // Restoring the last drawn state keeps isAnimationStateChanged() false on the next frame, so
    // held peaks are kept after a pause.
    cleanAnimationAndEnabledDraw(false, lastAnimationState);
    this.invalidate();
  }

  protected void releaseView() {
    // With setWillNotDraw(true) onDraw is skipped, and no invalidate is issued here.
    cleanAnimationAndEnabledDraw(true, AnimationEvent.DRAW_BLOB_IDLE);
  }

  /**
   * Nulling the shaders makes the next resetPaint() rebuild them from the current size and colors.
   */
  protected void resetPaintShader() {
    radialGradientIdleColor = null;
    gainRadialGradientColor = null;
    gainRadialGradientSeparateModeLeftBlobColor = null;
    gainRadialGradientSeparateModeRightBlobColor = null;
  }

  /** To initialize each of shaders. */
  private void initShaders() {
    // Shaders are built once, centered on the view center measured at that moment, and reused
    // until resetPaintShader() nulls them. All four share that center, including the left and
    // right blob shaders.
    if (gainRadialGradientSeparateModeLeftBlobColor == null) {
      gainRadialGradientSeparateModeLeftBlobColor =
          new RadialGradient(
              getCenterLocateFromWidth(),
              getCenterLocateFromHeight(),
              circleAnimationMaxRadius,
              ContextCompat.getColor(
                  getContext(), R.color.visualizerSeparateLeftInnerBlobColor),
              ContextCompat.getColor(
                  getContext(), R.color.visualizerSeparateLeftOuterBlobColor),
              Shader.TileMode.CLAMP);
    }
    if (gainRadialGradientSeparateModeRightBlobColor == null) {
      gainRadialGradientSeparateModeRightBlobColor =
          new RadialGradient(
              getCenterLocateFromWidth(),
              getCenterLocateFromHeight(),
              circleAnimationMaxRadius,
              ContextCompat.getColor(
                  getContext(), R.color.visualizerSeparateRightInnerBlobColor),
              ContextCompat.getColor(
                  getContext(), R.color.visualizerSeparateRightOuterBlobColor),
              Shader.TileMode.CLAMP);
    }

    if (gainRadialGradientColor == null) {
      gainRadialGradientColor =
          new RadialGradient(
              getCenterLocateFromWidth(),
              getCenterLocateFromHeight(),
              circleAnimationMaxRadius,
              ContextCompat.getColor(getContext(), R.color.visualizerInnerBlobColor),
              ContextCompat.getColor(getContext(), R.color.visualizerOuterBlobColor),
              Shader.TileMode.CLAMP);
    }

    if (radialGradientIdleColor == null) {
      radialGradientIdleColor =
          new RadialGradient(
              getCenterLocateFromWidth(),
              getCenterLocateFromHeight(),
              defaultCircleIdleStateRadius,
              ContextCompat.getColor(getContext(), R.color.visualizerInnerBlobIdleColor),
              ContextCompat.getColor(getContext(), R.color.visualizerOuterBlobIdleColor),
              Shader.TileMode.CLAMP);
    }
  }

  /** Check if conditions are satisfied to draw listening audio. */
  private boolean isAllowedAudioOnDeviceAnimationEnable(Canvas canvas) {
    // Missing gain draws the plain idle circle. A disabled media source draws the colored idle
    // circle instead.
    if (isAudioDataNotReady()) {
      LogUtils.d(TAG, "The bytes array didn't get the data yet; draw idle blob instead.");
      drawAnimationIdle(canvas);
      return false;
    }
    if (!randomMediaDataEnabled) {
      LogUtils.d(TAG, "The media application not exist or without enable.");
      applyAudioOnDeviceIdleViewAttribute(canvas);
      return false;
    }

    return true;
  }

  /** Check if conditions are satisfied to draw listening audio in separate mode.. */
  private boolean isAllowedAudioOnDeviceSeparatelyAnimationEnable(Canvas canvas) {
    if (isSeparatelyAudioDataNotReady()) {
      LogUtils.d(TAG, "The bytes array didn't get the data yet; draw idle blob instead.");
      drawAnimationIdle(canvas);
      return false;
    }
    if (!randomMediaDataEnabled) {
      LogUtils.d(TAG, "The media application not exist or without enable.");
      applyAudioOnDeviceSeparateModeIdleViewAttribute(canvas);
      return false;
    }
    return true;
  }

  /** Check if gain array is still not be assigned */
  private boolean isAudioDataNotReady() {
    return (gain == null);
  }

  private boolean isSeparatelyAudioDataNotReady() {
    return (gain == null || rightEarGain == null);
  }

  /** Check if the animation state is same before the animation state is prepared. */
  private boolean isAnimationStateChanged() {
    return lastAnimationState != animationState;
  }

  protected void updateVisualizer(
      final float[] averageArray, final float[] gainArray, final float[] rightEarGainArray) {
    // Data is ignored while idle, so gain stays as it was until a non-idle state is set.
    if (isAnimationStateMatched(AnimationEvent.DRAW_BLOB_IDLE)) {
      return;
    }

    // The arrays are kept by reference, not copied. Later writes by the caller show up on the next
    // draw.
    this.average = averageArray;
    this.gain = gainArray;
    this.rightEarGain = rightEarGainArray;
    this.invalidate();
  }
}
