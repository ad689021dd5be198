/*
 * Lists two channel layouts with their channel counts. A static block indexes them by count in a
 * private map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public enum ChannelMode {
    MONOCHROME(1),
    RGB(3);

    private static final Map byValue = new HashMap();
    private final int channelCount;


    static {
        ChannelMode[] modes = values();

        for (int i = 0; i < modes.length; ++i) {
            ChannelMode mode = modes[i];
            // The count is boxed as the key, giving 1 mapped to MONOCHROME and 3 mapped to RGB.
            byValue.put(mode.channelCount, mode);
        }

    }

    ChannelMode(int channelCount) {
        this.channelCount = channelCount;
    }

}
