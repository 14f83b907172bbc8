/*
 * Copies the embedded JPEG thumbnail out of an .snb zip archive into a private snb_thumbnails
 * folder, and maintains that folder. extractThumbnailFromSnb names the output with
 * getThumbnailPath, creates missing folders with ensureDirectory and copies the matching entry,
 * while deleteUnusedThumbnails empties the folder. cropCoverThumbnail decodes a thumbnail0 JPEG
 * found next to a cover path, trims tall images and writes them back through saveBitmapAsPng.
 */
package com.samsung.android.snote.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ThumbnailUtil
{
	private static final int LENGTH = 1024;
	private static final String FOLDER_THUMBNAIL = "snb_thumbnails";
	private static final String TAG = "SnbUnzip";

	/**
	 * Closes each non-null stream on its own, so one failing close does not stop the others;
	 * failures are only printed.
	 */
	private static void closeQuietly(final ZipInputStream zipInputStream, final FileInputStream fileInputStream, final FileOutputStream fileOutputStream) {
		if (zipInputStream != null) {
			try {
				zipInputStream.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (fileInputStream != null) {
			try {
				fileInputStream.close();
			}
			catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		if (fileOutputStream != null) {
			try {
				fileOutputStream.close();
			}
			catch (IOException e3) {
				e3.printStackTrace();
			}
		}
	}

	/**
	 * Returns the written path, or null when the archive is missing, has no entry whose name
	 * contains the thumbnail path, or reading fails; only the first matching entry is copied.
	 */
	public static String extractThumbnailFromSnb(final Context context, final String nstSnbId) {
		FileInputStream fileInputStream = null;
		ZipInputStream zipInputStream = null;
		FileOutputStream fileOutputStream = null;
		String thumbnailPath = null;

		final File nstSnbFile = new File(nstSnbId);
		try {
			fileInputStream = new FileInputStream(nstSnbFile);
			zipInputStream = new ZipInputStream(fileInputStream);
			try {
				ZipEntry zipEntry;
				while ((zipEntry = zipInputStream.getNextEntry()) != null) {
					if (zipEntry.getName().contains("snote/media/snb_thumbnailimage_001.jpg")) {
						thumbnailPath = getThumbnailPath(context, nstSnbId);
						final File file = new File(thumbnailPath);
						ensureDirectory(file.getParent());
						fileOutputStream = new FileOutputStream(file);
						final byte[] array = new byte[LENGTH];
						int read;
						// read returns -1 at the end of the current entry, not of the whole
						// archive, so only this entry's bytes are copied.
						while ((read = zipInputStream.read(array)) != -1) {
							fileOutputStream.write(array, 0, read);
						}
						break;
					}
				}
			}
			catch (IOException ioException2) {
				ioException2.printStackTrace();
				thumbnailPath = null;
			}
		}
		catch (FileNotFoundException fileNotFoundException) {
			fileNotFoundException.printStackTrace();
		}
		finally {
			closeQuietly(zipInputStream, fileInputStream, fileOutputStream);
		}
		return thumbnailPath;
	}

	/**
	 * Flattens the path below the data directory into one file name: a file at the data directory
	 * plus /a/b.snb becomes aZooPb.jpg inside snb_thumbnails.
	 */
	public static String getThumbnailPath(final Context context, final String s) {
		final String replace = s.replace(CommonUtils.snoteDataDir + "/", "").replace("/", "ZooP").replace(".snb", ".jpg");
		return context.getFilesDir().getParent() + File.separator + FOLDER_THUMBNAIL + File.separator + replace;
	}

	/**
	 * Creates missing ancestors first by recursion, then this directory; returns false if it
	 * already exists, otherwise whether the final mkdir succeeded.
	 */
	private static boolean ensureDirectory(final String s) {
		boolean result = false;
		final File file = new File(s);
		if (file.exists()) {
			return false;
		}
		if (file.getParentFile() == null || file.getParentFile().exists()) {
			result = file.mkdir();
		}
		else {
			ensureDirectory(file.getParent());
			result = file.mkdir();
		}
		return result;
	}

	public static void deleteUnusedThumbnails(final Context context) {
		Logger.log(TAG, "start deleteUnUsedThumbnail");
		final String string = context.getFilesDir().getParent() + File.separator + FOLDER_THUMBNAIL;
		// listFiles returns null when the folder does not exist, and the filter keeps
		// subdirectories out of the deletion.
		final File[] listFiles = new File(string).listFiles(new RegularFileFilter());
		if (listFiles != null && listFiles.length != 0) {
			for (final File file : listFiles) {
				if (file.delete()) {
					Logger.log(TAG, "Delete file : " + file.getAbsolutePath());
				}
				else {
					Logger.log(TAG, "Fail to delete file : " + file.getAbsolutePath());
				}
			}
		}
		Logger.log(TAG, "end deleteUnUsedThumbnail");
	}

	public static void cropCoverThumbnail(final String path) {
		final String replace = path.replace(".png", ".jpg");
		Bitmap decodeFile;
		// The source is a JPEG whose path is the target's with cover replaced by thumbnail0; a
		// failed decode leaves the target untouched.
		final Bitmap bitmap = decodeFile = BitmapFactory.decodeFile(replace.replace("cover", "thumbnail0"));
		if (decodeFile == null) {
			return;
		}
		// Portrait thumbnails are cut to a 254:381 region (at most the full height) starting at most 35% down
		final int n = Math.min(bitmap.getWidth() * 381 / 254, bitmap.getHeight());
		if (bitmap.getHeight() > bitmap.getWidth()) {
			final double n2 = bitmap.getHeight() * 0.35;
			final int n3 = (int)n2;
			// The top edge is the smaller of height minus n and 35% of height: 254x500 gives n=381
			// and top 119, while 200x1000 gives n=300 and top 350.
			if ((bitmap.getHeight() - n < n2) ? true : false) {
				decodeFile = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - n, bitmap.getWidth(), n);
			} else {
				decodeFile = Bitmap.createBitmap(bitmap, 0, n3, bitmap.getWidth(), n);
			}
		}
		saveBitmapAsPng(decodeFile, path);
		if (!decodeFile.isRecycled()) {
			decodeFile.recycle();
		}
	}

	static void saveBitmapAsPng(final Bitmap bitmap, final String s) {
		FileOutputStream fileOutputStream = null;
		final File file = new File(s);
		// The old file is removed first because createNewFile returns false for an existing path,
		// and then nothing would be written.
		if (file.exists() && !file.delete()) {
			Logger.log("CoverInfo", "failed delete : " + file.getAbsolutePath());
		}
		try {
			if (file.createNewFile()) {
				fileOutputStream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				}
				catch (IOException ex2) {
					ex2.printStackTrace();
				}
			}
		}
	}
}
