/*
 * Requests runtime permissions through an activity-result launcher that the constructor registers,
 * and turns the returned permission-to-granted map into granted or denied callbacks.
 * requestPermissions stores the requests in pendingPermissions and sets requestPending, and
 * a(Object) reads and then resets both. While a request is pending, or while the denied dialog is
 * showing, new requests are dropped. The constructor must run before the owner's lifecycle reaches
 * STARTED. c() drops the callback and the launcher.
 */
package com.google.audio.hearing.visualization.accessibility.scribe.common;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultRegistry$1;


import java.util.ArrayList;
import java.util.Map;

import unnamed.DialogButtonListener;
import unnamed.PermissionCallback;
import unnamed.PermissionRequest;
import unnamed.ano;
import unnamed.apk;
import unnamed.apn;
import unnamed.apo;
import unnamed.apt;
import unnamed.bng;
import unnamed.cs;
import unnamed.cwb;
import unnamed.dbp;
import unnamed.dbw;
import unnamed.dcu;
import unnamed.ddr;
import unnamed.dez;
import unnamed.dfa;
import unnamed.lw;
import unnamed.md;
import unnamed.me;
import unnamed.mf;
import unnamed.mh;
import unnamed.ml;

/**
 * Requests runtime permissions through an activity result launcher and reports the outcome to
 * a callback.
 */
public class PermissionController implements md, apk {

    private static final dfa LOGGER = dfa.l(
            "com/google/audio/hearing/visualization/accessibility/scribe/common/PermissionController");
    private final Context context;
    private me launcher;
    private PermissionCallback callback;
    /**
     * Shown when exactly one request is denied and that request has a non-zero messageId. While it
     * is visible, requestPermissions returns without launching.
     */
    private Dialog deniedDialog;

    /**
     * Set on each launch. onPermissionsGranted fires only while this is true, and it is cleared
     * after that call or by a successful checkAndClear.
     */
    private boolean requestPending = false;
    /**
     * Holds the requests of the launch in flight. When d() is true, requestPermissions ignores new
     * requests. Reset to dbp.a whenever a result is handled.
     */
    private dbw pendingPermissions = dbp.a;

    /**
     * Register activity result launcher to an activity.
     *
     * @param registry  the activity that owns the launcher.
     * @param callback  Callback to be made once the request is finished.
     */
    public PermissionController(lw registry, PermissionCallback callback) {
        context = registry;
        this.callback = callback;
        ml launchContract = new ml();
        mh activityResultRegistry = registry.h;
        // The registry counter makes each key unique, so two controllers on one activity do not
        // share results.
        String key = "activity_rq#" + registry.g.getAndIncrement();
        apo lifecycle = registry.C();
        // Registering in onCreate works; registering after onStart reaches this throw.
        if (lifecycle.a.a(apn.STARTED)) {
            throw new IllegalStateException(
                    "LifecycleOwner " + registry +
                            " is attempting to register while current state is " +
                            lifecycle.a + ". LifecycleOwners must call register before " +
                            "they are STARTED.");
        }

        activityResultRegistry.c(key);
        // Reuses the container already stored for this key, or wraps the lifecycle in a new one.
        bng lifecycleContainer = (bng) activityResultRegistry.d.get(key);
        if (lifecycleContainer == null) {
            lifecycleContainer = new bng(lifecycle);
        }
        // The observer links this key, this controller as the result receiver and the contract. It
        // is attached to the lifecycle and also kept in the container's list.
        ActivityResultRegistry$1 observer = new ActivityResultRegistry$1(activityResultRegistry, key, this, launchContract);
        ((apo) lifecycleContainer.a).b(observer);
        ((ArrayList) lifecycleContainer.b).add(observer);
        activityResultRegistry.d.put(key, lifecycleContainer);
        // requestPermissions casts this back to mf to look up the request code for the key.
        launcher = new mf(activityResultRegistry, key, launchContract);
    }

    /**
     * An empty request array yields true, because allGranted finds nothing to reject.
     */
    public static boolean hasPermissions(Context context, PermissionRequest[] permissionRequests) {
        String[] permissions = toPermissionNames(permissionRequests);
        return allGranted(context, permissions);
    }

    /**
     * Returns at the first permission that is not granted.
     */
    public static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ano.d(context, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps request order, so index i of the result names permissionRequests[i].
     */
    public static String[] toPermissionNames(PermissionRequest[] permissionRequests) {
        String[] permissions = new String[permissionRequests.length];
        for (int i = 0; i < permissionRequests.length; i++) {
            permissions[i] = (String) permissionRequests[i].permission;
        }
        return permissions;
    }

    /**
     * Construct a dialog to show users how to manually enable permission.
     *
     * @param context     a context to derive builder and apply styles.
     * @param title       the id of the title.
     * @param message     the id of the message.
     * @param goToSetting the action handed to the second button's listener.
     * @return              the {@link cs} object.
     */
    public static cs createDeniedDialog(
            Context context, int title, int message, Runnable goToSetting) {
        // The message is resolved to a string here, while the title is passed to the builder as a
        // resource id.
        String messageString = context.getString(message);
        cwb builder =  new cwb(context);
        builder.v(title);
        builder.p(messageString);
        builder.a.k = false;
        builder.s(2131886754,
                new DialogButtonListener(context, 5));
        builder.q(2131886189,
                new DialogButtonListener(goToSetting, 6));
        return builder.b();
    }

    /**
     * {@link md} implemented here.
     */
    @Override
    public final void a(Object result) {
        Map<String, Boolean> permResults = (Map<String, Boolean>) result;
        // A null or empty map (cancelled or interrupted request) clears pendingPermissions so
        // later requestPermissions calls are not ignored.
        if (permResults == null || permResults.isEmpty()) {
            pendingPermissions = dbp.a;
            return;
        }

        // A result that arrives while no request is tracked is dropped.
        if (!pendingPermissions.d()) {
            return;
        }

        PermissionRequest deniedRequest = null;
        // A permission missing from the map counts as denied. Example: for requests [A,B] and
        // result {A:true,B:false}, B becomes deniedRequest and is reported alone after the loop.
        // For {A:false,B:false}, A is remembered, and the loop then reaches B. It reports every
        // false entry in the map and returns without showing a dialog.
        for (PermissionRequest permissionRequest :
                (PermissionRequest[]) pendingPermissions.a()) {
            if (permResults.containsKey(permissionRequest.permission)
                    && permResults.get(permissionRequest.permission)) {
                continue;
            }
            if (deniedRequest != null) {
                ddr deniedPermissions =
                        (ddr) permResults.entrySet().stream()
                                .filter(entry -> !entry.getValue())
                                .map(Map.Entry::getKey)
                                .collect(dcu.a);
                callback.onPermissionsDenied(deniedPermissions);
                pendingPermissions = dbp.a;
                return;
            }
            // Remember the single denied request, more than one reports all denied entries.
            deniedRequest = permissionRequest;
        }
        // Cleared before any callback runs, so a callback can start a new request.
        pendingPermissions = dbp.a;
        if (deniedRequest != null) {
            // With a messageId of 0, no dialog is shown, but the denial is still reported.
            if (deniedRequest.messageId != 0) {
                ((dez) ((dez) LOGGER.b()).h(
                        "com/google/audio/hearing/visualization/accessibility/scribe/common/PermissionController",
                        "onActivityResult", 98, "PermissionController.java")).p(
                        "Permission %s is denied.", deniedRequest.permission);
                deniedDialog = createDeniedDialog(
                        context, deniedRequest.titleId,
                        deniedRequest.messageId, (Runnable) deniedRequest.deniedAction);
                deniedDialog.show();
            }
            callback.onPermissionsDenied(ddr.m(deniedRequest.permission));
        } else if (requestPending) {
            callback.onPermissionsGranted();
            requestPending = false;
        }
    }

    public final void requestPermissions(PermissionRequest[] permRequests) {
        // Blocks a new request while the user is still reading the denied explanation.
        if (deniedDialog != null && deniedDialog.isShowing()) {
            ((dez) ((dez) LOGGER.b()).h(
                    "com/google/audio/hearing/visualization/accessibility/scribe/common/PermissionController",
                    "requestPermissions", 117, "PermissionController.java"))
                    .n("Permission denied dialog is showing.");
            return;
        }

        // Only one launch may be outstanding, and a(Object) clears this state.
        if (pendingPermissions.d()) {
            ((dez) ((dez) LOGGER.b()).h(
                    "com/google/audio/hearing/visualization/accessibility/scribe/common/PermissionController",
                    "requestPermissions", 121, "PermissionController.java"))
                    .n("Ignore due to previous request is handling.");
            return;
        }

        // State is set before launch so that a result delivered during launch is matched.
        requestPending = true;
        pendingPermissions = dbw.e(permRequests);
        String[] permissionNames = toPermissionNames(permRequests);
        mf registeredLauncher = (mf) launcher;
        // A missing request code means the key is no longer registered, for example after the
        // lifecycle observer has removed it.
        Integer requestCode = (Integer) registeredLauncher.c.c.get(registeredLauncher.a);
        if (requestCode == null) {
            throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract "
                    + registeredLauncher.b + " and input " + permissionNames
                    + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
        // The key is marked as launched before launching, and the mark is removed if launch
        // throws.
        registeredLauncher.c.e.add(registeredLauncher.a);
        try {
            registeredLauncher.c.f(requestCode, registeredLauncher.b, permissionNames);
        } catch (Exception exception) {
            registeredLauncher.c.e.remove(registeredLauncher.a);
            throw exception;
        }
    }

    /**
     * Checks permission state and clears request tracker.
     *
     * @param permRequests permission requirements.
     * @return true if the requirements were all fulfilled.
     */
    public final boolean checkAndClear(
            Context context, PermissionRequest[] permRequests) {
        // requestPending is cleared only when all permissions are granted. A later all-granted
        // result then does not fire onPermissionsGranted again.
        String[] permissionNames = toPermissionNames(permRequests);
        if (allGranted(context, permissionNames)) {
            requestPending = false;
            return true;
        }
        return false;
    }

    @Override
    public final void b(apt aptVar) {
    }

    /**
     * Releases the callback and launcher references held by this controller.
     */
    @Override
    public final void c() {
        callback = null;
        launcher = null;
    }

    @Override
    public final void d() {
    }

    @Override
    public final void e() {
    }

    @Override
    public final void f() {
    }

    @Override
    public final void g() {
    }
}
