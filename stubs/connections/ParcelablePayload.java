/* Replacement for Play services' payload as it crosses to the service; largeBytes carries the whole bytes. */
package connections;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes its fields in a fixed order, with a 0 or 1 flag before largeBytes, unlike Play services'
 * own parcelables, which write numbered fields.
 */
public final class ParcelablePayload implements Parcelable {
    public long id;
    public int type;
    public byte[] bytes;
    public LargeBytes largeBytes;
    public long totalSize;
    public long offset;
    public boolean flag;
    public long timestamp;

    public static final Creator<ParcelablePayload> CREATOR = new Creator<ParcelablePayload>() {
        @Override
        public ParcelablePayload createFromParcel(Parcel in) {
            ParcelablePayload p = new ParcelablePayload();
            p.id = in.readLong();
            p.type = in.readInt();
            p.bytes = in.createByteArray();
            if (in.readInt() == 1) {
                p.largeBytes = new LargeBytes();
                p.largeBytes.bytes = in.createByteArray();
            }
            p.totalSize = in.readLong();
            p.offset = in.readLong();
            p.flag = in.readInt() == 1;
            p.timestamp = in.readLong();
            return p;
        }

        @Override
        public ParcelablePayload[] newArray(int size) {
            return new ParcelablePayload[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeByteArray(bytes);
        dest.writeInt(largeBytes == null ? 0 : 1);
        if (largeBytes != null) dest.writeByteArray(largeBytes.bytes);
        dest.writeLong(totalSize);
        dest.writeLong(offset);
        dest.writeInt(flag ? 1 : 0);
        dest.writeLong(timestamp);
    }
}
