/*
 * Runs one note conversion job off the UI thread, and taskType chooses which. The jobs are: render
 * pages to JPEG images, gather text into one string, write text to .txt files, export voice memo
 * attachments, or copy each note keeping only the selected pages. The caller sets the
 * package-visible fields (taskType, mode, inputPaths, outputDir, excludedPages, password and
 * others) after construction and before execute. doInBackground dispatches to one helper, which
 * opens each input through openDocument, appends produced paths or text to outputPaths and returns
 * a status code. onPostExecute or onCancelled then passes mode, paths, status and taskType to
 * listener.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.TypedValue;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.init.PageThumbnailTask;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Background task that converts notes to images, text, voice memo files or page subsets.
 */
final class ConvertTask extends AsyncTask
{
    private Context context = null;

    /**
     * Used only by extractVoiceMemos, to copy attachments into outputDir.
     */
    private FileExporter namer = null;

    /**
     * Selects the doInBackground branch. The constructor resets it to 0, which matches no case, so
     * the caller must set it before execute.
     */
    int taskType = 10;

    /**
     * Only the value 4 is tested: with it, copyAndRemovePages rebuilds the cover when page 0 of a
     * copy is removed.
     */
    int convertType;
    /**
     * Passed back as the first listener argument. The value 2, together with addTextBox, stamps
     * page numbers onto rendered images.
     */
    int mode = 0;
    /**
     * A null or empty password opens documents without one. copyAndRemovePages uses it only when
     * the copied file is locked.
     */
    String password;
    /**
     * In task 13, passes each input path straight to outputPaths and makes no copy.
     */
    boolean copyOnly;
    boolean addTextBox;
    /**
     * Optional cover sources for convertType 4. When both are null, a thumbnail of the copy's new
     * first page is made and recycled after use.
     */
    File thumbFile;
    Bitmap thumbnail;

    // input and output paths
    String outputDir = null;
    /**
     * Paths of the notes to convert. extractVoiceMemos reads only the first one.
     */
    ArrayList<String> inputPaths = null;
    /**
     * Results handed to the listener: produced file paths, or for task 12 a single element holding
     * the combined text.
     */
    private ArrayList<String> outputPaths = null;

    // indexes of the pages to keep
    ArrayList<Integer> excludedPages = null;

    // result callback
    EventCallback listener = null;
    /**
     * Set only once the task has ended. The loops check isCancelled() between input files, so
     * cancelling stops before the next file and never interrupts the current one.
     */
    private boolean cancelled = false;

    @Override
    protected final Object doInBackground(final Object[] objs)
    {
        int result = 0;
        switch (taskType) {
            case 10:
                result = exportImages();
                break;

            case 11:
                // No conversion runs for this type; it only reports 108.
                result = 108;
                break;

            case 12:
                result = extractText();
                break;

            case 14:
                result = extractVoiceMemos();
                break;

            case 19:
                result = exportText();
                break;

            case 13:
                // copy each source file, open the copy (with the password if locked),
                // remove the pages that are not selected and save it
                if (inputPaths != null)
                {
                    Iterator<String> iter = inputPaths.iterator();
                    // Turns true once any file is copied or passed through, so the result is 0
                    // even when other files fail.
                    boolean isSuccess = false;
                    while (iter.hasNext() && !isCancelled()) {
                        String inputFile = iter.next();
                        if (copyOnly) {
                            outputPaths.add(inputFile);
                            isSuccess = true;
                            continue;
                        }

                        final File file = new File(inputFile);
                        final String fileName = file.getName();
                        // 'note.spd' yields 'note'. A name with no '.' makes substring throw.
                        String newFileName = fileName.substring(0, fileName.lastIndexOf('.')); // .spd
                        // The underscore is added only when missing, so 'note.spd' and 'note_.spd'
                        // both become 'note_' before the timestamp.
                        if (!newFileName.endsWith("_"))
                        {
                            newFileName += "_";
                        }

                        final String format = "yyyyMMddHHmmss";
                        final SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
                        String currentTime = sdf.format(new Date());

                        // The result is the stem, then the 14-digit yyyyMMddHHmmss local time,
                        // then '.spd', for example 'note_' followed by 14 digits and '.spd'.
                        newFileName = String.format("%s%s%s", newFileName, currentTime, ".spd");

                        final String newPath = CommonUtils.getExportPath(file.getPath()) + newFileName;

                        // excludedPages is shared across files, and copyAndRemovePages removes
                        // each index it matches. A later file therefore sees only the indexes that
                        // no earlier file matched.
                        final boolean enable = copyAndRemovePages(inputFile, newPath, excludedPages);
                        if (enable)
                        {
                            outputPaths.add(newPath);
                            isSuccess = true;
                        }
                    }
                    if (isSuccess)
                    {
                        result = 0;
                    }
                    else
                    {
                        result = -1;
                    }
                }
                else
                {
                    result = 100;
                }

                break;
        }
        return result;
    }

    @Override
    protected final void onCancelled(final Object result) {
        // The listener gets status 1 and null paths, not the partial results already gathered in
        // outputPaths.
        cancelled = true;

        // notify cancellation
        if (listener != null)
        {
            listener.onEvent(mode, null, 1, taskType);
        }
        super.onCancelled((Integer) result);
    }

    /**
     * Instantiates a new convert task.
     *
     * @param context the context
     */
    public ConvertTask(final Context context)
    {
        // taskType 0 matches no doInBackground case, so an unconfigured task returns 0 with no
        // output.
        taskType = 0;
        mode = 0;
        outputDir = null;
        listener = null;
        cancelled = false;

        if (inputPaths != null)
        {
            inputPaths.clear();
            inputPaths = null;
        }
        if (excludedPages != null)
        {
            excludedPages.clear();
            excludedPages = null;
        }
        if (outputPaths != null)
        {
            outputPaths.clear();
            outputPaths = null;
        }
        // Only outputPaths is created here. inputPaths and excludedPages stay null until the
        // caller sets them; helpers check inputPaths, and a null page list means all pages.
        outputPaths = new ArrayList<String>();
        addTextBox = false;

        this.context = context;
        namer  = new FileExporter(context);
    }

    @Override
    protected final void onPostExecute(final Object result)
    {
        // call listener
        if (listener != null)
        {
            // outputPaths is passed as it is, so after a failure it still holds whatever was
            // produced before the error.
            listener.onEvent(mode, outputPaths, (Integer) result, taskType);
        }
        super.onPostExecute((Integer) result);
    }

    /**
     * Convert single note page to Images
     *
     * @return conversion result
     */
    private int exportImages()
    {
        // make destination directory
        final File dir = new File(outputDir);
        // success stays false only when the directory is missing and mkdirs cannot create it.
        boolean success = false;
        if (dir != null && !dir.exists())
        {
            success = dir.mkdirs();
        }
        else if (dir != null)
        {
            success = dir.exists();
        }
        if (inputPaths == null || success == false) {
            return -1; // failed to make output directory
        }

        final Iterator<String> iter = inputPaths.iterator();
        int convertResult = -1;

        while (iter.hasNext() && !isCancelled())
        {
            final String inputFile = iter.next();
            final String baseName = getBaseName(inputFile);
            // A fresh capture page for each input file. It is detached with setPageDoc(null) and
            // closed before the next file.
            final SpenCapturePage page = new SpenCapturePage(context);
            page.setHyperTextViewEnabled(true);
            SpenNoteDoc doc = null;
            // open document
            try
            {
                doc = openDocument(inputFile);
            }
            catch (final Exception e)
            {
                e.printStackTrace();
                // An open failure returns at once, so the files after it are not processed.
                convertResult = 101;
                return convertResult;
            }
            // Each file overwrites convertResult, so the returned code reflects only the last
            // file, and a close error on that file turns it into 102.
            convertResult = renderPages(doc, baseName, page);
            page.setHyperTextViewEnabled(true);
            page.setPageDoc(null);
            try
            {
                page.close();
            }
            catch(final Exception e)
            {
                e.printStackTrace();
                convertResult = 102;
            }
            if (doc != null) {
                try
                {
                    SpenHelper.closeDoc(doc);
                }
                catch (final Exception e)
                {
                    e.printStackTrace();
                    convertResult = 102;
                }
            }
            doc = null;
        }
        return convertResult;
    }

    private int renderPages(final SpenNoteDoc doc, final String baseName,
            final SpenCapturePage capture)
    {
        if (doc == null)
        {
            return -1;
        }
        else if (doc.getPageCount() == 0)
        {
            return 106;
        }

        // render pages
        final int pageCount = doc.getPageCount();
        // Zero-pads page numbers to the width of the page count. For example, 123 pages give
        // '%03d', so index 4 is written as '005'.
        final String pattern = "%0" + String.valueOf(doc.getPageCount()).length() + "d";

        // convert pages
        int result = -1;
        Integer pageNumber = 0;
        String text = "";
        SpenObjectTextBox textbox = null;
        ArrayList<SpenObjectTextBox.TextParagraphInfo> paragraphInfos = null;

        // The box template is built once: a 15dp font converted to pixels for this display and one
        // paragraph with align 2. Each page gets its own copy.
        if (2 == mode && addTextBox)
        {
            textbox = new SpenObjectTextBox();
            textbox.setFontSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                    context.getResources().getDisplayMetrics()));
            paragraphInfos = new ArrayList<SpenObjectTextBox.TextParagraphInfo>();
            SpenObjectTextBox.AlignParagraphInfo paragraphInfo = new SpenObjectTextBox.AlignParagraphInfo();
            paragraphInfo.align = 2;
            paragraphInfos.add(paragraphInfo);
            textbox.setParagraph(paragraphInfos);
        }

        for (int i = 0; i < pageCount; ++i)
        {
            pageNumber = i;
            // With a list, only the listed indexes are rendered; with null, every page is. Each
            // rendered index is removed from the caller's list as it is used.
            if (excludedPages != null && !excludedPages.contains(pageNumber)) // skip page
                                                                              // not selected
            {
                continue;
            }
            else if (excludedPages != null && excludedPages.contains(pageNumber)) // check
                                                                                  // included
                                                                                  // page
            {
                excludedPages.remove(pageNumber);
            }
            final SpenPageDoc pageDoc = doc.getPage(i);
            // outputDir is joined with no separator, so it needs a trailing '/'. Example:
            // outputDir '/out/', base 'note', page index 4 of 12 gives '/out/note_05', passed to
            // uniqueFilePath with 'jpg'.
            final String pageNum = String.format(pattern, pageNumber + 1);

            // output image file path
            final String outputFile = FileExporter.uniqueFilePath(this.outputDir + baseName + "_"
                        + pageNum, "jpg");

            if (2 == mode && addTextBox) // for
                                         // printing
            {
                SpenObjectTextBox target = new SpenObjectTextBox();
                if (textbox != null)
                {
                    textbox.copy(target);
                }

                text = String.format(pattern, pageNumber + 1);
                target.setParagraph(paragraphInfos);
                target.setText(text);

                // The number strip spans the full page width from top down to the page bottom.
                // Orientation 1 uses the bottom 10 percent and other orientations the bottom 5
                // percent, so a page 2000 high starts the strip at 1800 or 1900.
                float top = 0;
                if (pageDoc.getOrientation() == 1)
                {
                    top = (float) (pageDoc.getHeight() * 0.9);
                }
                else
                {
                    top = (float) (pageDoc.getHeight() * 0.95);
                }
                RectF rect = new RectF(0, top, pageDoc.getWidth(), pageDoc.getHeight());
                target.setRect(rect, false);
                // The box is added to the in-memory page before capture, so it shows up in the
                // JPEG.
                pageDoc.appendObject(target);
            }

            // capturePageToJpeg returns 103 only for a null capture page, which ends this
            // document; any other outcome counts as done. The path is kept only if a non-empty
            // file was written.
            final int captureRet = capturePageToJpeg(capture, pageDoc, outputFile);
            if (captureRet == 103)
            {
                return captureRet;
            }

            if (isValidFile(outputFile))
            {
                outputPaths.add(outputFile);
            }
            result = 0;
        }
        // Stays -1 only when no page was rendered, for example when the list matches no index.
        return result;
    }

    /**
     * '/sdcard/Notes/trip.spd' yields 'trip'. A path with no '/' starts at 0, and a path with no
     * '.' after its last '/' makes substring throw.
     */
    private static String getBaseName(final String path)
    {
        final int head = path.lastIndexOf("/") + 1;
        final int tail = path.lastIndexOf(".");
        return path.substring(head, tail);
    }

    /**
     * Binds pageDoc to the capture page, renders it at scale 1.0, writes a quality-100 JPEG and
     * recycles the bitmap. Write errors are only logged, and every path past the null check
     * returns -1. A null bitmap leaves an empty file, which isValidFile later rejects.
     */
    private static int capturePageToJpeg(final SpenCapturePage page, final SpenPageDoc pageDoc, final String outputFile)
    {
        if (page == null)
        {
            return 103;
        }
        FileOutputStream fout = null;

        page.setPageDoc(pageDoc);
        final Bitmap bitmap = page.capturePage(1.0F);
        final File file = new File(outputFile);
        try
        {
            fout = new FileOutputStream(file);
            if (bitmap != null)
            {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);

                if (!bitmap.isRecycled())
                {
                    bitmap.recycle();
                }
            }
        }
        catch (final Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                if (fout != null)
                {
                    fout.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Concatenates the text of all inputs into one string, which is added to outputPaths as a
     * single element.
     */
    private int extractText()
    {
        int convertResult = 100;
        if (inputPaths == null)
        {
            return convertResult;
        }

        final Iterator<String> iter = inputPaths.iterator();
        SpenNoteDoc doc = null;
        final StringBuilder strBuilder = new StringBuilder();

        convertResult = -1;
        while (iter.hasNext() && !isCancelled())
        {
            final String inputFile = iter.next();

            if (!isValidFile(inputFile))
            {
                // Missing or empty files are skipped, and later files overwrite this code.
                convertResult = 100;
                continue;
            }

            try
            {
                doc = openDocument(inputFile);
            }
            catch (final Exception e)
            {
                e.printStackTrace();
                convertResult = 101;
            }

            if (doc == null) {
                continue;
            }

            if (doc.getPageCount() == 0) // check for pages in spen info
            {
                convertResult = 106;
            }
            else
            {
                final TextExtractor textExtractor = new TextExtractor();
                // The page list acts as a filter. TextExtractor codes 100 and 200 map to 101 and
                // 107, and 0 means the text is in its text field.
                final int textExtractResult = textExtractor.extractText(doc, excludedPages);
                if (100 == textExtractResult)
                {
                    convertResult = 101;
                }
                else if (200 == textExtractResult)
                {
                    convertResult = 107;
                }
                else if (textExtractResult == 0)
                {
                    final String text = textExtractor.text.toString();
                    strBuilder.append(text);
                    convertResult = 0;
                }
            }

            if (doc != null)
            {
                try
                {
                    SpenHelper.closeDoc(doc);
                }
                catch (final Exception e)
                {
                    e.printStackTrace();
                    convertResult = 102;
                }
                doc = null;
            }
        }
        // convertResult holds the last file's outcome, so the combined text is added only when
        // that file succeeded; a close error on it (102) drops the text too.
        if (convertResult == 0)
        {
            outputPaths.add(strBuilder.toString());
        }

        // Earlier codes are replaced here: 0 when any text was added, 107 otherwise, so 100, 101,
        // 102 and 106 never reach the caller.
        convertResult = (outputPaths.size() > 0) ? 0
                : 107;

        return convertResult;
    }

    private int extractVoiceMemos()
    {
        if (inputPaths == null)
        {
            return 100;
        }
        int error = 0;
        // Only the first input path is used, and an empty list makes get(0) throw.
        final String inputFilePath = inputPaths.get(0);
        final String baseName = getBaseName(inputFilePath);
        if (!isValidFile(inputFilePath))
        {
            error = 100;
            return error;
        }

        SpenNoteDoc doc = null;
        try
        {
            doc = openDocument(inputFilePath);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            error = 101;
            return error;
        }

        if (doc.getPageCount() == 0)
        {
            error = 106;
        }
        else
        {
            // voice memo attachment ids are stored under the "VoiceMemo" extra data key
            final String[] voiceMemos = doc.getExtraDataStringArray("VoiceMemo");
            if (voiceMemos != null)
            {
                // Output names use the array index, so memos 0 and 2 of 'trip' become 'trip_0' and
                // 'trip_2' even when index 1 has no attached file.
                for (int i = 0; i < voiceMemos.length; i++)
                {
                    if (doc.hasAttachedFile(voiceMemos[i]))
                    {
                        final String name = baseName + "_" + i;
                        String attachedFile = doc.getAttachedFile(voiceMemos[i]);
                        final String internalDir = doc.getInternalDirectory() + "/";
                        // A stored path starting with 'spd' has its first six characters replaced
                        // by the document's internal directory and '/'. Other paths are used as
                        // they are.
                        if (attachedFile.substring(0, 3).equals("spd"))
                        {
                            attachedFile = internalDir + attachedFile.substring(6);
                        }
                        // The path returned by exportAttachment is added without any check.
                        outputPaths.add(namer.exportAttachment(attachedFile, name, outputDir));
                    }
                }
            }
        }
        if (doc != null)
        {
            try
            {
                SpenHelper.closeDoc(doc);
            }
            catch (final Exception e)
            {
                e.printStackTrace();
                error = 102;
            }
            doc = null;
        }

        return error;
    }

    private int exportText()
    {
        SpenNoteDoc doc = null;
        int convertResult = 100;
        if (inputPaths != null)
        {
            Iterator<String> inputIter = inputPaths.iterator();
            convertResult = -1;

            // Each input gets its own .txt file named from its base name, and the returned code is
            // the last file's.
            while (inputIter.hasNext() && !isCancelled())
            {
                String inputFile = inputIter.next();
                final String baseName = getBaseName(inputFile);
                if (!isValidFile(inputFile))
                {
                    convertResult = 100;
                    continue;
                }
                // open document
                try
                {
                    doc = openDocument(inputFile);
                }
                catch (final Exception e)
                {
                    e.printStackTrace();
                }
                String outputFile = "";
                outputFile = FileExporter.uniqueFilePath(outputDir + baseName, "txt");

                // An open failure is only logged, leaving doc null and the code at -1.
                if (doc == null) {
                    convertResult = -1;
                } else if (doc.getPageCount() == 0) {
                    convertResult = 106;
                } else {
                    final TextExtractor textExtract = new TextExtractor();
                    convertResult = textExtract.extractText(doc, excludedPages);
                    if (100 == convertResult) {
                        convertResult = 101;
                    } else if (200 == convertResult) {
                        convertResult = 107;
                    } else if (0 == convertResult) {
                        final String text = textExtract.text.toString();
                        // appendToFile returns false for empty text, so a note with no text ends
                        // as -1 here.
                        if (!appendToFile(text, outputFile)) {
                            // IO exception in file creation
                            convertResult = -1;
                        } else if (text.length() > 0) {
                            convertResult = 0;
                            if (isValidFile(outputFile)) {
                                outputPaths.add(outputFile);
                            }
                        } else {
                            convertResult = 107;
                        }
                    }
                }

                if (doc != null) {
                    try
                    {
                        SpenHelper.closeDoc(doc);
                    }
                    catch (final Exception e)
                    {
                        e.printStackTrace();
                        convertResult = 102;
                    }
                }
                doc = null;
            }
        }
        return convertResult;
    }

    /**
     * Opens in append mode, so text goes to the end of any existing file, and bytes use the
     * platform default charset. Null or empty text writes nothing and returns false.
     */
    private static boolean appendToFile(final String aString, final String aPath)
    {
        FileOutputStream fos = null;
        boolean isSuccess = true;
        if (aString == null || aString.length() == 0)
        {
            return false;
        }
        try
        {
            final File outputFile = new File(aPath);
            fos = new FileOutputStream(outputFile, true);
            fos.write(aString.getBytes());

        }
        catch (final Exception e)
        {
            e.printStackTrace();
            isSuccess = false;
        }
        finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (final Exception e2)
            {
                e2.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * transferTo may move fewer bytes than requested, so the loop continues from the new position
     * until size reaches 0; a zero-length source runs the loop once. Any Throwable makes it return
     * false, and close errors are ignored.
     */
    private static boolean copyFile(final File src, final File target)
    {
        boolean isSuccess = true;

        FileChannel inChannel = null, outChannel = null;

        try
        {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(target).getChannel();
            long size = inChannel.size();
            long position = 0;
            do
            {
                final long transferred = inChannel.transferTo(position, size, outChannel);
                size -= transferred;
                position += transferred;
            } while (size > 0);
        }
        catch (final Throwable t)
        {
            t.printStackTrace();
            isSuccess = false;
        }
        finally
        {
            if (inChannel != null)
            {
                try
                {
                    inChannel.close();
                }
                catch (IOException e)
                {
                }
            }
            if (outChannel != null)
            {
                try
                {
                    outChannel.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return isSuccess;
    }

    /**
     * Works on the copy and leaves the source alone. It copies the file, opens the copy, deletes
     * the pages not listed, rebuilds the cover when needed, then tags and saves it. Any failure
     * deletes the copy.
     */
    private boolean copyAndRemovePages(final String aSrcFile, final String aDestFile,
            final ArrayList<Integer> aPageList)
    {
        boolean isSuccess = true;
        final File dst = new File(aDestFile);
        SpenNoteDoc doc = null;
        try
        {
            final File src = new File(aSrcFile);
            final boolean success = copyFile(src, dst);
            if (!success)
            {
                // A failed copy may leave a partial file behind, so it is deleted.
                if (dst.exists())
                {
                    dst.delete();
                }
                return false; // copy fail
            }
            boolean removedOne = false;
            doc = SpenHelper.createDoc(SNoteApp.getInstance(), aDestFile,
                    SpenHelper.isLocked(aDestFile) ? password : null, false);
            // Walks from the last page down, so removing page i does not shift the indexes still
            // to visit. Example with 3 pages and list [1]: page 2 is removed, page 1 is kept and
            // taken off the list, and page 0 is removed, which sets removedOne.
            int i = doc.getPageCount() - 1;
            while (i >= 0)
            {
                final int index = aPageList.indexOf(i);
                if (index != -1)
                {
                    aPageList.remove(index);
                }
                else
                {
                    doc.removePage(i);
                    if (i == 0)
                        removedOne = true;
                }
                i--;
            }
            if (convertType == 4 && removedOne)
            {
                boolean needRecycle = false;
                // A supplied file or bitmap is used as given; only a thumbnail made here is
                // recycled afterwards.
                if (thumbFile == null && thumbnail == null)
                {
                    SpenCapturePage capturePage = new SpenCapturePage(SNoteApp.getInstance());
                    capturePage.setHyperTextViewEnabled(true);
                    try
                    {
                        thumbnail = PageThumbnailTask.getPageThumbnailSync(capturePage, doc.getPage(0));
                        needRecycle = thumbnail != null;
                    }
                    catch (Throwable t)
                    {
                        t.printStackTrace();
                    }
                    finally
                    {
                        capturePage.setPageDoc(null);
                        capturePage.close();
                    }
                }
                ThumbDbManager.createCoverFile(SNoteApp.getInstance(), doc, aDestFile, thumbFile, thumbnail);
                if (needRecycle)
                {
                    thumbnail.recycle();
                    thumbnail = null;
                }
            }
            // The save-type tag is set on every saved copy, whether or not pages were removed.
            doc.setExtraDataString("NOTE_SAVE_TYPE", CommonUtils.getExtraKey(5));
            doc.save(aDestFile);
        }
        catch (final Throwable t)
        {
            t.printStackTrace();
            isSuccess = false;
            if (dst.exists())
            {
                dst.delete();
            }
        }
        finally
        {
            SpenHelper.closeDoc(doc);
        }
        return isSuccess;
    }

    /**
     * True only for an existing regular file of at least one byte.
     */
    private static boolean isValidFile(final String pathName)
    {
        final File file = new File(pathName);
        return (file.isFile() && file.exists() && (file.length() > 0));
    }

    /**
     * An empty password is treated like null, and documents open with the share flag set. A null
     * document becomes an exception, so callers handle every open failure in one catch.
     */
    private SpenNoteDoc openDocument(final String filePath) throws Exception
    {
        final boolean shareDocument = true;
        SpenNoteDoc doc = null;
        if (password == null || password.isEmpty())
        {
            doc = SpenHelper.createDoc(context, filePath, null, shareDocument);
        }
        else
        {
            doc = SpenHelper.createDoc(context, filePath, password, shareDocument);
        }
        if (doc != null)
        {
            return doc;
        }
        else
        {
            throw new Exception();
        }
    }
}
