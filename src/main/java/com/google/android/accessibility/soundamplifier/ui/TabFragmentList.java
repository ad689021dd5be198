/*
 * Decides which tab fragments appear and in what order, based on two platform capability checks,
 * and records where the noise tab sits. With on-device audio support the order is Source, Sound,
 * Noise. With only AAudio it is Sound, Noise, Source. With neither, Source is left out. Each call
 * to create builds new fragment instances.
 */
package com.google.android.accessibility.soundamplifier.ui;

import com.google.android.accessibility.soundamplifier.utils.AudioSourceUtilsWrapper;
import com.google.common.collect.ImmutableList;

/** Sorts the order of TabFragment list for different android version. */
public class TabFragmentList {

  /** Creates proper TabFragmentList base on current framework configuration. */
  public static TabFragmentList create() {
    if (AudioSourceUtilsWrapper.isSupportedAudioOnDevice()) {
      // Noise tab is the third entry here, so its index is 2.
      return new TabFragmentList(
          ImmutableList.of(
              new SourceTabFragment(),
              new SoundTabFragment(),
              new NoiseTabFragment()),
          2);
    } else if (AudioSourceUtilsWrapper.isSupportedAAudio()) {
      // Noise tab is the second entry here and in the fallback list, so its index is 1.
      return new TabFragmentList(
          ImmutableList.of(
              new SoundTabFragment(),
              new NoiseTabFragment(),
              new SourceTabFragment()),
          1);
    } else {
      return new TabFragmentList(
          ImmutableList.of(new SoundTabFragment(), new NoiseTabFragment()), 1);
    }
  }

  // The fragment list.
  private final ImmutableList<BaseTabFragment> fragments;

  // The index of the noise tab fragment.
  private final int noiseTabIndex;

  /**
   * Private so that the index passed in always matches the noise tab's position in the list chosen
   * by create.
   */
  private TabFragmentList(ImmutableList<BaseTabFragment> fragments, int noiseTabIndex) {
    this.fragments = fragments;
    this.noiseTabIndex = noiseTabIndex;
  }

  public ImmutableList<BaseTabFragment> getFragmentList() {
    return fragments;
  }

  public int getNoiseTabFragmentIndex() {
    return noiseTabIndex;
  }
}
