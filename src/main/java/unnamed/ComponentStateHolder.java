/*
 * Lazily sets up lifecycle and saved-state objects for an AppFragment, then builds extras from the
 * fragment's application, itself and its arguments. The first call to D, E or ai runs
 * ensureInitialized. That call creates the bgz and the controller, calls d() on the controller and
 * runs onReady once. addLifecycleObserver skips this step, so it needs one of those calls first.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

final class ComponentStateHolder implements bgv, blf, bie
{
    private final AppFragment fragment;
    private final bid registryOwner;
    private final Runnable onReady;
    public bgz lifecycleRegistry;
    public InputHolder savedStateRegistryController;
    
    public ComponentStateHolder(final AppFragment fragment, final bid registryOwner, final Runnable onReady) {
        this.lifecycleRegistry = null;
        this.savedStateRegistryController = null;
        this.fragment = fragment;
        this.registryOwner = registryOwner;
        this.onReady = onReady;
    }
    
    @Override
    public final bgz D() {
        this.ensureInitialized();
        return this.lifecycleRegistry;
    }
    
    @Override
    public final bid E() {
        this.ensureInitialized();
        return this.registryOwner;
    }
    
    @Override
    public final bih F() {
        final AppFragment fragment = this.fragment;
        Context applicationContext = fragment.t().getApplicationContext();
        Application application;
        // Unwrap context wrappers until the Application itself is reached.
        while (true) {
            // Checked first: a context that is not a ContextWrapper ends the walk with application
            // left null, and that extra is omitted.
            if (!(applicationContext instanceof ContextWrapper)) {
                application = null;
                break;
            }
            // Application extends ContextWrapper, so a typical application context passes the
            // first test and stops here on the first pass.
            if (applicationContext instanceof Application) {
                application = (Application) applicationContext;
                break;
            }
            applicationContext = ((ContextWrapper) applicationContext).getBaseContext();
        }
        final bih extras = new bih((byte[])null);
        if (application != null) {
            extras.a(bhz.a, application);
        }
        extras.a(bht.a_2, fragment);
        extras.a(bht.b, this);
        final Bundle arguments = fragment.l;
        // Arguments are added only when present; a fragment with no Bundle yields extras without
        // that key.
        if (arguments != null) {
            extras.a(bht.c, arguments);
        }
        return extras;
    }
    
    /**
     * Does not call ensureInitialized, so calling it before D, E or ai throws a
     * NullPointerException on lifecycleRegistry.
     */
    final void addLifecycleObserver(final bgx event) {
        this.lifecycleRegistry.b(event);
    }
    
    @Override
    public final AudioDeviceInfo2 ai() {
        this.ensureInitialized();
        return (AudioDeviceInfo2)this.savedStateRegistryController.b;
    }
    
    final void ensureInitialized() {
        // lifecycleRegistry is assigned first, so any re-entrant D, E or ai call made from bbz.o,
        // d() or onReady sees it non-null and does not run setup twice.
        if (this.lifecycleRegistry == null) {
            this.lifecycleRegistry = new bgz(this);
            this.savedStateRegistryController = bbz.o(this);
            this.savedStateRegistryController.d();
            this.onReady.run();
        }
    }
}
