/*
 * Builds fully qualified activity class names by putting the fixed package prefix before a
 * relative name.
 */
package unnamed;

public final class SettingsNames {
    public static final String SETTINGS_ACTIVITY = qualifyClassName("ui.SoundAmplifierSettingActivity");

    static {
        qualifyClassName("ui.hearingscreener.OnboardingActivity");
    }

    private static String qualifyClassName(String s) {
        return "com.google.android.accessibility.soundamplifier.".concat(s);
    }
}
