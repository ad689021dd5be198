/*
 * Holds one shared SignInOptions constant, built with argument 0, for implementers.
 */
package unnamed;

public interface OptionsHolder {

  SignInOptions defaultOptions = new SignInOptions(0);
}
