/*
 * Adapts a result listener to the sound effect layout controller: the result set is ignored, and
 * only completion makes the controller refresh its state.
 */
package unnamed;

import com.google.android.accessibility.soundamplifier.ui.drawer.SoundEffectLayoutController;

import java.util.Set;

public final class ControllerCallback implements ResultListener
{
    final SoundEffectLayoutController controller;

    public ControllerCallback(SoundEffectLayoutController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onResult(Set permissions)
    {
    }

    @Override
    public final void onComplete()
    {
        controller.refreshState();
    }
}
