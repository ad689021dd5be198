package com.google.android.accessibility.soundamplifier.ui.modeswitcher;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.view.View;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.ui.dialog.FailedMicRequestDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.UnplugDialogActivity;
import com.google.audio.hearing.visualization.accessibility.scribe.common.PermissionController;

import unnamed.AmplifierViewModel;
import unnamed.AppDialog;
import unnamed.AudioDevice;
import unnamed.AudioDevices;
import unnamed.AudioMode;
import unnamed.CancelListener;
import unnamed.EmptyMaybe;
import unnamed.HostActivity;
import unnamed.IndexedObserver;
import unnamed.LayoutPreDrawListener;
import unnamed.LifecycleCallbacks;
import unnamed.LifecycleHost;
import unnamed.Maybe;
import unnamed.ModeAdapter;
import unnamed.ModeDialogBuilder;
import unnamed.ModePreDrawListener;
import unnamed.ModeSelectionListener;
import unnamed.ModeSwitcherPermissionCallback;
import unnamed.OnModeSelectedListener;
import unnamed.PermissionCallback;
import unnamed.RequiredPermissions;

/** A vertically stacked (dropdown) mode switcher. */
public class ModeSwitcher extends AudioDeviceCallback
    implements LifecycleCallbacks, OnModeSelectedListener {

  static {
    ModeSwitcher.class.getSimpleName();
  }

  /** The context from the activity passed to the constructor. */
  public final Context context;
  /** View model with the audio info to observe and update. */
  public final AmplifierViewModel viewModel;

  private final HostActivity activity;
  public final AudioDevices audioDevices;
  private final boolean showChip;

  /**
   * Field initializers run before the constructor body, so this callback exists when the
   * PermissionController is built.
   */
  private final PermissionCallback permissionCallback = new ModeSwitcherPermissionCallback(this);

  private final PermissionController permissionController;
  /** Adapter for setting up the mode selection dialog. */
  public ModeAdapter modeAdapter;
  private ModeSwitcherChip chip;

  /** Mode chosen while the microphone permission was still being requested. */
  public AudioMode mode = AudioMode.DEFAULT_OFF;
  private Maybe dialog = EmptyMaybe.INSTANCE;

  /** Layout holding the mode switcher views. */
  public ModeSwitcherLayout layout;
  /**
   * @param activity the activity with this mode switcher; used for attaching listeners
   * @param viewModel view model with the audio info to observe and update
   * @param audioDevices Utility class for retrieving audio device information.
   * @param showChip whether the mode switcher shows a chip as the mode is set or changed.
   */
  public ModeSwitcher(
      HostActivity activity,
      AmplifierViewModel viewModel,
      AudioDevices audioDevices,
      boolean showChip) {
    this.activity = activity;
    this.context = activity;
    this.viewModel = viewModel;
    this.audioDevices = audioDevices;
    this.showChip = showChip;

    // Registers for lifecycle events; onStart then schedules the mode update, which needs
    // attachLayout to have run.
    activity.lifecycle.addObserver(this);

    permissionController = new PermissionController(activity, permissionCallback);
  }

  /**
   * Maps a mode to its dropdown index. Microphone and looking-to-listen share index 1. Null throws
   * NullPointerException.
   */
  public static int modeToIndex(AudioMode mode) {
    switch (mode) {
      case DEFAULT_OFF:
        return 0;
      case ON_MICROPHONE:
      case LOOKING_TO_LISTEN:
        return 1;
      case ON_DEVICE_MEDIA:
        return 2;
    }
    throw new AssertionError("should never be called");
  }

  /**
   * @return whether switching to the position may go ahead. If it returned false, there's either a
   *     dialog that needs some interaction, or we ran into a problem that needs a new Activity.
   */
  private final boolean canSwitchTo(int position) {
    if (viewModel.isMode(AudioMode.LOOKING_TO_LISTEN)) {
      return false;
    }
    if (!audioDevices.isOutputSupported()) {
      Intent intent =
          new Intent(context, UnplugDialogActivity.class)
              .addFlags(
                  Intent.FLAG_ACTIVITY_NO_HISTORY
                      | Intent.FLAG_ACTIVITY_NEW_TASK
                      | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                      | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      context.startActivity(intent);
      viewModel.setMode(AudioMode.DEFAULT_OFF);
      return false;
    }

    if (!permissionController.checkAndClear(context, RequiredPermissions.get())) {
      permissionController.requestPermissions(RequiredPermissions.get());
      AudioMode pendingMode;
      // Position 0 maps to off, 1 to microphone, and any other to device media.
      switch (position) {
        case 0:
          pendingMode = AudioMode.DEFAULT_OFF;
          break;
        case 1:
          pendingMode = AudioMode.ON_MICROPHONE;
          break;
        default:
          pendingMode = AudioMode.ON_DEVICE_MEDIA;
          break;
      }
      mode = pendingMode;
      return false;
    }

    if (audioDevices.isMicrophoneBusy()) {
      Intent intent =
          new Intent(context, FailedMicRequestDialogActivity.class)
              .addFlags(
                  Intent.FLAG_ACTIVITY_NO_HISTORY
                      | Intent.FLAG_ACTIVITY_NEW_TASK
                      | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                      | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      context.startActivity(intent);
      return false;
    }

    return true;
  }

  @Override
  public final void onStart() {
    scheduleModeUpdate((AudioMode) viewModel.getMode().getValue());
  }

  /**
   * Builds the mode selection dialog for the items we can currently switch to, and updates the
   * chip for the current device.
   */
  public final void showModeDialog() {
    AudioDevice currentDevice = (AudioDevice) viewModel.getAudioDevice().getValue();
    int position;
    if (audioDevices.resolve(currentDevice) == AudioDevice.DEFAULT_PHONE) {
      position = 0;
    } else {
      position = 1;
    }
    modeAdapter = new ModeAdapter(context, audioDevices.getModeOptions());

    modeAdapter.selectedPosition = position;

    chip.label.setText((CharSequence) modeAdapter.getItem(position).label);
    // The dropdown arrow is shown only when there is something to choose.
    chip.applyIcon(
        modeAdapter.getCount() > 1
            ? context.getDrawable(R.drawable.quantum_gm_ic_arrow_drop_down_vd_theme_24)
            : null);

    if (modeAdapter.getCount() > 1) {
      ModeDialogBuilder builder =
          new ModeDialogBuilder(
              context,
              R.style.Theme_SoundAmplifier_ListDialog);
      View view = View.inflate(context, R.layout.mode_switcher_dialog_list_title, /* root= */ null);
      builder.setCustomTitle(view);
      builder.setSingleChoiceItems(modeAdapter, position);

      builder.setPositiveButton(android.R.string.ok, new ModeSelectionListener(this, position));

      builder.setOnCancelListener(new CancelListener(this, 11));

      dialog = Maybe.of(builder.create());
    }
  }

  public final void registerListeners() {
    viewModel.getDeviceChanges().observe(activity, new IndexedObserver(this, 9));
    viewModel.getMode().observe(activity, new IndexedObserver(this, 10));
  }

  /** Attaches the layout and populates the mode switcher. */
  public final void attachLayout(ModeSwitcherLayout layout) {
    this.layout = layout;
    chip = layout.findViewById(R.id.mode_switcher_chip);
    if (showChip) {
      this.layout.chipContainer.setVisibility(View.VISIBLE);
    } else {
      this.layout.chipContainer.setVisibility(View.GONE);
    }

    // In looking-to-listen mode the switcher is hidden and cannot be expanded.
    if (viewModel.isMode(AudioMode.LOOKING_TO_LISTEN)) {
      layout.setVisibility(View.GONE);
      layout.expandable = false;
    }

    this.layout.getViewTreeObserver().addOnPreDrawListener(new LayoutPreDrawListener(this, 0));
    layout.setSelectedIndex(modeToIndex((AudioMode) viewModel.getMode().getValue()));
    layout.listeners.add(this);

    // Building the dialog creates options that are needed for immediately expanding.
    refreshDialog();
  }

  /** Applies the target mode on the next pre-draw of the layout. */
  public final void scheduleModeUpdate(AudioMode targetMode) {
    // Deferred to the next pre-draw; layout must already be attached.
    layout
        .getViewTreeObserver()
        .addOnPreDrawListener(
            new ModePreDrawListener(this, targetMode));
  }

  /**
   * @param position the index into the dropdown options
   */
  @Override
  public final void onItemSelected(int position) {
    switch (position) {
      case 0:
        // Turning off skips canSwitchTo, so it is always allowed.
        viewModel.setMode(AudioMode.DEFAULT_OFF);
        break;
      case 1:
        if (canSwitchTo(position)) {
          if (!viewModel.isMode(AudioMode.ON_MICROPHONE)) {
            viewModel.setMode(AudioMode.ON_MICROPHONE);
          } else {
            // Picking microphone while already in it opens the selection dialog instead of setting
            // the mode again.
            if (dialog.isPresent()) {
              ((AppDialog) dialog.get()).show();
            }
          }
        }
        break;
      default:
        if (canSwitchTo(position)) {
          viewModel.setMode(AudioMode.ON_DEVICE_MEDIA);
        }
    }
  }

  /** Dismisses the current dialog, if any, and builds it again. */
  public final void refreshDialog() {
    // The old dialog is dismissed before being replaced, so at most one is ever held.
    if (dialog.isPresent()) {
      ((AppDialog) dialog.get()).dismiss();
      dialog = EmptyMaybe.INSTANCE;
    }
    showModeDialog();
  }

  @Override
  public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
    // The mode options come from audioDevices, so the dialog is rebuilt on every device change.
    refreshDialog();
  }

  @Override
  public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
    refreshDialog();
  }

  @Override
  public final void onCreate(LifecycleHost owner) {}

  @Override
  public final void onDestroy() {}

  @Override
  public final void onStop() {}

  @Override
  public final void onResume() {}

  @Override
  public final void onPause() {}
}
