/*
 * Creates ViewModelComponentHolder instances for a given context. create() obtains the view-model
 * CompatHolder from the application's ViewModelComponentEntryPoint and wraps its AppComponent in a
 * new ComponentHolder.
 */
package unnamed;

import android.content.Context;

final class ViewModelFactory2 implements ViewModelFactory
{
    final Context context;

    public ViewModelFactory2(Context context)
    {
        this.context = context;
    }

    @Override
    public final auv createWithExtras(Class modelClass, avc extras)
    {
        // modelClass and extras are not used here; creation goes through ViewModelUtils with this
        // factory.
        return ViewModelUtils.create(this);
    }

    @Override
    public final auv create()
    {
        // Resolves through the application context, so the component comes from the application,
        // not the caller's context.
        CompatHolder holder = ((ViewModelComponentEntryPoint) csb.h(csb.g(context.getApplicationContext()), ViewModelComponentEntryPoint.class)).viewModelComponent();
        ComponentHolder componentHolder = new ComponentHolder((AppComponent) holder.wrapped);
        return new ViewModelComponentHolder(componentHolder);
    }
}
