/*
 * Turns user drags on the sound effect seek bars into settings updates. The bar's tag selects the
 * effect, and progress is scaled by 0.01 into a factor. Each case builds a new immutable message
 * through a builder, stores it, and pushes it to the view model. Noise suppression starts from the
 * default instance. The four equalizer cases copy the controller's loudnessSettings, edit band 0
 * or band 1, and write the result back to the controller. Releasing the bar announces its
 * percentage for accessibility.
 */
package unnamed;

import android.widget.SeekBar;

import com.google.android.accessibility.soundamplifier.ui.drawer.SoundEffectLayoutController;

/** SeekBar listener in SoundEffect. */
public final class EffectSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final SoundEffectLayoutController controller;

    public EffectSeekBarListener(SoundEffectLayoutController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Changes made from code are ignored, so setting a bar's progress programmatically never
        // writes settings back.
        if (!fromUser)
        {
            return;
        }

        // The tag must be an Integer from 0 to 4. Any other value reaches the default branch and
        // throws, and a missing tag fails when it is unboxed.
        final int effect = (int) seekBar.getTag();
        // For example, progress 75 becomes 0.75f, which is written into whichever field the tag
        // selects.
        final float scaledFactor = progress * 0.01f;

        switch (effect)
        {
            case 0: // noise reduction
            {
                // Starting from the default instance means the new noise suppression message
                // carries only the level written below.
                final ProtoBuilder builder = NoiseSuppressionSettings.DEFAULT_INSTANCE.createBuilder();
                // copyOnWrite runs when the instance is not mutable, so the direct field writes
                // below land on a copy rather than on the instance the builder started from.
                if (!builder.instance.isMutable())
                {
                    builder.copyOnWrite();
                }
                final NoiseSuppressionSettings settings = (NoiseSuppressionSettings) builder.instance;
                // Setting bit 1 marks level as present, alongside the value written on the next
                // line.
                settings.bitField0 = 1 | settings.bitField0;
                settings.level = scaledFactor;
                // The field is assigned before applyNoiseSuppression, so the view model already
                // holds the new settings when that call runs.
                controller.viewModel.noiseSuppression = (NoiseSuppressionSettings) builder.build();
                controller.viewModel.applyNoiseSuppression();
            }
            break;

            case 1: // bass graphic EQ
            {
                // Copy loudnessSettings into a mutable builder
                final ProtoMessage settings = this.controller.loudnessSettings;
                // The builder from invoke(5) is filled by mergeFrom with the current settings, so
                // unedited fields and the other band carry over into the rebuilt message.
                final ProtoBuilder i = (ProtoBuilder) settings.invoke(5);
                i.mergeFrom(settings);

                // Update the bass graphic EQ
                final ProtoMessage selectedBand =
                        (EqualizerBand) this.controller.loudnessSettings.bands.get(0);
                final ProtoBuilder builder = (ProtoBuilder) selectedBand.invoke(5);
                builder.mergeFrom(selectedBand);
                if (!builder.instance.isMutable())
                {
                    builder.copyOnWrite();
                }
                final EqualizerBand band = (EqualizerBand) builder.instance;
                // Bit 1 flags eqValue as set, while the gain cases set bit 2 for gainValue, so
                // each case marks only the value it writes.
                band.bitField0 = 1 | band.bitField0;
                band.eqValue = scaledFactor;

                // Update loudnessSettings
                i.setElement(0, builder);
                // The controller keeps the rebuilt message, so the next drag copies from this
                // result and not from older settings.
                this.controller.loudnessSettings = (LoudnessSettings) i.build();
                this.controller.viewModel.setLoudnessSettings(this.controller.loudnessSettings);
            }
            break;

            case 2: // bass graphic gain
            {
                // Copy loudnessSettings into a mutable builder
                final ProtoMessage settings = this.controller.loudnessSettings;
                final ProtoBuilder a = (ProtoBuilder) settings.invoke(5);
                a.mergeFrom(settings);

                // Update the bass graphic EQ
                final ProtoMessage selectedBand =
                    (EqualizerBand) this.controller.loudnessSettings.bands.get(0);
                final ProtoBuilder builder = (ProtoBuilder) selectedBand.invoke(5);
                builder.mergeFrom(selectedBand);
                if (!builder.instance.isMutable())
                {
                    builder.copyOnWrite();
                }

                final EqualizerBand band = (EqualizerBand) builder.instance;
                // Bit 2 marks gainValue as present; any eqValue bit already set is kept because
                // the band was merged from the current one.
                band.bitField0 |= 2;
                band.gainValue = scaledFactor;

                // Update equalizerSettings
                a.setElement(0, builder);
                this.controller.loudnessSettings = (LoudnessSettings) a.build();
                this.controller.viewModel.setLoudnessSettings(this.controller.loudnessSettings);
            }
            break;

            case 3: // treble graphic EQ
            {
                // Copy loudnessSettings into a mutable builder
                final ProtoMessage settings = controller.loudnessSettings;
                final ProtoBuilder a = (ProtoBuilder) settings.invoke(5);
                a.mergeFrom(settings);

                // Update the treble graphic EQ
                final ProtoMessage selectedBand = (EqualizerBand) controller.loudnessSettings.bands.get(1);
                final ProtoBuilder builder = (ProtoBuilder) selectedBand.invoke(5);
                builder.mergeFrom(selectedBand);
                if (!builder.instance.isMutable())
                {
                    builder.copyOnWrite();
                }

                final EqualizerBand band = (EqualizerBand) builder.instance;
                band.bitField0 |= 1;
                band.eqValue = scaledFactor;

                // Update equalizerSettings
                a.setElement(1, builder);
                controller.loudnessSettings = (LoudnessSettings) a.build();
                controller.viewModel.setLoudnessSettings(controller.loudnessSettings);
            }
            break;

            case 4: // treble graphic gain
            {
                // Copy loudnessSettings into a mutable builder
                final ProtoMessage settings = this.controller.loudnessSettings;
                final ProtoBuilder a = (ProtoBuilder) settings.invoke(5);
                a.mergeFrom(settings);

                // Update the treble graphic EQ
                final ProtoMessage selectedBand = (EqualizerBand) controller.loudnessSettings.bands.get(1);
                final ProtoBuilder builder = (ProtoBuilder) selectedBand.invoke(5);
                builder.mergeFrom(selectedBand);
                if (!builder.instance.isMutable())
                {
                    builder.copyOnWrite();
                }

                final EqualizerBand band = (EqualizerBand) builder.instance;
                band.bitField0 |= 2;
                band.gainValue = scaledFactor;

                // Update equalizerSettings
                a.setElement(1, builder);
                controller.loudnessSettings = (LoudnessSettings) a.build();
                controller.viewModel.setLoudnessSettings(controller.loudnessSettings);
            }
            break;

            default:
                throw new AssertionError("should never be called");
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        // When the drag ends, the bar's final progress is read out through the percentage
        // template; for example, progress 40 fills the template with 40.
        seekBar.announceForAccessibility(controller.context.getString(R.string.template_percentage, seekBar.getProgress()));
    }
}
