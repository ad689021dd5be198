/*
 * Shares one SettingsHolder, built through its int constructor, as the default.
 */
package unnamed;

public final class Defaults {
    public static final SettingsHolder DEFAULTS = new SettingsHolder(0);
}
