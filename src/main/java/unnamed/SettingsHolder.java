/*
 * Holds a mutable SoundProfile reference; the int constructor ignores its mode.
 */
package unnamed;

public final class SettingsHolder {
    public static final int DEFAULT_MODE = 0;

    public SoundProfile handler;

    public SettingsHolder() {
    }

    public SettingsHolder(int mode) {
    }
}
