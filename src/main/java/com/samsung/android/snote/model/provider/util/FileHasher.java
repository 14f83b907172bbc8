/*
 * Computes the MD5 of a file's contents as uppercase hex. The digest and the 8 KB read buffer are
 * static and shared across calls. hashFile is synchronized on the class so that concurrent calls
 * cannot interleave their updates to them.
 */
package com.samsung.android.snote.model.provider.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class FileHasher {

	private static MessageDigest digest = null;
	private static byte[] buffer = new byte[8*1024];
	private static byte[] largeBuffer = new byte[1024*1024];

	/**
	 * Returns the MD5 of the file as 32 uppercase hex digits; a read error partway through is
	 * printed and null is returned instead of a hash.
	 */
	public static synchronized String hashFile(String path) throws FileNotFoundException, NoSuchAlgorithmException {		
		// The digest is created on the first call and reset on later ones, which clears any state
		// left by an earlier read that failed.
		if (digest == null) {
			digest = MessageDigest.getInstance("MD5");
		} 

		else {
			digest.reset();
		}

		final FileInputStream inputStream = new FileInputStream(path);
		try {
			int bytesRead = 0;
			// The loop ends on any result of 0 or less; FileInputStream returns -1 at end of file.
			while ((bytesRead = inputStream.read(buffer)) > 0) {
				digest.update(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		final byte[] digestValue = digest.digest();
		final StringBuilder hash = new StringBuilder();
		for (int i = 0; i < digestValue.length; i++) {      
			int value = digestValue[i];
			// Masks the sign-extended byte, so -1 becomes 255 rather than a negative int.
			value &= 0xFF;
			// Pads single-digit values so each byte is two hex chars: 0x0A becomes 0a. The 16-byte
			// MD5 then gives 32 chars.
			if (value <= 0x0F) {
				hash.append('0');
			}
			hash.append(Integer.toHexString(value));
		}

		return hash.toString().toUpperCase(Locale.getDefault());
	}
}
