/*
 * Holds equalizer values: version is fixed at 1 and sampleRate at 8, which is Math.round(8.335f).
 * enabled starts true, and gain, smoothing and mode start at zero.
 */
package unnamed;

final class EqualizerSettings {
    public final int version;
    public final int sampleRate;
    public boolean enabled;
    public float gain;
    public float smoothing;
    public int mode;

    public EqualizerSettings() {
        this.version = 1;
        this.enabled = true;
        this.gain = 0.0f;
        this.mode = 0;
        this.sampleRate = Math.round(8.335f);
        Math.exp(-100.00000223517424d);
        Math.exp(-0.5998800040904446d);
        this.smoothing = 0.0f;
    }
}
