/*
 * Marker interface that adds no members to BaseBinding.
 */
package unnamed;

public interface Binding extends BaseBinding {}
