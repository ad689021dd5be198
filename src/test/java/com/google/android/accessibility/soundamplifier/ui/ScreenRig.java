package com.google.android.accessibility.soundamplifier.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.ShadowAudioEngine;
import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

import unnamed.SoundSettingsPrefs;

/**
 * What the tests of the screens and the services set up: a device, the service, and a wait for
 * the work that other threads do.
 */
public final class ScreenRig {
  /** The peak of the last frame written to an audio output, once listenToOutput has run. */
  public static volatile int outputPeak;

  private ScreenRig() {}

  /**
   * Permissions granted, a phone microphone and a wired headset present, the promo page already
   * seen; the microphone hears a tone.
   */
  public static Application device() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
        Manifest.permission.POST_NOTIFICATIONS);
    ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));
    audio.setInputDevices(List.of(device(AudioDeviceInfo.TYPE_BUILTIN_MIC, 10, true),
        device(AudioDeviceInfo.TYPE_WIRED_HEADSET, 11, true)));
    audio.setOutputDevices(List.of(device(AudioDeviceInfo.TYPE_WIRED_HEADSET, 12, false)));
    microphoneHears(8000);
    SoundSettingsPrefs.setBooleanSetting(app, "KEY_PROMO_PAGE_SHOWN_SP_KEY", true);
    return app;
  }

  /** The microphone hears a tone of the given amplitude. */
  public static void microphoneHears(int amplitude) {
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
        for (int i = 0; i < size; i++) {
          data[offset + i] = (short) (amplitude * Math.sin(i * 0.3));
        }
        return size;
      }
    });
  }

  /** From now on outputPeak keeps the peak of each frame written to an audio output. */
  public static void listenToOutput() {
    outputPeak = 0;
    ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
      ByteBuffer samples = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
      int peak = 0;
      while (samples.remaining() >= 2) {
        peak = Math.max(peak, Math.abs(samples.getShort()));
      }
      outputPeak = peak;
    });
  }

  /** The engine the service created last. */
  public static ShadowAudioEngine engine() {
    List<ShadowAudioEngine> engines = ShadowAudioEngine.engines();
    return engines.get(engines.size() - 1);
  }

  /** The amplifier service, bound when the main screen binds it. */
  public static ServiceController<SoundAmplifierService> service(Application app) {
    ServiceController<SoundAmplifierService> service =
        Robolectric.buildService(SoundAmplifierService.class).create();
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, SoundAmplifierService.class),
        service.get().onBind(new Intent(app, SoundAmplifierService.class)));
    return service;
  }

  /** A headset-addressed device of the given type and id; an input carries the input bit. */
  public static AudioDeviceInfo device(int type, int id, boolean input) {
    AudioDeviceInfo info = AudioDeviceInfoBuilder.newBuilder().setType(type).build();
    Object port = ReflectionHelpers.getField(info, "mPort");
    if (input) {
      // AUDIO_DEVICE_IN_BUILTIN_MIC and AUDIO_DEVICE_IN_WIRED_HEADSET.
      ReflectionHelpers.setField(port, "mType",
          type == AudioDeviceInfo.TYPE_BUILTIN_MIC ? 0x80000004 : 0x80000010);
    }
    ReflectionHelpers.setField(port, "mAddress", "headset");
    ReflectionHelpers.setField(ReflectionHelpers.getField(port, "mHandle"), "mId", id);
    return info;
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper until the condition holds; other threads do part of the work. */
  public static void await(BooleanSupplier condition) {
    long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
    while (!holds(condition)) {
      assertTrue("timed out", System.nanoTime() < deadline);
      idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  private static boolean holds(BooleanSupplier condition) {
    try {
      return condition.getAsBoolean();
    } catch (NullPointerException | IndexOutOfBoundsException e) {
      return false;
    }
  }
}
