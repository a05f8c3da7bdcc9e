/* Replacement for Play services' call status: code a, 0 for success. */
package com.google.android.gms.common.api;

public final class Status {
    public final int a;

    public Status(int a) {
        this.a = a;
    }
}
