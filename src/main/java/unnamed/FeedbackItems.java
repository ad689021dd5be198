package unnamed;

import j$.util.Collection$_EL;
import j$.util.stream.Collectors;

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

        return (List) Collection$_EL.stream(map.entrySet()).map(new EntryMapper(1)).collect(Collectors.toList());
    }
}
