/*
 * Writes an input stream to a file path, creating missing parent directories first. Calls are
 * serialized because they share a static copy buffer, and I/O errors escape unchecked.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileSaver {	
	
	private static MessageDigest	digest		= null;
	private static byte				smallBuffer	[] = new byte [8192];
	private static byte				copyBuffer	[] = new byte [1024 * 1024];
	
	public static synchronized void save (InputStream is, String path) {
		try {
			// check folder
			{
				final String[] splittedPath = path.split("/");
				final String fileName = splittedPath[splittedPath.length - 1];
				// Stripping the last slash-separated segment leaves the directory, e.g.
				// /sdcard/notes/a.snb gives fileName a.snb and directory /sdcard/notes/.
				final String directoryPath = path.substring(0, path.length() - fileName.length());
				final File directory = new File (directoryPath);
				if (false == directory.exists()) {
					if (false == directory.mkdirs()) {
						throw new IOException ();
					}
				}
			}
			// write file
			FileOutputStream fos = new FileOutputStream (path);
			try {
				while (true) {
					final int readBytes = is.read(copyBuffer);
					// Reading stops at end of stream; the input stream itself is left open for the
					// caller.
					if (readBytes <= 0) {
						break;
					}
					fos.write(copyBuffer, 0, readBytes);
				}
			} finally {
				fos.close(); fos = null;
			}

		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow (Throwable thrown) throws T {
		// The cast is erased at runtime, so the IOException passes through unchanged.
		throw (T) thrown;
	}

}
