// Stand-in for the backup library's PreferenceBackupAgent (not served here): a BackupAgentHelper
// that backs up and restores only the named keys of the app's preference files. For each file it
// keeps a copy that holds just those keys ("<file>_backup"); the framework's
// SharedPreferencesBackupHelper backs that copy up and restores it, and once a restore is finished
// the named keys are written back into the file.
package unnamed;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataOutput;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.SharedPreferences;
import android.os.ParcelFileDescriptor;

import com.google.common.base.Predicate;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public abstract class PreferenceBackupAgent extends BackupAgentHelper {
  private static final String COPY_SUFFIX = "_backup";

  /** The preference files to back up, each with the predicate that picks the keys to keep. */
  protected abstract Map<String, Predicate<String>> getPreferenceKeys();

  @Override
  public void onCreate() {
    super.onCreate();
    for (String file : getPreferenceKeys().keySet()) {
      addHelper(file, new SharedPreferencesBackupHelper(this, file + COPY_SUFFIX));
    }
  }

  @Override
  public void onBackup(
      ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState)
      throws IOException {
    for (Map.Entry<String, Predicate<String>> entry : getPreferenceKeys().entrySet()) {
      SharedPreferences.Editor copy =
          getSharedPreferences(entry.getKey() + COPY_SUFFIX, MODE_PRIVATE).edit().clear();
      copyKeys(getSharedPreferences(entry.getKey(), MODE_PRIVATE), copy, entry.getValue());
      copy.commit();
    }
    super.onBackup(oldState, data, newState);
  }

  @Override
  public void onRestoreFinished() {
    super.onRestoreFinished();
    for (Map.Entry<String, Predicate<String>> entry : getPreferenceKeys().entrySet()) {
      // The restore wrote the copy's file directly; MODE_MULTI_PROCESS re-reads it.
      SharedPreferences copy =
          getSharedPreferences(entry.getKey() + COPY_SUFFIX, MODE_MULTI_PROCESS);
      SharedPreferences.Editor target = getSharedPreferences(entry.getKey(), MODE_PRIVATE).edit();
      copyKeys(copy, target, entry.getValue());
      target.commit();
    }
  }

  @SuppressWarnings("unchecked")
  private static void copyKeys(
      SharedPreferences from, SharedPreferences.Editor to, Predicate<String> keys) {
    for (Map.Entry<String, ?> entry : from.getAll().entrySet()) {
      String key = entry.getKey();
      Object value = entry.getValue();
      if (!keys.apply(key)) {
        continue;
      }
      if (value instanceof Boolean) {
        to.putBoolean(key, (Boolean) value);
      } else if (value instanceof Float) {
        to.putFloat(key, (Float) value);
      } else if (value instanceof Integer) {
        to.putInt(key, (Integer) value);
      } else if (value instanceof Long) {
        to.putLong(key, (Long) value);
      } else if (value instanceof String) {
        to.putString(key, (String) value);
      } else if (value instanceof Set) {
        to.putStringSet(key, (Set<String>) value);
      }
    }
  }
}
