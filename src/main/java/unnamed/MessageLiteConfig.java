/*
 * Message type with audio settings, registered as its class's default instance when the class
 * loads. dispatchMethod answers runtime requests by number. It returns initialization status 1,
 * message info, a new instance, a builder, the default instance, or a parser created on first
 * request. Unlisted numbers give null.
 */
package unnamed;

public final class MessageLiteConfig extends LiteProtoMessage implements MessageView {
   /**
    * Volatile so the double-checked creation below publishes a fully built parser to every thread.
    */
   private static volatile MessageParser parser;
   public static final MessageLiteConfig DEFAULT_INSTANCE = new MessageLiteConfig();
   public int sampleRate;
   public int channelCount;
   public int frameSize;
   public boolean normalize;
   public boolean dither;
   /**
    * The only field that does not start at its type default.
    */
   public boolean logEnabled = true;

   static {
      LiteProtoMessage.registerDefault(MessageLiteConfig.class, DEFAULT_INSTANCE);
   }

   private MessageLiteConfig() {
   }

   @Override
   protected final Object dispatchMethod(int methodId, Object arg) {
      // methodId 1 maps to case 0; methodId 2 and unlisted ids fall through to null.
      switch(methodId - 1) {
      case 0:
         return (byte)1;
      case 2:
         Object[] representation = new Object[]{"", "", "", "", "", ""};
         return buildMessageInfo(DEFAULT_INSTANCE, "", representation);
      case 3:
         return new MessageLiteConfig();
      case 4:
         return new LiteBuilder(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      case 6:
         MessageParser parserInstance = parser;
         if (parserInstance == null) {
            // Second check under the class lock, so concurrent first calls create only one parser.
            synchronized(MessageLiteConfig.class) {
               parserInstance = parser;
               if (parserInstance == null) {
                  parserInstance = new DefaultParser(DEFAULT_INSTANCE);
                  parser = parserInstance;
               }
            }
         }

         return parserInstance;
      default:
         return null;
      }
   }
}
