/*
 * Shows the toolbar while playback is active in device media mode. On each playback configuration
 * change, visibility is set to whether the list is non-empty; in other app states the change is
 * ignored.
 */
package unnamed;

import android.media.AudioManager;

import com.google.android.accessibility.soundamplifier.ui.toolbar.ToolbarController;

import java.util.List;

public final class PlaybackCallback extends AudioManager.AudioPlaybackCallback
{
    final ToolbarController controller;

    public PlaybackCallback(ToolbarController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onPlaybackConfigChanged(List configs)
    {
        super.onPlaybackConfigChanged(configs);
        if (this.controller.viewModel.isAppStateIn(AppState.ON_DEVICE_MEDIA))
        {
            // true ^ isEmpty is the negation, so the toolbar is visible exactly when at least one
            // configuration is listed.
            this.controller.setVisible(true ^ configs.isEmpty());
        }
    }
}
