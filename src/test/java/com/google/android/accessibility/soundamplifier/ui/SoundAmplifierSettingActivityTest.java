/*
 * Drives the main screen, started with the real service bound behind it, and checks what each
 * control changes. Before each test the screen is built through its full start, and after each
 * test the mode is set back to Off and the engine is waited on until it stops. The mode chips
 * switch the view-model's state, the service's mode and the microphone the engine starts with.
 * They refuse when permission is denied, during a call or without a headset. The sound controls
 * change the view-model, the saved preferences and the engine's config. Engine work runs on other
 * threads, so results are waited for with ScreenRig.await and not read right away.
 */
package com.google.android.accessibility.soundamplifier.ui;

import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.await;
import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.engine;
import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import com.google.android.accessibility.soundamplifier.R;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.ShadowAudioEngine;
import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;
import com.google.android.accessibility.soundamplifier.ui.audiovisualizationview.SpectrumContainerView;
import com.google.android.accessibility.soundamplifier.ui.dialog.FailedMicRequestDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.UnplugDialogActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AudioRoute;
import unnamed.AudioSettingsView;
import unnamed.AudioSettingsViewModel;
import unnamed.AudiogramPoint;
import unnamed.CharacterState;
import unnamed.ProcessorConfig;
import unnamed.SettingsUtil;
import unnamed.SoundSettingsPrefs;

/**
 * The main screen, started as the launcher starts it, with the real service bound behind it: its
 * controls change the view-model, the saved settings and what reaches the amplifier's engine.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundAmplifierSettingActivityTest {
  /**
   * These are the device ids that ScreenRig.device gives the phone and headset microphones;
   * amplifiesFrom compares the engine's start setting against them.
   */
  private static final int PHONE_MIC = 10;
  private static final int HEADSET_MIC = 11;

  private Application app;
  private ShadowAudioManager audio;
  private ServiceController<SoundAmplifierService> serviceController;
  private ActivityController<SoundAmplifierSettingActivity> activityController;
  private SoundAmplifierSettingActivity activity;
  private AudioSettingsViewModel viewModel;

  /**
   * The service is created and registered before the screen is built, so the screen's bind call
   * finds its binder.
   */
  @Before
  public void setUp() {
    // A phone and a headset microphone hearing a tone, the promo page already seen.
    app = ScreenRig.device();
    audio = shadowOf(app.getSystemService(AudioManager.class));
    serviceController = ScreenRig.service(app);
    activityController = Robolectric.buildActivity(SoundAmplifierSettingActivity.class).setup();
    activity = activityController.get();
    viewModel = activity.viewModel;
    // Drains work posted during setup, so each test starts from a settled screen.
    idle();
  }

  @After
  public void tearDown() {
    // Turning the amplifier off first and waiting until no engine runs lets the engine stop before
    // the screen and service are destroyed. The wait also passes when no engine was ever made.
    viewModel.setCharacterState(CharacterState.DEFAULT_OFF);
    await(() -> ShadowAudioEngine.engines().isEmpty() || !engine().isRunning());
    activityController.pause().stop().destroy();
    serviceController.destroy();
  }

  /**
   * The screen opens on Off; the launcher's entry, the alias of this screen, starts hidden
   * until the settings show it.
   */
  @Test
  public void opensOnOffWithTheLauncherAliasHidden() {
    // Limited to this package, so only this app's launcher entry can resolve.
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.getPackageName());
    // Null means the launcher alias is disabled at first.
    assertNull(app.getPackageManager().resolveActivity(launcher, 0));
    assertFalse(SettingsUtil.isLauncherEnabled(app));
    assertEquals("Off", ((android.widget.TextView) activity.findViewById(R.id.mode_switcher)
        .findViewById(com.google.android.accessibility.soundamplifier.R.id.amplifier_mode_off)
        .findViewById(com.google.android.accessibility.soundamplifier.R.id.label)).getText().toString());
    assertTrue(chip(com.google.android.accessibility.soundamplifier.R.id.amplifier_mode_off).isSelected());
    assertEquals(CharacterState.DEFAULT_OFF, viewModel.characterState.getValue());

    SettingsUtil.setLauncherEnabled(app, true);
    assertTrue(SettingsUtil.isLauncherEnabled(app));
    ResolveInfo entry = app.getPackageManager().resolveActivity(launcher, 0);
    // The resolved entry is an alias whose target is this screen.
    assertEquals(SoundAmplifierSettingActivity.class.getName(), entry.activityInfo.targetActivity);
    SettingsUtil.setLauncherEnabled(app, false);
    assertNull(app.getPackageManager().resolveActivity(launcher, 0));
  }

  /** The mode chips set the view-model's state and the service's mode and microphone. */
  @Test
  public void modeChipsSwitchTheAmplifier() {
    chip(com.google.android.accessibility.soundamplifier.R.id.amplifier_mode_phone_mic).performClick();
    idle();
    assertEquals(CharacterState.ON_MICROPHONE, viewModel.characterState.getValue());
    assertEquals(AudioRoute.DEFAULT_PHONE, viewModel.microphoneSource.getValue());
    // The service's own mode field shows that the chip reached the service, not only the
    // view-model.
    assertEquals(CharacterState.ON_MICROPHONE, serviceController.get().mode);
    // The engine starts on other threads, so this waits until the latest engine runs with device
    // id 10.
    await(() -> amplifiesFrom(PHONE_MIC));
    // The toolbar's navigation button is now the sample button, found again by its tag.
    View sample = activity.findViewById(android.R.id.content).findViewWithTag("sample_button");
    assertEquals("Play sample", sample.getContentDescription().toString());

    // Switching microphone while on is expected to restart with id 11.
    chip(com.google.android.accessibility.soundamplifier.R.id.amplifier_mode_headset_mic).performClick();
    await(() -> amplifiesFrom(HEADSET_MIC));
    assertEquals(AudioRoute.HEADSET, viewModel.microphoneSource.getValue());
    assertTrue(chip(com.google.android.accessibility.soundamplifier.R.id.amplifier_mode_headset_mic).isSelected());

    chip(com.google.android.accessibility.soundamplifier.R.id.amplifier_mode_media).performClick();
    idle();
    assertEquals(CharacterState.ON_DEVICE_MEDIA, serviceController.get().mode);

    chip(com.google.android.accessibility.soundamplifier.R.id.amplifier_mode_off).performClick();
    idle();
    assertEquals(CharacterState.DEFAULT_OFF, viewModel.characterState.getValue());
    assertEquals(CharacterState.DEFAULT_OFF, serviceController.get().mode);
  }

  /**
   * Without the microphone permission the chip asks for it; during a call it opens the
   * failed-microphone dialog, without a headset the unplug dialog; the amplifier stays off.
   */
  @Test
  public void modeChipsRefuseWithoutPermissionHeadsetOrDuringACall() {
    // The first of three refusals; each leaves the state Off, and each condition is undone before
    // the next one.
    shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
    chip(com.google.android.accessibility.soundamplifier.R.id.amplifier_mode_phone_mic).performClick();
    idle();
    // The last permission request of the screen must include the microphone permission.
    assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
        .contains(Manifest.permission.RECORD_AUDIO));
    assertEquals(CharacterState.DEFAULT_OFF, viewModel.characterState.getValue());
    assertOffChipSelected();
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

    // In call mode the chip opens the failed-microphone dialog and does not ask for permission.
    app.getSystemService(AudioManager.class).setMode(AudioManager.MODE_IN_CALL);
    chip(com.google.android.accessibility.soundamplifier.R.id.amplifier_mode_phone_mic).performClick();
    idle();
    assertEquals(FailedMicRequestDialogActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertEquals(CharacterState.DEFAULT_OFF, viewModel.characterState.getValue());
    assertOffChipSelected();

    app.getSystemService(AudioManager.class).setMode(AudioManager.MODE_NORMAL);
    // With no output device, no headset is present, so the unplug dialog is expected.
    audio.setOutputDevices(List.of());
    chip(com.google.android.accessibility.soundamplifier.R.id.amplifier_mode_phone_mic).performClick();
    idle();
    assertEquals(UnplugDialogActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertEquals(CharacterState.DEFAULT_OFF, viewModel.characterState.getValue());
    assertOffChipSelected();
  }

  /**
   * Noise reduction, its strength, boost, the fine-tuning sliders and the adjust-each-ear
   * button change the view-model, the saved settings and the engine; master mono disables the
   * button.
   */
  @Test
  public void soundControlsDriveTheAmplifier() {
    chip(com.google.android.accessibility.soundamplifier.R.id.amplifier_mode_phone_mic).performClick();
    // Slider changes are only checked against the engine once an engine is running.
    await(() -> !ShadowAudioEngine.engines().isEmpty() && engine().isRunning());
    SharedPreferences prefs = SoundSettingsPrefs.getAudioSettingsPrefs(app);

    Slider strength = activity.findViewById(R.id.noise_reduction_slider);
    // The slider runs 0 to 100 and the saved value is a fraction: 50 is saved as 0.5. The expected
    // gain 0.1 is -20 dB as an amplitude ratio, since 10^(-20/20) = 0.1.
    moveSlider(strength, 50);
    assertEquals(0.5f, prefs.getFloat("NOISE_REDUCTION_INTENSITY", 0f), 1e-6f);
    // Strength 0.5 is -20 dB.
    await(() -> Math.abs(config().gainSettings.gain - 0.1f) < 1e-4f);

    // Each switch enables and disables the sliders it governs.
    ((MaterialSwitch) activity.findViewById(R.id.noise_reduction_switch)).performClick();
    // The read defaults are the opposite of the expected values, here true, so the check passes
    // only if the key was written. The float reads default to 0 for the same reason.
    assertFalse((Boolean) viewModel.lookingToListen.getValue());
    assertFalse(prefs.getBoolean("LOOKING_TO_LISTEN_STATUS", true));
    assertFalse(strength.isEnabled());
    // config() throws while no engine exists, and await treats that as not yet true.
    await(() -> !config().enabled);
    ((MaterialSwitch) activity.findViewById(R.id.noise_reduction_switch)).performClick();
    assertTrue(strength.isEnabled());

    // The left loudness row's slider stands for the sliders that the boost switch governs.
    Slider loudness = activity.findViewById(R.id.loudness_left_row).findViewById(R.id.balance_slider);
    ((MaterialSwitch) activity.findViewById(R.id.boost_switch)).performClick();
    assertFalse((Boolean) viewModel.dynamicsProcessing.getValue());
    assertFalse(prefs.getBoolean("DYNAMICS_PROCESSING_EFFECT_STATUS", true));
    assertFalse(loudness.isEnabled());
    await(() -> !config().dynamicsProcessing);
    ((MaterialSwitch) activity.findViewById(R.id.boost_switch)).performClick();
    assertTrue(loudness.isEnabled());

    // The left ear's loudness row (tag 1), then each ear on its own.
    moveSlider(loudness, 80);
    assertEquals(0.8f, prefs.getFloat("LEFT_LOUDNESS_SETTING_DATA", 0f), 1e-6f);
    // While the ears are linked, the test expects point 1's loudness to take the left value of
    // 0.8.
    await(() -> Math.abs(((AudiogramPoint) config().audiogram.points.get(1)).loudness - 0.8f) < 1e-4f);
    MaterialButton eachEar = activity.findViewById(R.id.adjust_each_ear_button);
    eachEar.performClick();
    assertTrue((Boolean) viewModel.adjustIndependently.getValue());
    assertTrue(prefs.getBoolean("ADJUST_INDEPENDENTLY_SETTING_DATA", false));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.loudness_right_row).getVisibility());
    // The right row shows only after the adjust-each-ear click, so this order is required.
    moveSlider((Slider) activity.findViewById(R.id.tuning_right_row).findViewById(R.id.balance_slider), 30);
    assertEquals(0.3f, prefs.getFloat("RIGHT_TUNING_SETTING_DATA", 0f), 1e-6f);
    // The split is expected to leave point 0's loudness at 0.8 while point 1's tuning takes the
    // right value of 0.3.
    await(() -> Math.abs(((AudiogramPoint) config().audiogram.points.get(1)).tuning - 0.3f) < 1e-4f
        && Math.abs(((AudiogramPoint) config().audiogram.points.get(0)).loudness - 0.8f) < 1e-4f);

    Settings.System.putInt(app.getContentResolver(), "master_mono", 1);
    // The change is announced on the setting's URI so that observers of master_mono react; idle
    // then runs their work.
    app.getContentResolver().notifyChange(Settings.System.getUriFor("master_mono"), null);
    idle();
    // Mono disables the button and also turns adjust-independently off.
    assertFalse(eachEar.isEnabled());
    assertFalse((Boolean) viewModel.adjustIndependently.getValue());
  }

  /** The levels the view-model receives from the engine reach the spectrum view. */
  @Test
  public void spectrumShowsTheEngineLevels() {
    chip(com.google.android.accessibility.soundamplifier.R.id.amplifier_mode_phone_mic).performClick();
    SpectrumContainerView spectrum = activity.findViewById(R.id.spectrum_view);
    // Polls until any band level is above zero; the tone ScreenRig.device feeds the microphone, of
    // amplitude 8000, should give non-zero levels.
    await(() -> {
      float loudest = 0;
      for (float level : spectrum.levels) {
        loudest = Math.max(loudest, level);
      }
      return loudest > 0;
    });
  }

  /** Back moves the task to the back instead of closing the screen. */
  @Test
  public void backKeyKeepsTheScreen() {
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    // True means the screen consumed Back, and the screen must not be finishing.
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    assertFalse(activity.isFinishing());
  }

  /** The chips show the state the view-model holds: Off, not the refused Phone mic. */
  private void assertOffChipSelected() {
    // Both chips are checked, so a selection left on the refused chip fails.
    assertTrue(chip(com.google.android.accessibility.soundamplifier.R.id.amplifier_mode_off).isSelected());
    assertFalse(chip(com.google.android.accessibility.soundamplifier.R.id.amplifier_mode_phone_mic).isSelected());
  }

  private View chip(int id) {
    return activity.findViewById(id);
  }

  /** A change of the slider as the user's finger makes it. */
  private void moveSlider(Slider slider, float value) {
    // The panel is a private field of the activity, so it is read by reflection.
    AudioSettingsView panel = ReflectionHelpers.getField(activity, "settingsView");
    slider.setValue(value);
    // The listener is called directly with fromUser true, the flag a drag reports, since setValue
    // alone does not report it that way.
    panel.sliderListener.onValueChange(slider, value, true);
  }

  /** Whether the latest engine runs with the given microphone. */
  private static boolean amplifiesFrom(int microphone) {
    // engine() indexes the last element, so an empty list is answered here.
    if (ShadowAudioEngine.engines().isEmpty()) {
      return false;
    }
    ShadowAudioEngine engine = engine();
    // Start settings stay null until the engine starts, and count is compared against the
    // microphone ids above.
    return engine.isRunning() && engine.getStartSettings() != null
        && engine.getStartSettings().engineSettings.count == microphone;
  }

  /**
   * Throws IndexOutOfBoundsException when no engine exists yet, which await treats as not yet
   * true.
   */
  private static ProcessorConfig config() {
    return engine().getConfig().config;
  }
}
