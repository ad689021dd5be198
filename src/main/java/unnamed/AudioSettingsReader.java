package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Turns stored per-ear settings and per-frequency gains into an Audiogram.
 */
public final class AudioSettingsReader {
   /**
    * An index into this list is the k used in audiogram data keys. Reordering it pairs stored
    * gains with different frequencies.
    */
   public static final ImmutableDeviceList frequencies = ImmutableDeviceList.of(250.0F, 500.0F, 1000.0F, 2000.0F, 4000.0F, 8000.0F);
   public final Context context;

   public AudioSettingsReader(Context context) {
      this.context = context;
   }

   // setting 1 reads loudness, any other value reads tuning; side 0 is the left ear
   private static final float readSetting(SharedPreferences preferences, boolean isPlaying, int setting, int side) {
      if (setting - 1 != 0) {
         String key;
         if (side == 0) {
            key = isPlaying ? "LEFT_TUNING_ON_MEDIA_SETTING_DATA" : "LEFT_TUNING_SETTING_DATA";
         } else {
            key = isPlaying ? "RIGHT_TUNING_ON_MEDIA_SETTING_DATA" : "RIGHT_TUNING_SETTING_DATA";
         }

         // A missing key reads as 0.5, for both loudness and tuning.
         return preferences.getFloat(key, 0.5F);
      }
      String key;
      if (side == 0) {
         key = isPlaying ? "LEFT_LOUDNESS_ON_MEDIA_SETTING_DATA" : "LEFT_LOUDNESS_SETTING_DATA";
      } else {
         key = isPlaying ? "RIGHT_LOUDNESS_ON_MEDIA_SETTING_DATA" : "RIGHT_LOUDNESS_SETTING_DATA";
      }

      return preferences.getFloat(key, 0.5F);
   }

   public final SharedPreferences getPreferences() {
      // Mode 0 is Context.MODE_PRIVATE.
      return this.context.getSharedPreferences("AUDIO_SETTING_DATA", 0);
   }

   /**
    * Adds one point and one tone curve per ear, left (0) first, then right (1). isPlaying picks
    * the media keys for loudness and tuning only; the gains never depend on it.
    */
   public final Audiogram buildAudiogram(SharedPreferences preferences, boolean isPlaying) {
      MessageBuilder audiogramBuilder = Audiogram.DEFAULT_INSTANCE.newBuilder();
      boolean isEnabled = preferences.getBoolean("KEY_ENABLED_AUDIOGRAM_PREFERENCE", false);
      // The builder's message must be made mutable before any field is written.
      if (!audiogramBuilder.message.isMutable()) {
         audiogramBuilder.copyOnWrite();
      }
      Audiogram audiogram = (Audiogram) audiogramBuilder.message;
      // Each assignment sets the presence bit for its field: 8 for enabled here, 1 for loudness
      // and 2 for tuning below.
      audiogram.bitField0 |= 8;
      audiogram.enabled = isEnabled;

      int[] types = new int[]{0, 1};
      int i = 2;
      for (int ix = 0; ix < i; ++ix) {
         int j = types[ix];
         MessageBuilder pointBuilder = AudiogramPoint.DEFAULT_INSTANCE.newBuilder();
         float encoded = readSetting(preferences, isPlaying, 1, j);
         if (!pointBuilder.message.isMutable()) {
            pointBuilder.copyOnWrite();
         }
         AudiogramPoint audiogramPoint = (AudiogramPoint) pointBuilder.message;
         audiogramPoint.bitField0 |= 1;
         audiogramPoint.loudness = encoded;
         encoded = readSetting(preferences, isPlaying, 2, j);
         if (!pointBuilder.message.isMutable()) {
            pointBuilder.copyOnWrite();
         }
         audiogramPoint = (AudiogramPoint) pointBuilder.message;
         audiogramPoint.bitField0 |= 2;
         audiogramPoint.tuning = encoded;

         audiogramBuilder.addPoint(pointBuilder);
         MessageBuilder toneCurveBuilder = ToneCurve.DEFAULT_INSTANCE.newBuilder();

         for (int k = 0; k < ((RegularImmutableDeviceList) AudioSettingsReader.frequencies).size; ++k) {
            float frequency = (Float) AudioSettingsReader.frequencies.get(k);

            if (!toneCurveBuilder.message.isMutable()) {
               toneCurveBuilder.copyOnWrite();
            }

            ToneCurve toneCurve = (ToneCurve) toneCurveBuilder.message;
            FloatList frequencies = toneCurve.frequencies;
            if (!frequencies.isMutable()) {
               frequencies = MessageLite.mutableCopy(frequencies);
               toneCurve.frequencies = frequencies;
            }

            frequencies.add(frequency);
            String key = ApiHelper.getAudiogramDataKey(j, k);
            // Missing gains read as 0 and negative ones are made positive, so a stored -3.0
            // becomes 3.0.
            float value = Math.abs(PreferenceHelper.getEncryptedSharedPreferences(this.context).getFloat(key, 0.0F));

            if (!toneCurveBuilder.message.isMutable()) {
               toneCurveBuilder.copyOnWrite();
            }

            ToneCurve toneCurve3 = (ToneCurve) toneCurveBuilder.message;
            FloatList gains = (FloatList) toneCurve3.gains;
            if (!gains.isMutable()) {
               gains = MessageLite.mutableCopy(gains);
               toneCurve3.gains = gains;
            }

            gains.add(value);
         }

         ToneCurve toneCurve2 = (ToneCurve) toneCurveBuilder.build();
         if (!audiogramBuilder.message.isMutable()) {
            audiogramBuilder.copyOnWrite();
         }
         Audiogram audiogram2 = (Audiogram) audiogramBuilder.message;
         // getClass() throws if the built curve is null, before it is added.
         toneCurve2.getClass();
         audiogram2.ensureToneCurvesIsMutable();
         audiogram2.toneCurves.add(toneCurve2);
      }
      return (Audiogram) audiogramBuilder.build();
   }
}
