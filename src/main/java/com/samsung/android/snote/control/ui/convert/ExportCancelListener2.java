/*
 * Cancels the running core conversion task of the owning PdfExporter when its progress popup is
 * cancelled; it does nothing if no conversion has started yet.
 */
package com.samsung.android.snote.control.ui.convert;

import android.content.DialogInterface;

final class ExportCancelListener2 implements DialogInterface.OnCancelListener
{
	final PdfExporter owner;

	ExportCancelListener2(PdfExporter pdfExporter)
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
