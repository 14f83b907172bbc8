/*
 * Opens a note document once at construction, with the password when one is given, and then starts
 * a background ImageExportTask that renders one page to a JPEG in outputDir. The open document is
 * handed to the task, which closes it after capturing. closeNote releases it when no export is
 * started. A failure to open is reported to the listener as event 101 with no path.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.init.EventCallback;

public final class ExportLauncher
{
    private final Context context;
    private final String filePath;
    private final EventCallback listener;
    private final String outputDir;
    public ImageExportTask task;
    private final String password;
    public SpenNoteDoc noteDoc;

    public ExportLauncher(Context context, String notePath, String password, EventCallback listener, String outputDir)
    {
        this.task = null;
        this.noteDoc = null;
        this.context = context;
        this.filePath = notePath;
        this.password = password;
        this.listener = listener;
        this.outputDir = outputDir;
        try
        {
            String mNotePath = this.filePath;
            if ((this.password != null) && (!this.password.isEmpty()))
                this.noteDoc = SpenHelper.createDoc(this.context, mNotePath, this.password, true);
            else
                this.noteDoc = SpenHelper.createDoc(this.context, mNotePath, null, true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // When the open fails, noteDoc stays null, so a later startExport hands the task a
            // null document and the task reports 101 as well.
            if (this.listener != null)
                this.listener.onEvent(101, null);
        }
    }

    public final void startExport(int pageIndex, boolean usedefaultName)
    {
        // Each call builds a new task and replaces the reference held in task; the earlier task is
        // not touched.
        this.task = new ImageExportTask(this.context, this.listener);
        this.task.outputDir = this.outputDir;
        this.task.pageIndex = pageIndex;
        this.task.useDefaultName = usedefaultName;
        // The task closes this document when it finishes, and it also nulls its own reference, but
        // not this one.
        this.task.noteDoc = this.noteDoc;
        this.task.notePath = this.filePath;
        this.task.execute(new Void[0]);
    }

    public final void closeNote()
    {
        if (this.noteDoc != null)
        {
            SpenHelper.closeDoc(this.noteDoc);
            this.noteDoc = null;
        }
    }
}
