/*
 * Mutable settings holder: the constructor sets enabled, autoGain and smoothing (0.9) to defaults
 * and leaves the other fields null or zero until a caller assigns them.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public final class SoundAmpManagerConfig {
    public boolean enabled;
    public boolean autoGain;
    public float smoothing;
    public Audiogram audiogram;
    public PlaybackController playbackController;
    public int stateIndex;
    public ScheduledExecutorService scheduler;
    /**
     * Fixed at construction, unlike every other field.
     */
    public final Context context;

    public SoundAmpManagerConfig(Context context) {
        this.enabled = true;
        this.autoGain = true;
        this.smoothing = 0.9f;
        this.context = context;
    }
}
