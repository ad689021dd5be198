package unnamed;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity;

/**
 * Context-available listeners of the Hilt activity bases (a merged lambda class; the int selects
 * the case). Case 3 injects the main activity from its activity component, once.
 */
public final class ContextAvailableCallback implements OnContextAvailableListener {
    private final Object owner;
    private final int which;

    public ContextAvailableCallback(Object owner, int which) {
        this.owner = owner;
        this.which = which;
    }

    @Override
    public final void onContextAvailable(Context context) {
        switch (which) {
            case 3:
                InjectableActivity activity = (InjectableActivity) owner;
                if (!activity.injected) {
                    activity.injected = true;
                    ((RetainedComponent.ActivityC) activity.generatedComponent())
                            .inject((SoundAmplifierSettingActivity) activity);
                }
                return;
            default:
                throw new IllegalArgumentException("unknown listener " + which);
        }
    }
}
