/*
 * Settings screen that loads its layout, puts the amplifier settings fragment into the container
 * and handles the up and help menu items.
 */
package com.google.android.accessibility.soundamplifier.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.accessibility.soundamplifier.R;

import unnamed.ApiHelper;
import unnamed.UsageLogger;
import unnamed.AmplifierSettingsFragment;
import unnamed.BaseAppFragment;

/** Activity for sound amplifier settings. */
public class SettingsPreferenceActivity extends BaseAppFragment {
    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.settings_title);
        setContentView(R.layout.settings_activity);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replace, not add, so a recreated activity still ends up with one settings fragment in
        // the container, tagged with its class name.
        transaction.replace(R.id.settings_container, new AmplifierSettingsFragment(),
                AmplifierSettingsFragment.class.getSimpleName());
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow acts like back and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Help launches the help page with 1, logs the click and consumes the event.
        if (itemId == R.id.menu_help) {
            ApiHelper.launchHelp(this, 1);
            UsageLogger.instance.logHelpClick();
            return true;
        }
        // Any other item goes to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
