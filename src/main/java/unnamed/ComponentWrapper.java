/*
 * Holds an AppComponent set by the second constructor; the no-argument one leaves it null.
 */
package unnamed;

public final class ComponentWrapper implements eat {
    public AppComponent component;

    public ComponentWrapper() {
    }

    public ComponentWrapper(AppComponent component) {
        this.component = component;
    }
}
