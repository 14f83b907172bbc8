package com.samsung.android.snote.control.core.doc;

import android.content.Context;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.control.core.common.SpenHelper;

import java.io.IOException;
import java.io.OutputStream;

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

	public static SpenNoteDoc createNoteDoc(Context context, int width, int height) {
		return SpenHelper.createDocOfSize(context, width, height);
	}

	/**
	 * Opens the note file at the given width, read-only or writable; null when it cannot be read.
	 */
	public static SpenNoteDoc openNoteDoc(Context context, String path, String password, int width, boolean readOnly) {
		try {
			return new SpenNoteDoc(context, path, password, width, readOnly ? SpenNoteDoc.MODE_READ_ONLY : SpenNoteDoc.MODE_WRITABLE);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Lets go of the note; discard drops its changes instead of keeping them for the next opening.
	 */
	public static void closeNoteDoc(SpenNoteDoc noteDoc, boolean discard) {
		SpenHelper.releaseDoc(noteDoc, discard);
	}

	/**
	 * Writes the note to path; the stream the caller opened on that path is closed by the caller.
	 */
	public static void saveNoteDoc(SpenNoteDoc noteDoc, String path, OutputStream stream) throws IOException {
		noteDoc.save(path);
	}
}
