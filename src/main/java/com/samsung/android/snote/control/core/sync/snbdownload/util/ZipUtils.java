/*
 * Adds a file, or every file under a directory, to an open zip stream by recursion. Entry names
 * are paths with rootDir cut off the front, and directories add no entries of their own, so empty
 * ones do not appear in the archive.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.util;

import com.samsung.android.snote.library.logging.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
	public static void zipFile(File file, String rootDir, ZipOutputStream zip) throws IOException {

		if (file.isDirectory()) {
			final File[] fileArray = file.listFiles();

			for (int i = 0; i < fileArray.length; i++) {
				log("SNote ZipUtils", "zip.fileArray["+i+"]: " + fileArray[i]);
				zipFile (fileArray[i], rootDir, zip);
			}
			return;
		}
		
		BufferedInputStream bis = null;

		try {
			String path = file.getPath();
			final String relativeFilePath = path.substring(rootDir.length(), path.length());
			bis = new BufferedInputStream(new FileInputStream(file));

			final ZipEntry entry = new ZipEntry(relativeFilePath);
			entry.setTime(file.lastModified());
			zip.putNextEntry(entry);

			final int length = 10240;
			final byte[] buffer = new byte[length];
			int count = 0;
			while (true) {
				count = bis.read(buffer, 0, length);
				if (count == -1) {
					break;
				}
				zip.write(buffer, 0, count);
			}
			zip.closeEntry();
		} finally {
			if (null != bis) {
				bis.close(); bis = null;
			}
		}	
	}
	
    public static void log(String logTag, String logMsg) {
        Logger.log(logTag, logMsg);
    }
}
