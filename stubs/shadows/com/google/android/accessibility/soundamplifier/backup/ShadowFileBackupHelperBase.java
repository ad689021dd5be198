// Stand-in for the framework's native file backup (libandroid_runtime's FileBackupHelper behind
// android.app.backup.FileBackupHelperBase, which SharedPreferencesBackupHelper uses): a backup
// writes each file whole as one entity under its key, and a restore writes an entity's bytes back
// to its file. It keeps no state snapshot, so every backup is a full one.
package com.google.android.accessibility.soundamplifier.backup;

import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.backup.FileBackupHelperBase", isInAndroidSdk = false)
public class ShadowFileBackupHelperBase {

  @Implementation
  protected static void performBackup_checked(
      ParcelFileDescriptor oldState,
      BackupDataOutput data,
      ParcelFileDescriptor newState,
      String[] files,
      String[] keys) {
    try {
      for (int i = 0; i < files.length; i++) {
        File file = new File(files[i]);
        if (!file.exists()) {
          continue;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        data.writeEntityHeader(keys[i], bytes.length);
        data.writeEntityData(bytes, bytes.length);
      }
    } catch (IOException e) {
      throw new RuntimeException("Backup to " + data + " failed", e);
    }
  }

  @Implementation
  protected boolean writeFile(File f, BackupDataInputStream in) {
    try {
      f.getParentFile().mkdirs();
      byte[] bytes = new byte[in.size()];
      int read = 0;
      while (read < bytes.length) {
        int n = in.read(bytes, read, bytes.length - read);
        if (n <= 0) {
          break;
        }
        read += n;
      }
      Files.write(f.toPath(), Arrays.copyOf(bytes, read));
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
