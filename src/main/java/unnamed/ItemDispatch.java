/*
 * Carries one payload to a PlayerListener as either an effects change or an audio-route change.
 */
package unnamed;

public final class ItemDispatch implements ListenerAction {

    private final int eventType;
    public final Object payload;

    public ItemDispatch(Object payload, final int eventType) {
        this.eventType = eventType;
        this.payload = payload;
    }

    @Override
    public final void applyTo(Object callback) {
        // 0 delivers effects and any other value delivers a route; a payload of the wrong type
        // throws ClassCastException.
        switch (eventType) {
            case 0:
                ((PlayerListener) callback).onEffectsChanged((EffectList) payload);
                break;
            default:
                ((PlayerListener) callback).onAudioRouteChanged((AudioRoute) payload);
                break;
        }

    }
}
