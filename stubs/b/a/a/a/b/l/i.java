/* Stand-in for an obfuscated image-metadata library that the camera library in the tree uses to copy a picture's EXIF (b.a.a.a):  the EXIF metadata of an image. */
package b.a.a.a.b.l;

import b.a.a.a.b.l.d.n;

import java.nio.ByteOrder;

public class i {
    private final n mOutput = new n(ByteOrder.BIG_ENDIAN);

    /** The EXIF as a set of directories that can be changed and written. */
    public n b() {
        return mOutput;
    }
}
