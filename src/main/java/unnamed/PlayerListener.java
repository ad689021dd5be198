/*
 * Player callbacks; of the five, only onEffectsChanged and onReleased are not deprecated.
 */
package unnamed;

public interface PlayerListener {
    @Deprecated
    void onStarted();

    @Deprecated
    void onStopped();

    @Deprecated
    void onAudioRouteChanged(AudioRoute audioRoute);

    void onEffectsChanged(EffectList effectList);

    void onReleased();
}
