/*
 * Accepts every directory and any file whose name ends in .spd; the suffix check is
 * case-sensitive.
 */
package com.samsung.android.snote.model.provider.sync;

import java.io.File;
import java.io.FileFilter;

final class SpdFileFilter implements FileFilter {
	@Override
	public final boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        return file.getName().endsWith(".spd");
    }
}
