// Stand-in for a Play services API client's state (not served here): its service connection, which
// stays unset while Play services is missing.
package unnamed;

public class ClientState {
  public Object connection;
}
