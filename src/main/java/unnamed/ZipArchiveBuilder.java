package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Collects the named attachments of a feedback report, in the order they are added. */
public final class ZipArchiveBuilder {
    private final Map<String, byte[]> entries = new LinkedHashMap<>();

    public final void addEntry(String name, byte[] bytes) {
        entries.put(name, bytes);
    }

    public final void put(String name, byte[] bytes) {
        entries.put(name, bytes);
    }

    public final Map<String, byte[]> build() {
        return new LinkedHashMap<>(entries);
    }
}
