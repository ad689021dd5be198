package unnamed;

import java.util.stream.Collectors;

import java.util.List;
import java.util.Map;

/**
 * getItems maps the entries into a new list on every call. entries must be an AttachmentMap.
 */
final class FeedbackItems extends FeedbackPayload {
    final Map entries;

    public FeedbackItems(Map entries) {
        this.entries = entries;
    }

    @Override
    public final List getItems() {
        AttachmentMap map = (AttachmentMap) this.entries;

        return (List) map.entrySet().stream().map(new EntryMapper(1)).collect(Collectors.toList());
    }
}
