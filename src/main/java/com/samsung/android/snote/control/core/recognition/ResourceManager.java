/*
 * Copies three engine properties files from the app's assets into the private "Data" directory.
 * unsplitResources builds each asset path under "properties" with a same-named destination file,
 * and unsplitAdditionalResource copies only when that destination is missing, so existing copies
 * are never overwritten. An IOException on any file is logged and skips the copies after it.
 */
package com.samsung.android.snote.control.core.recognition;

import android.content.Context;

import com.samsung.android.snote.control.core.common.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ResourceManager extends RmHelper {
	private static final String TAG = ResourceManager.class.getSimpleName();

	Context mContext;

	public ResourceManager(Context context) {
		super(context);
		mContext = context;
	}

	// Unsplit AdditionalResource from apk
	public void unsplitResources() {
		try {
			File dataDir = mContext.getDir("Data", Context.MODE_PRIVATE);

			// The path is relative to the assets root, as AssetManager.open expects.
			File sourceFile = new File("properties" + VoConfig.FILE_SEPARATOR
					+ "Engine.properties");
			File destFile = new File(dataDir, "Engine.properties");
			unsplitAdditionalResource(mContext, sourceFile, destFile);

			sourceFile = new File("properties" + VoConfig.FILE_SEPARATOR
					+ "LanguageManager.properties");
			destFile = new File(dataDir, "LanguageManager.properties");
			unsplitAdditionalResource(mContext, sourceFile, destFile);

			sourceFile = new File("properties" + VoConfig.FILE_SEPARATOR
					+ "Recognizer.properties");
			destFile = new File(dataDir, "Recognizer.properties");
			unsplitAdditionalResource(mContext, sourceFile, destFile);
		} catch (IOException e) {
			Log.e(TAG, "EXCEPTION: " + e.getMessage());
		}
	}

	private static void unsplitAdditionalResource(Context context,
			File sourceFile, File destFile) throws IOException {

		// A file that is already present is kept as it is, so repeated calls do no copying.
		if (!destFile.exists()) {
			OutputStream out = new FileOutputStream(destFile);
			InputStream mInAssets = context.getAssets().open(
					sourceFile.getPath());

			int nRead;
			byte[] data = new byte[1024];
			destFile.createNewFile();

			try {
				// Copies in 1024-byte chunks until read returns -1; the finally block closes both
				// streams even if a read or write throws.
				while ((nRead = mInAssets.read(data)) != -1) {
					out.write(data, 0, nRead);
				}
			} finally {
				mInAssets.close();
				out.close();
			}
		}
	}
}
