/*
 * Provides a Quick Settings tile that always shows as inactive with its localized label. Tapping
 * it opens the settings activity and collapses the shade. On creation the service makes sure the
 * tile receiver component is enabled. Every callback reads the public context field, so that field
 * must be assigned before the system calls them.
 */
package com.google.android.accessibility.soundamplifier;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.service.quicksettings.Tile;

import unnamed.AmplifierTileServiceBase;
import unnamed.SdkVersions;

/** The TileService for the Sound Amplifier service. */
public class SoundAmplifierTileService extends AmplifierTileServiceBase {

  /**
   * Read by onClick, onCreate and updateTileState; if it is null when they run, they throw a
   * NullPointerException.
   */
  public Context context;

  @Override
  public final void onTileAdded() {
    super.onTileAdded();

    updateTileState();
  }

  @Override
  public final void onStartListening() {
    super.onStartListening();

    updateTileState();
  }

  /** Called on tile selection. */
  @Override
  public final void onClick() {
    super.onClick();
    Intent cIntent = new Intent();
    cIntent.setClassName(
        /* packageName= */ context.getPackageName(),
        /* className= */ "com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity");
    // NEW_TASK is needed because the start comes from a service, and CLEAR_TOP with SINGLE_TOP
    // reuses an existing settings activity instead of stacking a new one.
    cIntent.addFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_SINGLE_TOP);

    // From Android U onward the immutable PendingIntent overload is used, with request code 0;
    // older versions pass the Intent directly.
    if (SdkVersions.isAtLeastU()) {
      PendingIntent pendingIntent =
          PendingIntent.getActivity(this, 0, cIntent, PendingIntent.FLAG_IMMUTABLE);
      startActivityAndCollapse(pendingIntent);
    } else {
      startActivityAndCollapse(cIntent);
    }
  }

  /** Enables the tile service receiver component if it is not enabled yet. */
  @Override
  public final void onCreate() {
    super.onCreate();
    PackageManager pm = context.getPackageManager();
    ComponentName cn = new ComponentName(context, SoundAmplifierTileServiceReceiver.class);
    // Writing the setting only when it is not already enabled avoids a redundant package change,
    // and DONT_KILL_APP keeps the process running.
    if (pm.getComponentEnabledSetting(cn) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
      pm.setComponentEnabledSetting(
          cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
  }

  private void updateTileState() {
    Tile tile = getQsTile();
    // Without a bound tile there is nothing to update, so both callers do nothing in that case.
    if (tile == null) {
      return;
    }

    tile.setLabel(context.getString(R.string.quick_settings_tile_name));
    // The state is set to inactive regardless of whether amplification is running.
    tile.setState(Tile.STATE_INACTIVE);

    tile.updateTile();
  }
}
