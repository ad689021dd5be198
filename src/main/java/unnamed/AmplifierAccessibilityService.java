/*
 * Accessibility service that gives the app an entry point. It opens the main screen when the
 * system accessibility button is pressed, puts up an on-screen floating button when that button is
 * not supported, and may show a one-time landing dialog. onServiceConnected builds an
 * AccessibilityButtonManager with this service as its listener, so support changes arrive in
 * onSupportChanged and presses arrive in onButtonClicked. The floating button and the screen-state
 * receiver are created together in onSupportChanged and removed together in onUnbind, which also
 * unregisters the button callbacks added on connect. onConfigurationChanged moves the floating
 * button while it is attached.
 */
package unnamed;

import android.accessibilityservice.AccessibilityButtonController;
import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.content.ContextCompat;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.common.IntentConstants;
import com.google.android.accessibility.soundamplifier.ui.dialog.LandingDialogActivity;

public class AmplifierAccessibilityService extends AccessibilityService implements AccessibilityButtonListener {
    private static final String TAG = AmplifierAccessibilityService.class.getSimpleName();
    public static final int FLAG_NONE = 0;
    final UsageLogger analytics = UsageLogger.instance;
    /**
     * Created with this service as its owner, but registered only when the floating button is in
     * use; onUnbind unregisters it.
     */
    private final BroadcastReceiver screenStateReceiver = new ScreenStateReceiver(this);
    /**
     * Null until onSupportChanged reports no accessibility button support. onConfigurationChanged
     * and onUnbind skip their button work while it is null, and ScreenStateReceiver uses it
     * without a null check.
     */
    public FloatingButtonHelper floatingButton;
    /**
     * Set in onServiceConnected and cleared in onUnbind after its display listener and callbacks
     * are removed.
     */
    AccessibilityButtonManager serviceManager;

    /**
     * Never returns null. When the event lacks a package or class name, the dereference throws and
     * an empty ComponentName is returned instead, so callers can flatten and compare the result
     * directly.
     */
    private static ComponentName getComponentNameFrom(AccessibilityEvent event) {
        ComponentName componentName = null;
        try {
            // 事件缺少包名或类名时抛出 NullPointerException
            String packageName = event.getPackageName().toString();
            String proposedClassName = event.getClassName().toString();
            componentName = new ComponentName(packageName, proposedClassName);
            componentName.flattenToShortString();
        } catch (NullPointerException e) {
            LogUtils.logError(TAG, "ComponentName null or accessibilityEvent get name null");
            componentName = new ComponentName("", "");
        }
        return componentName;
    }

    /**
     * Shows the dialog at most once while LANDING_PAGE_SHOWN_VALUE stays true, because the flag is
     * set before the activity starts and later calls then return. It runs only on SDK 28 and
     * below, and the context argument is used only to build the intent.
     */
    private final void showLandingPage(Context context) {
        if (!SoundSettingsPrefs.getBooleanSetting(this, "LANDING_PAGE_SHOWN_VALUE") && Build.VERSION.SDK_INT <= 28) {
            SoundSettingsPrefs.setBooleanSetting(this, "LANDING_PAGE_SHOWN_VALUE", true);
            Intent intent = new Intent(context, LandingDialogActivity.class);
            intent.addFlags(1350729728);
            startActivity(intent);
        }
    }

    @Override
    public final void onButtonClicked() {
        analytics.logTrigger("a11y_button");
        Intent intent = new Intent();
        intent.setClassName(getApplicationContext().getPackageName(), IntentConstants.MAIN_UI_CLASS_NAME);
        intent.addFlags(872415232);
        startActivity(intent);
    }

    @Override
    public final void onSupportChanged(boolean availability) {
        if (!availability) {
            // Each call builds a new helper. Its floating view must already exist after
            // construction, or the check below throws.
            floatingButton = new FloatingButtonHelper(this);
            View.OnClickListener onClickListener = view -> onButtonClicked();
            FloatingButtonHelper button = floatingButton;

            if (button.floatingView == null) {
                throw new IllegalStateException("You need to call createFloatingButton().");
            }

            button.floatingView.setOnClickListener(onClickListener);

            // A long press starts its dialog from this service.
            floatingButton.touchListener.host = this;

            // Registered on the application context to match the unregister call in onUnbind. The
            // three actions drive the button's visibility in ScreenStateReceiver.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            ContextCompat.registerReceiver(this.getApplicationContext(), screenStateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } else if (Build.MODEL.contains("Pixel")) {
            SoundSettingsPrefs.setBooleanSetting(this, "ACTIVATE_LANDING_PAGE_VALUE", true);
            StatsHolder.STATS.recordStatus(2);
        } else {
            this.showLandingPage(this.getApplicationContext());
        }
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
        event.getEventType();
        if (event.getEventType() == 32 && SoundSettingsPrefs.getBooleanSetting(this, "ACTIVATE_LANDING_PAGE_VALUE")) {
            ComponentName componentName = getComponentNameFrom(event);
            // Requires an exact match on the flattened short name, while the second branch accepts
            // any component name containing this app's package prefix.
            if ("com.android.settings/.SubSettings".contentEquals(componentName.flattenToShortString())) {
                this.showLandingPage(this.getApplicationContext());
            }

            SoundSettingsPrefs.setBooleanSetting(this, "ACTIVATE_LANDING_PAGE_VALUE", false);
        }

        if (event.getEventType() == 16384 && SoundSettingsPrefs.getBooleanSetting(this, "ACTIVATE_LANDING_PAGE_VALUE")) {
            ComponentName component_name = getComponentNameFrom(event);
            if (component_name.flattenToShortString().contains("com.google.android.accessibility.soundamplifier")) {
                this.showLandingPage(this.getApplicationContext());
            }
            SoundSettingsPrefs.setBooleanSetting(this, "ACTIVATE_LANDING_PAGE_VALUE", false);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (floatingButton != null) {
            FloatingButtonHelper button = floatingButton;
            DisplayMetrics metrics = button.context.getResources().getDisplayMetrics();
            Resources resources = button.context.getResources();
            int buttonSize = resources.getDimensionPixelSize(R.dimen.floatingbutton_dimen_size);
            int x = button.layoutParams.x + buttonSize;
            int y = button.layoutParams.y + buttonSize;
            int screenHeight = metrics.heightPixels;
            int screenWidth = metrics.widthPixels;
            // 按屏幕宽高比例换算悬浮按钮的位置
            double scaledX = x;
            double current;
            scaledX /= screenHeight;
            current = (screenWidth);
            x = (int) (scaledX * current) - buttonSize;
            y = (int) (((double) y / current) * screenHeight) - buttonSize;

            button = floatingButton;
            // Only an attached view can be updated through the window manager; a detached button
            // keeps its old coordinates.
            if (button.attached) {
                button.layoutParams.x = x;
                button.layoutParams.y = y;
                button.windowManager.updateViewLayout(button.floatingView, button.layoutParams);
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onInterrupt() {
    }

    @Override
    public final void onServiceConnected() {
        this.serviceManager = new AccessibilityButtonManager(this);
        AccessibilityButtonManager manager = serviceManager;
        manager.listener = this;
        AccessibilityServiceInfo info = manager.service.getServiceInfo();
        if (info != null) {
            // ORs bit 256 into the service info flags and writes the info back. This is skipped
            // when getServiceInfo returns null.
            info.flags |= 256;
            manager.service.setServiceInfo(info);
        }
        AccessibilityButtonController controller = manager.service.getAccessibilityButtonController();
        boolean available;
        // A NullPointerException here counts as the button being unavailable.
        try {
            available = controller.isAccessibilityButtonAvailable();
        } catch (NullPointerException ex) {
            DebugLog.error("A11yServiceCompatUtils", ex.toString());
            available = false;
        }
        if (available) {
            DebugLog.info(TAG, "Accessibility button is available on initialization.");
            manager.handler.reportSupported();
        } else {
            DebugLog.info(TAG, "Accessibility button is not available on initialization.");
            // When the button is unavailable, the handler schedules a later support check instead
            // of reporting right away.
            AccessibilityButtonHandler.postSupportabilityCheck(manager.handler);
        }
        manager.buttonCallback = new AccessibilityButtonCallbackImpl(manager);

        // From R onward, a callback goes on the controller of each display present now, plus a
        // display listener for later changes. Below R, only the default controller gets the
        // callback. onUnbind undoes the same set.
        if (SdkVersions.isAtLeastR()) {
            manager.displayManager.registerDisplayListener(manager.displayListener, null);
            Display[] displays = manager.displayManager.getDisplays();
            int count = displays.length;
            for (int i = 0; i < count; ++i) {
                Display display = displays[i];
                manager.service.getAccessibilityButtonController(display.getDisplayId()).registerAccessibilityButtonCallback(manager.buttonCallback);
            }
        } else {
            controller.registerAccessibilityButtonCallback(manager.buttonCallback);
        }
        // Enables the launcher entry while connected when the preload feature is present; onUnbind
        // disables it again.
        if (SettingsUtil.hasPreloadFeature(this)) {
            SettingsUtil.setLauncherEnabled(this, true);
        }
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        if (floatingButton != null) {
            FloatingButtonHelper button = floatingButton;
            if (button.attached) {
                try {
                    button.windowManager.removeView(button.floatingView);
                    button.attached = false;
                } catch (RuntimeException e) {
                    LogUtils.logWarning("FloatingButtonHelper", "RuntimeException: " + e);
                }
            }


            // The view reference is dropped whether or not removal succeeded.
            floatingButton.floatingView = (View) null;

            try {
                Context appContext = this.getApplicationContext();
                BroadcastReceiver receiver = screenStateReceiver;
                appContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.toString();
            }
        }

        if (SettingsUtil.hasPreloadFeature(this)) {
            SettingsUtil.setLauncherEnabled(this, false);
        }

        if (serviceManager != null) {
            AccessibilityButtonManager manager = serviceManager;
            if (SdkVersions.isAtLeastR()) {
                manager.displayManager.unregisterDisplayListener(manager.displayListener);
                Display[] displays = manager.displayManager.getDisplays();
                int count = displays.length;
                for (int i = 0; i < count; ++i) {
                    Display display = displays[i];
                    manager.service.getAccessibilityButtonController(display.getDisplayId()).unregisterAccessibilityButtonCallback(manager.buttonCallback);
                }
            } else {
                manager.service.getAccessibilityButtonController().unregisterAccessibilityButtonCallback(manager.buttonCallback);
            }

            serviceManager = (AccessibilityButtonManager) null;
        }

        return super.onUnbind(intent);
    }
}
