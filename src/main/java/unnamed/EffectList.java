/*
 * Message type holding one list of effects, stored in an evf subclass and driven through a(n, o).
 * The list starts as the shared ews.a. The layout array given to ewt names AmplifierEffect.class
 * next to its string entry. Its switch lists cases in a different order from its siblings, but
 * each code maps to the same action.
 */
package unnamed;

public final class EffectList extends evf implements ewk
{
    private static volatile ewp PARSER;
    public static final EffectList DEFAULT_INSTANCE;
    public evq effects;
    
    static {
        // The default is built before evf.C registers the class with it.
        DEFAULT_INSTANCE = new EffectList();
        evf.C(EffectList.class, EffectList.DEFAULT_INSTANCE);
    }
    
    private EffectList() {
        super();
        // Every new instance, including the default, starts from the same ews.a object rather than
        // null.
        this.effects = ews.a;
    }
    
    @Override
    public final Object a(final int n, final Object o) {
        buildInfo: {
            switch (n - 1) {
                case 5: {
                    return EffectList.DEFAULT_INSTANCE;
                }
                case 4: {
                    return new eva(EffectList.DEFAULT_INSTANCE);
                }
                case 3: {
                    return new EffectList();
                }
                case 2: {
                    break buildInfo;
                }
                case 0: {
                    return (byte)1;
                }
                // Volatile fast path, then a locked re-check, so exactly one evb becomes the
                // stored parser.
                case 6: {
                    final ewp parser = EffectList.PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    synchronized (EffectList.class) {
                        ewp parserInstance = EffectList.PARSER;
                        if (parserInstance == null) {
                            parserInstance = new evb(EffectList.DEFAULT_INSTANCE);
                            EffectList.PARSER = parserInstance;
                        }
                        return parserInstance;
                    }
                }
                default: {
                    throw null;
                }
            }
        }
        final Object[] array = { "", AmplifierEffect.class };
        final EffectList default_INSTANCE = EffectList.DEFAULT_INSTANCE;
        return new ewt(default_INSTANCE, "", array);
    }
}
