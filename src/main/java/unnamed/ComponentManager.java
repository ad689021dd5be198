/*
 * Contract for objects that build and return a component on request.
 */
package unnamed;

public interface ComponentManager
{
    Object getComponent();
}
