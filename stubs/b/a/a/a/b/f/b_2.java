/* Stand-in for an obfuscated image-metadata library that the camera library in the tree uses to copy a picture's EXIF (b.a.a.a):  the metadata of a JPEG, holding its EXIF. */
package b.a.a.a.b.f;

import b.a.a.a.a.h;
import b.a.a.a.b.l.i;

public class b_2 implements h {
    public i a;
}
