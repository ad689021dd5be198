/*
 * Draws a 30-second loudness chart: axes along the bottom and left of a padded plot area, time
 * labels at -10 s and -20 s, and 0, 40 and 80 dB labels just left of the y-axis. updateBounds
 * turns the padding_small dimension into the plot edges. It runs from onSizeChanged, and from
 * onDraw as a fallback while the sizes are still zero. timeToX maps a time to an x position, with
 * the newest time at the right edge. Samples come from a LoudnessHistory that initPaints creates.
 */
package com.google.android.accessibility.soundamplifier.ui.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.accessibility.soundamplifier.R;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AudioDeviceInfo2;
import unnamed.LoudnessHistory;
import unnamed.NoOpFrameCallback;

/** A custom view to draw the audio history line chart. */
public final class LoudnessHistoryVisualizerView extends View {
  private final Paint waveformPaint = new Paint();
  private final Paint labelPaint = new Paint();
  private final Paint gridPaint = new Paint();
  /**
   * Public, and assigned a new instance in initPaints, so each constructed view starts with its
   * own history.
   */
  public LoudnessHistory history;
  private final Context context;

  // These are coordinates derived from the padding_small dimension.
  private float plotTop;
  private float plotBottom;
  private float plotHeight;
  private float plotLeft;
  private float plotRight;
  private float plotWidth;

  public LoudnessHistoryVisualizerView(Context context) {
    super(context);
    new AtomicBoolean(false);
    // Reads the static value so that its class is initialized.
    int initMarker = NoOpFrameCallback.INIT_MARKER;
    this.context = context;
    initPaints();
  }

  public LoudnessHistoryVisualizerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    new AtomicBoolean(false);
    int initMarker = NoOpFrameCallback.INIT_MARKER;
    this.context = context;
    initPaints();
  }

  public LoudnessHistoryVisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    new AtomicBoolean(false);
    int initMarker = NoOpFrameCallback.INIT_MARKER;
    this.context = context;
    initPaints();
  }

  /**
   * Each constructor calls this only after setting context, because the label text size is read
   * through that field.
   */
  private void initPaints() {
    int waveformColor = getResources().getColor(R.color.waveform_blue);
    waveformPaint.setColor(waveformColor);
    waveformPaint.setStrokeWidth(2.0f);
    waveformPaint.setStyle(Paint.Style.STROKE);

    int labelColor = getResources().getColor(R.color.black);
    labelPaint.setColor(labelColor);
    labelPaint.setStyle(Paint.Style.FILL);
    labelPaint.setStrokeWidth(4.0f);
    labelPaint.setTypeface(Typeface.create("google-sans-text", Typeface.NORMAL));
    labelPaint.setTextSize(context.getResources().getDimension(R.dimen.text_size_small));
    labelPaint.setTextAlign(Paint.Align.CENTER);

    int gridColor = getResources().getColor(R.color.gridline_paint_color);
    gridPaint.setColor(gridColor);
    gridPaint.setStyle(Paint.Style.STROKE);
    gridPaint.setStrokeWidth(1.0f);

    history = new LoudnessHistory(2000);
    Instant.now().atZone(ZoneId.systemDefault()).toLocalTime();
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    // Covers a draw that comes before onSizeChanged has set the bounds; a view whose size stays
    // zero recomputes the bounds on every draw.
    if (plotHeight == 0 || plotWidth == 0) {
      updateBounds(getWidth(), getHeight());
    }
    super.onDraw(canvas);
    // Show axes. Draw the x-axis.
    canvas.drawLine(plotLeft, plotBottom, plotRight, plotBottom, gridPaint);
    // Draw the y-axis.
    canvas.drawLine(plotLeft, plotBottom, plotLeft, plotTop, gridPaint);

    // Show axis labels.
    LocalTime now = Instant.now().atZone(ZoneId.systemDefault()).toLocalTime();
    LocalTime tenSecondsAgo = now.minusSeconds(10);
    LocalTime twentySecondsAgo = now.minusSeconds(20);
    // Using 31 seconds instead of 30 puts the dB labels one second's width left of the y-axis:
    // with plotWidth 300, x = plotRight - 310, which is plotLeft - 10.
    LocalTime thirtySecondsAgo = now.minusSeconds(31);
    float xTenSecondsAgo = timeToX(tenSecondsAgo, now);
    float xTwentySecondsAgo = timeToX(twentySecondsAgo, now);
    float xThirtySecondsAgo = timeToX(thirtySecondsAgo, now);
    // Buffer down by 25 pixels, to avoid overwriting the main label.
    canvas.drawText("-10s", xTenSecondsAgo, plotBottom + 25, labelPaint);
    canvas.drawText("-20s", xTwentySecondsAgo, plotBottom + 25, labelPaint);
    canvas.drawText("0dB", xThirtySecondsAgo, plotBottom, labelPaint);
    // The dB labels sit at plotBottom and at 2/3 and 1/3 of plotBottom, which are measured from
    // the view's top rather than from plotTop.
    canvas.drawText("40dB", xThirtySecondsAgo, 2 * (plotBottom / 3), labelPaint);
    canvas.drawText("80dB", xThirtySecondsAgo, (plotBottom / 3), labelPaint);

    thirtySecondsAgo = now.minusSeconds(30);
    Iterator iterator = history.iterator();
    if (iterator.hasNext()) {
      Object value = ((AudioDeviceInfo2) iterator.next()).value;
      throw null;
    }
  }

  /**
   * Linear map in which 30000 ms spans plotWidth. With plotWidth 300 and ts 10 s before
   * latestTimestamp, x = plotRight - 10000*300/30000 = plotRight - 100. A ts after latestTimestamp
   * gives a negative duration and lands right of plotRight.
   */
  private float timeToX(LocalTime ts, LocalTime latestTimestamp) {
    float realWidth = plotWidth;
    float durationMillis = Duration.between(ts, latestTimestamp).toMillis();
    return plotRight - durationMillis * realWidth / (30 * 1000);
  }

  @Override
  protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    // If the view has the same size, don't worry about recalculating edges and bounds.
    if (width == oldWidth && height == oldHeight) {
      return;
    }
    updateBounds(width, height);
  }

  private void updateBounds(int width, int height) {
    // The dimension is cut to whole pixels first. Example: padding 16 on a 400x200 view gives
    // plotTop 16, plotBottom 184, plotHeight 168, plotLeft 16, plotRight 384, plotWidth 368.
    float padding = (int) context.getResources().getDimension(R.dimen.padding_small);
    plotTop = padding;
    plotBottom = height - padding;
    plotHeight = height - (padding + padding);
    plotLeft = padding;
    plotRight = width - padding;
    plotWidth = width - (padding + padding);
  }
}
