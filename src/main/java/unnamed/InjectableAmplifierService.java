/*
 * Hilt base for SoundAmplifierService. On the first onCreate, it builds the amplifier
 * configuration and installs a SoundAmpManager on the service before the superclass onCreate runs.
 * The component manager is created lazily under a lock and supplies the application context the
 * configuration needs.
 */
package unnamed;

import android.content.Context;

import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;

import java.util.concurrent.Executors;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

public class InjectableAmplifierService extends BaseService implements ComponentManagerOwner {
   private volatile ServiceComponentManager componentManager;
   private final Object lock = new Object();
   /**
    * Guards onCreate so that the amplifier is built only once per instance.
    */
   private boolean injected = false;

   @Override
   public final ServiceComponentManager componentManager() {
      throw null;
   }

   @Override
   public final Object generatedComponent() {
      if (this.componentManager == null) {
         synchronized (this.lock) {
            if (this.componentManager == null) {
               this.componentManager = new ServiceComponentManager(this);
            }
         }
      }
       return this.componentManager.generatedComponent();
   }

   @Override
   public final void onCreate() {
      if (!this.injected) {
         this.injected = true;
         Object holder = this.generatedComponent();
         // The cast requires this instance to be a SoundAmplifierService. The cast is how the new
         // manager reaches the service's amplifier field.
         SoundAmplifierService service = (SoundAmplifierService) this;
         Object appContext = ((ComponentHolder) holder).component.appContext;
         SoundAmpManagerConfig managerConfig = new SoundAmpManagerConfig((Context) appContext);
         managerConfig.enabled = true;
         managerConfig.audiogram = PlayerStateHolder.createDefaultState();
         managerConfig.autoGain = true;
         managerConfig.smoothing = 0.9F;
         managerConfig.stateIndex = 5;
         // These checks fill in only values that are still unset. The fields assigned just above
         // already pass the stateIndex check, and they pass the audiogram check unless
         // createDefaultState returned null.
         if (managerConfig.scheduler == null) {
            managerConfig.scheduler = Executors.newSingleThreadScheduledExecutor();
         }

         if (managerConfig.stateIndex == 0) {
            managerConfig.stateIndex = 5;
         }

         if (managerConfig.audiogram == null) {
            managerConfig.audiogram = PlayerStateHolder.createDefaultState();
         }

         if (managerConfig.playbackController == null) {
            // Example: smoothing 0.9 gives a factory gain of 1.0 - 0.9, about 0.1, and stateIndex
            // 5 becomes the engine type.
            float gain = 1.0F - managerConfig.smoothing;
            Context ctx = managerConfig.context;
            EngineFactory factory = new EngineFactory(ctx);
            factory.engineType = managerConfig.stateIndex;
            factory.gain = gain;
            managerConfig.playbackController = new PlaybackController(factory);
         }

         // Volume and audio mode are applied to the playback controller, whether it was created
         // here or already present, before SoundAmpManager takes the config.
         managerConfig.playbackController.setVolume(managerConfig.autoGain, managerConfig.smoothing);
         managerConfig.playbackController.setAudioMode(managerConfig.enabled, managerConfig.audiogram);
         service.amplifier = new SoundAmpManager(managerConfig);
      }

      super.onCreate();
   }
}
