package unnamed;

public final class PlayerStateHolder {
    public boolean muted;
    public Object currentOptions;
    public boolean ducked;
    public Object statusHandler;

    public PlayerStateHolder() {
        muted = true;
        currentOptions = createDefaultState();
        ducked = false;
    }

    public static Audiogram createDefaultState() {
        MessageBuilder audiogram = Audiogram.DEFAULT_INSTANCE.newBuilder();
        MessageLite pointDefault = AudiogramPoint.DEFAULT_INSTANCE;
        MessageBuilder pointBuilder = pointDefault.newBuilder();
        if (!pointBuilder.instance.isMutable()) {
            pointBuilder.copyOnWrite();
        }
        MessageLite pointMsg = pointBuilder.instance;
        AudiogramPoint point = (AudiogramPoint) pointMsg;
        point.bitFlags |= 1;
        point.x = 0.5f;
        if (!pointMsg.isMutable()) {
            pointBuilder.copyOnWrite();
        }
        AudiogramPoint point2 = (AudiogramPoint) pointBuilder.instance;
        point2.bitFlags |= 2;
        point2.y = 0.5f;
        audiogram.addPoint(pointBuilder);
        MessageBuilder pointBuilder2 = pointDefault.newBuilder();
        if (!pointBuilder2.instance.isMutable()) {
            pointBuilder2.copyOnWrite();
        }
        MessageLite pointMsg2 = pointBuilder2.instance;
        AudiogramPoint point3 = (AudiogramPoint) pointMsg2;
        point3.bitFlags |= 1;
        point3.x = 0.5f;
        if (!pointMsg2.isMutable()) {
            pointBuilder2.copyOnWrite();
        }
        AudiogramPoint point4 = (AudiogramPoint) pointBuilder2.instance;
        point4.bitFlags |= 2;
        point4.y = 0.5f;
        audiogram.addPoint(pointBuilder2);
        if (!audiogram.instance.isMutable()) {
            audiogram.copyOnWrite();
        }
        MessageLite audiogramMsg = audiogram.instance;
        Audiogram audiogramValue = (Audiogram) audiogramMsg;
        audiogramValue.bitFlags |= 1;
        audiogramValue.enabled = true;
        if (!audiogramMsg.isMutable()) {
            audiogram.copyOnWrite();
        }
        Audiogram audiogramFinal = (Audiogram) audiogram.instance;
        audiogramFinal.bitFlags |= 4;
        audiogramFinal.baseline = 0.0f;
        return (Audiogram) audiogram.build();
    }

    public final void attach(PlayerStateListener handler, boolean enabled) {
        Object prev = statusHandler;
        if (prev != null) {
            ((PlayerStateListener) prev).onDetached();
        }
        this.statusHandler = handler;
        handler.onAttached();
        ((PlayerStateListener) statusHandler).onStateChanged(muted, (Audiogram) currentOptions);
        MessageLite current = (MessageLite) currentOptions;
        MessageBuilder builder = (MessageBuilder) current.dynamicMethod(5, null);
        builder.mergeFrom(current);
        if (!builder.instance.isMutable()) {
            builder.copyOnWrite();
        }
        Audiogram updated = (Audiogram) builder.instance;
        Audiogram defaultInstance = Audiogram.DEFAULT_INSTANCE;
        updated.bitFlags |= 1;
        updated.enabled = enabled;
        this.currentOptions = (Audiogram) builder.build();
    }

    public final void detach() {
        Object handler = statusHandler;
        if (handler != null) {
            ((PlayerStateListener) handler).onDetached();
        }
    }

    public final void setMuted(boolean muted) {
        this.ducked = muted;
        Object handler = statusHandler;
        if (handler != null) {
            ((PlayerStateListener) handler).onStateChanged(this.muted, (Audiogram) currentOptions);
        }
    }

    public final void updateState(boolean muted, Audiogram options) {
        this.muted = muted;
        currentOptions = options;
        MessageBuilder builder = (MessageBuilder) options.dynamicMethod(5, null);
        builder.mergeFrom(options);
        // ducking lowers the level by 20
        float level = ((Audiogram) currentOptions).level + (true != ducked ? 0.0f : -20.0f);
        if (!builder.instance.isMutable()) {
            builder.copyOnWrite();
        }
        Audiogram updated = (Audiogram) builder.instance;
        updated.bitFlags |= 2;
        updated.level = level;
        Object handler = statusHandler;
        if (handler != null) {
            ((PlayerStateListener) handler).onStateChanged(muted, (Audiogram) builder.build());
        }
    }

    public PlayerStateHolder(byte[] b) {
    }
}
