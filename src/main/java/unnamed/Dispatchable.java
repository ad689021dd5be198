/*
 * A deferred call that its holder applies to a given target object.
 */
package unnamed;

public interface Dispatchable {
    void dispatch(Object obj);
}
