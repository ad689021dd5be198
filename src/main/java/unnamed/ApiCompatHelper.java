/*
 * Thin static wrappers and small utilities for the view, input, notification and animation code.
 * Most methods forward straight to one platform call. The rest resolve dimension resources with
 * fallbacks, interpolate a sampled curve, compare byte prefixes, widen int arrays, and build
 * notification channels, builders and actions. The methods share no state, so they can be called
 * in any order.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.view.InputDevice;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.app.NotificationCompat;
import com.google.android.accessibility.soundamplifier.R;

import com.google.common.collect.ImmutableList;

import java.io.Closeable;
import java.util.function.Supplier;

public final class ApiCompatHelper {
    static WindowInsets dispatchWindowInsets(View view, WindowInsets windowInsets) {
        return view.dispatchApplyWindowInsets(windowInsets);
    }

    public static CharSequence getStateDescription(View view) {
        return view.getStateDescription();
    }

    public static void setStateDescription(View view, CharSequence charSequence) {
        view.setStateDescription(charSequence);
    }

    /**
     * Picks a pixel size by resId: -1 takes the supplier's value, which must be an Integer. 0, or
     * a resource that resolves to a negative size, yields defaultValue. Any other id yields the
     * resource's pixel size. Example: resId 0 with defaultValue 48 returns 48 without reading
     * resources.
     */
    public static int getDimensionOrDefault(Resources resources, int resId, Supplier velocitySource, int defaultValue) {
        if (resId != -1) {
            if (resId != 0) {
                int dimensionPixelSize = resources.getDimensionPixelSize(resId);
                if (dimensionPixelSize >= 0) {
                    return dimensionPixelSize;
                }
            }
            return defaultValue;
        } else {
            return ((Integer) velocitySource.get()).intValue();
        }
    }

    /**
     * False both when no device has this id and when the device has no range for that axis on that
     * source.
     */
    public static boolean hasMotionRange(int deviceId, int source, int axis) {
        InputDevice device = InputDevice.getDevice(deviceId);
        return device != null && device.getMotionRange(source, axis) != null;
    }

    /**
     * Looks the name up among the platform's own dimen resources; getIdentifier returns 0 when
     * nothing matches, which getDimensionOrDefault then treats as "use the default".
     */
    public static int getDimenResourceId(Resources resources, String name) {
        int identifier = resources.getIdentifier(name, "dimen", "android");
        return identifier;
    }

    // Linear interpolation over a 201-point table sampled at steps of 0.005.
    public static float interpolateCurve(float[] values, float x) {
        // Values outside 0..1 are clamped here, so the table is read only for x strictly inside
        // the range.
        if (x >= 1.0f) {
            return 1.0f;
        }
        if (x <= 0.0f) {
            return 0.0f;
        }
        // The cell index is floor(200x); the cap at 199 keeps min + 1 inside the table when float
        // rounding pushes 200x up to 200. Example: x = 0.0123 gives min 2 and weight (0.0123 -
        // 0.01) / 0.005 = 0.46, so the result is values[2] + 0.46 * (values[3] - values[2]).
        int min = Math.min((int) (200.0f * x), 199);
        float start = values[min];
        return start + (x - min * 0.005f) / 0.005f * (values[min + 1] - start);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) { }
        }
    }

    /**
     * True when start is a prefix of value; a null start gives false, an empty one gives true, and
     * value must not be null.
     */
    public static boolean startsWithBytes(byte[] value, byte[] start) {
        if (start == null) {
            return false;
        }
        if (value.length < start.length) {
            return false;
        } else {
            for (int i = 0; i < start.length; i++) {
                if (value[i] != start[i]) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * An int[] is widened into a new long array, a long[] is returned as the same instance, and
     * any other type, including null, gives null.
     */
    public static long[] toLongArray(Object value) {
        if (value instanceof int[]) {
            int[] intArray = (int[]) value;
            long[] longArray = new long[intArray.length];
            for (int i = 0; i < intArray.length; i++) longArray[i] = intArray[i];
            return longArray;
        } else if (value instanceof long[]) {
            return (long[]) value;
        } else {
            return null;
        }
    }

    /**
     * The channel plays no sound and shows no launcher badge; "notification" is the notification
     * service name.
     */
    public static void createSilentChannel(Context context, String channelId, String name, int importance) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
        notificationChannel.setSound(null, null);
        notificationChannel.setShowBadge(false);
        ((NotificationManager) context.getSystemService("notification")).createNotificationChannel(notificationChannel);
    }

    /**
     * Walks the list by index; null entries are skipped and every other element must be a
     * NotificationCompat.Action.
     */
    public static void addActions(NotificationCompat.Builder notificationBuilder, ImmutableList immutableDeviceList) {
        int i = 0;
        while (i < immutableDeviceList.size()) {
            NotificationCompat.Action notificationAction = (NotificationCompat.Action) immutableDeviceList.get(i);
            if (notificationAction != null) {
                notificationBuilder.addAction(notificationAction);
            }
            i++;
        }
    }

    /**
     * Configures an auto-cancelling notification on the given channel: the title fills both the
     * title and the body text, number is used as the accent color, and the timestamp is set but
     * hidden.
     */
    public static NotificationCompat.Builder buildNotification(Context context, String title, String subText, int number, PendingIntent pendingIntent, String channelId) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setPriority(1);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(title);
        notificationBuilder.setSubText(subText);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setColor(number);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setShowWhen(false);
        notificationBuilder.build();
        return notificationBuilder;
    }

    /**
     * Hands the task the application context rather than the caller's context, then starts it with
     * no arguments.
     */
    public static void runInBackground(Context context, ProbeCallback resultListener) {
        new BackgroundProbeTask(context.getApplicationContext(), resultListener).execute(new Void[0]);
    }

    public static final ValueAnimator createFloatAnimator(float start, float end) {
        return ValueAnimator.ofFloat(start, end);
    }

    /**
     * 1 maps to success, 2 to timeout, and every other value, including 0, to cancel.
     */
    public static String getEnrollmentStatusName(int enrollmentStatus) {
        if (enrollmentStatus != 1) {
            if (enrollmentStatus != 2) {
                return "ENROLLMENT_CANCEL";
            }
            return "ENROLLMENT_TIMEOUT";
        }
        return "ENROLLMENT_SUCCESSFUL";
    }
}
