/*
 * Relays each player callback to SoundAmpManager by wrapping it in a StateDispatch or ItemDispatch
 * whose code picks the matching listener method. Start, release and stop use codes 0, 1 and 2, and
 * 2 reaches StateDispatch's default branch. Effects and route changes use ItemDispatch codes 0 and
 * 1.
 */
package unnamed;

public final class StateForwarder implements PlayerListener {
    final SoundAmpManager target;

    public StateForwarder(SoundAmpManager target) {
        this.target = target;
    }

    @Override
    public final void onStopped() {
        StateDispatch dispatch = new StateDispatch(2);
        target.dispatchCallback(dispatch);
    }

    @Override
    public final void onReleased() {
        StateDispatch dispatch = new StateDispatch(1);
        target.dispatchCallback(dispatch);
    }

    @Override
    public final void onAudioRouteChanged(AudioRoute route) {
        ItemDispatch dispatch = new ItemDispatch(route, 1);
        target.dispatchCallback(dispatch);
    }

    @Override
    public final void onEffectsChanged(EffectList effects) {
        ItemDispatch dispatch = new ItemDispatch(effects, 0);
        target.dispatchCallback(dispatch);
    }

    @Override
    public final void onStarted() {
        StateDispatch dispatch = new StateDispatch(0);
        target.dispatchCallback(dispatch);
    }
}
