package com.samsung.android.sdk.pen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the engine's screen images: plain image streams, read in full and closed.
 */
public class SpenScreenCodecDecoder {
    /** The decoded bitmap, or null when the stream holds no image it can read. */
    public static Bitmap decodeStream(InputStream stream) {
        if (stream == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                // The image is already read; a failing close loses nothing.
            }
        }
    }
}
