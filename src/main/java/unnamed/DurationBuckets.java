/*
 * Maps durations in seconds to bucket labels through a sorted map whose keys are the inclusive
 * upper ends of each range, so a ceiling lookup finds the label for any int.
 */
package unnamed;

import java.util.NavigableMap;
import java.util.TreeMap;

public final class DurationBuckets {
    /**
     * Shared and mutable, filled once when the class loads.
     */
    public static final NavigableMap DURATION_BUCKETS = new TreeMap<>();

     static {
      // Example with a ceiling lookup: -5 and -1 reach key -1 and give invalid, 0 reaches key 29,
      // and 45 reaches key 59 and gives 30_to_59_secs.
      DURATION_BUCKETS.put(-1, "invalid");
      // Half-minute steps run up to 299 seconds: key 29 covers 0 to 29, key 59 covers 30 to 59.
      DURATION_BUCKETS.put(29, "below_30_secs");
      DURATION_BUCKETS.put(59, "30_to_59_secs");
      DURATION_BUCKETS.put(89, "60_to_89_secs");
      DURATION_BUCKETS.put(119, "90_to_119_secs");
      DURATION_BUCKETS.put(149, "120_to_149_secs");
      DURATION_BUCKETS.put(179, "150_to_179_secs");
      DURATION_BUCKETS.put(209, "180_to_209_secs");
      DURATION_BUCKETS.put(239, "210_to_239_secs");
      DURATION_BUCKETS.put(269, "240_to_269_secs");
      DURATION_BUCKETS.put(299, "270_to_299_secs");
      // From here the steps are 300 seconds: 300 to 599 seconds is 5 to 9 minutes, 600 to 899 is
      // 10 to 14 minutes.
      DURATION_BUCKETS.put(599, "5_to_9_mins");
      DURATION_BUCKETS.put(899, "10_to_14_mins");
      DURATION_BUCKETS.put(1199, "15_to_19_mins");
      DURATION_BUCKETS.put(1499, "20_to_24_mins");
      DURATION_BUCKETS.put(1799, "25_to_29_mins");
      DURATION_BUCKETS.put(2099, "30_to_34_mins");
      DURATION_BUCKETS.put(2399, "35_to_39_mins");
      DURATION_BUCKETS.put(2699, "40_to_44_mins");
      DURATION_BUCKETS.put(2999, "45_to_49_mins");
      DURATION_BUCKETS.put(3299, "50_to_54_mins");
      DURATION_BUCKETS.put(3599, "55_to_59_mins");
      DURATION_BUCKETS.put(3899, "60_to_64_mins");
      DURATION_BUCKETS.put(4199, "65_to_69_mins");
      DURATION_BUCKETS.put(4499, "70_to_74_mins");
      DURATION_BUCKETS.put(4799, "75_to_79_mins");
      DURATION_BUCKETS.put(5099, "80_to_84_mins");
      DURATION_BUCKETS.put(5399, "85_to_89_mins");
      DURATION_BUCKETS.put(5699, "90_to_94_mins");
      DURATION_BUCKETS.put(5999, "95_to_99_mins");
      DURATION_BUCKETS.put(6299, "100_to_104_mins");
      DURATION_BUCKETS.put(6599, "105_to_109_mins");
      DURATION_BUCKETS.put(6899, "110_to_114_mins");
      DURATION_BUCKETS.put(7199, "115_to_119_mins");
      // Steps widen to 1800 seconds: 7200 to 8999 seconds is 120 to 149 minutes.
      DURATION_BUCKETS.put(8999, "120_to_149_mins");
      DURATION_BUCKETS.put(10799, "150_to_179_mins");
      DURATION_BUCKETS.put(12599, "180_to_209_mins");
      DURATION_BUCKETS.put(14399, "210_to_239_mins");
      DURATION_BUCKETS.put(16199, "240_to_269_mins");
      DURATION_BUCKETS.put(17999, "270_to_299_mins");
      DURATION_BUCKETS.put(19799, "300_to_329_mins");
      DURATION_BUCKETS.put(21599, "330_to_359_mins");
      DURATION_BUCKETS.put(23399, "360_to_389_mins");
      DURATION_BUCKETS.put(25199, "390_to_419_mins");
      DURATION_BUCKETS.put(26999, "420_to_449_mins");
      DURATION_BUCKETS.put(28799, "450_to_479_mins");
      // Catches every value above 28799 seconds, so a ceiling lookup on any int finds an entry.
      DURATION_BUCKETS.put(Integer.MAX_VALUE, "above_480_mins");
   }
}
