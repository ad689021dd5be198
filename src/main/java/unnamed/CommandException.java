/*
 * Unchecked wrapper for a failure reported through a command's future.
 */
package unnamed;

public final class CommandException extends RuntimeException {

    public CommandException(Throwable cause) {
        super(cause);
    }
}
