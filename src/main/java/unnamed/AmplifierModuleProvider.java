/*
 * Hands out ChildComponent objects bound to one AppComponent; each call to a() builds a new one,
 * and no earlier one is reused.
 */
package unnamed;

public final class AmplifierModuleProvider implements eza, ezm
{
    private final AppComponent component;
    
    public AmplifierModuleProvider(final AppComponent component) {
        this.component = component;
    }
    
    @Override
    public final ChildComponent a() {
        return new ChildComponent(this.component);
    }
}
