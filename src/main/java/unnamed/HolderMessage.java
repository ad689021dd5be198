/*
 * Message type whose target field is a ProtoList. a(int, Object) dispatches on the operation
 * number: byte 1 for 1, the schema for 3, a fresh instance for 4, a builder for 5, the shared
 * default for 6, and a lazily created parser for 7.
 */
package unnamed;

public final class HolderMessage extends dvt implements dwy
{
    private HolderMessage()
    {
        // A fresh instance starts with the shared empty list rather than null.
        this.target = DefaultProtoList.EMPTY;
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
                // Passes CountMessage.class with the schema, linking the list field to
                // CountMessage elements.
                return y(DEFAULT_INSTANCE, "", new Object[]{"", CountMessage.class});
            }
            case 5:
            {
                return new MessageBuilder(DEFAULT_INSTANCE);
            }
            case 4:
            {
                return new HolderMessage();
            }
            case 6:
            {
                return DEFAULT_INSTANCE;
            }
            case 7:
            {
                MessageParser parser = HolderMessage.PARSER;
                if (parser == null)
                {
                    // Class-level lock plus volatile PARSER ensure one parser is created even
                    // under concurrent first calls.
                    synchronized (HolderMessage.class)
                    {
                        parser = HolderMessage.PARSER;
                        if (parser == null)
                        {
                            HolderMessage.PARSER = parser = new ParserAdapter(DEFAULT_INSTANCE);
                        }
                    }
                }

                return parser;
            }
            default:
            {
                // Operation numbers not listed return null.
                return null;
            }
        }
    }

    public static final HolderMessage DEFAULT_INSTANCE = new HolderMessage();
    private static volatile MessageParser PARSER;

    static
    {
        dvt.B(HolderMessage.class, DEFAULT_INSTANCE);
    }

    public ProtoList target;
}
