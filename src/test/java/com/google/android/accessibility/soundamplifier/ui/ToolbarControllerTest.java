/*
 * Robolectric tests that drive the main settings screen with a running SoundAmplifierService and
 * check the toolbar's sample button and debug-options list against the audio engine reached
 * through ScreenRig.engine(). Each test gets a new application, service and set-up screen from the
 * field initializers. tearDown turns the character state off before pausing, stopping and
 * destroying the screen, and only then destroys the service. Engine state is polled with await
 * after each click, while view-model values are asserted straight away.
 */
package com.google.android.accessibility.soundamplifier.ui;

import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.await;
import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.engine;
import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AudioFeature;
import unnamed.AudioSample;
import unnamed.CharacterState;
import unnamed.PlaybackLoopMode;

/**
 * The main screen's toolbar: its sample button and the debug options (a hidden menu item), with
 * the amplifier service behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolbarControllerTest {
  /**
   * Field initializers run in declaration order, so the service exists before the screen is built
   * and set up.
   */
  private final Application app = ScreenRig.device();
  private final ServiceController<SoundAmplifierService> service = ScreenRig.service(app);
  private final ActivityController<SoundAmplifierSettingActivity> screen =
      Robolectric.buildActivity(SoundAmplifierSettingActivity.class).setup();

  @After
  public void tearDown() {
    // Returns the view-model to the off state first, so a test that switched the microphone on
    // does not leave it on through the destroy steps.
    screen.get().viewModel.setCharacterState(CharacterState.DEFAULT_OFF);
    screen.pause().stop().destroy();
    service.destroy();
  }

  /**
   * Off, there is no sample button; with the microphone on, its clicks play and stop the speech
   * clip in the engine and its description follows; leaving the screen stops the sample.
   */
  @Test
  public void sampleButtonPlaysAndStopsTheSample() {
    // Idles first so the screen has settled before checking that the off state shows no sample
    // button.
    idle();
    assertNull(sampleButton());
    // Clicking the phone-microphone mode chip starts the engine, and await polls until it reports
    // running.
    screen.get().findViewById(R.id.amplifier_mode_phone_mic).performClick();
    await(() -> engine().isRunning());
    assertEquals("Play sample", sampleButton().getContentDescription().toString());

    // playState flips to PLAY_LOOPED as soon as the click returns. The engine's sample config is
    // polled, matching its loopMode against the enum's number and its path against the speech
    // clip's file name.
    sampleButton().performClick();
    assertEquals(PlaybackLoopMode.PLAY_LOOPED, screen.get().viewModel.playState.getValue());
    assertEquals("Stop sample", sampleButton().getContentDescription().toString());
    await(() -> sample().loopMode == PlaybackLoopMode.PLAY_LOOPED.number
        && sample().path.endsWith("/sample_speech.wav"));

    sampleButton().performClick();
    assertEquals("Play sample", sampleButton().getContentDescription().toString());
    await(() -> sample().loopMode == PlaybackLoopMode.DEFAULT_STOP.number);

    // Plays the sample once more, then pauses the screen to check that leaving it resets playState
    // to DEFAULT_STOP and stops the engine's loop.
    sampleButton().performClick();
    await(() -> sample().loopMode == PlaybackLoopMode.PLAY_LOOPED.number);
    screen.pause();
    assertEquals(PlaybackLoopMode.DEFAULT_STOP, screen.get().viewModel.playState.getValue());
    await(() -> sample().loopMode == PlaybackLoopMode.DEFAULT_STOP.number);
    // Resumes the screen again, because tearDown begins with pause().
    screen.resume();
  }

  /** One button per audio feature; a click sends the feature, which restarts the engine with it. */
  @Test
  public void optionSelectsTheEnginesProcessing() {
    screen.get().findViewById(R.id.amplifier_mode_phone_mic).performClick();
    await(() -> engine().isRunning());
    // Selects the debug-options item directly, without a real menu, which opens an AlertDialog
    // whose adapter must hold one row per AudioFeature.
    screen.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_debug_options));
    ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    ListAdapter options = list.getAdapter();
    assertEquals(AudioFeature.values().length, options.getCount());

    AudioFeature speech = AudioFeature.USE_NOISE_REDUCTION_SPEECH_ENHANCEMENT;
    // Rows are fetched by the feature's ordinal, so row order must match AudioFeature.values().
    // Clicking the row's button shows the feature's label as a toast and stores the feature as the
    // view-model's lastTag.
    options.getView(speech.ordinal(), null, list).findViewById(R.id.debug_option_button).performClick();
    assertEquals(speech.label, ShadowToast.getTextOfLatestToast());
    assertEquals(speech, screen.get().viewModel.lastTag.getValue());
    // The speech-enhancement noise reducer runs the engine's model device (type 2).
    await(() -> engine().isRunning()
        && engine().getStartSettings().processorSettings.deviceSettings.deviceType == 2);
  }

  /**
   * Finds the button by its tag string under the content view and returns null while no such view
   * exists, which the off-state check relies on.
   */
  private View sampleButton() {
    return screen.get().findViewById(android.R.id.content)
        .findViewWithTag(app.getString(R.string.sample_button_tag));
  }

  /**
   * Calls engine() on every read instead of caching it, and returns the audio sample config that
   * engine currently holds.
   */
  private static AudioSample sample() {
    return engine().getConfig().audioSample;
  }
}
