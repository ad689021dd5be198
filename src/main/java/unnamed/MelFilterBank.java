/*
 * Precomputes, for each FFT bin between 125 Hz and 7500 Hz, the lower of its two neighbouring mel
 * bands on a 51-step scale, along with that band's interpolation weight.
 */
package unnamed;

final class MelFilterBank {
    public final int lowBin;
    public final int highBin;
    public final int[] binIndex;
    public final float[] binWeight;

    public MelFilterBank(int numBins, int fftSize) {
        float melLow = hzToMel(125.0f);
        float melRange = hzToMel(7500.0f) - melLow;
        // Spacing is fftSize over 2·(numBins - 1). For example, numBins 257 and fftSize 16000 give
        // 31.25, so lowBin is (int)(4 + 1.5) = 5 and highBin is 240.
        float hzPerFftBin = fftSize / ((float) ((numBins - 1) + (numBins - 1)));
        this.lowBin = (int) ((125.0f / hzPerFftBin) + 1.5);
        this.highBin = (int) (7500.0f / hzPerFftBin);
        this.binIndex = new int[numBins];
        this.binWeight = new float[numBins];
        // Only the first numBins/2 + 1 slots are filled; the remaining slots keep their default of
        // 0.
        for (int j = 0; j < (numBins / 2) + 1; j++) {
            float binCenter = j * hzPerFftBin;
            if (j >= this.lowBin && j <= this.highBin) {
                float fBin = (hzToMel(binCenter) - melLow) / (melRange / 51.0f) + -1.0f;
                // An fBin of 2.3 gives lower 2 and weight 0.7, while a whole fBin such as 3.0
                // gives lower 2 and weight 0.
                int lower = (int) Math.ceil(fBin) - 1;
                this.binIndex[j] = lower;
                this.binWeight[j] = 1.0f - (fBin - ((float) lower));
            } else {
                this.binIndex[j] = Integer.MIN_VALUE;
                this.binWeight[j] = 0.0f;
            }
        }
    }

    private static float hzToMel(float frequencyHz) {
        return (float) Math.log1p(frequencyHz / 700.0f) * 1127.0f;
    }
}
