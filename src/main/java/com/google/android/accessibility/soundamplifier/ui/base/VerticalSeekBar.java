package com.google.android.accessibility.soundamplifier.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar standing upright: the minimum at the bottom, the maximum at the top. It is drawn as a
 * seek bar turned by 270 degrees, so its measured width and height are swapped, and a touch maps
 * its height from the bottom to the progress.
 */
public class VerticalSeekBar extends AppCompatSeekBar {
  private OnSeekBarChangeListener listener;

  public VerticalSeekBar(Context context) {
    super(context);
  }

  public VerticalSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
    // Kept to report touches on the turned bar; the base class reports every progress change too,
    // as not from the user.
    this.listener = listener;
    super.setOnSeekBarChangeListener(listener);
  }

  @Override
  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(height, width, oldHeight, oldWidth);
  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    canvas.rotate(-90);
    canvas.translate(-getHeight(), 0);
    super.onDraw(canvas);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      return false;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (listener != null) {
          listener.onStartTrackingTouch(this);
        }
        setPressed(true);
        setProgressFromTouch(event.getY());
        return true;
      case MotionEvent.ACTION_MOVE:
        setProgressFromTouch(event.getY());
        return true;
      case MotionEvent.ACTION_UP:
        setProgressFromTouch(event.getY());
        setPressed(false);
        if (listener != null) {
          listener.onStopTrackingTouch(this);
        }
        return true;
      case MotionEvent.ACTION_CANCEL:
        setPressed(false);
        if (listener != null) {
          listener.onStopTrackingTouch(this);
        }
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  @Override
  public synchronized void setProgress(int progress) {
    super.setProgress(progress);
    // The thumb is placed for the rotated drawing only when the size is laid out again.
    onSizeChanged(getWidth(), getHeight(), 0, 0);
  }

  /** Sets the progress for a touch at height y and reports it as a change by the user. */
  private void setProgressFromTouch(float y) {
    int range = getMax() - getMin();
    int trackHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    if (trackHeight <= 0) {
      return;
    }
    float fromBottom = getHeight() - getPaddingBottom() - y;
    float fraction = Math.max(0f, Math.min(1f, fromBottom / trackHeight));
    int progress = getMin() + Math.round(fraction * range);
    if (progress == getProgress()) {
      return;
    }
    setProgress(progress);
    if (listener != null) {
      listener.onProgressChanged(this, progress, /* fromUser= */ true);
    }
  }
}
