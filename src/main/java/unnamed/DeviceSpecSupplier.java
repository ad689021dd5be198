/*
 * Produces a value on each get call, with the kind fixed by the mode given at construction. Modes
 * 0 to 3 return Boolean checks on the build brand or product. Mode 4 parses a system property into
 * a set of bit indices, and modes 5 and 6 build lists of camera stream combinations. Mode 7
 * returns a new session config; any other mode returns a characteristics holder made from three
 * null arrays. Nothing is cached, so every call repeats the work and returns new objects.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class DeviceSpecSupplier implements Supplier2 {
  /**
   * Selects the switch branch in get; values outside 0 to 7 fall to the default branch.
   */
  private final int mode;

  public DeviceSpecSupplier(int mode) {
    this.mode = mode;
  }

  @Override
  public final Object get() {
    // Stays empty unless the reflective read in mode 4 succeeds, so a missing or failed property
    // yields the empty set.
    CharSequence aliases = "";
    switch (mode) {
      case 0:
        {
          BuildFlagSet flags = BuildFlags.INSTANCE;
          // Boxed to Boolean; true only when the brand equals this literal exactly, case included.
          return Build.BRAND.equals("robolectric");
        }
      case 1:
        return true;
      case 2:
        {
          BuildFlagSet flags = BuildFlags.INSTANCE;
          return Build.BRAND.equals("google");
        }
      case 3:
        {
          BuildFlagSet flags = BuildFlags.INSTANCE;
          Build.BRAND.equals("google");
          // True when the product name exactly matches one of the four listed entries.
          return CollectionUtils.collectionOf(
                  new String[] {"frankel", "blazer", "mustang", "rango"})
              .contains(Build.PRODUCT);
        }
      case 4:
        {
          // Read the system property reflectively; on failure the empty default is kept
          try {
            // Looked up by name through reflection; any exception from the lookup, the call or the
            // String cast is swallowed below.
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Object value =
                systemProperties
                    .getMethod("get", String.class, String.class)
                    .invoke(
                        systemProperties,
                        "ro.build.backported_fixes.alias_bitset.long_list",
                        "");
            aliases = (String) value;
          } catch (Exception e) {
          }
          List parsed = new GrowableList(null);
          int bit = 0;
          // Splits on commas by hand: each separator ends one part, and the text after the last
          // comma is the final part, so "a,,b" gives three parts with an empty middle one.
          int separator = StringSearch.indexOf(aliases, ",", 0);
          List parts;
          if (separator != -1) {
            ArrayList split = new ArrayList<>(10);
            parts = split;
            int start = 0;
            do {
              split.add(aliases.subSequence(start, separator).toString());
              start = separator + 1;
              separator = StringSearch.indexOf(aliases, ",", start);
            } while (separator != -1);
            split.add(aliases.subSequence(start, aliases.length()).toString());
          } else {
            parts = CollectionUtils.singletonList(aliases);
          }
          // Parse entries until the first one that is not a number
          for (String part : (List<String>) parts) {
            try {
              // Example: parts "5", "1", "x", "9" give 5 and 1, then the non-number "x" stops
              // parsing, so 9 is never read; an empty part also stops it.
              parsed.add(Long.valueOf(Long.parseLong(part)));
              continue;
            } catch (NumberFormatException e) {
            }
            break;
          }
          Collection words = CollectionUtils.buildList(parsed);
          // Relies on buildList returning a GrowableList whose count field sizes the array.
          long[] longs = new long[((GrowableList) words).count];
          Iterator iterator = words.iterator();
          int index = 0;
          while (iterator.hasNext()) {
            longs[index] = ((Number) iterator.next()).longValue();
            index++;
          }
          // Word i supplies bits 64*i to 64*i+63, least significant first, so "5,1" gives bits 0
          // and 2 from 5 and bit 64 from 1.
          BitSet bits = BitSet.valueOf(longs);
          int size = bits.size();
          // BitSet.valueOf drops trailing zero words, so no input, or only zeros, leaves size 0
          // and returns the shared empty set.
          if (size != 0) {
            // Collect the indices of all set bits
            Set result = new GrowableSet(size);
            // Starts at bit 0, then each step jumps to the next set bit after the current one;
            // nextSetBit returns -1 when none remain, which ends the loop. For "5,1" the visits
            // are 0, 2 and 64.
            for (; bit >= 0; bit++, bit = bits.nextSetBit(bit)) {
              if (bits.get(bit)) {
                result.add(bit);
              }
              if (bit == Integer.MAX_VALUE) {
                break;
              }
            }
            return CollectionUtils.buildSet(result);
          }
          return EmptySetHolder.INSTANCE;
        }
      case 5:
        {
          // Single PRIV streams at 1080p and 720p come first, then the combinations produced for
          // each resolution pair, in this order.
          List combinations = new ArrayList<>();
          CameraCharacteristicsHolder first =
              new CameraCharacteristicsHolder((byte[]) null, (char[]) null);
          CameraConfig config = CameraConfigs.DEFAULT;
          Privacy priv = Privacy.PRIV;
          Resolution fullHd = Resolution.S1080P_16_9;
          first.addStream(ResolutionPair.of(priv, fullHd));
          combinations.add(first);
          CameraCharacteristicsHolder second =
              new CameraCharacteristicsHolder((byte[]) null, (char[]) null);
          Resolution hd = Resolution.S720P_16_9;
          second.addStream(ResolutionPair.of(priv, hd));
          combinations.add(second);
          Resolution maximum = Resolution.MAXIMUM_16_9;
          combinations.addAll(StreamCombinations.combinations(fullHd, maximum));
          Resolution uhd = Resolution.UHD;
          combinations.addAll(StreamCombinations.combinations(fullHd, uhd));
          combinations.addAll(StreamCombinations.combinations(fullHd, Resolution.S1440P_16_9));
          combinations.addAll(StreamCombinations.combinations(fullHd, fullHd));
          combinations.addAll(StreamCombinations.combinations(hd, maximum));
          combinations.addAll(StreamCombinations.combinations(hd, uhd));
          combinations.addAll(StreamCombinations.combinations(hd, fullHd));
          Resolution xvga = Resolution.X_VGA;
          Resolution maximum43 = Resolution.MAXIMUM_4_3;
          combinations.addAll(StreamCombinations.combinations(xvga, maximum43));
          combinations.addAll(StreamCombinations.combinations(Resolution.S1080P_4_3, maximum43));
          return combinations;
        }
      case 6:
        {
          // Four fixed combinations of two or three streams: 1080p twice, 1080p with 1440p, 1080p
          // with UHD, and 1080p as PRIV, YUV and PRIV.
          List combinations = new ArrayList<>();
          CameraCharacteristicsHolder first =
              new CameraCharacteristicsHolder((byte[]) null, (char[]) null);
          CameraConfig config = CameraConfigs.DEFAULT;
          Privacy priv = Privacy.PRIV;
          Resolution fullHd = Resolution.S1080P_16_9;
          first.addStream(ResolutionPair.of(priv, fullHd));
          first.addStream(ResolutionPair.of(priv, fullHd));
          combinations.add(first);
          CameraCharacteristicsHolder second =
              new CameraCharacteristicsHolder((byte[]) null, (char[]) null);
          second.addStream(ResolutionPair.of(priv, fullHd));
          second.addStream(ResolutionPair.of(priv, Resolution.S1440P_16_9));
          combinations.add(second);
          CameraCharacteristicsHolder third =
              new CameraCharacteristicsHolder((byte[]) null, (char[]) null);
          third.addStream(ResolutionPair.of(priv, fullHd));
          third.addStream(ResolutionPair.of(priv, Resolution.UHD));
          combinations.add(third);
          CameraCharacteristicsHolder fourth =
              new CameraCharacteristicsHolder((byte[]) null, (char[]) null);
          fourth.addStream(ResolutionPair.of(priv, fullHd));
          fourth.addStream(ResolutionPair.of(Privacy.YUV, fullHd));
          fourth.addStream(ResolutionPair.of(priv, fullHd));
          combinations.add(fourth);
          return combinations;
        }
      case 7:
        return new SessionConfig();
      default:
        return new CameraCharacteristicsHolder((byte[]) null, (byte[]) null, (byte[]) null);
    }
  }
}
