/*
 * Draws a grid for the L2L screen: two horizontal and two vertical lines at one fifth and four
 * fifths of the view's height and width. Each onDraw also rebuilds gridSpec, an AmplifierConfig
 * whose four float fields are set to the centers of the outer bands, expressed in a 240 by 320
 * reference space. The constructor seeds gridSpec with all four fields at 0, each with its bit set
 * in bitField, and styles the paint from resources.
 */
package com.google.android.accessibility.soundamplifier.ui.l2l;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.accessibility.soundamplifier.R;

import unnamed.AmplifierConfig;
import unnamed.eva;

/** A L2L customized View. */
public class L2LGridLineView extends View {
  private final Paint gridPaint = new Paint();
  public AmplifierConfig gridSpec;

  public L2LGridLineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Each field write is paired with its own bitField bit: 1 for bassGain, 2 for trebleGain, 4
    // for midGain and 8 for volume.
    eva builder = AmplifierConfig.DEFAULT_INSTANCE.n();
    if (!builder.b.F()) {
      builder.n();
    }
    AmplifierConfig amplifierConfig = (AmplifierConfig) builder.b;
    amplifierConfig.bitField |= 1;
    amplifierConfig.bassGain = 0.0f;
    if (!builder.b.F()) {
      builder.n();
    }
    AmplifierConfig amplifierConfig2 = (AmplifierConfig) builder.b;
    amplifierConfig2.bitField |= 2;
    amplifierConfig2.trebleGain = 0.0f;
    if (!builder.b.F()) {
      builder.n();
    }
    AmplifierConfig amplifierConfig3 = (AmplifierConfig) builder.b;
    amplifierConfig3.bitField |= 4;
    amplifierConfig3.midGain = 0.0f;
    if (!builder.b.F()) {
      builder.n();
    }
    AmplifierConfig amplifierConfig4 = (AmplifierConfig) builder.b;
    amplifierConfig4.bitField |= 8;
    amplifierConfig4.volume = 0.0f;
    this.gridSpec = (AmplifierConfig) builder.k();
    this.gridPaint.setColor(getContext().getColor(R.color.l2l_grid_color));
    this.gridPaint.setStyle(Paint.Style.STROKE);
    this.gridPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.l2l_grid_width));
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    float height;
    float width;
    float widthScale;
    float heightScale;
    super.onDraw(canvas);
    width = (float) getWidth();
    height = (float) getHeight();
    AmplifierConfig amplifierConfig = this.gridSpec;
    // Built from the current gridSpec; all four fields are then overwritten, each again with its
    // matching bitField bit.
    eva builder = (eva) amplifierConfig.a(5, null);
    builder.p(amplifierConfig);
    if (!builder.b.F()) {
      builder.n();
    }
    float columnWidth = width / 5.0f;
    // Scaling to a 240x320 reference cancels out the view size, so the stored values are the same
    // at any size: bassGain = (width/10)/(width/240) = 24, trebleGain = 32, midGain = 216 and
    // volume = 288. A zero width or height makes them 0/0, which is NaN.
    widthScale = width / 240.0f;
    float rowHeight = height / 5.0f;
    heightScale = height / 320.0f;
    AmplifierConfig amplifierConfig2 = (AmplifierConfig) builder.b;
    AmplifierConfig defaultInstance = AmplifierConfig.DEFAULT_INSTANCE;
    amplifierConfig2.bitField |= 1;
    float halfColumn = columnWidth / 2.0f;
    amplifierConfig2.bassGain = (columnWidth - halfColumn) / widthScale;
    if (!builder.b.F()) {
      builder.n();
    }
    float halfRow = rowHeight / 2.0f;
    float topValue = (rowHeight - halfRow) / heightScale;
    AmplifierConfig amplifierConfig3 = (AmplifierConfig) builder.b;
    amplifierConfig3.bitField |= 2;
    amplifierConfig3.trebleGain = topValue;
    float rightLine = width - columnWidth;
    float rightValue = (halfColumn + rightLine) / widthScale;
    if (!builder.b.F()) {
      builder.n();
    }
    AmplifierConfig amplifierConfig4 = (AmplifierConfig) builder.b;
    amplifierConfig4.bitField |= 4;
    amplifierConfig4.midGain = rightValue;
    float bottomLine = height - rowHeight;
    float bottomValue = (halfRow + bottomLine) / heightScale;
    if (!builder.b.F()) {
      builder.n();
    }
    AmplifierConfig amplifierConfig5 = (AmplifierConfig) builder.b;
    amplifierConfig5.bitField |= 8;
    amplifierConfig5.volume = bottomValue;
    this.gridSpec = (AmplifierConfig) builder.k();
    // Lines fall at rowHeight and height - rowHeight, and at columnWidth and width - columnWidth.
    // For a 500x500 view that is 100 and 400 on each axis, which leaves a 300-pixel center cell.
    canvas.drawLine(0.0f, rowHeight, width, rowHeight, this.gridPaint);
    canvas.drawLine(0.0f, bottomLine, width, bottomLine, this.gridPaint);
    canvas.drawLine(columnWidth, 0.0f, columnWidth, height, this.gridPaint);
    canvas.drawLine(rightLine, 0.0f, rightLine, height, this.gridPaint);
  }
}
