/*
 * Converts one imported PDF, SNB or SPD file into a note file in a target directory on an
 * AsyncTask background thread, then reports an integer status and the new file's path to an
 * EventCallback. doInBackground checks the input file and output directory, then picks a converter
 * by file extension. PDFs are rendered page by page into JPEG files in the cache directory and
 * assembled into a new note with cover and thumbnail images. SNB files go either through the
 * native SnbConverter (convert types 17 and 18) or, like SPD files, through a plain byte copy.
 * Each path that succeeds registers the new file in the content databases. onPreExecute raises a
 * ConvertFlags flag for the convert type, and both onPostExecute and onCancelled lower it before
 * notifying the listener, so the flag is only held while a task is live.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Looper;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.ThumbnailUtil;
import com.samsung.android.snote.control.core.common.NoteFileUtils;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.NoteRegistry;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Each instance runs one conversion. The constructor stores every input and doInBackground ignores
 * its varargs, so the task needs no execute arguments.
 */
public final class ConvertTask2 extends AsyncTask
{
    /**
     * Used for resources, preferences, the files and cache directories, broadcasts and all
     * database calls.
     */
    private final Context context;
    /**
     * Types 17 and 18 route SNB input to the native converter and make finishConversion insert the
     * file with tags. The value is also the key enabled and disabled in ConvertFlags.
     */
    private final int convertType;
    private final EventCallback listener;
    /**
     * Passed to the native converter and to the database inserts for types 17 and 18. When it is
     * non-null, a failed native conversion returns 105 instead of -1.
     */
    private final String openedDate;

    /**
     * When true, any existing output of the same extension is deleted and its database row removed
     * before the new file is registered. On the copy path, if isRenamed reports false, the copy is
     * skipped and the result is 0.
     */
    private boolean copyFirst = false;

    /**
     * The extension handed to FileExporter by the native SNB and PDF converters. The copy path
     * passes "snb" or "spd" itself.
     */
    private final String extension = "spd";
    /**
     * Stays null until a converter chooses a unique target path. The listener receives whatever it
     * holds, so early failures report a null path.
     */
    private String newFileName = null;
    /**
     * Set only by the PDF converter, which closes it in its finally block.
     */
    private SpenNoteDoc noteDoc = null;
    /**
     * Target directory for the new note, created by doInBackground if missing. Inside convertPdf,
     * a local variable of the same name shadows it with the cache directory.
     */
    private final String outputDir;
    private final String inputPath;

    /**
     * Validates the input and output, then dispatches on the lower-cased file name suffix. It
     * returns the chosen converter's status. For example, a missing or zero-length input gives 104
     * before any converter runs.
     */
    @Override
    protected final Object doInBackground(Object... args)
    {
        // Starts at -1 so that any branch which doesn't assign a status reports failure.
        int result = -1;

        File fileItem = new File(inputPath);
        // A zero-length file is treated the same as a missing one.
        if (fileItem.exists() && fileItem.length() > 0)
        {
            File outputFile = new File(outputDir);
            // If the directory is missing, mkdirs is tried and a failure returns 100. If the
            // directory already exists, the check passes and conversion goes ahead.
            if (outputFile != null && !outputFile.exists() ? !outputFile.mkdirs() : (outputFile == null ? true : !outputFile.exists()))
            {
                Logger.d(this, "Convert fail. mOutputPath is null");
                result = 100;
            }
            else
            {
                // The suffix test uses the lower-cased name, so "Scan.PDF" and "scan.pdf" both
                // take the PDF branch.
                if (fileItem.getName().toLowerCase(Locale.getDefault()).endsWith(".pdf"))
                {
                    result = convertPdf(inputPath);
                }
                else if (fileItem.getName().toLowerCase(Locale.getDefault()).endsWith(".snb"))
                {
                    // Only types 17 and 18 rebuild the SNB content natively. Any other type copies
                    // the .snb file unchanged under a unique name.
                    if (convertType == 17 || convertType == 18)
                    {
                        result = convertSnbNative(inputPath);
                    }
                    else
                    {
                        result = convertSnbOrSpd(inputPath, true);
                    }
                }
                else if (fileItem.getName().toLowerCase(Locale.getDefault()).endsWith(".spd"))
                {
                    result = convertSnbOrSpd(inputPath, false);
                }
                else
                {
                    // Files with other extensions are not converted and report -1.
                    result = -1;
                    Logger.d(this, "Convert fail. Wrong file name. File name have no snb/pdf.");
                }
            }
        }
        else
        {
            Logger.d(this, "Convert fail. File does not exist. : " + inputPath);
            result = 104;
        }

        // The int is boxed into an Integer, which onPostExecute casts back.
        return result;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // The cast holds because doInBackground only returns its int result.
        Integer number = (Integer)result;
        // The flag is cleared before the callback runs, so a listener that starts another
        // conversion of the same type is not blocked by this one.
        ConvertFlags.disableFlag(this.convertType);
        if (this.listener != null)
        {
            // A null name is possible here, for example when the copy was skipped or the checks
            // failed.
            this.listener.onEvent(number, this.newFileName);
        }
        super.onPostExecute(result);
    }

    /**
     * Stores the inputs only. No file or database work happens until the task runs.
     */
    public ConvertTask2(Context context, int convertType, String inputPath, String outputDir, EventCallback listener, boolean copyFirst, String openedDate)
    {
        this.context = context;
        this.convertType = convertType;
        this.inputPath = inputPath;
        this.outputDir = outputDir;
        this.listener = listener;
        this.openedDate = openedDate;
        this.copyFirst = copyFirst;
    }

    @Override
    protected final void onPreExecute()
    {
        // Runs on the UI thread before doInBackground. It is paired with disableFlag in
        // onPostExecute or onCancelled.
        ConvertFlags.enableFlag(this.convertType);
        super.onPreExecute();
    }

    @Override
    protected final void onCancelled()
    {
        // Cancellation clears the flag just as completion does. Otherwise the convert type would
        // stay marked busy.
        ConvertFlags.disableFlag(this.convertType);
        if (this.listener != null)
        {
            // A cancelled task reports status 1 with the current name, which may be null.
            this.listener.onEvent(1, this.newFileName);
        }
        super.onCancelled();
    }

    /**
     * Copies an SNB or SPD file byte for byte into a unique path in the output directory, then
     * registers it through finishConversion. Returns 0 on success or -1 on failure. With copyFirst
     * set, it returns 0 without copying when isRenamed is false.
     */
    private int convertSnbOrSpd(String inputPath, boolean isSnb)
    {
        int result = 0;

        if (inputPath == null)
        {
            result = -1;
            Logger.d(this, "Convert fail. File name is null.");
        }
        else
        {
            // Supplies the delete, rename-check and unique-path helpers used below.
            FileExporter fileExporter = new FileExporter(this.context);

            if (this.copyFirst)
            {
                if (isSnb)
                {
                    // Only when isRenamed holds is the earlier output deleted. Otherwise the
                    // method returns before choosing a name, so newFileName stays null.
                    if (FileExporter.isRenamed(inputPath, this.outputDir, "snb"))
                    {
                        fileExporter.deleteExtensionFile(inputPath, this.outputDir, "snb");
                    }
                    else
                    {
                        Logger.d(this, "Convert : Do not copy myself/replace");
                        return 0;
                    }
                }
                else
                {
                    if (FileExporter.isRenamed(inputPath, this.outputDir, "spd"))
                    {
                        fileExporter.deleteExtensionFile(inputPath, this.outputDir, "spd");
                    }
                    else
                    {
                        Logger.d(this, "Convert : Do not copy myself/replace");
                        return 0;
                    }
                }
            }

            if (isSnb)
            {
                // The unique path keeps the source's own extension.
                this.newFileName = fileExporter.getUniquePath(inputPath, this.outputDir, "snb");
            }
            else
            {
                this.newFileName = fileExporter.getUniquePath(inputPath, this.outputDir, "spd");
            }

            // With no usable target path, nothing is opened or written.
            if (this.newFileName == null)
            {
                Logger.d(this, "Convert fail. newFileName is null.");
                result = -1;
            }
            else
            {
                FileInputStream fInput = null;
                FileOutputStream fOutput = null;

                try
                {
                    // Copies in 1024-byte chunks. read returns -1 at end of stream, which ends the
                    // loop, and each write uses the actual count read, so a short final chunk is
                    // written exactly.
                    final int bufferSize = 1024;
                    byte[] byBuffer = new byte[bufferSize];
                    int iRead = 0;

                    fInput = new FileInputStream(inputPath);
                    fOutput = new FileOutputStream(this.newFileName);

                    while (true)
                    {
                        iRead = fInput.read(byBuffer, 0, bufferSize);
                        if (iRead == -1)
                        {
                            break;
                        }

                        fOutput.write(byBuffer, 0, iRead);
                    }
                }
                catch (IOException e)
                {
                    Logger.d(this, "Convert fail. SNB file copy error : IOException");
                    e.printStackTrace();
                    // An I/O failure marks the result -1, which later stops database registration.
                    result = -1;
                }
                finally
                {
                    // Each stream is closed in its own try, so a failure closing the input still
                    // lets the output close.
                    if (fInput != null)
                    {
                        try
                        {
                            fInput.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (fOutput != null)
                    {
                        try
                        {
                            fOutput.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                // Only a complete, non-empty copy is registered in the database; a failed copy or
                // an empty or missing target returns -1 and leaves any partial file in place.
                if (result == 0 && isNonEmptyFile(this.newFileName))
                {
                    // openedDate is passed as null, so non-native copies carry no opened date into
                    // the database.
                    finishConversion(this.copyFirst, this.newFileName, null);
                }
                else
                {
                    result = -1;
                }
            }
        }

        return result;
    }

    /**
     * Rebuilds an SNB file as a note through the native SnbConverter, sized to the screen. On
     * success it sets the cover and registers the file, deletes the source for types 17 and 18,
     * and waits for any open editor of the source to detach. Returns 0 on success, 105 or -1 on
     * failure.
     */
    private int convertSnbNative(String inputPath)
    {
        int result = -1;

        if (inputPath == null)
        {
            result = -1;
            Logger.d(this, "Convert fail. File name is null.");
        }
        else
        {
            FileExporter fileExporter = new FileExporter(this.context);

            if (this.copyFirst)
            {
                // With copyFirst set, the previous output is deleted before a unique path is
                // chosen, so the name can be reused.
                fileExporter.deleteExtensionFile(inputPath, this.outputDir, this.extension);
            }

            NoteHelper helper = NoteRegistry.getNote(inputPath);
            // If the source note is open in an editor, a finish broadcast asks that screen to
            // close. The wait loop further down relies on it detaching.
            if (helper != null && helper.isAttached())
            {
                Intent intent = new Intent("com.samsung.android.snote.control.ui.note.NoteActivity.finish");
                this.context.sendBroadcast(intent);
            }
            // The target path uses the "spd" extension from the field.
            this.newFileName = fileExporter.getUniquePath(inputPath, this.outputDir, this.extension);

            Point screenSize = CommonUtils.getScreenSize(this.context);
            // For a 1080x1920 screen the small split size is 1080 and the big one is 1920,
            // whatever the device orientation.
            int splitSmallSize = Math.min(screenSize.x, screenSize.y);
            int splitBigSize = Math.max(screenSize.x, screenSize.y);

            SnbConverter snbConverter = new SnbConverter();
            String noteFilePath = this.context.getFilesDir().getAbsolutePath();
            // Initialises the native SDK with the app files directory and the screen size.
            // getNoteDoc depends on this call running first.
            snbConverter.native_initSdk(noteFilePath, screenSize.x, screenSize.y, 10);

            // A null document means the native conversion failed, and nothing is registered.
            if (snbConverter.getNoteDoc(inputPath,
                    this.newFileName, noteFilePath,
                    this.openedDate, this.context,
                    splitSmallSize, splitBigSize) == null)
            {
                if (this.openedDate != null)
                {
                    result = 105;
                }
                else
                {
                    result = -1;
                }
            }
            else
            {
                // Registration happens only when the converter actually wrote a non-empty file.
                if (isNonEmptyFile(this.newFileName))
                {
                    finishConversion(this.copyFirst, this.newFileName, this.openedDate);
                    fileExporter.isSetupEnabled();
                    // The cover is taken from the thumbnail embedded in the source SNB, not from a
                    // rendered page.
                    ThumbDbManager.changeCoverToFile(
                        fileExporter.context,
                        this.newFileName,
                        ThumbnailUtil.extractThumbnailFromSnb(fileExporter.context, inputPath));

                    ContentValues values = new ContentValues();
                    values.put("CoverType", Integer.valueOf(1));

                    // Builds a selection of kind 3 for the new path, so the CoverType update only
                    // changes the row of this file.
                    String whereClause = NoteSqlBuilder.buildSimpleSelection(3, new String[]{this.newFileName});

                    DbManager.updateValue(this.context, values, whereClause);

                    // Types 17 and 18 remove the source SNB once the new file exists. They then
                    // rescan its parent directory, for example "/sdcard/Notes" for
                    // "/sdcard/Notes/a.snb".
                    if (this.convertType == 17 || this.convertType == 18)
                    {
                        File fileItem = new File(inputPath);
                        if (isNonEmptyFile(this.newFileName) && fileItem.exists())
                        {
                            // A failed delete is only logged, and the conversion still counts as a
                            // success.
                            if (!fileItem.delete())
                            {
                                Logger.d(this, "Convert fail. fileItem.delete failed.");
                            }
                            String inputParentDir = inputPath.substring(0, inputPath.lastIndexOf("/"));
                            MediaRefresher.refreshMedia(this.context, inputParentDir);
                        }
                    }

                    // Wait until the note is no longer attached.
                    if (helper != null)
                    {
                        // Polls every 100 ms until the editor detaches, so the listener only hears
                        // of success once the old note is closed. An interrupt is logged and the
                        // loop continues.
                        while (helper.isAttached())
                        {
                            try
                            {
                                Thread.sleep(100);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    result = 0;
                }
                else
                {
                    // The converter returned a document but no non-empty file exists, so the
                    // result stays -1.
                    Logger.d(this, "Convert fail. newFileName does not exist.");
                }
            }
        }

        return result;
    }

    /**
     * Renders each PDF page to a JPEG in the cache directory through the Pdf2Image native calls.
     * It builds a new note with one background-image page per JPEG, saves it to a unique path,
     * then creates cover images, database rows and scaled thumbnails. Returns 0 on success, -2
     * above 500 pages, -1 otherwise.
     */
    private int convertPdf(String inputPath)
    {
        int result = -1;

        // The note size becomes the render size, subject to the clamp below.
        Point noteRect = SpenHelper.getNoteRect(this.context, true);
        int width = noteRect.x;
        int height = noteRect.y;
        // Rendered page JPEGs go to the cache directory. This local shadows the output directory
        // field, which still holds the note's target directory.
        String outputDir = this.context.getCacheDir().getAbsolutePath();

        // The background thread gets a Looper if it lacks one. The branches below that end the
        // conversion quit it.
        if (Looper.myLooper() == null)
        {
            Looper.prepare();
        }

        if(inputPath == null)
        {
            result = -1;
            Logger.d(this, "Convert fail. File name is null.");
        }
        else
        {
            Pdf2Image objPdf2Image = new Pdf2Image();
            // A single-slot array holds the document handle returned by documentLoad.
            long[] documentHandle = new long[1];
            boolean success;

            System.out.println("initialise ...");
            // A negative return from any step in this chain counts as failure. After a successful
            // initialise, a failed load or a page count of zero or less also calls finalise.
            if(Pdf2Image.ThumbnailGenerator_initialise(1) < 0)
            {
                success = false;
            }
            else
            {
                System.out.println("documentLoad ...");
                if((documentHandle[0] = Pdf2Image.ThumbnailGenerator_documentLoad(inputPath, 0)) < 0)
                {
                    System.out.println("finalise ...");
                    Pdf2Image.ThumbnailGenerator_finalise();
                    success = false;
                }
                else
                {
                    objPdf2Image.mHandle = documentHandle[0];
                    System.out.println("get number of pages...");
                    objPdf2Image.mPages = Pdf2Image.ThumbnailGenerator_documentGetNumPages(objPdf2Image.mHandle);
                    if(objPdf2Image.mPages <= 0)
                    {
                        System.out.println("finalise ...");
                        Pdf2Image.ThumbnailGenerator_finalise();
                        success = false;
                    }
                    else
                    {
                        success = true;
                    }
                }
            }

            if(success == true)
            {
                // check that the number of pages is not higher than 500 pages
                int inputFileTotalPageCount;
                // A zero handle is treated as zero pages here and as a zero render count below.
                if(objPdf2Image.mHandle == 0)
                {
                    System.out.println("Invalid document Handle...");
                    inputFileTotalPageCount = 0;
                }
                else
                {
                    inputFileTotalPageCount = objPdf2Image.mPages;
                }

                // For example, a 501-page PDF closes the renderer, quits the Looper and returns -2
                // without rendering anything.
                if(inputFileTotalPageCount > 500)
                {
                    objPdf2Image.close();
                    Looper.myLooper().quit();
                    result = -2;
                }
                else
                {
                    long ret = 0;
                    if(objPdf2Image.mHandle == 0)
                    {
                        System.out.println("Invalid document Handle...");
                        ret = 0;
                    }
                    else
                    {
                        // Widths or heights outside 1..5000 become 5000. A width of 0 or 6000
                        // gives 5000, while 1440 is kept.
                        if(width > 5000 || width <= 0)
                        {
                            width = 5000;
                        }
                        if(height > 5000 || height <= 0)
                        {
                            height = 5000;
                        }
                        // The return value is the number of pages rendered into the cache
                        // directory. It later sizes the file list and the page loop.
                        ret = Pdf2Image.ThumbnailGenerator_documentGenerateThumbnails(
                                objPdf2Image.mHandle,
                                width,
                                height,
                                0,
                                2,
                                100,
                                0,
                                100000,
                                outputDir,
                                0, 0
                        );

                        // A non-positive render count is forced to -1, so the ret < 0 branch below
                        // reports the failed render.
                        if(ret <= 0)
                        {
                            ret = -1;
                        }
                    }

                    // The renderer is closed before the JPEG files are read.
                    objPdf2Image.close();

                    if(ret < 0)
                    {
                        result = -1;
                        Logger.d(this, "Convert fail. Import PDF Error - page:" + ret);
                        Looper.myLooper().quit();
                    }
                    else
                    {
                        // Names are zero-padded to four digits to match the rendered files. Page 7
                        // becomes "page-0007.jpg", page 42 "page-0042.jpg" and page 123
                        // "page-0123.jpg".
                        String[] thumbnailFileList = new String[(int) ret];
                        for(int i = 0; i < ret; i++)
                        {
                            if(i < 10)
                            {
                                thumbnailFileList[i] = outputDir + "/page-000" + i + ".jpg";
                            }
                            else if(i < 100)
                            {
                                thumbnailFileList[i] = outputDir + "/page-00" + i + ".jpg";
                            }
                            else if(i < 1000)
                            {
                                thumbnailFileList[i] = outputDir + "/page-0" + i + ".jpg";
                            }
                            else
                            {
                                thumbnailFileList[i] = outputDir + "/page-" + i + ".jpg";
                            }
                        }

                        // The first page decides the orientation of the blank note and of every
                        // thumbnail below.
                        Bitmap bm = BitmapFactory.decodeFile(thumbnailFileList[0]);
                        int cover_width = bm.getWidth();
                        int cover_height = bm.getHeight();

                        try
                        {
                            FileExporter fileExporter = new FileExporter(this.context);
                            if (this.copyFirst)
                            {
                                // With copyFirst set, the old output is deleted before the unique
                                // path is chosen, so its name can be reused.
                                fileExporter.deleteExtensionFile(inputPath, this.outputDir, this.extension);
                            }

                            // A first page wider than it is tall picks createBlankDoc(false). Any
                            // other shape picks true.
                            if (cover_width > cover_height)
                            {
                                this.noteDoc = SpenHelper.createBlankDoc(this.context, false);
                            }
                            else
                            {
                                this.noteDoc = SpenHelper.createBlankDoc(this.context, true);
                            }

                            this.newFileName = fileExporter.getUniquePath(inputPath, this.outputDir, this.extension);

                            for (int i = 0; i < ret; i++)
                            {
                                // Missing page files are skipped, so the note can have fewer pages
                                // than the render count.
                                if (thumbnailFileList[i] != null && new File(thumbnailFileList[i]).exists())
                                {
                                    // Each page shows the rendered JPEG as its background and is
                                    // tagged with the same template URI as the document.
                                    SpenPageDoc pageDoc = this.noteDoc.appendPage();
                                    pageDoc.setBackgroundImage(thumbnailFileList[i]);
                                    pageDoc.setBackgroundImageMode(2);
                                    pageDoc.setTemplateUri("PdfToSpdConvertFile");
                                }
                            }

                            // A note with no pages is not saved and the result is -1.
                            if (this.noteDoc.getPageCount() > 0)
                            {
                                this.noteDoc.setExtraDataInt(
                                        "NOTE_OPEN_STATE_CHECK_KEY",
                                        CommonUtils.defaultViewMode);
                                this.noteDoc.setTemplateUri("PdfToSpdConvertFile");
                                this.noteDoc.setAppName("Snote3G");

                                // A cover id of 4 uses the first PDF page as the cover, both
                                // before the save and as a masked PNG after it. Any other id takes
                                // the rotated stock cover after the save.
                                int newCoverId = NoteFileUtils.nextCoverId(this.context);
                                if (newCoverId == 4)
                                {
                                    try
                                    {
                                        // The first page is decoded again because the earlier
                                        // bitmap is replaced here and recycled in the finally
                                        // block.
                                        bm = BitmapFactory.decodeFile(thumbnailFileList[0]);
                                        if (bm != null)
                                        {
                                            ThumbDbManager.createCoverFile(this.context, noteDoc, this.newFileName, null, bm);
                                        }
                                    }
                                    catch (SpenUnsupportedTypeException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    finally
                                    {
                                        if (bm != null)
                                        {
                                            bm.recycle();
                                            bm = null;
                                        }
                                    }
                                }
                                this.noteDoc.setExtraDataString("NOTE_SAVE_TYPE", CommonUtils.getExtraKey(6));
                                // Saving must happen before the file check and the database
                                // inserts that read the saved file.
                                this.noteDoc.save(this.newFileName);
                                if (isNonEmptyFile(this.newFileName))
                                {
                                    result = 0;

                                    if(newCoverId != 4)
                                    {
                                        String coverTargetPath = this.newFileName;
                                        fileExporter.isSetupEnabled();
                                        fileExporter.loadCoverSettings();
                                        // Pick the next cover from the rotation kept in the preferences.
                                        int coverId = 10;
                                        if (fileExporter.enabled)
                                        {
                                            fileExporter.selectedCover = fileExporter.prefs.getInt("currentCoverIndex", 0);
                                            // The stored index wraps to 0 once it reaches
                                            // selectedNum or the length of coverIds. For example,
                                            // with 3 covers and a stored 3, coverIds[0] is used
                                            // and 1 is saved.
                                            if (fileExporter.selectedCover >= fileExporter.selectedNum || fileExporter.coverIds.length <= fileExporter.selectedCover)
                                            {
                                                fileExporter.selectedCover = 0;
                                            }
                                            // When rotation is disabled, coverId stays 10. The
                                            // post-increment moves the index on for the next
                                            // conversion.
                                            coverId = fileExporter.coverIds[fileExporter.selectedCover++];
                                        }
                                        // A negative id falls back to the first cover name instead
                                        // of indexing out of range.
                                        String coverName = fileExporter.context.getResources().getStringArray(R.array.cover_item_name)[coverId < 0 ? 0 : coverId];
                                        // The last argument is the cover id plus 10, for example
                                        // 20 for id 10.
                                        fileExporter.createCoverImage(fileExporter.context, coverTargetPath, null, coverId, coverName, coverId + 10);
                                        if (fileExporter.enabled)
                                        {
                                            SharedPreferences.Editor editor = fileExporter.prefs.edit();
                                            // commit writes the next index synchronously, so the
                                            // following conversion reads it.
                                            editor.putInt("currentCoverIndex", fileExporter.selectedCover);
                                            editor.commit();
                                            fileExporter.coverIds = null;
                                            fileExporter.prefs = null;
                                        }
                                    }
                                    // Save the changes to file database.
                                    if (this.copyFirst)
                                    {
                                        // With copyFirst set, the old row is removed before the
                                        // insert. A count other than 1 is only logged.
                                        if (FileDbOperation.removeFile(this.context, this.newFileName) != 1)
                                        {
                                            Logger.d(this, "Fail : convert setDb -> FileDbOperation.deleted");
                                        }
                                    }
                                    FileDbOperation.insertFile(this.context, null, this.newFileName, null);
                                    int numberOfPages = this.noteDoc.getPageCount();
                                    // Returns the thumbnail path. Its name without the extension
                                    // is the base for the cover and per-page thumbnail files
                                    // below.
                                    String strSPDThumbnail = ThumbDbManager.insertThumbnailDB(this.context, this.newFileName, numberOfPages);
                                    PageDbManager.insertPageNoteDoc(SNoteApp.getInstance(), this.newFileName, null, this.noteDoc);

                                    File fileItem = new File(ThumbDbManager.INTERNAL_THUMBNAIL_PATH);
                                    // The thumbnail directory is created if needed. A failure is
                                    // only logged.
                                    if (!fileItem.exists() && !fileItem.mkdirs())
                                    {
                                        Logger.error(this, "mkdir failed : " + fileItem.getAbsolutePath());
                                    }

                                    // Both scales come from the first page and fit its width or
                                    // height, depending on orientation, to 900 and 450 pixels.
                                    float scale900 = getScale900(this.noteDoc.getPage(0));
                                    float scale450 = getScale450(this.noteDoc.getPage(0));
                                    if (newCoverId == 4)
                                    {
                                        // A thumbnail "/t/n.png" gives "/t/n_cover.png" and
                                        // "/t/n_large_cover.png".
                                        String coverImagePathAsPng =
                                                strSPDThumbnail.substring(0, strSPDThumbnail.lastIndexOf(".")) + "_cover.png";
                                        String largeCoverImagePathAsPng =
                                                strSPDThumbnail.substring(0, strSPDThumbnail.lastIndexOf(".")) + "_large_cover.png";
                                        String coverImagePath = thumbnailFileList[0];
                                        File coverImageFile = new File(coverImagePath);
                                        File largeCoverImageFile = new File(largeCoverImagePathAsPng);
                                        File coverImageFileAsPng = new File(coverImagePathAsPng);
                                        // This runs before exportThumbnails, which deletes the
                                        // cached page JPEGs, including this first one.
                                        if (coverImageFile.exists())
                                        {
                                            Bitmap bmp = BitmapFactory.decodeFile(coverImagePath);
                                            int width_value = bmp.getWidth();
                                            int height_value = bmp.getHeight();

                                            // A 1440x2560 first page with a 1440-pixel-wide note
                                            // page gives a scale of 0.625 and a 900x1600 bitmap.
                                            int width_scaled = (int) (width_value * scale900);
                                            int height_scaled = (int) (height_value * scale900);

                                            Bitmap bmpScaled = Bitmap.createScaledBitmap(
                                                bmp,
                                                width_scaled,
                                                height_scaled,
                                                false);

                                            // Both overlay drawables are stretched to the scaled
                                            // page size so they line up pixel for pixel.
                                            Bitmap bmpMask = Bitmap.createScaledBitmap(
                                                BitmapFactory.decodeResource(this.context.getResources(), R.drawable.transparency_cover),
                                                width_scaled,
                                                height_scaled,
                                                false);

                                            Bitmap bmpMaskMask = Bitmap.createScaledBitmap(
                                                BitmapFactory.decodeResource(this.context.getResources(), R.drawable.transparency_cover_masking),
                                                width_scaled,
                                                height_scaled,
                                                false);

                                            Bitmap maskedBmp = Bitmap.createBitmap(
                                                bmpScaled.getWidth(),
                                                bmpScaled.getHeight(),
                                                Bitmap.Config.ARGB_8888);
                                            Canvas canvas = new Canvas(maskedBmp);
                                            canvas.setDensity(bmpScaled.getDensity());
                                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                            // With DST_IN, the page drawn first is kept only where
                                            // the masking bitmap has alpha. The cover overlay is
                                            // then drawn over it normally.
                                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                                            canvas.drawBitmap(bmpScaled, 0, 0, null);
                                            canvas.drawBitmap(bmpMaskMask, 0, 0, paint);
                                            paint.setXfermode(null);
                                            canvas.drawBitmap(bmpMask, 0, 0, null);

                                            // The small PNG is the masked page at the 450 scale,
                                            // for example 450x800 for the 1440x2560 page above.
                                            Bitmap transparencyPng = Bitmap.createScaledBitmap(
                                                maskedBmp,
                                                (int) (width_value * scale450),
                                                (int) (height_value * scale450),
                                                false);

                                            FileOutputStream Fout = null;
                                            FileOutputStream pngOut = null;
                                            try
                                            {
                                                // The full-size masked bitmap becomes the large
                                                // cover, and the 450-scale copy becomes the regular
                                                // cover.
                                                Fout = new FileOutputStream(largeCoverImageFile);
                                                if (Fout != null)
                                                {
                                                    maskedBmp.compress(CommonUtils.pngCompressFormat, 100, Fout);
                                                }
                                                pngOut = new FileOutputStream(coverImageFileAsPng);
                                                if (pngOut != null)
                                                {
                                                    transparencyPng.compress(CommonUtils.pngCompressFormat, 100, pngOut);
                                                }
                                            }
                                            catch (IOException e)
                                            {
                                                e.printStackTrace();
                                            }
                                            finally
                                            {
                                                if (Fout != null)
                                                {
                                                    try
                                                    {
                                                        Fout.close();
                                                    }
                                                    catch (IOException e)
                                                    {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (pngOut != null)
                                                {
                                                    try
                                                    {
                                                        pngOut.close();
                                                    }
                                                    catch (IOException e)
                                                    {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                // The working bitmaps are recycled even if writing
                                                // failed. The masked bitmap itself is not recycled
                                                // here.
                                                if (bmpScaled != null)
                                                {
                                                    bmpScaled.recycle();
                                                    bmpScaled = null;
                                                }
                                                if (bmpMask != null)
                                                {
                                                    bmpMask.recycle();
                                                    bmpMask = null;
                                                }
                                                if (bmpMaskMask != null)
                                                {
                                                    bmpMaskMask.recycle();
                                                    bmpMaskMask = null;
                                                }
                                                if (transparencyPng != null)
                                                {
                                                    transparencyPng.recycle();
                                                    transparencyPng = null;
                                                }
                                            }
                                        }
                                    }
                                    String thumbNailPathWithoutExtArray = strSPDThumbnail.substring(0, strSPDThumbnail.lastIndexOf("."));
                                    // Thumbnails come last because compressThumbnail deletes each
                                    // cached page JPEG after scaling it.
                                    exportThumbnails(thumbnailFileList, thumbNailPathWithoutExtArray + "_thumbnail", numberOfPages, cover_height, cover_width);
                                }
                                else
                                {
                                    result = -1;
                                }
                            }
                            else
                            {
                                result = -1;
                            }
                        }
                        catch (IOException e)
                        {
                            // An IOException keeps whatever result had been set, and the document
                            // is still closed.
                            Logger.d(this, "Convert fail. Pdf to Spd error : Exception");
                            e.printStackTrace();
                        }
                        finally
                        {
                            // The note document is closed on every exit from the try block,
                            // including exceptions.
                            closeDoc(this.noteDoc);
                        }
                        Looper.myLooper().quit();
                    }
                }
            }
            else
            {
                // The initialise, load or page-count step failed.
                Logger.d(this, "Convert fail. Import PDF Error - PDF file can't be opned.");
                Looper.myLooper().quit();
                result = -1;
            }
        }

        return result;
    }

    /**
     * Closes the note through SpenHelper. The null check covers failures that happened before a
     * document was created.
     */
    private static void closeDoc(SpenNoteDoc spenNoteDoc)
    {
        if (spenNoteDoc != null)
        {
            SpenHelper.closeDoc(spenNoteDoc);
        }
    }

    /**
     * Success checks throughout the class treat a zero-byte file like a missing one.
     */
    private static boolean isNonEmptyFile(String path)
    {
        boolean result = false;
        File fileItem = new File(path);
        if(fileItem.exists() && fileItem.length() > 0)
        {
            result = true;
        }
        return result;
    }

    /**
     * Registers the new file. With copyFirst set, the old row is removed first. Types 17 and 18
     * insert the file with openedDate and add tags, while other types use insertIfAbsent so an
     * existing row is not duplicated. Callers pass the newFileName field, so the parameter and
     * field name the same path.
     */
    private void finishConversion(boolean copyFirst, String newFileName, String openedDate)
    {
        if (copyFirst)
        {
            if (FileDbOperation.removeFile(this.context, newFileName) != 1)
            {
                Logger.d(this, "Fail : convert setDb -> FileDbOperation.deleted");
            }
        }

        if (this.convertType == 17 || this.convertType == 18)
        {
            FileDbOperation.insertFile(this.context, null, this.newFileName, openedDate);
            TagDbManager.insertTagNote(this.context, this.newFileName, openedDate);
        }
        else
        {
            FileDbOperation.insertIfAbsent(this.context, newFileName, null);
        }
    }

    /**
     * Scales the first pageCount rendered pages into files named outputPath + index + image
     * extension, for example ".../n_thumbnail0" plus the extension. Every page uses one
     * orientation, portrait when the first page is taller than it is wide.
     */
    private void exportThumbnails(String[] thumbList, String outputPath, int pageCount, int height, int width)
    {

        String extension = CommonUtils.getImageExtension();
        if (height > width)
        {
            for (int index = 0; index < pageCount; ++index)
            {
                compressThumbnail(thumbList[index], outputPath + index + extension, 1);
            }
        }
        else
        {
            for (int index = 0; index < pageCount; ++index)
            {
                compressThumbnail(thumbList[index], outputPath + index + extension, 2);
            }
        }

    }

    /**
     * Scales one page JPEG to a fixed 450x800 (orientation 1) or 800x450 frame, ignoring its
     * aspect ratio, and writes it at quality 100. Missing source files are skipped.
     */
    private void compressThumbnail(String from, String to, int orientation)
    {

        File origin = new File(from);
        File dest = new File(to);
        if (origin.exists())
        {
            int width_orig = 0;
            int height_orig = 0;

            Bitmap bmp = null;

            if (orientation == 1)
            {
                width_orig = 450;
                height_orig = 800;
                bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(from), width_orig, height_orig, false);
            }
            else
            {
                width_orig = 800;
                height_orig = 450;
                bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(from), width_orig, height_orig, false);
            }

            FileOutputStream fOut = null;
            try
            {
                fOut = new FileOutputStream(dest);
                bmp.compress(CommonUtils.jpegCompressFormat, 100, fOut);

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (fOut != null)
                {
                    try
                    {
                        fOut.close();

                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                // The cached source JPEG is deleted even when writing the thumbnail failed.
                origin.delete();
                if (bmp != null)
                {
                    bmp.recycle();
                    bmp = null;
                }
            }
        }
    }

    /**
     * Returns the factor that fits the page width, or the height when the orientation is not 0, to
     * 450 pixels. A 1440-wide page gives 0.3125. Any Throwable yields 0.
     */
    private static float getScale450(SpenPageDoc page)
    {
        float scale = 0.0f;
        try
        {
            int originalWidth = page.getWidth();
            int originalHeight = page.getHeight();

            if (page.getOrientation() == 0)
            {
                scale = 450.0f / (float) originalWidth;
            }
            else
            {
                scale = 450.0f / (float) originalHeight;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return scale;
    }

    /**
     * Same as getScale450 but for 900 pixels, so it always returns twice that value. A 1440-wide
     * page gives 0.625, and an error yields 0.
     */
    private static float getScale900(SpenPageDoc page)
    {
        float scale = 0.0f;
        try
        {
            int originalWidth = page.getWidth();
            int originalHeight = page.getHeight();

            if (page.getOrientation() == 0)
            {
                scale = 900.0f / (float) originalWidth;
            }
            else
            {
                scale = 900.0f / (float) originalHeight;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return scale;
    }

    /**
     * Recycles a bitmap that may be null. It does not clear the caller's reference.
     */
    private static void recycleBitmap(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            bitmap.recycle();
        }
    }
}
