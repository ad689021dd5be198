/*
 * Fills the AUDIO_SETTING_DATA preferences and runs the backup agent's onBackup into a Robolectric
 * BackupDataOutput. It then clears the preferences, feeds the captured entities back through
 * onRestore and onRestoreFinished, and checks which keys returned. The same state descriptor
 * serves as the new state for both calls, and the restore runs with app version 1.
 */
package com.google.android.accessibility.soundamplifier.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupDataOutput;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.ParcelFileDescriptor;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowBackupDataOutput;

@RunWith(RobolectricTestRunner.class)
public class SoundAmplifierPersistentBackupAgentTest {

  /** The named settings go into the backup and come back on restore; other keys do not. */
  @Test
  public void backsUpAndRestoresItsKeysOfTheSettings() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // Three of the four keys should survive. LANDING_PAGE_SHOWN_VALUE is written too, to show that
    // a key outside the backup stays out.
    SharedPreferences settings = app.getSharedPreferences("AUDIO_SETTING_DATA", Context.MODE_PRIVATE);
    settings.edit()
        .putFloat("NOISE_REDUCTION_INTENSITY", 0.7f)
        .putString("LEFT_TUNING_SETTING_DATA", "0.25")
        .putBoolean("LOOKING_TO_LISTEN_STATUS", true)
        .putBoolean("LANDING_PAGE_SHOWN_VALUE", true)
        .commit();
    SoundAmplifierPersistentBackupAgent agent =
        Robolectric.setupBackupAgent(SoundAmplifierPersistentBackupAgent.class);
    File state = new File(app.getCacheDir(), "backup_state");
    ParcelFileDescriptor newState = ParcelFileDescriptor.open(
        state, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    BackupDataOutput data = BackupDataOutputFactory.newInstance();
    // No earlier backup state exists, so oldState is null.
    agent.onBackup(null, data, newState);

    // A new device: the settings are empty until the backup is restored.
    settings.edit().clear().commit();
    BackupDataInputBuilder input = BackupDataInputBuilder.newBuilder();
    ((ShadowBackupDataOutput) shadowOf(data)).getEntities().forEach(input::addEntity);
    agent.onRestore(input.build(), 1, newState);
    agent.onRestoreFinished();

    assertEquals(0.7f, settings.getFloat("NOISE_REDUCTION_INTENSITY", 0f), 0f);
    assertEquals("0.25", settings.getString("LEFT_TUNING_SETTING_DATA", null));
    assertEquals(true, settings.getBoolean("LOOKING_TO_LISTEN_STATUS", false));
    // The key was cleared before the restore and is still absent after it, so the restore did not
    // bring it back.
    assertFalse(settings.contains("LANDING_PAGE_SHOWN_VALUE"));
  }
}
