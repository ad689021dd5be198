package unnamed;

import java.util.stream.Collectors;

import java.util.List;
import java.util.Map;

/**
 * getItems maps the entries into a new list on every call. entries maps file names to bytes.
 */
final class FeedbackItems extends FeedbackPayload {
    final Map entries;

    public FeedbackItems(Map entries) {
        this.entries = entries;
    }

    @Override
    public final List getItems() {
        Map<String, byte[]> map = (Map<String, byte[]>) this.entries;

        return (List) map.entrySet().stream().map(entry -> Map.entry(entry.getKey(), entry.getValue())).collect(Collectors.toList());
    }
}
