/*
 * Carries session settings into the controller. apply copies state, sets soundSettings and
 * sessionEnabled with their presence bits, stores the new state on the owning AudioControllerImpl
 * and reconfigures its engine. enable and release do nothing.
 */
package unnamed;

final class ControllerSettingsListener implements SettingsListener {
   private final OwnerRef owner;

   public ControllerSettingsListener(OwnerRef owner) {
      this.owner = owner;
   }

   @Override
   public final void apply(boolean enabled, SoundSettings soundSettings) {
      // The OwnerRef must wrap an AudioControllerImpl or this cast throws ClassCastException;
      // soundSettings must be non-null, since getClass throws otherwise.
      AudioControllerImpl controller = (AudioControllerImpl)this.owner.owner;
      ProtoMessage currentState = controller.state;
      ProtoBuilder stateBuilder = (ProtoBuilder)currentState.dynamicMethod(5);
      stateBuilder.mergeFrom(currentState);
      ProtoMessage currentSettings = controller.state.settings;
      if (currentSettings == null) {
         currentSettings = AmplifierSettings.DEFAULT_INSTANCE;
      }

      ProtoBuilder settingsBuilder = (ProtoBuilder)currentSettings.dynamicMethod(5);
      settingsBuilder.mergeFrom(currentSettings);
      if (!settingsBuilder.instance.isMutable()) {
         settingsBuilder.copyOnWrite();
      }

      ProtoMessage settingsInstance = settingsBuilder.instance;
      AmplifierSettings settings = (AmplifierSettings)settingsInstance;
      soundSettings.getClass();
      settings.soundSettings = soundSettings;
      settings.fieldBits |= 8;
      if (!settingsInstance.isMutable()) {
         settingsBuilder.copyOnWrite();
      }

      settings = (AmplifierSettings)settingsBuilder.instance;
      settings.fieldBits |= 2;
      settings.sessionEnabled = enabled;
      if (!stateBuilder.instance.isMutable()) {
         stateBuilder.copyOnWrite();
      }

      EngineState engineState = (EngineState)stateBuilder.instance;
      AmplifierSettings builtSettings = (AmplifierSettings)settingsBuilder.build();
      builtSettings.getClass();
      engineState.settings = builtSettings;
      engineState.fieldBits |= 1;
      // Writes the controller's state field directly, so the controller's next state change builds
      // on this one.
      controller.state = (EngineState)stateBuilder.build();
      controller.engine.reconfigure(controller.state);
   }

   @Override
   public final void enable() {
   }

   @Override
   public final void release() {
   }
}
