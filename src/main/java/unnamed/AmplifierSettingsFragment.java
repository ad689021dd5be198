package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.libraries.social.licenses.LicenseMenuActivity;

/**
 * Settings screen that listens to the audio settings preferences, so the category and the
 * amplifier switch follow changes to the switch's key.
 */
public final class AmplifierSettingsFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    
    private PreferenceCategory category;
    
    public SwitchPreferenceCompat amplifierSwitch;
    
    /**
     * Treats the settings activity as icon-less unless its meta-data holds hasIcon=true. A missing
     * activity, no meta-data and a false flag all give true. The result goes to both the category
     * and the switch.
     */
    private final void refreshAppIconState() {
        Context context = getContext();
        ComponentName settingsActivity = ComponentName.createRelative(context,
                "com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity");
        
        boolean appIconHidden;
        try {
            // Without GET_META_DATA, metaData comes back null and the icon would always count as
            // hidden.
            int componentFlags = PackageManager.GET_META_DATA;
            ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(settingsActivity, componentFlags);
            
            if (activityInfo.metaData != null && activityInfo.metaData.getBoolean("hasIcon", false)) {
                appIconHidden = false;
            } else {
                appIconHidden = true;
            }
        } catch (PackageManager.NameNotFoundException exception) {
            
            ((LogApi) ((LogApi) ((LogApi) AppUtils.logger.atWarning()).withCause(exception)).withInjectedLogSite("com/google/android/accessibility/soundamplifier/utils/AppUtils", "hasDefaultAppIcon", 47, "AppUtils.java")).log("%s not found", "com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity");
            // A missing activity is logged and handled like an activity without the flag; it is
            // not rethrown.
            appIconHidden = true;
        }
        
        category.E(appIconHidden);
        amplifierSwitch.E(appIconHidden);
        // The switch value is only re-read from AppUtils while the icon is hidden.
        if (appIconHidden) {
            amplifierSwitch.k(AppUtils.isSwitchEnabled(getContext()));
        }
    }
    
    /**
     * Unregisters the listener added at the end of onCreatePreferences, so no change callback
     * reaches a destroyed fragment.
     */
    @Override
    public final void onDestroy() {
        SharedPreferences audioSettingsPrefs = PreferenceHelper.getAudioSettingsPrefs(getContext());
        audioSettingsPrefs.unregisterOnSharedPreferenceChangeListener(this);
        
        super.onDestroy();
    }
    
    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        // Keys are compared with string resources. The feedback and license branches do not
        // return, so the fragment check below still runs.
        if (preference.s.equals(getString(2131886576))) {
            ApiHelper.sendFeedbackReport(getActivity());
        } else if (preference.s.equals(getString(2131886570))) {
            Intent intent = new Intent(getContext(), LicenseMenuActivity.class);
            intent.addFlags(872415232);
            FragmentHost fragmentManager = host;
            // With no host the fragment is detached and the activity can't be started.
            if (fragmentManager == null) {
                throw new IllegalStateException(StringUtil.wrap(this, "Fragment ", " not attached to Activity"));
            }
            fragmentManager.startActivityForResult(intent, -1);
        }
        
        // Only preferences with u set take this path; u is passed to the fragment factory. Every
        // other preference, feedback and license included, returns false.
        if (preference.u != null) {
            
            AppFragment fragment = this;
            
            boolean handled = false;
            
            // Parent fragments are asked first, then the context, then the activity. The first
            // handler returning true stops the search.
            while (!handled && fragment != null) {
                if (fragment instanceof PreferenceStartFragmentHandler) {
                    handled = ((PreferenceStartFragmentHandler)fragment).onPreferenceStartFragment();
                }
                fragment = fragment.parentFragment;
            }
            if (!handled && getContext() instanceof PreferenceStartFragmentHandler) {
                handled = ((PreferenceStartFragmentHandler)getContext()).onPreferenceStartFragment();
            }
            if (!handled) {
                if ((getActivity() instanceof PreferenceStartFragmentHandler) && ((PreferenceStartFragmentHandler)getActivity()).onPreferenceStartFragment()) {
                    return true;
                }
                // Fallback: instantiate u with the preference's bundle and this fragment as
                // target, then swap it into the same container.
                Log.w("PreferenceFragment", "onPreferenceStartFragment is not implemented in the parent activity - attempting to use a fallback implementation. You should implement this method so that you can configure the new fragment that will be displayed, and set a transition between the fragments.");
                FragmentLogging fragmentManagerImpl = getParentFragmentManager();
                Bundle bundle = preference.p();
                
                FragmentInstantiator factory = fragmentManagerImpl.getFragmentFactory();
                requireActivity().getClassLoader();
                
                AppFragment fragment2 = factory.instantiate(preference.u);
                fragment2.setArguments(bundle);
                
                fragment2.setTargetFragment(this);
                
                FragmentTransactionBase backStackRecord = new BackStackTransaction(fragmentManagerImpl);
                // The container id comes from this fragment's view parent, so the view must
                // already exist or requireView throws.
                backStackRecord.replace(((View)requireView().getParent()).getId(), fragment2, null);
                
                // This check must come before the back-stack fields are set.
                if (!backStackRecord.allowAddToBackStack) {
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
                backStackRecord.addToBackStack = true;
                backStackRecord.backStackName = null;
                backStackRecord.commit();
                return true;
            }
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Inflates the screen from XML and installs it, then wires the switch, the link intents and
     * the prefs listener.
     */
    @Override
    public final void onCreatePreferences() {
        PreferenceTreeManager manager = this.preferenceManager;
        // preferenceManager is only set once super.onCreate has run.
        if (manager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        
        Context context = requireContext();
        PreferenceScreen screen = getPreferenceScreen();
        // No-commit is on only while the XML is inflated and is switched off right after.
        manager.setNoCommit(true);
        // The prefix array takes its length from this array: two slots, both filled below.
        // Unqualified tags resolve against the Preference and SwitchPreference packages.
        Object[] nestedClassNames = new Object[2];
        String[] prefixes = new String[nestedClassNames.length];
        
        int preferenceClassesMax = 0;
        prefixes[preferenceClassesMax++] = String.valueOf(Preference.class.getPackage().getName()).concat(".");
        prefixes[preferenceClassesMax++] = String.valueOf(SwitchPreference.class.getPackage().getName()).concat(".");
        
        XmlResourceParser parser = context.getResources().getXml(2132082700);
        Preference inflated;
        try {
            inflated = PreferenceXmlInflater.inflate(parser, screen, context, nestedClassNames, manager, prefixes);
        } finally {
            parser.close();
        }
        PreferenceScreen preferenceScreen = (PreferenceScreen) inflated;
        
        preferenceScreen.y(manager);
        manager.setNoCommit(false);
        if (preferenceScreen != null) {
            PreferenceTreeManager preferenceManager = this.preferenceManager;
            Preference preference = preferenceManager.preferenceScreen;
            // A new screen replaces the old one, which first gets z(). Message 1 is posted only
            // after initialization, and hasMessages keeps it from being queued twice.
            if (preferenceScreen != preference) {
                if (preference != null) {
                    preference.z();
                }
                preferenceManager.preferenceScreen = preferenceScreen;
                hasPreferences = true;
                if (initialized) {
                    Handler handler = this.handler;
                    if (!handler.hasMessages(1)) {
                        handler.obtainMessage(1).sendToTarget();
                    }
                }
            }
        }
        
        // Binding needs the root view; before the view exists the screen is only stored.
        if (preferenceScreen != null && rootView != null) {
            super.bindPreferences(preferenceScreen);
        }
        
        category = (PreferenceCategory) findPreference(getString(2131886507));
        amplifierSwitch = (SwitchPreferenceCompat) findPreference(getString(2131886577));
        amplifierSwitch.E = new Callback2(this, null);
        
        Preference preference = findPreference(getString(2131886572));
        // Link preferences are optional; a missing key skips setting its VIEW intent.
        if (preference != null) {
            preference.t = new Intent("android.intent.action.VIEW", Uri.parse(getString(2131886611)));
        }
        
        preference = findPreference(getString(2131886600));
        if (preference != null) {
            preference.t = new Intent("android.intent.action.VIEW", Uri.parse(getString(2131886702)));
        }
        
        // The refresh runs before registering, so the initial state doesn't depend on a change
        // event.
        refreshAppIconState();
        
        SharedPreferences prefs = PreferenceHelper.getAudioSettingsPrefs(getContext());
        prefs.registerOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the amplifier switch's key triggers a refresh.
        if (key.equals(amplifierSwitch.s)) {
            refreshAppIconState();
        }
    }
}
