/*
 * Checks the settings screen opened from the main screen's menu. The menu intent builds the
 * settings activity, and its preference fragment is found by tag. Each preference is then clicked
 * in turn: the icon switch toggles the launcher entry, the privacy and terms links start view
 * intents, feedback writes one report under the cache directory, and licenses opens a list that
 * mentions Guava. Up must finish the screen. Started intents are read oldest first, so each check
 * directly follows its click.
 */
package com.google.android.accessibility.soundamplifier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;
import com.google.android.libraries.social.licenses.LicenseMenuActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import unnamed.AmplifierSettingsFragment;
import unnamed.SettingsUtil;

/** The settings screen, opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPreferenceActivityTest {
  /**
   * Sets up a new device and binds the service for each test, before the main screen is built.
   */
  private final Application app = ScreenRig.device();
  private final ServiceController<SoundAmplifierService> service = ScreenRig.service(app);

  @After
  public void tearDown() {
    service.destroy();
  }

  /**
   * The switch shows and hides the launcher entry, the two links open their pages, feedback is
   * sent as a report, licenses open the licenses screen and Up goes back.
   */
  @Test
  public void settingsFromTheMenu() {
    SoundAmplifierSettingActivity screen =
        Robolectric.buildActivity(SoundAmplifierSettingActivity.class).setup().get();
    // Goes through the activity's own options-item handling, just as a tap on the menu does.
    shadowOf(screen).clickMenuItem(R.id.menu_settings);
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(SettingsPreferenceActivity.class.getName(), opened.getComponent().getClassName());
    SettingsPreferenceActivity settings =
        Robolectric.buildActivity(SettingsPreferenceActivity.class, opened).setup().get();
    // The fragment is looked up by the tag it was added under; a different tag yields null and the
    // casts below fail.
    AmplifierSettingsFragment fragment = (AmplifierSettingsFragment) settings
        .getSupportFragmentManager().findFragmentByTag("AmplifierSettingsFragment");

    // The switch starts unchecked, which matches the launcher alias starting hidden.
    SwitchPreferenceCompat showIcon = fragment.findPreference(app.getString(R.string.pref_key_show_icon));
    assertTrue(showIcon.isVisible());
    assertFalse(showIcon.isChecked());
    showIcon.performClick();
    assertTrue(showIcon.isChecked());
    // Proves that the click reaches the launcher alias, not only the stored preference.
    assertTrue(SettingsUtil.isLauncherEnabled(app));
    showIcon.performClick();
    assertFalse(SettingsUtil.isLauncherEnabled(app));

    fragment.findPreference(app.getString(R.string.pref_key_link_privacy)).performClick();
    assertLink(app.getString(R.string.url_privacy));
    fragment.findPreference(app.getString(R.string.pref_key_link_terms)).performClick();
    assertLink(app.getString(R.string.url_terms));

    fragment.findPreference(app.getString(R.string.pref_key_feedback)).performClick();
    // listFiles returns null if no feedback folder was made, and then the length check fails.
    // Exactly one folder is expected, so a second report would fail it.
    File[] reports = new File(app.getCacheDir(), "feedback").listFiles();
    assertEquals(1, reports.length);
    assertTrue(new File(reports[0], "report.txt").isFile());

    fragment.findPreference(app.getString(R.string.pref_key_licenses)).performClick();
    Intent licenses = shadowOf(app).getNextStartedActivity();
    assertEquals(LicenseMenuActivity.class.getName(), licenses.getComponent().getClassName());
    LicenseMenuActivity list =
        Robolectric.buildActivity(LicenseMenuActivity.class, licenses).setup().get();
    ViewGroup content = list.findViewById(android.R.id.content);
    // The license list's first child of the content view is read as text.
    assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("Guava"));

    // The action bar shows Up, which goes back like Back.
    assertTrue((settings.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    // android.R.id.home is the menu id that the Up button delivers.
    shadowOf(settings).clickMenuItem(android.R.id.home);
    assertTrue(settings.isFinishing());
  }

  /**
   * Takes the oldest started intent, so it must be called right after the click that sent it.
   */
  private void assertLink(String url) {
    Intent link = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    assertEquals(url, link.getDataString());
  }
}
