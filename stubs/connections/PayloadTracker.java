/* Replacement for Play services' incoming payload tracker: turns what arrives into a payload, whole. */
package connections;

import model.PayloadData;

public final class PayloadTracker {
    public PayloadData a(ParcelablePayload in) {
        byte[] bytes = in.largeBytes != null ? in.largeBytes.bytes : in.bytes;
        return new PayloadData(in.id, in.type, bytes, null, null);
    }
}
