/*
 * Adapts an AnimatorCallback to the platform animator listener: start, end and cancel are
 * forwarded without the Animator, while repeat and pause events keep the adapter's empty defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class DelegatingAnimatorListener extends AnimatorListenerAdapter {
    final AnimatorCallback listener;

    public DelegatingAnimatorListener(AnimatorCallback callback) {
        super();
        this.listener = callback;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        listener.onCancel();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        listener.onEnd();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        listener.onStart();
    }

}
