/*
 * Base activity that lazily creates one ActivityComponentHolder per instance and returns its
 * component. The constructor registers an InjectionListener with the init listeners.
 */
package unnamed;

public class AmplifierActivityBase extends LibraryInitDelegate
        implements ComponentManager {
    private final Object componentLock = new Object();
    private volatile ActivityComponentHolder componentManager;
    public boolean injected = false;

    public AmplifierActivityBase() {
        registerInitListener(new InjectionListener(this, 3));
    }

    @Override
    public final Object getComponent() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // holder, and the lock stops two threads from creating two holders.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentHolder(this);
                }
            }
        }
        return componentManager.getComponent();
    }
}
