package com.samsung.android.snote.library.utils;

import android.content.Context;

import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers of the debug tools and the file manager.
 */
public final class FileUtils {

	private static final String TAG = "FileUtils";

	private FileUtils() {
	}

	/**
	 * Makes sure the directory exists.
	 * 
	 * @param dir
	 *            directory
	 * @param create
	 *            create it (with its parents) when it is missing
	 * @param clear
	 *            delete the plain files in it
	 * @return whether the directory exists afterwards
	 */
	public static boolean prepareDirectory(File dir, boolean create, boolean clear) {
		if (dir == null) {
			return false;
		}
		if (!dir.exists() && create && !dir.mkdirs()) {
			Logger.w(TAG, "prepareDirectory: failed to make " + dir);
		}
		if (clear && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isFile() && !file.delete()) {
						Logger.w(TAG, "prepareDirectory: failed to delete " + file);
					}
				}
			}
		}
		return dir.isDirectory();
	}

	/**
	 * Writes the file into a zip archive of one entry, named as the file.
	 * 
	 * @param src
	 *            file to pack
	 * @param zipFile
	 *            archive to write; an existing one is replaced
	 * @param deleteSource
	 *            delete the source once it is packed
	 * @return whether the archive was written
	 */
	public static boolean compress(File src, File zipFile, boolean deleteSource) {
		if (src == null || !src.isFile()) {
			return false;
		}
		ZipOutputStream zos = null;
		InputStream is = null;
		try {
			zos = new ZipOutputStream(new FileOutputStream(zipFile, false));
			zos.putNextEntry(new ZipEntry(src.getName()));
			is = new FileInputStream(src);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = is.read(buffer)) != -1) {
				zos.write(buffer, 0, read);
			}
			zos.closeEntry();
			zos.close();
		} catch (IOException e) {
			Logger.w(TAG, "compress: failed to pack " + src, e);
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (zos != null) {
					zos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (deleteSource && !src.delete()) {
			Logger.w(TAG, "compress: failed to delete " + src);
		}
		return true;
	}

	/**
	 * Whether the note lies in the action memo folder.
	 */
	public static boolean isMemoFile(String filePath) {
		return filePath != null && filePath.startsWith(CommonUtils.actionMemoDir + File.separator);
	}

	/**
	 * Tells the screens and the provider that the note file changed.
	 */
	public static void updateFileInfo(Context context, String filePath) {
		CommonUtils.notifyDbUpdated(context, filePath);
	}
}
