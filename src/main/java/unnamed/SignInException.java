/*
 * Checked exception with only a no-argument constructor, so it carries no message or cause.
 */
package unnamed;

public class SignInException extends Exception {

    public SignInException() {
    }
}
