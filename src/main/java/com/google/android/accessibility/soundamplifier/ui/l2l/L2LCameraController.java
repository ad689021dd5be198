/*
 * Binds a preview use case and an image analysis use case to the owner's lifecycle through
 * CameraX, doing the bind steps directly on the provider's camera repository. The steps run in
 * this order: pick a selector, resolve cameras, find or create the owner's LifecycleCamera,
 * install the extension config, attach the use cases, then start or resume the frame processor.
 * unbindCamera calls cameraProvider.a() only when some bound camera holds the preview use case,
 * then pauses the frame processor. Callback f binds in settings states 1 and 2, g unbinds, c stops
 * and drops the frame processor, and b observes cameraToggle. cameraProvider, both use cases and
 * frameProcessor are public fields set from outside.
 */
package com.google.android.accessibility.soundamplifier.ui.l2l;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import androidx.camera.lifecycle.LifecycleCamera;
import androidx.camera.lifecycle.LifecycleCameraRepository$LifecycleCameraRepositoryObserver;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AmplifierSettings;
import unnamed.CameraObserver;
import unnamed.OrientationListener;
import unnamed.ProcessingState;
import unnamed.VideoFrameProcessor;
import unnamed.aae;
import unnamed.abe;
import unnamed.abf;
import unnamed.abg;
import unnamed.abu;
import unnamed.abw;
import unnamed.aip;
import unnamed.apk;
import unnamed.apn;
import unnamed.apt;
import unnamed.ayd;
import unnamed.bab;
import unnamed.cka;
import unnamed.cu;
import unnamed.dez;
import unnamed.ou;
import unnamed.tv;
import unnamed.tx;
import unnamed.uc;
import unnamed.up;
import unnamed.vu;
import unnamed.wn;
import unnamed.wx;
import unnamed.xa;
import unnamed.xb;
import unnamed.xc;
import unnamed.yb;
import unnamed.yc;
import unnamed.zs;

/** Controller class that binds the camera use cases through CameraX. */
public class L2LCameraController implements apk {
    public static final String TAG = L2LCameraController.class.getSimpleName();
    public final Context context;
    private final apt owner;
    public final AmplifierSettings settings;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final WindowManager windowManager;
    public final OrientationListener orientationListener;
    public up imageAnalysisUseCase;
    public VideoFrameProcessor frameProcessor;
    public vu previewUseCase;
    public abw cameraProvider;

    public L2LCameraController(cu owner, AmplifierSettings settings) {
        this.context = owner;
        this.owner = owner;
        this.settings = settings;
        this.windowManager = (WindowManager) owner.getSystemService(Context.WINDOW_SERVICE);
        orientationListener = new OrientationListener(this);
        owner.i.b(this); // Ensure nested lifecycle callbacks from the activity fire.
    }

    /** Binds the preview and analysis use cases to the owner's lifecycle. */
    public void bindCamera() {
        // Binding is skipped until cameraProvider is set, so callbacks that arrive earlier do
        // nothing.
        if (cameraProvider == null) {
            return;
        }
        tx cameraSelector;
        // cameraToggle is read on each call, so a changed toggle takes effect on the next
        // bindCamera.
        if ((Boolean) settings.cameraToggle().a()) {
            cameraSelector = tx.b;
        } else {
            cameraSelector = tx.a;
        }

        cameraProvider.a();
        abw provider = cameraProvider;
        apt lifecycleOwner = owner;
        // There are exactly two use cases, and both loops below hard-code 2 as their count. Both
        // previewUseCase and imageAnalysisUseCase must be non-null here, since each is
        // dereferenced.
        wn[] useCases = {previewUseCase, imageAnalysisUseCase};
        aae.a();

        // Combine the selector's filters with those of the use cases.
        LinkedHashSet selectorFilters = cameraSelector.c;
        // The selector's filters are copied so that adding the use cases' filters leaves
        // cameraSelector.c unchanged. LinkedHashSet keeps insertion order and drops duplicate
        // filters.
        LinkedHashSet combinedFilters = new LinkedHashSet<>(selectorFilters);
        for (int index = 0; index < 2; index++) {
            // A use case's own selector may be null, in which case it adds no filters.
            tx useCaseSelector = useCases[index].s.k();
            if (useCaseSelector != null) {
                for (tv filter : (LinkedHashSet<tv>) useCaseSelector.c) {
                    combinedFilters.add(filter);
                }
            }
        }
        // The combined filters are applied to the cameras from provider.e.j.n(). An empty result
        // means no camera matches, and binding fails with IllegalArgumentException.
        LinkedHashSet cameras = ou.b(combinedFilters).b(provider.e.j.n());
        if (cameras.isEmpty()) {
            throw new IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case");
        }
        abf cameraFilter = new abf(cameras);
        bab repository = provider.g;
        LifecycleCamera camera;
        synchronized (repository.d) {
            // Looks up an existing LifecycleCamera keyed by this owner and the resolved camera
            // set, under the repository lock d.
            camera = (LifecycleCamera) ((Map) repository.c).get(abu.a(lifecycleOwner, cameraFilter));
        }
        Collection boundCameras = provider.g.p();
        // A use case attached to a different LifecycleCamera is rejected. Being attached to the
        // camera found above is allowed, so binding again to the same camera passes this check.
        for (int index = 0; index < 2; index++) {
            wn useCase = useCases[index];
            for (LifecycleCamera boundCamera : (Collection<LifecycleCamera>) boundCameras) {
                if (boundCamera.d(useCase) && boundCamera != camera) {
                    String message = String.format("Use case %s already bound to a different lifecycle.", useCase);
                    throw new IllegalStateException(message);
                }
            }
        }

        // Create and register a new lifecycle camera if none exists yet.
        if (camera == null) {
            // Reached only when no camera exists for this key. Fields k and f of provider.e must
            // both be non-null, or IllegalStateException is thrown.
            bab cameraRepository = provider.g;
            uc cameraX = provider.e;
            ayd cameraFactory = cameraX.k;
            if (cameraFactory == null) {
                throw new IllegalStateException("CameraX not initialized yet.");
            }
            zs deviceManager = cameraX.f;
            if (deviceManager == null) {
                throw new IllegalStateException("CameraX not initialized yet.");
            }
            abg newAdapter = new abg(cameras, cameraFactory, deviceManager, null, null, null, null);
            synchronized (cameraRepository.d) {
                abu key = abu.a(lifecycleOwner, newAdapter.b);
                // aip.k checks that the key is still absent, and an owner already DESTROYED is
                // refused before any camera is built.
                aip.k(((Map) cameraRepository.c).get(key) == null,
                        "LifecycleCamera already exists for the given LifecycleOwner and set of cameras");
                if (lifecycleOwner.C().a == apn.DESTROYED) {
                    throw new IllegalArgumentException("Trying to create LifecycleCamera with destroyed lifecycle.");
                }
                camera = new LifecycleCamera(lifecycleOwner, newAdapter);
                if (newAdapter.a().isEmpty()) {
                    camera.c();
                }
                synchronized (cameraRepository.d) {
                    apt cameraOwner = camera.a();
                    abu cameraKey = abu.a(cameraOwner, camera.c.b);
                    // Keys are grouped per owner observer: map a holds each observer's key set,
                    // and map c maps each key to its camera. A new observer is created and added
                    // to the owner's lifecycle only when the owner has none yet.
                    LifecycleCameraRepository$LifecycleCameraRepositoryObserver observer = cameraRepository.o(cameraOwner);
                    Set keys;
                    if (observer != null) {
                        keys = (Set) ((Map) cameraRepository.a).get(observer);
                    } else {
                        keys = new HashSet<>();
                    }
                    keys.add(cameraKey);
                    ((Map) cameraRepository.c).put(cameraKey, camera);
                    if (observer == null) {
                        LifecycleCameraRepository$LifecycleCameraRepositoryObserver newObserver = new LifecycleCameraRepository$LifecycleCameraRepositoryObserver(cameraOwner,
                                cameraRepository, null, null, null);
                        ((Map) cameraRepository.a).put(newObserver, keys);
                        cameraOwner.C().b(newObserver);
                    }
                }
            }
        }

        // For each selector filter whose a() differs from tv.a, a config is looked up in yb.b
        // under lock yb.a. When no config is found, xa.b is used instead.
        for (tv filter : (LinkedHashSet<tv>) cameraSelector.c) {
            if (filter.a() != tv.a) {
                yc filterId = filter.a();
                xa filterConfig;
                synchronized (yb.a) {
                    filterConfig = (xa) yb.b.get(filterId);
                }
                if (filterConfig == null) {
                    filterConfig = xa.b;
                }
                camera.c.a.e();
                Context providerContext = provider.f;
                filterConfig.a();
            }
        }
        abg cameraAdapter = camera.c;
        Object lock = cameraAdapter.e;
        synchronized (lock) {
            wx extendedConfig = xc.a;
            // Under the adapter lock e, the extension config xc.a is installed. If use cases are
            // already attached and the current config's e differs from the new one,
            // IllegalStateException is thrown.
            if (!cameraAdapter.c.isEmpty() && !((xb) cameraAdapter.d).e.equals(((xb) extendedConfig).e)) {
                throw new IllegalStateException("Need to unbind all use cases before binding with extension enabled");
            }
            cameraAdapter.d = extendedConfig;
            cameraAdapter.a.r(cameraAdapter.d);
        }

        // Bind the use cases to the lifecycle camera.
        bab bindRepository = provider.g;
        Collection useCaseList = Arrays.asList(useCases);
        synchronized (bindRepository.d) {
            // aip.j requires a non-empty list, and the two-element array always meets it.
            aip.j(!useCaseList.isEmpty());
            apt cameraOwner = camera.a();
            LifecycleCameraRepository$LifecycleCameraRepositoryObserver observer = bindRepository.o(cameraOwner);
            // Another camera of the same owner that already holds use cases blocks this bind with
            // IllegalArgumentException. This keeps one owner's use cases on a single camera.
            for (abu key : (Set<abu>) (Set) ((Map) bindRepository.a).get(observer)) {
                LifecycleCamera registeredCamera = (LifecycleCamera) ((Map) bindRepository.c).get(key);
                aip.p(registeredCamera);
                if (!registeredCamera.equals(camera) && !registeredCamera.b().isEmpty()) {
                    throw new IllegalArgumentException("Multiple LifecycleCameras with use cases are registered to the same LifecycleOwner.");
                }
            }
            try {
                synchronized (camera.c.e) {}
                synchronized (camera.a) {
                    // Both use cases are attached under camera.a. An abe failure is rethrown as
                    // IllegalArgumentException with the same message.
                    camera.c.b(useCaseList);
                }
            } catch (abe exception) {
                String message = exception.getMessage();
                throw new IllegalArgumentException(message);
            }
            // q(cameraOwner) is called right away only when the owner has reached at least
            // STARTED.
            if (cameraOwner.C().a.a(apn.STARTED)) {
                bindRepository.q(cameraOwner);
            }
        }

        // A processor that is not processing is started, and the method returns. One that is
        // processing but paused is resumed by clearing paused, after checking that started is set.
        if (frameProcessor != null) {
            if (!frameProcessor.isProcessing()) {
                frameProcessor.start();
                return;
            }
            if (((ProcessingState) frameProcessor.state).paused.get()) {
                VideoFrameProcessor processor = frameProcessor;
                cka.B(processor.started.get(), "Must call 'start()' before calling 'resumeProcessing()'.");
                ((ProcessingState) processor.state).paused.set(false);
            }
        }
    }

    /** Unbind camera if it has been bound to previewUseCase UseCase. */
    public void unbindCamera() {
        if (cameraProvider == null) {
            return;
        }

        // Scans the bound cameras for one holding previewUseCase. If none does, the method returns
        // without calling cameraProvider.a() or pausing.
        vu preview = previewUseCase;
        Iterator iterator = cameraProvider.g.p().iterator();
        do {
            if (!iterator.hasNext()) {
                return;
            }
        } while (!((LifecycleCamera) iterator.next()).d(preview));
        cameraProvider.a();
        // Only a processing frame processor is paused. It stays referenced, so the next bindCamera
        // finds it paused and resumes it.
        if (frameProcessor == null || !frameProcessor.isProcessing()) {
            return;
        }
        VideoFrameProcessor processor = frameProcessor;
        cka.B(processor.started.get(), "Must call 'start()' before calling 'pauseProcessing()'.");
        ((ProcessingState) processor.state).paused.set(true);
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }

    @Override
    public void f() {
        // Binding happens only in settings states 1 and 2; other states skip it.
        if (settings.isInState(1, 2)) {
            bindCamera();
        }
    }

    @Override
    public void g() {
        unbindCamera();
    }

    @Override
    public void b(apt owner) {
        // Watches cameraToggle through an observer with tag 6, tied to the given owner.
        settings.cameraToggle().d(owner, new CameraObserver(this, 6));
    }

    @Override
    public void c() {
        // A processing frame processor is stopped by clearing started and setting stopped, then
        // logging. The reference is then dropped, so bindCamera skips its processor step until a
        // new one is set.
        if (frameProcessor == null || !frameProcessor.isProcessing()) {
            return;
        }
        VideoFrameProcessor processor = frameProcessor;
        processor.started.set(false);
        ((ProcessingState) processor.state).stopped.set(true);
        ((dez) ((dez) VideoFrameProcessor.logger.f())
                .h("com/google/babelfish/device/avenh/l2l/videoresampler/StoredVideoFrameProcessor", "stopProcessing",
                146, "StoredVideoFrameProcessor.java")).n("SVFP: Stopped.");
        frameProcessor = null;
    }

    public int getDisplayRotation() {
        return windowManager.getDefaultDisplay().getRotation();
    }

    public boolean isLandscape() {
        // Landscape means a display rotation of 90 or 270 degrees. Rotations 0 and 180 return
        // false.
        return getDisplayRotation() == Surface.ROTATION_90 || getDisplayRotation() == Surface.ROTATION_270;
    }
}
