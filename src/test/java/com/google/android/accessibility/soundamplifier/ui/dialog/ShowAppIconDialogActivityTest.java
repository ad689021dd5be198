package com.google.android.accessibility.soundamplifier.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SettingsUtil;

/** The show-app-icon offer, started with the intent the main screen sends. */
@RunWith(RobolectricTestRunner.class)
public class ShowAppIconDialogActivityTest {

  @Test
  public void yes_enablesTheLauncherAlias() {
    assertFalse(SettingsUtil.isLauncherEnabled(RuntimeEnvironment.getApplication()));
    Robolectric.buildActivity(ShowAppIconDialogActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ShowAppIconDialogActivity.class)).setup();

    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
        .performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(SettingsUtil.isLauncherEnabled(RuntimeEnvironment.getApplication()));
  }
}
