/*
 * Sound profile message with six collections and a float balance, in an evf subclass driven
 * through a(n, o). Two fields use evg.a, two use ews.a and two use euy.a, so each pair shares one
 * starting object across fields and instances. The ewt layout array has twelve slots, including
 * ItemList.class and three nulls.
 */
package unnamed;

public final class SoundProfile extends evf implements ewk {
    private static volatile ewp PARSER;
    public static final SoundProfile DEFAULT_INSTANCE;
    public evm speakers;
    public evm features;
    public evq speakerList;
    public evq featureList;
    public evl tags;
    public evl aliases;
    public float balance;
    private int bitField;

    static {
        // The default is built before evf.C so registration gets the collections already set.
        DEFAULT_INSTANCE = new SoundProfile();
        evf.C(SoundProfile.class, SoundProfile.DEFAULT_INSTANCE);
    }

    private SoundProfile() {
        super();
        // None of the six collections is null after construction, so readers can use them without
        // null checks.
        this.speakers = evg.a;
        this.speakerList = ews.a;
        this.features = evg.a;
        this.featureList = ews.a;
        this.tags = euy.a;
        this.aliases = euy.a;
    }

    @Override
    public final Object a(final int n, final Object o) {
        buildInfo:
        {
            // The switch is on n - 1; a(3, o) breaks out of the block and returns the ewt layout.
            switch (n - 1) {
                case 6: {
                    final ewp parser = SoundProfile.PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    // The class lock with a re-check ensures all threads share one evb.
                    synchronized (SoundProfile.class) {
                        ewp parserInstance = SoundProfile.PARSER;
                        if (parserInstance == null) {
                            parserInstance = new evb(SoundProfile.DEFAULT_INSTANCE);
                            SoundProfile.PARSER = parserInstance;
                        }
                        return parserInstance;
                    }
                }
                case 5: {
                    return SoundProfile.DEFAULT_INSTANCE;
                }
                case 4: {
                    return new eva(SoundProfile.DEFAULT_INSTANCE);
                }
                case 3: {
                    return new SoundProfile();
                }
                case 2: {
                    break buildInfo;
                }
                case 0: {
                    return (byte)1;
                }
                default: {
                    throw null;
                }
            }
        }
        // The verifier local is null, so both array slots that use it are null, like the final
        // slot.
        final Object verifier = null;
        final Object[] array = { "", "", "", "", "", verifier, "", ItemList.class, "", verifier, "", null };
        final SoundProfile default_INSTANCE = SoundProfile.DEFAULT_INSTANCE;
        return new ewt(default_INSTANCE, "", array);
    }
}
