/*
 * Bundle of context, sound player, processor holder and volume listener consumed by
 * AudioSessionController's constructor.
 */
package unnamed;

import android.content.Context;

public final class PlayerComponents {

    public SoundPlayer player;
    public PlayerStateHolder processor;
    public VolumeListener visualizer;
    public final Context context;

    public PlayerComponents(Context context) {
        this.context = context;
    }
}
