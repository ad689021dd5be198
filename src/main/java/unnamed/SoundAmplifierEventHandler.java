/*
 * Implements many observers in one class, with the kind given at construction choosing how each
 * new value is handled and what type the target must be. Kinds 0 to 19 each cast the value and
 * target to fixed types, and any other kind passes a StopState to a StopStatePresenter; a
 * mismatched pair throws ClassCastException. A null Integer or Boolean value would throw on
 * unboxing. Most kinds forward to one method, while others first check the view model's current
 * mode or step and drive view visibility and animations directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity;
import com.google.android.accessibility.soundamplifier.ui.audiovisualizationview.SpectrumContainerView;
import com.google.android.accessibility.soundamplifier.ui.dialog.RemoveEnrollVoiceDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.l2l.L2LContainerView;
import com.google.android.accessibility.soundamplifier.ui.modeswitcher.ModeSwitcherLayout;

/** Observer that forwards an observed value to its target; {@code kind} selects the handling. */
public final class SoundAmplifierEventHandler implements ValueObserver {

	public final Object target;
	private final int kind;

	public SoundAmplifierEventHandler(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onValueChanged(Object next) {
		// Each case reads its own value type, so an instance must be registered only on data of
		// the matching type.
		switch (kind) {
		case 0:
		{
			int state = (Integer) next;
			switch (state) {
			// Enroll state 5 moves the state on to 1, and state 8 opens the removal dialog; every
			// other state is ignored.
			case 5: {
				((SoundAmplifierSettingActivity) target).viewModel.setEnrollState(1);
				break;
			}
			case 8: {
				// Asks the user to confirm removing the enrolled voice.
				FeedbackResultReceiver receiver = new FeedbackResultReceiver((SoundAmplifierSettingActivity) target);
				Context context = (Context) target;
				Intent intent = new Intent(context, RemoveEnrollVoiceDialogActivity.class);
				intent.addFlags(1350696960);
				intent.putExtra("REQ_COMMON_RECEIVER", receiver);
				context.startActivity(intent);
				break;
			}
			}
			break;
		}
		case 1:
		{
			Object hostObject = next;
			((ObservableValue) target).setValue(hostObject);
			break;
		}
		case 2:
		{
			AudioMode newMode = (AudioMode) next;
			((ModeSwitcherPresenter) target).onModeChanged(newMode);
			break;
		}
		case 3:
		{
			boolean enrolled = (Boolean) next;
			ModeSwitcherPresenter presenter = (ModeSwitcherPresenter) target;
			// The new flag itself is not used. updateViews reads enrolled and playbackActive from
			// the view model again, and nothing runs unless a microphone or media mode is active.
			if (presenter.isAudioActive()) {
				presenter.updateViews((AudioMode) presenter.viewModel.mode.getValue());
				presenter.spectrumView.setHighlight(enrolled);
			}
			break;
		}
		case 4:
		{
			boolean playback = (Boolean) next;
			if (((ModeSwitcherPresenter) target).isAudioActive()) {
				ModeSwitcherPresenter presenter = (ModeSwitcherPresenter) target;
				presenter.updateViews((AudioMode) presenter.viewModel.mode.getValue());
			}
			break;
		}
		case 5:
		{
			SpectrumState spectrumData = (SpectrumState) next;
			SpectrumContainerView spectrumContainerView = ((ModeSwitcherPresenter) target).spectrumView;
			// Frames are taken only while the spectrum view reports active and only when their
			// visualization mode matches the view's. A mode resolving to 0 is treated as 1.
			if (spectrumContainerView.isActive()) {
				int newMode = ProtoEnums.resolve(spectrumData.visualizationMode);
				if (newMode == 0) {
					newMode = 1;
				}
				if (newMode == spectrumContainerView.visualizationMode) {
					// Copies at most 50 entries per array. With 30 display values and 60 target
					// values, 30 and 50 are copied and display entries 30 to 49 keep older values.
					int displayAmplitudesCount = Math.min(spectrumData.displayAmplitudes.size(), 50);
					for (int i = 0; i < displayAmplitudesCount; i++) {
						spectrumContainerView.displayAmplitudes[i] = spectrumData.displayAmplitudes.getFloat(i);
					}
					int targetAmplitudesCount = Math.min(spectrumData.targetAmplitudes.size(), 50);
					for (int i = 0; i < targetAmplitudesCount; i++) {
						spectrumContainerView.targetAmplitudes[i] = spectrumData.targetAmplitudes.getFloat(i);
					}
					boolean hasUpdateData = displayAmplitudesCount > 0 || targetAmplitudesCount > 0;
					// The view is started by the first frame that carries any amplitudes; an empty
					// frame never starts it.
					if (!spectrumContainerView.active && hasUpdateData) {
						spectrumContainerView.start();
					}
				}
			}
			break;
		}
		case 6:
		{
			int gettingStopState = (Integer) next;
			switch (gettingStopState) {
			// State 1 starts reporting. States 0 and 6 stop and then reset it, and other states
			// leave it running.
			case 1:
				((PeriodicReporter) target).start();
				break;
			case 6:
			case 0: {
				PeriodicReporter periodicReporter = (PeriodicReporter) target;
				periodicReporter.stop();
				periodicReporter.reset();
				break;
			}
			}
			break;
		}
		case 7:
		{
			int updateCountDown = (Integer) next;
			((ConfigurablePoller) target).updateCountDown(updateCountDown);
			break;
		}
		case 8:
		{
			AudioMode mode = (AudioMode) next;
			L2lButtonsController l2lButtonsController = ((L2lButtonsController) target);
			l2lButtonsController.onStateChanged(mode);
			break;
		}
		case 9:
		{
			int selectedIndex = (Integer) next;
			L2lButtonsController l2lButtonsController = ((L2lButtonsController) target);
			l2lButtonsController.updateForStep(selectedIndex);
			break;
		}
		case 10:
		{
			boolean isScoConnected = (Boolean) next;
			int[] activeSteps = {1};
			L2lButtonsController l2lButtonsController = (L2lButtonsController) target;
			// Acts only while step 1 is current. A connected SCO link shows the default state, and
			// a dropped one shows the off state.
			if (l2lButtonsController.viewModel.isAnyStep(activeSteps)) {
				if (isScoConnected) {
					l2lButtonsController.showDefaultState();
				} else {
					l2lButtonsController.showOffState();
				}
			}
			break;
		}
		case 11:
		{
			PendingAction pendingAction = ((PendingAction) next);
			String.valueOf(pendingAction);
			int logLevel = Constants.logLevel;
			int[] activeSteps = {1};
			L2lButtonsController l2lButtonsController = (L2lButtonsController) target;
			if (l2lButtonsController.viewModel.isAnyStep(activeSteps)) {
				// Ordinal 1 shows the off state and ordinal 2 the default state; other actions
				// change nothing.
				switch (pendingAction.ordinal()) {
				case 1:
					l2lButtonsController.showOffState();
					break;
				case 2:
					l2lButtonsController.showDefaultState();
					break;
				}
			}
			break;
		}
		case 12:
		{
			AudioMode audioMode = (AudioMode) next;
			switch (audioMode.ordinal()) {
			case 0: {
				L2lSettingsView settingsView = (L2lSettingsView) target;
				settingsView.setPanelVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
				// The flag guards against unregistering twice, which Android rejects with
				// IllegalArgumentException, and is cleared so a later mode can register again.
				if (settingsView.scoReceiverRegistered) {
					settingsView.context.unregisterReceiver(settingsView.scoReceiver);
					settingsView.scoReceiverRegistered = false;
				}
				break;
			}
			// Ordinals 1 to 3 show different panel sets, then refresh the controls and register
			// the SCO receiver. Ordinal 0 shows only the first panel and drops the receiver.
			case 1: {
				L2lSettingsView settingsView = (L2lSettingsView) target;
				settingsView.setPanelVisibility(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE);
				settingsView.updateControls();
				settingsView.registerScoReceiver();
				break;
			}
			case 2: {
				L2lSettingsView settingsView = (L2lSettingsView) target;
				settingsView.setPanelVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
				settingsView.updateControls();
				settingsView.registerScoReceiver();
				break;
			}
			case 3: {
				L2lSettingsView settingsView = (L2lSettingsView) target;
				settingsView.setPanelVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
				settingsView.updateControls();
				settingsView.registerScoReceiver();
				break;
			}
			}
			break;
		}
		case 13:
		{
			boolean hasFailedFaceDetection = (Boolean) next;
			((L2lSettingsView) target).updateSettings(hasFailedFaceDetection);
			break;
		}
		case 14:
		{
			boolean playing = (Boolean) next;
			int[] activeSteps = {1};
			L2lStepPresenter stepPresenter = (L2lStepPresenter) target;
			// The playing value is unused. At step 1 the title, hint and buttons are re-read from
			// the view model.
			if (stepPresenter.viewModel.isAnyStep(activeSteps)) {
				stepPresenter.refreshTitle();
				stepPresenter.refreshHint();
				stepPresenter.refreshButtons();
			}
			break;
		}
		case 15:
		{
			AudioMode maybeNewMode = (AudioMode) next;
			String.valueOf(maybeNewMode);
			int logLevel = Constants.logLevel;
			switch (maybeNewMode.ordinal()) {
			case 0:
			case 1: {
				// Fades the L2L container out.
				FaceEnrollPresenter faceEnrollPresenter = (FaceEnrollPresenter) target;
				L2LContainerView containerView = faceEnrollPresenter.containerView;
				if (containerView != null) {
					AnimationTracker tracker = faceEnrollPresenter.animationTracker;
					// The tracker is begun before the fade, and the end action receives it. The
					// container is marked GONE at once, so a repeated event skips this branch.
					if (containerView.getVisibility() != View.GONE) {
						tracker.begin("l2l_animation_out");
						containerView.contentView.animate()
						    .alpha(0.0F)
						    .setDuration(L2LContainerView.FADE_DURATION.millis)
						    .withEndAction(new AnimationEndAction(containerView, tracker, 9))
						    .start();
						containerView.setVisibility(View.GONE);
					}
				}
				break;
			}
			case 3: {
				// Shows the L2L container, animated only on the first step.
				FaceEnrollPresenter faceEnrollPresenter = (FaceEnrollPresenter) target;
				if (faceEnrollPresenter.containerView != null) {
					// Outside step 0 the container appears at full alpha with no animation and the
					// overlay hidden, after views are prepared and face detection starts.
					if (!faceEnrollPresenter.viewModel.isAnyStep(0)) {
						faceEnrollPresenter.prepareViews();
						faceEnrollPresenter.faceDetector.start();
						L2LContainerView containerView = faceEnrollPresenter.containerView;
						containerView.contentView.setAlpha(1.0F);
						containerView.overlayView.setAlpha(1.0F);
						containerView.overlayView.setVisibility(View.GONE);
						containerView.setVisibility(View.VISIBLE);
						break;
					}
					L2LContainerView containerView = faceEnrollPresenter.containerView;
					DeferredViewAction onShown = new DeferredViewAction(target, 2);
					AnimationTracker tracker = faceEnrollPresenter.animationTracker;
					// At step 0 the container fades in only if it is not already visible. The
					// overlay starts opaque and fades away after its delay, and each animation
					// gets its own end action with the shared tracker.
					if (containerView.getVisibility() != View.VISIBLE) {
						containerView.setVisibility(View.VISIBLE);
						containerView.contentView.setAlpha(0.0F);
						tracker.begin("l2l_animation_in");
						containerView.contentView.animate()
						    .alpha(1.0F)
						    .setDuration(L2LContainerView.FADE_DURATION.millis)
						    .withEndAction(onShown)
						    .start();
						containerView.overlayView.setVisibility(View.VISIBLE);
						containerView.overlayView.animate()
						    .alpha(0.0F)
						    .setStartDelay(L2LContainerView.OVERLAY_DELAY.millis)
						    .setDuration(L2LContainerView.OVERLAY_DURATION.millis)
						    .withEndAction(new AnimationEndAction(containerView, tracker, 10))
						    .start();
					}
				}
				break;
			}
			}
			break;
		}
		case 16:
		{
			int step = (Integer) next;
			int logLevel = Constants.logLevel;
			switch (step) {
			// Step 0 removes the three observers added for enrollment and stops detection. Step 1
			// clears the pending action, disables the option and restarts detection. Steps 3 and
			// above 7 do nothing.
			case 0: {
				FaceEnrollPresenter faceEnrollPresenter = (FaceEnrollPresenter) target;
				faceEnrollPresenter.resetState();
				AudioSettingsViewModel audioSettingsViewModel = faceEnrollPresenter.viewModel;
				ValueObserver observer = faceEnrollPresenter.stepObserver;
				audioSettingsViewModel.stepData.removeObserver(observer);
				audioSettingsViewModel = faceEnrollPresenter.viewModel;
				observer = faceEnrollPresenter.pendingActionObserver;
				audioSettingsViewModel.pendingActionData.removeObserver(observer);
				audioSettingsViewModel = faceEnrollPresenter.viewModel;
				observer = faceEnrollPresenter.faceDetectObserver;
				audioSettingsViewModel.faceDetectData.removeObserver(observer);
				faceEnrollPresenter.faceDetector.stop();
				break;
			}
			case 1: {
				FaceEnrollPresenter faceEnrollPresenter = (FaceEnrollPresenter) target;
				faceEnrollPresenter.viewModel.setPendingAction(PendingAction.NONE);
				faceEnrollPresenter.viewModel.setOptionEnabled(false);
				faceEnrollPresenter.resetState();
				faceEnrollPresenter.faceDetector.start();
				break;
			}
			case 2: {
				FaceEnrollPresenter faceEnrollPresenter = ((FaceEnrollPresenter) target);
				L2LContainerView l2LContainerView = faceEnrollPresenter.containerView;
				l2LContainerView.setGridVisible(false);
				L2LContainerView.setViewVisible(l2LContainerView.hintView, true);
				L2LContainerView.setViewVisible(l2LContainerView.footerView, false);
				faceEnrollPresenter.stepLogger.logStep(5);
				break;
			}
			case 4: {
				L2LContainerView l2LContainerView = ((FaceEnrollPresenter) target).containerView;
				l2LContainerView.hideStatus();
				l2LContainerView.setCaptionText(R.string.l2l_3rd_caption_no_voice);
				break;
			}
			case 5: {
				L2LContainerView l2LContainerView = ((FaceEnrollPresenter) target).containerView;
				l2LContainerView.hideStatus();
				l2LContainerView.setGridVisible(false);
				break;
			}
			case 6: {
				FaceEnrollPresenter faceEnrollPresenter = ((FaceEnrollPresenter) target);
				faceEnrollPresenter.faceDetector.stop();
				// Stopping detection comes before the move to step 7, so no new face events arrive
				// during the closing animation.
				faceEnrollPresenter.viewModel.setStep(7);
				break;
			}
			case 7: {
				FaceEnrollPresenter faceEnrollPresenter = ((FaceEnrollPresenter) target);
				L2LContainerView l2LContainer = faceEnrollPresenter.containerView;
				l2LContainer.setGridVisible(false);
				L2LContainerView.setViewVisible(l2LContainer.hintView, false);
				L2LContainerView.setViewVisible(l2LContainer.footerView, true);
				// Sequence: the footer shows at full alpha and fades out after LONG_DURATION. The
				// preview then shrinks to 75% and the hint container fades in from 0.
				L2LContainerView.setViewVisible(l2LContainer.footerView, true);
				l2LContainer.footerView.setAlpha(1f);
				l2LContainer.footerView.animate()
				    .alpha(0f)
				    .setStartDelay(L2LContainerView.LONG_DURATION.millis)
				    .setDuration(L2LContainerView.SHORT_DURATION.millis)
				    .withEndAction(new DeferredViewAction(l2LContainer, 0))
				    .start();
				l2LContainer.previewContainer
				    .animate()
				    .setStartDelay(L2LContainerView.LONG_THEN_SHORT_DURATION.millis)
				    .setDuration(L2LContainerView.LONG_THEN_SHORT_DURATION.millis)
				    .scaleX(0.75f)
				    .scaleY(0.75f)
				    .setInterpolator(L2LContainerView.INTERPOLATOR)
				    .start();
				l2LContainer.hintContainer.setAlpha(0f);
				l2LContainer.hintContainer
				    .animate()
				    .setStartDelay(L2LContainerView.LONG_DURATION.millis)
				    .setDuration(L2LContainerView.LONG_THEN_SHORT_DURATION.millis)
				    .alpha(1f)
				    .start();
				faceEnrollPresenter.stepLogger.logStep(6);
				break;
			}
			}
			break;
		}
		case 17:
		{
			FaceDetectInfo faceDetectInfo = (FaceDetectInfo) next;
			// Converts the type to a zero-based code, with both 0 and 1 resolving to code 0; code
			// 0 moves enrollment to step 6.
			int eventType = ProtoEnums.resolveType(faceDetectInfo.type);
			if (eventType == 0) {
				eventType = 1;
			}
			eventType--;
			if (eventType == 0) {
				int logLevel = Constants.logLevel;
				((FaceEnrollPresenter) target).viewModel.setStep(6);
				break;
			}
			FaceEnrollPresenter faceEnrollPresenter = (FaceEnrollPresenter) target;
			// Code 3 at step 1 reports a face (result 1, zero-based) with its line or the default
			// line, or no face (result 2) with the empty line. Other results keep the previous
			// status.
			if (eventType == 3) {
				if (faceEnrollPresenter.viewModel.isAnyStep(1)) {
					int result = ProtoEnums.resolve(faceDetectInfo.result);
					if (result == 0) {
						result = 1;
					}
					result--;
					if (result == 1) {
						faceEnrollPresenter.setPendingStatus(PendingAction.FACE_DETECTED);
						Line line = faceDetectInfo.line;
						faceEnrollPresenter.faceLine = line == null ? Line.DEFAULT_INSTANCE : line;
					} else if (result == 2) {
						faceEnrollPresenter.setPendingStatus(PendingAction.NO_FACE);
						faceEnrollPresenter.faceLine = FaceEnrollPresenter.EMPTY_LINE;
					}
				}
			} else if (faceEnrollPresenter.viewModel.isAnyStep(2)) {
				int failureType = ProtoEnums.resolveType(faceDetectInfo.type);
				if (failureType == 0) {
					failureType = 1;
				}
				// At step 2, other codes record a failure reason only when the raw result equals 2
				// or 3. The result is not shifted here, so a reason stays set until a later match
				// replaces it.
				switch (failureType - 1) {
				case 1:
					if (ProtoEnums.resolve(faceDetectInfo.result) == 3) {
						faceEnrollPresenter.failureReason = PendingAction.ENROLLMENT_NOT_ENOUGH_SPEECH;
					}
					break;
				case 2:
					if (ProtoEnums.resolve(faceDetectInfo.result) == 2) {
						faceEnrollPresenter.failureReason = PendingAction.ENROLLMENT_TOO_NOISY;
					}
					break;
				case 4:
					if (ProtoEnums.resolve(faceDetectInfo.result) == 3) {
						faceEnrollPresenter.failureReason = PendingAction.FACE_TOO_SMALL;
					}
					break;
				case 5:
					if (ProtoEnums.resolve(faceDetectInfo.result) == 3) {
						faceEnrollPresenter.failureReason = PendingAction.FACE_PARTIALLY_HIDDEN;
					}
					break;
				case 6:
					if (ProtoEnums.resolve(faceDetectInfo.result) == 3) {
						faceEnrollPresenter.failureReason = PendingAction.FACE_EXTREME_POSITION;
					}
					break;
				}
			}
			break;
		}
		case 18:
		{
			AudioMode mode = (AudioMode) next;
			AudioMode[] l2lModes = {AudioMode.LOOKING_TO_LISTEN};
			ModeSwitcherController controller = (ModeSwitcherController) target;
			if (controller.viewModel.isAnyMode(l2lModes)) {
				ModeSwitcherLayout modeSwitcherLayout = controller.modeSwitcherLayout;
				// The shown flag flips as soon as the fade starts, so a repeated LOOKING_TO_LISTEN
				// event does not restart it.
				if (modeSwitcherLayout.shown) {
					modeSwitcherLayout.animate()
					    .alpha(0.0F)
					    .setDuration(250L)
					    .withEndAction(new DeferredViewAction(modeSwitcherLayout, 3))
					    .start();
					modeSwitcherLayout.shown = false;
				}
			} else {
				ModeSwitcherLayout modeSwitcherLayout = controller.modeSwitcherLayout;
				if (!modeSwitcherLayout.shown) {
					// Visibility is set first, because the layout may have been left hidden by the
					// fade-out's end action. The mode is passed to the controller whenever it is
					// not LOOKING_TO_LISTEN.
					modeSwitcherLayout.setVisibility(View.VISIBLE);
					modeSwitcherLayout.animate().alpha(1.0F).setDuration(250L).start();
					modeSwitcherLayout.shown = true;
				}
				controller.updateMode(mode);
			}
			break;
		}
		case 19:
		{
			AudioMode audioMode = (AudioMode) next;
			((StopStatePresenter) target).refresh();
			break;
		}
		default:
			StopState stopState = (StopState) next;
			((StopStatePresenter) target).onStopState(stopState);
			break;
		}
	}
}
