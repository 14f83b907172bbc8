/*
 * Connects a PrintJob to the Android print framework. When printAll is set, onStart adds a
 * page-number box to each selected page of the note. onLayout stores the print attributes and
 * reports the selected page count. onWrite starts a PdfWriteTask with those attributes. onFinish
 * removes the last object from each selected page and marks the note as unchanged with changes
 * discarded.
 */
package com.samsung.android.snote.control.ui.convert;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.samsung.android.snote.library.log.Logger;

/**
 * This class represents a PrintDocumentAdaper.
 */
final class PrintAdapter extends PrintDocumentAdapter
{
    /**
     * Null until the first onLayout; each write task uses the value current when onWrite starts.
     */
    private PrintAttributes attributes;
    /**
     * The latest write task, kept so that a later cancelled write request can cancel it.
     */
    PdfWriteTask task;
    final PrintJob printJob;

    PrintAdapter(PrintJob printJob)
    {
        this.printJob = printJob;
    }

    @Override
    public final void onWrite(final PageRange[] pages, final ParcelFileDescriptor destination,
                              final CancellationSignal cancellationSignal,
                              final WriteResultCallback callback)
    {
        // Cancel the running write if the request was canceled.
        if (cancellationSignal.isCanceled())
        {
            if (task != null)
            {
                task.cancel(true);
            }
        }

        task = new PdfWriteTask(printJob, pages, destination, cancellationSignal, callback, attributes);
        task.execute();
    }

    @Override
    public final void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                               CancellationSignal cancellationSignal, LayoutResultCallback callback,
                               Bundle extras)
    {
        // Quit fast if canceled.
        if (cancellationSignal.isCanceled())
        {
            callback.onLayoutCancelled();
            return;
        }

        // Keep the new attributes for writing.
        attributes = newAttributes;

        // pageCount comes from pageList, so pageList must be set here, while onStart, onFinish and
        // PdfWriteTask treat a null pageList as every page.
        printJob.pageCount = printJob.pageList.size();
        Logger.debug("GooglePrint", "mPageCount " + printJob.pageCount );
        // Report the number of selected pages.
        if (printJob.pageCount > 0)
        {
            // An empty selection reports a layout failure, so no write is requested.
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(printJob.jobName).setContentType(
                    PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(printJob.pageCount).build();
            callback.onLayoutFinished(info, true);
        }
        else
        {
            // Otherwise report an error to the print framework.
            callback.onLayoutFailed("failed");
        }
    }

    @Override
    public final void onFinish()
    {
        Logger.debug("GooglePrint", "OnFinsh() called ");
        if (printJob.printAll)
        {
        	int pageCount = printJob.noteDoc.getPageCount();
            for (int i = 0; i <= pageCount; i++)
            {

                // Only pages that exist and are selected, or every page when pageList is null,
                // lose their last object, which matches the pages onStart gave a box.
                if (printJob.noteDoc.getPageDoc(i) != null && (printJob.pageList == null || printJob.pageList.contains(i)))
                {
                    printJob.noteDoc.removeLastObject(i);
                }
            }
            printJob.noteDoc.refreshNote();
            printJob.noteDoc.noteChanged = false;
            printJob.noteDoc.discardChanges = true;
        }

        super.onFinish();
    }

    @Override
    public final void onStart()
    {

        Logger.debug("GooglePrint", "onStart() called ");
        super.onStart();
        Logger.debug("GooglePrint", "Print pageNumber " + printJob.printAll);
        if (printJob.printAll)
        {
            int pageCount = printJob.noteDoc.getPageCount();
            for (int i = 0; i < pageCount; i++)
            {
                if (printJob.pageList == null || printJob.pageList.contains(i))
                {
                    printJob.noteDoc.addPageNumberBox(i);
                }
            }
            printJob.noteDoc.refreshNote();
        }
    }
}
