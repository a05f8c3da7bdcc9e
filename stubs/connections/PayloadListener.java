/* Replacement for Play services' payload callback: PayloadCallbackStub hands each payload on to it. */
package connections;

import model.PayloadData;

public abstract class PayloadListener {
    public abstract void onPayload(String endpointId, PayloadData payload);
}
