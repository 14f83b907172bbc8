/*
 * File filter that accepts directories and files whose absolute path ends in .snb, case-sensitive;
 * unlike FolderFilter, it rejects .spd files.
 */
package com.samsung.android.snote.library.appinfo;

import java.io.File;
import java.io.FileFilter;

final class SnoteFileFilter implements FileFilter {
	@Override
	public final boolean accept(File pathname) {
		if (pathname.isDirectory() || pathname.getAbsolutePath().endsWith(".snb")) {
			return true;
		}
		return false;
	}

}
