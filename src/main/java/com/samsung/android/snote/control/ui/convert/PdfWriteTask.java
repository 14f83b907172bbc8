/*
 * Renders a PrintJob's note into a print PDF on a background thread and hands it to the Android
 * print framework. doInBackground draws each selected page as a bitmap on its own PDF page.
 * onPostExecute then writes the document to the destination descriptor and reports finished or
 * failed through the WriteResultCallback. onCancelled runs instead when the task is cancelled,
 * reports the cancellation and releases the document.
 */
package com.samsung.android.snote.control.ui.convert;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.pdf.PrintedPdfDocument;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.library.log.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

final class PdfWriteTask extends AsyncTask<Void, Void, Void>
{
    /**
     * Created in the background pass, then closed and set to null by whichever of onPostExecute or
     * onCancelled runs.
     */
    PrintedPdfDocument pdfDocument;
    final PrintJob owner;
    /**
     * Returned unchanged to the callback when writing finishes.
     */
    PageRange[] pageRanges;
    ParcelFileDescriptor descriptor;
    CancellationSignal cancellationSignal;
    PrintDocumentAdapter.WriteResultCallback callback;
    /**
     * Layout attributes PrintAdapter received in its most recent onLayout; they size the PDF
     * pages.
     */
    PrintAttributes attributes;

    public PdfWriteTask(PrintJob printJob, PageRange[] pageRanges, ParcelFileDescriptor destination,
            CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback callback,
            PrintAttributes attributes)
    {
        owner = printJob;
        this.pageRanges = pageRanges;
        this.descriptor = destination;
        this.cancellationSignal = cancellationSignal;
        this.callback = callback;
        this.attributes = attributes;
    }

    @Override
    protected final Void doInBackground(Void... params)
    {
        return convertPages();
    }

    private Void convertPages()
    {
        // The page loop checks isCancelled before each page, so a cancel stops rendering between
        // pages; a null pageList prints every page.
        pdfDocument = new PrintedPdfDocument(owner.context, attributes);
        int renderWidth = 1280;
        int renderHeight = 1280;

        // start processing pages
        for (int i = 0; i < owner.noteDoc.getPageCount() && !isCancelled(); i++)
        {
            // skip not printed pages.
            if (owner.pageList == null || owner.pageList.contains(i))
            {
                // An error on one page prints a stack trace and skips only that page.
                try
                {
                    SpenPageDoc pageDoc = owner.noteDoc.getPageDoc(i);
                    if (null != pageDoc)
                    {
                    	// scale the page so that its width (landscape) or height becomes 1280 px
                        float scale;
                        // Example: a portrait page 720 high gives scale 1280/720, about 1.78, so
                        // the captured bitmap is 1280 px high.
                        if (owner.noteDoc.isLandscape())
                        {
                            scale = (float)renderWidth / (float)pageDoc.getWidth();
                        }
                        else
                        {
                            scale =(float) renderHeight / (float)pageDoc.getHeight();
                        }

                        Bitmap pageBitmap = owner.noteDoc.thumbnailRenderer.capturePage(pageDoc, scale);
                        if (pageBitmap != null)
                        {
                        	Logger.debug("GooglePrint", "Bitmap height (%d),Width (%d),Ratio(%f)", pageBitmap.getHeight(), pageBitmap.getWidth(), scale);

                            // A null source rectangle makes the whole bitmap stretch to fill the
                            // page's content rectangle.
                            PdfDocument.Page pdf_page = pdfDocument.startPage(0);
                            RectF oval = new RectF(pdf_page.getInfo().getContentRect());
                            pdf_page.getCanvas().drawBitmap(pageBitmap, null, oval, null);
                            pdfDocument.finishPage(pdf_page);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result)
    {
        super.onPostExecute(result);

        // Writing to proper file
        try
        {
            // The document is closed in finally whether or not the write succeeded; on failure the
            // callback gets the exception text and onWriteFinished is not called.
            pdfDocument.writeTo(new FileOutputStream(descriptor.getFileDescriptor()));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            callback.onWriteFailed(e.toString());
            return;
        }
        finally
        {
            pdfDocument.close();
            pdfDocument = null;
        }
        // The requested ranges are reported as written, whichever pages were actually rendered.
        callback.onWriteFinished(pageRanges);
    }

    @Override
    protected final void onCancelled()
    {
        super.onCancelled();
        callback.onWriteCancelled();

        if (pdfDocument != null)
        {
            pdfDocument.close();
            pdfDocument = null;
        }
    }
}
