/*
 * Handles a permission result for the mode switcher. When the result set has two or more entries,
 * it shows a dialog saying two microphones are required and switches the app off. On completion,
 * it restores the switcher's previous app state.
 */
package unnamed;

import com.google.android.accessibility.soundamplifier.ui.modeswitcher.ModeSwitcher;
import com.google.audio.hearing.visualization.accessibility.scribe.common.PermissionController;

import java.util.Set;

public final class ModeSwitcherCallback implements ResultListener
{
    final ModeSwitcher switcher;

    public ModeSwitcherCallback(ModeSwitcher switcher)
    {
        this.switcher = switcher;
    }

    @Override
    public final void onResult(Set permissions)
    {
        if (permissions.size() >= 2)
        {
            PermissionController.buildDialog(switcher.context, R.string.two_microphones_required_dialog_title, R.string.two_microphones_required_dialog_summary, DialogListeners.DEFAULT).show();
            switcher.viewModel.setAppState(AppState.DEFAULT_OFF);
        }
    }

    @Override
    public final void onComplete()
    {
        switcher.viewModel.setAppState(switcher.previousState);
    }
}
