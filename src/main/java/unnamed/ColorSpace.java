/*
 * Enumerates colour spaces by channel count: MONOCHROME has 1 and RGB has 3. The static block
 * indexes each constant by its count in byChannelCount, so a repeated count would keep only the
 * last constant.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public enum ColorSpace {
    MONOCHROME(1),
    RGB(3);
    private static final Map byChannelCount = new HashMap();
    private final int channelCount;

    private ColorSpace(int channelCount) {
        this.channelCount = channelCount;
    }

    static {
        for (ColorSpace colorSpace : values()) {
            byChannelCount.put(Integer.valueOf(colorSpace.channelCount), colorSpace);
        }
    }
}
