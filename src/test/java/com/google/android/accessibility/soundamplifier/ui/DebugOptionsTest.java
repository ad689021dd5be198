package com.google.android.accessibility.soundamplifier.ui;

import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.audio.nativeaudio.ShadowAudioEngine;
import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;

import java.util.List;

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
import unnamed.CharacterState;

/** The main screen's debug options (a hidden menu item), while the microphone is amplified. */
@RunWith(RobolectricTestRunner.class)
public class DebugOptionsTest {
  private final Application app = ScreenRig.device();
  private final ServiceController<SoundAmplifierService> service = ScreenRig.service(app);
  private final ActivityController<SoundAmplifierSettingActivity> screen =
      Robolectric.buildActivity(SoundAmplifierSettingActivity.class).setup();

  @After
  public void tearDown() {
    screen.get().viewModel.setCharacterState(CharacterState.DEFAULT_OFF);
    screen.pause().stop().destroy();
    service.destroy();
  }

  /** One button per audio feature; a click sends the feature, which restarts the engine with it. */
  @Test
  public void optionSelectsTheEnginesProcessing() {
    screen.get().findViewById(R.id.amplifier_mode_phone_mic).performClick();
    await(() -> engine().isRunning());
    screen.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_debug_options));
    ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    ListAdapter options = list.getAdapter();
    assertEquals(AudioFeature.values().length, options.getCount());

    AudioFeature speech = AudioFeature.USE_NOISE_REDUCTION_SPEECH_ENHANCEMENT;
    options.getView(speech.ordinal(), null, list).findViewById(R.id.debug_option_button).performClick();
    assertEquals(speech.label, ShadowToast.getTextOfLatestToast());
    assertEquals(speech, screen.get().viewModel.lastTag.getValue());
    // The speech-enhancement noise reducer runs the engine's model device (type 2).
    await(() -> engine().isRunning()
        && engine().getStartSettings().processorSettings.deviceSettings.deviceType == 2);
  }

  private static ShadowAudioEngine engine() {
    List<ShadowAudioEngine> engines = ShadowAudioEngine.engines();
    return engines.get(engines.size() - 1);
  }
}
