// Stand-in for a Play services API call (not served here): the callback to run and its request code.
package unnamed;

public final class Task {
  public final Runnable callback;
  public final int requestCode;

  Task(Runnable callback, int requestCode) {
    this.callback = callback;
    this.requestCode = requestCode;
  }
}
