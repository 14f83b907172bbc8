/*
 * File filter that accepts directories and files whose absolute path ends in .spd or .snb.
 */
package com.samsung.android.snote.library.appinfo;

import java.io.File;
import java.io.FileFilter;

final class FolderFilter implements FileFilter {
	@Override
	public final boolean accept(File pathname) {
		// The suffix test is case-sensitive, so a file ending in .SNB is rejected.
		if (pathname.isDirectory() || pathname.getAbsolutePath().endsWith(".spd") || pathname.getAbsolutePath().endsWith(".snb")) {
			return true;
		}
		return false;
	}
	

}
