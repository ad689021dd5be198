package unnamed;

import android.content.Context;

import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;

import java.util.concurrent.Executors;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

/**
 * Builds the amplifier once and attaches it to the service before the base onCreate runs.
 */
public class InjectableAmplifierService extends BaseService implements ComponentManagerOwner {
   private volatile ServiceComponentManager componentManager;
   private final Object lock = new Object();
   private boolean injected = false;

   @Override
   public final ServiceComponentManager componentManager() {
      throw null;
   }

   /**
    * The volatile field and the second null check under the lock mean only one ComponentManager is
    * created, even when threads race.
    */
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
      // The flag stops a repeated onCreate from replacing the amplifier.
      if (!this.injected) {
         this.injected = true;
         Object holder = this.generatedComponent();
         SoundAmplifierService service = (SoundAmplifierService) this;
         Object appContext = ((ComponentHolder) holder).component.appContext;
         SoundAmpManagerConfig prc = new SoundAmpManagerConfig((Context) appContext);
         prc.enabled = true;
         prc.callback = PlayerStateHolder.createDefaultState();
         prc.autoGain = true;
         prc.smoothing = 0.9F;
         prc.stateIndex = 5;
         if (prc.scheduler == null) {
            prc.scheduler = Executors.newSingleThreadScheduledExecutor();
         }

         if (prc.stateIndex == 0) {
            prc.stateIndex = 5;
         }

         if (prc.callback == null) {
            prc.callback = PlayerStateHolder.createDefaultState();
         }

         if (prc.processor == null) {
            // With smoothing 0.9 the engine gain is 1.0 - 0.9, about 0.1.
            float gain = 1.0F - prc.smoothing;
            Context ctx = prc.context;
            EngineFactory factory = new EngineFactory(ctx);
            factory.engineType = prc.stateIndex;
            factory.gain = gain;
            prc.processor = new PlaybackController(factory);
         }

         // The processor is fully configured before SoundAmpManager receives it.
         prc.processor.setVolume(prc.autoGain, prc.smoothing);
         prc.processor.setAudioMode(prc.enabled, prc.callback);
         service.amplifier = new SoundAmpManager(prc);
      }

      super.onCreate();
   }
}
