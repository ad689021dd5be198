/*
 * Holds the context and sample rate fixed at construction, alongside public, freely reassigned
 * slots for the audio engine, route manager, listener, player collaborators and a strength value.
 */
package unnamed;

import android.content.Context;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.AudioEngine;

public final class NoiseReducerBuilder {

  public AudioRouteManager audioHolder;
  public VolumeListener callback;
  public AudioEngine audioEngine;
  public final Context context;
  public float strength = 0.100000024F;
  public PlayerStateHolder processor;
  public PlayerViewHost engine;
  public final int sampleRate;

  public NoiseReducerBuilder(Context context, int sampleRate) {
    this.context = context;
    this.sampleRate = sampleRate;
  }
}
