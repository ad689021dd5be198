/*
 * Computes the two inner control points of each cubic Bezier segment for a smooth curve through a
 * series of points. The constructor preallocates one pair of PointF per segment. updateCtrlPoints
 * then solves a tridiagonal system separately for x and y and writes the results into those
 * arrays, which callers read through getCtrlPointOne and getCtrlPointTwo.
 */
package com.google.android.accessibility.soundamplifier.ui;

import android.graphics.PointF;

import com.google.android.accessibility.soundamplifier.utils.LogUtils;

/** Bezier curve. */
public class Bezier {
  private static final String TAG = "Bezier";

  private final PointF[] ctrlPointOne;
  private final PointF[] ctrlPointTwo;
  /**
   * Segment count, one less than the number of points the curve passes through.
   */
  private final int size;

  public Bezier(int size) {
    this.size = size - 1;
    ctrlPointOne = new PointF[this.size];
    ctrlPointTwo = new PointF[this.size];
    applyPointF(ctrlPointOne, ctrlPointTwo);
  }

  private void applyPointF(PointF[] ctrlPointOne, PointF[] ctrlPointTwo) {
    for (int index = 0; index < size; index++) {
      ctrlPointOne[index] = new PointF();
      ctrlPointTwo[index] = new PointF();
    }
  }

  protected PointF[] getCtrlPointOne() {
    return ctrlPointOne;
  }

  protected PointF[] getCtrlPointTwo() {
    return ctrlPointTwo;
  }

  protected void updateCtrlPoints(PointF[] point) {
    if (point == null) {
      LogUtils.d(TAG, "Point null should not update array");
      return;
    }
    // length is the segment count and must not exceed size; with fewer than two points the buffer
    // indexing throws.
    int length = point.length - 1;
    float[] bufferArray = new float[length];
    // Java evaluates the X argument first, and applyPoint returns new arrays, so the Y pass can
    // then overwrite bufferArray.
    updatePointData(
        length,
        getNextCtrlPointX(bufferArray, length, point),
        getNextCtrlPointY(bufferArray, length, point),
        point);
  }

  private float[] getNextCtrlPointX(float[] bufferArray, int length, PointF[] point) {
    for (int index = 1; index < length - 1; index++) {
      bufferArray[index] = 4 * point[index].x + 2 * point[index + 1].x;
    }
    // Right-hand side of the system: the first row is p0 + 2p1, the middle rows are 4p_i +
    // 2p_{i+1}, and the last row is (8p_{n-1} + p_n)/2.
    bufferArray[0] = point[0].x + 2 * point[1].x;
    bufferArray[length - 1] = (8 * point[length - 1].x + point[length].x) / 2.0f;
    return applyPoint(bufferArray);
  }

  private float[] getNextCtrlPointY(float[] bufferArray, int length, PointF[] point) {
    for (int index = 1; index < length - 1; index++) {
      bufferArray[index] = 4 * point[index].y + 2 * point[index + 1].y;
    }
    bufferArray[0] = point[0].y + 2 * point[1].y;
    bufferArray[length - 1] = (8 * point[length - 1].y + point[length].y) / 2.0f;
    return applyPoint(bufferArray);
  }

  /**
   * Forward sweep and back substitution for a tridiagonal system with diagonal 2, 4 ... 4, 3.5 and
   * off-diagonals of 1; tmp keeps each row's elimination factor. Example with points
   * (0,0),(1,1),(2,0): the x buffer is [2, 5], the forward sweep gives [1, 4/3], and back
   * substitution gives [1/3, 4/3].
   */
  private float[] applyPoint(float[] bufferArray) {
    float[] result = new float[bufferArray.length];
    float[] tmp = new float[bufferArray.length];
    float rate = 2.0f;
    result[0] = bufferArray[0] / rate;
    for (int index = 1; index < result.length; index++) {
      tmp[index] = 1 / rate;
      rate = (index < result.length - 1 ? 4 : 3.5f) - tmp[index];
      result[index] = (bufferArray[index] - result[index - 1]) / rate;
    }
    for (int index = 1; index < result.length; index++) {
      result[result.length - index - 1] -= tmp[result.length - index] * result[result.length - index];
    }
    return result;
  }

  /**
   * The second control point of segment i mirrors the next segment's first control point about
   * point i+1, which keeps the curve smooth there. The last segment uses the midpoint of the end
   * point and its own first control point. In the example, x becomes 2/3 and 5/3.
   */
  private void updatePointData(int n, float[] x, float[] y, PointF[] point) {
    for (int index = 0; index < n; index++) {
      ctrlPointOne[index].x = x[index];
      ctrlPointOne[index].y = y[index];
      if (index < n - 1) {
        ctrlPointTwo[index].x = 2 * point[index + 1].x - x[index + 1];
        ctrlPointTwo[index].y = 2 * point[index + 1].y - y[index + 1];
      } else {
        ctrlPointTwo[index].x = (point[n].x + x[n - 1]) / 2;
        ctrlPointTwo[index].y = (point[n].y + y[n - 1]) / 2;
      }
    }
  }
}
