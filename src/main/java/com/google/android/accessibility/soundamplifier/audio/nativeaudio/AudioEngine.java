package com.google.android.accessibility.soundamplifier.audio.nativeaudio;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import unnamed.AmplifierController;
import unnamed.AudioConfig;
import unnamed.Callback2;
import unnamed.EffectList;
import unnamed.PlayerListener;
import unnamed.ProtoEngineConfig;
import unnamed.ProtoSettings;
import unnamed.euu;
import unnamed.evf;
import unnamed.evt;

/** Java wrapper around the native audio engine. */
public class AudioEngine {

  static {
    // A failed load is only logged. The nativeCreate call in the constructor would then throw
    // UnsatisfiedLinkError.
    try {
      System.loadLibrary("audio_engine");
    } catch (UnsatisfiedLinkError e) {
      Log.e("AudioEngine", "UnsatisfiedLinkError: " + e.toString());
      e.printStackTrace();
    }
  }

  // A boolean indicating whether the engine has been started and not yet stopped.
  public boolean started = false;

  /**
   * Must be set before native data arrives. It is weak, so the engine does not keep the holder
   * alive, and a cleared reference drops the callback.
   */
  public WeakReference callbackRef;

  /**
   * Passed to every native call. stop() does not release it; nativeDestroy does.
   */
  public final long nativeHandle;

  public AudioEngine() {
    nativeHandle = nativeCreate();
  }

  protected native long nativeCreate();

  protected native int nativeStart(long handle, byte[] config);

  protected native void nativeStop(long handle);

  protected native void nativeReconfigure(long handle, byte[] config);

  public native byte[] nativeGetVisualizationData(long instance);

  public native byte[] nativeGetAndResetFeedbackLog(long instance);

  public native void nativeDestroy(long instance);

  public native int nativeProvideCameraFrame(
      long instance, ByteBuffer frame, int height, int width);

  /**
   * Receives a serialized AudioConfig from the native engine. It does nothing once the holder or
   * the listener is gone.
   */
  private void nativeAudioSystemCallback(byte[] data) {
    Callback2 holder = (Callback2) callbackRef.get();
    if (holder == null) {
      return;
    }
    try {
      euu extensions = euu.a();
      evf message =
          evf.r(
              AudioConfig.DEFAULT_INSTANCE, data, 0, data.length, extensions);
      // Rejects messages that are missing required fields.
      evf.G(message);
      AudioConfig audioConfig = (AudioConfig) message;
      PlayerListener listener =
          (PlayerListener) ((AmplifierController) holder.owner).uiListener.get();
      if (listener == null) {
        return;
      }
      if (audioConfig.enabled) {
        listener.onStarted();
      }
      // Effects are forwarded only when bit 0x2 of version is set. An unset effect list falls back
      // to the default instance.
      if ((audioConfig.version & 2) != 0) {
        EffectList effectList = audioConfig.effectList;
        if (effectList == null) {
          effectList = EffectList.DEFAULT_INSTANCE;
        }
        listener.onEffectsChanged(effectList);
      }
    } catch (evt e) {
      // A bad message is logged and dropped; the listener is not called.
      Log.e("AudioEngine", " Unable to parse the looking to listen status.");
    }
  }

  /**
   * Starts the audio engine with the given settings.
   *
   * @param settings defining audio engine's behaviour
   * @return 0 on success, otherwise the native error code
   */
  public final int start(ProtoSettings settings) {
    int result = nativeStart(nativeHandle, settings.serialize());
    // Only 0 sets started. A nonzero result leaves the previous value as it was.
    if (result == /* SUCCESS */ 0) {
      started = true;
    }
    return result;
  }

  /** Reconfigures the started engine with the given config. */
  public final void reconfigure(ProtoEngineConfig protoEngineConfig) {
    // A reconfigure before a successful start is logged and ignored.
    if (!started) {
      Log.e("AudioEngine", "Reconfigure called prior to engine initialization!");
      return;
    }
    nativeReconfigure(nativeHandle, protoEngineConfig.serialize());
  }

  /** Stops the engine. The engine can be started again with start(). */
  public final void stop() {
    // Calls native stop even when not started, then always clears started.
    nativeStop(nativeHandle);
    started = false;
  }
}
