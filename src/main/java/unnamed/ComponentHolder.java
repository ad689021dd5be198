package unnamed;

public final class ComponentHolder implements ezm
{
    public final AppComponent component;
    
    public ComponentHolder(final AppComponent component) {
        this.component = component;
    }
}
