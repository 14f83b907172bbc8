/* Stand-in for an obfuscated image-metadata library that the camera library in the tree uses to copy a picture's EXIF (b.a.a.a):  the type of an EXIF directory. */
package b.a.a.a.b.l.a;

public final class r {
    /** The directory type that the camera drops when it copies EXIF. */
    public static final r n = new r(-4);

    private final int mType;

    private r(int type) {
        mType = type;
    }

    public static r a(int type) {
        return type == n.mType ? n : new r(type);
    }
}
