/*
 * Stand-in for the device maker's camera of its newer platform
 * (com.samsung.android.camera.core.SemCamera), which no registry serves; the camera library in
 * the tree reads the sizes it reports. Only its size type is called by built code.
 */
package com.samsung.android.camera.core;

public class SemCamera {

    private SemCamera() {
    }

    /** A picture or preview size the camera reports. */
    public class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Size && ((Size) obj).width == width && ((Size) obj).height == height;
        }

        @Override
        public int hashCode() {
            return width * 32713 + height;
        }
    }
}
