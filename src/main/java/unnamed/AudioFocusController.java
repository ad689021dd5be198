/*
 * Holds one AudioFocusRequest for media playback and turns Android focus changes into
 * AudioFocusCallback steps. A transient loss ducks or pauses, a full loss pauses and abandons the
 * request, and regaining focus undoes whichever step came before. focusState is 0 for no focus, 1
 * for held and -1 for transient loss, and it gates both requestFocus and tryAbandonFocus.
 * Separately, a loss while isInCall() is true notifies FocusResumeCallback, and so does the first
 * gain after the call.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public final class AudioFocusController implements AudioManager.OnAudioFocusChangeListener {
    private final AudioRouteManager routeManager;
    private final FocusResumeCallback listener;
    private final AudioFocusCallback callbacks;
    private final AudioFocusRequest focusRequest;
    private int focusState;
    public boolean resumeOnFocusGain;
    private boolean resumeOnGain;
    private boolean wasDucked;

    public AudioFocusController(AudioFocusConfig wiring) {
        this.focusState = 0;
        this.resumeOnGain = false;
        this.wasDucked = false;
        this.callbacks = wiring.focusCallback;
        this.routeManager = wiring.routeManager;
        this.listener = wiring.resumeCallback;
        // Usage 1 is media and content type 2 is music in AudioAttributes. Builder(1) asks for
        // full focus gain, and setWillPauseWhenDucked(true) makes the system report ducks to this
        // listener instead of lowering the volume itself.
        AudioAttributes.Builder builder = new AudioAttributes.Builder()
                .setUsage(1)
                .setContentType(2)
                .setAllowedCapturePolicy(3);
        this.focusRequest = new AudioFocusRequest.Builder(1)
                .setAudioAttributes(builder.build())
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(this)
                .setWillPauseWhenDucked(true)
                .build();
    }

    private final void abandonFocus() {
        this.routeManager.audioManager.abandonAudioFocusRequest(this.focusRequest);
    }

    public final void reset() {
        this.focusState = 0;
        abandonFocus();
    }

    /**
     * Keeps the request only during a transient loss, with wired inputs present and no call; in
     * every other case it clears focusState and abandons the request.
     */
    public final void tryAbandonFocus() {
        AudioRouteManager routes = this.routeManager;
        if (!routes.isInCall() && this.focusState == -1 && routes.hasWiredInputs()) {
            return;
        }
        this.focusState = 0;
        abandonFocus();
    }

    public final void requestFocus() {
        // Asks only while focusState is 0 and hasWiredInputs() is true. A granted (1) or delayed
        // (2) result both count as held; anything else pauses playback.
        if (this.focusState == 0 && this.routeManager.hasWiredInputs()) {
            AudioRouteManager routes = this.routeManager;
            AudioFocusRequest request = this.focusRequest;
            int result = routes.audioManager.requestAudioFocus(request);
            if (result == 1 || result == 2) {
                this.focusState = 1;
            } else {
                this.focusState = 0;
                this.callbacks.onPause();
            }
        }
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // First pass: tells the resume callback once when focus is lost during a call, and once
        // more on the next gain after the call has ended.
        switch (focusChange) {
            case -3:
            case -2:
            case -1:
                if (this.routeManager.isInCall()) {
                    this.resumeOnFocusGain = true;
                    this.listener.onFocusChanged();
                }
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                if (!this.routeManager.isInCall() && this.resumeOnFocusGain) {
                    this.resumeOnFocusGain = false;
                    this.listener.onFocusChanged();
                }
                break;
        }
        switch (focusChange) {
            case -3:
                this.focusState = -1;
                this.callbacks.onDuck();
                this.wasDucked = true;
                break;
            case -2:
                this.focusState = -1;
                this.callbacks.onPause();
                this.resumeOnGain = true;
                break;
            case -1:
            case 0:
                // A full loss clears both replay flags, and then reset() abandons the request, so
                // focus must be asked for again.
                this.focusState = 0;
                this.callbacks.onPause();
                this.resumeOnGain = false;
                this.wasDucked = false;
                reset();
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                // Replays the inverse of earlier losses: -3 then 1 gives onDuck then onUnduck, and
                // -2 then 1 gives onPause then onResume.
                this.focusState = 1;
                if (this.wasDucked) {
                    this.callbacks.onUnduck();
                }
                if (this.resumeOnGain) {
                    this.callbacks.onResume();
                }
                this.resumeOnGain = false;
                this.wasDucked = false;
                break;
            default:
                throw new IllegalStateException(StringUtil.concat(focusChange, "Illegal audio state: "));
        }
    }
}
