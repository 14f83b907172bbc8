/*
 * Holds the context, note, page selection and job name that PrintAdapter and PdfWriteTask read
 * while printing. The caller fills the public fields and gives adapter to the print framework;
 * onLayout writes pageCount.
 */
package com.samsung.android.snote.control.ui.convert;

import android.content.Context;
import android.print.PrintDocumentAdapter;

import com.samsung.android.snote.control.core.note.NoteHelper;

import java.util.ArrayList;

/**
 * Data of one print job and the adapter that prints it.
 */
public final class PrintJob
{
    int pageCount;
    public Context context;
    public NoteHelper noteDoc;
    public Boolean printAll;
    public String jobName;
    public ArrayList<Integer> pageList;
    public PrintDocumentAdapter adapter;

    public PrintJob()
    {
        pageCount = 0;
        adapter = new PrintAdapter(this);
    }
}
