/*
 * Robolectric tests of the quick-settings tile service. One checks the injected context. One taps
 * the tile through a recording quick-settings host and inspects the pending intent. One checks
 * that creating the tile enables the locale receiver and that a locale broadcast then asks the
 * status bar to refresh the tile. The host and the status bar are replaced by reflection on their
 * mService fields and record each call into a list.
 */
package com.google.android.accessibility.soundamplifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.service.quicksettings.IQSService;
import android.service.quicksettings.Tile;

import com.android.internal.statusbar.IStatusBarService;
import com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundAmplifierTileServiceTest {

  /** The tile gets the application context from its service component when created. */
  @Test
  public void tileGetsItsInjectedContext() {
    SoundAmplifierTileService tile =
        Robolectric.buildService(SoundAmplifierTileService.class).create().get();
    assertSame(RuntimeEnvironment.getApplication(), tile.context);
  }

  /** Tapping the tile opens the main screen; its label is the tile's name. */
  @Test
  public void tapOpensTheMainScreen() {
    SoundAmplifierTileService tile =
        Robolectric.buildService(SoundAmplifierTileService.class).create().get();
    // Collects each pending intent the tile asks the host to start; the test reads the first one.
    List<PendingIntent> started = new ArrayList<>();
    // The quick-settings panel that hosts the tile.
    ReflectionHelpers.setField(tile, "mService", new IQSService.Default() {
      @Override
      public void startActivity(IBinder token, PendingIntent intent) {
        started.add(intent);
      }
    });
    // The assertions expect the label and an inactive state once listening has started.
    tile.onStartListening();
    assertEquals("Sound Amplifier", tile.getQsTile().getLabel().toString());
    assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());

    tile.onClick();
    // The pending intent is unwrapped through its shadow to the intent it was made from. That
    // intent must name the main screen and carry FLAG_ACTIVITY_NEW_TASK, since it is started from
    // a service and not from an activity.
    Intent intent = shadowOf(started.get(0)).getSavedIntent();
    assertEquals(SoundAmplifierSettingActivity.class.getName(), intent.getComponent().getClassName());
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
  }

  /** The locale receiver, enabled by the tile, asks for the tile to be refreshed. */
  @Test
  public void localeChangeRefreshesTheTile() {
    Application app = RuntimeEnvironment.getApplication();
    ComponentName receiver = new ComponentName(app, SoundAmplifierTileServiceReceiver.class);
    PackageManager pm = app.getPackageManager();
    // Before any tile service exists the receiver is in its default state; creating the service is
    // what moves it to enabled.
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(receiver));
    Robolectric.buildService(SoundAmplifierTileService.class).create();
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));

    List<ComponentName> refreshed = new ArrayList<>();
    // The status bar, which binds the tile service when asked to.
    ReflectionHelpers.setField(app.getSystemService(StatusBarManager.class), "mService",
        new IStatusBarService.Default() {
          @Override
          public void requestTileServiceListeningState(ComponentName tile, int userId) {
            refreshed.add(tile);
          }
        });
    // The broadcast is delivered on the main looper, so the looper is idled before the test checks
    // that exactly one refresh, for this tile, was requested.
    app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(List.of(new ComponentName(app, SoundAmplifierTileService.class)), refreshed);
  }
}
