/*
 * Holds the ComponentHolder created for the view-model scope. When c() runs, it looks up the
 * retained lifecycle through csb.h. After confirming it is on the main thread, it calls onClear on
 * each observer in that lifecycle's set.
 */
package unnamed;

import android.os.Looper;

import java.util.Set;

final class ViewModelComponentHolder extends auv
{
    public final ComponentHolder component;

    public ViewModelComponentHolder(ComponentHolder componentHolder)
    {
        this.component = componentHolder;
    }

    // notifies all retained lifecycle observers, only allowed on the main thread
    @Override
    public final void c()
    {
        ComponentHolder holder = this.component;
        cgf lifecycle = ((RetainedLifecycleEntryPoint) csb.h(holder, RetainedLifecycleEntryPoint.class)).lifecycle();

        // The main thread is looked up once and cached in Checks.mainThread for later calls.
        if (Checks.mainThread == null)
        {
            Checks.mainThread = Looper.getMainLooper().getThread();
        }
        if (Thread.currentThread() != Checks.mainThread)
        {
            throw new IllegalStateException("Must be called on the Main thread.");
        }
        // lifecycle.a is read as a Set of RetainedLifecycleObserver.
        for (Object retainedLifecycleObserver : (Set) lifecycle.a)
        {
            ((RetainedLifecycleObserver) retainedLifecycleObserver).onClear();
        }
    }
}
