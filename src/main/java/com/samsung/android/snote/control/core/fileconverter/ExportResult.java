/*
 * Value object that the PDF export task posts to the exporter's handler: the note document, the
 * output path and the success flag.
 */
package com.samsung.android.snote.control.core.fileconverter;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;

final class ExportResult {
	SpenNoteDoc doc = null;
	boolean success = false;
	String path = null;

	ExportResult(SpenNoteDoc d, String p, boolean s) {
		doc = d;
		path = p;
		success = s;
	}
}
