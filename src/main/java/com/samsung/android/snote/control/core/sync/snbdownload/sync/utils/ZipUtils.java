/*
 * Creates and extracts zip archives for .snb files. zip checks the source and the output name,
 * opens the chained streams, and has zipEntry walk the tree, writing one entry per regular file.
 * unzip reads entries in order, skips any whose path would land outside the target directory,
 * creates folders, and passes each file to unzipEntry. It returns the absolute paths it wrote, or
 * null if the archive could not be read.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.utils;

import com.samsung.android.snote.control.core.common.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	private static final String TAG = "SNote ZipUtils";

	/**
	 * Level 0 with the DEFLATED method writes entries without compressing them.
	 */
	private static final int COMPRESSION_LEVEL = 0;
	private static final int BUFFER_SIZE = 1024 * 10;

	/***
	 * Archive files in a zip file
	 */
	public static void zip(String sourcePath, String output) throws Exception {
		File sourceFile = new File(sourcePath);
		if (!sourceFile.isFile() && !sourceFile.isDirectory()) {
			throw new Exception("File not Found : " + sourceFile.getPath());
		}

		// The output name must end in "snb", ignoring case, so "note.SNB" is accepted. A name
		// shorter than three characters makes substring throw.
		int len = output.length();
		if (!output.substring(len - 3, len).equalsIgnoreCase("snb")) {
			throw new Exception("Invalid file name " + output);
		}

		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		ZipOutputStream zos = null;

		File outfile = new File(output);
		File pathFolder = outfile.getParentFile();

		if (pathFolder != null && !pathFolder.exists()) {
			pathFolder.mkdirs();
		}

		try {
			fos = new FileOutputStream(outfile);
			bos = new BufferedOutputStream(fos);
			zos = new ZipOutputStream(bos);
			zos.setMethod(ZipOutputStream.DEFLATED);
			zos.setLevel(COMPRESSION_LEVEL);

			logd(TAG, "zip.sourceFile: " + sourceFile + ", sourcePath : "
					+ sourcePath);

			zipEntry(sourceFile, sourcePath, zos);

			// finish writes the central directory before the streams are closed from the outermost
			// inward.
			zos.finish();
		} finally {
			if (zos != null) {
				zos.close();
			}
			if (bos != null) {
				bos.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * Directories add no entries of their own; only regular files are written. An entry name is
	 * the file path minus the sourcePath prefix, so sourcePath "/x/dir" and file "/x/dir/a/b.txt"
	 * give "/a/b.txt". Each entry keeps the file's modification time.
	 */
	private static void zipEntry(File sourceFile, String sourcePath,
			ZipOutputStream zos) throws Exception {
		if (sourceFile.isDirectory()) {
			File[] fileArray = sourceFile.listFiles();
			for (int i = 0; i < fileArray.length; i++) {
				logd(TAG, "zip.fileArray[" + i + "]: " + fileArray[i]);
				zipEntry(fileArray[i], sourcePath, zos);
			}
		} else {
			BufferedInputStream bis = null;
			try {
				String sFilePath = sourceFile.getPath();
				String zipEntryName = sFilePath.substring(sourcePath.length(),
						sFilePath.length());

				bis = new BufferedInputStream(new FileInputStream(sourceFile));
				ZipEntry zentry = new ZipEntry(zipEntryName);
				zentry.setTime(sourceFile.lastModified());
				zos.putNextEntry(zentry);

				byte[] buffer = new byte[BUFFER_SIZE];
				int cnt = 0;

				while ((cnt = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
					zos.write(buffer, 0, cnt);
				}
				zos.closeEntry();
			} finally {
				if (bis != null) {
					bis.close();
				}
			}
		}
	}

	/**
	 * Entry names can be lowercased in the US locale before they are resolved. Any exception
	 * while reading stops extraction, is logged and makes the result null. Files already written
	 * stay on disk.
	 */
	public static ArrayList<String> unzip(File zipFile, File targetDir,
			boolean bFileNameToLowerCase) throws Exception {
		FileInputStream fis = null;
		ZipInputStream zis = null;
		ZipEntry zentry = null;
		ArrayList<String> oDetailFiles = new ArrayList<String>();

		try {
			fis = new FileInputStream(zipFile);
			zis = new ZipInputStream(fis);

			while ((zentry = zis.getNextEntry()) != null) {
				String fileNameToUnzip = zentry.getName();

				if (bFileNameToLowerCase) {
					fileNameToUnzip = fileNameToUnzip
							.toLowerCase(Locale.US);
				}

				File targetFile = new File(targetDir, fileNameToUnzip);

				// Skip entries that would land outside the target directory
				if (targetDir != null && !targetFile.getCanonicalPath().startsWith(
						targetDir.getCanonicalPath() + File.separator)) {
					continue;
				}

				oDetailFiles.add(targetFile.getAbsolutePath());

				if (zentry.isDirectory()) {
					targetFile.getAbsoluteFile().mkdirs();
				} else {
					File parent = targetFile.getParentFile();
					if (null != parent) {
						parent.mkdirs();
					}
					unzipEntry(zis, targetFile);
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception : " + e);
			oDetailFiles = null;
		} finally {
			if (zis != null) {
				zis.close();
			}
			if (fis != null) {
				fis.close();
			}
		}
		return oDetailFiles;
	}

	/**
	 * Copies the current entry's bytes into targetFile until the entry ends. Write errors are
	 * logged and rethrown, so unzip stops and returns null; the file may be left
	 * partial.
	 */
	static File unzipEntry(ZipInputStream zis, File targetFile)
			throws Exception {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(targetFile);
			byte[] buffer = new byte[BUFFER_SIZE];
			int len = 0;

			while ((len = zis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
		} catch (Exception e) {
			Log.d(TAG, "UNZIP_ENTRY_EXCEPTION : " + e.toString());
			throw e;
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
		return targetFile;
	}

	/**
	 * Routes the zip progress messages to Log.i.
	 */
	private static void logd(final String tag, final String msg) {
		Log.i(tag, msg);
	}
}
