/*
 * Preference screen for the app. It inflates the preference XML, wires link intents and a listener
 * onto the main switch, and keeps the launcher category and switch in step with the launcher icon
 * state. The fragment registers for changes to the audio settings preferences at the end of
 * onCreatePreferences and unregisters in onDestroy; a change to the main switch's key reruns
 * updateIconVisibility. Clicks launch activities for two known keys, and preferences with a
 * non-null u go to a fragment-start callback or a fallback that replaces the current view with a
 * new fragment.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.google.android.libraries.social.licenses.LicenseMenuActivity;

/**
 * 应用的设置屏幕
 */
public final class SoundAmplifierSettingsFragment extends PreferenceFragmentBase implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Found in onCreatePreferences, so updateIconVisibility must not run before that.
     */
    private PreferenceCategory amplifierCategory;

    /* 打开开关的按钮 */
    public SwitchPreference amplifierSwitch;

    @Override
    public final void onCreatePreferences() {
        Preference inflated;
        PreferenceScreen preferenceScreen;
        // The manager exists only after the base class onCreate; without it this throws.
        PreferenceTreeManager manager = this.preferenceManager;
        if (manager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = getThemedContext();
        PreferenceScreen currentScreen = getPreferenceScreen();
        // No-commit is on only while inflating and is turned off right after.
        manager.setNoCommit(true);

        // These class-name prefixes let the XML use short tags for classes in the preference and
        // switch packages.
        String preferencePackage = Preference.class.getPackage().getName() + ".";
        String switchPackage = SwitchPreference.class.getPackage().getName()
                + ".";
        String[] prefixes = new String[] {preferencePackage, switchPackage};
        Resources res = context.getResources();
        XmlResourceParser xml = res.getXml(R.xml.preference);
        try {
            inflated = PreferenceXmlInflater.inflate(xml, currentScreen, context, new Object[2], manager, prefixes);
        } finally {
            // Closed in finally so the parser is released even when inflation throws.
            xml.close();
        }

        preferenceScreen = (PreferenceScreen) inflated;
        preferenceScreen.y(manager);
        manager.setNoCommit(false);
        if (preferenceScreen != null) {
            PreferenceScreen preferenceScreen2 = preferenceScreen;
            Preference preference = manager.screen;
            // The screen is swapped only when it differs, and the old one gets z() first. Message
            // 1 is posted only after init is done and when none is already queued, so repeated
            // swaps do not stack messages.
            if (preferenceScreen2 != preference) {
                if (preference != null) {
                    preference.z();
                }
                manager.screen = preferenceScreen2;
                havePrefs = true;
                if (initDone && !handler.hasMessages(1)) {
                    handler.obtainMessage(1).sendToTarget();
                }
            }

            PreferenceCategory main_category = (PreferenceCategory) findPreference(
                    getString(R.string.main_category));
            amplifierCategory = main_category;
            Preference amplify_preference = findPreference(
                    getString(R.string.turn_on_sound_amplifier_description_key));
            if (amplify_preference != null) {
                amplify_preference.E(true);
            }

            // The XML must define the main switch under main_switch_key; it is used without a null
            // check here, in updateIconVisibility and in onSharedPreferenceChanged.
            SwitchPreference preference3 = amplifierSwitch = (SwitchPreference)
                    findPreference(getString(R.string.main_switch_key));
            preference3.E = new NoiseReductionListener(this, null);

            Preference preference4 = findPreference(
                    getString(R.string.accessibility_settings_title_key));
            // Optional link entries get an external VIEW intent only when they exist in the XML.
            if (preference4 != null) {
                preference4.t = new Intent("android.intent.action.VIEW",
                        Uri.parse(getString(R.string.accessibility_settings_url)));
            }

            Preference preference5 = findPreference(getString(R.string.send_feedback_key));
            if (preference5 != null) {
                preference5.t = new Intent("android.intent.action.VIEW",
                        Uri.parse(getString(R.string.feedback_url)));
            }

            updateIconVisibility();
            // Registered last, after the switch field is set, because onSharedPreferenceChanged
            // reads it.
            SoundSettingsPrefs.getAudioSettingsPrefs(requireContext())
                    .registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public final void onDestroy() {
        // Undoes the registration from onCreatePreferences on the same preferences file.
        SoundSettingsPrefs.getAudioSettingsPrefs(requireContext())
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        if (preference.s.equals(getString(R.string.turn_on_sound_amplifier_description_key))) {
            ActivityLauncher.launch(requireActivity());
        } else if (preference.s.equals(getString(R.string.licenses_title))) {
            Intent intent = new Intent(requireContext(), LicenseMenuActivity.class);
            intent.addFlags(872415232);
            FragmentHost fragmentHost = this.host;
            // Starting the license screen needs an attached host; a detached fragment throws.
            if (fragmentHost == null) {
                throw new IllegalStateException(Messages.format(this, "Fragment ", " not attached to Activity"));
            }

            fragmentHost.startActivityFromFragment(intent, -1);
        }

        if (preference.u != null) {
            boolean handled = false;
            BaseFragment fragment = this;

            // The search goes up the parent fragment chain, then to the context, then to the
            // activity, and stops at the first callback that reports the click handled.
            while (!handled && fragment != null) {
                if (fragment instanceof PreferenceStartFragmentCallback) {
                    handled = ((PreferenceStartFragmentCallback) fragment).onPreferenceStartFragment();
                }
                fragment = fragment.parentFragment;
            }

            if (!handled) {
                if (requireContext() instanceof PreferenceStartFragmentCallback) {
                    handled = ((PreferenceStartFragmentCallback) requireContext()).onPreferenceStartFragment();
                }
            }
            if (!handled) {
                if (requireActivity() instanceof PreferenceStartFragmentCallback) {
                    handled = ((PreferenceStartFragmentCallback) requireActivity()).onPreferenceStartFragment();
                }
            }
            if (!handled) {
                // Fallback: instantiates the class named by u through the parent manager's
                // factory, gives it the bundle from p() as arguments and this fragment as target,
                // and replaces the container holding this fragment's view. The transaction is
                // added to the back stack with no name.
                Log.w("PreferenceFragment",
                        "onPreferenceStartFragment is not implemented in the parent activity - attempting to use a fallback implementation. You should implement this method so that you can configure the new fragment that will be displayed, and set a transition between the fragments.");
                FragmentRegistry fragmentManager = getParentManager();
                Bundle args = preference.p();
                FragmentCreator factory = fragmentManager.getFactory();
                requireHostContext().getClassLoader();
                BaseFragment target = factory.instantiate(preference.u);
                target.setArguments(args);
                target.setTargetFragment(this);
                PendingFragmentTransaction transaction = fragmentManager.beginTransaction();
                View view = requireView();
                transaction.replace(((View) view.getParent()).getId(), target, null);
                // Commits only when the transaction allows the back stack; otherwise it throws.
                if (transaction.allowAddToBackStack) {
                    transaction.addToBackStack = true;
                    String str = (String) null;
                    transaction.backStackName = str;
                    transaction.commit();
                } else {
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /* 应用没有默认启动器图标时显示启动器开关，并同步其状态 */
    private final void updateIconVisibility() {
        // Below SDK 30 with the preload feature present, the check is skipped and the result stays
        // false. Otherwise it is true when the settings activity is missing, has no meta-data, or
        // has hasIcon false or absent.
        int sdkVersion = Build.VERSION.SDK_INT;
        boolean hideLauncherIcon = false;
        if (sdkVersion >= 30 || !LauncherUtils.hasPreloadFeature(requireContext())) {
            Context context = requireContext();
            String defaultActivityName = "com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity";
            ComponentName defaultActivity = ComponentName.createRelative(context, defaultActivityName);
            try {
                ActivityInfo activityInfo =
                        context.getPackageManager().getActivityInfo(defaultActivity, PackageManager.GET_META_DATA);
                Bundle metaData = activityInfo.metaData;
                if (metaData == null
                        || !metaData.getBoolean(
                        "hasIcon",
                        false)) {
                    hideLauncherIcon = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                ((LogApi)
                        ((LogApi) ((LogApi) LauncherUtils.APP_UTILS_TAG.atWarning())
                                .withCause(e))
                                .withInjectedLogSite(
                                        "com/google/android/accessibility/soundamplifier/utils/AppUtils",
                                        "hasDefaultAppIcon",
                                        47,
                                        "AppUtils.java"))
                        .log(
                                "%s not found",
                                defaultActivityName);
                hideLauncherIcon = true;
            }
        }

        // The same result goes to E on both the category and the switch. When true, the switch
        // also gets k with the current launcher-enabled state.
        amplifierCategory.E(hideLauncherIcon);
        amplifierSwitch.E(hideLauncherIcon);
        if (hideLauncherIcon) {
            amplifierSwitch.k(LauncherUtils.isLauncherEnabled(requireContext()));
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Only a change to the key held in the switch's s field reruns the visibility update.
        if (key.equals(amplifierSwitch.s)) {
            updateIconVisibility();
        }
    }
}
