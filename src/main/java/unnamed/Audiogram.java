package unnamed;

/**
 * Boost and fine tuning: one point (loudness, tuning) and one tone curve (gain per frequency) per
 * ear, index 0 then 1, plus the level offset the player applies.
 */
public final class Audiogram extends evf implements ewk {
    public static final Audiogram DEFAULT_INSTANCE;
    public int bitField;
    public boolean enabled;
    public float level;
    public float baseline;
    public float inputGain;
    public boolean compressed;
    public evq points = ews.a;
    public evq curves = ews.a;

    static {
        DEFAULT_INSTANCE = new Audiogram();
        evf.C(Audiogram.class, DEFAULT_INSTANCE);
    }

    private Audiogram() {
    }

    public final void ensurePointsIsMutable() {
        if (!points.c()) {
            points = ((ews) points).mutableCopy();
        }
    }

    public final void ensureCurvesIsMutable() {
        if (!curves.c()) {
            curves = ((ews) curves).mutableCopy();
        }
    }

    @Override
    public final Object a(int method, Object arg) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 3:
                return new Audiogram();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /** Builder with the point setters the callers use. */
    public static final class Builder extends eva {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public final void addPoint(eva point) {
            n();
            Audiogram audiogram = (Audiogram) b;
            audiogram.ensurePointsIsMutable();
            audiogram.points.add(point.k());
        }

        /** Replaces the point at {@code index}. */
        public final void am(int index, eva point) {
            n();
            Audiogram audiogram = (Audiogram) b;
            audiogram.ensurePointsIsMutable();
            audiogram.points.set(index, point.k());
        }

        /** Gives the second ear the given point, so both ears share one setting. */
        public final void r(AudiogramPoint point) {
            n();
            Audiogram audiogram = (Audiogram) b;
            audiogram.ensurePointsIsMutable();
            audiogram.points.set(1, point);
        }
    }
}
