package com.google.android.accessibility.soundamplifier.ui.toolbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;

import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

import unnamed.AmplifierMode;
import unnamed.AmplifierModel;
import unnamed.AudioManagerWrapper;
import unnamed.PlaybackState;
import unnamed.PlaybackStateProto;
import unnamed.ToolbarConstants;
import unnamed.ToolbarPlaybackCallback;
import unnamed.ToolbarStateListener;
import unnamed.ahz;
import unnamed.aip;
import unnamed.apk;
import unnamed.apt;
import unnamed.cj;
import unnamed.cu;
import unnamed.dj;
import unnamed.do_;
import unnamed.doe;
import unnamed.du;

/**
 * Actionbar controller of the amplifier activity. It notifies a {@link ToolbarStateListener}
 * when the playback state changes and keeps the actionbar icon and button state in sync with
 * {@link AmplifierModel}.
 */
public final class ToolbarController implements apk {
    private static final String TAG = ToolbarController.class.getSimpleName();
    private final cu activity;
    private final boolean playbackCallbackEnabled;
    public final AmplifierModel model;
    private final AudioManagerWrapper audioService;
    private final ToolbarStateListener listener;
    private cj actionBar;
    private AudioManager.AudioPlaybackCallback playbackCallback;

    public ToolbarController(cu activity, AmplifierModel model,
                             AudioManagerWrapper audioService, boolean playbackCallbackEnabled,
                             ToolbarStateListener listener) {
        this.model = model;
        this.activity = activity;
        this.audioService = audioService;
        this.playbackCallbackEnabled = playbackCallbackEnabled;
        this.listener = listener;
        // Hands this controller to the activity's i before any other use; f() and g() below are
        // where the playback callback is added and removed.
        activity.i.b(this);
    }

    @Override
    public void e() {
    }

    @Override
    public void d() {
    }

    @Override
    public void f() {
        // With the flag off, playbackCallback stays null and g() skips unregistering; the flag is
        // final, so f() and g() always agree on it.
        if (!playbackCallbackEnabled) {
            return;
        }
        playbackCallback = new ToolbarPlaybackCallback(this);
        // A null handler makes AudioManager deliver playback callbacks on the main looper.
        audioService.audioManager.registerAudioPlaybackCallback(playbackCallback, null);
    }

    @Override
    public void g() {
        // The listener and icon are updated before the model is written, so updateIcon here still
        // reads the previously stored playback state.
        setState(PlaybackState.DEFAULT_STOP);
        // Store a stopped playback state in the model.
        doe builder = PlaybackStateProto.DEFAULT_INSTANCE.o();
        PlaybackState stopState = PlaybackState.DEFAULT_STOP;
        // Protobuf-lite copy-on-write: the message is copied off the shared default instance
        // before a field is written.
        if (builder.c) {
            builder.m();
            builder.c = false;
        }
        PlaybackStateProto proto = (PlaybackStateProto) builder.b;
        proto.playbackState_ = stopState.value;
        // Bit value 8 is the presence bit for playbackState_; without it the field reads as unset.
        proto.bitField0_ |= 8;
        model.updatePlaybackState((PlaybackStateProto) builder.j());
        if (!playbackCallbackEnabled) {
            return;
        }

        audioService.audioManager.unregisterAudioPlaybackCallback(playbackCallback);
        playbackCallback = null;
    }

    @Override
    public void b(apt event) {
    }

    @Override
    public void c() {
    }

    /**
     * Start to observe the state LiveData. Update the actionbar state whenever data changed.
     */
    public void observeState() {
        // actionBar is only set by setupToolbar, so call this after it. A mode change goes through
        // refreshState and so may also reset the stored playback state.
        model.getMode().d(activity, mode -> refreshState());
        model.getPlaybackState().d(activity,
                playState -> setState((PlaybackState) playState));
    }

    /**
     * Do the initialization job for actionbar.
     * It installs {@code toolbar} as the actionbar, tags the view carrying the button
     * description and refreshes the state.
     */
    public void setupToolbar(MaterialToolbar toolbar) {
        dj delegate = (dj) activity.h();
        // The toolbar is installed only when the delegate's e is an Activity; otherwise whatever
        // activity.g() returns is used as is.
        if (delegate.e instanceof Activity) {
            cj oldActionBar = delegate.a();
            if (oldActionBar instanceof du) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.j = null;
            if (oldActionBar != null) {
                oldActionBar.e();
            }
            delegate.i = null;
            if (toolbar != null) {
                do_ toolbarActionBar = new do_(toolbar, delegate.w(), delegate.h);
                delegate.i = toolbarActionBar;
                delegate.h.d = toolbarActionBar.d;
            } else {
                delegate.h.d = null;
            }
            delegate.e();
        }
        // Read after the install above; every later icon and description update goes through this
        // field.
        actionBar = activity.g();
        actionBar.u();
        actionBar.g(true);

        String subTitle = activity.getString(2131886570);
        toolbar.n(subTitle);
        // Find the view whose content description matches and tag it
        ArrayList<View> views = new ArrayList<>();
        // Flag 2 is View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION, so the match is on the subtitle
        // string just passed to n(), not on visible text. get(0) throws if nothing matched.
        toolbar.findViewsWithText(views, subTitle, 2);
        // This tag string must be the same resource that updateButtonEnabled looks up; it is the
        // only way the button is found again.
        views.get(0).setTag(
                activity.getString(2131886331));
        AmplifierMode state = (AmplifierMode) model.getMode().a();
        refreshState();
    }

    /**
     * Updates the button icon in actionbar and sends the state to amplifier activity via
     * {@link #listener}.
     *
     * @param state the new playback state
     */
    public void setState(PlaybackState state) {
        // The icon is drawn from the state stored in the model, not from state; the argument only
        // reaches the listener.
        updateIcon();
        listener.onPlaybackStateChanged(state);
    }

    /**
     * Update the actionbar state and reset the stored playback state if it is not retained.
     */
    public void refreshState() {
        updateIcon();
        // When not retained, every refresh, including each mode change, writes DEFAULT_STOP back
        // to the model.
        if (!model.isPlaybackStateRetained()) {
            // Reset the stored playback state to stopped.
            doe builder = PlaybackStateProto.DEFAULT_INSTANCE.o();
            PlaybackState stopState = PlaybackState.DEFAULT_STOP;
            if (builder.c) {
                builder.m();
                builder.c = false;
            }
            PlaybackStateProto proto = (PlaybackStateProto) builder.b;
            proto.playbackState_ = stopState.value;
            proto.bitField0_ |= 8;
            model.updatePlaybackState((PlaybackStateProto) builder.j());
        }
    }

    /**
     * Applies the actionbar icon for the current mode.
     */
    private void updateIcon() {
        AmplifierMode state = (AmplifierMode) model.getMode().a();
        // Dispatches on ordinal, so reordering the AmplifierMode constants changes which icon each
        // mode gets; an added constant reaches the AssertionError.
        switch (state.ordinal()) {
            case 0:
                // Ordinal 0 only calls g(false) and leaves the button's enabled state and alpha
                // untouched.
                actionBar.g(false);
                break;
            case 1:
            case 2:
                // The icon is left unchanged on API level 27.
                if (Build.VERSION.SDK_INT == 27) {
                    // Returning here also skips updateButtonEnabled, so on API 27 the button keeps
                    // its last enabled state and alpha.
                    return;
                }
                Object playState = model.getPlaybackState().a();
                // Any state other than DEFAULT_STOP, including null, picks the first icon. The
                // description test below is the same test inverted, so icon and description stay
                // paired.
                int iconId = playState != PlaybackState.DEFAULT_STOP ? 2131230978 :
                        2131230977;
                int contentDescriptionId = playState == PlaybackState.DEFAULT_STOP ? 2131886573
                        : 2131886575;
                Drawable icon = ahz.e(activity.getResources(), iconId, null);
                applyActionBarIcon(icon, activity.getString(contentDescriptionId));
                updateButtonEnabled();
                break;
            case 3:
                Drawable newIcon = ahz.e(activity.getResources(), 2131230984, null);
                applyActionBarIcon(newIcon, activity.getString(2131886449));
                updateButtonEnabled();
                break;
            default:
                throw new AssertionError("should never be called");
        }
    }

    /**
     * Update actionbar icon and set it as active.
     */
    private void applyActionBarIcon(Drawable icon, CharSequence contentDescription) {
        aip.f(icon, activity.getResources().getColor(
                2131099689, null));
        actionBar.i(icon);
        actionBar.h(contentDescription);
        actionBar.g(true);
    }

    /**
     * Update the enabled state and opacity for the actionbar button.
     */
    public void updateButtonEnabled() {
        int constantValue = ToolbarConstants.VALUE;
        // In on-device media mode, the button is disabled while the state is stopped and
        // other media is playing.
        boolean hasMedia =
                model.isModeIn(new AmplifierMode[] {AmplifierMode.ON_DEVICE_MEDIA});
        boolean enabled = true;
        if (hasMedia) {
            Object playState = model.getPlaybackState().a();
            boolean noActivePlayback =
                    audioService.audioManager.getActivePlaybackConfigurations().isEmpty();
            // Disabled only when stopped while some player is active. Example: stopped with other
            // media playing gives enabled false and alpha 0.3.
            enabled = playState != PlaybackState.DEFAULT_STOP || noActivePlayback;
        }
        // Relies on the tag set in setupToolbar; before that, findViewWithTag returns null.
        View view = activity.findViewById(android.R.id.content)
                .findViewWithTag(activity.getString(2131886331));
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0f : 0.3f);
    }
}
