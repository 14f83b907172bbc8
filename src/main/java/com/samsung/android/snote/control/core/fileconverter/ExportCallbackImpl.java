/*
 * Reports the end of a PDF export to its PdfExporter. Success counts only when the worker reports
 * success and the file at exporter.pdfPath exists and is non-empty; any other outcome is sent as
 * -1 with no path.
 */
package com.samsung.android.snote.control.core.fileconverter;

import java.io.File;

final class ExportCallbackImpl
    implements ExportCallback
{
    final PdfExporter exporter;

    ExportCallbackImpl(PdfExporter exporter)
    {
        this.exporter = exporter;
    }

    @Override
    public final void onFinished(boolean success)
    {
        if ((success) && (new File(this.exporter.pdfPath).exists()) && (new File(this.exporter.pdfPath).length() > 0L))
            this.exporter.notifyResult(Integer.valueOf(0), this.exporter.pdfPath);
        else
            this.exporter.notifyResult(Integer.valueOf(-1), null);
    }
}
