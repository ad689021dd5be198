/*
 * Turns stored preferences into an AudiogramSettings message: an enabled flag, then for the left
 * side and then the right, one point with loudness and tuning and one channel pairing six fixed
 * frequencies with per-band levels. Loudness and tuning come from the preferences passed in, keyed
 * by side and by media mode. Band levels come from the encrypted preferences, keyed by side and
 * band index.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 根据保存的设置构建听力图配置。
 */
public final class AudiogramBuilder {
    public final Context context;

    /**
     * Index i in this list is also the band index passed to AudiogramKeys.buildKey, so reordering
     * it would pair stored levels with different frequencies.
     */
    public static final FloatList AUDIOGRAM_FREQUENCIES =
            FloatList.of(250f, 500f, 1000f, 2000f, 4000f, 8000f);

    /** settingType 为 1 时读取响度，否则读取调音；side 为 0 表示左声道，否则为右声道。 */
    private static final float readSetting(SharedPreferences preferences,
                                           boolean onMedia,
                                           int settingType,
                                           int side) {

        // Returned for any key not yet stored.
        float defaultSetting = 0.5f;
        // Example: onMedia true, settingType 2 and side 1 read RIGHT_TUNING_ON_MEDIA_SETTING_DATA.
        switch (settingType - 1) {
            case 0:
                return (side == 0)
                        ? preferences.getFloat(onMedia ? "LEFT_LOUDNESS_ON_MEDIA_SETTING_DATA"
                        : "LEFT_LOUDNESS_SETTING_DATA", defaultSetting)
                        : preferences.getFloat(onMedia ? "RIGHT_LOUDNESS_ON_MEDIA_SETTING_DATA"
                        : "RIGHT_LOUDNESS_SETTING_DATA", defaultSetting);
            default:
                return (side == 0)
                        ? preferences.getFloat(onMedia ? "LEFT_TUNING_ON_MEDIA_SETTING_DATA"
                        : "LEFT_TUNING_SETTING_DATA", defaultSetting)
                        : preferences.getFloat(onMedia ? "RIGHT_TUNING_ON_MEDIA_SETTING_DATA"
                        : "RIGHT_TUNING_SETTING_DATA", defaultSetting);
        }
    }

    /**
     * Private preferences file named AUDIO_SETTING_DATA.
     */
    public final SharedPreferences getPreferences() {
        return context.getSharedPreferences(
                "AUDIO_SETTING_DATA", Context.MODE_PRIVATE);
    }

    /** 创建一个代表当前配置的新 AudiogramSettings 实例。 */
    public final AudiogramSettings buildAudiogram(SharedPreferences preferences, boolean onMedia) {

        final ProtoBuilder audiogramBuilder =
                AudiogramSettings.DEFAULT_INSTANCE.newBuilder();

        // A missing key means disabled.
        final boolean isEnabled = preferences.getBoolean("KEY_ENABLED_AUDIOGRAM_PREFERENCE", false);

        // 修改前先确保实例可写
        if (!audiogramBuilder.instance.isMutable()) {
            audiogramBuilder.copyOnWrite();
        }
        AudiogramSettings settings = (AudiogramSettings) audiogramBuilder.instance;
        // Each field set is also recorded in the message's presence bits: 8 for enabled, 1 for
        // loudness and 2 for tuning.
        settings.bitField0 |= 8;
        settings.enabled = isEnabled;

        // 0 为左声道，1 为右声道
        for (int side : new int[] {0, 1}) {
            final ProtoBuilder pointBuilder =
                    AudiogramPoint.DEFAULT_INSTANCE.newBuilder();
            float loudness = readSetting(preferences, onMedia, 1, side);

            // The point is fetched again after each writable check because copyOnWrite may replace
            // the builder's instance.
            if (!pointBuilder.instance.isMutable()) {
                pointBuilder.copyOnWrite();
            }
            AudiogramPoint point = (AudiogramPoint) pointBuilder.instance;
            point.bitField0 |= 1;
            point.loudness = loudness;

            float tuning = readSetting(preferences, onMedia, 2, side);

            if (!pointBuilder.instance.isMutable()) {
                pointBuilder.copyOnWrite();
            }
            point = (AudiogramPoint) pointBuilder.instance;
            point.bitField0 = 2 | point.bitField0;
            point.tuning = tuning;

            audiogramBuilder.addPoint(pointBuilder);

            final ProtoBuilder channelBuilder =
                    AudiogramChannel.DEFAULT_INSTANCE.newBuilder();
            for (int i = 0; i < AUDIOGRAM_FREQUENCIES.size(); i++) {
                float frequency = (Float) AUDIOGRAM_FREQUENCIES.get(i);

                if (!channelBuilder.instance.isMutable()) {
                    channelBuilder.copyOnWrite();
                }
                AudiogramChannel channelData = (AudiogramChannel) channelBuilder.instance;
                ProtoFloatList frequencies = channelData.frequencies;
                // A repeated list that is not modifiable is copied before the first add.
                if (!frequencies.isModifiable()) {
                    channelData.frequencies = ProtoMessage.mutableCopy(frequencies);
                }
                channelData.frequencies.addFloat(frequency);

                SharedPreferences sharedPreferences = SoundSettingsPrefs.getEncryptedSharedPreferences(
                        context);
                // Missing bands read as 0, and a stored negative becomes positive; for example,
                // -20 becomes 20.
                float level = Math.abs(sharedPreferences.getFloat(AudiogramKeys.buildKey(side, i), 0f));

                if (!channelBuilder.instance.isMutable()) {
                    channelBuilder.copyOnWrite();
                }
                channelData = (AudiogramChannel) channelBuilder.instance;
                ProtoFloatList levels = channelData.levels;
                if (!levels.isModifiable()) {
                    channelData.levels = ProtoMessage.mutableCopy(levels);
                }
                channelData.levels.addFloat(level);
            }
            // A new channel builder is made for each side, so each channel holds only its own
            // side's six levels. The finished message has two points and two channels, left first.
            final AudiogramChannel channel = (AudiogramChannel) channelBuilder.build();
            if (!audiogramBuilder.instance.isMutable()) {
                audiogramBuilder.copyOnWrite();
            }
            AudiogramSettings currentSettings = (AudiogramSettings) audiogramBuilder.instance;
            currentSettings.ensureChannelsIsMutable();
            currentSettings.channels.add(channel);
        }

        return (AudiogramSettings) audiogramBuilder.build();
    }

    public AudiogramBuilder(Context context) {
        this.context = context;
    }
}
