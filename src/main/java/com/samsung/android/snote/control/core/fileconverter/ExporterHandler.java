/*
 * Delivers export results on the handler's thread. Message code 1 carries an ExportResult whose
 * success flag goes to the SPD2PDFExporter's listener; any other code is ignored.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.os.Handler;
import android.os.Message;

final class ExporterHandler extends Handler
{
    final SPD2PDFExporter exporter;

    ExporterHandler(SPD2PDFExporter exporter)
    {
        this.exporter = exporter;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        ExportResult result = (ExportResult)msg.obj;
        switch (msg.what)
        {
        case 1:
            if (this.exporter.listener != null)
                this.exporter.listener.onFinished(result.success);
            break;
        }
    }
}
