/*
 * Shows the app's preference screen and adds behavior to some of its entries: feedback and
 * licenses open screens on click, privacy and terms entries open web URLs, and a switch turns the
 * launcher icon on or off. The icon category and switch are shown only when the settings
 * activity's manifest meta-data does not mark it as having an icon, and the switch then mirrors
 * SettingsUtil's launcher state. onCreatePreferences must run first, since it binds the two fields
 * the refresh reads and registers the change listener that onDestroy removes.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import com.google.android.accessibility.soundamplifier.R;

import com.google.android.libraries.social.licenses.LicenseMenuActivity;

public final class AmplifierSettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    
    /**
     * Set in onCreatePreferences; refreshAppIconState and the change listener dereference it, so
     * both need that binding first.
     */
    private PreferenceCategory category;
    
    public SwitchPreferenceCompat amplifierSwitch;
    
    /**
     * Looks up the settings activity's meta-data to decide whether the icon controls are shown; an
     * absent or false flag, or a missing activity, shows them and syncs the switch.
     */
    private final void refreshAppIconState() {
        Context context = getContext();
        ComponentName settingsActivity = ComponentName.createRelative(context,
                "com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity");
        
        boolean appIconHidden;
        try {
            // Without GET_META_DATA the returned metaData is null, which would always take the
            // shown branch.
            int componentFlags = PackageManager.GET_META_DATA;
            ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(settingsActivity, componentFlags);
            
            // A missing bundle or missing key counts as false, so the controls stay visible.
            if (activityInfo.metaData != null && activityInfo.metaData.getBoolean("hasIcon", false)) {
                appIconHidden = false;
            } else {
                appIconHidden = true;
            }
        } catch (PackageManager.NameNotFoundException exception) {
            
            SettingsUtil.LOGGER.atWarning().withCause(exception).withInjectedLogSite("com/google/android/accessibility/soundamplifier/utils/AppUtils", "hasDefaultAppIcon", 47, "AppUtils.java").log("%s not found", "com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity");
            // A failed lookup is logged and then treated like an activity without the icon flag.
            appIconHidden = true;
        }
        
        category.setVisible(appIconHidden);
        amplifierSwitch.setVisible(appIconHidden);
        // The checked state is refreshed only while the switch is visible.
        if (appIconHidden) {
            amplifierSwitch.setChecked(SettingsUtil.isLauncherEnabled(getContext()));
        }
    }
    
    @Override
    public final void onDestroy() {
        SharedPreferences audioSettingsPrefs = SoundSettingsPrefs.getAudioSettingsPrefs(getContext());
        // Removes the listener added at the end of onCreatePreferences, so the destroyed fragment
        // gets no more change callbacks.
        audioSettingsPrefs.unregisterOnSharedPreferenceChangeListener(this);
        
        super.onDestroy();
    }
    
    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        if (preference.getKey().equals(getString(R.string.pref_key_feedback))) {
            ApiHelper.sendFeedbackReport(getActivity());
        } else if (preference.getKey().equals(getString(R.string.pref_key_licenses))) {
            Intent intent = new Intent(getContext(), LicenseMenuActivity.class);
            intent.addFlags(872415232);
            startActivity(intent);
        }
        // Preferences that name a fragment open it; every other one, feedback and license
        // included, returns false.
        return super.onPreferenceTreeClick(preference);
    }
    
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        
        // Both lookups are cast and used with no null check, so the preference XML must contain
        // the category and the show-icon switch.
        category = (PreferenceCategory) findPreference(getString(R.string.pref_key_icon_category));
        amplifierSwitch = (SwitchPreferenceCompat) findPreference(getString(R.string.pref_key_show_icon));
        // Turning the switch shows or hides the app's launcher icon.
        amplifierSwitch.setOnPreferenceChangeListener((switchPreference, visible) -> {
            SettingsUtil.setLauncherEnabled(getContext(), (Boolean) visible);
            // Returning true lets the switch keep the new value.
            return true;
        });
        
        Preference preference = findPreference(getString(R.string.pref_key_link_privacy));
        // The privacy and terms entries are optional; when absent they are skipped.
        if (preference != null) {
            preference.setIntent(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.url_privacy))));
        }
        
        preference = findPreference(getString(R.string.pref_key_link_terms));
        if (preference != null) {
            preference.setIntent(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.url_terms))));
        }
        
        // Runs after both fields are bound and before the listener exists, so the first state
        // comes from this direct call.
        refreshAppIconState();
        
        SharedPreferences prefs = SoundSettingsPrefs.getAudioSettingsPrefs(getContext());
        prefs.registerOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only a change to the switch's key triggers a refresh; other keys in the audio settings
        // preferences are ignored.
        if (key.equals(amplifierSwitch.getKey())) {
            refreshAppIconState();
        }
    }
}
