/*
 * Covers file helpers for sync downloads: an MD5 checksum of a file as uppercase hex, comparing a
 * file to a checksum, writing a stream to a path and reading a stream into memory. The static
 * buffers and the digest are shared between calls, so every method that touches them is
 * synchronized on the class.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class FileTool {
	/**
	 * Created lazily on the first call and then reset and reused for each later checksum.
	 */
	private static MessageDigest     mMessageDigest = null;
	private static byte[] mBytes = new byte[8192];
	/**
	 * A 1 MiB buffer used only by writeToFile.
	 */
	private static byte[] mFileBuffer = new byte[1048576];

	/**
	 * Returns MD5 UniqueID.
	 * 
	 * @param filepath
	 * @return the UniqueID as hex string.
	 * @throws IOException
	 * @throws NoSuchAlgorithmException 
	 */
	public synchronized static String getMessageDigest(final String filepath) throws IOException, NoSuchAlgorithmException {
		if (null == mMessageDigest) {
			mMessageDigest = MessageDigest.getInstance("MD5");
		} 
		else
			mMessageDigest.reset();
		FileInputStream fis = new FileInputStream(filepath);
		try {
			for (int len = fis.read(mBytes); len > 0; len = fis.read(mBytes)) {
				mMessageDigest.update(mBytes, 0, len);
			}
		} finally {
			fis.close();
		}
		byte[] md5Data = mMessageDigest.digest();

		StringBuilder UniqueID = new StringBuilder();
		for (int i = 0; i < md5Data.length; i++) {
			// Masking with 0xFF makes the value unsigned. Values up to 0x0F get a leading zero so
			// each byte yields two characters; for example 0x0A gives "0A".
			final int bHex = (md5Data[i] & 0xFF);
			if (bHex <= 0x0F)	{
				UniqueID.append('0');
			}
			UniqueID.append(Integer.toHexString(bHex));
		}

		return UniqueID.toString().toUpperCase(Locale.getDefault());
	}

	/**
	 * Returns false when the file can't be read or MD5 is unavailable. Otherwise it compares the
	 * uppercase hex digest with checkSum case-sensitively.
	 */
	public static boolean isSameFile(final String filepath, final String checkSum) {
		String UniqueID;
		try {
			UniqueID = getMessageDigest(filepath);			
		} catch (NoSuchAlgorithmException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		return UniqueID.equals(checkSum);
	}

	public static synchronized void writeToFile(InputStream inputStream, String filepath) throws IOException {		
		int len = 0;
		// The folder is what is left after removing the last '/' segment. For "/a/b/c.snb" that is
		// "/a/b/", which is created if it is missing; an IOException is thrown when creation
		// fails.
		String[] split = filepath.split( "/" );
		String fileName =  split[ split.length-1 ];
		String folderPath =  filepath.substring( 0, filepath.length() -  fileName.length() );

		File file = new File(folderPath);

		if ( !file.exists() ) {
			final boolean result = file.mkdirs() ;
			if ( !result ) {
				throw new IOException() ;
			}
		}

		final FileOutputStream fileOpStream = new FileOutputStream(filepath);
		try {
			while ((len = inputStream.read(mFileBuffer)) > 0) {
				fileOpStream.write(mFileBuffer, 0, len);
			}
		}finally {
			fileOpStream.close();
		}

	}

	/**
	 * Reads 1 KB at a time until end of stream and returns every byte read. The stream is not
	 * closed.
	 */
	public static synchronized byte[] getByteArr ( InputStream inputStream) throws IOException {

		ByteArrayOutputStream byteOpStream = new ByteArrayOutputStream();
		byte buff1[] = new byte[1024];

		while(true)     {
			int len = inputStream.read(buff1, 0,buff1.length);
			if(len == -1)
				break;
			byteOpStream.write(buff1, 0, len);
		}

		buff1 = byteOpStream.toByteArray();

		return buff1;
	}

}
