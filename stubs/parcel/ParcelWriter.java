/*
 * Replacement for Play services' numbered-field parcel writer. A field is its number and its size
 * in bytes (two ints), then its data; an object is a field whose data is more fields. Readers
 * skip what they don't know by the size.
 */
package parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelWriter {
    public static void writeHeader(Parcel p, int id, int size) {
        p.writeInt(id);
        p.writeInt(size);
    }

    /** Starts field id with its size left open; finishObject takes the returned position. */
    public static int beginObject(Parcel p, int id) {
        writeHeader(p, id, 0);
        return p.dataPosition();
    }

    public static void finishObject(Parcel p, int start) {
        int end = p.dataPosition();
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    public static void writeBinder(Parcel p, int id, IBinder binder) {
        int start = beginObject(p, id);
        p.writeStrongBinder(binder);
        finishObject(p, start);
    }

    public static void writeString(Parcel p, int id, String value) {
        int start = beginObject(p, id);
        p.writeString(value);
        finishObject(p, start);
    }

    public static void writeParcelable(Parcel p, int id, Parcelable value, int flags) {
        int start = beginObject(p, id);
        value.writeToParcel(p, flags);
        finishObject(p, start);
    }
}
