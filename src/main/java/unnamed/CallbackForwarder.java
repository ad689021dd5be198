/*
 * Forwards each SystemCallback notification to SoundManager by wrapping it in a Dispatchable and
 * enqueuing it. The kinds match the dispatch switches: enable 2, disable 1 and reset 0 for
 * EventCallback; microphone 1 and equalizer 0 for PayloadCallback.
 */
package unnamed;

public final class CallbackForwarder implements SystemCallback {
    final SoundManager manager;

    public CallbackForwarder(SoundManager soundManager) {
        this.manager = soundManager;
    }

    @Override
    public final void onEnabled() {
        this.manager.enqueue(new EventCallback(2));
    }

    @Override        // unnamed.SystemCallback
    public final void onDisabled() {
        this.manager.enqueue(new EventCallback(1));
    }

    @Override
    public final void onMicrophoneChanged(MicrophoneType type) {
        SoundManager manager = this.manager;
        manager.enqueue(new PayloadCallback(type, 1));
    }

    @Override
    public final void onEqualizerChanged(EqualizerConfig config) {
        SoundManager manager = this.manager;
        manager.enqueue(new PayloadCallback(config, 0));
    }

    @Override
    public final void onReset() {
        this.manager.enqueue(new EventCallback(0));
    }
}
