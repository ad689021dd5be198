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

    public MultiUpdateListener(IconState iconState, int kind) {
        this.kind = kind;
        this.target = iconState;
    }

    /**
     * Each kind casts target to a different type, so target must match the kind it was built with.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int kind = this.kind;
        Object target = this.target;
        if (kind == 0) {
            ((View) ((ViewWrapper) ((Callback2) target).holder).view.getParent()).invalidate();
            return;
        }
        if (kind == 1) {
            // Fraction 0 to 1 becomes alpha 0 to 255, truncated. For example, 0.5 gives 127.
            float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue() * 255.0f;
            IconState iconState = (IconState) target;
            iconState.stateDrawable.setAlpha((int) floatValue);
            iconState.fallbackDrawable.setAlpha((int) floatValue);
            iconState.invalidateIcon();
            return;
        }
        SpectrumBarsView spectrumBarsView = null;
        if (kind == 2) {
            double amplitudeValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            spectrumBarsView = (SpectrumBarsView) target;
            spectrumBarsView.amplitude.setValue(amplitudeValue);
            float animatedFraction = valueAnimator.getAnimatedFraction();
            // The finish callback runs once, on the final frame and only while stopping. It is
            // cleared before reset.
            if (animatedFraction < 1.0f || !spectrumBarsView.stopping) {
                return;
            }
            Callback2 callback = spectrumBarsView.finishCallback;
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
            if (kind != 4) {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ProgressHolder progressHolder = (ProgressHolder) target;
                for (ProgressDrawable drawable : (List<ProgressDrawable>) progressHolder.drawables) {
                    drawable.progress = value;
                    drawable.displayProgress = value;
                    // The eased value is recomputed every frame from the raw animated value.
                    drawable.easedProgress = Easing.cubicBezier(0.0f, 1.0f, 0.19f, 1.0f, value);
                    drawable.invalidateSelf();
                }
                progressHolder.postInvalidateOnAnimation();
                return;
            }
            int intValue = ((int) valueAnimator.getAnimatedValue());
            spectrumBarsView = (SpectrumBarsView) target;
            spectrumBarsView.currentColor.set(intValue);
            return;
        }
        progressValue = (double) ((Float) valueAnimator.getAnimatedValue()).floatValue();
        spectrumBarsView = (SpectrumBarsView) target;
        spectrumBarsView.progress.setValue(progressValue);
        fraction = valueAnimator.getAnimatedFraction();
        // On the final frame the first barCount start bars are zeroed.
        if (fraction < 1.0f) {
            return;
        }
        Arrays.fill(spectrumBarsView.startBars, 0, spectrumBarsView.barCount, 0.0f);

    }

}
