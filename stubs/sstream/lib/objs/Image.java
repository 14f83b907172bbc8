/*
 * Stand-in for the magazine stream SDK's image of a story item: a file path and its size.
 */
package sstream.lib.objs;

public class Image {
    private final String mPath;
    private final int mWidth;
    private final int mHeight;
    private final String mDescription;

    public Image(String path, int width, int height, String description) {
        mPath = path;
        mWidth = width;
        mHeight = height;
        mDescription = description;
    }

    public String getPath() {
        return mPath;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
