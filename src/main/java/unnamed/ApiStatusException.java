/*
 * Checked exception wrapping a status, with the message built as "code: text".
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public class ApiStatusException extends Exception {

    @Deprecated
    public final Status status;

    public ApiStatusException(Status status) {
        // A null status message becomes empty, so code 7 with no text gives the message "7: ".
        super(status.getStatusCode() + ": " + (status.getStatusMessage() == null ? "" : status.getStatusMessage()));
        this.status = status;
    }

    public final int getStatusCode() {
        return status.getStatusCode();
    }
}
