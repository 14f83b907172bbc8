/* Stand-in for an obfuscated image-metadata library that the camera library in the tree uses to copy a picture's EXIF (b.a.a.a):  a failure to read an image. */
package b.a.a.a;

public class e extends Exception {
    public e(String message) {
        super(message);
    }
}
