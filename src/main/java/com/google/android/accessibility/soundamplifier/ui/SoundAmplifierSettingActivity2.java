/*
 * Shows the amplifier screen and asks for microphone access. onCreate builds a device monitor and
 * a permission controller holding one RECORD_AUDIO request. It then constructs the toolbar,
 * control panel, main view, visualization, mode switcher and L2L controllers around one shared
 * amplifierModel, and binds every controller to its view before initializing any of them. onStart
 * requests the permission whenever it is not granted, and the home menu item toggles looped
 * playback of a bundled clip that is copied once into the cache directory.
 */
package com.google.android.accessibility.soundamplifier.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.ui.audiovisualizationview.VisualizationController;
import com.google.android.accessibility.soundamplifier.ui.l2l.L2LController;
import com.google.android.accessibility.soundamplifier.ui.modeswitcher.ModeSwitcher;
import com.google.android.accessibility.soundamplifier.ui.toolbar.ToolbarController;
import com.google.audio.hearing.visualization.accessibility.scribe.common.PermissionController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.ActivityActions;
import unnamed.ActivityCallbacks;
import unnamed.ActivityToolbarListener;
import unnamed.ActivityViewListener;
import unnamed.AmplifierMode;
import unnamed.AmplifierViewModel;
import unnamed.AppHandlers;
import unnamed.AudioDeviceMonitor;
import unnamed.ControlPanel;
import unnamed.Features;
import unnamed.L2lListener;
import unnamed.LogUtils;
import unnamed.MainViewController;
import unnamed.PlaybackRequest;
import unnamed.PlaybackState;
import unnamed.SoundAmplifierSettingActivity2Base;
import unnamed.ToolbarListener;
import unnamed.ViewListener;
import unnamed.cki;
import unnamed.ckv;
import unnamed.dbd;
import unnamed.dbe;
import unnamed.dbf;
import unnamed.dcf;
import unnamed.dio;
import unnamed.doe;

/**
 * Activity that shows the amplifier's toolbar, controls, visualization and mode switcher, and
 * requests the microphone permission.
 */
public final class SoundAmplifierSettingActivity2 extends SoundAmplifierSettingActivity2Base
    implements dbf {

  private final ToolbarListener stateListener = new ActivityToolbarListener();
  private final ViewListener uiListener = new ActivityViewListener();
  private final L2lListener l2lListener = new ActivityCallbacks(this, 0);
  public ckv preferences;
  /**
   * Every controller built in onCreate receives this same instance.
   */
  public AmplifierViewModel amplifierModel;
  private AudioDeviceMonitor audioDeviceMonitor;
  L2LController l2lController;
  private ControlPanel controlPanel;
  private ToolbarController toolbarController;
  private VisualizationController visualizationController;
  private MainViewController viewController;
  private ModeSwitcher modeSwitcher;
  private PermissionController permissionController;
  /**
   * Built once in onCreate and reused by each permission check and request in onStart.
   */
  private dbe[] permissionRequests;

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    int logLevel = LogUtils.level;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sound_amplifier_page);
    audioDeviceMonitor = new AudioDeviceMonitor(this);
    permissionController = new PermissionController(this, this);
    i.b(permissionController);
    List<dbe> permissionList = new ArrayList<>();
    dbd dialog = new dbd();
    dialog.a = "android.permission.RECORD_AUDIO";
    dialog.b = R.string.permission_dialog_title;
    dialog.c = R.string.permission_dialog_message;
    dialog.d = new ActivityActions(this, 5);
    permissionList.add(dialog.a());
    // A zero-length array makes toArray allocate one sized to the list, here holding a single
    // request.
    permissionRequests = permissionList.toArray(new dbe[0]);
    toolbarController = new ToolbarController(this, amplifierModel, audioDeviceMonitor,
        Features.get(), stateListener);

    controlPanel = new ControlPanel(this, amplifierModel, audioDeviceMonitor);

    viewController = new MainViewController(this, amplifierModel, uiListener);
    // audio visualization view
    visualizationController = new VisualizationController(this, amplifierModel);

    modeSwitcher = new ModeSwitcher(this, amplifierModel, audioDeviceMonitor, Features.get());
    // The controller is built only while the field is still null, so an instance already assigned
    // to this package-private field is kept.
    if (l2lController == null) {
      l2lController =
          L2LController.builder(this, amplifierModel, AppHandlers.main, l2lListener).build();
    }
    setContentView(R.layout.sound_amplifier_page);
    // All bindView calls come before any initialize call. Initialization then runs toolbar,
    // control panel, L2L, mode switcher, visualization and main view, in that order.
    toolbarController.bindView(this.findViewById(R.id.bliss_toolbar));
    controlPanel.bindView(this.findViewById(R.id.player_controls));
    visualizationController
        .bindViews(this.findViewById(R.id.player_panel_container), this.findViewById(R.id.voice_panel_frame));
    modeSwitcher.bindView(this.findViewById(R.id.mode_switcher_container));
    viewController.bindViews();
    l2lController
        .bindView(this.findViewById(R.id.l2l_container));
    toolbarController.initialize();
    controlPanel.initialize();
    l2lController.initialize();
    modeSwitcher.initialize();
    visualizationController.initialize();
    viewController.initialize();
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    // In LOOKING_TO_LISTEN the home item does nothing, yet true is returned either way, so the
    // event is consumed.
    if (item.getItemId() == android.R.id.home) {
      if (!amplifierModel.isMode(AmplifierMode.LOOKING_TO_LISTEN)) {
        doe builder = PlaybackRequest.DEFAULT_INSTANCE.o();
        // A stopped player moves to PLAY_LOOPED and every other state moves to DEFAULT_STOP, so
        // repeated taps alternate between the two.
        PlaybackState nextState =
            amplifierModel.playbackState.a() == PlaybackState.DEFAULT_STOP
                ? PlaybackState.PLAY_LOOPED
                : PlaybackState.DEFAULT_STOP;
        if (builder.c) {
          builder.m();
          builder.c = false;
        }
        PlaybackRequest builder2 = (PlaybackRequest) builder.b;
        builder2.state = nextState.value;
        // The presentFields bit 8 is set together with state, just as bit 1 is set together with
        // path below.
        builder2.presentFields |= 8;

        // ON_DEVICE_MEDIA selects the first raw clip; every other mode selects the speech clip.
        int rid = true == amplifierModel.isMode(AmplifierMode.ON_DEVICE_MEDIA) ?
            R.raw.one_s_african_sound_10k_chunks_100_chunk : R.raw.one_sec_speech_10k_chunks_10_chunk;
        TypedValue type = new TypedValue();
        // With resolveRefs false, getValue leaves the resource's file path in type.string. That
        // path is split on "/" to give the name of the cache copy.
        getResources().getValue(rid, type, false);

        List sptr = dcf.c("/")
            .e(type.string);

        File player = new File(this.getCacheDir(),
                                (String) cki.s(sptr));

        // Copies the raw resource into the cache once.
        if (!player.exists()) {
          // The copy is made only when the cache file is absent, so later taps reuse it. On an
          // IOException the partial file is deleted, which makes the next tap retry the copy, and
          // true is returned without requesting playback.
          try (InputStream is = getResources().openRawResource(rid);
              FileOutputStream fos = new FileOutputStream(player)) {
            dio.b(is, fos);
          } catch (IOException e) {
            LogUtils.log("SoundAmplifierSettingActivity2", "Failed to convert raw data.");
            player.delete();
            return true;
          }
        }

        String newPath = player.getAbsolutePath();
        if (builder.c) {
          builder.m();
          builder.c = false;
        }

        PlaybackRequest builder3 = (PlaybackRequest) builder.b;
        builder3.presentFields |= 1;
        builder3.path = newPath;
        // The request carries the toggled state and the cache file's absolute path.
        amplifierModel.requestPlayback((PlaybackRequest) builder.j());
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onStart() {
    int logLevel = LogUtils.level;
    super.onStart();

    // Request permission.
    if (!permissionController.k(getApplicationContext(), permissionRequests)) {
      // The request is made on every start where the check fails, so a permission revoked while
      // the activity was stopped is asked for again.
      permissionController.h(permissionRequests);
    }
  }

  @Override
  public final void l(Set set) {
    int logLevel = LogUtils.level;
  }

  @Override
  public final void m() {
    int logLevel = LogUtils.level;
  }
}
