package com.google.android.accessibility.soundamplifier.utils;

/** Null checks of the readable version's classes. */
public final class ExceptionUtils {
  private ExceptionUtils() {}

  /** Returns true when the object is null (not yet created, or already released). */
  public static boolean checkNull(Object object) {
    return object == null;
  }
}
