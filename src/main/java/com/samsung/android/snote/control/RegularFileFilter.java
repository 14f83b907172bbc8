/*
 * Accepts only regular files, so directory listings skip subdirectories and other entries.
 */
package com.samsung.android.snote.control;

import java.io.File;
import java.io.FileFilter;

final class RegularFileFilter implements FileFilter
{
	@Override
	public final boolean accept(final File file) {
		return file.isFile();
	}
}
