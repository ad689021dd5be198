package unnamed;

/**
 * The parts of the main screen's debug options dialog (a hidden menu item): the context it opens
 * on, the listener its buttons report to, and the adapter that lists the buttons. The adapter is
 * left unset until the debug options (ButtonListAdapter and its entries) are built.
 */
public final class CameraInfoImpl {
  public final Object context;
  public final Object listener;
  public Object adapter;

  public CameraInfoImpl(ConfigHolder state) {
    this.context = state.first;
    this.listener = state.second;
  }
}
