package unnamed;

import android.app.Dialog;
import android.content.Context;


import java.util.List;
import java.util.Map;

public final class PermissionController implements mg, bgr {
    private static final ebh LOGGER = ebh.k("com/google/audio/hearing/visualization/accessibility/scribe/common/PermissionController");
    private mh launcher;
    private PermissionListener listener;
    private final Context context;
    private dxj pendingRequests;
    private boolean requestPending;
    private Dialog deniedDialog;

    public PermissionController(lh activity, PermissionListener permissionListener) {
        this.pendingRequests = dwz.a;
        this.context = activity;
        this.listener = permissionListener;
        mq activityResultContract = new mq();

        mm registryOwner = activity.i;

        registryOwner.getClass();
        String key = "activity_rq#" + activity.h.getAndIncrement();
        bgz lifecycle = activity.f;
        if (lifecycle.c.a(bgy.STARTED)) {
            throw new IllegalStateException("LifecycleOwner " + activity + " is attempting to register while current state is " + lifecycle.c + ". LifecycleOwners must call register before they are STARTED.");
        }

        registryOwner.d(key);
        Map contracts = registryOwner.c;
        bph contractHolder = (bph) contracts.get(key);
        if (contractHolder == null) {
            contractHolder = new bph(lifecycle);
        }

        mi lifecycleEventObserver = new mi(registryOwner, key, this, activityResultContract);
        ((bgz) contractHolder.b).a(lifecycleEventObserver);
        ((List) contractHolder.a_2).add(lifecycleEventObserver);
        contracts.put(key, contractHolder);

        this.launcher = new mk(registryOwner, key, activityResultContract);
    }


    public static boolean hasPermissions(Context context, PermissionRequest[] requests) {
        return areGranted(context, toPermissionNames(requests));
    }

    public static boolean areGranted(Context context, String[] permissions) {
        for (int i = 0; i < permissions.length; i++) {
            if (aze.b(context, permissions[i]) != 0) {
                return false;
            }
        }
        return true;
    }


    public static String[] toPermissionNames(PermissionRequest[] requests) {
        String[] permissionNames = new String[requests.length];
        for (int i = 0; i < requests.length; i++) {
            permissionNames[i] = requests[i].permission;
        }
        return permissionNames;
    }

    public static co buildDeniedDialog(Context context, int iconResId, int messageResId, Runnable onCloseListener) {
        String message = context.getString(messageResId);
        int dialogStyle = ContextCheck.isNightMode(context) ? 2131953074 : 2131953073;
        ms dialogActivity = new ms(context, dialogStyle);
        int buttonStyle = ContextCheck.isNightMode(context) ? 2131951625 : 2131951628;
        cn dialogBuilder = new cn(dialogActivity, buttonStyle);
        dialogBuilder.h(iconResId);
        dialogBuilder.d(message);
        dialogBuilder.a.k = false;
        dialogBuilder.f(2131886707, new DialogClickHandler(context, 5));
        dialogBuilder.e(2131886229, new DialogClickHandler(onCloseListener, 6));
        return dialogBuilder.b();
    }


    @Override
    public final void a(Object obj) {
        Map permissions = (Map) obj;

        if (permissions != null && !permissions.isEmpty()) {
            if (this.pendingRequests.e()) {
                PermissionRequest[] requests = (PermissionRequest[]) this.pendingRequests.b();
                PermissionRequest definingRequest = null;
                for (PermissionRequest request : requests) {
                    if (!permissions.containsKey(request.permission) || !(Boolean) permissions.get(request.permission)) {
                        if (definingRequest != null) {
                            dzi deniedPermissions = (dzi) permissions.entrySet().stream().filter(new dwk(0)).map(new CollectorMapper(12)).collect(dyd.b);
                            this.listener.onPermissionsDenied(deniedPermissions);
                            this.pendingRequests = dwz.a;
                            return;
                        }
                        definingRequest = request;
                    }
                }

                this.pendingRequests = dwz.a;
                if (definingRequest != null) {
                    int messageResId = definingRequest.messageResId;
                    if (messageResId != 0) {
                        ((ebg) ((ebg) LOGGER.b()).h("com/google/audio/hearing/visualization/accessibility/scribe/common/PermissionController", "onActivityResult", 99, "PermissionController.java")).q("Permission %s is denied.", definingRequest.permission);
                        Context context = this.context;
                        this.deniedDialog = buildDeniedDialog(context, definingRequest.iconResId, messageResId, definingRequest.onDenied);
                        this.deniedDialog.show();
                    }
                    this.listener.onPermissionsDenied(new eat(definingRequest.permission));
                } else if (this.requestPending) {
                    this.listener.onPermissionsGranted();
                    this.requestPending = false;
                }
            }
        }
    }



    @Override
    public final void b(bhc owner) {
    }

    @Override
    public final void c() {
        this.listener = null;
        this.launcher = null;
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

    public final void requestPermissions(PermissionRequest[] requests) {
        Dialog dialog;
        if (this.deniedDialog != null) {
            dialog = deniedDialog;


            if (dialog.isShowing()) {
                ((ebg) ((ebg) LOGGER.b()).h("com/google/audio/hearing/visualization/accessibility/scribe/common/PermissionController", "requestPermissions", 118, "PermissionController.java")).o("Permission denied dialog is showing.");
                return;
            }
        }


        dxj pending = this.pendingRequests;
        boolean present = pending.e();

        if (present) {
            ((ebg) ((ebg) LOGGER.b()).h("com/google/audio/hearing/visualization/accessibility/scribe/common/PermissionController", "requestPermissions", 122, "PermissionController.java")).o("Ignore due to previous request is handling.");
            return;
        }
        this.requestPending = true;
        this.pendingRequests = dxj.g(requests);
        mh launcher = this.launcher;
        String[] permissions = toPermissionNames(requests);
        mk launcherImpl = (mk) launcher;
        mm registryOwner = launcherImpl.a;
        Map requestCodes = registryOwner.b;
        String key = launcherImpl.b;
        Object requestCode = requestCodes.get(key);
        mp contract = launcherImpl.c;
        if (requestCode == null) {
            String message = a.aB(permissions, contract, "Attempting to launch an unregistered ActivityResultLauncher with contract ",
                    " and input ",
                    ". You must ensure the ActivityResultLauncher is registered before calling launch().");
            throw new IllegalStateException(message);
        }
        int code = ((Number) requestCode).intValue();
        registryOwner.d.add(key);

        try {
            registryOwner.g(code, contract, permissions);
        } catch (Exception e) {
            launcherImpl.a.d.remove(launcherImpl.b);
            throw e;
        }
    }

    public final boolean checkPermissions(Context context, PermissionRequest[] requests) {
        if (areGranted(context, toPermissionNames(requests))) {
            this.requestPending = false;
            return true;
        }
        return false;
    }


}
