/* Stand-in for an obfuscated image-metadata library that the camera library in the tree uses to copy a picture's EXIF (b.a.a.a):  the reader; this stand-in reads no metadata and reports that. */
package b.a.a.a;

import b.a.a.a.a.h;

import java.io.IOException;

public final class g {
    private g() {
    }

    public static h a(byte[] data) throws e, IOException {
        throw new e("No image metadata reader in this build.");
    }
}
