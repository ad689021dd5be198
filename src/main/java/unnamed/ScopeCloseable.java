/*
 * Narrows close so that it throws no checked IOException; callers of close need no catch.
 */
package unnamed;

import java.io.Closeable;

public interface ScopeCloseable extends Closeable {
    @Override
    void close();
}
