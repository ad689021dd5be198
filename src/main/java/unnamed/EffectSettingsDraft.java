/*
 * Mutable holder for a limiter, a gain and a channel, turned into an EffectSettings by build.
 */
package unnamed;

public final class EffectSettingsDraft {
    public AssetCopier limiter;
    public float gain;
    public int channel;

    public EffectSettings build(){
        return new EffectSettings(this);
}}
