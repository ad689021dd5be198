/*
 * Adds view work to an effect operation for one fragment. On start it either brings the fragment's
 * view into its container hidden or clears its focus, depending on lifecycleImpact. On completion
 * it clears the fragment's transitioning flag and then tells the FragmentHolder to update its
 * state.
 */
package unnamed;

import android.view.View;

import java.util.Objects;

final class FragmentVisibilityOperation extends EffectOperation {

    private final FragmentHolder owner;

    public FragmentVisibilityOperation(int finalState, int lifecycleImpact, FragmentHolder owner) {
        // requireNonNull makes a holder without a fragment fail here rather than later in start or
        // complete.
        super(
                finalState,
                lifecycleImpact,
                (AppFragment) Objects.requireNonNull(owner.fragment));
        this.owner = owner;
    }

    @Override
    public final void complete() {
        super.complete();
        AppFragment fragment = this.fragment;
        fragment.transitioning = false;
        // Runs after transitioning is cleared, so the holder's update sees the fragment as no
        // longer transitioning.
        owner.updateState();
    }

    @Override
    public final void start() {
        // A canceled operation skips both the base start and every view change.
        if (this.canceled) return;
        super.start();
        if (this.lifecycleImpact == 2) {
            FragmentHolder owner = this.owner;
            AppFragment fragment2 = owner.fragment;
            View view = fragment2.view.findFocus();
            if (view != null) {
                fragment2.setFocusedView(view);
                if (FragmentLogging.isLoggable(2)) {
                    view.toString();
                    fragment2.toString();
                }
            }
            View field = this.fragment.requireView();
            if (field.getParent() == null) {
                if (FragmentLogging.isLoggable(2)) {
                    fragment2.toString();
                    field.toString();
                }
                owner.addViewToContainer();
                // A newly attached view starts fully transparent, which the check below then turns
                // into INVISIBLE.
                field.setAlpha(0.0F);
            }
            if (field.getAlpha() == 0.0F && field.getVisibility() == 0) {
                if (FragmentLogging.isLoggable(2)) {
                    field.toString();
                }
                field.setVisibility(4);
            }
            // Trace: a view that was just added ends with visibility INVISIBLE but with alpha
            // restored to getViewAlpha(), so it stays hidden until something makes it VISIBLE
            // again.
            field.setAlpha(fragment2.getViewAlpha());
            if (!FragmentLogging.isLoggable(2)) return;
            fragment2.getViewAlpha();
        } else if (this.lifecycleImpact == 3) {
            AppFragment fragment = this.owner.fragment;
            View view = fragment.requireView();
            if (FragmentLogging.isLoggable(2)) {
                Objects.toString(view.findFocus());
                view.toString();
                fragment.toString();
            }
            view.clearFocus();
        }
    }
}
