/*
 * Routes observed values to the L2L screen, with the kind fixed at construction choosing how
 * onValue reads its argument. Kind 0 checks whether a face result lies strictly inside the grid's
 * face box and, when that changes, toggles the grid, the view model flag and a status update. Kind
 * 1 fills three volume bars from a spectrum frame. Any other kind maps an enrollment state to the
 * container's label and grid visibility. Each branch casts value to its own type, so a consumer
 * must receive only values for its kind.
 */
package unnamed;

import com.google.android.accessibility.soundamplifier.ui.l2l.L2LContainerView;
import com.google.android.accessibility.soundamplifier.ui.l2l.L2LController;
import com.google.android.accessibility.soundamplifier.ui.l2l.L2LVolumeView;

import java.util.List;

public final class L2LStateConsumer implements ValueCallback
{
    final L2LController controller;
    private final int kind;

    @Override
    public final void onValue(Object value)
    {
        switch (kind)
        {
            case 0:
                final FaceResult faceResult = (FaceResult)value;
                // The face check runs only when the view model's microphone type is 1; otherwise
                // face results are dropped.
                if (controller.viewModel.isMicrophoneTypeIn(1))
                {
                    FaceResult gridFace = controller.containerView.gridLineView.faceBox;
                    // All four comparisons are strict, so a face touching any edge of the grid box
                    // counts as outside.
                    final boolean best = (gridFace.left < faceResult.left)
                                         && (gridFace.top < faceResult.top)
                                         && (gridFace.right > faceResult.right)
                                         && (gridFace.bottom > faceResult.bottom);
                    // The stored flag is compared first, so the grid, flag and status change only
                    // when inside/outside flips, not on every frame. The flag's value must be a
                    // non-null Boolean.
                    if (!((Boolean)controller.viewModel.featureFlag.getValue()).equals(best))
                    {
                        if (best)
                        {
                            this.controller.containerView.setGridVisible(false);
                            this.controller.viewModel.setFeatureFlag(true);
                            this.controller.statusUpdater.update(3);
                        }
                        else
                        {
                            this.controller.containerView.setGridVisible(true);
                            this.controller.viewModel.setFeatureFlag(false);
                            this.controller.statusUpdater.update(4);
                        }
                    }
                }
                return;

            case 1:
                final SpectrumFrame frame = (SpectrumFrame)value;
                final L2LVolumeView volumeView = controller.containerView.volumeView;
                List bars = frame.bars;
                // A frame with no bar list clears all three bars to zero, while an empty list
                // leaves the last heights on screen.
                if (bars == null)
                {
                    volumeView.leftBarHeight = 0.0f;
                    volumeView.centerBarHeight = 0.0f;
                    volumeView.rightBarHeight = 0.0f;
                    volumeView.invalidate();
                }
                else if (!bars.isEmpty())
                {
                    int barCount = bars.size();
                    // idx is the floor of a third of the bar count; for example, 10 bars give 3.33
                    // and idx 3, and fewer than three bars give idx 0. averageBarHeight gets that
                    // idx with positions 0, 1 and 2 for left, center and right.
                    float dimension = (float)barCount / 3.0f;
                    int idx = (int)Math.floor(dimension);
                    volumeView.leftBarHeight = volumeView.averageBarHeight(bars, idx, 0);
                    volumeView.centerBarHeight = volumeView.averageBarHeight(bars, idx, 1);
                    volumeView.rightBarHeight = volumeView.averageBarHeight(bars, idx, 2);
                    volumeView.invalidate();
                }
                return;

            default:
                final EnrollmentState state = (EnrollmentState)value;
                // States are matched by ordinal, so reordering the enum constants changes which
                // branch each state takes. Ordinal 0 and any ordinal above 7 change nothing.
                switch (state.ordinal())
                {
                    case 1:
                        this.controller.containerView.reset();
                        break;

                    case 2:
                        // The seamless background is applied only when the microphone type is 1.
                        if (this.controller.viewModel.isMicrophoneTypeIn(1))
                        {
                            this.controller.containerView.backgroundView.setBackground(
                                    DrawableUtil.getDrawable(this.controller.containerView.getContext(), R.drawable.on_light_seamless_background));
                        }
                        break;

                    case 3:
                        L2LContainerView containerView3 = this.controller.containerView;
                        // Each of these states shows or hides the grid lines, resets the
                        // container, then sets its message. The grid stays visible for
                        // out-of-bound and recording, and is hidden for no face, multiple faces
                        // and too close.
                        L2LContainerView.setVisibleOrHidden(containerView3.gridLineView, true);
                        containerView3.reset();
                        containerView3.setLabel(R.string.enrollment_out_of_bound);
                        break;

                    case 4:
                        L2LContainerView containerView2 = this.controller.containerView;
                        L2LContainerView.setVisibleOrHidden(containerView2.gridLineView, false);
                        containerView2.reset();
                        containerView2.setLabel(R.string.enrollment_no_face_found);
                        break;

                    case 5:
                        L2LContainerView containerView5 = this.controller.containerView;
                        L2LContainerView.setVisibleOrHidden(containerView5.gridLineView, true);
                        containerView5.reset();
                        containerView5.setLabel(R.string.recording_audio);
                        break;

                    case 6:
                        L2LContainerView containerView4 = this.controller.containerView;
                        L2LContainerView.setVisibleOrHidden(containerView4.gridLineView, false);
                        containerView4.reset();
                        containerView4.setLabel(R.string.enrollment_multiple_faces);
                        break;

                    case 7:
                        L2LContainerView containerView = this.controller.containerView;
                        L2LContainerView.setVisibleOrHidden(containerView.gridLineView, false);
                        containerView.reset();
                        containerView.setLabel(R.string.enrollment_too_close);
                        break;

                    default:
                }
                return;
        }
    }

    public L2LStateConsumer(L2LController controller, int kind)
    {
        this.kind = kind;
        this.controller = controller;
    }
}
