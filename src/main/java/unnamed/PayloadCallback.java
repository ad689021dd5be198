/*
 * Delivers a payload to a SystemCallback: kind 0 passes it to onEqualizerChanged as an
 * EqualizerConfig, and any other kind to onMicrophoneChanged as a MicrophoneType.
 */
package unnamed;

public final class PayloadCallback implements Dispatchable {
    private final int kind;
    public final Object payload;

    public PayloadCallback(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override // unnamed.Dispatchable
    public final void dispatch(Object callback) {
        if (kind != 0) {
            ((SystemCallback) callback).onMicrophoneChanged((MicrophoneType) payload);
        } else {
            ((SystemCallback) callback).onEqualizerChanged((EqualizerConfig) payload);
        }
    }
}
