/*
 * Hilt base activity that creates its component manager lazily and ties the saved-state handle
 * holder to the activity lifecycle. onCreate fetches the holder and, when it is invalid, gives it
 * the default view-model creation extras. onDestroy clears the holder.
 */
package unnamed;

import android.os.Bundle;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public class InjectableActivity extends BaseAppActivity implements ComponentManagerOwner {
    /**
     * volatile so that the double-checked creation in componentManager publishes a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager component;
    private final Object componentLock = new Object();
    private SavedStateHandleHolder stateHolder;
    public boolean injected = false;

    public InjectableActivity() {
        addOnContextAvailableListener(new ContextAvailableCallback(this, 3));
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // The unlocked read skips the lock once the manager exists. The second check under
        // componentLock stops two threads from each creating one.
        if (this.component == null) {
            synchronized (this.componentLock) {
                if (this.component == null) {
                    this.component = new ActivityComponentManager(this);
                }
            }
        }

        return this.component;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityComponentManager manager = this.componentManager();
        this.stateHolder = manager.getSavedStateHandleHolder();
        if (this.stateHolder.isInvalid()) {
            this.stateHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The holder is still null when onCreate did not reach the point that sets it.
        SavedStateHandleHolder stateHolder = this.stateHolder;
        if (stateHolder != null) {
            stateHolder.clear();
        }
    }
}
