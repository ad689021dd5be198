/*
 * Content observer that makes the sound effect layout controller refresh whenever the observed
 * content changes.
 */
package unnamed;

import android.database.ContentObserver;

import com.google.android.accessibility.soundamplifier.ui.drawer.SoundEffectLayoutController;

public final class ControllerContentObserver extends ContentObserver
{
    final SoundEffectLayoutController controller;

    public ControllerContentObserver(SoundEffectLayoutController controller)
    {
        // With no handler, onChange is called directly instead of being posted to a looper, so
        // refresh may run off the main thread.
        super(null);
        this.controller = controller;
    }

    @Override
    public final void onChange(boolean selfChange)
    {
        super.onChange(selfChange);
        controller.refresh();
    }
}
