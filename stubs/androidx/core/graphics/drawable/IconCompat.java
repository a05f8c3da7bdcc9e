/*
 * Replacement for androidx's IconCompat: a(resId) gives a resource icon (type a is 2, b() its id);
 * type -1 would mean the platform Icon in b decides.
 */
package androidx.core.graphics.drawable;

public final class IconCompat {
    public int a;
    public Object b;
    private int resId;

    public static IconCompat a(int resId) {
        IconCompat icon = new IconCompat();
        icon.a = 2;
        icon.resId = resId;
        return icon;
    }

    public int b() {
        return resId;
    }
}
