package unnamed;

/** One player event, replayed on a listener. */
public interface ListenerAction {
    void applyTo(Object listener);
}
