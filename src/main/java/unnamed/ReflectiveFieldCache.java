/*
 * Two untyped fields serve two roles. In the lifecycle role, the two-argument constructor wraps an
 * observer as a LifecycleEventListener in payload and stores the starting state in snapshot, and
 * dispatchEvent forwards events while tracking that state. In the array role, payload is an int[]
 * that ensureCapacity grows and reset fills with -1. A static helper reads a boolean flag through
 * the content resolver. An instance used in one role breaks on the other role's casts.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;

public final class ReflectiveFieldCache {
    public Object payload;
    public Object snapshot;

    public ReflectiveFieldCache() {
    }

    /**
     * Returns false both when the flag is unset, via the default passed in, and when a
     * SecurityException occurs. The exception is logged as a warning only if the tag is loggable
     * at WARN (5), but the error line is always logged.
     */
    public static boolean getGservicesBoolean(Context context, String str) {
        try {
            return GservicesFlags.getBoolean(context.getContentResolver(), str, false);
        } catch (SecurityException e) {
            if (Log.isLoggable("PrimesCollector", 5)) {
                Log.w("PrimesCollector", "Failed to read Gservices.", e);
            }
            Log.e("PrimesCollector", "Default value (false) returned for key: ".concat(str));
            return false;
        }
    }

    public final void dispatchEvent(LifecycleHost owner, LifecycleEvent event) {
        // While onEvent runs, snapshot holds minState of the old and target states; it becomes the
        // target only after onEvent returns, so an exception there leaves the intermediate value.
        LifecycleState event2 = event.getTargetState();
        this.snapshot = LifecycleStateUtil.minState((LifecycleState) this.snapshot, event2);
        ((LifecycleEventListener) this.payload).onEvent(owner, event);
        this.snapshot = event2;
    }

    public final void reset() {
        Object existing = this.payload;
        if (existing != null) {
            // Every slot becomes -1 and the array keeps its length, while snapshot is cleared as
            // well.
            Arrays.fill((int[]) existing, -1);
        }
        this.snapshot = null;
    }

    /**
     * keyHashCode is the highest index that must fit. The first allocation has max(k,10)+1 slots,
     * so k=3 gives 11 and k=40 gives 41. Growth doubles the length until it exceeds k: at length
     * 11 with k=30, it goes 22, then 44. Old values are copied and new slots are -1.
     */
    public final void ensureCapacity(int keyHashCode) {
        Object existing = this.payload;
        if (existing == null) {
            this.payload = new int[(Math.max(keyHashCode, 10) + 1)];
            Arrays.fill((int[]) this.payload, -1);
            return;
        }
        int[] array = (int[]) existing;
        int length = array.length;
        if (keyHashCode >= length) {
            int newSize = length;
            while (newSize <= keyHashCode) {
                newSize += newSize;
            }
            this.payload = new int[newSize];
            System.arraycopy(existing, 0, this.payload, 0, array.length);
            Arrays.fill((int[]) this.payload, array.length, ((int[]) this.payload).length, -1);
        }
    }

    public ReflectiveFieldCache(LifecycleListener observer, LifecycleState initialState) {
        LifecycleEventListener simpleObserver;
        // Calling getClass() on a null initialState throws NullPointerException, which makes this
        // line a null check.
        initialState.getClass();
        LifecycleAdapters adapters = LifecycleAdapters.INSTANCE;
        boolean isSimpleObserverInstance = observer instanceof LifecycleEventListener;
        boolean isLifecycleEventObserverInstance = observer instanceof LifecycleCallbacks;
        // An observer implementing both interfaces gets one adapter that calls both; an observer
        // implementing only LifecycleCallbacks is adapted with null in the second slot.
        if (isSimpleObserverInstance && isLifecycleEventObserverInstance) {
            simpleObserver = new LifecycleCallbacksAdapter((LifecycleCallbacks) observer, (LifecycleEventListener) observer);
        } else if (isLifecycleEventObserverInstance) {
            simpleObserver = new LifecycleCallbacksAdapter((LifecycleCallbacks) observer, null);
        } else if (isSimpleObserverInstance) {
            simpleObserver = (LifecycleEventListener) observer;
        } else {
            // Other observers go by the callback type LifecycleAdapters reports for their class.
            // Type 2 uses the registered adapter constructors: one constructor gives a single
            // adapter (mode 2), and several give an array (mode 1). Any other type falls back to a
            // reflective listener.
            Class<?> klass = observer.getClass();
            if (LifecycleAdapters.INSTANCE.getCallbackType(klass) == 2) {
                Object constructors = LifecycleAdapters.adapterConstructors.get(klass);
                // Throws NullPointerException if no constructors are registered for the class.
                constructors.getClass();
                List<Constructor<?>> constructorsFor = (List<Constructor<?>>) constructors;
                if (constructorsFor.size() == 1) {
                    simpleObserver = new GeneratedAdapterListener(LifecycleAdapters.createAdapter((Constructor<?>) constructorsFor.get(0), observer), 2);
                } else {
                    int size = constructorsFor.size();
                    GeneratedLifecycleAdapter[] generatedAdapters = new GeneratedLifecycleAdapter[size];
                    for (int i = 0; i < size; i++) {
                        generatedAdapters[i] = LifecycleAdapters.createAdapter((Constructor<?>) constructorsFor.get(i), observer);
                    }
                    simpleObserver = new GeneratedAdapterListener(generatedAdapters, 1);
                }
            } else {
                simpleObserver = new ReflectiveLifecycleListener(observer);
            }
        }
        this.payload = simpleObserver;
        this.snapshot = initialState;
    }

}
