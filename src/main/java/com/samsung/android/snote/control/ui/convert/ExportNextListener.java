/*
 * Receives each finished conversion from PdfExporter, stores a non-null output path in
 * resultFiles, then converts the next queued file or finishes the export once the queue is empty.
 * The result code in the first argument is not read, so only the path decides whether a file
 * counts as produced.
 */
package com.samsung.android.snote.control.ui.convert;

import com.samsung.android.snote.control.core.init.EventCallback;

final class ExportNextListener implements EventCallback
{
	final PdfExporter owner;

	ExportNextListener(PdfExporter pdfExporter)
	{
		owner = pdfExporter;
	}

	@Override
	public final void onEvent(Object... eventArgs)
	{
		final String filePath = (String) eventArgs[1];
		if (filePath != null)
		{
			owner.resultFiles.add(filePath);
		}
		if (owner.files.size() > 0)
		{
			// next export call
			owner.convertNext();
		}
		else
		{
			owner.finishExport(false);
		}
	}
}
