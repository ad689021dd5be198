/*
 * Accessibility and insets support for views. Custom accessibility actions live in an ArrayList
 * stored as a view tag. Adding one first installs a compat delegate, replaces any action with the
 * same id, then announces the change. While a state description is set, the view is registered
 * with one shared VisibilityTracker. Insets are dispatched through the platform and rewrapped only
 * when the result differs, and per-view helpers are cached in a weak map.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class ViewCompatHelper {
    /**
     * Created on first use by getViewHelper; weak keys let an entry go once its view is collected.
     */
    private static WeakHashMap helperCache;
    /**
     * One tracker shared by every view that has a state description; it keeps a per-view
     * visibility map.
     */
    private static final VisibilityTracker layoutListener = new VisibilityTracker();
    /**
     * 32 custom-action resource ids, indexed 0 to 31.
     */
    public static final int[] actionIds;

    static {
        actionIds = new int[]{R.id.accessibility_custom_action_0, R.id.accessibility_custom_action_1,
                R.id.accessibility_custom_action_2, R.id.accessibility_custom_action_3, R.id.accessibility_custom_action_4,
                R.id.accessibility_custom_action_5, R.id.accessibility_custom_action_6, R.id.accessibility_custom_action_7,
                R.id.accessibility_custom_action_8, R.id.accessibility_custom_action_9, R.id.accessibility_custom_action_10,
                R.id.accessibility_custom_action_11, R.id.accessibility_custom_action_12, R.id.accessibility_custom_action_13,
                R.id.accessibility_custom_action_14, R.id.accessibility_custom_action_15, R.id.accessibility_custom_action_16,
                R.id.accessibility_custom_action_17, R.id.accessibility_custom_action_18, R.id.accessibility_custom_action_19,
                R.id.accessibility_custom_action_20, R.id.accessibility_custom_action_21, R.id.accessibility_custom_action_22,
                R.id.accessibility_custom_action_23, R.id.accessibility_custom_action_24, R.id.accessibility_custom_action_25,
                R.id.accessibility_custom_action_26, R.id.accessibility_custom_action_27, R.id.accessibility_custom_action_28,
                R.id.accessibility_custom_action_29, R.id.accessibility_custom_action_30, R.id.accessibility_custom_action_31};
    }

    /**
     * Removes only the first action with this id, and creates an empty tag list on the view if
     * none existed.
     */
    private static void removeActionById(int actionId, View view) {
        List orCreateTagList = getOrCreateTagList(view);
        int index = 0;
        while (true) {
            if (index >= orCreateTagList.size()) {
                return;
            }
            if (((AccessibilityActionCompat) orCreateTagList.get(index)).getId() == actionId) {
                orCreateTagList.remove(index);
                return;
            }
            index = index + 1;
        }
    }

    /**
     * A CompatDelegate hands back the compat object it wraps, so the same instance is returned
     * each time; any other framework delegate is wrapped in a new compat object on each call.
     */
    public static AccessibilityDelegateCompat getAccessibilityDelegateCompat(View view) {
        View.AccessibilityDelegate accessibilityDelegate = ApiHelper.getAccessibilityDelegate(view);
        if (accessibilityDelegate == null) {
            return null;
        }
        if (accessibilityDelegate instanceof CompatDelegate) {
            return ((CompatDelegate) accessibilityDelegate).compat;
        } else {
            return new AccessibilityDelegateCompat(accessibilityDelegate);
        }
    }

    /**
     * Null platform insets, or a result equal to the input, return the same compat object; only a
     * changed result is rewrapped for this view.
     */
    public static InsetsCompat dispatchApplyInsets(View view, InsetsCompat windowInsetsCompat) {
        WindowInsets windowInsets = windowInsetsCompat.toWindowInsets();
        if (windowInsets != null) {
            WindowInsets dispatchApplyWindowInsets = ApiCompatHelper.dispatchWindowInsets(view, windowInsets);
            if (!dispatchApplyWindowInsets.equals(windowInsets)) {
                return InsetsCompat.wrap(dispatchApplyWindowInsets, view);
            }
        }
        return windowInsetsCompat;
    }

    /**
     * Same contract as dispatchApplyInsets, but calls the view's onApplyWindowInsets instead of
     * dispatching.
     */
    public static InsetsCompat applyInsetsDirect(View view, InsetsCompat windowInsetsCompat) {
        WindowInsets windowInsets = windowInsetsCompat.toWindowInsets();
        if (windowInsets != null) {
            WindowInsets onApplyWindowInsets = view.onApplyWindowInsets(windowInsets);
            if (!onApplyWindowInsets.equals(windowInsets)) {
                return InsetsCompat.wrap(onApplyWindowInsets, view);
            }
        }
        return windowInsetsCompat;
    }

    public static List getOrCreateTagList(View view) {
        // The tag must hold an ArrayList or be empty. A missing list is created and stored, so
        // later calls change the same list.
        ArrayList arrayList = (ArrayList) view.getTag(R.id.tag_accessibility_actions);
        if (arrayList == null) {
            ArrayList newList = new ArrayList();
            view.setTag(R.id.tag_accessibility_actions, newList);
            return newList;
        }
        return arrayList;
    }

    public static void addAccessibilityAction(View view, AccessibilityActionCompat accessibilityActionCompat) {
        AccessibilityDelegateCompat orCreateAccessibilityDelegate = getAccessibilityDelegateCompat(view);
        if (orCreateAccessibilityDelegate == null) {
            orCreateAccessibilityDelegate = new AccessibilityDelegateCompat();
        }
        // The delegate is set even when it already existed, which also marks the view important
        // for accessibility.
        setAccessibilityDelegateCompat(view, orCreateAccessibilityDelegate);
        // Dropping any action with the same id first keeps ids unique in the list.
        removeActionById(accessibilityActionCompat.getId(), view);
        getOrCreateTagList(view).add(accessibilityActionCompat);
        notifyAccessibilityStateChanged(view);
    }

    public static void removeAccessibilityAction(View view, int actionId) {
        removeActionById(actionId, view);
        notifyAccessibilityStateChanged(view);
    }

    private static void ensureImportantForAccessibility(View view) {
        // Only AUTO (0) is promoted to YES (1); views set to any other mode keep it.
        if (view.getImportantForAccessibility() == 0)
            view.setImportantForAccessibility(1);
    }

    public static void setAccessibilityDelegateCompat(View view, AccessibilityDelegateCompat delegateCompat) {
        AccessibilityDelegateCompat accessibilityDelegateCompat = delegateCompat;
        // Passing null while a compat delegate is installed puts in a fresh default compat instead
        // of clearing it; null with any other delegate clears the framework delegate.
        if (accessibilityDelegateCompat == null && (ApiHelper.getAccessibilityDelegate(view) instanceof CompatDelegate)) {
            accessibilityDelegateCompat = new AccessibilityDelegateCompat();
        }
        ensureImportantForAccessibility(view);
        view.setAccessibilityDelegate(accessibilityDelegateCompat == null ? null : accessibilityDelegateCompat.frameworkDelegate);
    }

    public static void setStateDescriptionCompat(final View view, CharSequence charSequence) {
        StateHelper.setStateDescription(view, charSequence);
        if (charSequence != null) {
            VisibilityTracker layoutChangeListener = layoutListener;
            // The current visibility is recorded before the listener is attached. If the view is
            // already attached, refresh runs at once, since no attach callback will come.
            layoutChangeListener.visibilities.put(view, view.isShown() && view.getWindowVisibility() == View.VISIBLE);
            view.addOnAttachStateChangeListener(layoutChangeListener);
            if (view.isAttachedToWindow()) layoutChangeListener.refresh(view);
        } else {
            // Clearing the description stops all tracking: the map entry, the attach listener and
            // the global layout listener are removed.
            VisibilityTracker tracker = layoutListener;
            tracker.visibilities.remove(view);
            view.removeOnAttachStateChangeListener(tracker);
            view.getViewTreeObserver().removeOnGlobalLayoutListener(tracker);
        }
    }

    /**
     * Copies only the id and class of the given action into a new action bound to viewCommand; its
     * other fields are left null.
     */
    public static void addAccessibilityActionWithListener(View view, AccessibilityActionCompat accessibilityActionCompat, CommandHandler viewCommand) {
        Class actionClass = accessibilityActionCompat.klass;
        int actionId = accessibilityActionCompat.id;
        AccessibilityActionCompat actionCompat = new AccessibilityActionCompat(null, actionId, null, viewCommand, actionClass);
        addAccessibilityAction(view, actionCompat);
    }

    static void notifyAccessibilityStateChanged(View view) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) view.getContext().getSystemService("accessibility");
        // Nothing is sent while accessibility is off.
        if (accessibilityManager.isEnabled()) {
            // A state counts as visible only if it is non-null, the view is shown and its window
            // is VISIBLE.
            boolean hasVisibleState = (StateHelper.getStateDescription(view) == null || !view.isShown() || view.getWindowVisibility() != 0) ? false : true;
            if (view.getAccessibilityLiveRegion() != 0 || hasVisibleState) {
                // 32 is TYPE_WINDOW_STATE_CHANGED, carrying the state text; 2048 is
                // TYPE_WINDOW_CONTENT_CHANGED, for live regions without a visible state.
                int eventType = hasVisibleState ? 32 : 2048;
                AccessibilityEvent event = AccessibilityEvent.obtain();
                event.setEventType(eventType);
                event.setContentChangeTypes(0);
                if (hasVisibleState) {
                    event.getText().add(StateHelper.getStateDescription(view));
                    ensureImportantForAccessibility(view);
                }
                view.sendAccessibilityEventUnchecked(event);
            } else if (view.getParent() != null) {
                try {
                    view.getParent().notifySubtreeAccessibilityStateChanged(view, view, 0);
                } catch (AbstractMethodError e) {
                    Log.e("ViewCompat", new StringBuilder().append(new StringBuilder().append(view.getParent().getClass().getSimpleName()).append(" does not fully implement ViewParent").toString()).toString(), e);
                }
            }
        }
    }

    @Deprecated
    public static AudioDeviceInfo2 getViewHelper(View view) {
        if (helperCache == null) {
            helperCache = new WeakHashMap();
        }
        AudioDeviceInfo2 viewHelper = (AudioDeviceInfo2) helperCache.get(view);
        if (viewHelper == null) {
            AudioDeviceInfo2 newHelper = new AudioDeviceInfo2(view);
            helperCache.put(view, newHelper);
            return newHelper;
        }
        return viewHelper;
    }
}
