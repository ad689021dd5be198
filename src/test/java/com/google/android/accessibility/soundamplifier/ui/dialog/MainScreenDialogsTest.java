/*
 * Robolectric tests that open each dialog activity the main settings screen launches, by setting
 * up the condition that makes the screen ask for it. Each test then starts that activity from the
 * captured intent and presses its buttons. setUp fakes a built-in microphone and a wired headset,
 * feeds the microphone through ScreenRig, creates the service, marks the promo page as shown and
 * builds the screen, keeping its view-model for assertions. startedDialog pops the next intent the
 * application recorded, checks its target class and sets the activity up. clickButton presses a
 * button on the newest AlertDialog and idles. tearDown switches the state off and waits for the
 * engine before destroying the screen and the service.
 */
package com.google.android.accessibility.soundamplifier.ui.dialog;

import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.await;
import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.device;
import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.engine;
import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.audio.nativeaudio.ShadowAudioEngine;
import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;
import com.google.android.accessibility.soundamplifier.ui.ScreenRig;
import com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AudioSettingsView;
import unnamed.AudioSettingsViewModel;
import unnamed.CharacterState;
import unnamed.SettingsUtil;
import unnamed.SoundSettingsPrefs;

/** The dialogs the main screen opens, each started as the screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenDialogsTest {
  private Application app;
  private ShadowAudioManager audio;
  private ServiceController<SoundAmplifierService> serviceController;
  private ActivityController<SoundAmplifierSettingActivity> screen;
  private AudioSettingsViewModel viewModel;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    audio = shadowOf(app.getSystemService(AudioManager.class));
    audio.setInputDevices(List.of(device(AudioDeviceInfo.TYPE_BUILTIN_MIC, 10, true)));
    audio.setOutputDevices(List.of(device(AudioDeviceInfo.TYPE_WIRED_HEADSET, 12, false)));
    ScreenRig.microphoneHears(8000);
    serviceController = ScreenRig.service(app);
    // The promo flag is stored before the screen is built, so the screen starts with it already
    // set.
    SoundSettingsPrefs.setBooleanSetting(app, "KEY_PROMO_PAGE_SHOWN_SP_KEY", true);
    screen = Robolectric.buildActivity(SoundAmplifierSettingActivity.class).setup();
    viewModel = screen.get().viewModel;
    idle();
  }

  @After
  public void tearDown() {
    viewModel.setCharacterState(CharacterState.DEFAULT_OFF);
    // Waits until no engine exists or the current one has stopped. The isEmpty test comes first so
    // that engine() is never called when no engine was made.
    await(() -> ShadowAudioEngine.engines().isEmpty() || !engine().isRunning());
    screen.pause().stop().destroy();
    serviceController.destroy();
  }

  private void grantPermissions() {
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
  }

  private void clickChip(int id) {
    screen.get().findViewById(id).performClick();
    idle();
  }

  /** Starts the dialog activity that the screen asked for last. */
  private <T extends Activity> ActivityController<T> startedDialog(Class<T> type) {
    Intent intent = shadowOf(app).getNextStartedActivity();
    // This fails when the screen's last start targeted a different activity class.
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup();
  }

  private static void clickButton(int button) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    idle();
  }

  /** The microphone is taken by a call; unplugging closes the dialog. */
  @Test
  public void failedMicRequest_fromTheModeChip_closesOnUnplug() {
    grantPermissions();
    // Putting the audio mode into a call makes the microphone request fail, so the mode chip leads
    // to FailedMicRequestDialogActivity.
    app.getSystemService(AudioManager.class).setMode(AudioManager.MODE_IN_CALL);
    clickChip(R.id.amplifier_mode_phone_mic);
    FailedMicRequestDialogActivity dialog = startedDialog(FailedMicRequestDialogActivity.class).get();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());

    // A headset-plug broadcast with state 0 reports an unplug, and after idling the dialog
    // activity must be finishing.
    dialog.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
    idle();
    assertTrue(dialog.isFinishing());
    // Restores normal mode before tearDown runs.
    app.getSystemService(AudioManager.class).setMode(AudioManager.MODE_NORMAL);
  }

  /** No headset; plugging one in closes the dialog. */
  @Test
  public void unplug_fromTheModeChip_closesWhenAHeadsetIsPluggedIn() {
    grantPermissions();
    // With no output devices, choosing the microphone mode opens UnplugDialogActivity.
    audio.setOutputDevices(List.of());
    clickChip(R.id.amplifier_mode_phone_mic);
    UnplugDialogActivity dialog = startedDialog(UnplugDialogActivity.class).get();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());

    // The true argument makes the shadow notify registered audio device callbacks, which is what
    // the dialog reacts to.
    audio.addOutputDevice(device(AudioDeviceInfo.TYPE_WIRED_HEADSET, 12, false), true);
    idle();
    assertTrue(dialog.isFinishing());
  }

  /**
   * The view-model asks to remove the voice; yes reaches it through the receiver. The screen
   * was recreated (as on rotation), and only the new one opens the dialog.
   */
  @Test
  public void removeEnrollVoice_yesReachesTheViewModel() {
    // Later steps use the view-model read in setUp, so the test relies on the recreated screen
    // sharing that view-model.
    screen.recreate();
    idle();
    // Event code 8 is the request that makes the screen start RemoveEnrollVoiceDialogActivity.
    viewModel.setEventCode(8);
    idle();
    ActivityController<RemoveEnrollVoiceDialogActivity> dialog =
        startedDialog(RemoveEnrollVoiceDialogActivity.class);
    // No second start may follow, which shows that only one screen, the recreated one, opened the
    // dialog.
    assertNull(shadowOf(app).getNextStartedActivity());

    clickButton(DialogInterface.BUTTON_POSITIVE);
    assertTrue(dialog.get().isFinishing());
    // Right after the click the code is still 8; the change only arrives once the dialog stops and
    // the looper idles.
    assertEquals(8, viewModel.lastCode.getValue());
    dialog.pause().stop();
    idle();
    // The receiver sets 5 ("voice removed"), which the screen's observer answers with 1 (a "no"
    // would leave 7).
    assertEquals(1, viewModel.lastCode.getValue());
  }

  /** On a device with the preload feature the screen offers the icon; yes shows it. */
  @Test
  public void showAppIcon_offeredOnResume_yesEnablesTheLauncherAlias() {
    // The preload system feature makes the screen offer the icon, and pause then resume runs
    // onResume again, where the offer is made.
    shadowOf(app.getPackageManager())
        .setSystemFeature("com.google.android.feature.ACCESSIBILITY_PRELOAD", true);
    screen.pause().resume();
    ActivityController<ShowAppIconDialogActivity> dialog =
        startedDialog(ShowAppIconDialogActivity.class);

    clickButton(DialogInterface.BUTTON_POSITIVE);
    assertTrue(SettingsUtil.isLauncherEnabled(app));
    assertTrue(dialog.get().isFinishing());
  }

  /** Feedback while listening sends the screenshot and the recording as WAV files. */
  @Test
  public void userFeedback_fromTheMenu_sendsTheRecordingAsWav() throws Exception {
    grantPermissions();
    clickChip(R.id.amplifier_mode_phone_mic);
    // Waits for a running engine that has frames, so the report has audio to record.
    await(() -> engine().isRunning() && engine().hasFrames());
    viewModel.setEventCode(2);
    screen.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_feedback));
    startedDialog(UserFeedbackDialogActivity.class);

    clickButton(DialogInterface.BUTTON_POSITIVE);
    // Reports go under cacheDir/feedback, one subdirectory per report, holding the screenshot and
    // a zip.
    File[] reports = new File(app.getCacheDir(), "feedback").listFiles();
    assertEquals(1, reports.length);
    assertTrue(new File(reports[0], "screenshot.png").isFile());
    File[] zips = reports[0].listFiles((dir, name) -> name.endsWith(".zip"));
    List<String> files = new ArrayList<>();  // the screenshot and the WAV files, by name
    try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zips[0]))) {
      for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
        byte[] bytes = zip.readAllBytes();
        // An entry counts if it is a PNG, or a file longer than 44 bytes (the standard RIFF/WAVE
        // header size) that starts with the ASCII tag RIFF. Its name up to the first underscore is
        // kept, so an entry named raw_x.wav that holds audio adds raw.
        if (entry.getName().endsWith(".png")
            || bytes.length > 44 && new String(bytes, 0, 4, "US-ASCII").equals("RIFF")) {
          files.add(entry.getName().substring(0, entry.getName().indexOf('_')));
        }
      }
    }
    // containsAll ignores order and extra entries, and the list's string form serves as the
    // failure message.
    assertTrue(files.toString(), files.containsAll(List.of("screenshot", "raw", "denoise")));
  }

  /** Starting conversation mode opens the tutorial first; next, next and done complete it. */
  @Test
  public void tutorial_beforeConversationMode_doneSetsTheFlagAndStartsListening() {
    grantPermissions();
    // settingsView is private, so it is read by reflection. Calling ensureLandingCompleted before
    // the landing flag is set starts the tutorial.
    AudioSettingsView panel = ReflectionHelpers.getField(screen.get(), "settingsView");
    panel.ensureLandingCompleted();
    ActivityController<L2LTutorialDialogActivity> tutorial =
        startedDialog(L2LTutorialDialogActivity.class);
    // The root of the dialog window holding the view pager is searched for the page buttons.
    View content = L2LTutorialDialogActivity.dialog.findViewById(R.id.view_pager).getRootView();

    // One next button moves through the pages: after two clicks it reads done, and a third click
    // finishes the tutorial.
    TextView next = content.findViewById(R.id.next_button);
    next.performClick();
    next.performClick();
    idle();
    // The third page's button reads "done".
    assertEquals(app.getString(R.string.l2l_tutorial_done), next.getText().toString());
    next.performClick();
    idle();
    assertTrue(tutorial.get().isFinishing());
    assertTrue(SoundSettingsPrefs.getBooleanSetting(app,
        "LOOKING_TO_LISTEN_LANDING_PAGE_COMPLETED_SP_KEY"));
    // The screen's callback is checked only after the tutorial is paused and stopped and the
    // looper idles.
    tutorial.pause().stop();
    idle();
    // The receiver ran the screen's callback, which starts conversation mode.
    assertEquals(CharacterState.LOOKING_TO_LISTEN, viewModel.characterState.getValue());
  }

  /** A mode chip without the permissions asks for them and switches once granted. */
  @Test
  public void permissionFlow_fromTheModeChip_switchesOnceGranted() {
    // Without granted permissions, the chip click requests them and leaves the state off.
    clickChip(R.id.amplifier_mode_phone_mic);
    ShadowActivity.PermissionsRequest request =
        shadowOf(screen.get()).getLastRequestedPermission();
    assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
    assertEquals(CharacterState.DEFAULT_OFF, viewModel.characterState.getValue());

    grantPermissions();
    // Builds a granted result for every requested permission.
    int[] granted = new int[request.requestedPermissions.length];
    java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
    // Calling onRequestPermissionsResult directly skips the framework dispatch that clears the
    // Activity field mHasCurrentPermissionsRequest, so it is cleared by reflection here; while it
    // is set, the activity's later permission requests are ignored.
    ReflectionHelpers.setField(screen.get(), "mHasCurrentPermissionsRequest", false);
    screen.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    idle();
    assertEquals(CharacterState.ON_MICROPHONE, viewModel.characterState.getValue());
  }

}
