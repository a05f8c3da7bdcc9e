/* Replacement for Play services' payload: a byte payload (type 1) has its bytes; file and stream stay null. */
package model;

public final class PayloadData {
    public final long id;
    public final int type;
    public final byte[] bytes;
    public final Object file;
    public final Object stream;

    public PayloadData(long id, int type, byte[] bytes, Object file, Object stream) {
        this.id = id;
        this.type = type;
        this.bytes = bytes;
        this.file = file;
        this.stream = stream;
    }
}
