package unnamed;

import android.os.Bundle;

/**
 * Lazily creates the activity's component manager and attaches view-model-held state holders on
 * create.
 */
public class InjectableActivity extends BaseAppActivity implements ComponentManagerOwner {
    private volatile ActivityComponentManager component;
    private final Object componentLock = new Object();
    public boolean injected = false;

    public InjectableActivity() {
        // Registered in the constructor so the callback is in place before the activity gets its
        // context.
        registerOnContextAvailableListener(new ContextAvailableCallback(this, 3));
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // The second null check under the lock means only one manager is created, even when
        // threads race.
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
        RetainedComponentManager retained = (RetainedComponentManager) manager.retainedManager;
        manager.stateHolder = ((RetainedComponentViewModel) RetainedComponentManager
                .getViewModelProvider(retained.viewModelStoreOwner, retained.context)
                .get(RetainedComponentViewModel.class)).stateHolder;
        // Extras are set only when the holder asks for them, so a holder kept by its view model
        // keeps the extras it got first.
        if (manager.stateHolder.needsExtras()) {
            manager.stateHolder.setExtras(((BaseComponentActivity) manager.activity).getCreationExtras());
        }
        StateComponentManager stateManager = (StateComponentManager) manager.stateManager;
        manager.secondaryStateHolder = ((StateComponentViewModel) StateComponentManager
                .getViewModelProvider(stateManager.viewModelStoreOwner, stateManager.context)
                .get(StateComponentViewModel.class)).stateHolder;
        if (manager.secondaryStateHolder.needsExtras()) {
            manager.secondaryStateHolder.setExtras(((BaseComponentActivity) manager.activity).getCreationExtras());
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // A holder is still null when onCreate did not reach the point that sets it.
        ActivityComponentManager manager = this.componentManager();
        StateHolder stateHolder = manager.stateHolder;
        if (stateHolder != null) {
            stateHolder.clear();
        }
        StateHolder secondaryStateHolder = manager.secondaryStateHolder;
        if (secondaryStateHolder != null) {
            secondaryStateHolder.clear();
        }
    }
}
