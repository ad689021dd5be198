/*
 * Shows a feature highlight on a view found by its tag. It reads strings and colors from resources
 * and picks a display timeout. All settings are packed under fh_ keys into a Bundle, and a new ccv
 * is created with them. showFragmentInActivity first handles any highlight already attached to the
 * content view, then hands over the new one with a fixed tag string. Nothing is shown if the
 * tagged view is not found or the activity is finishing.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import java.time.Duration;

/** A helper utility class to display {@code FeatureHighlight} tooltip. */
public final class FeatureHighlightHelper {

    /** {@link Duration} the feature highlight should be shown for. */
    public static final Duration DEFAULT_TIMEOUT = Duration.ofSeconds(7);

    static {
        FeatureHighlightHelper.class.getSimpleName();
    }

    /**
     * Shows a {@link ccv} in an activity.
     *
     * @param activity the context of the activity in which the feature highlight is shown.
     * @param viewTag an id to find the corresponding view of the {@link ccv}.
     * @param titleResId a string resource ID. The feature highlight's title is displayed using the
     *     resource.
     * @param contentResId a string resource ID. The feature highlight's description is displayed
     *     using the resource.
     */
    public static void showFeatureHighlight(
            cw activity, String viewTag, int titleResId, int contentResId) {
        // The same finder object is used for the lookup here and is also stored in the Bundle
        // under fh_view_finder.
        TaggedViewTarget viewFinder = new TaggedViewTarget(viewTag);

        // If the view lookup returns null, the method returns early and no resources are read.
        if (viewFinder.a(activity) == null) {
            int logLevel = LogUtils.DEFAULT_LEVEL;
            return;
        }

        cdo animation = cdo.PULSE_WITH_INNER_CIRCLE;
        ccw featureHighlightStyle = ccw.Legacy;
        int targetTintColorResId = R.color.hh_target_tint;
        int targetDrawableResId = 0;
        int targetDrawableColorResId = 0;
        int dismissActionTextResId = 0;
        int titleSizeResId = 0;
        int descriptionSizeResId = 0;
        int titleAppearance = 0;
        int descriptionAppearance = 0;
        int outerAnimColor = R.color.fh_pulse_outer_color;
        int centerThresholdDrawableResId = 0;
        boolean tapToDismissEnabled = true;
        boolean swipeToDismissEnabled = true;
        boolean clickInfoTarget = true;

        int titleTextColorResId = R.color.fh_title_text_color;
        int descriptionTextColor = R.color.fh_description_text_color;
        int innerAnimColor = R.color.fh_pulse_inner_color;
        int scrimColor = R.color.fh_scrim_color;

        // Colors are turned into int values now, because the Bundle stores ints and
        // ColorStateLists rather than resource IDs.
        int targetTintColor = activity.getColor(targetTintColorResId);
        CharSequence title = activity.getString(titleResId);
        ColorStateList titleTextColor = ColorStateList.valueOf(activity.getColor(titleTextColorResId));
        CharSequence description = activity.getString(contentResId);
        ColorStateList descriptionTextColorStateList = ColorStateList.valueOf(activity.getColor(descriptionTextColor));
        int innerAnimColorValue = activity.getColor(innerAnimColor);
        int scrimColorValue = activity.getColor(scrimColor);
        int outerAnimColorValue = activity.getColor(outerAnimColor);
        Duration timeout = DEFAULT_TIMEOUT;
        // Increase the timeout for accessibility users.
        if (Build.VERSION.SDK_INT >= 29) {
            AccessibilityManager accessibilityManager =
                    (AccessibilityManager)
                            activity.getApplicationContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            // getRecommendedTimeoutMillis returns the 7000 ms passed in unless the user set a
            // longer accessibility timeout. For example, a user setting of 20000 ms would give
            // 20000 here. Below SDK 29 the timeout stays at 7 seconds.
            timeout =
                    Duration.ofMillis(
                            accessibilityManager.getRecommendedTimeoutMillis(
                                    (int) DEFAULT_TIMEOUT.toMillis(), AccessibilityManager.FLAG_CONTENT_CONTROLS));
        }
        long timeoutMillis = timeout.toMillis();
        // When the activity is finishing, the Bundle is never built and nothing is shown.
        if (!activity.isFinishing()) {
            Bundle args = new Bundle();
            args.putParcelable("fh_view_finder", viewFinder);
            args.putInt("fh_target_view_tint_color", targetTintColor);
            args.putInt("fh_confining_view_id", android.R.id.content);
            args.putCharSequence("fh_header_text", title);
            args.putInt("fh_header_text_size_res", titleSizeResId);
            args.putInt("fh_header_text_appearance", titleAppearance);
            args.putParcelable("fh_header_text_color", titleTextColor);
            args.putInt("fh_header_text_alignment", 0);

            args.putCharSequence("fh_body_text", description);
            args.putInt("fh_body_text_size_res", descriptionSizeResId);
            args.putInt("fh_body_text_appearance", descriptionAppearance);
            args.putParcelable("fh_body_text_color", descriptionTextColorStateList);
            args.putInt("fh_body_text_alignment", 0);
            args.putCharSequence("fh_dismiss_action_text", null);
            args.putInt("fh_dismiss_action_text_appearance", dismissActionTextResId);

            args.putParcelable("fh_dismiss_action_text_color", null);
            args.putParcelable("fh_dismiss_action_ripple_color", null);
            args.putParcelable("fh_dismiss_action_stroke_color", null);
            args.putInt("fh_dismiss_action_text_alignment", 0);
            args.putInt("fh_dismiss_action_button_alignment", Gravity.CENTER_HORIZONTAL);

            args.putInt("fh_outer_color", outerAnimColorValue);
            args.putInt("fh_pulse_inner_color", innerAnimColorValue);
            args.putInt("fh_pulse_outer_color", 0);
            args.putInt("fh_scrim_color", scrimColorValue);
            args.putInt("fh_target_text_color", 0);
            args.putInt("fh_target_drawable", targetDrawableResId);
            args.putInt("fh_target_drawable_color", targetDrawableColorResId);
            args.putBoolean("fh_target_shadow_enabled", false);
            args.putFloat("fh_target_scale", 1);

            // viewTag is stored twice, once inside the finder and again as fh_callback_id.
            args.putString("fh_callback_id", viewTag);
            args.putString("fh_task_tag", null);
            args.putInt("fh_vertical_offset_res", 0);
            args.putInt("fh_horizontal_offset_res", 0);
            args.putInt("fh_center_threshold_res", centerThresholdDrawableResId);
            args.putBoolean("fh_task_complete_on_tap", clickInfoTarget);
            // The timeout is stored as a long in milliseconds, not as a Duration.
            args.putLong("fh_duration", timeoutMillis);
            args.putBoolean("fh_pin_to_closest_vertical_edge", false);
            args.putBoolean("fh_swipe_to_dismiss_enabled", swipeToDismissEnabled);
            args.putBoolean("fh_tap_to_dismiss_enabled", tapToDismissEnabled);
            args.putInt("fh_text_vertical_gravity_hint", 0);
            args.putCharSequence("fh_content_description", null);
            // Both enums are stored with putSerializable, because a Bundle has no enum-specific
            // setter.
            args.putSerializable("fh_pulse_animation_type", animation);
            args.putSerializable("fh_feature_highlight_style", featureHighlightStyle);
            args.putInt("fh_theme_overlay", 0);
            ccv fragment = new ccv();
            fragment.S(args);

            showFragmentInActivity(activity, activity.aS(), fragment);
        }
    }

    /**
     * The whole body runs only when newFragment.Z() returns false; otherwise the call has no
     * effect.
     */
    private static void showFragmentInActivity(cw activity, bg fm, ccv newFragment) {
        if (!newFragment.Z()) {
            newFragment.ad = 1;
            bo ft = fm.j();
            View content = activity.findViewById(R.id.single_fragment_host_content);

            al fragment = null;
            bg oldFragmentManager = null;

            // A highlight that is already shown keeps its fragment as a tag on its view.
            if (content instanceof cdj) {
                // The cast expects whatever is stored under this tag to be a ccv; any other type
                // throws ClassCastException. If content is not a cdj, no earlier fragment is
                // looked up.
                fragment = (ccv) content.getTag(2131362041);
            }

            if (fragment != null) {
                oldFragmentManager = fragment.y;
            }

            if (fragment != null && oldFragmentManager != null) {
                // If the old fragment belongs to the same manager, it is passed to ft.i within the
                // same transaction as the new fragment.
                if (oldFragmentManager == fm) {
                    ft.i(fragment);
                } else {
                    // A different manager gets its own transaction from j(). That transaction is
                    // completed with f(), ad(true) and G() before the new fragment is handled.
                    bo oldFt = oldFragmentManager.j();
                    oldFt.i(fragment);
                    oldFt.f();
                    oldFragmentManager.ad(true);
                    oldFragmentManager.G();
                }
            }

            // The new fragment is passed to k together with a fixed tag string, and g() is then
            // called on the same transaction.
            ft.k(newFragment, "com.google.android.libraries.material.featurehighlight.FeatureHighlightFragment");
            ft.g();
        }
    }

    /**
     * A private constructor keeps this static-only class from being created.
     */
    private FeatureHighlightHelper() {}
}
