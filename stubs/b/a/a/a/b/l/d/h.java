/* Stand-in for an obfuscated image-metadata library that the camera library in the tree uses to copy a picture's EXIF (b.a.a.a):  one EXIF directory to write, with its short-valued fields. */
package b.a.a.a.b.l.d;

import b.a.a.a.b.l.a.f;

import java.util.LinkedHashMap;
import java.util.Map;

public class h {
    static final int TYPE_EXIF = -2;

    public final int a;
    private final Map<Integer, Short> mFields = new LinkedHashMap<>();

    public h(int type) {
        a = type;
    }

    public void a(f tag) {
        mFields.remove(tag.a);
    }

    public void a(f tag, short value) {
        mFields.put(tag.a, value);
    }
}
