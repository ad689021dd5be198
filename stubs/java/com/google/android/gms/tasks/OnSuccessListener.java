// Stand-in for Google Play services' Tasks API (play-services-tasks): the listener a Task hands its
// result to when it succeeds.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
  void onSuccess(TResult result);
}
