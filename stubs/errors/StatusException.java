/* Replacement for Play services' failure that carries the service's Status. */
package errors;

import com.google.android.gms.common.api.Status;

public final class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super("Nearby status " + status.a);
        this.status = status;
    }
}
