/*
 * Holds two untyped fields whose contents depend on which constructor built the instance: a deque
 * with a lock object, parallel int and float arrays, an animation or animator set, a context with
 * its analytics instance, or two sparse int arrays. Each method casts the fields to the type it
 * expects, so it works only on an instance made by the matching constructor and otherwise throws
 * ClassCastException. The logging methods turn setting and sound-effect values into strings,
 * bundle them, and hand each event or setting to a background task that receives this object.
 */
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;

public final class EventDispatcher {

    public final Object owner;
    public final Object listeners;

    /**
     * The plain object in listeners is the lock that removeLastItem holds while touching the deque
     * in owner.
     */
    public EventDispatcher() {
        listeners = new Object();
        owner = new ArrayDeque(3);
    }

    public EventDispatcher(int i, int i2, int i3) {
        owner = new int[]{i, i2, i3};
        // Float values 0, 0.5 and 1 are paired index by index with the three ints.
        listeners = new float[]{0.0f, 0.5f, 1.0f};
    }

    public EventDispatcher(List list, List list2) {
        // Length comes from the first list; the second needs at least as many elements, and null
        // entries fail on unboxing.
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

    private static final int toMatrixIndex(float f) {
        // Scales to tenths, floors and clamps to 0..9: 0.37 gives 3, 1.0 gives 10 and then 9, and
        // -0.2 gives -2 and then 0.
        return Math.min(Math.max((int) Math.floor(f * 10.0f), 0), 9);
    }

    public static final boolean isNonNumeric(KeyListener keyListener) {
        // Also true for null, since null is not an instance of NumberKeyListener.
        return !(keyListener instanceof NumberKeyListener);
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
        // listeners keeps the context that runInBackground needs in sendEvent and sendSetting.
        owner = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The arguments are never read; they only select this overload.
     */
    public EventDispatcher(char[] cArr, byte[] bArr) {
        listeners = new SparseIntArray();
        owner = new SparseIntArray();
    }

    public EventDispatcher(int i, int i2) {
        owner = new int[]{i, i2};
        listeners = new float[]{0.0f, 1.0f};
    }

    public final void clearKeys() {
        ((SparseIntArray) listeners).clear();
    }

    public final void clearValues() {
        ((SparseIntArray) owner).clear();
    }

    public final void logBoostSound(boolean z) {
        sendSetting("boost_sound_enabled", Boolean.toString(z));
    }

    public final void logNoiseMatrices(float f) {
        // Sends the clamped bucket rather than the raw float, so 0.55 is sent as "5".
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
        // Index keys are added only for enabled features, so a disabled effect sends just its
        // flag.
        if (z) {
            bundle.putString(
                    "nr_matrices_index",
                    String.valueOf(toMatrixIndex(f)));
        }
        if (z2) {
            // Each ear is written as two bracketed buckets, so 0.31 and 0.75 give "[3][7]";
            // Locale.US keeps the digits ASCII.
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
        sendEvent("unenroll", bundle);
    }

    public final Object removeLastItem() {
        Object removeLast;
        synchronized (listeners) {
            // Throws NoSuchElementException when the deque is empty.
            removeLast = ((ArrayDeque) owner).removeLast();
        }
        return removeLast;
    }

    public final void sendEvent(String str, Bundle bundle) {
        AnalyticsEventTask analyticsEventTask =
                new AnalyticsEventTask(this, str, bundle, 0);
        ApiCompatHelper.runInBackground((Context) listeners, analyticsEventTask);
    }

    public final void sendSetting(String str, String str2) {
        AnalyticsEventTask analyticsEventTask =
                new AnalyticsEventTask(this, str, str2, 1);
        ApiCompatHelper.runInBackground((Context) listeners, analyticsEventTask);
    }
}
