/*
 * Loads the native SPenNRR library, first by absolute path under the Spen package's data directory
 * and then by name through the system library search. Each failed attempt is logged, and
 * IllegalStateException is thrown only when both attempts fail.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.annotation.SuppressLint;
import android.util.Log;

import com.samsung.android.sdk.pen.Spen;

import java.io.File;

class NRRNativeInit {

	private static final String LOG_TAG = NRRNativeInit.class.getSimpleName();

	private static final String nrrLibName = "SPenNRR";

	@SuppressLint("SdCardPath")
	public static void initialize() {
		Log.d(LOG_TAG, "initialize");
		boolean isNrrLibraryLoaded = false;
		String libPath = "/data/data/" + Spen.getSpenPackageName() + "/lib/lib" + nrrLibName + ".so";

		// 1. Loads an SPenNRR library using the absolute path.
		File nrrLibFile = new File(libPath);
		if (nrrLibFile.exists()) {
			try {
				System.load(libPath);
				isNrrLibraryLoaded = true;
				// Returning here skips the name-based fallback once the absolute-path load
				// succeeds.
				return;
			} catch (Exception | UnsatisfiedLinkError e) {
				Log.e(LOG_TAG, e.getMessage());
			}
		}

		if (!isNrrLibraryLoaded) {
			// 2. If loading failed the first time, it attempts the same using the other method below.
			try {
				System.loadLibrary(nrrLibName);
				isNrrLibraryLoaded = true;
				return;
			} catch (Exception | UnsatisfiedLinkError e) {
				Log.e(LOG_TAG, e.getMessage());
			}

			if (!isNrrLibraryLoaded) {
				throw new IllegalStateException("NRR library is not initialized.");
			}
		}
	}

}
