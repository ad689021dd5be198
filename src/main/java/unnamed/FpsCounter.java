/*
 * Counts timestamped events in a fixed ring of 1000 slots and turns the events inside a look-back
 * window into an events-per-second rate. The Duration constructor fills every slot with
 * Instant.EPOCH. recordTimestamp advances writeIndex before it writes, and computeFps walks
 * backwards from writeIndex under the same lock. A second constructor, together with the register,
 * stop and peek methods, treats the same list as a list of Controllable items tied to a host.
 */
package unnamed;

import java.time.Duration;
import java.time.Instant;

import java.util.ArrayList;
import java.util.List;

/** Tracks events in a ring buffer and computes the fps across a look-back window. */
public final class FpsCounter {
    public final ArrayList timestamps;
    /**
     * computeFps casts this to Duration, so the rate methods need an instance built by the
     * Duration constructor.
     */
    public final Object windowDuration;
    /**
     * Slot of the newest timestamp; slot 0 is first written only after the ring wraps.
     */
    public int writeIndex;
    /** True until the ring buffer wraps around for the first time. */
    public boolean firstPass;

    public FpsCounter(PipelineHost host, List controllables) {
        this.timestamps = new ArrayList<>();
        // The first call only checks the items, so every item is checked before any is claimed.
        registerAll(controllables, false);
        registerAll(controllables, true);
        if (!host.children.contains(this)) {
            host.children.add(this);
            HostState startState = host.startState;
            HostState endState = host.endState;
            removeLast();
            int index = host.index;
            stopAll();
        }
        this.windowDuration = host;
    }

    /**
     * With fromQueue set, it rejects an item that already has a controller, and otherwise claims
     * the item and appends it. The error message numbers items from 1, for example "(3/5)".
     */
    private final void registerAll(List list, boolean fromQueue) {
        int size = list.size();
        int position;
        for (int index = 0; index < size; index = position) {
            position = index + 1;
            Controllable controllable = (Controllable) list.get(index);
            controllable.verify();
            if (fromQueue) {
                Object controller = controllable.controller;
                if (controller != null) {
                    throw new IllegalStateException(controllable + " (" + position + "/" + size
                            + ") is already controlled by " + controller + " but is still added to " + this);
                }
                controllable.controller = this;
                this.timestamps.add(controllable);
            }
        }
    }

    public final synchronized double computeFps() {
        // The first write lands in slot 1, so writeIndex 0 during the first pass means nothing has
        // been recorded yet.
        if (this.firstPass && this.writeIndex == 0) {
            return 0.0d;
        }
        Instant now = Instant.now();
        Duration longestAge = Duration.ZERO;
        int i = this.writeIndex;
        // Before the first wrap the walk stops on reaching slot 999, which has not been written;
        // after a wrap it goes the full circle back to writeIndex.
        int stopIdx = this.firstPass ? 999 : i;
        int numEventsInWindow = 0;
        do {
            Instant instant = (Instant) this.timestamps.get(i);
            Duration age = Duration.between(instant, now);
            // With timestamps recorded in time order, the walk meets them newest first, so the
            // first one older than the window ends it.
            if (age.compareTo((Duration) this.windowDuration) > 0) {
                break;
            }
            if (instant.isAfter(Instant.EPOCH)) {
                if (longestAge.compareTo(age) < 0) {
                    longestAge = age;
                }
                numEventsInWindow++;
            }
            if (i <= 0) {
                i = 999;
            } else {
                i--;
            }
        } while (i != stopIdx);
        double events = numEventsInWindow;
        // An oldest age under 1 ms would divide by zero, so the method returns 0 instead.
        if (longestAge.toMillis() == 0) {
            return 0.0d;
        }
        // The rate is the count divided by the oldest in-window age; for example 10 events with
        // the oldest 2000 ms ago gives 10 * 1000 / 2000 = 5.0 fps.
        return events * 1000.0d / longestAge.toMillis();
    }

    public final void recordNow() {
        recordTimestamp(Instant.now());
    }

    /**
     * Synchronized with computeFps so that the index, the first-pass flag and the slot change
     * together.
     */
    public final synchronized void recordTimestamp(Instant timestamp) {
        int nextIdx = this.writeIndex + 1;
        this.writeIndex = nextIdx;
        // 1000 must agree with the ring size set in the constructor and with the 999 used in
        // computeFps.
        if (nextIdx >= 1000) {
            nextIdx = 0;
            this.writeIndex = 0;
            this.firstPass = false;
        }
        this.timestamps.set(nextIdx, timestamp);
    }

    public final int getSize() {
        return this.timestamps.size();
    }

    public final void removeLast() {
        ArrayList timestamps = this.timestamps;
        int last = timestamps.size() - 1;
        if (last >= 0) {
            Controllable controllable = (Controllable) timestamps.get(last);
            throw null;
        }
    }

    /**
     * Calls stop on each item, from the last to the first.
     */
    public final void stopAll() {
        ArrayList timestamps = this.timestamps;
        int i = timestamps.size();
        while (--i >= 0) {
            ((Controllable) timestamps.get(i)).stop();
        }
    }

    public final void peekFirst() {
        Controllable first = (Controllable) this.timestamps.get(0);
    }

    public FpsCounter(Duration windowDuration) {
        this.windowDuration = windowDuration;
        this.timestamps = new ArrayList<>(1000);
        int i = 0;
        this.writeIndex = 0;
        this.firstPass = true;
        for (; i < 1000; i++) {
            this.timestamps.add(Instant.EPOCH);
        }
    }
}
