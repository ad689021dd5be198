package unnamed;

import android.database.ContentObserver;

/**
 * Any change to the observed setting recomputes the adjust-each-ear button state.
 */
final class SettingsObserver extends ContentObserver {
    final AudioSettingsView owner;

    public SettingsObserver(AudioSettingsView owner) {
        super(null);
        this.owner = owner;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        owner.refreshMonoState();
    }
}
