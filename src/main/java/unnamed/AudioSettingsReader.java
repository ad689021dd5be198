/*
 * Reads the stored hearing settings and assembles them into an Audiogram for the amplifier.
 * Loudness and tuning for each ear come from the preferences passed in, with separate keys for
 * media playback. The per-frequency gains come from the encrypted settings store. buildAudiogram
 * produces one point and one tone curve per ear, left ear first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.collect.ImmutableList;

public final class AudioSettingsReader {
   /**
    * Six frequencies in Hz. Position k in this list is also the index used to look up the gain for
    * that frequency.
    */
   public static final ImmutableList frequencies = ImmutableList.of(250.0F, 500.0F, 1000.0F, 2000.0F, 4000.0F, 8000.0F);
   public final Context context;

   public AudioSettingsReader(Context context) {
      this.context = context;
   }

   // setting 1 reads loudness, any other value reads tuning; side 0 is the left ear
   private static final float readSetting(SharedPreferences preferences, boolean isPlaying, int setting, int side) {
      // isPlaying selects the _ON_MEDIA key variant, and any missing key reads as 0.5. Example:
      // setting 2, side 1 and isPlaying false read RIGHT_TUNING_SETTING_DATA.
      if (setting - 1 != 0) {
         String key;
         if (side == 0) {
            key = isPlaying ? "LEFT_TUNING_ON_MEDIA_SETTING_DATA" : "LEFT_TUNING_SETTING_DATA";
         } else {
            key = isPlaying ? "RIGHT_TUNING_ON_MEDIA_SETTING_DATA" : "RIGHT_TUNING_SETTING_DATA";
         }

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
      return this.context.getSharedPreferences("AUDIO_SETTING_DATA", Context.MODE_PRIVATE);
   }

   public final Audiogram buildAudiogram(SharedPreferences preferences, boolean isPlaying) {
      Audiogram.Builder audiogramBuilder = (Audiogram.Builder) Audiogram.DEFAULT_INSTANCE.n();
      // The flag is false when the key is absent. It is marked present with bit 8.
      boolean isEnabled = preferences.getBoolean("KEY_ENABLED_AUDIOGRAM_PREFERENCE", false);
      if (!audiogramBuilder.b.F()) {
         audiogramBuilder.n();
      }
      Audiogram audiogram = (Audiogram) audiogramBuilder.b;
      audiogram.bitField |= 8;
      audiogram.enabled = isEnabled;

      // Side 0 is handled before side 1, so the points and curves are added in that order.
      int[] types = new int[]{0, 1};
      int i = 2;
      for (int ix = 0; ix < i; ++ix) {
         int j = types[ix];
         eva pointBuilder = AudiogramPoint.DEFAULT_INSTANCE.n();
         float encoded = readSetting(preferences, isPlaying, 1, j);
         if (!pointBuilder.b.F()) {
            pointBuilder.n();
         }
         AudiogramPoint audiogramPoint = (AudiogramPoint) pointBuilder.b;
         // Loudness and tuning are marked present with bits 1 and 2 as their values are stored.
         audiogramPoint.bitField |= 1;
         audiogramPoint.loudness = encoded;
         encoded = readSetting(preferences, isPlaying, 2, j);
         if (!pointBuilder.b.F()) {
            pointBuilder.n();
         }
         audiogramPoint = (AudiogramPoint) pointBuilder.b;
         audiogramPoint.bitField |= 2;
         audiogramPoint.tuning = encoded;

         audiogramBuilder.addPoint(pointBuilder);
         eva toneCurveBuilder = ToneCurve.DEFAULT_INSTANCE.n();

         // Each pass appends one frequency and its gain, so the two lists stay the same length and
         // aligned by index. Example: side 1 and k 2 append 1000.0 and the gain stored under
         // getAudiogramDataKey(1, 2).
         for (int k = 0; k < AudioSettingsReader.frequencies.size(); ++k) {
            float frequency = (Float) AudioSettingsReader.frequencies.get(k);

            if (!toneCurveBuilder.b.F()) {
               toneCurveBuilder.n();
            }

            ToneCurve toneCurve = (ToneCurve) toneCurveBuilder.b;
            evl frequencies = toneCurve.frequencies;
            if (!frequencies.c()) {
               frequencies = evf.s(frequencies);
               toneCurve.frequencies = frequencies;
            }

            frequencies.add(frequency);
            String key = ApiHelper.getAudiogramDataKey(j, k);
            // A missing key gives 0.0, and a stored negative value becomes its magnitude, so -12.5
            // is added as 12.5.
            float value = Math.abs(SoundSettingsPrefs.getEncryptedSharedPreferences(this.context).getFloat(key, 0.0F));

            if (!toneCurveBuilder.b.F()) {
               toneCurveBuilder.n();
            }

            ToneCurve toneCurve3 = (ToneCurve) toneCurveBuilder.b;
            evl gains = toneCurve3.gains;
            if (!gains.c()) {
               gains = evf.s(gains);
               toneCurve3.gains = gains;
            }

            gains.add(value);
         }

         ToneCurve toneCurve2 = (ToneCurve) toneCurveBuilder.k();
         if (!audiogramBuilder.b.F()) {
            audiogramBuilder.n();
         }
         Audiogram audiogram2 = (Audiogram) audiogramBuilder.b;
         toneCurve2.getClass();
         audiogram2.ensureCurvesIsMutable();
         audiogram2.curves.add(toneCurve2);
      }
      return (Audiogram) audiogramBuilder.k();
   }
}
