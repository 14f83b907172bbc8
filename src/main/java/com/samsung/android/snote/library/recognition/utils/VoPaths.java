/*
 * Computes, once when the class loads, the native library directory with a trailing separator and
 * the engine library file path inside it.
 */
package com.samsung.android.snote.library.recognition.utils;

public abstract class VoPaths {
    public static final String engineDirectory;
    public static final String engineLibraryPath;
    public static final String fileSeparator = System.getProperty("file.separator");

    static {
        engineDirectory = VoUtils.getNativeLibraryDir() + fileSeparator;
        engineLibraryPath = engineDirectory + "libMyScriptEngine.so";
    }
}
