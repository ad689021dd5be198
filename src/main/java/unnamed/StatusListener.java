/*
 * Callback with a completion notice and an integer status update.
 */
package unnamed;

public interface StatusListener {
  void onFinished();

  void onStatus(int status);
}
