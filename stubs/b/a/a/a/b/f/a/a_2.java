/* Stand-in for an obfuscated image-metadata library that the camera library in the tree uses to copy a picture's EXIF (b.a.a.a):  the EXIF writer; this stand-in has none and reports that. */
package b.a.a.a.b.f.a;

import b.a.a.a.b.l.d.n;
import b.a.a.a.e;
import b.a.a.a.f;

import java.io.IOException;
import java.io.OutputStream;

public class a_2 {
    public void a(byte[] jpeg, OutputStream out, n exif) throws e, f, IOException {
        throw new f("No EXIF writer in this build.");
    }
}
