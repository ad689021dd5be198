/*
 * Collects the fields of a permission request; onDenied is fixed to a no-op, so every request
 * built from it gets a non-null close action.
 */
package unnamed;

public final class PermissionRequestBuilder {
    public String permission;

    public int iconResId;
    public int messageResId;
    public final Runnable onDenied;

    public PermissionRequestBuilder() {
        this.onDenied = () -> {};
    }
}
