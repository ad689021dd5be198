/*
 * Handles the asynchronous result of fetching the camera provider for L2lCameraController. On
 * success, unless the controller's lifecycle owner is already DESTROYED, it stores the provider
 * and builds the camera selector. It then finds or creates the LifecycleCamera for that owner in
 * the provider's LifecycleCameraRepository and adds the controller's two use cases to that
 * camera's CameraUseCaseAdapter. Finally it starts the controller's frame processor, or resumes it
 * if it is running but paused. Failure is only logged.
 */
package unnamed;

import androidx.camera.lifecycle.LifecycleCamera;
import androidx.camera.lifecycle.LifecycleCameraRepository$LifecycleCameraRepositoryObserver;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

final class CameraProviderCallback implements FutureCallback {
    final L2lCameraController controller;

    public CameraProviderCallback(L2lCameraController controller) {
        this.controller = controller;
    }

    /**
     * Only a fixed message is logged; the Throwable is not passed to the log call, and no
     * controller field changes.
     */
    @Override
    public void onFailure(Throwable result) {
        ((dex) ((dex) L2lCameraController.LOG.h())
                .h("com/google/android/accessibility/soundamplifier/ui/l2l/L2LCameraController$1",
                "onFailure", 158, "L2LCameraController.java"))
                .o("Failed to get camera provider from future.");
    }

    @Override
    public void onSuccess(Object result) {
        LifecycleOwner lifecycleOwner = this.controller.lifecycleOwner;
        ProcessCameraProvider provider = (ProcessCameraProvider) result;
        // A destroyed owner returns before any controller field is written, so cameraProvider and
        // binder keep their earlier values.
        if (((cg) lifecycleOwner).f.a_2 == aud.DESTROYED) {
            return;
        }
        L2lCameraController controller = this.controller;
        controller.cameraProvider = provider;

        CameraSelector binder = controller.createBinder();
        controller.binder = binder;

        controller.cameraProvider.b();

        ProcessCameraProvider finalProvider = controller.cameraProvider;
        UseCase[] useCases = new UseCase[] {controller.useCaseA, controller.useCaseB};

        // The bare getClass() calls act as null checks: a null reference throws
        // NullPointerException here, before any binding work.
        binder.getClass();

        CameraX instance = finalProvider.e;
        LifecycleOwner owner = controller.lifecycleOwner;
        if (instance != null) {
            instance.c();
        }

        finalProvider.a(1);
        ehh effects = ehh.a_2;

        // From here on the two-element copy is used, not the original array.
        UseCase[] copiedUseCases = Arrays.copyOf(useCases, 2);
        copiedUseCases.getClass();

        dg.h();

        CameraX instance1 = finalProvider.e;
        instance1.getClass();
        CameraInternal camera = binder.a(instance1.k.s());
        camera.getClass();

        CameraX instance2 = finalProvider.e;
        instance2.getClass();
        zo internalCameraInfo = binder.a(instance2.k.s()).e();
        internalCameraInfo.getClass();

        for (Object result2 : binder.c) {
            result2.getClass();
            vl filter = (vl) result2;
            if (!ejq.a(filter.a(), vl.a)) {
                aam filterId = filter.a();
                synchronized (aaj.a) {
                    zg metadata = (zg) aaj.b.get(filterId);
                }
                finalProvider.f.getClass();
            }
        }

        zf cameraConfig = zi.a;
        // cameraKey is built from internalCameraInfo and the zi.a config, and indexes the
        // provider's g map below.
        aeb cameraKey = aeb.a(internalCameraInfo.f(), ((zh) cameraConfig).f);

        Object wrapper;
        // Lookup and insert happen in one block under finalProvider.b. Code locking the same
        // object cannot interleave between the get and the put, so the first abi stored for a key
        // is reused.
        synchronized (finalProvider.b) {
            wrapper = finalProvider.g.get(cameraKey);
            if (wrapper == null) {
                wrapper = new abi(internalCameraInfo, cameraConfig);
                finalProvider.g.put(cameraKey, wrapper);
            }
        }

        abi entry = (abi) wrapper;

        LifecycleCameraRepository cameraRepo = finalProvider.h;
        aeb adapterKey = CameraUseCaseAdapter.a(entry);

        LifecycleCamera lifecycleCamera;
        // Yields the LifecycleCamera already registered for this owner and adapter key, or null
        // when none exists yet.
        synchronized (cameraRepo.d) {
            lifecycleCamera = (LifecycleCamera) ((Map) cameraRepo.c).get(agk.a(owner, adapterKey));
        }

        // Every registered camera is checked against both use cases. Any camera other than the one
        // found above whose e(...) check passes for a use case causes the IllegalStateException.
        Collection allCameras = finalProvider.h.p();
        for (UseCase result4 : (List<UseCase>) ejq.M(copiedUseCases)) {
            for (Object result5 : allCameras) {
                result5.getClass();
                LifecycleCamera lifecycleCamera2 = (LifecycleCamera) result5;
                if (lifecycleCamera2.e(result4) && !ejq.a(lifecycleCamera2, lifecycleCamera)) {
                    String format = String.format("Use case %s already bound to a different lifecycle.",
                            Arrays.copyOf(new Object[] {result4}, 1));
                    throw new IllegalStateException(Objects.requireNonNull(format));
                }
            }
        }

        // With no camera for this owner, a new CameraUseCaseAdapter is built from the selected
        // camera, the cached abi entry and two CameraX fields. Each of those fields must be
        // non-null or "CameraX not initialized yet." is thrown.
        if (lifecycleCamera == null) {
            LifecycleCameraRepository cameraRepo2 = finalProvider.h;

            CameraX cameraX = finalProvider.e;
            cameraX.getClass();
            cameraX.c();
            CameraX configuredCameraX = finalProvider.e;
            configuredCameraX.getClass();
            bbd surfaceManager = configuredCameraX.l;
            if (surfaceManager == null) {
                throw new IllegalStateException("CameraX not initialized yet.");
            }
            configuredCameraX.getClass();
            acg configFactory = configuredCameraX.e;
            if (configFactory == null) {
                throw new IllegalStateException("CameraX not initialized yet.");
            }

            CameraUseCaseAdapter finalAdapter = new CameraUseCaseAdapter(camera, entry, surfaceManager, configFactory);

            synchronized (cameraRepo2.d) {
                agk ownerKey = agk.a(owner, finalAdapter.b);
                amg.e(((Map) cameraRepo2.c).get(ownerKey) == null,
                        "LifecycleCamera already exists for the given LifecycleOwner and set of cameras");

                // The owner's state is read again inside the repository lock; a DESTROYED owner
                // now throws IllegalArgumentException instead of returning quietly.
                if (((cg) owner).f.a_2 == aud.DESTROYED) {
                    throw new IllegalArgumentException("Trying to create LifecycleCamera with destroyed lifecycle.");
                }

                lifecycleCamera = new LifecycleCamera(owner, finalAdapter);
                if (finalAdapter.c().isEmpty()) {
                    lifecycleCamera.d();
                }

                // Java monitors are reentrant, so locking cameraRepo2.d again while already
                // holding it does not block.
                synchronized (cameraRepo2.d) {
                    LifecycleOwner key = lifecycleCamera.a();
                    agk adapterKey3 = agk.a(key, CameraUseCaseAdapter.a(lifecycleCamera.c.g));
                    LifecycleCameraRepository$LifecycleCameraRepositoryObserver observer = cameraRepo2.o(key);

                    Set useCaseSet;
                    // An owner that already has an observer reuses that observer's key set from
                    // map a, so the add below updates the stored set. Otherwise a new set is
                    // created and stored with a newly created observer.
                    if (observer != null) {
                        useCaseSet = (Set) ((Map) cameraRepo2.a).get(observer);
                    } else {
                        useCaseSet = new HashSet<>();
                    }

                    useCaseSet.add(adapterKey3);
                    ((Map) cameraRepo2.c).put(adapterKey3, lifecycleCamera);

                    if (observer == null) {
                        LifecycleCameraRepository$LifecycleCameraRepositoryObserver newObserver =
                                new LifecycleCameraRepository$LifecycleCameraRepositoryObserver(key, cameraRepo2);
                        ((Map) cameraRepo2.a).put(newObserver, useCaseSet);
                        ((cg) key).f.a(newObserver);
                    }
                }
            }
        }

        int numUseCases = copiedUseCases.length;
        if (numUseCases != 0) {
            LifecycleCameraRepository cameraRepo3 = finalProvider.h;
            Collection useCaseSet = ejq.B(Arrays.copyOf(copiedUseCases, numUseCases));

            CameraX cameraX2 = finalProvider.e;
            cameraX2.getClass();
            cameraX2.c();

            synchronized (cameraRepo3.d) {
                amg.d(!useCaseSet.isEmpty());

                LifecycleOwner key = lifecycleCamera.a();
                LifecycleCameraRepository$LifecycleCameraRepositoryObserver observer = cameraRepo3.o(key);

                // All camera keys tracked for this owner's observer are scanned. Another
                // LifecycleCamera whose c() is non-empty triggers IllegalArgumentException.
                for (agk currentCameraKey : (Set<agk>) ((Map) cameraRepo3.a).get(observer)) {
                    LifecycleCamera currentLifecycleCamera = (LifecycleCamera) ((Map) cameraRepo3.c).get(currentCameraKey);
                    amg.j(currentLifecycleCamera);
                    if (!currentLifecycleCamera.equals(lifecycleCamera) && !currentLifecycleCamera.c().isEmpty()) {
                        throw new IllegalArgumentException("Multiple LifecycleCameras with use cases are registered to the same LifecycleOwner.");
                    }
                }

                try {
                    synchronized (lifecycleCamera.c.f) {}
                    CameraUseCaseAdapter effectsAdapter = lifecycleCamera.c;
                    synchronized (effectsAdapter.f) {
                        effectsAdapter.d = effects;
                    }
                    synchronized (lifecycleCamera.a) {
                        CameraUseCaseAdapter existingAdapter = lifecycleCamera.c;
                        synchronized (existingAdapter.f) {
                            existingAdapter.a.u(existingAdapter.e);
                            List existingUseCases = existingAdapter.c;
                            // LinkedHashSet keeps the adapter's existing use cases first and in
                            // order, appends new ones and drops any already present; e.g. existing
                            // [A] plus {A, B} gives [A, B].
                            Set linkedHashSet = new LinkedHashSet<>(existingUseCases);
                            linkedHashSet.addAll(useCaseSet);
                            try {
                                // An IllegalArgumentException from h is wrapped in aea, and the
                                // outer catch rethrows it as IllegalArgumentException with the aea
                                // as cause.
                                existingAdapter.h(linkedHashSet);
                            } catch (IllegalArgumentException e) {
                                throw new aea(e);
                            }
                        }
                    }
                } catch (aea exception) {
                    throw new IllegalArgumentException(exception);
                }

                if (((cg) key).f.a_2.a(aud.STARTED)) {
                    cameraRepo3.q(key);
                }
            }
        }

        L2lCameraController cameraController = this.controller;
        StoredVideoFrameProcessor videoProcessor = cameraController.frameProcessor;
        if (videoProcessor != null) {
            // A processor that is not running is started and onSuccess returns. A running one is
            // resumed only if its paused flag is set, and is otherwise left alone.
            if (!videoProcessor.isRunning()) {
                cameraController.frameProcessor.start();
                return;
            }
            // Resume processing that was paused earlier.
            if (cameraController.frameProcessor.frameCallback.paused.get()) {
                StoredVideoFrameProcessor finalVideoProcessor = cameraController.frameProcessor;
                // Resuming clears the paused flag after cvg.s is given running.get() with a
                // message requiring start() first.
                cvg.s(finalVideoProcessor.running.get(), "Must call 'start()' before calling 'resumeProcessing()'.");
                finalVideoProcessor.frameCallback.paused.set(false);
            }
        }
    }
}
