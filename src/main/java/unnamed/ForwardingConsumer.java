/*
 * Writes each accepted Map.Entry into a ZipArchiveBuilder, with the String key as the entry name
 * and the String value's bytes as content, encoded in the platform default charset.
 */
package unnamed;

import java.util.function.Consumer;

import java.util.Map;
import java.util.function.Consumer;

public final class ForwardingConsumer implements Consumer {
    private final int mode;
    public final Object target;

    public ForwardingConsumer(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Consumer andThen(Consumer after) {
        return Consumer.super.andThen(after);
    }

    @Override
    public final void accept(Object obj) {
        // Every mode value falls to the default branch, so mode does not change behaviour. If
        // target is not a ZipArchiveBuilder, or the entry does not hold Strings, accept throws
        // ClassCastException.
        switch (this.mode) {
            default:
                Map.Entry entry = (Map.Entry) obj;
                String tag = WavExporter.TAG;
                String dataName = (String) entry.getKey();
                byte[] bytes = ((String) entry.getValue()).getBytes();
                ((ZipArchiveBuilder) this.target).addEntry(dataName, bytes);
                break;
        }
    }
}
