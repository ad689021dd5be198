/*
 * Contract for a component with a mode, tag, listeners, enabled, visible and ready state, items,
 * start and stop, session binding and callback dispatch.
 */
package unnamed;

import java.util.Set;

public interface Controller extends BaseController {

    int getMode();

    String getTag();

    Set getListeners();

    void setListener(Listener listener);

    void setName(String name);

    boolean isEnabled();

    boolean isVisible();

    boolean isReady();

    Item[] getItems();

    void start();

    void stop();

    void bind(Session session, Set keys);

    void dispatch(Callback2 callback);
}
