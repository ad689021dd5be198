/*
 * Makes emoji spans behave as single units when text is deleted: key deletes and input-method
 * surrounding-text deletes are widened to remove whole EmojiSpan ranges, with code-point counts
 * walked across surrogate pairs. Other methods map int codes to names and build preference keys.
 * Two methods start the help and feedback flows; both make the same feedback-id choice and
 * payload. One then launches a help intent and the other sends a report.
 */
package unnamed;

import android.app.Activity;
import android.app.ApplicationErrorReport;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;

import androidx.emoji2.text.EmojiSpan;

import com.google.android.gms.feedback.ErrorReport;
import com.google.android.gms.googlehelp.GoogleHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApiHelper {
    public static View.AccessibilityDelegate getAccessibilityDelegate(View view) {
        View.AccessibilityDelegate accessibilityDelegate =  view.getAccessibilityDelegate();
        return accessibilityDelegate;
    }

    public static void saveAttributeData(View view, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        view.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    public static void setSystemGestureExclusionRects(View view, List rects) {
        view.setSystemGestureExclusionRects(rects);
    }

    /**
     * True when there is no usable cursor: either end is -1 (no selection) or the range is not
     * empty. Callers go on only when this is false, that is, a collapsed cursor at a valid offset.
     */
    private static boolean isNotCursor(int start, int end) {
        return start == -1 || end == -1 || start != end;
    }

    /**
     * Deletes a whole EmojiSpan in one key press instead of one character. Runs only with no
     * modifier keys held and a collapsed cursor. Returns true when something was deleted, so the
     * key is consumed.
     */
    public static boolean deleteSpanAtCursor(Editable editable, KeyEvent keyEvent, boolean forwardDelete) {
        EmojiSpan[] spans;
        if (KeyEvent.metaStateHasNoModifiers(keyEvent.getMetaState())) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (!isNotCursor(selectionStart, selectionEnd) && (spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan.class)) != null && spans.length > 0) {
                for (EmojiSpan deletableSpan : spans) {
                    int spanStart = editable.getSpanStart(deletableSpan);
                    int spanEnd = editable.getSpanEnd(deletableSpan);
                    // A span is taken when backspace sits right after it, forward delete sits
                    // right before it, or the cursor is strictly inside it. Example: a span over
                    // 3..5 with the cursor at 5 and backspace deletes chars 3 and 4. Only the
                    // first matching span is deleted.
                    if ((forwardDelete ? spanStart == selectionStart : spanEnd == selectionStart) || selectionStart > spanStart && selectionStart < spanEnd) {
                        editable.delete(spanStart, spanEnd);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Handles deleteSurroundingText-style requests. The range is widened to cover every
     * EmojiSpan it touches, so no span is left half deleted. Negative lengths, a null editable
     * or a non-collapsed selection return false without editing.
     */
    public static boolean deleteSpanAround(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        int end;
        if (editable == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        if (isNotCursor(selectionStart, selectionEnd)) {
            return false;
        }
        // Code-point mode turns beforeLength and afterLength from code points into char offsets,
        // so a surrogate pair counts as one unit.
        if (inCodePoints) {
            // Step back by code points; -1 marks a broken surrogate pair.
            int remaining = Math.max(beforeLength, 0);
            int length = editable.length();
            backward:
            {
                // A cursor outside 0..length marks the start as invalid without walking.
                if (selectionStart >= 0 && length >= selectionStart && remaining >= 0) {
                    invalidBefore:
                    while (true) {
                        boolean waitingForHigh = false;
                        while (true) {
                            if (remaining == 0) {
                                break backward;
                            }
                            // Running off the start of the text clamps to 0, unless half a pair
                            // has been consumed, which invalidates the range.
                            if (--selectionStart < 0) {
                                if (waitingForHigh) {
                                    break invalidBefore;
                                }
                                selectionStart = 0;
                                break backward;
                            }
                            char charAt = editable.charAt(selectionStart);
                            if (waitingForHigh) {
                                if (!Character.isHighSurrogate(charAt)) {
                                    break invalidBefore;
                                }
                                // A low surrogate preceded by its high surrogate counts as one
                                // code point; breaking to the outer loop resets waitingForHigh for
                                // the next pair. Example: "a" followed by a pair at 1..2, cursor 3
                                // and beforeLength 1 end with selectionStart 1.
                                remaining--;
                                break;
                            }
                            if (!Character.isSurrogate(charAt)) {
                                remaining--;
                                continue;
                            }
                            // A high surrogate met first while walking backward has no low half
                            // after it, so the range is invalid.
                            if (Character.isHighSurrogate(charAt)) {
                                break invalidBefore;
                            }
                            waitingForHigh = true;
                        }
                    }
                }
                selectionStart = -1;
            }
            // Step forward by code points; -1 marks a broken surrogate pair.
            int remainingAfter = Math.max(afterLength, 0);
            end = editable.length();
            forward:
            {
                if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                    invalidAfter:
                    while (true) {
                        boolean waitingForLow = false;
                        while (true) {
                            if (remainingAfter == 0) {
                                end = selectionEnd;
                                break forward;
                            }
                            // Reaching the end of the text stops the walk with end left at the
                            // text length, unless a high surrogate is still waiting for its low
                            // half.
                            if (selectionEnd >= end) {
                                if (waitingForLow) {
                                    break invalidAfter;
                                }
                                break forward;
                            }
                            char charAt = editable.charAt(selectionEnd);
                            if (waitingForLow) {
                                if (!Character.isLowSurrogate(charAt)) {
                                    break invalidAfter;
                                }
                                selectionEnd++;
                                remainingAfter--;
                                break;
                            }
                            if (!Character.isSurrogate(charAt)) {
                                selectionEnd++;
                                remainingAfter--;
                                continue;
                            }
                            // A lone low surrogate invalidates the range; a high surrogate is
                            // stepped over and must be followed by a low one, the two counting as
                            // one code point.
                            if (Character.isLowSurrogate(charAt)) {
                                break invalidAfter;
                            }
                            selectionEnd++;
                            waitingForLow = true;
                        }
                    }
                }
                end = -1;
            }
            // A broken pair on either side aborts without editing.
            if (selectionStart == -1 || end == -1) {
                return false;
            }
        } else {
            // Char mode just clamps the widened range to the text bounds.
            selectionStart = Math.max(selectionStart - beforeLength, 0);
            end = Math.min(selectionEnd + afterLength, editable.length());
        }
        EmojiSpan[] spans = editable.getSpans(selectionStart, end, EmojiSpan.class);
        if (spans != null && spans.length > 0) {
            for (EmojiSpan deletableSpan : spans) {
                int spanStart = editable.getSpanStart(deletableSpan);
                int spanEnd = editable.getSpanEnd(deletableSpan);
                selectionStart = Math.min(spanStart, selectionStart);
                end = Math.max(spanEnd, end);
            }
            // Span bounds can lie outside the requested range, so the final range is clamped again
            // before deleting.
            int start = Math.max(selectionStart, 0);
            end = Math.min(end, editable.length());
            // The batch edit groups the delete into a single update for the input method.
            inputConnection.beginBatchEdit();
            editable.delete(start, end);
            inputConnection.endBatchEdit();
            return true;
        }
        // With no spans in range the text is left untouched and false is returned, even if plain
        // characters were in range.
        return false;
    }

    /**
     * 1 through 5 map to names; any other value returns the literal string "null", not a null
     * reference.
     */
    public static String getNoiseSuppressionName(int noiseSuppression) {
        if (noiseSuppression != 1) {
            if (noiseSuppression != 2) {
                if (noiseSuppression != 3) {
                    if (noiseSuppression != 4) {
                        if (noiseSuppression != 5) {
                            return "null";
                        }
                        return "ENROLLED_SPEAKER";
                    }
                    return "CAMERA_BASED_DENOISING";
                }
                return "PHONE_MEDIA";
            }
            return "PHONE_MIC";
        }
        return "OFF";
    }

    /**
     * Ear 0 selects the left-ear key and any other value the right-ear key; band is formatted into
     * the key.
     */
    public static String getAudiogramDataKey(int ear, int band) {
        String key = "AUDIOGRAM_DATA_EAR_RIGHT_BAND_%s";
        if (ear == 0) {
            key = "AUDIOGRAM_DATA_EAR_LEFT_BAND_%d";
        }
        return String.format(key, Integer.valueOf(band));
    }

    /**
     * Prepares feedback capture of the activity and builds a help request that carries an error
     * report made from it. The request goes through the Play services client when that is
     * available; otherwise the page opens in a web viewer or an error dialog is shown.
     */
    public static void launchHelp(Activity activity, int person) {
        FeedbackLogger.prepare(activity);
        Bundle bundle = new Bundle();
        new ApplicationErrorReport();
        ArrayList arrayList = new ArrayList();
        String id;
        // Reading the flag can throw SecurityException; the default id is then used, the same as
        // when the flag is off.
        try {
            boolean boolValue = FeedbackFlags.useCustomTag.get().booleanValue();
            if (boolValue) {
                id = Helpers.buildTag("_");
            } else {
                id = FeedbackPayload.getDefault();
            }
        } catch (SecurityException e) {
            id = FeedbackPayload.getDefault();
        }
        String construct = "com.google.android.accessibility.soundamplifier.USER_INITIATED_FEEDBACK_REPORT";
        FeedbackPayload create = FeedbackPayload.create(FeedbackSender.captureActivity(activity), bundle, construct, arrayList, null, id);

        String str = "soundamplifier_help";
        GoogleHelp googleHelp = new GoogleHelp(23, str, null, null, null, null, null, true, true, new ArrayList(),
                null, null, null, 0, 0, null, null, new ArrayList(), 3, null, new ArrayList(),
                false, new ErrorReport(), null, 0, null, -1, false, false, 200,
                null, false, null, false, null, false, new ArrayList(), null, 0, 0, new ArrayList(), null, null, new ArrayList<>());
        String url = "https://support.google.com/accessibility/android?p=sound_amplifier_conversation";
        // person 1 selects the first help page; any other value keeps the default page.
        if (person - 1 == 0) {
            url = "https://support.google.com/accessibility/android/answer/9157755";
        }
        googleHelp.q = Uri.parse(url);
        File cacheDir = activity.getCacheDir();
        googleHelp.R = null;
        // The error report is built from the captured payload plus the activity's cache directory.
        ErrorReport errorReport = new ErrorReport(create, cacheDir);
        googleHelp.v = errorReport;
        errorReport.X = "GoogleHelp";
        String str2 = "com.google.android.gms";
        Intent intent = new Intent("com.google.android.gms.googlehelp.HELP").setPackage(str2)
                .putExtra("EXTRA_GOOGLE_HELP", googleHelp);
        HelpLauncher helpLauncher = new HelpLauncher(activity);
        if (!intent.getAction().equals("com.google.android.gms.googlehelp.HELP") || !intent.hasExtra("EXTRA_GOOGLE_HELP")) {
            throw new IllegalArgumentException("The intent you are trying to launch is not GoogleHelp intent! This class only supports GoogleHelp intents.");
        }
        Object host = helpLauncher.host;
        Context context = (Context) host;
        // Only status 0 sends the request through the client; every other status takes the
        // fallback below.
        int status = PlayServicesUtil.checkAvailability(context, 11925000);
        if (status == 0) {
            ClientHolder clientHolder = helpLauncher.client;
            Object client = clientHolder.getClient();
            // The client's connection is checked for null before the launch task is built with
            // request code 34401 and queued.
            DialogUtils.requireNonNull(((ClientState) client).connection);
            TaskBuilder taskBuilder = new TaskBuilder();
            TaskCallback callback = new TaskCallback(client, intent, 1);
            taskBuilder.callback = callback;
            taskBuilder.requestCode = 34401;
            Task checkLaunchPendingIntentApi = taskBuilder.build();
            HelpClient shareSender = (HelpClient) client;
            shareSender.enqueue(checkLaunchPendingIntentApi);
            return;
        }
        // Play services unavailable: open the help page in a viewer, or show the error dialog.
        GoogleHelp extraHelp = (GoogleHelp) intent.getParcelableExtra("EXTRA_GOOGLE_HELP");
        Intent viewIntent = new Intent("android.intent.action.VIEW").setData(extraHelp.q);
        // For statuses other than 7, the help page opens in any activity that handles VIEW for its
        // URI; posting to the main looper runs startActivity on the main thread.
        if (status != 7) {
            if (!((Activity) host).getPackageManager().queryIntentActivities(viewIntent, 0).isEmpty()) {
                new Handler(Looper.getMainLooper()).post(() -> ((Activity) helpLauncher.host).startActivity(viewIntent));
                return;
            }
        } else {
            status = 7;
        }
        // With no viewer, or with status 7, the error dialog is shown; a service that is updating
        // is reported with code 18 instead of its status.
        int errorCode = true == PlayServicesUtil.isServiceUpdating(context, status) ? 18 : status;
        PlayServicesDialogs.INSTANCE.showErrorDialog((Activity) host, errorCode, 0, null);
    }

    /**
     * Captures the activity and makes the same feedback-id choice as launchHelp, then sends the
     * report directly with no category string and without opening a help page.
     */
    public static void sendFeedbackReport(Activity activity) {
        FeedbackSender shareSender = FeedbackSenderFactory.create(activity);
        FeedbackLogger.prepare(activity);
        Bundle bundle = new Bundle();
        new ApplicationErrorReport();
        ArrayList arrayList = new ArrayList();
        String id;
        try {
            boolean boolValue = FeedbackFlags.useCustomTag.get().booleanValue();
            if (boolValue) {
                id = Helpers.buildTag("_");
            } else {
                id = FeedbackPayload.getDefault();
            }
        } catch (SecurityException e) {
            id = FeedbackPayload.getDefault();
        }
        FeedbackPayload create = FeedbackPayload.create(FeedbackSender.captureActivity(activity), bundle, null, arrayList, null, id);
        shareSender.send(create);
    }
}
