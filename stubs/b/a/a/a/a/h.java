/* Stand-in for an obfuscated image-metadata library that the camera library in the tree uses to copy a picture's EXIF (b.a.a.a):  the metadata read from an image. */
package b.a.a.a.a;

public interface h {
}
