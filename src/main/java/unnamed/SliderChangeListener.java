/*
 * Writes the user's slider moves back into the audio settings. The slider's Integer tag selects
 * the field, and the value, in percent, is scaled by 0.01 into a fraction. An audiogram edit
 * copies the owner's state and the chosen point, sets the field and its presence bit, and puts the
 * point back at its index. The result goes both into the owner's state field and to setAudiogram.
 * The noise-reduction tag instead builds fresh gain settings and saves them on the view model.
 */
package unnamed;

import com.google.android.material.slider.Slider;

final class SliderChangeListener implements Slider.OnChangeListener {
    final AudioSettingsView owner;

    public SliderChangeListener(AudioSettingsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChange(Slider sliderObj, float value, boolean fromUser) {
        Slider slider = sliderObj;
        // The setValue calls in refreshControls and updateLabels arrive with fromUser false and
        // are dropped here, so repainting never writes back.
        if (!fromUser) {
            return;
        }
        // Tags: 0 is noise-reduction gain, 1 is point 0 loudness, 2 is point 0 tuning, 3 is point 1
        // loudness, 4 is point 1 tuning. A missing or non-Integer tag fails here.
        int intValue = ((Integer) slider.getTag()).intValue();
        eva messagebuilder;
        eva pointBuilder;
        if (intValue != 0) {
            if (intValue == 1) {
                AudioSettingsView view = this.owner;
                // The edit starts from view.state, not from the view model, which is why that
                // field is replaced after every edit.
                messagebuilder = (eva) view.state.a(5, null);
                messagebuilder.p(view.state);
                evf oldPoint = (AudiogramPoint) view.state.points.get(0);
                pointBuilder = (eva) oldPoint.a(5, null);
                pointBuilder.p(oldPoint);
                if (!pointBuilder.b.F()) {
                    pointBuilder.n();
                }
                AudiogramPoint newPoint = (AudiogramPoint) pointBuilder.b;
                AudiogramPoint defaultInstance = AudiogramPoint.DEFAULT_INSTANCE;
                int bitField = newPoint.bitField;
                // Bit 1 marks loudness as present. Tuning uses bit 2.
                newPoint.bitField = bitField | 1;
                // For example, a slider at 46 stores a loudness of 0.46.
                newPoint.loudness = value * 0.01f;
                // The edited point replaces the one at the same index, keeping the list order:
                // index 0 is the left ear, 1 the right.
                ((Audiogram.Builder) messagebuilder).am(0, pointBuilder);
                Audiogram newState = (Audiogram) messagebuilder.k();
                // Replaced before setAudiogram, so a further move starts from this point's new
                // value.
                view.state = newState;
                view.viewModel.setAudiogram(newState);
                return;
            }
            if (intValue == 2) {
                AudioSettingsView view = this.owner;
                messagebuilder = (eva) view.state.a(5, null);
                messagebuilder.p(view.state);
                evf oldPoint = (AudiogramPoint) view.state.points.get(0);
                pointBuilder = (eva) oldPoint.a(5, null);
                pointBuilder.p(oldPoint);
                if (!pointBuilder.b.F()) {
                    pointBuilder.n();
                }
                AudiogramPoint newPoint = (AudiogramPoint) pointBuilder.b;
                AudiogramPoint defaultInstance = AudiogramPoint.DEFAULT_INSTANCE;
                int bitField = newPoint.bitField;
                newPoint.bitField = bitField | 2;
                // For example, a slider at 30 stores a tuning of 0.30.
                newPoint.tuning = value * 0.01f;
                ((Audiogram.Builder) messagebuilder).am(0, pointBuilder);
                Audiogram newState = (Audiogram) messagebuilder.k();
                view.state = newState;
                view.viewModel.setAudiogram(newState);
                return;
            }
            // Tags 3 and 4 repeat the same steps on point 1, the right ear.
            if (intValue == 3) {
                AudioSettingsView view = this.owner;
                messagebuilder = (eva) view.state.a(5, null);
                messagebuilder.p(view.state);
                evf oldPoint = (AudiogramPoint) view.state.points.get(1);
                pointBuilder = (eva) oldPoint.a(5, null);
                pointBuilder.p(oldPoint);
                if (!pointBuilder.b.F()) {
                    pointBuilder.n();
                }
                AudiogramPoint newPoint = (AudiogramPoint) pointBuilder.b;
                AudiogramPoint defaultInstance = AudiogramPoint.DEFAULT_INSTANCE;
                int bitField = newPoint.bitField;
                newPoint.bitField = bitField | 1;
                newPoint.loudness = value * 0.01f;
                ((Audiogram.Builder) messagebuilder).am(1, pointBuilder);
                Audiogram newState = (Audiogram) messagebuilder.k();
                view.state = newState;
                view.viewModel.setAudiogram(newState);
                return;
            }
            // Any Integer tag outside 0 to 4 ends in an AssertionError.
            if (intValue != 4) {
                throw new AssertionError("should never be called");
            }
            AudioSettingsView view = this.owner;
            messagebuilder = (eva) view.state.a(5, null);
            messagebuilder.p(view.state);
            evf oldPoint = (AudiogramPoint) view.state.points.get(1);
            pointBuilder = (eva) oldPoint.a(5, null);
            pointBuilder.p(oldPoint);
            if (!pointBuilder.b.F()) {
                pointBuilder.n();
            }
            AudiogramPoint newPoint = (AudiogramPoint) pointBuilder.b;
            AudiogramPoint defaultInstance = AudiogramPoint.DEFAULT_INSTANCE;
            int bitField = newPoint.bitField;
            newPoint.bitField = bitField | 2;
            newPoint.tuning = value * 0.01f;
            ((Audiogram.Builder) messagebuilder).am(1, pointBuilder);
            Audiogram newState = (Audiogram) messagebuilder.k();
            view.state = newState;
            view.viewModel.setAudiogram(newState);
            return;
        }

        AudioSettingsView view = this.owner;
        // Starts from GainSettings.DEFAULT_INSTANCE, not from viewModel.noiseReduction, so only
        // the gain and its bit come from this edit. state is left alone because the audiogram does
        // not change.
        messagebuilder = GainSettings.DEFAULT_INSTANCE.n();
        if (!messagebuilder.b.F()) {
            messagebuilder.n();
        }
        GainSettings newSettings = (GainSettings) messagebuilder.b;
        int bitField = newSettings.bitField;
        newSettings.bitField = bitField | 1;
        newSettings.gain = value * 0.01f;

        AudioSettingsViewModel viewModel = view.viewModel;
        viewModel.noiseReduction = (GainSettings) messagebuilder.k();
        // Unlike the audiogram branches, which call setAudiogram, this one assigns the field
        // directly and then calls saveSettings.
        viewModel.saveSettings();
    }
}
