/*
 * Accepts directories, so the scan can recurse into them, and files whose names end in lowercase
 * .spd.
 */
package com.samsung.android.snote.control.core.filemanager;

import java.io.File;
import java.io.FileFilter;

final class SpdFileFilter implements FileFilter {
    private final RefreshManager owner;

    SpdFileFilter(RefreshManager owner) {
        this.owner = owner;
    }

    @Override
    public final boolean accept(File file) {
        return (file.isDirectory() || file.getName().endsWith(".spd"));
    }
}
