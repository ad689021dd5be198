// Stand-in for Play services' API call builder (not served here).
package unnamed;

public final class TaskBuilder {
  public Runnable callback;
  public int requestCode;

  public Task build() {
    return new Task(callback, requestCode);
  }
}
