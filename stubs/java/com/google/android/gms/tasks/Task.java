// Stand-in for Google Play services' Tasks API (play-services-tasks): the result of an
// asynchronous call. Here a task is complete when it is made; success listeners run on their
// executor.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public final class Task<TResult> {
  private final TResult result;

  private Task(TResult result) {
    this.result = result;
  }

  public static <TResult> Task<TResult> forResult(TResult result) {
    return new Task<>(result);
  }

  public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
    executor.execute(() -> listener.onSuccess(result));
    return this;
  }
}
