/*
 * Plain holder of mode, asset copier and strength for noise reduction.
 */
package unnamed;

public final class NoiseReductionConfig {

    public int mode;
    public AssetCopier assetExtractor;
    public float strength;
}
