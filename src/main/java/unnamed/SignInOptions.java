/*
 * Options type that keeps no state; neither constructor stores anything, including the int.
 */
package unnamed;

public final class SignInOptions implements OptionsHolder {
  public SignInOptions() {
  }

  public SignInOptions(int i) {
  }
}
