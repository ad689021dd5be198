/*
 * Turns each entry of a wrapped map into an attachment via MapEntryFunction.ENTRY_TO_BYTES.
 */
package unnamed;

import java.util.stream.Collectors;

import java.util.List;
import java.util.Map;

final class MapBackedFeedbackExtras extends FeedbackExtras {
    final Map map;

    @Override
    public final List getAttachments() {
        // The map must be a ReadOnlyMap, or the cast throws ClassCastException.
        return (List) ((ReadOnlyMap) this.map).entrySet().stream().map(MapEntryFunction.ENTRY_TO_BYTES).collect(Collectors.toList());
    }

    public MapBackedFeedbackExtras(Map map) {
        this.map = map;
    }
}
