package com.samsung.android.snote.control.core.common;

import android.graphics.Typeface;

import java.io.File;

/**
 * Loads a font file of the device; null when the device has no such font.
 */
public final class FontLoader {
    private FontLoader() {
    }

    public static Typeface loadTypeface(String path) {
        if (!new File(path).exists()) {
            return null;
        }
        try {
            return Typeface.createFromFile(path);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
