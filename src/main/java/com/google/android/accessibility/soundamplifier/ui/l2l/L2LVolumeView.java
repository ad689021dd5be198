/*
 * Draws three vertical bars, spaced barOffset apart around the view's center. Each bar reaches its
 * public height field above and below the center line and has round caps. onLayout refreshes the
 * center after every layout, and onDraw reads the three heights as they currently are, so new
 * heights appear on the next draw.
 */
package com.google.android.accessibility.soundamplifier.ui.l2l;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.accessibility.soundamplifier.R;

import java.util.List;

/** A L2L customized View. */
public class L2LVolumeView extends View {
  private final Paint barPaint;
  private final int barWidth;
  private final float barOffset;
  private float centerX;
  private float centerY;
  public float leftBarHeight;
  public float centerBarHeight;
  public float rightBarHeight;

  public L2LVolumeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.barPaint = new Paint();
    this.barWidth = getResources().getDimensionPixelSize(R.dimen.l2l_volume_width);
    this.barOffset = getResources().getDimensionPixelSize(R.dimen.l2l_volume_gap);
    this.barPaint.setStrokeWidth(
        (float) getResources().getDimensionPixelSize(R.dimen.l2l_volume_thickness));
    this.barPaint.setColor(getContext().getColor(R.color.l2l_volume_color));
    this.barPaint.setStyle(Paint.Style.STROKE);
    this.barPaint.setStrokeCap(Paint.Cap.ROUND);
  }

  @Override
  public final void onDraw(Canvas canvas) {
    float x = this.centerX - this.barOffset;
    float y = this.centerY;
    float f = this.leftBarHeight;
    Paint paint = this.barPaint;
    // Each bar runs from centerY - height to centerY + height, so its total length is twice the
    // field value.
    canvas.drawLine(x, y - f, x, y + f, paint);
    float x2 = this.centerX;
    float y2 = this.centerY;
    float f2 = this.centerBarHeight;
    canvas.drawLine(x2, y2 - f2, x2, y2 + f2, paint);
    float x3 = this.centerX + this.barOffset;
    float y3 = this.centerY;
    float f3 = this.rightBarHeight;
    canvas.drawLine(x3, y3 - f3, x3, y3 + f3, paint);
  }

  @Override
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    this.centerX = getWidth() / 2.0f;
    this.centerY = getHeight() / 2.0f;
  }

  /**
   * Averages start values beginning at index*start and scales the mean by barWidth. Example: start
   * 4 and index 2 read items 8 to 11; if they sum to 2.0 the mean is 0.5, and with barWidth 20 the
   * result is 10. The list needs at least (index+1)*start Float items, and start 0 gives 0/0,
   * which is NaN.
   */
  public final float computeBarHeight(List volumes, int start, int index) {
    int j = index * start;
    float totalSum = 0.0f;
    for (int i = j; i < j + start; i++) {
      totalSum += ((Float) volumes.get(i)).floatValue();
    }
    return (totalSum / start) * this.barWidth;
  }
}
