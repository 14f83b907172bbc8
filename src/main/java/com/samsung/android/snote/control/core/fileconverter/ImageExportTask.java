/*
 * Runs a single-page JPEG export off the UI thread. ExportLauncher fills outputDir, pageIndex,
 * useDefaultName, noteDoc and notePath before calling execute. The background step checks the page
 * index, builds a file name from the note name and a zero-padded page number, captures the page at
 * scale 1.0 and writes it, then closes the capturer and the document. Flag 10 in ConvertFlags is
 * set while the task runs, and the result code and output path reach the listener on the UI
 * thread.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageExportTask extends AsyncTask<Void, Void, Integer>
{
    private final Context context;
    private EventCallback listener;
    private FileExporter exporter;
    private SpenCapturePage capturer;
    /**
     * Holds "" until exportPage sets it, and is cleared to null after the listener has been
     * notified.
     */
    String outputPath;
    /**
     * Joined to the file name by plain concatenation, so it must end with a separator.
     */
    String outputDir;
    int pageIndex;
    /**
     * When true, the page goes to a fixed name and any existing file there is deleted first. When
     * false, a free "(n)" variant is chosen.
     */
    boolean useDefaultName;
    SpenNoteDoc noteDoc;
    String notePath;

    public ImageExportTask(Context context, EventCallback listener)
    {
        this.listener = null;
        this.exporter = null;
        this.capturer = null;
        this.outputPath = "";
        this.context = context;
        this.listener = listener;
        this.exporter = new FileExporter(this.context);
    }

    @Override
    protected final Integer doInBackground(Void... params)
    {
        return exportPage();
    }

    /**
     * Result codes: 0 when the page was written, 101 when there is no document, 106 when pageIndex
     * is past the last page, 102 when closing the capturer or the document fails (this replaces
     * the capture result), and -1 when capture or writing fails.
     */
    private Integer exportPage()
    {
        if (this.capturer == null)
        {
            this.capturer = new SpenCapturePage(this.context);
            this.capturer.setHyperTextViewEnabled(true);
        }
        int result = 0;
        if (this.noteDoc != null)
        {
            // The padding width is the digit count of the page count. Example: 120 pages gives
            // "%03d", so pageIndex 4 becomes "005".
            int digits = String.valueOf(this.noteDoc.getPageCount()).length();
            String format = "%0" + digits + "d";
            String mNotePath = this.notePath;
            // Takes the base name between the last '/' and the last '.' of notePath, so
            // "/n/Memo.spd" gives "Memo". notePath must have a dot after its last slash.
            String oriFileName = mNotePath.substring(1 + mNotePath.lastIndexOf("/"), mNotePath.lastIndexOf("."));
            int pageCount = this.noteDoc.getPageCount();
            // Returns early after closing noteDoc and the capturer.
            if (pageCount <= this.pageIndex)
            {
                Logger.d(this, "ExtractImage Wrong Index => PageCount:[" + pageCount + "], PageIndex[" + this.pageIndex + "]");
                try
                {
                    this.capturer.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                this.capturer = null;
                try
                {
                    SpenHelper.closeDoc(this.noteDoc);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                this.noteDoc = null;
                return Integer.valueOf(106);
            }
            SpenPageDoc pageDoc = this.noteDoc.getPage(this.pageIndex);
            // Page numbers in names are one-based, so pageIndex 0 is written as a padded 1.
            String pageString = String.format(format, new Object[] { Integer.valueOf(1 + this.pageIndex) });
            if (this.useDefaultName)
            {
                // Example: outputDir "/out/", note Memo and page "05" give /out/Memo_05.jpg,
                // replacing any file already there.
                this.outputPath = (this.outputDir + oriFileName + "_" + pageString + ".jpg");
                File file = new File(this.outputPath);
                if (file.exists())
                    if (!file.delete())
                        Logger.d("Log", "can not file delete");
            }
            else
            {
                // uniqueFilePath adds ".jpg" itself and may return Memo_05(1).jpg when the plain
                // name is taken.
                this.outputPath = FileExporter.uniqueFilePath(this.outputDir + oriFileName + "_" + pageString, "jpg");
            }
            result = capturePageToFile(pageDoc);
            // The capturer and the document are released after every capture, whatever its
            // outcome; a failure while closing changes the result to 102.
            if (this.capturer != null)
            {
                // Detaches the page from the capturer before closing it.
                this.capturer.setPageDoc(null);
                try
                {
                    this.capturer.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    result = 102;
                }
                this.capturer = null;
            }
            if (this.noteDoc != null)
            {
                try
                {
                    SpenHelper.closeDoc(this.noteDoc);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    result = 102;
                }
                this.noteDoc = null;
            }
        }
        else
        {
            // No document was opened, for example because the launcher's open failed.
            result = 101;
        }
        return Integer.valueOf(result);
    }

    /**
     * Captures the page at scale 1.0 and, once outputDir exists, writes it as a JPEG at quality
     * 100 to outputPath, recycling the bitmap after compressing. Returns 0 on success and -1 when
     * directory creation or writing fails.
     */
    private int capturePageToFile(SpenPageDoc pageDoc)
    {
        int result = 0;
        this.capturer.setPageDoc(pageDoc);
        Bitmap captorBmp = this.capturer.capturePage(1.0F);
        // A null bitmap creates no output file and returns -1.
        if (captorBmp == null)
            result = -1;
        else if (this.outputPath != null)
        {
            // createDirectories also returns true when outputDir already exists.
            if (!this.exporter.createDirectories(this.outputDir))
            {
                result = -1;
            }
            else
            {
                File output = new File(this.outputPath);
                FileOutputStream fileOutputStream = null;
                try
                {
                    fileOutputStream = new FileOutputStream(output);
                    if (captorBmp != null)
                    {
                        captorBmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        if (!captorBmp.isRecycled())
                            captorBmp.recycle();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    result = -1;
                }
                finally
                {
                    if (fileOutputStream != null)
                    {
                        try
                        {
                            fileOutputStream.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected final void onPreExecute()
    {
        // Runs on the UI thread before the background work starts.
        ConvertFlags.enableFlag(10);
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Integer result)
    {
        // Flag 10 is cleared before the listener runs, so a listener that checks the flag sees it
        // off.
        ConvertFlags.disableFlag(10);
        if (this.listener != null)
            this.listener.onEvent(result, this.outputPath);
        // Cleared after delivery, so the listener must use the path it was given.
        this.outputPath = null;
        super.onPostExecute(result);
    }
}
