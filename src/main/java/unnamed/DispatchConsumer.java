/*
 * Consumer whose action depends on a variant number fixed at construction. Variant 0 takes a video
 * frame and sends it, as the profile of audio command 13, through the handler of the target
 * listener's client. Any other variant takes a string map entry and puts its value's bytes under
 * its key in the target byte-map builder. The andThen override only defers to the interface
 * default.
 */
package unnamed;

import java.util.function.Consumer;

import java.util.Map;
import java.util.function.Consumer;

public final class DispatchConsumer implements Consumer {
   private final int variant;
   public final Object target;

   @Override
   public final void accept(Object input) {
      switch(this.variant) {
      case 0:
         VideoFrame videoData = (VideoFrame)input;
         AmplifierServiceClient client = (AmplifierServiceClient)((NoiseReductionListener)this.target).client;
         // Frames arriving while the client is not bound are dropped.
         if (client.bound) {
            MessageHandler handler = client.audioHelper.handler;
            MessageBuilder builder = AudioCommand.create(13);
            builder.profile = videoData;
            ((ServiceChannel)handler).send(builder);
         }
         break;
      default:
         Map.Entry entry = (Map.Entry)input;
         String keyPrefix = MetadataKeys.PREFIX;
         String key = (String)entry.getKey();
         // getBytes uses the platform default charset.
         byte[] bytes = ((String)entry.getValue()).getBytes();
         ((ByteMapBuilder)this.target).put(key, bytes);
      }

   }

   public final Consumer andThen(Consumer after) {
      switch(this.variant) {
      case 0:
         return Consumer.super.andThen(after);
      default:
         return Consumer.super.andThen(after);
      }
   }

   public DispatchConsumer(Object target, int switchingValue) {
      this.variant = switchingValue;
      this.target = target;
   }
}
