/*
 * Holds the state of one PDF export of a note: source path, chosen page indexes, password, output
 * location, replace flag and the callback that reports the outcome. The SNotePDFExporter native
 * library is loaded when the class is initialised. The SPD2PDFExporter worker finishes through
 * exportListener, which checks pdfPath and calls notifyResult. notifyResult then clears flag 11,
 * closes noteDoc and passes the code and path to the caller's listener.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

public final class PdfExporter
{
    public final Context context;
    public final String filePath;
    public final ArrayList<Integer> pageIndexes;
    public final String password;
    public final String outputPath;
    public final String extension = "pdf";
    /**
     * Bound to this instance and reads pdfPath when the worker finishes, so pdfPath must be set
     * before then.
     */
    public final ExportCallback exportListener = new ExportCallbackImpl(this);
    public final boolean replace;
    public final String sourceRoot;
    private final EventCallback listener;
    public SpenNoteDoc noteDoc = null;
    public String pdfPath = null;
    public SPD2PDFExporter exporter = null;

    static
    {
        try
        {
            System.loadLibrary("SNotePDFExporter");
        }
        catch (Exception e)
        {
            Logger.d("ExportPDF", "Fail : System.loadLibrary(SNotePDFExporter)");
        }
    }

    public PdfExporter(Context context, String filePath, ArrayList<Integer> pageIndexes, String password, String outputPath, EventCallback listener, boolean replace, String sourceRoot)
    {
        this.context = context;
        this.filePath = filePath;
        this.pageIndexes = pageIndexes;
        this.password = password;
        this.outputPath = outputPath;
        this.listener = listener;
        this.replace = replace;
        this.sourceRoot = sourceRoot;
    }

    /**
     * ExportCallbackImpl calls this with 0 and the PDF path, or with -1 and null.
     */
    public final void notifyResult(Integer result, String pdfPath)
    {
        ConvertFlags.disableFlag(11);
        if (this.noteDoc != null)
            SpenHelper.closeDoc(this.noteDoc);
        if (this.listener != null)
            this.listener.onEvent(result, pdfPath);
    }

    /**
     * Acts only while the worker thread exists: it interrupts that thread and marks the exporter
     * as cancelled.
     */
    public final void cancel()
    {
        if (this.exporter != null)
        {
            SPD2PDFExporter exporter = this.exporter;
            if (exporter.exportThread != null)
            {
                exporter.exportThread.interrupt();
                exporter.cancelled = true;
            }
        }
    }
}
