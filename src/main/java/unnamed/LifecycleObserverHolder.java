/*
 * Wraps a lifecycle observer into a single event listener and tracks the state last delivered to
 * it, which dispatchEvent forwards and updates. The constructor picks the wrapper from the
 * interfaces the observer implements, and falls back to generated or reflective adapters. The same
 * fields also serve another use: ensureCapacity and reset treat indices as an int array in which
 * -1 marks an empty slot. getGservicesBoolean is a standalone helper.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.CompositeGeneratedAdaptersObserver;
import androidx.lifecycle.DefaultLifecycleObserverAdapter;
import androidx.lifecycle.ReflectiveGenericLifecycleObserver;
import androidx.lifecycle.SingleGeneratedAdapterObserver;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;

public final class LifecycleObserverHolder {
    public Object currentState;
    public Object indices;

    public LifecycleObserverHolder(LifecycleListener observer, LifecycleState initialState) {
        Object adaptedObserver;
        // Throws NullPointerException when initialState is null, before any adapting happens.
        initialState.getClass();
        boolean isEventObserver = observer instanceof LifecycleEventListener;
        boolean isDefaultObserver = observer instanceof DefaultLifecycleListener;
        if (isEventObserver && isDefaultObserver) {
            adaptedObserver = new DefaultLifecycleObserverAdapter((DefaultLifecycleListener) observer, (LifecycleEventListener) observer);
        } else if (isDefaultObserver) {
            adaptedObserver = new DefaultLifecycleObserverAdapter((DefaultLifecycleListener) observer, null);
        } else if (isEventObserver) {
            adaptedObserver = (LifecycleEventListener) observer;
        } else {
            Class observerClass = observer.getClass();
            // Type 2 means the class has generated adapter constructors; any other type falls back
            // to a reflection-based observer.
            if (LifecycleAdapters.INSTANCE.getObserverConstructorType(observerClass) != 2) {
                adaptedObserver = new ReflectiveGenericLifecycleObserver(observer);
            } else {
                Object constructors = LifecycleAdapters.classToAdapters.get(observerClass);
                // Same null guard, so a type-2 class must have a cached constructor list.
                constructors.getClass();
                List list = (List) constructors;
                int i = 0;
                // A single constructor gets the single-adapter wrapper. Otherwise every
                // constructor is instantiated against the same observer, and the results are
                // combined.
                if (list.size() == 1) {
                    GeneratedLifecycleAdapter adapter = LifecycleAdapters.createGeneratedAdapter((Constructor) list.get(0), observer);
                    adaptedObserver = new SingleGeneratedAdapterObserver(adapter);
                } else {
                    int size = list.size();
                    GeneratedLifecycleAdapter[] adapters = new GeneratedLifecycleAdapter[size];
                    while (i < size) {
                        adapters[i] = LifecycleAdapters.createGeneratedAdapter((Constructor) list.get(i), observer);
                        i++;
                    }
                    adaptedObserver = new CompositeGeneratedAdaptersObserver(adapters);
                }
            }
        }
        this.indices = adaptedObserver;
        this.currentState = initialState;
    }

    public final void dispatchEvent(LifecycleHost owner, LifecycleEvent event) {
        LifecycleState newState = event.getTargetState();
        // While the listener runs, currentState holds the lower of the old and target states;
        // after it returns, the target state replaces it.
        currentState = LifecycleStateUtils.minOf((LifecycleState) currentState, newState);
        ((LifecycleEventListener) indices).onStateChanged(owner, event);
        currentState = newState;
    }

    public final void reset() {
        Object current = indices;
        if (current != null) {
            // Marks every slot empty by filling it with -1, and keeps the array length.
            Arrays.fill((int[]) current, -1);
        }
        currentState = null;
    }

    public static boolean getGservicesBoolean(Context context, String str) {
        try {
            return GservicesReader.getBoolean(context.getContentResolver(), str, false);
        } catch (SecurityException e) {
			if (Log.isLoggable("PrimesCollector", 5)) {
                Log.w("PrimesCollector", "Failed to read Gservices.", e);
            }
            // The error line is written even when the warning is not loggable, so every fallback
            // to false leaves a log entry.
            Log.e("PrimesCollector", "Default value (false) returned for key: ".concat(str));
            return false;
        }
    }

    // Grows the array by doubling until index i fits; new slots are set to -1.
    public final void ensureCapacity(int i) {
        Object current = indices;
        if (current == null) {
            // First use allocates at least 11 slots: i = 3 gives max(3, 10) + 1 = 11, and i = 20
            // gives 21.
            int[] created = new int[Math.max(i, 10) + 1];
            indices = created;
            Arrays.fill(created, -1);
        } else if (i >= ((int[]) current).length) {
            int[] old = (int[]) current;
            int length = old.length;
            while (true) {
                if (length <= i) {
                    // For length 11 and i = 30, length goes 11, 22, 44. The new array has 44
                    // slots: 0 to 10 are copied and 11 to 43 are set to -1.
                    length += length;
                } else {
                    int[] grown = new int[length];
                    indices = grown;
                    System.arraycopy(old, 0, grown, 0, old.length);
                    int[] filled = (int[]) indices;
                    Arrays.fill(filled, old.length, filled.length, -1);
                    return;
                }
            }
        }
    }

    public LifecycleObserverHolder() {
    }
}
