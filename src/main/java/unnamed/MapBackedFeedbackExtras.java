package unnamed;

import j$.util.Collection$_EL;
import j$.util.stream.Collectors;

import java.util.List;
import java.util.Map;

final class MapBackedFeedbackExtras extends FeedbackExtras {
    final Map map;

    /**
     * Returns one attachment per map entry, in the map's iteration order. The map must be a
     * ReadOnlyMap.
     */
    @Override
    public final List getAttachments() {
        return (List) Collection$_EL.stream(((ReadOnlyMap) this.map).entrySet()).map(MapEntryFunction.ENTRY_TO_BYTES).collect(Collectors.toList());
    }

    public MapBackedFeedbackExtras(Map map) {
        this.map = map;
    }
}
