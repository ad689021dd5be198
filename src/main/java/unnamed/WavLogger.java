package unnamed;

public final class WavLogger {
    public static final dey TAG = dey.l("com/google/audio/hearing/common/WavLogger");
}
