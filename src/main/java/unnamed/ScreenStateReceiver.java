/*
 * Broadcast receiver that shows or hides the service's floating button as the screen turns on,
 * turns off or is unlocked.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ScreenStateReceiver extends BroadcastReceiver {
    final AmplifierAccessibilityService owner;

    public ScreenStateReceiver(AmplifierAccessibilityService service) {
        this.owner = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Screen on shows the button only when the device is not locked; otherwise user present
        // shows it after unlock. Any other action throws. The owner's floatingButton must be set,
        // which holds because the receiver is registered only after the button is created.
        switch (action) {
            case Intent.ACTION_SCREEN_ON:
                if (!((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceLocked()) {
                    this.owner.floatingButton.setVisibility(View.VISIBLE);
                    return;
                }
                return;

            case Intent.ACTION_USER_PRESENT:
                this.owner.floatingButton.setVisibility(View.VISIBLE);
                return;

            case Intent.ACTION_SCREEN_OFF:
                this.owner.floatingButton.setVisibility(View.GONE);
                return;

            default:
                throw new IllegalStateException("Illegal screen lock state" + action);
        }
    }
}
