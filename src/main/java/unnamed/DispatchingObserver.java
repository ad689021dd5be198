/*
 * Routes androidx.lifecycle updates to one of several UI controllers, choosing the action from the
 * kind fixed at construction. Panel updates drive AudioSettingsView visibility and its SCO
 * receiver; enrollment, face and step updates drive L2LController animations, feedback and frame
 * source; the rest drive the mode switcher, spectrum panel, level resetter, status poller, status
 * view, toolbar and settings activity. Several branches read the target's view model rather than
 * the item, so their result depends on that model's current state as well as on the new value.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.lifecycle.Observer;
import com.google.android.accessibility.soundamplifier.R;

import com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity;
import com.google.android.accessibility.soundamplifier.ui.audiovisualizationview.SpectrumContainerView;
import com.google.android.accessibility.soundamplifier.ui.dialog.RemoveEnrollVoiceDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.l2l.L2LContainerView;
import com.google.android.accessibility.soundamplifier.ui.modeswitcher.ModeSwitcherLayout;

import java.time.Duration;

// One observer class shared by many targets; the kind selects what the target does with a new value.
public final class DispatchingObserver implements Observer {

  /**
   * Receiver of every action; each kind casts it to one fixed type.
   */
  public final Object target;

  private final int kind;

  public DispatchingObserver(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * Each kind casts target and item to fixed types, so a mismatched pair throws
   * ClassCastException. Unlisted kinds fall to default, which renders a PlaybackLoopMode.
   */
  @Override
  public final void onChanged(Object item) {
    switch (kind) {
      case 12:
        // Switches on CharacterState ordinals 0 to 3. The four arguments are view visibilities.
        switch (((CharacterState) item).ordinal()) {
          // Ordinals 1 to 3 differ only in the four visibilities; each also refreshes the controls
          // and registers the SCO receiver.
          case 3: {
            AudioSettingsView panel = (AudioSettingsView) target;
            panel.setPanelVisibility(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
            panel.refreshControls();
            panel.registerScoReceiver();
            return;
          }
          case 2: {
            AudioSettingsView panel = (AudioSettingsView) target;
            panel.setPanelVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
            panel.refreshControls();
            panel.registerScoReceiver();
            return;
          }
          case 1: {
            AudioSettingsView panel = (AudioSettingsView) target;
            panel.setPanelVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
            panel.refreshControls();
            panel.registerScoReceiver();
            return;
          }
          case 0: {
            AudioSettingsView panel = (AudioSettingsView) target;
            panel.setPanelVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
            // The flag avoids unregistering a receiver that is not registered, which Android
            // rejects with IllegalArgumentException.
            if (panel.receiverRegistered) {
              panel.activity.unregisterReceiver(panel.receiver);
              panel.receiverRegistered = false;
            }
            return;
          }
          default:
            return;
        }
      case 13: {
        // A null item throws NullPointerException when unboxed.
        boolean outDeviceIsSco = (Boolean) item;
        ((AudioSettingsView) target).updateLabels(outDeviceIsSco);
        return;
      }
      case 15: {
        CharacterState character = (CharacterState) item;
        switch (character.ordinal()) {
          case 0:
          // Ordinals 0 and 1 fade the bottom container to transparent over mediumDuration, then
          // hide the whole container.
          case 1: {
            L2LController controller = (L2LController) target;
            L2LContainerView container = controller.containerView;
            if (container != null) {
              AnimationTracker tracker = controller.animationTracker;
              // Skipped when the container is already GONE, so the out event is logged once per
              // hide.
              if (container.getVisibility() != View.GONE) {
                tracker.logEvent("l2l_animation_out");
                container
                  .bottomContainer
                  .animate()
                  .alpha(0.0F)
                  .setDuration(L2LContainerView.mediumDuration.toMillis())
                  .withEndAction(() -> container.setVisibility(View.GONE))
                  .start();
              }
            }
            return;
          }
          case 3: {
            L2LController controller = (L2LController) target;
            if (controller.containerView != null) {
              // When isLastCodeIn(0) holds the container fades in; otherwise it is shown at once
              // at full alpha, with the overlay prepared and frames resumed.
              if (controller.viewModel.isLastCodeIn(0)) {
                L2LContainerView container = controller.containerView;
                DispatchTask shownAction = new DispatchTask(target, 7);
                AnimationTracker tracker = controller.animationTracker;
                // Only a container that is not already visible is animated, so repeated ordinal 3
                // updates do not restart the fade or log the event again.
                if (container.getVisibility() != View.VISIBLE) {
                  container.setVisibility(View.VISIBLE);
                  // Alpha is set to 0 before the animation so the fade starts from transparent;
                  // shownAction runs DispatchTask kind 7 on the controller when it ends.
                  container.bottomContainer.setAlpha(0.0F);
                  tracker.logEvent("l2l_animation_in");
                  container
                    .bottomContainer
                    .animate()
                    .alpha(1.0F)
                    .setDuration(L2LContainerView.mediumDuration.toMillis())
                    .withEndAction(shownAction)
                    .start();
                  // The footer appears at once, then fades over holdDuration after a dropTiming
                  // delay and is hidden when the fade ends.
                  container.footerView.setVisibility(View.VISIBLE);
                  container
                    .footerView
                    .animate()
                    .alpha(0.0F)
                    .setStartDelay(L2LContainerView.dropTiming.toMillis())
                    .setDuration(L2LContainerView.holdDuration.toMillis())
                    .withEndAction(
                      () -> container.footerView.setVisibility(View.GONE))
                    .start();
                }
              } else {
                controller.prepareOverlay();
                controller.frameSource.resume();
                L2LContainerView container = controller.containerView;
                // Restores the alphas that an earlier fade may have left at 0.
                container.bottomContainer.setAlpha(1.0F);
                container.footerView.setAlpha(1.0F);
                container.footerView.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
              }
            }
            return;
          }
          default:
            return;
        }
      }
      case 17: {
        AmplifierEffect effect = (AmplifierEffect) item;
        // Worked example: decodeStage values 0 and 1 both become stage 0 after the map-to-1 and
        // decrement, sending event code 6; value 4 becomes stage 3, the face branch.
        int stage = StringUtil.decodeStage(effect.minLevel);
        if (stage == 0) {
          stage = 1;
        }
        if (--stage == 0) {
          ((L2LController) target).viewModel.onEventCode(6);
          return;
        }
        if (stage == 3) {
          L2LController controller = (L2LController) target;
          if (controller.viewModel.isLastCodeIn(1)) {
            // The same shift applies to maxLevel: numberOf 2 gives status 1, a detected face with
            // the effect's settings or the default instance; 3 gives status 2, no face with
            // DEFAULT_CONFIG; 0 and 1 give 0 and change nothing.
            int status = StringUtil.numberOf(effect.maxLevel);
            if (status == 0) {
              status = 1;
            }
            if (--status == 1) {
              controller.updateFeedback(EnrollmentState.FACE_DETECTED);
              AmplifierConfig config = effect.settings;
              controller.faceConfig = config == null ? AmplifierConfig.DEFAULT_INSTANCE : config;
            } else if (status == 2) {
              controller.updateFeedback(EnrollmentState.NO_FACE);
              controller.faceConfig = L2LController.DEFAULT_CONFIG;
            }
          }
          return;
        }
        // Every other stage only stores pendingFeedback for later, and only while isLastCodeIn(2)
        // holds.
        L2LController controller = (L2LController) target;
        if (controller.viewModel.isLastCodeIn(2)) {
          int enrollmentStage = StringUtil.decodeStage(effect.minLevel);
          if (enrollmentStage == 0) {
            enrollmentStage = 1;
          }
          // Decoded values 2, 3, 5, 6 and 7 map to cases 1, 2, 4, 5 and 6, and stage 3 never
          // reaches here. numberOf is compared unshifted, so, for example, value 3 with numberOf 2
          // sets ENROLLMENT_TOO_NOISY.
          switch (--enrollmentStage) {
            case 1:
              if (StringUtil.numberOf(effect.maxLevel) == 3) {
                controller.pendingFeedback = EnrollmentState.ENROLLMENT_NOT_ENOUGH_SPEECH;
              }
              return;
            case 2:
              if (StringUtil.numberOf(effect.maxLevel) == 2) {
                controller.pendingFeedback = EnrollmentState.ENROLLMENT_TOO_NOISY;
              }
              return;
            case 4:
              if (StringUtil.numberOf(effect.maxLevel) == 3) {
                controller.pendingFeedback = EnrollmentState.FACE_TOO_SMALL;
              }
              return;
            case 5:
              if (StringUtil.numberOf(effect.maxLevel) == 3) {
                controller.pendingFeedback = EnrollmentState.FACE_PARTIALLY_HIDDEN;
              }
              return;
            case 6:
              if (StringUtil.numberOf(effect.maxLevel) == 3) {
                controller.pendingFeedback = EnrollmentState.FACE_EXTREME_POSITION;
              }
              return;
            default:
              return;
          }
        }
        return;
      }
      case 18: {
        CharacterState state = (CharacterState) item;
        ModeSwitcherController presenter = (ModeSwitcherController) target;
        // The branch is chosen from the view model's current character, not from the item; the
        // item is only passed on to showState.
        if (presenter.viewModel.isCharacterIn(new CharacterState[] {CharacterState.LOOKING_TO_LISTEN})) {
          ModeSwitcherLayout view = presenter.switcher;
          if (view.shown) {
            view
              .animate()
              .alpha(0.0F)
              .setDuration(250L)
              .withEndAction(new DispatchTask(view, 8))
              .start();
            // The flag is cleared before the 250 ms fade ends, so another update during the fade
            // does not start a second one; DispatchTask kind 8 runs on the view at the end.
            view.shown = false;
          }
        } else {
          ModeSwitcherLayout view = presenter.switcher;
          if (!view.shown) {
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1.0F).setDuration(250L).start();
            view.shown = true;
          }
          // showState runs on every update outside LOOKING_TO_LISTEN, even when the switcher was
          // already shown.
          presenter.showState(state);
        }
        return;
      }
      case 16:
        // Integer step codes from the L2L flow; code 3 and any code not listed are ignored.
        switch ((Integer) item) {
          case 5: {
            L2LContainerView view = ((L2LController) target).containerView;
            view.hideFooter();
            view.setGridVisible(false);
            return;
          }
          case 4: {
            L2LContainerView view = ((L2LController) target).containerView;
            view.hideFooter();
            view.setInstructionText(R.string.l2l_keep_face_in_view);
            return;
          }
          case 2: {
            L2LController controller = (L2LController) target;
            L2LContainerView view = controller.containerView;
            view.setGridVisible(false);
            L2LContainerView.setVisibleOrHidden(view.statusView, true);
            L2LContainerView.setVisibleOrHidden(view.hintView, false);
            controller
              .announcer
              .announce(controller.containerView, R.string.l2l_announce_searching);
            return;
          }
          case 1: {
            L2LController controller = (L2LController) target;
            AudioSettingsViewModel viewModel = controller.viewModel;
            // Code 1 clears the noise mode and busy state, resets the controller and resumes
            // frames.
            viewModel.resetNoiseMode(EnrollmentState.NONE);
            viewModel.setBusy(false);
            controller.reset();
            controller.frameSource.resume();
            return;
          }
          case 0: {
            L2LController controller = (L2LController) target;
            controller.reset();
            AudioSettingsViewModel viewModel = controller.viewModel;
            // Code 0 detaches the controller's three view model observers and pauses frames, so
            // later volume, processing and noise changes no longer reach it.
            viewModel
              .volumeLevel
              .removeObserver(controller.volumeObserver);
            viewModel
              .processingMode
              .removeObserver(controller.processingObserver);
            viewModel
              .noiseMode
              .removeObserver(controller.noiseObserver);
            controller.frameSource.pause();
            return;
          }
          case 7: {
            L2LController controller = (L2LController) target;
            L2LContainerView view = controller.containerView;
            view.setGridVisible(false);
            L2LContainerView.setVisibleOrHidden(view.statusView, false);
            L2LContainerView.setVisibleOrHidden(view.hintView, true);
            L2LContainerView.setVisibleOrHidden(view.hintView, true);
            // Ready sequence: the hint shows at full alpha, then fades over fastDuration after a
            // slowDuration delay, and DispatchTask kind 6 runs on the view at the end.
            view.hintView.setAlpha(1.0F);
            ViewPropertyAnimator hintAnimator =
              view
                .hintView
                .animate()
                .alpha(0.0F);
            Duration startTiming = L2LContainerView.slowDuration;
            hintAnimator.setStartDelay(startTiming.toMillis())
              .setDuration(L2LContainerView.fastDuration.toMillis())
              .withEndAction(new DispatchTask(view, 6))
              .start();
            ViewPropertyAnimator topAnimator =
              view
                .topContainer
                .animate();
            Duration scaleTiming =
              L2LContainerView.slowThenFastTiming;
            // The top container shrinks to 75% after a slowThenFastTiming delay and over the same
            // span, while the controls fade in from 0 starting at slowDuration.
            topAnimator.setStartDelay(scaleTiming.toMillis())
              .setDuration(scaleTiming.toMillis())
              .scaleX(0.75F)
              .scaleY(0.75F)
              .setInterpolator(L2LContainerView.interpolator)
              .start();
            view.controlsContainer.setAlpha(0.0F);
            view
              .controlsContainer
              .animate()
              .setStartDelay(startTiming.toMillis())
              .setDuration(scaleTiming.toMillis())
              .alpha(1.0F)
              .start();
            controller
              .announcer
              .announce(controller.containerView, R.string.l2l_announce_ready);
            return;
          }
          case 6: {
            L2LController controller = (L2LController) target;
            // Code 6 stops frames before reporting event code 7.
            controller.frameSource.pause();
            controller.viewModel.onEventCode(7);
            return;
          }
          default:
            return;
        }
      case 19: {
        CharacterState mode = (CharacterState) item;
        ((ToolbarController) target).refresh();
        return;
      }
      case 2: {
        CharacterState state = (CharacterState) item;
        ((SpectrumPanelPresenter) target).updateForState(state);
        return;
      }
      case 3: {
        boolean playing = (Boolean) item;
        SpectrumPanelPresenter presenter = (SpectrumPanelPresenter) target;
        if (presenter.isMicrophoneActive()) {
          // Views are re-applied from the view model's current character, not from the item;
          // startAnimation then receives the boolean.
          presenter.applyStateViews((CharacterState) presenter.viewModel.characterState.getValue());
          presenter.spectrumView.startAnimation(playing);
          return;
        }
        return;
      }
      case 4: {
        ((Boolean)item).booleanValue();
        SpectrumPanelPresenter player = (SpectrumPanelPresenter) target;
        if (player.isMicrophoneActive()) {
          player.applyStateViews((CharacterState) player.viewModel.characterState.getValue());
        }
        return;
      }
      case 5: {
        ProtoStreamConfig audioLevels = (ProtoStreamConfig) item;
        SpectrumContainerView spectrumView = ((SpectrumPanelPresenter) target).spectrumView;
        // Levels are copied only while the view is active and the stream mode, with 0 read as 1,
        // differs from the view's mode.
        if (spectrumView.isActive()) {
          int mode = StringUtil.numberOf(audioLevels.mode);
          if ((mode == 0 ? 1 : mode) != spectrumView.mode) {
            // At most 50 values per array are copied: with 80 incoming levels, indexes 0 to 49 are
            // written and the rest dropped, and slots not written keep their older values.
            int levelCount = Math.min(audioLevels.levels.size(), 50);
            for (int i = 0; i < levelCount; i++) {
              spectrumView.levels[i] = audioLevels.levels.e(i);
            }
            int targetCount = Math.min(audioLevels.targetLevels.size(), 50);
            for (int i = 0; i < targetCount; i++) {
              spectrumView.targetLevels[i] = audioLevels.targetLevels.e(i);
            }
            boolean hasLevels = levelCount > 0 || targetCount > 0;
            // While animating, FrameTicker kind 0 calls bindLevels on every frame and picks up the
            // new values, so an immediate bind happens only when idle and something was copied.
            if (!spectrumView.animating && hasLevels) {
              spectrumView.bindLevels();
            }
          }
        }
        return;
      }
      case 6: {
        int state = (Integer)item;
        PeriodicLevelResetter resetter =
            (PeriodicLevelResetter) target;
        // States 0 and 6 clear the levels and stop the periodic reset, 1 starts it, and any other
        // value leaves it as it is.
        if (state == 0 || state == 6) {
          resetter.resetLevels();
          resetter.stopPeriodicReset();
        } else if (state == 1) {
          resetter.startPeriodicReset();
        }
        return;
      }
      case 7: {
        int status = (Integer) item;
        ((StatusPoller) target).handleStatus(status);
        return;
      }
      case 8: {
        CharacterState state = (CharacterState) item;
        ((AmplifierStatusView) target).onStateChanged(state);
        return;
      }
      case 9: {
        int prompt = (Integer) item;
        ((AmplifierStatusView) target).onSecondaryStep(prompt);
        return;
      }
      case 10: {
        boolean enabled = (Boolean) item;
        AmplifierStatusView statusView = (AmplifierStatusView)
          target;
        // Kinds 10 and 11 act only while isLastCodeIn({1}) holds; true or ordinal 2 shows the
        // default state, and false or ordinal 1 shows the idle state.
        if (statusView.viewModel
          .isLastCodeIn(new int[] {1})) {
          if (enabled) {
            statusView.showDefaultState();
          } else {
            statusView.showIdleState();
          }
        }
        return;
      }
      case 11: {
        EnrollmentState status = (EnrollmentState) item;
        AmplifierStatusView statusView = (AmplifierStatusView)
          target;
        if (statusView.viewModel
          .isLastCodeIn(new int[] {1})) {
          // Any other ordinal leaves the view unchanged.
          int ordinal = status.ordinal();
          if (ordinal == 1) {
            statusView.showIdleState();
          } else if (ordinal == 2) {
            statusView.showDefaultState();
          }
        }
        return;
      }
      case 0:
        // Integer action codes for the settings activity; only 5 and 8 do anything.
        switch ((Integer) item) {
          case 5: {
            SoundAmplifierSettingActivity activity = (SoundAmplifierSettingActivity) target;
            // Code 5 posts event code 1 to the activity's view model.
            activity.viewModel.setEventCode(1);
            return;
          }
          case 8: {
            // The target must be both the settings activity and a Context; the receiver later
            // reports the dialog's result back as event code 5 or 7.
            RemoveVoiceResultReceiver receiver = new RemoveVoiceResultReceiver((SoundAmplifierSettingActivity) target);
            Context context = (Context) target;
            Intent intent = new Intent(context, RemoveEnrollVoiceDialogActivity.class);
            intent.addFlags(1350696960);
            // The receiver travels to the dialog activity in the REQ_COMMON_RECEIVER extra.
            intent.putExtra("REQ_COMMON_RECEIVER", receiver);
            context.startActivity(intent);
            return;
          }
          default:
            return;
        }
      default: {
        // Kinds such as 1 or 14 land here and need a ToolbarController target, as kind 19 does.
        PlaybackLoopMode update = (PlaybackLoopMode) item;
        ((ToolbarController) target).render(update);
        return;
      }
    }
  }
}
