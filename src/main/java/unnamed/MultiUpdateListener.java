/*
 * Drives one SpectrumBarsView property from a running animator, chosen by kind: 2 animates the
 * amplitude, 3 the progress, and every other kind the current color from an int value.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Arrays;
import java.util.List;

public final class MultiUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    private final int kind;

    public MultiUpdateListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int kind = this.kind;
        Object target = this.target;
        SpectrumBarsView spectrumBarsView = null;
        if (kind == 2) {
            double amplitudeValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            spectrumBarsView = (SpectrumBarsView) target;
            spectrumBarsView.amplitude.set(amplitudeValue);
            float animatedFraction = valueAnimator.getAnimatedFraction();
            // The stop sequence runs only on the final frame of an amplitude animation while the
            // view is stopping.
            if (animatedFraction < 1.0f || !spectrumBarsView.stopping) {
                return;
            }
            StopRequestCallback callback = spectrumBarsView.finishCallback;
            // The finish callback fires at most once because it is cleared right after. The view
            // is reset only when a callback was pending, but stopping is cleared either way.
            if (callback != null) {
                callback.onResult();
                spectrumBarsView.finishCallback = null;
                spectrumBarsView.reset();
            }
            spectrumBarsView.stopping = false;
            return;
        }
        double progressValue;
        float fraction;
        if (kind != 3) {
            int intValue = ((int) valueAnimator.getAnimatedValue());
            spectrumBarsView = (SpectrumBarsView) target;
            spectrumBarsView.currentColor.set(intValue);
            return;
        }
        progressValue = (double) ((Float) valueAnimator.getAnimatedValue()).floatValue();
        spectrumBarsView = (SpectrumBarsView) target;
        spectrumBarsView.progress.set(progressValue);
        fraction = valueAnimator.getAnimatedFraction();
        // When the progress animation completes, the first barCount start heights are zeroed.
        if (fraction < 1.0f) {
            return;
        }
        Arrays.fill(spectrumBarsView.startBars, 0, spectrumBarsView.barCount, 0.0f);

    }

}
