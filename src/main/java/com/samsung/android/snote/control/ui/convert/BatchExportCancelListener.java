/*
 * Cancels the core conversion task that the owning PdfExporter is running when its progress popup
 * is cancelled; it does nothing before the first conversion has started.
 */
package com.samsung.android.snote.control.ui.convert;

import android.content.DialogInterface;

final class BatchExportCancelListener implements DialogInterface.OnCancelListener
{
	final PdfExporter owner;

	BatchExportCancelListener(PdfExporter pdfExporter)
	{
		owner = pdfExporter;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		if (owner.currentTask != null)
		{
			owner.currentTask.cancel();
		}
	}

}
