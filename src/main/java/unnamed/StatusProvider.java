/*
 * Supplies a CameraCharacteristicsHolder from a factory created once in the constructor with
 * ezr.c.
 */
package unnamed;

public final class StatusProvider implements ezf, eyq, ezm {
    final ezu factory;

    public StatusProvider() {
        this.factory = ezr.c(ezh.a);
    }

    @Override
    public final CameraCharacteristicsHolder a() {
        // Each call reads from the same factory, and the cast requires that it yields this type.
        return (CameraCharacteristicsHolder) factory.a();
    }
}
