/*
 * Lists the audio processing options, each with a human-readable label kept in its public
 * description field; the constants hold no other state.
 */
package unnamed;

public enum AudioProcessingFeature {
    USE_FREQUENCY_DOMAIN_DPE("Frequency domain DPE"),
    USE_TIME_DOMAIN_DPE("Time domain DPE"),
    USE_NOISE_REDUCTION_L2L("Looking to listen"),
    USE_NOISE_REDUCTION_SWITCHING_SE_L2L("SE+L2L Hybrid"),
    USE_NOISE_REDUCTION_SPEECH_ENHANCEMENT("Speech enhancement"),
    USE_NOISE_REDUCTION_SPEECH_ENHANCEMENT_SPECTRAL("Speech enhancement spectral"),
    USE_NOISE_REDUCTION_SPEECH_ENHANCEMENT_SPECTRAL_V2("Speech enhancement spectral V2"),
    USE_SPECTRUM_VISUALIZATION("Spectrum Visualization"),
    USE_DOSIMETER_VISUALIZATION("Dosimeter Visualization");


    /**
     * Set once per constant by the constructor and separate from name(), so editing the text does
     * not change what valueOf accepts.
     */
    public final String description;
    private AudioProcessingFeature(String description) {
        this.description = description;
    }
}
