/*
 * On any broadcast, gathers every file in the app's shared_prefs directory into one text file in
 * external app storage, zips it, and then removes the text file. Any zip left by an earlier run is
 * deleted first. Deletions run as shell rm commands through execAndWait, and copyFileToExternal
 * appends each preference file in turn, so the text file holds all of them back to back.
 */
package com.samsung.android.snote.library.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DebugToolReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		File mDstFile;

		com.samsung.android.snote.library.utils.FileUtils.prepareDirectory(context.getExternalFilesDir(null), true, true);

		mDstFile = new File(context.getExternalFilesDir(null) + "/preferences.txt");
		
		File dstFileZip = new File(context.getExternalFilesDir(null) + "/preferences.zip");
		if (dstFileZip.exists()) {
			try {
				String execStr = "rm -f " + dstFileZip.getAbsolutePath();
				execAndWait(execStr);
			} catch (IOException e) {
				Log.w("DebugToolReceiver", "dumpPreference: failed to delete dst file!");
			}
		}

		String preferenceDir = context.getApplicationInfo().dataDir + "/shared_prefs/";

		File preferenceFile = new File(preferenceDir);
		
		if (preferenceFile.exists()) {
			String[] fileNames = preferenceFile.list();
			
			// Nothing is zipped when the directory is missing or cannot be listed, though the old
			// zip has already been removed.
			if (fileNames != null) {
				for (String filePath : fileNames) {
					copyFileToExternal(preferenceDir + filePath, mDstFile.getAbsolutePath());
				}				
				com.samsung.android.snote.library.utils.FileUtils.compress(mDstFile, dstFileZip, true);
				
				try {
					String execStr = "rm -f " + mDstFile.getAbsolutePath();
					execAndWait(execStr);
				} catch (IOException e) {
					Log.w("DebugToolReceiver", "dumpPreference: failed to delete src file!");
				}

			}
		}
	}
	
	/**
	 * Blocks until the command ends. An interruption restores the thread's interrupt flag instead
	 * of propagating, and the process is destroyed and its streams closed in every case. A failure
	 * to start the command reaches the caller as IOException, which the caller only logs.
	 */
	private static void execAndWait(String cmd) throws IOException {
		Process p = Runtime.getRuntime().exec(cmd);
		try {
			p.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			p.destroy();
			p.getOutputStream().close();
			p.getInputStream().close();
			p.getErrorStream().close();
		}
	}

	/**
	 * Copies in 8-byte chunks until read returns -1; any IOException is logged and leaves the
	 * destination with whatever was written up to that point.
	 */
	private static void copyFileToExternal(String preferencePath, String DstPath) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(preferencePath);
			fos = new FileOutputStream(new File(DstPath), true);

			byte[] buffer = new byte[8];
			int read;

			for (;;) {
				read = fis.read(buffer);

				if (read == -1) {
					break;
				}
				fos.write(buffer, 0, read);
			}
			fos.flush();
		} catch (IOException e) {
			Log.w("DebugToolReceiver", "copyFileToExtrnal: failed to copy!");
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	


}
