/*
 * Implements ValueCallback by switching on kind, which is fixed at construction, to one of 21
 * branches. Each branch casts target to a specific activity, controller, presenter or value sink,
 * and casts value to the type that branch expects. Most branches pass the value to a single
 * method. Others first check the target's readiness or state, then rebuild views, start view
 * animations or launch a dialog activity. A target or value of the wrong type for its kind throws
 * ClassCastException at the cast. Any kind without its own case falls through to the playback-mode
 * branch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity;
import com.google.android.accessibility.soundamplifier.ui.audiovisualizationview.SpectrumContainerView;
import com.google.android.accessibility.soundamplifier.ui.audiovisualizationview.VisualizationController;
import com.google.android.accessibility.soundamplifier.ui.common.CoordinatePollingController;
import com.google.android.accessibility.soundamplifier.ui.common.EnrollHintStatePollingController;
import com.google.android.accessibility.soundamplifier.ui.dialog.RemoveEnrollVoiceDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.drawer.SoundEffectLayoutController;
import com.google.android.accessibility.soundamplifier.ui.l2l.L2LCameraController;
import com.google.android.accessibility.soundamplifier.ui.l2l.L2LContainerView;
import com.google.android.accessibility.soundamplifier.ui.l2l.L2LController;
import com.google.android.accessibility.soundamplifier.ui.modeswitcher.ModeSwitcher;
import com.google.android.accessibility.soundamplifier.ui.modeswitcher.ModeSwitcherLayout;
import com.google.android.accessibility.soundamplifier.ui.toolbar.ToolbarController;

// Routes an observed value to the handler of the target selected by kind.
public final class CallbackDispatcher implements ValueCallback {
    /**
     * Selects the branch in onChanged and never changes after construction.
     */
    private final int kind;
    public final Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        switch (kind) {
            // Settings-activity actions: 5 calls handleAction(1) on its view model, 8 opens
            // RemoveEnrollVoiceDialogActivity, and any other code is ignored.
            case 0:
                Object activityTarget = this.target;
                int action = ((Integer) value).intValue();
                if (action == 5) {
                    SoundAmplifierSettingActivity settingActivity = (SoundAmplifierSettingActivity) activityTarget;
                    settingActivity.viewModel.handleAction(1);
                    return;
                }
                if (action != 8) {
                    return;
                }
                // The target is cast both to the settings activity and to Context, so it must be
                // an activity; the dialog gets a FeedbackResultReceiver bound to it under the
                // REQ_COMMON_RECEIVER extra.
                SoundAmplifierSettingActivity dialogOwner = (SoundAmplifierSettingActivity) activityTarget;
                FeedbackResultReceiver feedbackResultReceiver = new FeedbackResultReceiver(dialogOwner);
                Context context = (Context) activityTarget;
                Intent intent = new Intent(context, RemoveEnrollVoiceDialogActivity.class);
                intent.addFlags(1350696960);
                intent.putExtra("REQ_COMMON_RECEIVER", feedbackResultReceiver);
                context.startActivity(intent);
                return;
            // Passes the value through unchanged to a ValueSink.
            case 1:
                ((ValueSink) this.target).setValue(value);
                return;
            case 2:
                VisualizationController visualizationController = (VisualizationController) this.target;
                AmplifierMode amplifierMode = (AmplifierMode) value;
                visualizationController.applyMode(amplifierMode);
                return;
            // Nothing happens until the controller is ready. The mode is then read from the view
            // model rather than taken from the value, and only the boolean goes to
            // startVisualization.
            case 3:
                VisualizationController refreshController = (VisualizationController) this.target;
                boolean startVisualizing = ((Boolean) value).booleanValue();
                if (!refreshController.isReady()) {
                    return;
                }
                refreshController.updateForMode((AmplifierMode) refreshController.viewModel.amplifierMode.getValue());
                refreshController.spectrumView.startVisualization(startVisualizing);
                return;
            // Same refresh as kind 3, but the boolean is ignored and the visualization is neither
            // started nor stopped.
            case 4:
                VisualizationController updateController = (VisualizationController) this.target;
                boolean changed = ((Boolean) value).booleanValue();
                if (!updateController.isReady()) {
                    return;
                }
                updateController.updateForMode((AmplifierMode) updateController.viewModel.amplifierMode.getValue());
                return;
            // Frames are dropped while the spectrum view is inactive, and also when the frame's
            // style equals the view's current style.
            case 5:
                VisualizationController spectrumController = (VisualizationController) this.target;
                SpectrumFrame spectrumFrame = (SpectrumFrame) value;
                SpectrumContainerView spectrumContainerView = spectrumController.spectrumView;
                if (spectrumContainerView.isActive()) {
                    int styleCode = spectrumFrame.styleCode;
                    // A zero result from stateOf is treated as 1 before the comparison.
                    int frameStyle = EnumHelper.stateOf(styleCode);
                    if (frameStyle == 0) {
                        frameStyle = 1;
                    }
                    if (frameStyle != spectrumContainerView.style) {
                        // At most 50 levels per list are copied; for example 30 secondary and 80
                        // primary values copy 30 and 50, and any slots not written keep their
                        // earlier values.
                        int secondaryCount = Math.min(spectrumFrame.secondaryLevels.size(), 50);
                        for (int i = 0; i < secondaryCount; i++) {
                            float level = spectrumFrame.secondaryLevels.getFloat(i);
                            spectrumContainerView.secondaryLevels[i] = level;
                        }
                        int primaryCount = Math.min(spectrumFrame.primaryLevels.size(), 50);
                        for (int i = 0; i < primaryCount; i++) {
                            float level = spectrumFrame.primaryLevels.getFloat(i);
                            spectrumContainerView.primaryLevels[i] = level;
                        }
                        // pushLevels runs only when the view's animation is disabled and at least
                        // one level was copied; otherwise only the arrays change.
                        boolean hasLevels = secondaryCount > 0 || primaryCount > 0;
                        if (!spectrumContainerView.animationEnabled && hasLevels) {
                            spectrumContainerView.pushLevels();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            // Polling states 0 and 6 clear and then stop the coordinate poller, state 1 starts it,
            // and all others leave it as it is.
            case 6:
                Object pollingTarget = this.target;
                int pollingState = ((Integer) value).intValue();
                if (pollingState == 0 || pollingState == 6) {
                    CoordinatePollingController coordinatePollingController = (CoordinatePollingController) pollingTarget;
                    coordinatePollingController.clear();
                    coordinatePollingController.stop();
                    return;
                } else {
                    if (pollingState != 1) {
                        return;
                    }
                    ((CoordinatePollingController) pollingTarget).start();
                    return;
                }
            // Kinds 7, 8 and 9 each pass the value unchanged to one method of the target.
            case 7:
                EnrollHintStatePollingController enrollHintStatePollingController = (EnrollHintStatePollingController) this.target;
                int hintState = ((Integer) value).intValue();
                enrollHintStatePollingController.onStateChanged(hintState);
                return;
            case 8:
                ListenControlsPresenter modePresenter = (ListenControlsPresenter) this.target;
                AmplifierMode presentedMode = (AmplifierMode) value;
                modePresenter.updateForState(presentedMode);
                return;
            case 9:
                ListenControlsPresenter listenStatePresenter = (ListenControlsPresenter) this.target;
                int listenState = ((Integer) value).intValue();
                listenStatePresenter.updateForListenState(listenState);
                return;
            // Readiness matters only while the presenter's controller is in state 1; true shows
            // the ready state and false the waiting state.
            case 10:
                ListenControlsPresenter readinessPresenter = (ListenControlsPresenter) this.target;
                boolean ready = ((Boolean) value).booleanValue();
                if (!readinessPresenter.controller.isInState(1)) {
                    return;
                }
                if (ready) {
                    readinessPresenter.showReadyState();
                    return;
                } else {
                    readinessPresenter.showWaitingState();
                    return;
                }
            // Uses the same state-1 gate as kind 10; enrollment ordinal 1 shows the waiting state,
            // 2 shows the ready state, and every other ordinal changes nothing.
            case 11:
                ListenControlsPresenter enrollmentPresenter = (ListenControlsPresenter) this.target;
                EnrollmentState enrollmentState = (EnrollmentState) value;
                if (!enrollmentPresenter.controller.isInState(1)) {
                    return;
                }
                EnrollmentState defaultEnrollmentState = EnrollmentState.NONE;
                AmplifierMode defaultMode = AmplifierMode.DEFAULT_OFF;
                switch (enrollmentState.ordinal()) {
                    case 1:
                        enrollmentPresenter.showWaitingState();
                        return;
                    case 2:
                        enrollmentPresenter.showReadyState();
                        return;
                    default:
                        return;
                }
            // Passes the boolean straight to setEnabledState.
            case 12:
                SoundEffectLayoutController effectToggleController = (SoundEffectLayoutController) this.target;
                boolean effectEnabled = ((Boolean) value).booleanValue();
                effectToggleController.setEnabledState(effectEnabled);
                return;
            // Ordinal 0 applies one visibility set and drops the broadcast receiver. Ordinals 1 to
            // 3 each apply their own set, refresh and make sure the receiver is registered. Any
            // other ordinal does nothing.
            case 13:
                SoundEffectLayoutController soundEffectLayoutController = (SoundEffectLayoutController) this.target;
                AmplifierMode effectMode = (AmplifierMode) value;
                switch (effectMode.ordinal()) {
                    case 0:
                        soundEffectLayoutController.setVisibilities(0, 8, 8, 8, 8);
                        // The flag guards and is cleared after unregistering, because Android
                        // rejects unregistering a receiver that is not registered.
                        if (soundEffectLayoutController.receiverRegistered) {
                            soundEffectLayoutController.context.unregisterReceiver(soundEffectLayoutController.receiver);
                            soundEffectLayoutController.receiverRegistered = false;
                            return;
                        }
                        return;
                    case 1:
                        soundEffectLayoutController.setVisibilities(8, 0, 8, 0, 0);
                        soundEffectLayoutController.refresh();
                        soundEffectLayoutController.registerReceiverIfNeeded();
                        return;
                    case 2:
                        soundEffectLayoutController.setVisibilities(8, 8, 8, 8, 0);
                        soundEffectLayoutController.refresh();
                        soundEffectLayoutController.registerReceiverIfNeeded();
                        return;
                    case 3:
                        soundEffectLayoutController.setVisibilities(8, 8, 0, 0, 0);
                        soundEffectLayoutController.refresh();
                        soundEffectLayoutController.registerReceiverIfNeeded();
                        return;
                    default:
                        return;
                }
            // The value is ignored; while the view model is in state 1 each change restarts the
            // camera in the order stop, prepare, start.
            case 14:
                L2LCameraController l2LCameraController = (L2LCameraController) this.target;
                if (l2LCameraController.viewModel.isInState(1)) {
                    l2LCameraController.stop();
                    l2LCameraController.prepare();
                    l2LCameraController.start();
                    return;
                }
                return;
            case 15:
                L2LController modeL2LController = (L2LController) this.target;
                AmplifierMode l2lMode = (AmplifierMode) value;
                EnrollmentState noneState = EnrollmentState.NONE;
                AmplifierMode offMode = AmplifierMode.DEFAULT_OFF;
                // Ordinals 0 and 1 hide the container and ordinal 3 shows or restores it; ordinal
                // 2 and any other do nothing.
                switch (l2lMode.ordinal()) {
                    case 0:
                    case 1:
                        L2LContainerView hidingView = modeL2LController.containerView;
                        // When the container is null or already GONE (visibility 8), nothing
                        // happens and the listener is not told of any animation.
                        if (hidingView != null) {
                            CameraAnimationListener outListener = modeL2LController.animationListener;
                            boolean visible = hidingView.getVisibility() != 8;
                            if (!visible) {
                                return;
                            }
                            // The listener is told the out animation started. The overlay then
                            // fades to alpha 0 with an AnimationEndAction holding the same
                            // listener, and the container is marked GONE straight away.
                            outListener.onAnimationStarted("l2l_animation_out");
                            hidingView.overlayContainer.animate().alpha(0.0f).setDuration(L2LContainerView.fadeDuration.millis).withEndAction(new AnimationEndAction(hidingView, outListener, 5, (byte[]) null)).start();
                            hidingView.setVisibility(8);
                            return;
                        }
                        return;
                    case 3:
                        if (modeL2LController.containerView != null) {
                            // Outside view-model state 0 the container is restored at once without
                            // animation: overlay reset, camera started, overlay opaque, status
                            // view gone and container visible.
                            if (!modeL2LController.viewModel.isInState(0)) {
                                modeL2LController.resetOverlay();
                                modeL2LController.cameraController.start();
                                L2LContainerView restoredView = modeL2LController.containerView;
                                restoredView.overlayContainer.setAlpha(1.0f);
                                restoredView.statusView.setAlpha(1.0f);
                                restoredView.statusView.setVisibility(8);
                                restoredView.setVisibility(0);
                                return;
                            }
                            // In state 0 the fade-in runs only if the container is not already
                            // VISIBLE (visibility 0).
                            L2LContainerView showingView = modeL2LController.containerView;
                            DelayedAction showAction = new DelayedAction(modeL2LController, 17, null);
                            CameraAnimationListener inListener = modeL2LController.animationListener;
                            boolean hidden = showingView.getVisibility() != 0;
                            if (!hidden) {
                                return;
                            }
                            // The overlay is made transparent before the container is shown, so
                            // the fade starts from nothing. The status view appears, then after
                            // the fadeOutDuration delay fades out over mediumDuration with its own
                            // end action.
                            showingView.setVisibility(0);
                            showingView.overlayContainer.setAlpha(0.0f);
                            inListener.onAnimationStarted("l2l_animation_in");
                            showingView.overlayContainer.animate().alpha(1.0f).setDuration(L2LContainerView.fadeDuration.millis).withEndAction(showAction).start();
                            showingView.statusView.setVisibility(0);
                            showingView.statusView.animate().alpha(0.0f).setStartDelay(L2LContainerView.fadeOutDuration.millis).setDuration(L2LContainerView.mediumDuration.millis).withEndAction(new AnimationEndAction(showingView, inListener, 6, (byte[]) null)).start();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 16:
                L2LController interactionController = (L2LController) this.target;
                int interaction = ((Integer) value).intValue();
                // Interaction codes: 0 tears the session down, 1 restarts it, 2 and 7 switch
                // between indicator and hint, 4 and 5 hide the status, 6 stops the camera and
                // moves to state 7, and 3 does nothing.
                switch (interaction) {
                    case 0:
                        interactionController.resetSession();
                        // Removing the three observers stops later detection, hint and state
                        // updates from reaching this controller.
                        interactionController.viewModel.detectionData.removeObserver(interactionController.detectionObserver);
                        interactionController.viewModel.hintData.removeObserver(interactionController.hintObserver);
                        interactionController.viewModel.stateData.removeObserver(interactionController.stateObserver);
                        interactionController.cameraController.stop();
                        return;
                    case 1:
                        // Enrollment goes back to NONE and the active flag is cleared before the
                        // session reset and camera start.
                        interactionController.viewModel.setEnrollmentState(EnrollmentState.NONE);
                        interactionController.viewModel.setActive(false);
                        interactionController.resetSession();
                        interactionController.cameraController.start();
                        return;
                    case 2:
                        L2LContainerView indicatorContainer = interactionController.containerView;
                        indicatorContainer.setGridVisible(false);
                        L2LContainerView.setVisibleOrHidden(indicatorContainer.indicatorView, true);
                        L2LContainerView.setVisibleOrHidden(indicatorContainer.hintView, false);
                        interactionController.eventReporter.report(5);
                        return;
                    case 3:
                        return;
                    case 4:
                        L2LContainerView labelContainer = interactionController.containerView;
                        labelContainer.hideStatus();
                        labelContainer.setLabel(2131886492);
                        return;
                    case 5:
                        L2LContainerView statusContainer = interactionController.containerView;
                        statusContainer.hideStatus();
                        statusContainer.setGridVisible(false);
                        return;
                    case 6:
                        interactionController.cameraController.stop();
                        interactionController.viewModel.setState(7);
                        return;
                    case 7:
                        L2LContainerView hintContainer = interactionController.containerView;
                        hintContainer.setGridVisible(false);
                        L2LContainerView.setVisibleOrHidden(hintContainer.indicatorView, false);
                        L2LContainerView.setVisibleOrHidden(hintContainer.hintView, true);
                        L2LContainerView.setVisibleOrHidden(hintContainer.hintView, true);
                        hintContainer.hintView.setAlpha(1.0f);
                        // The hint shows at full alpha, then fades out after longDuration over
                        // shortDuration. The preview shrinks to 75% after finalScaleDuration, and
                        // the controls fade in from transparent after longDuration.
                        hintContainer.hintView.animate().alpha(0.0f).setStartDelay(L2LContainerView.longDuration.millis).setDuration(L2LContainerView.shortDuration.millis).withEndAction(new DelayedAction(hintContainer, 16, null)).start();
                        hintContainer.previewContainer.animate().setStartDelay(L2LContainerView.finalScaleDuration.millis).setDuration(L2LContainerView.finalScaleDuration.millis).scaleX(0.75f).scaleY(0.75f).setInterpolator(L2LContainerView.interpolator).start();
                        hintContainer.controlsContainer.setAlpha(0.0f);
                        hintContainer.controlsContainer.animate().setStartDelay(L2LContainerView.longDuration.millis).setDuration(L2LContainerView.finalScaleDuration.millis).alpha(1.0f).start();
                        interactionController.eventReporter.report(6);
                        return;
                    default:
                        return;
                }
            case 17:
                L2LController sessionController = (L2LController) this.target;
                SessionSettings sessionSettings = (SessionSettings) value;
                // sessionId maps to a type, with 0 becoming 1, and the type minus one picks the
                // handling. Index 0 moves the view model to state 6, index 3 handles face status,
                // and every other index is checked as a possible enrollment error.
                int eventType = EnumHelper.typeOf(sessionSettings.sessionId);
                if (eventType == 0) {
                    eventType = 1;
                }
                int eventIndex = eventType - 1;
                if (eventIndex == 0) {
                    sessionController.viewModel.setState(6);
                    return;
                }
                if (eventIndex == 3) {
                    // Face status applies only in state 1. After mapping 0 to 1, status 2 means a
                    // face was detected and 3 means no face. A null policy falls back to
                    // FaceResult.defaultInstance, so faceResult is not null after a detection.
                    if (sessionController.viewModel.isInState(1)) {
                        int faceStatus = EnumHelper.stateOf(sessionSettings.sessionState);
                        switch ((faceStatus != 0 ? faceStatus : 1) - 1) {
                            case 1:
                                sessionController.updateEnrollmentState(EnrollmentState.FACE_DETECTED);
                                FaceResult faceResult = sessionSettings.policy;
                                sessionController.faceResult = faceResult == null ? FaceResult.defaultInstance : faceResult;
                                return;
                            case 2:
                                sessionController.updateEnrollmentState(EnrollmentState.NO_FACE);
                                sessionController.faceResult = L2LController.noFaceResult;
                                return;
                            default:
                                return;
                        }
                    }
                    return;
                }
                // Errors are recorded only in state 2. errorType repeats the eventType
                // computation, so errorType - 1 equals eventIndex, and indexes 0 and 3 have
                // already returned above. Example: session type 3 gives index 2, and a
                // sessionState mapping to 2 records ENROLLMENT_TOO_NOISY.
                if (sessionController.viewModel.isInState(2)) {
                    int errorType = EnumHelper.typeOf(sessionSettings.sessionId);
                    if (errorType == 0) {
                        errorType = 1;
                    }
                    switch (errorType - 1) {
                        case 1:
                            int speechState = EnumHelper.stateOf(sessionSettings.sessionState);
                            // Each error is set only for its exact state value. Nothing in this
                            // branch clears pendingError, so an earlier error stays when a later
                            // frame matches none.
                            if (speechState != 0 && speechState == 3) {
                                sessionController.pendingError = EnrollmentState.ENROLLMENT_NOT_ENOUGH_SPEECH;
                            }
                            return;
                        case 2:
                            int noiseState = EnumHelper.stateOf(sessionSettings.sessionState);
                            if (noiseState != 0 && noiseState == 2) {
                                sessionController.pendingError = EnrollmentState.ENROLLMENT_TOO_NOISY;
                            }
                            return;
                        case 4:
                            int sizeState = EnumHelper.stateOf(sessionSettings.sessionState);
                            if (sizeState != 0 && sizeState == 3) {
                                sessionController.pendingError = EnrollmentState.FACE_TOO_SMALL;
                            }
                            return;
                        case 5:
                            int hiddenState = EnumHelper.stateOf(sessionSettings.sessionState);
                            if (hiddenState != 0 && hiddenState == 3) {
                                sessionController.pendingError = EnrollmentState.FACE_PARTIALLY_HIDDEN;
                            }
                            return;
                        case 6:
                            int positionState = EnumHelper.stateOf(sessionSettings.sessionState);
                            if (positionState != 0 && positionState == 3) {
                                sessionController.pendingError = EnrollmentState.FACE_EXTREME_POSITION;
                            }
                            return;
                        default:
                            return;
                    }
                }
                return;
            case 18:
                ModeSwitcher modeSwitcher = (ModeSwitcher) this.target;
                AmplifierMode switcherMode = (AmplifierMode) value;
                // While LOOKING_TO_LISTEN is active, the switcher fades out over 250 ms if it is
                // shown and selectMode is skipped. shown is cleared at once, so repeated calls
                // don't restart the fade.
                if (modeSwitcher.viewModel.isModeActive(AmplifierMode.LOOKING_TO_LISTEN)) {
                    ModeSwitcherLayout hiddenLayout = modeSwitcher.layout;
                    if (hiddenLayout.shown) {
                        hiddenLayout.animate().alpha(0.0f).setDuration(250L).withEndAction(new DelayedAction(hiddenLayout, 18, null)).start();
                        hiddenLayout.shown = false;
                        return;
                    }
                    return;
                }
                // Otherwise the layout is made visible and faded in only if it was hidden, and the
                // mode is selected on every call.
                ModeSwitcherLayout shownLayout = modeSwitcher.layout;
                if (!shownLayout.shown) {
                    shownLayout.setVisibility(0);
                    shownLayout.animate().alpha(1.0f).setDuration(250L).start();
                    shownLayout.shown = true;
                }
                modeSwitcher.selectMode(switcherMode);
                return;
            case 19:
                ToolbarController toolbarController = (ToolbarController) this.target;
                AmplifierMode toolbarMode = (AmplifierMode) value;
                // Any mode change just refreshes the toolbar; the mode itself is not passed on.
                toolbarController.refresh();
                return;
            // Every kind not matched above lands here and must pair a ToolbarController target
            // with a PlaybackMode value.
            default:
                ToolbarController playbackToolbar = (ToolbarController) this.target;
                PlaybackMode playbackMode = (PlaybackMode) value;
                playbackToolbar.setPlaybackMode(playbackMode);
                return;
        }
    }
}
