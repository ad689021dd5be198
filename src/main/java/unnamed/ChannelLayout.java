/*
 * Enum of channel layouts, each holding its channel count, with a static map from channel count to
 * layout filled when the class loads.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public enum ChannelLayout {
   MONOCHROME(1),
   RGB(3);

   private static final Map BY_CHANNEL_COUNT = new HashMap();
   private final int channelCount;

   static {
      ChannelLayout[] layouts = values();

      for(ChannelLayout l : layouts) {
         BY_CHANNEL_COUNT.put(l.channelCount, l);
      }

   }

   private ChannelLayout(int channelCount) {
      this.channelCount = channelCount;
   }
}
