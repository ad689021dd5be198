/*
 * Container for the L2L screen. It binds its children by id in onFinishInflate and then hides
 * itself with GONE, so every view field is null until inflation completes. Other code drives it
 * through small helpers: setVisibleOrHidden switches between VISIBLE and INVISIBLE, setGridVisible
 * shows or hides the grid and instruction panel together, and resetLayout restores the background
 * and hides the status and footer. The setVisibility override keeps the screen on exactly while
 * the container is VISIBLE. The static durations and the interpolator are shared timing values.
 */
package com.google.android.accessibility.soundamplifier.ui.l2l;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import com.google.android.accessibility.soundamplifier.R;

import java.time.Duration;

/** A L2L customized RelativeLayout container. */
public class L2LContainerView extends RelativeLayout {
  public static final Duration slowDuration = Duration.ofMillis(650L);
  public static final Duration fastDuration = Duration.ofMillis(250L);
  /**
   * slowThenFastTiming combines 650 ms and 250 ms via plus; dropTiming combines 250 ms and 100
   * ms.
   */
  public static final Duration slowThenFastTiming = slowDuration.plus(fastDuration);
  public static final Duration mediumDuration = Duration.ofMillis(250L);
  /**
   * dropTiming totals 350 ms, and slowThenFastTiming above totals 900 ms.
   */
  public static final Duration dropTiming =
      mediumDuration.plus(Duration.ofMillis(100L));
  public static final Duration holdDuration = Duration.ofMillis(500L);
  public View backgroundView;
  public View statusView;
  public View hintView;
  public View footerView;
  public PreviewView previewView;
  public L2LVolumeView volumeView;
  public L2LGridLineView gridLineView;
  public ViewGroup bottomContainer;
  public ViewGroup topContainer;
  public ViewGroup controlsContainer;
  public static final AccelerateDecelerateInterpolator interpolator =
      new AccelerateDecelerateInterpolator();
  public View innerFrame;
  /** The button in the controls row; its click goes to the L2L controller. */
  public View actionButton;

  private ViewGroup instructionPanel;
  private TextView instructionText;

  public L2LContainerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * INVISIBLE keeps the view's layout space, so hiding with this helper does not shift siblings,
   * unlike hideFooter, which uses GONE.
   */
  public static void setVisibleOrHidden(View v, boolean isVisible) {
    v.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
  }

  public final void updateBackground() {
    backgroundView.setBackground(getContext().getDrawable(R.drawable.l2l_background));
  }

  public final void resetLayout() {
    updateBackground();
    // An INVISIBLE status view means the layout is already reset, so only the background is
    // refreshed; any other visibility hides status and footer and shows the instruction panel.
    if (statusView.getVisibility() == View.INVISIBLE) {
      return;
    }
    setVisibleOrHidden(statusView, false);
    setVisibleOrHidden(footerView, false);
    setVisibleOrHidden(instructionPanel, true);
  }

  public final void setGridVisible(boolean visible) {
    setVisibleOrHidden(gridLineView, visible);
    setVisibleOrHidden(instructionPanel, visible);
    // Hiding the grid also hides the panel but leaves its text unchanged.
    if (visible) {
      setInstructionText(R.string.l2l_drag_to_adjust);
    }
  }

  public final void setInstructionText(int resId) {
    String text = getResources().getString(resId);
    // Compares with the text already shown, so a repeat call with the same string skips setting
    // the text and content description again.
    if (!instructionText.getText().toString().equals(text)) {
      instructionText.setText(text);
      instructionText.setContentDescription(text);
    }
  }

  /** Shows the instruction panel with the given text. */
  public final void showInstruction(int resId) {
    setVisibleOrHidden(instructionPanel, true);
    setInstructionText(resId);
  }

  public final void hideFooter() {
    footerView.setVisibility(GONE);
  }

  @Override
  protected final void onFinishInflate() {
    super.onFinishInflate();
    topContainer = findViewById(R.id.top_section);
    bottomContainer = findViewById(R.id.bottom_section);
    previewView = findViewById(R.id.default_camera_view);
    footerView = findViewById(R.id.l2l_footer);
    volumeView = findViewById(R.id.volume_chart_view);
    innerFrame = findViewById(R.id.inner_frame);
    backgroundView = findViewById(R.id.l2l_background);
    statusView = findViewById(R.id.status_view);
    hintView = findViewById(R.id.hint_view);
    controlsContainer = findViewById(R.id.controls_container);
    instructionPanel = findViewById(R.id.l2l_instruction_panel);
    instructionText = findViewById(R.id.l2l_instruction_text);
    gridLineView = findViewById(R.id.l2l_grid);
    actionButton = findViewById(R.id.l2l_action_button);
    // Goes through the override below, so the container starts hidden with keep-screen-on cleared.
    setVisibility(GONE);
  }

  @Override
  public final void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // keepScreenOn follows visibility: it is true only for VISIBLE and false for both INVISIBLE
    // and GONE.
    setKeepScreenOn(visibility == VISIBLE);
  }
}
