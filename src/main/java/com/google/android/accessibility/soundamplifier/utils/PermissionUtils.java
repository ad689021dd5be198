package com.google.android.accessibility.soundamplifier.utils;

import android.Manifest;
import android.content.Context;

import unnamed.AppPermissions;
import unnamed.PermissionController;

/** Permission checks of the readable version's classes. */
public final class PermissionUtils {
  private PermissionUtils() {}

  /**
   * Whether every permission the amplifier needs is held: the ones the permission dialog
   * (PermissionDialogActivity) asks for.
   */
  public static boolean arePermissionsGranted(Context context) {
    return PermissionController.hasPermissions(context, AppPermissions.getRequiredPermissions());
  }

  /** Whether the phone state (call state) may be read. */
  public static boolean isPhonePermissionsGranted(Context context) {
    return PermissionController.areGranted(
        context, new String[] {Manifest.permission.READ_PHONE_STATE});
  }
}
