/*
 * Copies the four fields of a builder into final fields, so later changes to the builder do not
 * affect this request.
 */
package unnamed;

public final class PermissionRequest {
    public final String permission;
    public final int iconResId;

    public final int messageResId;
    public final Runnable onDenied;

    public PermissionRequest(PermissionRequestBuilder builder) {
        this.permission = builder.permission;
        this.iconResId = builder.iconResId;
        this.messageResId = builder.messageResId;
        this.onDenied = builder.onDenied;
    }
}
