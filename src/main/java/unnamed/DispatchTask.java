/*
 * Runnable that performs one of several small UI or state updates, chosen by an integer type. Each
 * case casts target to the class that type expects, so pairing the wrong target with a type fails
 * with ClassCastException when run. Instances are submitted to executors, for example by
 * WeakListenerForwarder with type 1. The cases copy polled values into AudioSettingsViewModel,
 * forward a callback to a weakly held listener, or change view visibility.
 */
package unnamed;

import android.view.View;
import com.google.android.accessibility.soundamplifier.ui.l2l.L2LContainerView;
import com.google.android.accessibility.soundamplifier.ui.modeswitcher.ModeSwitcherLayout;

import java.util.function.Supplier;

public final class DispatchTask implements Runnable {

  /**
   * Selects the case in run. Values outside 0 to 8 do nothing.
   */
  private final int type;
  public final Object target;

  public DispatchTask(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0:
        AmplifierController2 controller = (AmplifierController2) target;
        // Type 0 reads the controller's supplier and posts that value to the view model's
        // volumeLevel.
        Supplier<ProtoStreamConfig> valueSupplier = controller.supplier;
        AudioSettingsViewModel viewModel = controller.viewModel;
        ProtoStreamConfig value = valueSupplier.get();
        viewModel.volumeLevel.postValue(value);
        return;
      case 1:
        // Type 1: if the listener has been collected, the callback is dropped.
        PlayerCallback user = (PlayerCallback) ((WeakListenerForwarder) target).listenerRef.get();
        if (user != null) {
          user.onInputAvailable();
          return;
        }
        return;

      case 2:

        PeriodicLevelResetter resetter = (PeriodicLevelResetter) target;
        float[] levels = (float[]) resetter.timeSource.get();

        // A null array means no levels are available, while an empty array resets the levels
        // instead.
        if (levels == null) {
          return;
        }

        if (levels.length == 0) {
          resetter.resetLevels();
          return;
        }

        AudioSettingsViewModel store = resetter.store;

        // Builds an AmplifierConfig from the first four levels in the order bass, treble, mid,
        // volume. For example, {0.1, 0.2, 0.3, 0.8} sets bassGain 0.1, trebleGain 0.2, midGain 0.3
        // and volume 0.8. A non-empty array shorter than four throws
        // ArrayIndexOutOfBoundsException.
        eva messageBuilder = AmplifierConfig.DEFAULT_INSTANCE.n();
        float bass = levels[0];

        evf message;
        // Before each field write, n() is called whenever F() is false, and messageBuilder.b is
        // then read again.
        if (!messageBuilder.b.F()) {
          messageBuilder.n();
        }

        message = messageBuilder.b;
        AmplifierConfig config = (AmplifierConfig) message;
        // Each field sets its own bit in bitField (1, 2, 4 and 8) along with its value.
        config.bitField |= 1;
        config.bassGain = bass;

        float treble = levels[1];
        if (!message.F()) {
          messageBuilder.n();
        }

        message = messageBuilder.b;
        config = (AmplifierConfig) message;
        config.bitField |= 2;
        config.trebleGain = treble;

        float mid = levels[2];
        if (!message.F()) {
          messageBuilder.n();
        }

        message = messageBuilder.b;
        config = (AmplifierConfig) message;
        config.bitField |= 4;
        config.midGain = mid;

        float volume = levels[3];
        if (!message.F()) {
          messageBuilder.n();
        }

        config = (AmplifierConfig) messageBuilder.b;
        config.bitField |= 8;
        config.volume = volume;

        AmplifierConfig built = (AmplifierConfig) messageBuilder.k();
        store.setAmplifierConfig(built);

        return;

      case 3:
        StatusPoller poller = (StatusPoller) target;
        EnrollmentState status = (EnrollmentState) poller.timeSource.get();

        if (status == null) {
          return;
        }

        AudioSettingsViewModel store2 = poller.store;
        // setNoiseMode is called only when the status differs by reference from the current value,
        // so repeated polls of the same value cause no update.
        if (store2.noiseMode.getValue() != status) {
          store2.setNoiseMode(status);
          return;
        }

        return;
      case 4:
        ((AmplifierStatusView) target).onResume();
        return;
      case 5:
        ((AudioSettingsView) target).ensureLandingCompleted();
        return;
      // Sets event code 1 on the panel's view model before refreshing the panel.
      case 7:
        L2LController panel = (L2LController) target;
        panel.viewModel.setEventCode(1);
        panel.update();
        return;
      case 8:
        ((ModeSwitcherLayout) target).setVisibility(View.GONE);
        return;
      case 6:
        // Hides the hint view and shows the controls container.
        L2LContainerView l2LContainerView = (L2LContainerView) target;
        L2LContainerView.setVisibleOrHidden(l2LContainerView.hintView, false);
        L2LContainerView.setVisibleOrHidden(l2LContainerView.controlsContainer, true);
        return;

      default:
        return;
    }
  }

  /**
   * The marker array is ignored, and the result is the same task the two-argument constructor
   * builds.
   */
  public DispatchTask(Object target, int type, byte[] marker) {
    this.type = type;
    this.target = target;
  }
}
