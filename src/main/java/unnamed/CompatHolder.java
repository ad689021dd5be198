/*
 * Wraps one object of many possible kinds in a single final field and exposes methods that each
 * cast that field to the one type they expect. The constructor chosen decides what is stored: a
 * camera session, a map of per-camera surface support, an insertion-ordered or access-ordered map,
 * a flag list, a weak view reference, a gesture detector, a context, a referrer service and more,
 * so calling a method that does not match the stored kind throws ClassCastException. Many
 * constructors take unused array arguments only to give each overload a distinct signature. The
 * largest path, bindUseCases, resolves dynamic ranges, picks sizes and chooses a frame-rate range
 * for new camera use cases.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.AudioDeviceInfo;
import android.media.Image;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Objects;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class CompatHolder {
    /**
     * Set once by whichever constructor ran and never reassigned, so the kind of object held is
     * fixed for the life of the instance and decides which methods can be called.
     */
    public final Object wrapped;

    /**
     * Stores the argument unchanged, null included; many other constructors chain here.
     */
    public CompatHolder(Object o) {
        this.wrapped = o;
    }

    /**
     * Holds a CameraDeviceWrapper around the device, not the device itself.
     */
    public CompatHolder(CameraDevice cameraDevice) {
        this.wrapped = new CameraDeviceWrapper(cameraDevice);
    }

    /**
     * Builds an inner holder that holds the session directly, then stores that holder through the
     * Object constructor, which is why getSession unwraps two levels.
     */
    public CompatHolder(CameraCaptureSession cameraCaptureSession, char[] ignored) {
        this(new CompatHolder(cameraCaptureSession, (byte[]) null));
    }

    public CompatHolder(CameraCaptureSession cameraCaptureSession, byte[] ignored) {
        this(cameraCaptureSession);
    }

    /**
     * The session goes through Checks.checkNotNull before it is stored.
     */
    public CompatHolder(CameraCaptureSession cameraCaptureSession) {
        Checks.checkNotNull(cameraCaptureSession);
        this.wrapped = cameraCaptureSession;
    }

    public CompatHolder(Object o, byte[] ignored) {
        this(o);
    }

    public CompatHolder(StreamConfigurationMap streamConfigurationMap, byte[] ignored) {
        // The cast to Object picks the (Object, byte[]) overload, so this call does not resolve
        // back to this same constructor.
        this((Object) streamConfigurationMap, (byte[]) null);
    }

    public CompatHolder(short[] ignored1, byte[] ignored2) {
        // Holds whatever DeviceFlags.get returns for HeldDeviceFlag; hasWrapped then tells whether
        // that flag was found.
        this.wrapped = (HeldDeviceFlag) DeviceFlags.get(HeldDeviceFlag.class);
    }

    /**
     * Builds one SurfaceCombinationSupport per camera id, keyed by id, for bindUseCases to look
     * up. characteristicAdapter is cast to EditTextWrapper, so any other type throws during
     * construction. An empty id set leaves an empty map, and bindUseCases then rejects every id.
     */
    public CompatHolder(Context context, Object characteristicAdapter, Set<String> cameraIds) throws SetupException {
        this.wrapped = new HashMap();
        Checks.checkNotNull(context);
        for (String str : cameraIds) {
            ((Map) this.wrapped).put(str, new SurfaceCombinationSupport(context, str, (EditTextWrapper) characteristicAdapter));
        }
    }

    public CompatHolder(byte[] ignored) {
        // Insertion-ordered map used by putEntry, removeEntry, getEntries and isEmpty2.
        this(new LinkedHashMap());
    }

    public CompatHolder(byte[] ignored1, byte[] ignored2, byte[] ignored3) {
        // The access-order flag is true, so every get or put moves that entry to the end and
        // iteration runs from least to most recently used.
        this(new LinkedHashMap(0, 0.75f, true));
    }

    public CompatHolder(byte[] ignored1, char[] ignored2) {
        this.wrapped = new ConfigBuilder().build();
    }

    public CompatHolder(char[] ignored) {
        // Empty list for addItem, the flag lookups or dispatchAll, depending on what the caller
        // puts in it.
        this(new ArrayList());
    }

    public CompatHolder(OwnerRecord ownerRecord) {
        this.wrapped = ownerRecord.handle;
    }

    /**
     * Produces a MutableConfig whose target class is TargetUseCase. A missing target class is
     * filled in, and a name made of the canonical class name, a hyphen and a random UUID is added
     * only when no name is present, so an existing name is kept. Any other target class throws
     * IllegalArgumentException.
     */
    public CompatHolder(byte[] ignored1, byte[] ignored2, byte[] ignored3, byte[] ignored4) {
        MutableConfig config = MutableConfig.create();
        this.wrapped = config;
        Class targetClass = (Class) config.retrieveOption(TargetOptions.TARGET_CLASS, null);
        if (targetClass == null || targetClass.equals(TargetUseCase.class)) {
            config.insertOption(TargetOptions.TARGET_CLASS, TargetUseCase.class);
            if (config.retrieveOption(TargetOptions.TARGET_NAME, null) == null) {
                config.insertOption(TargetOptions.TARGET_NAME, TargetUseCase.class.getCanonicalName() + "-" + UUID.randomUUID());
            }
            return;
        }
        throw new IllegalArgumentException(Messages.describe(targetClass, this, "Invalid target class configuration for ", ": "));
    }

    public CompatHolder(View view) {
        // Keeps only a weak reference, so the holder does not keep the view reachable; each
        // animation method returns quietly once the view has been collected.
        this(new WeakReference(view));
    }

    public CompatHolder(TextView textView) {
        this.wrapped = new TextViewWrapper(textView);
    }

    public CompatHolder(Context context, GestureDetector.OnGestureListener onGestureListener, byte[] ignored) {
        this(new GestureDetector(context, onGestureListener, null));
    }

    public CompatHolder(Context context, GestureDetector.OnGestureListener onGestureListener) {
        // Nests the detector-holding holder inside this one; dispatchTouch and disableLongPress
        // unwrap both levels, so they work only on holders built by this constructor.
        this(new CompatHolder(context, onGestureListener, (byte[]) null));
    }

    public CompatHolder(CompatHolder compatHolder, byte[] ignored) {
        // Holds the HeldCameraFlag found by exact class in another holder's flag list, or null
        // when that list has none.
        this.wrapped = (HeldCameraFlag) compatHolder.findByClass(HeldCameraFlag.class);
    }

    public CompatHolder(char[] ignored1, byte[] ignored2) {
        this(new ArrayList());
    }

    public CompatHolder(byte[] ignored, char[] ignored2, byte[] ignored3) {
        // Holds the SizeOverrideFlag from DeviceFlags; bindUseCases tests whether such a holder's
        // field is non-null before applying an override size.
        this.wrapped = (SizeOverrideFlag) DeviceFlags.get(SizeOverrideFlag.class);
    }

    public CompatHolder(List<ConfigItem> list, byte[] ignored) {
        // Copies the items into a fresh list, so later changes to the caller's list do not reach
        // this holder.
        this(new ArrayList());
        for (ConfigItem item : list) {
            ((List) this.wrapped).add(item);
        }
    }

    public CompatHolder(char[] ignored1, byte[] ignored2, byte[] ignored3) {
        this.wrapped = (SizeOverrideFlag) DeviceFlags.get(SizeOverrideFlag.class);
    }

    public CompatHolder(CompatHolder compatHolder, byte[] ignored1, byte[] ignored2) {
        // Holds the flag's value, or null when no flag of exactly ValueCameraFlag's class is in
        // the list.
        ValueCameraFlag flag = (ValueCameraFlag) compatHolder.findByClass(ValueCameraFlag.class);
        this.wrapped = flag == null ? null : flag.value;
    }

    public CompatHolder(List<Flag> list) {
        // Copies the flags into a new ArrayList, detaching the holder from the caller's list.
        this(new ArrayList(list));
    }

    public CompatHolder() {
        // Empty HashMap that register fills and closeAll drains.
        this(new HashMap());
    }

    public CompatHolder(EditText editText) {
        this.wrapped = new EditTextWrapper(editText);
    }

    public CompatHolder(byte[] ignored1, short[] ignored2) {
        // Holds a plain new Object, so hasWrapped returns true.
        this(new Object());
    }

    public final void addItem(SurfaceConfig surfaceConfig) {
        ((List) this.wrapped).add(surfaceConfig);
    }

    /**
     * Matches subclasses through isAssignableFrom, unlike findByClass, which needs the exact
     * runtime class. Each element is cast to Flag, so a non-Flag element throws
     * ClassCastException.
     */
    public final boolean containsAssignableClass(Class<?> cls) {
        for (Object item : (List) this.wrapped) {
            if (cls.isAssignableFrom(((Flag) item).getClass())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first flag whose runtime class is exactly cls; a subclass of cls does not match,
     * and null means none was found.
     */
    public final Flag findByClass(Class<?> cls) {
        for (Object item : (List) this.wrapped) {
            Flag flag = (Flag) item;
            if (flag.getClass() == cls) {
                return flag;
            }
        }
        return null;
    }

    public final CameraCaptureSession getSession() {
        // Unwraps two levels, so it works only on holders built by the (session, char[])
        // constructor.
        return (CameraCaptureSession) ((CompatHolder) this.wrapped).wrapped;
    }

    public final int getPixelStride2() {
        // The plane accessors expect an Image.Plane stored through the Object constructor.
        return ((Image.Plane) this.wrapped).getPixelStride();
    }

    public final int getRowStride2() {
        return ((Image.Plane) this.wrapped).getRowStride();
    }

    public final ByteBuffer getBuffer2() {
        return ((Image.Plane) this.wrapped).getBuffer();
    }

    public final HostManager getController() {
        return ((Host) this.wrapped).manager;
    }

    public final Object getCharacteristic(CameraCharacteristics.Key key) {
        return ((CameraCharacteristics) this.wrapped).get(key);
    }

    public final boolean hasWrapped() {
        // The flag-lookup constructors store null when the flag is absent, which this method
        // reports as false.
        return this.wrapped != null;
    }

    public final boolean isActive() {
        return ((TaskRunner) this.wrapped).isActive();
    }

    public final Executor getExecutor() {
        return ((TaskRunner) this.wrapped).executor;
    }

    /**
     * Returns a map from each new UseCaseConfig to a stream spec holding its chosen size, resolved
     * dynamic range and frame-rate range. It needs a holder built by the (Context, Object, Set)
     * constructor. It throws IllegalArgumentException when the camera id is unknown, when a
     * dynamic range cannot be resolved, when no surface combination fits, or when a use case has
     * no candidate sizes.
     */
    public final Map bindUseCases(String str, List<AttachedSurface> list, Map<UseCaseConfig, List<Size>> map) {
        Checks.checkArgument(!map.isEmpty(), "No new use cases to be bound.");
        SurfaceCombinationSupport support = (SurfaceCombinationSupport) ((Map) this.wrapped).get(str);
        if (support == null) {
            throw new IllegalArgumentException("No such camera id in supported combination list: ".concat(str));
        }
        DisplayInfo displayInfo = support.displayInfo;
        // The display size is recomputed and cached first, so the size definition built next reads
        // the current preview size.
        displayInfo.cachedSize = displayInfo.computeSize();
        // The first call builds the size definition; later calls keep its other six fields and
        // replace only the preview size.
        if (support.sizeDefinition == null) {
            support.refreshSizeDefinition();
        } else {
            Size previewSize = support.displayInfo.getPreviewSize();
            SizeDefinition definition = support.sizeDefinition;
            support.sizeDefinition = SizeDefinition.create(definition.first, definition.second, previewSize, definition.fourth, definition.fifth, definition.sixth, definition.seventh);
        }
        // Attached surfaces come first in this list; configs for the new use cases are appended
        // later for the support check.
        ArrayList surfaceConfigs = new ArrayList();
        for (AttachedSurface surface : list) {
            surfaceConfigs.add(surface.surfaceConfig);
        }
        ArrayList newConfigs = new ArrayList(map.keySet());
        // orderedIndices lists positions in newConfigs by descending priority, and ties keep
        // key-set order. For priorities 1, 3, 1 the distinct list [1, 3] is sorted and reversed to
        // [3, 1], giving indices [1, 0, 2].
        ArrayList<Integer> orderedIndices = new ArrayList<>();
        ArrayList<Integer> priorities = new ArrayList<>();
        for (Object item : newConfigs) {
            Integer priority = ((UseCaseConfig) item).getPriority();
            if (!priorities.contains(priority)) {
                priorities.add(priority);
            }
        }
        // Indices of the new use cases, highest priority first
        Collections.sort(priorities);
        Collections.reverse(priorities);
        for (int i = 0; i < priorities.size(); i++) {
            int priority = priorities.get(i);
            for (Object item : newConfigs) {
                UseCaseConfig config = (UseCaseConfig) item;
                if (priority == config.getPriority()) {
                    orderedIndices.add(Integer.valueOf(newConfigs.indexOf(config)));
                }
            }
        }
        DynamicRangeResolver resolver = support.dynamicRangeResolver;
        // Ranges of already attached surfaces, in order and without duplicates.
        LinkedHashSet attachedRanges = new LinkedHashSet();
        for (AttachedSurface surface : list) {
            attachedRanges.add(surface.dynamicRange);
        }
        Set supportedRanges = ((RangeProfilesSource) resolver.profiles.impl).getSupportedRanges();
        // allowedRanges starts as every supported range and is narrowed for each attached range
        // here and for each newly resolved range below, so every later use case must fit what was
        // chosen before it.
        HashSet allowedRanges = new HashSet(supportedRanges);
        for (Object attachedRange : attachedRanges) {
            DynamicRangeResolver.applyConstraints(allowedRanges, (DynamicRangeSpec) attachedRange, resolver.profiles);
        }
        ArrayList definedConfigs = new ArrayList();
        ArrayList partialConfigs = new ArrayList();
        ArrayList unspecifiedConfigs = new ArrayList();
        // Sorts configs into three buckets while keeping priority order inside each. A config is
        // defined when encoding is not 2 and either encoding is 0 with bit depth 0 or encoding is
        // nonzero with a nonzero bit depth. For example, encoding 1 with depth 10 is defined,
        // while encoding 1 with depth 0 or any encoding 2 is partial.
        for (Integer index : orderedIndices) {
            UseCaseConfig config = (UseCaseConfig) newConfigs.get(index);
            DynamicRangeSpec requested = config.getDynamicRange();
            if (Objects.equals(requested, DynamicRangeSpec.UNSPECIFIED)) {
                unspecifiedConfigs.add(config);
                continue;
            }
            int encoding = requested.encoding;
            if (encoding != 2 && (encoding != 0 ? requested.bitDepth != 0 : requested.bitDepth == 0)) {
                definedConfigs.add(config);
                continue;
            }
            partialConfigs.add(config);
        }
        HashMap resolvedRanges = new HashMap();
        LinkedHashSet newlyResolved = new LinkedHashSet();
        ArrayList resolveOrder = new ArrayList();
        // Defined configs resolve first, so their exact ranges narrow allowedRanges before the
        // partial and unspecified ones pick theirs.
        resolveOrder.addAll(definedConfigs);
        resolveOrder.addAll(partialConfigs);
        resolveOrder.addAll(unspecifiedConfigs);
        for (int i = 0; i < resolveOrder.size(); i++) {
            UseCaseConfig config = (UseCaseConfig) resolveOrder.get(i);
            DynamicRangeSpec requested = config.getDynamicRange();
            String targetName = config.getTargetName();
            DynamicRangeSpec resolved;
            // Each break leaves resolved as found, so the attempts below run in order and the
            // first hit wins.
            resolve: {
                // A fully specified range is taken only as requested, and only if still allowed;
                // nothing is substituted for it.
                if (DynamicRangeResolver.isFullySpecified(requested)) {
                    resolved = allowedRanges.contains(requested) ? requested : null;
                    break resolve;
                }
                int encoding = requested.encoding;
                int bitDepth = requested.bitDepth;
                // Encoding 1 with bit depth 0 can resolve only to SDR.
                if (encoding == 1 && bitDepth == 0) {
                    resolved = allowedRanges.contains(DynamicRangeSpec.SDR) ? DynamicRangeSpec.SDR : null;
                    break resolve;
                }
                // Reusing a range already on an attached surface is tried before a range resolved
                // earlier in this same call.
                resolved = DynamicRangeResolver.findMatching(requested, attachedRanges, allowedRanges);
                if (resolved != null) {
                    String.format("Resolved dynamic range for use case %s from existing attached surface.\n%s\n->\n%s", targetName, requested, resolved);
                    break resolve;
                }
                resolved = DynamicRangeResolver.findMatching(requested, newlyResolved, allowedRanges);
                if (resolved != null) {
                    String.format("Resolved dynamic range for use case %s from concurrently bound use case.\n%s\n->\n%s", targetName, requested, resolved);
                    break resolve;
                }
                // When SDR is the only range compatible with the request among those allowed, SDR
                // is chosen.
                if (DynamicRangeResolver.isOnlyCompatible(requested, DynamicRangeSpec.SDR, allowedRanges)) {
                    String.format("Resolved dynamic range for use case %s to no compatible HDR dynamic ranges.\n%s\n->\n%s", targetName, requested, DynamicRangeSpec.SDR);
                    resolved = DynamicRangeSpec.SDR;
                    break resolve;
                }
                // For encoding 2 with bit depth 10 or 0, the recommended 10-bit range (API 33 and
                // up, when the characteristics give one) is tried before TEN_BIT_FALLBACK; the
                // LinkedHashSet keeps that order.
                if (encoding == 2 && (bitDepth == 10 || bitDepth == 0)) {
                    LinkedHashSet tenBitCandidates = new LinkedHashSet();
                    DynamicRangeSpec recommended;
                    if (Build.VERSION.SDK_INT >= 33) {
                        recommended = DynamicRangeDefaults.recommendedTenBit(resolver.characteristics);
                        if (recommended != null) {
                            tenBitCandidates.add(recommended);
                        }
                    } else {
                        recommended = null;
                    }
                    tenBitCandidates.add(DynamicRangeResolver.TEN_BIT_FALLBACK);
                    resolved = DynamicRangeResolver.findMatching(requested, tenBitCandidates, allowedRanges);
                    if (resolved != null) {
                        String.format("Resolved dynamic range for use case %s from %s 10-bit supported dynamic range.\n%s\n->\n%s", targetName, true != Objects.equals(resolved, recommended) ? "required" : "recommended", requested, resolved);
                        break resolve;
                    }
                }
                // Last resort: the first allowed non-SDR range that canMatch accepts. Each
                // candidate must be fully specified, as checkState enforces.
                resolved = null;
                for (Object item : allowedRanges) {
                    DynamicRangeSpec candidate = (DynamicRangeSpec) item;
                    Checks.checkState(DynamicRangeResolver.isFullySpecified(candidate), "Candidate dynamic range must be fully specified.");
                    if (!candidate.equals(DynamicRangeSpec.SDR) && DynamicRangeResolver.canMatch(requested, candidate)) {
                        resolved = candidate;
                        String.format("Resolved dynamic range for use case %s from validated dynamic range constraints or supported HDR dynamic ranges.\n%s\n->\n%s", targetName, requested, resolved);
                        break;
                    }
                }
            }
            if (resolved == null) {
                throw new IllegalArgumentException(String.format("Unable to resolve supported dynamic range. The dynamic range may not be supported on the device or may not be allowed concurrently with other attached use cases.\nUse case:\n  %s\nRequested dynamic range:\n  %s\nSupported dynamic ranges:\n  %s\nConstrained set of concurrent dynamic ranges:\n  %s", config.getTargetName(), requested, TextUtils.join("\n  ", supportedRanges), TextUtils.join("\n  ", allowedRanges)));
            }
            // Narrowing after each resolution makes every later use case respect this choice.
            DynamicRangeResolver.applyConstraints(allowedRanges, resolved, resolver.profiles);
            resolvedRanges.put(config, resolved);
            // newlyResolved collects only ranges not already attached, so the second reuse step
            // looks at ranges first chosen in this call.
            if (!attachedRanges.contains(resolved)) {
                newlyResolved.add(resolved);
            }
        }
        // One 10-bit range among the resolved ones switches the whole support check to 10 bits;
        // otherwise it uses 8.
        int bitDepth = 8;
        for (Object range : resolvedRanges.values()) {
            if (((DynamicRangeSpec) range).bitDepth == 10) {
                bitDepth = 10;
                break;
            }
        }
        BitDepthSettings settings = new BitDepthSettings(bitDepth);
        int newConfigCount = newConfigs.size();
        // Each new use case is checked at a fixed 640x480 for its input format before any size is
        // chosen, so this failure means the set of streams does not fit at all.
        for (int i = 0; i < newConfigCount; i++) {
            int format = ((UseCaseConfig) newConfigs.get(i)).getInputFormat();
            surfaceConfigs.add(SurfaceConfig.create(format, new Size(640, 480), support.getFormatSizes(format)));
        }
        if (!support.checkSupported(settings, surfaceConfigs)) {
            throw new IllegalArgumentException("No supported surface combination is found for camera device - Id : "
                    + support.cameraId + ".  May be attempting to bind too many use cases. Existing surfaces: " + list
                    + " New configs: " + newConfigs);
        }
        // targetFrameRate merges the attached surfaces' frame rates, and existingMaxFps, starting
        // at Integer.MAX_VALUE, is passed through updateMaxFps for each attached surface.
        Range targetFrameRate = null;
        int existingMaxFps = Integer.MAX_VALUE;
        for (AttachedSurface surface : list) {
            targetFrameRate = SurfaceCombinationSupport.mergeRanges(surface.frameRate, targetFrameRate);
            existingMaxFps = support.updateMaxFps(existingMaxFps, surface.format, surface.size);
        }
        // One candidate size list per new use case, in orderedIndices order.
        ArrayList candidateSizeLists = new ArrayList();
        for (Integer index : orderedIndices) {
            UseCaseConfig config = (UseCaseConfig) newConfigs.get(index);
            List<Size> sizes = map.get(config);
            int format = config.getInputFormat();
            CharacteristicsWrapper characteristics = support.characteristics;
            Rational rational;
            // Sizes matching the JPEG aspect ratio go first when a flag asks for it
            if ((JpegRatioDeviceFlag) DeviceFlags.get(JpegRatioDeviceFlag.class) != null || (JpegRatioCameraFlag) CameraFlags.forCamera(characteristics).findByClass(JpegRatioCameraFlag.class) != null) {
                Size jpegSize = support.getFormatSizes(256).getMaxSize(256);
                rational = new Rational(jpegSize.getWidth(), jpegSize.getHeight());
            } else {
                rational = null;
            }
            // Sizes matching the ratio move to the front and each group keeps its order: [A 4:3, B
            // 16:9, C 4:3] with a 4:3 ratio becomes [A, C, B].
            if (rational != null) {
                ArrayList matchingSizes = new ArrayList();
                ArrayList otherSizes = new ArrayList();
                for (Size size : sizes) {
                    if (AspectRatios.matches(size, rational)) {
                        matchingSizes.add(size);
                    } else {
                        otherSizes.add(size);
                    }
                }
                otherSizes.addAll(0, matchingSizes);
                sizes = otherSizes;
            }
            CompatHolder overrideHolder = support.sizeOverrideHolder;
            int configType = SurfaceConfig.configTypeOf(format);
            // When an override size exists for this config type, it goes first and any equal size
            // is dropped from the rest; it is added even if it was not among the candidates.
            if (overrideHolder.wrapped != null) {
                Size overrideSize = SizeOverrideFlag.overrideSizeFor(configType);
                if (overrideSize != null) {
                    ArrayList reordered = new ArrayList();
                    reordered.add(overrideSize);
                    for (Size size : sizes) {
                        if (!size.equals(overrideSize)) {
                            reordered.add(size);
                        }
                    }
                    sizes = reordered;
                }
            }
            candidateSizeLists.add(sizes);
        }
        // The product of the list lengths; any empty list makes it zero.
        int combinationCount = 1;
        for (Object sizes : candidateSizeLists) {
            combinationCount *= ((List) sizes).size();
        }
        if (combinationCount == 0) {
            throw new IllegalArgumentException("Failed to find supported resolutions.");
        }
        // Every combination of one size per new use case
        ArrayList combinations = new ArrayList();
        for (int i = 0; i < combinationCount; i++) {
            combinations.add(new ArrayList());
        }
        // Mixed-radix enumeration in which the first list changes slowest. With lists of 2 and 3
        // sizes: count 6, step 3, span 6, so list 0 indices are 0,0,0,1,1,1; then span 3 and step
        // 1 give list 1 indices 0,1,2,0,1,2. A non-empty map ensures list 0 exists.
        int step = combinationCount / ((List) candidateSizeLists.get(0)).size();
        int span = combinationCount;
        for (int listIndex = 0; listIndex < candidateSizeLists.size(); listIndex++) {
            List sizes = (List) candidateSizeLists.get(listIndex);
            for (int i = 0; i < combinationCount; i++) {
                ((List) combinations.get(i)).add((Size) sizes.get(i % span / step));
            }
            if (listIndex < candidateSizeLists.size() - 1) {
                int nextStep = step / ((List) candidateSizeLists.get(listIndex + 1)).size();
                span = step;
                step = nextStep;
            }
        }
        // The frame-rate target now also merges each new use case's own target range.
        for (Integer index : orderedIndices) {
            targetFrameRate = SurfaceCombinationSupport.mergeRanges(((UseCaseConfig) newConfigs.get(index)).getTargetFrameRate(), targetFrameRate);
        }
        Iterator combinationIterator = combinations.iterator();
        int bestMaxFps = Integer.MAX_VALUE;
        List bestSizes = null;
        List chosenSizes;
        // Combinations are visited in preference order and unsupported ones are skipped. The first
        // supported one is always recorded, since bestMaxFps starts at Integer.MAX_VALUE, and a
        // later one replaces it only with a higher maxFps. The loop stops at the first supported
        // combination meeting the frame rate; otherwise the recorded best is used.
        while (true) {
            if (!combinationIterator.hasNext()) {
                chosenSizes = bestSizes;
                break;
            }
            chosenSizes = (List) combinationIterator.next();
            ArrayList candidateConfigs = new ArrayList();
            for (AttachedSurface surface : list) {
                candidateConfigs.add(surface.surfaceConfig);
            }
            int maxFps = existingMaxFps;
            for (int i = 0; i < chosenSizes.size(); i++) {
                Size size = (Size) chosenSizes.get(i);
                UseCaseConfig config = (UseCaseConfig) newConfigs.get(orderedIndices.get(i));
                int format = config.getInputFormat();
                candidateConfigs.add(SurfaceConfig.create(format, size, support.getFormatSizes(format)));
                maxFps = support.updateMaxFps(maxFps, config.getInputFormat(), size);
            }
            // True without a target, when the new sizes do not lower the maximum fps below
            // existingMaxFps, or when maxFps reaches the target's lower bound. With target [30,60]
            // and existing 60, a combination giving 24 fails, and one giving 30 passes.
            boolean meetsFrameRate = !(targetFrameRate != null && existingMaxFps > maxFps && maxFps < ((Integer) targetFrameRate.getLower()).intValue());
            if (!support.checkSupported(settings, candidateConfigs)) {
                continue;
            }
            if (bestMaxFps == Integer.MAX_VALUE || bestMaxFps < maxFps) {
                bestMaxFps = maxFps;
                bestSizes = chosenSizes;
            }
            if (meetsFrameRate) {
                bestMaxFps = maxFps;
                break;
            }
        }
        // chosenSizes is null only when no combination passed checkSupported.
        if (chosenSizes == null) {
            throw new IllegalArgumentException("No supported surface combination is found for camera device - Id : "
                    + support.cameraId + " and Hardware level: " + support.hardwareLevel
                    + ". May be the specified resolution is too large and not supported. Existing surfaces: " + list
                    + " New configs: " + newConfigs);
        }
        // Picks the available AE target fps range that best covers the target range
        Range selectedRange;
        if (targetFrameRate != null) {
            Range[] availableRanges = (Range[]) support.characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            if (availableRanges == null) {
                selectedRange = FrameRates.UNSPECIFIED;
            } else {
                // Both bounds are clamped to bestMaxFps, so target [30,60] with bestMaxFps 30
                // becomes [30,30].
                Range targetRange = new Range<>(Math.min(((Integer) targetFrameRate.getLower()).intValue(), bestMaxFps),
                        Math.min(((Integer) targetFrameRate.getUpper()).intValue(), bestMaxFps));
                selectedRange = FrameRates.UNSPECIFIED;
                int bestOverlap = 0;
                for (Range candidate : availableRanges) {
                    // Ranges starting above the reachable maximum fps are skipped.
                    if (bestMaxFps < ((Integer) candidate.getLower()).intValue()) {
                        continue;
                    }
                    // The first eligible range becomes the default pick, so one is chosen even
                    // when none overlaps the target.
                    if (selectedRange.equals(FrameRates.UNSPECIFIED)) {
                        selectedRange = candidate;
                    }
                    if (candidate.equals(targetRange)) {
                        selectedRange = candidate;
                        break;
                    }
                    try {
                        // Range.intersect throws IllegalArgumentException for disjoint ranges,
                        // which sends control to the closest-range fallback below.
                        int overlap = SurfaceCombinationSupport.rangeLength(candidate.intersect(targetRange));
                        if (bestOverlap == 0) {
                            bestOverlap = overlap;
                            selectedRange = candidate;
                            continue;
                        }
                        // A candidate with less overlap than the current best is dropped before
                        // the ratio comparison.
                        if (overlap < bestOverlap) {
                            continue;
                        }
                        double selectedOverlap = SurfaceCombinationSupport.rangeLength(selectedRange.intersect(targetRange));
                        double candidateOverlap = SurfaceCombinationSupport.rangeLength(candidate.intersect(targetRange));
                        double candidateRatio = candidateOverlap / SurfaceCombinationSupport.rangeLength(candidate);
                        double selectedRatio = selectedOverlap / SurfaceCombinationSupport.rangeLength(selectedRange);
                        // With more overlap, the candidate wins if at least half of it lies in the
                        // target or its covered share is not lower. With equal overlap, a higher
                        // covered share wins, then a higher lower bound. With less overlap, it
                        // wins only if the current pick is under half covered and the candidate's
                        // share is higher.
                        if (candidateOverlap > selectedOverlap) {
                            if (candidateRatio >= 0.5 || candidateRatio >= selectedRatio) {
                                selectedRange = candidate;
                            }
                        } else if (candidateOverlap == selectedOverlap) {
                            if (candidateRatio > selectedRatio) {
                                selectedRange = candidate;
                            } else if (candidateRatio == selectedRatio && ((Integer) candidate.getLower()).intValue() > ((Integer) selectedRange.getLower()).intValue()) {
                                selectedRange = candidate;
                            }
                        } else if (selectedRatio < 0.5 && candidateRatio > selectedRatio) {
                            selectedRange = candidate;
                        }
                        // bestOverlap tracks the overlap of whatever range is currently selected.
                        bestOverlap = SurfaceCombinationSupport.rangeLength(targetRange.intersect(selectedRange));
                    } catch (IllegalArgumentException e) {
                        // No overlap yet: fall back to the closest range
                        if (bestOverlap == 0 && (SurfaceCombinationSupport.rangeDistance(candidate, targetRange) < SurfaceCombinationSupport.rangeDistance(selectedRange, targetRange)
                                || (SurfaceCombinationSupport.rangeDistance(candidate, targetRange) == SurfaceCombinationSupport.rangeDistance(selectedRange, targetRange)
                                && (((Integer) candidate.getLower()).intValue() > ((Integer) selectedRange.getUpper()).intValue()
                                || SurfaceCombinationSupport.rangeLength(candidate) < SurfaceCombinationSupport.rangeLength(selectedRange))))) {
                            selectedRange = candidate;
                        }
                    }
                }
            }
        } else {
            // Without a target, specs keep the unspecified frame rate set by the builder.
            selectedRange = null;
        }
        HashMap streamSpecs = new HashMap();
        int configCount = newConfigs.size();
        for (int i = 0; i < configCount; i++) {
            UseCaseConfig config = (UseCaseConfig) newConfigs.get(i);
            // chosenSizes is in priority order, so each config's index in newConfigs is looked up
            // in orderedIndices: with orderedIndices [1, 0, 2], config 0 takes chosenSizes[1].
            Size size = (Size) chosenSizes.get(orderedIndices.indexOf(Integer.valueOf(newConfigs.indexOf(config))));
            StreamSpecBuilder builder = new StreamSpecBuilder();
            builder.setResolution(size);
            builder.setFrameRate(FrameRates.UNSPECIFIED);
            // Every new config was resolved above, so the lookup should find a range, which
            // checkNotNull enforces before it overwrites the SDR default.
            builder.dynamicRange = DynamicRangeSpec.SDR;
            DynamicRangeSpec dynamicRange = (DynamicRangeSpec) resolvedRanges.get(config);
            Checks.checkNotNull(dynamicRange);
            builder.dynamicRange = dynamicRange;
            if (selectedRange != null) {
                builder.setFrameRate(selectedRange);
            }
            streamSpecs.put(config, builder.build());
        }
        return streamSpecs;
    }

    public static CompatHolder obtainCollectionItem(int rowIndex, int rowSpan, int columnIndex, int columnSpan) {
        // Both trailing false arguments of obtain mark the item as neither a heading nor selected.
        return new CompatHolder(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, false));
    }

    public static CompatHolder dynamicRangesOf(CharacteristicsWrapper characteristics) {
        DynamicRangeProfiles dynamicRangeProfiles;
        CompatHolder dynamicRanges;
        // The API 33 wrapper is used only when the device reports dynamic range profiles;
        // otherwise DefaultDynamicRanges.DEFAULT is returned.
        if (Build.VERSION.SDK_INT < 33 || (dynamicRangeProfiles = (DynamicRangeProfiles) characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES)) == null) {
            dynamicRanges = null;
        } else {
            Checks.checkState(Build.VERSION.SDK_INT >= 33, "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.");
            dynamicRanges = new CompatHolder(new DynamicRangesApi33(dynamicRangeProfiles), (byte[]) null);
        }
        return dynamicRanges != null ? dynamicRanges : DefaultDynamicRanges.DEFAULT;
    }

    // Adds every ordering of count distinct values to the list, filling current from position on
    public static void collectPermutations(List list, int count, int[] current, int position) {
        // current is reused across calls, so a clone is stored. With count 3 and length 2 this
        // adds [0,1], [0,2], [1,0], [1,2], [2,0], [2,1]; when count is below the length nothing is
        // added.
        if (position >= current.length) {
            list.add((int[]) current.clone());
            return;
        }
        for (int value = 0; value < count; value++) {
            boolean used = false;
            for (int i = 0; i < position; i++) {
                if (current[i] == value) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                current[position] = value;
                collectPermutations(list, count, current, position + 1);
            }
        }
    }

    public final Object putEntry(Object key, Object value) {
        // The map methods need a holder built by one of the LinkedHashMap constructors; on an
        // access-ordered map, put also moves the key to the end.
        return ((LinkedHashMap) this.wrapped).put(key, value);
    }

    public final Object removeEntry(Object key) {
        // A null key throws NullPointerException instead of reaching the map.
        Objects.requireNonNull(key);
        return ((LinkedHashMap) this.wrapped).remove(key);
    }

    public final Set getEntries() {
        Set entrySet = ((LinkedHashMap) this.wrapped).entrySet();
        // Returns the live entry set, so changes through it affect the held map.
        Objects.requireNonNull(entrySet);
        return entrySet;
    }

    public final boolean isEmpty2() {
        return ((LinkedHashMap) this.wrapped).isEmpty();
    }

    public final void runHostPending() {
        // Both host methods act on the manager inside the held Host.
        Host host = (Host) this.wrapped;
        host.manager.runPending();
    }

    public final void enableHostManager() {
        Host host = (Host) this.wrapped;
        host.manager.setEnabled(true);
    }

    public final void animateWithCallback(AnimationCallback animationCallback) {
        // Each animation method works on the view's current animator and does nothing once the
        // weak reference has been cleared.
        View view = (View) ((WeakReference) this.wrapped).get();
        if (view != null) {
            // A null callback attaches no listener instead of wrapping null.
            AnimatorSupport.attach(view.animate(), animationCallback != null ? new AnimationCallbackListener(animationCallback, 0) : null);
        }
    }

    public final void cancelAnimation() {
        View view = (View) ((WeakReference) this.wrapped).get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public final void setAlpha(float f) {
        View view = (View) ((WeakReference) this.wrapped).get();
        if (view != null) {
            view.animate().alpha(f);
        }
    }

    public final void setDuration2(long j) {
        View view = (View) ((WeakReference) this.wrapped).get();
        if (view != null) {
            view.animate().setDuration(j);
        }
    }

    public final void setListener2(AnimationListener animationListener) {
        View view = (View) ((WeakReference) this.wrapped).get();
        if (view != null) {
            // A null listener clears any listener set on the view's animator.
            if (animationListener != null) {
                view.animate().setListener(new AnimationListenerBridge(animationListener));
            } else {
                view.animate().setListener(null);
            }
        }
    }

    public final void setTranslationY(float f) {
        View view = (View) ((WeakReference) this.wrapped).get();
        if (view != null) {
            view.animate().translationY(f);
        }
    }

    public final int getDeviceId() {
        // The audio accessors expect an AudioDeviceInfo stored through the Object constructor.
        return ((AudioDeviceInfo) this.wrapped).getId();
    }

    public final int getDeviceType() {
        return ((AudioDeviceInfo) this.wrapped).getType();
    }

    public final String getDeviceAddress() {
        return ((AudioDeviceInfo) this.wrapped).getAddress();
    }

    public final void dispatchTouch(MotionEvent motionEvent) {
        ((GestureDetector) ((CompatHolder) this.wrapped).wrapped).onTouchEvent(motionEvent);
    }

    public final void disableLongPress() {
        ((GestureDetector) ((CompatHolder) this.wrapped).wrapped).setIsLongpressEnabled(false);
    }

    /**
     * True only when the named package's versionCode meets the threshold; a missing PackageManager
     * or any exception is logged as a warning and yields false.
     */
    public final boolean isPlayStoreCompatible() {
        boolean z = false;
        try {
            CompatHolder packageManager = PackageManagerProvider.get(((ReferrerService) this.wrapped).context);
            if (packageManager == null) {
                ((ReferrerService) this.wrapped).getLog().warn.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
            } else if (packageManager.getPackageInfo2("com.android.vending", 128).versionCode >= 80837300) {
                z = true;
            }
        } catch (Exception e) {
            ((ReferrerService) this.wrapped).getLog().warn.logWithValue("Failed to retrieve Play Store version for Install Referrer", e);
        }
        return z;
    }

    /**
     * prepare runs before the skip check. An empty bundle stores nothing, an empty path becomes
     * "auto", and every key becomes a query parameter: path "" with a="1" gives auto?a=1. The URI
     * is stored before its timestamp.
     */
    public final void storeReferrerUri(String str, Bundle bundle) {
        String referrerUri;
        ((ReferrerService) this.wrapped).prepare();
        if (((ReferrerService) this.wrapped).shouldSkipReferrer()) {
            return;
        }
        if (bundle.isEmpty()) {
            referrerUri = null;
        } else {
            if (true == str.isEmpty()) {
                str = "auto";
            }
            Uri.Builder builder = new Uri.Builder();
            builder.path(str);
            for (String key : bundle.keySet()) {
                builder.appendQueryParameter(key, bundle.getString(key));
            }
            referrerUri = builder.build().toString();
        }
        if (TextUtils.isEmpty(referrerUri)) {
            return;
        }
        ((ReferrerService) this.wrapped).getPrefs().referrerUri.set(referrerUri);
        ((ReferrerService) this.wrapped).getPrefs().referrerTimestamp.set(System.currentTimeMillis());
    }

    public final boolean hasReferrerTimestamp() {
        // A timestamp above zero marks a stored referrer.
        return ((ReferrerService) this.wrapped).getPrefs().referrerTimestamp.get() > 0;
    }

    public final boolean isReferrerExpired() {
        // Expired when a timestamp exists and elapsed milliseconds exceed REFERRER_EXPIRY: stored
        // 1000, now 5000, expiry 3000 gives 4000 > 3000, so expired.
        return hasReferrerTimestamp() && System.currentTimeMillis() - ((ReferrerService) this.wrapped).getPrefs().referrerTimestamp.get() > ((ReferrerService) this.wrapped).config.getLong(null, ConfigFlags.REFERRER_EXPIRY);
    }

    public final int checkPermission(String str) {
        // The context methods need a holder that wraps a Context.
        return ((Context) this.wrapped).checkCallingOrSelfPermission(str);
    }

    public final ApplicationInfo getAppInfo(String str, int i) throws PackageManager.NameNotFoundException {
        return ((Context) this.wrapped).getPackageManager().getApplicationInfo(str, i);
    }

    public final PackageInfo getPackageInfo2(String str, int i) throws PackageManager.NameNotFoundException {
        return ((Context) this.wrapped).getPackageManager().getPackageInfo(str, i);
    }

    public final boolean isInstantApp2() {
        // For a caller in this same uid, InstantAppChecker checks this app; otherwise the caller's
        // uid is mapped to a package name, and an unknown uid yields false.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppChecker.isInstantApp((Context) this.wrapped);
        }
        String nameForUid = ((Context) this.wrapped).getPackageManager().getNameForUid(Binder.getCallingUid());
        if (nameForUid != null) {
            return ((Context) this.wrapped).getPackageManager().isInstantApp(nameForUid);
        }
        return false;
    }

    public final void register(String str, Callable callable) {
        ((Map) this.wrapped).put(str, callable);
    }

    public final void closeAll() {
        // Each scope is marked cleared first, then its tagged values and closeables are closed
        // under their own locks, and then onCleared runs. The map is emptied only after every
        // scope is done.
        for (ClosableScope scope : (Collection<ClosableScope>) ((Map) this.wrapped).values()) {
            scope.cleared = true;
            synchronized (scope.tagMap) {
                for (Object obj : scope.tagMap.values()) {
                    ClosableScope.closeQuietly(obj);
                }
            }
            synchronized (scope.closeables) {
                for (Closeable closeable : (Set<Closeable>) scope.closeables) {
                    ClosableScope.closeQuietly(closeable);
                }
            }
            scope.onCleared();
        }
        ((Map) this.wrapped).clear();
    }

    public final void dispatchAll() {
        // Runs from the index ListUtils.lastIndex gives down to 0, so later list entries run
        // before earlier ones.
        for (int index = ListUtils.lastIndex((List) this.wrapped); index >= 0; index--) {
            ((PendingAction) ((ArrayList) this.wrapped).get(index)).run();
        }
    }
}
