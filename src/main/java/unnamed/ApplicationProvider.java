/*
 * Resolves the Application from the Context wrapped in a CompatHolder via csb.g. a() delegates to
 * the static provide.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public final class ApplicationProvider implements Factory
{
    private final CompatHolder holder;

    public ApplicationProvider(CompatHolder holder)
    {
        this.holder = holder;
    }

    public static Application provide(CompatHolder holder)
    {
        Application application = csb.g((Context) holder.wrapped);
        // Fails with NullPointerException when no application was resolved.
        application.getClass();
        return application;
    }

    @Override
    public final Application a()
    {
        return provide(this.holder);
    }
}
