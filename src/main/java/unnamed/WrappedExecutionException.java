package unnamed;

/** Thrown when a command's future completed exceptionally. */
public final class WrappedExecutionException extends RuntimeException {
  /**
   * Keeps the ExecutionException as the cause so the original failure stays reachable.
   */
  public WrappedExecutionException(Throwable t) {
    super(t);
  }
}
