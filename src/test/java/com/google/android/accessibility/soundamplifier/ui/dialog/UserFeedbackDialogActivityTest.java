package com.google.android.accessibility.soundamplifier.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Defaults;
import unnamed.SoundProfile;
import unnamed.eva;
import unnamed.evf;

/** The feedback dialog, started with the intent the main screen sends (screenshot, type). */
@RunWith(RobolectricTestRunner.class)
public class UserFeedbackDialogActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void clearRecording() {
    Defaults.DEFAULTS.handler = null;
  }

  @Test
  public void send_writesTheReportWithScreenshotAndRecordingAsWav() throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    eva builder = SoundProfile.DEFAULT_INSTANCE.n();
    builder.n();
    SoundProfile recording = (SoundProfile) builder.b;
    recording.balance = 16000f;
    recording.tags = evf.s(recording.tags);
    recording.tags.addAll(Arrays.asList(0.5f, -0.5f));
    Defaults.DEFAULTS.handler = (SoundProfile) builder.k();
    Intent intent = new Intent(app, UserFeedbackDialogActivity.class)
        .putExtra("extra_screenshot_byte_array", png.toByteArray())
        .putExtra("extra_feedback_type", 0);
    Robolectric.buildActivity(UserFeedbackDialogActivity.class, intent).setup();

    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
        .performClick();
    shadowOf(Looper.getMainLooper()).idle();

    File[] reports = new File(app.getCacheDir(), "feedback").listFiles();
    assertEquals(1, reports.length);
    assertTrue(new File(reports[0], "screenshot.png").isFile());
    File[] zips = reports[0].listFiles((dir, name) -> name.endsWith(".zip"));
    assertEquals(1, zips.length);
    Map<String, byte[]> entries = new HashMap<>();
    try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zips[0]))) {
      for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
        entries.put(entry.getName().substring(0, entry.getName().indexOf('_')), zip.readAllBytes());
      }
    }
    assertArrayEquals(png.toByteArray(), entries.get("screenshot"));
    byte[] wav = entries.get("raw");
    assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
    assertEquals(44 + 4, wav.length);
    assertEquals(16383, (wav[44] & 0xff) | (wav[45] << 8));
  }
}
