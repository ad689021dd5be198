/*
 * Message type holding a kind, count, first and last times in millis, and a name. a(int, Object)
 * dispatches on the operation number: byte 1 for 1, the field schema built by y for 3, a fresh
 * instance for 4, a builder for 5, the shared default for 6, and a lazily created parser for 7.
 */
package unnamed;

public final class CountMessage extends dvt implements dwy
{
    private CountMessage()
    {
        // Starts name as an empty string so a new instance never holds null there.
        this.name = "";
    }

    @Override
    protected final Object a(int methodToInvoke, Object arg0)
    {
        switch (methodToInvoke)
        {
            case 1:
            {
                return (byte) 1;
            }
            case 3:
            {
                return y(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            }
            case 5:
            {
                return new MessageBuilder(DEFAULT_INSTANCE);
            }
            case 4:
            {
                return new CountMessage();
            }
            case 6:
            {
                return DEFAULT_INSTANCE;
            }
            case 7:
            {
                MessageParser parser = CountMessage.PARSER;
                if (parser == null)
                {
                    // Double-checked locking on the class object, with PARSER volatile, means
                    // every caller gets the one parser created.
                    synchronized (CountMessage.class)
                    {
                        parser = CountMessage.PARSER;
                        if (parser == null)
                        {
                            CountMessage.PARSER = parser = new ParserAdapter(DEFAULT_INSTANCE);
                        }
                    }
                }

                return parser;
            }
            default:
            {
                // Any other operation number, such as 2, yields null.
                return null;
            }
        }
    }

    public static final CountMessage DEFAULT_INSTANCE = new CountMessage();
    private static volatile MessageParser PARSER;

    static
    {
        // Runs after DEFAULT_INSTANCE is assigned, because static initialisers run in textual
        // order, so dvt.B receives a built instance.
        dvt.B(CountMessage.class, DEFAULT_INSTANCE);
    }

    public int kind;
    public int count;
    public long firstMillis;
    public long lastMillis;
    public String name;
}
