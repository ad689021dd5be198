package unnamed;

/**
 * Allows an operation to report success or failure of processing state.
 */
public interface StateCallback {

  /**
   * Notifies the process state update.
   */
  void onFinished();

  /**
   * Notifies an error in processing state.
   *
   * @param errorCode the error code
   */
  void onError(int errorCode);
}
