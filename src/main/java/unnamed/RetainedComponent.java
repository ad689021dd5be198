/*
 * Wires Hilt's activity-retained level by hand. RetainedComponent.Builder takes the saved-state
 * holder and builds the retained component. Its activityComponentBuilder then hands out
 * ActivityC.Builder objects, which build an ActivityC once given an activity. The app component is
 * passed down through every level, and ActivityC.inject fills the main screen's view-model factory
 * from it.
 */
package unnamed;

import android.app.Activity;

import com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The activity-retained component (Hilt's ActivityRetainedC), written by hand. Hilt keeps one per
 * activity in a view model, so it outlives configuration changes; each activity instance gets its
 * own ActivityC from it.
 */
public final class RetainedComponent implements ActivityRetainedComponent, GeneratedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    public final AppComponent appComponent;
    public final SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Created together with the component and returned unchanged by getActivityRetainedLifecycle,
     * so every caller gets the same lifecycle object.
     */
    private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

    RetainedComponent(AppComponent appComponent, SavedStateHandleHolder savedStateHandleHolder) {
        this.appComponent = appComponent;
        this.savedStateHandleHolder = savedStateHandleHolder;
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
        // Each call returns a new builder that shares this component and the app component; the
        // activity is set on that builder before build.
        return new ActivityC.Builder(appComponent, this);
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return lifecycle;
    }

    /** Hilt's ActivityRetainedComponentBuilder: the saved-state holder must be given. */
    public static final class Builder implements ActivityRetainedComponentBuilder {
        private final AppComponent appComponent;
        private SavedStateHandleHolder savedStateHandleHolder;

        Builder(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Builder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            // The holder goes through Checks.checkNotNull before it is stored. build then checks
            // it again with Checks.requireBuilderValue, as the one value the caller must supply;
            // the app component comes from the constructor.
            this.savedStateHandleHolder = Checks.checkNotNull(savedStateHandleHolder);
            return this;
        }

        @Override
        public final ActivityRetainedComponent build() {
            Checks.requireBuilderValue(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new RetainedComponent(appComponent, savedStateHandleHolder);
        }
    }

    /** The activity component (Hilt's ActivityC): it injects the activity it was built for. */
    public static final class ActivityC implements ActivityComponent, GeneratedComponent {
        public final AppComponent appComponent;
        public final RetainedComponent retainedComponent;
        public final Activity activity;

        ActivityC(AppComponent appComponent, RetainedComponent retainedComponent, Activity activity) {
            this.appComponent = appComponent;
            this.retainedComponent = retainedComponent;
            this.activity = activity;
        }

        /** Sets the main screen's injected field, its view-model factory. */
        public final void inject(SoundAmplifierSettingActivity injected) {
            // Only the view-model factory is set, asked from appComponent.audioViewModelFactory()
            // on each call; the activity and retained component held here are not used by it.
            injected.viewModelFactory = appComponent.audioViewModelFactory();
        }

        /** Hilt's ActivityComponentBuilder: the activity must be given. */
        public static final class Builder implements ActivityComponentBuilder {
            private final AppComponent appComponent;
            private final RetainedComponent retainedComponent;
            private Activity activity;

            Builder(AppComponent appComponent, RetainedComponent retainedComponent) {
                this.appComponent = appComponent;
                this.retainedComponent = retainedComponent;
            }

            @Override
            public final Builder activity(Activity activity) {
                // Follows the retained builder's pattern: the activity is the one value the caller
                // supplies, and both components come from the RetainedComponent that made this
                // builder.
                this.activity = Checks.checkNotNull(activity);
                return this;
            }

            @Override
            public final ActivityComponent build() {
                Checks.requireBuilderValue(activity, Activity.class);
                return new ActivityC(appComponent, retainedComponent, activity);
            }
        }
    }
}
