package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Bundle;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk;
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * A two-field holder whose fields mean different things for each constructor. Each method casts
 * owner and listeners to the types its matching constructor stored. Calling it on an instance
 * built another way throws ClassCastException.
 */
public final class EventDispatcher {

    public final Object owner;
    public final Object listeners;

    public EventDispatcher() {
        listeners = new Object();
        owner = new ArrayDeque(3);
    }

    /**
     * Pairs three ints with evenly spaced positions 0, 0.5 and 1.
     */
    public EventDispatcher(int i, int i2, int i3) {
        owner = new int[]{i, i2, i3};
        listeners = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * These are parallel arrays. list must hold non-null Integers, and list2 non-null Floats with
     * at least as many entries, or unboxing or indexing throws.
     */
    public EventDispatcher(List list, List list2) {
        int size = list.size();
        owner = new int[size];
        listeners = new float[size];
        for (int i = 0; i < size; i++) {
            int intValue = ((Integer) list.get(i)).intValue();
            ((int[]) owner)[i] = intValue;
            float floatValue = ((Float) list2.get(i)).floatValue();
            ((float[]) listeners)[i] = floatValue;
        }
    }

    /**
     * Maps a value to bucket 0 to 9, each 0.1 wide. For example 0.37 gives 3, while 1.0 gives 10,
     * clamped to 9. Negatives and NaN give 0.
     */
    private static final int toMatrixIndex(float f) {
        return Math.min(Math.max((int) Math.floor(f * 10.0f), 0), 9);
    }

    /**
     * Also true for null, because instanceof is false for null.
     */
    public static final boolean isNonNumeric(KeyListener keyListener) {
        return !(keyListener instanceof NumberKeyListener);
    }

    public static final KeyListener wrapKeyListener(KeyListener keyListener) {
        // Numeric listeners and already wrapped ones are returned as they are, so wrapping never
        // nests. A null listener stays null.
        if (!isNonNumeric(keyListener) || (keyListener instanceof KeyListenerWrapper)) {
            return keyListener;
        }
        if (keyListener == null) {
            return null;
        }
        return keyListener instanceof NumberKeyListener ? keyListener : new KeyListenerWrapper(keyListener);
    }

    public EventDispatcher(Animation animation) {
        listeners = animation;
        owner = null;
    }

    public EventDispatcher(Animator animator) {
        listeners = null;
        owner = new AnimatorSet();
        ((AnimatorSet) owner).play(animator);
    }

    public EventDispatcher(Object owner, Object listeners) {
        this.owner = owner;
        this.listeners = listeners;
    }

    public EventDispatcher(Context context) {
        listeners = context;
        // sendEvent and sendSetting need this constructor, since they use listeners as the
        // Context.
        owner = FirebaseAnalytics.getInstance(context);
    }

    public EventDispatcher(String str, EntryValue value) {
        listeners = str;
        owner = value;
    }

    public EventDispatcher(SessionHolder holder) {
        // owner refers to this very instance, so createHolder hands the dispatcher itself to
        // SessionQueue.
        owner = this;
        listeners = holder;
    }

    public EventDispatcher(Binding container) {
        owner = container;
        // getClass() serves as a null check and throws NullPointerException for a null container.
        // The fragment and view calls below work the same way.
        container.getClass();
        listeners = container;
    }

    public EventDispatcher(FragmentLogging fragmentLogging) {
        owner = fragmentLogging;
        listeners = new CopyOnWriteArrayList();
    }

    /**
     * The array argument only selects this overload; its value is never read.
     */
    public EventDispatcher(byte[] bArr) {
        listeners = (ImageCaptureFailedForSpecificCombinationQuirk) QuirkLoader.get(ImageCaptureFailedForSpecificCombinationQuirk.class);
        owner = (PreviewGreenTintQuirk) QuirkLoader.get(PreviewGreenTintQuirk.class);
    }

    public EventDispatcher(EventSource source) {
        Checks.checkArgument(true, "contextualEventsLimit must be positive");
        owner = source;
        // Holds at most 10 events, the limit that logEvent relies on when it evicts.
        listeners = new LinkedBlockingDeque(10);
    }

    public EventDispatcher(char[] cArr) {
        owner = new StateBuilder();
        listeners = new EventDispatcher((byte[]) null, (byte[]) null);
    }

    public EventDispatcher(EditText editText) {
        owner = editText;
        listeners = new InputHolder(editText);
    }

    /**
     * The array arguments only select this overload.
     */
    public EventDispatcher(char[] cArr, byte[] bArr) {
        listeners = new SparseIntArray();
        owner = new SparseIntArray();
    }

    public EventDispatcher(byte[] bArr, byte[] bArr2) {
        listeners = new SessionConfig();
        owner = new CallbackList(EmptyListHolder.INSTANCE, CallbackListMode.DEFAULT);
    }

    public EventDispatcher(int i, int i2) {
        owner = new int[]{i, i2};
        listeners = new float[]{0.0f, 1.0f};
    }

    public final CameraCharacteristicsHolder acquireSession() {
        return ((SessionManager) ((SessionHolder) listeners).manager).acquire();
    }

    public final void applyAttributes(AttributeSet attributeSet, int i) {
        boolean z;
        // Reads attribute index 14 with a default of true. recycle() sits in finally, so the
        // TypedArray is returned even if reading throws.
        TypedArray obtainStyledAttributes = ((EditText) owner).getContext().obtainStyledAttributes(attributeSet, StyleAttrs.editText, i, 0);
        try {
            z = obtainStyledAttributes.getBoolean(14, true);
        } finally {
            obtainStyledAttributes.recycle();
        }
        InputFlags inputFlags = (InputFlags) ((InputHolder) listeners).flags;
        // The flags are only touched when the value actually changes.
        if (inputFlags.enabled != z) {
            inputFlags.enabled = z;
            if (z) {
                EmojiSupport.get();
                throw null;
            }
        }
    }

    public final void clearKeys() {
        ((SparseIntArray) listeners).clear();
    }

    public final void clearValues() {
        ((SparseIntArray) owner).clear();
    }

    public final SessionQueue createHolder() {
        return new SessionQueue((EventDispatcher) owner);
    }

    /**
     * Every dispatchOnFragment method follows this pattern. The event is first sent up to the
     * parent fragment's dispatcher with the flag set, and then local holders are walked. Holders
     * act only when the flag is false, so forwarded calls reach holders only in the dispatcher
     * that was called first. The copy-on-write iterator walks a snapshot, so holders added during
     * dispatch are skipped until the next event.
     */
    public final void dispatchOnFragmentActivityCreated(AppFragment fragment, Bundle bundle, boolean z) {
        fragment.getClass();
        AppFragment appFragment = ((FragmentLogging) owner).parent;
        if (appFragment != null) {
            appFragment.getParentLogging().dispatcher.dispatchOnFragmentActivityCreated(fragment, bundle, true);
        }
        Iterator<CameraCharacteristicsHolder> iterator =
                ((CopyOnWriteArrayList) listeners).iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            CameraCharacteristicsHolder holder = iterator.next();
            if (!z) {
                Object callback = holder.callback;
            }
        }
    }

    public final void dispatchOnFragmentAttached(AppFragment fragment, boolean z) {
        fragment.getClass();
        FragmentLogging fragmentLogging = (FragmentLogging) owner;
        Context context = fragmentLogging.host.context;
        AppFragment appFragment = fragmentLogging.parent;
        if (appFragment != null) {
            appFragment.getParentLogging().dispatcher.dispatchOnFragmentAttached(fragment, true);
        }
        Iterator<CameraCharacteristicsHolder> iterator =
                ((CopyOnWriteArrayList) listeners).iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            CameraCharacteristicsHolder holder = iterator.next();
            if (!z) {
                Object callback = holder.callback;
            }
        }
    }

    public final void dispatchOnFragmentCreated(AppFragment fragment, boolean z) {
        fragment.getClass();
        AppFragment appFragment = ((FragmentLogging) owner).parent;
        if (appFragment != null) {
            appFragment.getParentLogging().dispatcher.dispatchOnFragmentCreated(fragment, true);
        }
        Iterator<CameraCharacteristicsHolder> iterator =
                ((CopyOnWriteArrayList) listeners).iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            CameraCharacteristicsHolder holder = iterator.next();
            if (!z) {
                Object callback = holder.callback;
            }
        }
    }

    public final void dispatchOnFragmentDestroyed(AppFragment fragment, boolean z) {
        fragment.getClass();
        AppFragment appFragment = ((FragmentLogging) owner).parent;
        if (appFragment != null) {
            appFragment.getParentLogging().dispatcher.dispatchOnFragmentDestroyed(fragment, true);
        }
        Iterator<CameraCharacteristicsHolder> iterator =
                ((CopyOnWriteArrayList) listeners).iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            CameraCharacteristicsHolder holder = iterator.next();
            if (!z) {
                Object callback = holder.callback;
            }
        }
    }

    public final void dispatchOnFragmentPaused(AppFragment fragment, boolean z) {
        fragment.getClass();
        FragmentLogging fragmentLogging = (FragmentLogging) owner;
        Context context = fragmentLogging.host.context;
        AppFragment appFragment = fragmentLogging.parent;
        if (appFragment != null) {
            appFragment.getParentLogging().dispatcher.dispatchOnFragmentPaused(fragment, true);
        }
        Iterator<CameraCharacteristicsHolder> iterator =
                ((CopyOnWriteArrayList) listeners).iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            CameraCharacteristicsHolder holder = iterator.next();
            if (!z) {
                Object callback = holder.callback;
            }
        }
    }

    public final void dispatchOnFragmentPreAttached(AppFragment fragment, boolean z) {
        fragment.getClass();
        AppFragment appFragment = ((FragmentLogging) owner).parent;
        if (appFragment != null) {
            appFragment.getParentLogging().dispatcher.dispatchOnFragmentPreAttached(fragment, true);
        }
        Iterator<CameraCharacteristicsHolder> iterator =
                ((CopyOnWriteArrayList) listeners).iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            CameraCharacteristicsHolder holder = iterator.next();
            if (!z) {
                Object callback = holder.callback;
            }
        }
    }

    public final void dispatchOnFragmentPreCreated(AppFragment fragment, Bundle bundle, boolean z) {
        fragment.getClass();
        AppFragment appFragment = ((FragmentLogging) owner).parent;
        if (appFragment != null) {
            appFragment.getParentLogging().dispatcher.dispatchOnFragmentPreCreated(fragment, bundle, true);
        }
        Iterator<CameraCharacteristicsHolder> iterator =
                ((CopyOnWriteArrayList) listeners).iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            CameraCharacteristicsHolder holder = iterator.next();
            if (!z) {
                Object callback = holder.callback;
            }
        }
    }

    public final void dispatchOnFragmentPreStarted(AppFragment fragment, boolean z) {
        fragment.getClass();
        AppFragment appFragment = ((FragmentLogging) owner).parent;
        if (appFragment != null) {
            appFragment.getParentLogging().dispatcher.dispatchOnFragmentPreStarted(fragment, true);
        }
        Iterator<CameraCharacteristicsHolder> iterator =
                ((CopyOnWriteArrayList) listeners).iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            CameraCharacteristicsHolder holder = iterator.next();
            if (!z) {
                Object callback = holder.callback;
            }
        }
    }

    public final void dispatchOnFragmentResumed(AppFragment fragment, boolean z) {
        fragment.getClass();
        AppFragment appFragment = ((FragmentLogging) owner).parent;
        if (appFragment != null) {
            appFragment.getParentLogging().dispatcher.dispatchOnFragmentResumed(fragment, true);
        }
        Iterator<CameraCharacteristicsHolder> iterator =
                ((CopyOnWriteArrayList) listeners).iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            CameraCharacteristicsHolder holder = iterator.next();
            if (!z) {
                Object callback = holder.callback;
            }
        }
    }

    public final void dispatchOnFragmentSaveInstanceState(
            AppFragment fragment, Bundle bundle, boolean z) {
        fragment.getClass();
        AppFragment appFragment = ((FragmentLogging) owner).parent;
        if (appFragment != null) {
            appFragment.getParentLogging().dispatcher.dispatchOnFragmentSaveInstanceState(fragment, bundle, true);
        }
        Iterator<CameraCharacteristicsHolder> iterator =
                ((CopyOnWriteArrayList) listeners).iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            CameraCharacteristicsHolder holder = iterator.next();
            if (!z) {
                Object callback = holder.callback;
            }
        }
    }

    public final void dispatchOnFragmentStarted(AppFragment fragment, boolean z) {
        fragment.getClass();
        AppFragment appFragment = ((FragmentLogging) owner).parent;
        if (appFragment != null) {
            appFragment.getParentLogging().dispatcher.dispatchOnFragmentStarted(fragment, true);
        }
        Iterator<CameraCharacteristicsHolder> iterator =
                ((CopyOnWriteArrayList) listeners).iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            CameraCharacteristicsHolder holder = iterator.next();
            if (!z) {
                Object callback = holder.callback;
            }
        }
    }

    public final void dispatchOnFragmentStopped(AppFragment fragment, Bundle bundle, boolean z) {
        fragment.getClass();
        AppFragment appFragment = ((FragmentLogging) owner).parent;
        if (appFragment != null) {
            appFragment.getParentLogging().dispatcher.dispatchOnFragmentStopped(fragment, bundle, true);
        }
        Iterator<CameraCharacteristicsHolder> iterator =
                ((CopyOnWriteArrayList) listeners).iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            CameraCharacteristicsHolder holder = iterator.next();
            if (!z) {
                Object callback = holder.callback;
            }
        }
    }

    /**
     * Collapsing only happens when the context check passes and logging holds at least one entry.
     * post() defers the toolbar task to the view's message queue. A missing app bar is logged
     * instead of throwing.
     */
    public final void dispatchOnFragmentViewCreated(
            AppFragment fragment, View view, Bundle bundle, boolean z) {
        fragment.getClass();
        view.getClass();
        FragmentLogging fragmentLogging = (FragmentLogging) owner;
        AppFragment appFragment = fragmentLogging.parent;
        if (appFragment != null) {
            appFragment.getParentLogging().dispatcher.dispatchOnFragmentViewCreated(fragment, view, bundle, true);
        }
        Iterator<CameraCharacteristicsHolder> iterator =
                ((CopyOnWriteArrayList) listeners).iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            CameraCharacteristicsHolder holder = iterator.next();
            if (!z) {
                ViewHolder2 viewHolder2 = (ViewHolder2) holder.callback;
                if (ContextCheck.isEnabled((Context) viewHolder2.context)
                        && fragmentLogging.entryCount() > 0) {
                    AppBarLayout appBarLayout =
                            ((ToolbarHolder) viewHolder2.toolbar).appBarLayout;
                    if (appBarLayout != null) {
                        appBarLayout.post(new ToolbarTask(appBarLayout, 18));
                    } else {
                        Log.e("CTBdelegate", "AppBarLayout is null, can't collapse toolbar.");
                    }
                }
            }
        }
    }

    public final void dispatchOnFragmentViewDestroyed(AppFragment fragment, boolean z) {
        fragment.getClass();
        AppFragment appFragment = ((FragmentLogging) owner).parent;
        if (appFragment != null) {
            appFragment.getParentLogging().dispatcher.dispatchOnFragmentViewDestroyed(fragment, true);
        }
        Iterator<CameraCharacteristicsHolder> iterator =
                ((CopyOnWriteArrayList) listeners).iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            CameraCharacteristicsHolder holder = iterator.next();
            if (!z) {
                Object callback = holder.callback;
            }
        }
    }

    public final Context getContext2() {
        ContextKey contextKey = ContextHolder.KEY;
        // getClass() below throws NullPointerException if the stored context is null.
        Context context = (Context) ((ContextWrapper2) owner).value;
        context.getClass();
        return context;
    }

    public final void logBoostSound(boolean z) {
        sendSetting("boost_sound_enabled", Boolean.toString(z));
    }

    /**
     * Pushes the event to the front of the bounded deque. When the deque is full, the oldest event
     * is dropped from the end and the push is retried, so the 10 most recent events are kept,
     * newest first.
     */
    public final void logEvent(EventType eventType) {
        while (true) {
            LinkedBlockingDeque linkedBlockingDeque = (LinkedBlockingDeque) listeners;
            if (linkedBlockingDeque.offerFirst(eventType)) {
                break;
            }
            linkedBlockingDeque.removeLast();
        }
        // Codes follow the enum declaration order, so reordering EventType changes the logged
        // codes. Ordinals 8 and 14 both give 1012, and unlisted ordinals fall back to 1000.
        int ordinal = eventType.ordinal();
        int i = 1000;
        if (ordinal != 14) {
            switch (ordinal) {
                case 0:
                    i = 1019;
                    break;
                case 1:
                    i = 1021;
                    break;
                case 2:
                    i = 1015;
                    break;
                case 3:
                    i = 1010;
                    break;
                case 4:
                    i = 1011;
                    break;
                case 5:
                    i = 1013;
                    break;
                case 6:
                    i = 1014;
                    break;
                case 7:
                    i = 1024;
                    break;
                case 8:
                    i = 1012;
                    break;
            }
        } else {
            i = 1012;
        }
        Analytics.getInstance().log(i, getContext2());
    }

    public final void logNoiseMatrices(float f) {
        // For example 0.42 is logged as "4".
        sendSetting("noise_reduction_matrices", Integer.toString(toMatrixIndex(f)));
    }

    public final void logNoiseReduction(boolean z) {
        sendSetting("noise_reduction_enabled", Boolean.toString(z));
    }

    public final void logSoundEffect(
            boolean z,
            boolean z2,
            float f,
            float f2,
            float f3,
            float f4,
            float f5) {
        Bundle bundle = new Bundle();
        bundle.putString("noise_reduction_enabled", Boolean.toString(z));
        bundle.putString("boost_sound_enabled", Boolean.toString(z2));
        // Index keys are only added for the effects that are enabled.
        if (z) {
            bundle.putString(
                    "nr_matrices_index",
                    String.valueOf(toMatrixIndex(f)));
        }
        if (z2) {
            // Locale.US keeps the digits ASCII whatever the device locale. For example 0.25 and
            // 0.91 produce "[2][9]".
            bundle.putString(
                    "left_ear_matrices_index",
                    String.format(
                            Locale.US,
                            "[%d][%d]",
                            toMatrixIndex(f2),
                            toMatrixIndex(f3)));
            bundle.putString(
                    "right_ear_matrices_index",
                    String.format(
                            Locale.US,
                            "[%d][%d]",
                            toMatrixIndex(f4),
                            toMatrixIndex(f5)));
        }
        sendEvent("sound_effect", bundle);
    }

    public final void logUnenroll(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("component_name", str);
        // Uses the same background route as the other analytics events.
        sendEvent("unenroll", bundle);
    }

    public final void notifyClosed() {
        // Callbacks are called in list order, each receiving listeners as the session. An empty
        // list notifies nobody.
        for (CameraCaptureSession.StateCallback stateCallback :
                (List<CameraCaptureSession.StateCallback>) ((CallbackList) owner).callbacks) {
            stateCallback.onClosed((CameraCaptureSession) listeners);
        }
    }

    public final void notifyConfigureFailed() {
        for (CameraCaptureSession.StateCallback stateCallback :
                (List<CameraCaptureSession.StateCallback>) ((CallbackList) owner).callbacks) {
            stateCallback.onConfigureFailed((CameraCaptureSession) listeners);
        }
    }

    public final void notifyConfigured() {
        for (CameraCaptureSession.StateCallback stateCallback :
                (List<CameraCaptureSession.StateCallback>) ((CallbackList) owner).callbacks) {
            stateCallback.onConfigured((CameraCaptureSession) listeners);
        }
    }

    public final void postResult(TypefaceResult result) {
        // Code 0 means success and carries a Typeface; any other code is forwarded as a failure.
        // Both paths run on the executor, not on the calling thread.
        if (result.code == 0) {
            ((Executor) listeners)
                    .execute(
                            new ResultTask(
                                    (CameraCharacteristicsHolder) owner,
                                    (Typeface) result.value,
                                    11));
        } else {
            ((Executor) listeners)
                    .execute(
                            new ResultRunnable(
                                    (CameraCharacteristicsHolder) owner,
                                    result.code,
                                    4));
        }
    }

    public final Object removeLastItem() {
        Object removeLast;
        // ArrayDeque is not thread-safe, so every access must lock this same object. removeLast()
        // throws NoSuchElementException when the deque is empty.
        synchronized (listeners) {
            removeLast = ((ArrayDeque) owner).removeLast();
        }
        return removeLast;
    }

    public final void sendEvent(String str, Bundle bundle) {
        AnalyticsEventTask analyticsEventTask =
                new AnalyticsEventTask(this, str, bundle, 0);
        // The work runs in the background, so sendEvent returns before the event is recorded.
        ApiCompatHelper.runInBackground((Context) listeners, analyticsEventTask);
    }

    public final void sendSetting(String str, String str2) {
        AnalyticsEventTask analyticsEventTask =
                new AnalyticsEventTask(this, str, str2, 1);
        ApiCompatHelper.runInBackground((Context) listeners, analyticsEventTask);
    }

    public final InputConnection wrapInputConnection(
            InputConnection inputConnection) {
        // Null stays null. An existing InputWrapper is returned as it is, so connections are never
        // wrapped twice.
        return inputConnection == null
                ? null
                : inputConnection instanceof InputWrapper
                        ? inputConnection
                        : new InputWrapper(
                                (TextView)
                                        ((InputHolder) listeners).textView,
                                inputConnection);
    }
}
