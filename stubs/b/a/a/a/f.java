/* Stand-in for an obfuscated image-metadata library that the camera library in the tree uses to copy a picture's EXIF (b.a.a.a):  a failure to write an image. */
package b.a.a.a;

public class f extends Exception {
    public f(String message) {
        super(message);
    }
}
