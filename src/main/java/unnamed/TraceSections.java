/*
 * Keeps a current TraceSection for each thread and mirrors every change into android.os.Trace
 * sections, so the platform trace shows the section and its ancestors as nested blocks. For parent
 * and child moves, setCurrentTrace makes a single begin or end call. Otherwise it closes the whole
 * old chain and reopens the new one from its root. When no section is current, getOrCreateTrace
 * supplies a placeholder section.
 */
package unnamed;

import android.os.Trace;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class TraceSections {
    private static final ddh ignoredPrefixes = dei.a;
    public static final WeakHashMap instances = new WeakHashMap();
    /**
     * Per-thread TraceState holding the current section, its enabled flag and an attachment; each
     * thread sees only its own.
     */
    public static final ThreadLocal threadState;

    static {
        new TraceInitializer();
        threadState = new ThreadStateHolder();
        new ArrayDeque();
        new ArrayDeque();
    }

    static TraceSection getCurrentTrace() {
        return (TraceSection) (getThreadState().current);
    }

    /**
     * With no current section, a MissingTraceSection is returned. If its exception's stack has a
     * frame matching an ignored prefix, a root section with default options is returned instead.
     */
    public static TraceSection getOrCreateTrace() {
        TraceSection currentTrace = getCurrentTrace();
        if (currentTrace != null) {
            return currentTrace;
        }
        MissingTraceSection missingTrace = new MissingTraceSection();
        if (isIgnoredException(missingTrace.exception)) {
            return RootTraceSection.create(TraceOptions.DEFAULT);
        }
        return missingTrace;
    }

    /**
     * Returns the section that was current before. If it equals the new one, no Trace calls are
     * made.
     */
    public static TraceSection setCurrentTrace(TraceState traceState, TraceSection traceSection) {
        TraceSection next;
        Object previous = traceState.current;
        if (previous == traceSection) {
            return traceSection;
        }
        // The enabled flag is read only when a thread moves from no section to one, so it holds
        // for the whole chain that follows.
        if (previous == null) {
            traceState.enabled = TraceFlags.isEnabled();
        }
        // When tracing is disabled, only the current section changes.
        if (traceState.enabled) {
            if (previous != null) {
                if (traceSection != null) {
                    if (((TraceSection) previous).parent() == traceSection) {
                        // Returning to the parent only closes the innermost section.
                        Trace.endSection();
                        traceState.current = traceSection == null ? null : traceSection;
                        Object attachment = traceState.attachment;
                        return (TraceSection) previous;
                    } else if (previous == traceSection.parent()) {
                        // Entering a direct child only opens one section.
                        beginSection(traceSection.name());
                        traceState.current = traceSection == null ? null : traceSection;
                        Object attachment = traceState.attachment;
                        return (TraceSection) previous;
                    } else {
                        next = traceSection;
                    }
                } else {
                    next = null;
                }
                // Example: moving from A>B>C to A>D ends C, B and A, then begins A and D. Moving
                // from C to null only ends those three.
                endSectionTree((TraceSection) previous);
            } else {
                next = traceSection;
            }
            if (next != null) {
                beginSectionTree(next);
            }
        }
        traceState.current = traceSection == null ? null : traceSection;
        Object attachment = traceState.attachment;
        return (TraceSection) previous;
    }

    public static TraceState getThreadState() {
        return (TraceState) threadState.get();
    }

    /**
     * Returns true when any stack frame's string form starts with any ignored prefix. An empty
     * prefix set gives false.
     */
    public static boolean isIgnoredException(Throwable throwable) {
        if (ignoredPrefixes.isEmpty()) {
            return false;
        }
        for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
            Iterator iterator = ignoredPrefixes.e_3();
            while (iterator.hasNext()) {
                if (stackTraceElement.toString().startsWith((String) iterator.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void beginSection(String name) {
        // Trace section names are limited to 127 characters.
        if (name.length() > 127) {
            // For example, a 200-character name keeps only its first 127 characters.
            name = name.substring(0, 127);
        }
        Trace.beginSection(name);
    }

    /**
     * Recurses to the root first, so sections open from outermost to innermost.
     */
    private static void beginSectionTree(TraceSection traceSection) {
        if (traceSection.parent() != null) {
            beginSectionTree(traceSection.parent());
        }
        beginSection(traceSection.name());
    }

    /**
     * Ends the innermost section first, then each ancestor, with one endSection per level,
     * matching the reverse order of opening.
     */
    private static void endSectionTree(TraceSection traceSection) {
        Trace.endSection();
        if (traceSection.parent() != null) {
            endSectionTree(traceSection.parent());
        }
    }
}
