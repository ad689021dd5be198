package unnamed;

/** A listener for accessibility button events. */
public interface AccessibilityButtonListener {

  /** Called when the accessibility button is clicked. */
  void onButtonClicked();

  /**
   * Called when the state of accessibility button is verified that it can be supported or
   * not-supported.
   */
  void onSupportChanged(boolean isSupported);
}
