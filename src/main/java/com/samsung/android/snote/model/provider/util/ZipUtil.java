/*
 * Packs files into a zip stream and unpacks a zip archive into a directory. addToZip walks a
 * directory tree and writes each regular file as one entry named by its path below the root. The
 * caller owns the ZipOutputStream and must finish it. unzip reads entries in order and rejects any
 * entry whose resolved path leaves the output directory. It creates the needed folders, streams
 * each file's bytes through extractEntry, and collects the absolute path of each entry.
 */
package com.samsung.android.snote.model.provider.util;

import com.samsung.android.snote.library.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ZipUtil {
	
	/**
	 * Adds target (recursively for directories) to out, with entry names relative to rootpath.
	 */
	public static void addToZip(File target, String rootpath, ZipOutputStream out) throws IOException {

		// Directories produce no entries of their own, so empty directories are left out of the
		// archive.
		if (target.isDirectory()) {
			File[] fileArray = target.listFiles();
			
			if (fileArray != null) {
				for (int i = 0; i < fileArray.length; i++) {
					Logger.log("SNote ZipUtils", "zip.fileArray["+i+"]: "+fileArray[i]);
					addToZip(fileArray[i],  rootpath,	out);
				}
			}
		} else {
			BufferedInputStream origin = null;
			String zipEntryName = null;

			try {

				// Strips rootpath plus one separator character, so target's path must start with
				// rootpath and a separator. Example: rootpath /a/b and file /a/b/c/d.txt give
				// entry c/d.txt.
				zipEntryName = target.getPath().substring(
						rootpath.length() + 1,				
						target.getPath().length());
				
				Logger.log("SNote ZipUtils", "zipEntry , zipEntryName : " + zipEntryName);

				FileInputStream fi = new FileInputStream(target);
				origin = new BufferedInputStream(fi);
				ZipEntry entry = new ZipEntry(zipEntryName);
				entry.setTime(target.lastModified()); 

				// The entry must be opened before its bytes are written and closed after, since
				// ZipOutputStream writes into the current entry.
				out.putNextEntry(entry);

				byte[] buffer = new byte[10240];
				int len;

				while ((len = origin.read(buffer, 0, buffer.length)) != -1) {
					out.write(buffer, 0, len);
				}
				out.closeEntry();

			} finally {
				// Only the input is closed here; out stays open for further entries.
				if (origin != null)
					origin.close();
			}
		}
	}

	/**
	 * Extracts zipFile into outputDir. The deleteZipFile flag is not used.
	 *
	 * @return		unzipped file list, or null on failure
	 */
	public static ArrayList<String> unzip(File zipFile, File outputDir, boolean deleteZipFile) throws IOException {
		
		ArrayList<String> unzippedFileList = new ArrayList<String>();
		FileInputStream fin = null;
		ZipInputStream zin = null;

		try {
			fin = new FileInputStream(zipFile);
			zin = new ZipInputStream(fin);
			ZipEntry ze = null;

			while ((ze = zin.getNextEntry()) != null) {
				String entryName = ze.getName();
				File extractedFile = new File(outputDir, entryName);
				// The check runs before anything is written for this entry. The IOException it
				// throws is caught below, so an entry such as ../x makes unzip return null.
				if (!isWithinDirectory(outputDir, extractedFile)) {
					throw new IOException("Zip entry outside of output directory : " + entryName);
				}
				// The path is recorded before any folder is made, so the list also holds entries
				// whose mkdirs failed.
				unzippedFileList.add(extractedFile.getAbsolutePath());

				if (ze.isDirectory()) {
					if (!extractedFile.getAbsoluteFile().mkdirs()) {
						Logger.log("SNote ZipUtils", "mkdirs failed : " + extractedFile.getAbsolutePath());
					}
				} else {
					File parentFolder = extractedFile.getParentFile();
					if (parentFolder != null) {
						// mkdirs also returns false when the folder already exists, so this log
						// fires for folders that were already present.
						if (!parentFolder.mkdirs()) {
							Logger.log("SNote ZipUtils", "mkdirs failed : " + parentFolder.getAbsolutePath());
						}
					}					
					extractEntry(zin, extractedFile); 
				}
			}
			
		} catch (Exception e) {
			// Any exception, including the out-of-directory check, is logged and gives a null
			// result; files already extracted stay on disk.
			Logger.log("SNote ZipUtils", "Exception : " + e);
			return null;
			
		} finally {
			if(zin != null) {
				zin.close();
			}

			if(fin != null) {
				fin.close();
			}
		}

		return unzippedFileList;
	}

	/**
	 * Returns true if file resolves to dir itself or a location below it.
	 */
	private static boolean isWithinDirectory(File dir, File file) throws IOException {
		// Canonical paths resolve .. segments and symbolic links, so an entry is judged by where
		// it really lands.
		String basePath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// Appending the separator keeps a sibling such as /out2 from matching the base /out.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}

	/**
	 * Writes the current entry of zin to extractedFile.
	 *
	 * @return extractedFile
	 */
	private static File extractEntry(ZipInputStream zin, File extractedFile) throws IOException {
		FileOutputStream out = null;
		int len = 0;
		byte[] buffer = new byte[10240];

		try {
			out = new FileOutputStream(extractedFile);
			// zin returns -1 at the end of the current entry, not of the archive, so only this
			// entry's bytes are copied.
			while ((len = zin.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			
		} catch (IOException e) {
			// A write error is logged and passed on to the caller.
			Logger.log("SNote ZipUtils", "UNZIP_ENTRY_EXCEPTION : " + e.toString());
			throw e;
		} finally {
			if (out != null) {
				out.close();
			}
		}
		return extractedFile;
	}
}
