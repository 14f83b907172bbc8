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
    public final String notePath;
    public final ArrayList<Integer> pageList;
    public final String password;
    public final String savePath;
    public final String extension = "pdf";
    public final ExportCallback callback = new ExportCallbackImpl(this);
    public final boolean saveToDefault;
    public final String title;
    private final EventCallback listener;
    public SpenNoteDoc noteDoc = null;
    public String pdfPath = null;
    public SPD2PDFExporter exporter = null;

    /**
     * If the native library fails to load, loadLibrary throws an Error rather than an Exception,
     * so this catch does not handle it.
     */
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

    public PdfExporter(Context context, String notePath, ArrayList<Integer> pageList, String password, String savePath, EventCallback listener, boolean saveToDefault, String title)
    {
        this.context = context;
        this.notePath = notePath;
        this.pageList = pageList;
        this.password = password;
        this.savePath = savePath;
        this.listener = listener;
        this.saveToDefault = saveToDefault;
        this.title = title;
    }

    /**
     * Clears flag 11 and closes the document, but noteDoc is not set to null, so a second call
     * would close it again.
     */
    public final void onExportFinished(Integer result, String pdfPath)
    {
        ConvertFlags.disableFlag(11);
        if (this.noteDoc != null)
            SpenHelper.closeDoc(this.noteDoc);
        if (this.listener != null)
            this.listener.onEvent(result, pdfPath);
    }

    /**
     * Marks the export as cancelled only when its worker thread exists. Before the thread starts,
     * a cancel has no effect.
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
