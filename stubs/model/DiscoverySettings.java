/* Replacement for Play services' discovery options: the fields NearbyBridge sets, sent as field 5. */
package model;

import android.os.Parcel;
import android.os.Parcelable;

public final class DiscoverySettings implements Parcelable {
    public x.h_2 a;
    public boolean b, c, d, e, g, h, i, j, p, q, r, s;
    public int k_3, l;
    public long n;
    public int[] o;
    public boolean nfcRequested;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a == null ? null : a.a);
        dest.writeInt(nfcRequested ? 1 : 0);
    }
}
