/*
 * Lets the user choose what is amplified (sound around the phone or media playing on it) and which
 * microphone is used, through two spinners. Both spinners are filled in onViewCreated from the
 * manager's current state and the available input devices. The item-selected listeners then push
 * changes to the sound amplifier manager and restart or reconfigure it only when the stored
 * activate status is non-zero. lastAmplifyPosition and lastMicPosition record what the code itself
 * selected, so a listener callback for an unchanged position does nothing. A device callback,
 * holding this fragment weakly, rebuilds the microphone list when audio devices are added or
 * removed. Listeners and the callback are removed in onDestroy.
 */
package com.google.android.accessibility.soundamplifier.ui;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.os.Build;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioManagerCompact;
import com.google.android.accessibility.soundamplifier.data.SharedPreferenceHelper;
import com.google.android.accessibility.soundamplifier.manager.SoundAmplifierManager;
import com.google.android.accessibility.soundamplifier.manager.SoundAmplifierManagerImpl;
import com.google.android.accessibility.soundamplifier.utils.AudioSourceUtilsWrapper;
import com.google.android.accessibility.soundamplifier.utils.ExceptionUtils;
import com.google.android.accessibility.soundamplifier.utils.LogUtils;
import com.google.common.base.Preconditions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Source tab page. */
public class SourceTabFragment extends BaseTabFragment {
  private static final String TAG = "SourceTabFragment";

  /**
   * Created once in onViewCreated; it supplies the preferred output device and the input device
   * that matches it.
   */
  AudioManagerCompact audioManagerCompact;
  SoundAmplifierManager soundAmplifierManager;

  /**
   * Spinner indices 0 and 1 of the amplify list, which match AmplifyType values, so index and type
   * can be used interchangeably.
   */
  private int lastAmplifyPosition;
  /**
   * Holds an AmplifyType value and is returned by getAmplifyState.
   */
  private int amplifyState;
  /**
   * Mic list index, matching MicType: 0 is the phone mic and 1 is the wired mic.
   */
  private int lastMicPosition;
  private View rootView;
  Spinner amplifyList;
  Spinner microphoneList;

  // An AudioDeviceCallback object to receive callbacks on devices addition and removal.
  private AudioOutputSourceCallback audioOutputSourceCallback;

  @Override
  public int getPageTitle() {
    return R.string.source;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.source_tab_layout, container, /* attachToRoot= */ false);
    amplifyList = rootView.findViewById(R.id.source_spinner);
    microphoneList = rootView.findViewById(R.id.source_mic_spinner);
    // When the check fails, the amplify spinner and its label are removed from the layout and only
    // the microphone row stays.
    if (!AudioSourceUtilsWrapper.isSupportedAudioOnDevice()) {
      hideAmplifierList();
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // Steps are ordered: the audio manager wrapper must exist before the mic list asks it for
    // devices. Both spinners are filled before their listeners are attached, so the initial
    // selections do not call the manager.
    initAudioManagerCompact();
    updateAmplifyList();
    updateMicrophoneList();
    registerItemSelectedListener();
    registerHeadsetCallback();
    // Valid because amplify positions 0 and 1 equal INPUT_AUDIO_STREAM and ON_DEVICE_MEDIA.
    amplifyState = lastAmplifyPosition;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-derives amplifyState from the spinner's current text, then refreshes the mic list in case
    // devices changed while the page was hidden.
    loadSpinnerItem();
    updateMicrophoneList();
  }

  private void loadSpinnerItem() {
    int amplifyType;
    String itemText = amplifyList.getSelectedItem().toString();
    if (itemText.equals(getString(R.string.sound_around_me))) {
      amplifyType = AmplifyType.INPUT_AUDIO_STREAM;
    } else if (itemText.equals(getString(R.string.sound_playing_on_my_phone))) {
      amplifyType = AmplifyType.ON_DEVICE_MEDIA;
    } else {
      // Any text other than the two known strings stops the app instead of leaving amplifyState
      // stale.
      throw new IllegalStateException("Illegal spinner item: " + itemText);
    }
    amplifyState = amplifyType;
    enableAnimation();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterItemSelectedListener();
    unregisterHeadsetCallback();
  }

  private void initAudioManagerCompact() {
    // Reuses an existing wrapper so repeated view creation keeps one instance.
    if (audioManagerCompact != null) {
      LogUtils.v(TAG, "audioManagerCompact exists");
      return;
    }
    audioManagerCompact = new AudioManagerCompact(Preconditions.checkNotNull(getContext()));
  }

  private SoundAmplifierManager getSoundAmplifierManager() {
    if (ExceptionUtils.checkNull(soundAmplifierManager)) {
      soundAmplifierManager = SoundAmplifierManagerImpl.getInstance();
      soundAmplifierManager.initializeIfNecessary(getContext());
    }
    return soundAmplifierManager;
  }

  private void updateAmplifyList() {
    // Devices on API 28 and later use a different source list resource from older ones.
    final int sourceListId =
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            ? R.array.source_list
            : R.array.source_list_before_p;
    final ArrayAdapter<CharSequence> adapter =
        ArrayAdapter.createFromResource(
            getContext(), sourceListId, android.R.layout.simple_spinner_dropdown_item);
    amplifyList.setAdapter(adapter);
    updateAmplifyListEnabled();

    // Mic amplification is checked first, so position 0 wins if the manager reports both; if it
    // reports neither, the fragment throws.
    if (getSoundAmplifierManager().isMicAmplified()) { // AmplifyType.INPUT_AUDIO_STREAM
      amplifyList.setSelection(0, /* animate= */ false);
      lastAmplifyPosition = 0;
    } else if (getSoundAmplifierManager().isMediaAmplified()) { // AmplifyType.ON_DEVICE_MEDIA
      amplifyList.setSelection(1, /* animate= */ false);
      lastAmplifyPosition = 1;
    } else { // UNKNOWN_AMPLIFY_TYPE
      throw new IllegalStateException("Illegal amplify type");
    }

    // Runs after the selection so the mic spinner is disabled while media is amplified.
    updateMicrophoneListEnabled();
  }

  private void updateMicrophoneList() {
    List<String> micriphones = new ArrayList<>();
    // The phone mic is always item 0; the wired mic, when present, is item 1, matching MicType.
    micriphones.add(getSoundAmplifierManager().getPhoneMicName());

    // An id of -1 means the preferred output device has no matching input device, so only the
    // phone mic is offered.
    final int preferredDeviceId =
        audioManagerCompact.getCorrespondInputDeviceId(audioManagerCompact.getPreferredOutputDevice());

    // It means that preferredDevice is available when preferredDeviceId != -1
    if (preferredDeviceId != -1) {
      micriphones.add(getSoundAmplifierManager().getWiredMicName());
    }

    final ArrayAdapter<String> adapter =
        new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, micriphones);
    microphoneList.setAdapter(adapter);

    // For example, with a headset present and USE_MICROPHONE_ON_PHONE false, the list has two
    // items and position 1 (wired) is chosen. If the headset is unplugged, the list shrinks to one
    // item and position 0 is used whatever the preference says. The preference defaults to true.
    final int micType =
        SharedPreferenceHelper.getBooleanOrTrue(getContext(), "USE_MICROPHONE_ON_PHONE")
                || microphoneList.getCount() == 1
            ? MicType.DEVICE
            : MicType.WIRED_HEADSET;

    microphoneList.setSelection(micType);
    updateMicrophoneListEnabled();

    // Recording the position makes the mic listener ignore the callback for this programmatic
    // selection.
    lastMicPosition = micType;
  }

  private void updateAmplifyListEnabled() {
    // Only enable if there is more than 1 choice.
    boolean enabled = amplifyList.getCount() > 1;

    amplifyList.setEnabled(enabled);
    amplifyList.setAlpha(enabled ? 1F : 0.5F);
  }

  /**
   * Called after any change to either spinner, because both the number of mics and the amplify
   * choice decide whether the mic spinner is usable.
   */
  private void updateMicrophoneListEnabled() {
    // Only enable if there is more than 1 choice.
    boolean enabled = microphoneList.getCount() > 1;

    // Do not enable the microphone list if the sound playing on my phone is selected.
    if (getSoundAmplifierManager().isMediaAmplified()) {
      enabled = false;
    }

    microphoneList.setEnabled(enabled);
    microphoneList.setAlpha(enabled ? 1F : 0.5F);
  }

  /**
   * Items are told apart by their displayed text, not by position, so the two source strings must
   * match the spinner's resource array.
   */
  private void onAmplifyListItemSelected(AdapterView<?> parent, int position) {
    if (lastAmplifyPosition == position) {
      LogUtils.v(TAG, "Position is same, return");
      return;
    }

    int amplifyType;
    String itemText = parent.getItemAtPosition(position).toString();
    if (itemText.equals(getString(R.string.sound_around_me))) {
      // Choosing ambient sound sets the source from the current mic choice, 1 for the wired mic
      // and 0 for the phone mic; choosing media sets source 2.
      updateSourceResWithMicList();
      amplifyType = AmplifyType.INPUT_AUDIO_STREAM;
      lastAmplifyPosition = 0;
    } else if (itemText.equals(getString(R.string.sound_playing_on_my_phone))) {
      getSoundAmplifierManager().setSoundSource(2);
      amplifyType = AmplifyType.ON_DEVICE_MEDIA;
      lastAmplifyPosition = 1;
    } else { // Should not happen
      throw new IllegalStateException("Illegal action: " + itemText);
    }
    amplifyState = amplifyType;
    enableAnimation();

    updateMicrophoneListEnabled();

    // Named for the inactive case: true when ACTIVATE_STATUS is 0 or unset, in which case the
    // engine is not restarted.
    final boolean activateStatus =
        SharedPreferenceHelper.getInt(getActivity(), "ACTIVATE_STATUS", 0) == 0;

    // If the activate status is the deactivated one, the engine doesn't start,
    // do nothing for this case.
    if (activateStatus) {
      LogUtils.v(TAG, "The sound amplifier engine is not start, return");
      return;
    }

    // Restarting only when the engine is active lets the new source take effect without starting
    // the engine from an inactive state.
    getSoundAmplifierManager().restartSoundAmplifier();
  }

  /**
   * When the engine is inactive, only the sound source and last position are updated and the live
   * microphone is left alone.
   */
  private void onMicListItemSelected(int position) {
    if (lastMicPosition == position) {
      LogUtils.v(TAG, "Position is same, return");
      return;
    }
    updateSourceResWithMicList();
    lastMicPosition = position;

    // The engine doesn't start on DEACTIVATE mode, do nothing.
    if (SharedPreferenceHelper.getInt(getActivity(), "ACTIVATE_STATUS", 0)
        == 0) {
      LogUtils.v(TAG, "The sound amplifier engine doesn't start, return");
      return;
    }

    // Disables noise reduction first if the mode is turned on right now.
    getSoundAmplifierManager().stopNoiseReductionRunnable();

    if (isPreferredInputDeviceSelected()) {
      getSoundAmplifierManager().setMicrophoneOnHeadset();
    } else {
      getSoundAmplifierManager().setMicrophoneOnPhone();
    }

    // Re-enables noise reduction if the noise reduction function is enabled.
    if (SharedPreferenceHelper.getBooleanOrTrue(getContext(), "NOISE_REDUCTION")) {
      getSoundAmplifierManager().startNoiseReductionRunnable();
    }
  }

  private void updateSourceResWithMicList() {
    // Source 1 is used when the wired mic is selected and 0 otherwise; setSoundSource is shared
    // with the media choice in onAmplifyListItemSelected.
    int audioSource =
        isPreferredInputDeviceSelected() ? 1 : 0;
    getSoundAmplifierManager().setSoundSource(audioSource);
  }

  private boolean isPreferredInputDeviceSelected() {
    final String micText = microphoneList.getSelectedItem().toString();
    // With a single-item list this is always false, even if the names match.
    return microphoneList.getCount() > 1 && getSoundAmplifierManager().getWiredMicName().equals(micText);
  }

  private void registerItemSelectedListener() {
    amplifyList.setOnItemSelectedListener(amplifyListItemSelectedListener);
    microphoneList.setOnItemSelectedListener(micListItemSelectedListener);
  }

  private void unregisterItemSelectedListener() {
    amplifyList.setOnItemSelectedListener(null);
    microphoneList.setOnItemSelectedListener(null);
  }

  private void registerHeadsetCallback() {
    // Keeps an existing callback object, so registering again does not create a second one.
    if (audioOutputSourceCallback == null) {
      audioOutputSourceCallback = new AudioOutputSourceCallback(this);
    }
    audioManagerCompact.registerAudioDeviceCallback(audioOutputSourceCallback, null);
  }

  private void unregisterHeadsetCallback() {
    audioManagerCompact.unregisterAudioDeviceCallback(audioOutputSourceCallback);
    // Clearing the field lets a later registerHeadsetCallback build a fresh callback.
    audioOutputSourceCallback = null;
  }

  /** The listener that will be notified when an item in the amplify list is selected. */
  private final AdapterView.OnItemSelectedListener amplifyListItemSelectedListener =
      new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          onAmplifyListItemSelected(parent, position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
      };

  /** the listener that will be notified when an item in the microphone list is selected. */
  private final AdapterView.OnItemSelectedListener micListItemSelectedListener =
      new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          onMicListItemSelected(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
      };

  /**
   * Before onViewCreated runs this is 0, which is INPUT_AUDIO_STREAM.
   */
  protected int getAmplifyState() {
    return amplifyState;
  }

  /**
   * Edits a copy of the current constraints, pinning the mic text to the parent's top and end with
   * the mic icon before it, and hides the amplify icon, label, spinner and two spacer views. The
   * copy is then applied in one step.
   */
  private void hideAmplifierList() {
    ConstraintLayout constraintLayout = rootView.findViewById(R.id.source_tab_view);
    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(constraintLayout);

    constraintSet.setMargin(
            R.id.mic_icon,
            ConstraintSet.START,
            (int) getResources().getDimension(R.dimen.margin_s));

    constraintSet.setMargin(
            R.id.mic_icon,
            ConstraintSet.END,
            (int) getResources().getDimension(R.dimen.margin_s));

    constraintSet.setMargin(
            R.id.mic_text,
            ConstraintSet.TOP,
            (int) getResources().getDimension(R.dimen.margin_m));
    constraintSet.setMargin(
            R.id.mic_text,
            ConstraintSet.END,
            (int) getResources().getDimension(R.dimen.margin_s));
    constraintSet.connect(
            R.id.mic_text,
            ConstraintSet.START,
            R.id.mic_icon,
            ConstraintSet.END);
    constraintSet.connect(
            R.id.mic_text,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP);
    constraintSet.connect(
            R.id.mic_text,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END);

    constraintSet.setVisibility(R.id.amplify_icon, View.GONE);
    constraintSet.setVisibility(R.id.amplify_text, View.GONE);
    constraintSet.setVisibility(R.id.source_spinner, View.GONE);
    constraintSet.setVisibility(R.id.empty_margin_view1, View.GONE);
    constraintSet.setVisibility(R.id.empty_margin_view2, View.GONE);

    constraintSet.applyTo(constraintLayout);
  }

  /**
   * AudioOutputSourceCallback is a class that extend the android.media.AudioDeviceCallback. When
   * an audio device is added or removed, if the SourceTabFragment is still alive, it calls
   * updateMicrophoneList to refresh the microphone list.
   */
  static class AudioOutputSourceCallback extends AudioDeviceCallback {
    /**
     * A weak reference, so a registered callback does not keep a destroyed fragment in memory;
     * once the fragment is collected, events are ignored.
     */
    private final WeakReference<SourceTabFragment> fragmentRef;

    public AudioOutputSourceCallback(SourceTabFragment fragment) {
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
      LogUtils.v(TAG, "Audio devices added.");
      updateMicrophoneList();
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
      LogUtils.v(TAG, "Audio devices removed.");
      updateMicrophoneList();
    }

    void updateMicrophoneList() {
      SourceTabFragment fragment = fragmentRef.get();
      if (fragment == null) {
        return;
      }
      fragment.updateMicrophoneList();
    }
  }

  // Defines the amplify types.
  @Retention(RetentionPolicy.SOURCE)
  public @interface AmplifyType {
    // From audio input stream.
    int INPUT_AUDIO_STREAM = 0;
    // On device media.
    int ON_DEVICE_MEDIA = 1;
  }

  // Defines the microphone types.
  @Retention(RetentionPolicy.SOURCE)
  public @interface MicType {
    // Microphone on the device.
    int DEVICE = 0;
    // Microphone on the wired headset.
    int WIRED_HEADSET = 1;
  }
}
