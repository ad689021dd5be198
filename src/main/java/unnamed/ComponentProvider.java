/*
 * Supplies objects tied to one AppComponent. It builds InputHolder instances linked to this
 * provider and a new dua on each b() call. It also returns a CameraCharacteristicsHolder from a
 * factory made once in the constructor.
 */
package unnamed;

public final class ComponentProvider implements eyr, eyv, ezd, ezm {
    private final ComponentProvider self;
    private final AppComponent component;
    ezu factory;

    public ComponentProvider(AppComponent appComponent) {
        this.self = this;
        this.component = appComponent;
        this.factory = ezr.c(eyx.a);
    }

    @Override
    public final InputHolder a() {
        return new InputHolder(this.component, this.self);
    }

    @Override
    public final dua b() {
        return new dua(0);
    }

    @Override
    public final CameraCharacteristicsHolder c() {
        // Always reads from the same factory instance; the cast fails if the factory yields
        // another type.
        return (CameraCharacteristicsHolder) this.factory.a();
    }
}
