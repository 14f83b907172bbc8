/* Stand-in for an obfuscated image-metadata library that the camera library in the tree uses to copy a picture's EXIF (b.a.a.a):  an EXIF tag. */
package b.a.a.a.b.l.a;

public class f {
    /** The EXIF image width and height tags. */
    public static final f aA = new f(0xa002);
    public static final f aB = new f(0xa003);

    public final int a;

    public f(int tag) {
        a = tag;
    }
}
