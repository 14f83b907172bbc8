/*
 * Filename filter that accepts only names beginning with _tmp_, without looking at the directory
 * or the stored app.
 */
package com.samsung.android.snote.control;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File filter
 */
final class TempFileFilter implements FilenameFilter {

	final SNoteApp app;

	TempFileFilter(SNoteApp app) {
		this.app = app;
	}

	@Override
	public final boolean accept(File dir, String filename) {
		return (filename.startsWith("_tmp_"));
	}
}
