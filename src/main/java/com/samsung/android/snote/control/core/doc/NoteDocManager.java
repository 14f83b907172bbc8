package com.samsung.android.snote.control.core.doc;

import com.samsung.android.sdk.pen.Spen;

/**
 * Notes are pen SDK documents; their version is the pen SDK's.
 */
public final class NoteDocManager {

	private NoteDocManager() {
	}

	/**
	 * The version of the pen SDK that reads and writes the notes, as text.
	 */
	public static String getVersion() {
		return String.valueOf(new Spen().getVersionCode());
	}
}
