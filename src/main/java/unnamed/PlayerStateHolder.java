/*
 * Keeps a muted flag, the current Audiogram options and a ducked flag, and forwards them to one
 * attached PlayerStateListener. attach swaps the listener and sends it the current state. setMuted
 * and updateState recompute the level that is sent out, and createDefaultState supplies the
 * starting Audiogram.
 */
package unnamed;

public final class PlayerStateHolder {
    public boolean muted;
    public Object currentOptions;
    public boolean ducked;
    public Object statusHandler;

    public PlayerStateHolder() {
        // Starts muted, with the default Audiogram and not ducked; no listener is attached until
        // attach is called.
        muted = true;
        currentOptions = createDefaultState();
        ducked = false;
    }

    public static Audiogram createDefaultState() {
        // Builds two identical points with loudness 0.5 and tuning 0.5, then marks the Audiogram
        // enabled with a baseline of 0. Each write ORs in a presence bit: 1 and 2 on a point, and
        // 1 for enabled and 4 for baseline on the Audiogram.
        Audiogram.Builder audiogram = (Audiogram.Builder) Audiogram.DEFAULT_INSTANCE.n();
        evf pointDefault = AudiogramPoint.DEFAULT_INSTANCE;
        eva pointBuilder = pointDefault.n();
        if (!pointBuilder.b.F()) {
            pointBuilder.n();
        }
        evf pointMsg = pointBuilder.b;
        AudiogramPoint point = (AudiogramPoint) pointMsg;
        point.bitField |= 1;
        point.loudness = 0.5f;
        if (!pointMsg.F()) {
            pointBuilder.n();
        }
        AudiogramPoint point2 = (AudiogramPoint) pointBuilder.b;
        point2.bitField |= 2;
        point2.tuning = 0.5f;
        audiogram.addPoint(pointBuilder);
        eva pointBuilder2 = pointDefault.n();
        if (!pointBuilder2.b.F()) {
            pointBuilder2.n();
        }
        evf pointMsg2 = pointBuilder2.b;
        AudiogramPoint point3 = (AudiogramPoint) pointMsg2;
        point3.bitField |= 1;
        point3.loudness = 0.5f;
        if (!pointMsg2.F()) {
            pointBuilder2.n();
        }
        AudiogramPoint point4 = (AudiogramPoint) pointBuilder2.b;
        point4.bitField |= 2;
        point4.tuning = 0.5f;
        audiogram.addPoint(pointBuilder2);
        if (!audiogram.b.F()) {
            audiogram.n();
        }
        evf audiogramMsg = audiogram.b;
        Audiogram audiogramValue = (Audiogram) audiogramMsg;
        audiogramValue.bitField |= 1;
        audiogramValue.enabled = true;
        if (!audiogramMsg.F()) {
            audiogram.n();
        }
        Audiogram audiogramFinal = (Audiogram) audiogram.b;
        audiogramFinal.bitField |= 4;
        audiogramFinal.baseline = 0.0f;
        return (Audiogram) audiogram.k();
    }

    public final void attach(PlayerStateListener handler, boolean enabled) {
        Object prev = statusHandler;
        if (prev != null) {
            ((PlayerStateListener) prev).onDetached();
        }
        this.statusHandler = handler;
        handler.onAttached();
        ((PlayerStateListener) statusHandler).onStateChanged(muted, (Audiogram) currentOptions);
        // The enabled argument is applied only after the listener has been sent the current state.
        // The listener therefore first sees the old value and gets the new one on the next
        // updateState.
        evf current = (evf) currentOptions;
        eva builder = (eva) current.a(5, null);
        builder.p(current);
        if (!builder.b.F()) {
            builder.n();
        }
        Audiogram updated = (Audiogram) builder.b;
        Audiogram defaultInstance = Audiogram.DEFAULT_INSTANCE;
        updated.bitField |= 1;
        updated.enabled = enabled;
        this.currentOptions = (Audiogram) builder.k();
    }

    public final void detach() {
        Object handler = statusHandler;
        if (handler != null) {
            ((PlayerStateListener) handler).onDetached();
        }
    }

    public final void setMuted(boolean muted) {
        // The argument is stored in ducked. updateState then reruns with the stored muted flag and
        // options, so the listener gets a level with or without the ducking offset.
        this.ducked = muted;
        updateState(this.muted, (Audiogram) currentOptions);
    }

    public final void updateState(boolean muted, Audiogram options) {
        this.muted = muted;
        currentOptions = options;
        // currentOptions keeps the level as passed in, and only the copy sent to the listener
        // carries the offset, so repeated calls never stack it. For example, level 5 goes out as
        // -15 while ducked and as 5 after setMuted(false).
        eva builder = (eva) options.a(5, null);
        builder.p(options);
        // ducking lowers the level by 20
        float level = ((Audiogram) currentOptions).level + (true != ducked ? 0.0f : -20.0f);
        if (!builder.b.F()) {
            builder.n();
        }
        Audiogram updated = (Audiogram) builder.b;
        updated.bitField |= 2;
        updated.level = level;
        Object handler = statusHandler;
        if (handler != null) {
            ((PlayerStateListener) handler).onStateChanged(muted, (Audiogram) builder.k());
        }
    }

    /**
     * Leaves every field at its Java default: not muted, not ducked, and with currentOptions and
     * statusHandler null.
     */
    public PlayerStateHolder(byte[] b) {
    }
}
