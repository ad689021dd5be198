/*
 * Message type with a single items collection, initialised to the shared euy.a. Through a(n, o),
 * it returns the parser built on first use, the default instance, an eva, a new instance or an ewt
 * layout. ItemList.class appears in SoundProfile's layout array.
 */
package unnamed;

public final class ItemList extends evf implements ewk {
    private static volatile ewp PARSER;
    public static final ItemList DEFAULT_INSTANCE;
    public evl items;

    static {
        // Built before evf.C so registration receives an instance whose items field is already
        // set.
        DEFAULT_INSTANCE = new ItemList();
        evf.C(ItemList.class, ItemList.DEFAULT_INSTANCE);
    }

    private ItemList() {
        super();
        // Each instance starts from the same euy.a object, never null.
        this.items = euy.a;
    }

    @Override
    public final Object a(final int n, final Object o) {
        buildInfo:
        {
            // After subtracting one, a(6, o) reaches case 5 and returns DEFAULT_INSTANCE.
            switch (n - 1) {
                case 6: {
                    final ewp parser = ItemList.PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    // Second read under the class lock; without it, two first callers could
                    // publish different evb objects.
                    synchronized (ItemList.class) {
                        ewp parserInstance = ItemList.PARSER;
                        if (parserInstance == null) {
                            parserInstance = new evb(ItemList.DEFAULT_INSTANCE);
                            ItemList.PARSER = parserInstance;
                        }
                        return parserInstance;
                    }
                }
                case 5: {
                    return ItemList.DEFAULT_INSTANCE;
                }
                case 4: {
                    return new eva(ItemList.DEFAULT_INSTANCE);
                }
                case 3: {
                    return new ItemList();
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
        final Object[] array = { "" };
        final ItemList default_INSTANCE = ItemList.DEFAULT_INSTANCE;
        return new ewt(default_INSTANCE, "", array);
    }
}
