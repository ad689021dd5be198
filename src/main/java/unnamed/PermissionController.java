/*
 * Requests runtime permissions in batches through a RequestMultiplePermissions launcher registered
 * at construction. requestPermissions stores the batch and launches it, refusing while a batch is
 * in flight or a denied dialog is showing. onActivityResult checks the results against the stored
 * batch. A single denied request may show a dialog and is reported alone, several denied ones are
 * reported together, and a full grant is reported only while requestPending is set. Static helpers
 * check grants and build the dialog, and onDestroy drops the listener and the launcher.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import com.google.android.accessibility.soundamplifier.R;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.google.common.flogger.GoogleLogger;

import java.util.Map;

public final class PermissionController implements ActivityResultCallback<Map<String, Boolean>>, DefaultLifecycleObserver {
    private static final GoogleLogger LOGGER = GoogleLogger.forInjectedClassName("com/google/audio/hearing/visualization/accessibility/scribe/common/PermissionController");
    private ActivityResultLauncher<String[]> launcher;
    private PermissionListener listener;
    private final Context context;
    /**
     * Holds the requests of the batch in flight. It is present from launch until any result
     * arrives and blocks a second launch meanwhile.
     */
    private Optional<PermissionRequest[]> pendingRequests;
    /**
     * Set on each launch and cleared only by the grant callback or by checkPermissions; it decides
     * whether an all-granted result is reported.
     */
    private boolean requestPending;
    /**
     * Holds the last denied-permission dialog, so requestPermissions can refuse while it is
     * showing.
     */
    private Dialog deniedDialog;

    public PermissionController(ComponentActivity activity, PermissionListener permissionListener) {
        this.pendingRequests = Optional.absent();
        this.context = activity;
        this.listener = permissionListener;
        ActivityResultContracts.RequestMultiplePermissions activityResultContract = new ActivityResultContracts.RequestMultiplePermissions();

        // AndroidX requires this registration before the activity is started, so the controller
        // must be built early, for example in onCreate. Results come back to onActivityResult on
        // this object.
        this.launcher = activity.registerForActivityResult(activityResultContract, this);
    }


    public static boolean hasPermissions(Context context, PermissionRequest[] requests) {
        return areGranted(context, toPermissionNames(requests));
    }

    /**
     * Stops at the first permission whose check is not PERMISSION_GRANTED (0); an empty array
     * counts as granted.
     */
    public static boolean areGranted(Context context, String[] permissions) {
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != 0) {
                return false;
            }
        }
        return true;
    }


    /**
     * Keeps the request order, so name i belongs to request i.
     */
    public static String[] toPermissionNames(PermissionRequest[] requests) {
        String[] permissionNames = new String[requests.length];
        for (int i = 0; i < requests.length; i++) {
            permissionNames[i] = requests[i].permission;
        }
        return permissionNames;
    }

    public static AlertDialog buildDeniedDialog(Context context, int iconResId, int messageResId, Runnable onCloseListener) {
        String message = context.getString(messageResId);
        // Night mode selects the dialog theme and the button style. Because the dialog is not
        // cancelable, back presses and outside taps do not dismiss it. The close button runs
        // onCloseListener, and the settings button is given the context.
        int dialogStyle = ContextCheck.isNightMode(context) ? 2131953074 : 2131953073;
        ContextThemeWrapper dialogActivity = new ContextThemeWrapper(context, dialogStyle);
        int buttonStyle = ContextCheck.isNightMode(context) ? 2131951625 : 2131951628;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(dialogActivity, buttonStyle);
        // iconResId is passed as the title resource.
        dialogBuilder.setTitle(iconResId);
        dialogBuilder.setMessage(message);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(R.string.permission_denied_settings, new DialogClickHandler(context, 5));
        dialogBuilder.setNegativeButton(R.string.permission_denied_close, new DialogClickHandler(onCloseListener, 6));
        return dialogBuilder.create();
    }


    @Override
    public final void onActivityResult(Map<String, Boolean> obj) {
        Map permissions = (Map) obj;

        // A null or empty map goes to the else branch. A non-empty result that arrives with no
        // stored batch is ignored.
        if (permissions != null && !permissions.isEmpty()) {
            if (this.pendingRequests.isPresent()) {
                PermissionRequest[] requests = this.pendingRequests.get();
                PermissionRequest definingRequest = null;
                // A request counts as denied when its name is missing from the result or maps to
                // false. The first denied request is remembered, and a second one switches to the
                // combined report below.
                for (PermissionRequest request : requests) {
                    if (!permissions.containsKey(request.permission) || !(Boolean) permissions.get(request.permission)) {
                        if (definingRequest != null) {
                            // This set holds every false entry of the result map, so requested
                            // names that are missing from the map are left out. No dialog is shown
                            // on this path. Example: A and B both false gives the listener {A, B}.
                            ImmutableSet<String> deniedPermissions = obj.entrySet().stream().filter(entry -> !entry.getValue()).map(Map.Entry::getKey).collect(ImmutableSet.toImmutableSet());
                            this.listener.onPermissionsDenied(deniedPermissions);
                            this.pendingRequests = Optional.absent();
                            return;
                        }
                        definingRequest = request;
                    }
                }

                // Here the batch is cleared before the listener runs, so a request made from
                // inside a callback is not refused as overlapping. The combined path above clears
                // it only after notifying.
                this.pendingRequests = Optional.absent();
                // Exactly one request was denied. Example: A true and B false reports {B}. A zero
                // messageResId skips the warning and the dialog but still notifies the listener.
                if (definingRequest != null) {
                    int messageResId = definingRequest.messageResId;
                    if (messageResId != 0) {
                        LOGGER.atWarning().withInjectedLogSite("com/google/audio/hearing/visualization/accessibility/scribe/common/PermissionController", "onActivityResult", 99, "PermissionController.java").log("Permission %s is denied.", definingRequest.permission);
                        Context context = this.context;
                        this.deniedDialog = buildDeniedDialog(context, definingRequest.iconResId, messageResId, definingRequest.onDenied);
                        this.deniedDialog.show();
                    }
                    this.listener.onPermissionsDenied(ImmutableSet.of(definingRequest.permission));
                } else if (this.requestPending) {
                    this.listener.onPermissionsGranted();
                    this.requestPending = false;
                }
            }
        } else {
            // A cancelled or interrupted request has no results; the next request may launch.
            this.pendingRequests = Optional.absent();
        }
    }



    /**
     * Of the lifecycle callbacks, only onDestroy does any work.
     */
    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // Drops both references once the observed lifecycle is destroyed. requestPermissions must
        // not run afterwards, because it launches through launcher.
        this.listener = null;
        this.launcher = null;
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    public final void requestPermissions(PermissionRequest[] requests) {
        Dialog dialog;
        // A showing denied dialog blocks new requests; a dismissed one does not.
        if (this.deniedDialog != null) {
            dialog = deniedDialog;


            if (dialog.isShowing()) {
                LOGGER.atWarning().withInjectedLogSite("com/google/audio/hearing/visualization/accessibility/scribe/common/PermissionController", "requestPermissions", 118, "PermissionController.java").log("Permission denied dialog is showing.");
                return;
            }
        }


        Optional<PermissionRequest[]> pending = this.pendingRequests;
        boolean present = pending.isPresent();

        // Only one batch runs at a time; a later request is dropped, not queued.
        if (present) {
            LOGGER.atWarning().withInjectedLogSite("com/google/audio/hearing/visualization/accessibility/scribe/common/PermissionController", "requestPermissions", 122, "PermissionController.java").log("Ignore due to previous request is handling.");
            return;
        }
        // Both fields are set before the launch, so the result callback finds the batch.
        this.requestPending = true;
        this.pendingRequests = Optional.of(requests);
        ActivityResultLauncher<String[]> launcher = this.launcher;
        String[] permissions = toPermissionNames(requests);
        launcher.launch(permissions);
    }

    /**
     * On a full grant this also clears requestPending, which stops a later all-granted result from
     * calling onPermissionsGranted.
     */
    public final boolean checkPermissions(Context context, PermissionRequest[] requests) {
        if (areGranted(context, toPermissionNames(requests))) {
            this.requestPending = false;
            return true;
        }
        return false;
    }


}
