/* Stand-in for an obfuscated image-metadata library that the camera library in the tree uses to copy a picture's EXIF (b.a.a.a):  the EXIF directories to write. */
package b.a.a.a.b.l.d;

import b.a.a.a.b.l.a.f;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class n {
    public final ByteOrder a;
    private final List<h> mDirectories = new ArrayList<>();

    public n(ByteOrder byteOrder) {
        a = byteOrder;
    }

    public List<h> a() {
        return mDirectories;
    }

    public void a(h directory) {
        mDirectories.add(directory);
    }

    /** Removes the tag from every directory. */
    public void a(f tag) {
        for (h directory : mDirectories) {
            directory.a(tag);
        }
    }

    /** The EXIF directory, or null when there is none. */
    public h b() {
        for (h directory : mDirectories) {
            if (directory.a == h.TYPE_EXIF) {
                return directory;
            }
        }
        return null;
    }
}
