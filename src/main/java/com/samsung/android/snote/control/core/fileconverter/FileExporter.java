/*
 * Groups file helpers used by the exporters. It copies a note or an attachment into an output
 * folder under a name that does not clash with an existing file, and it checks for or deletes
 * sibling files that differ only by extension. It also creates output folders, shows a toast for
 * an export result code and writes a bundled cover image into a note. There are two naming
 * schemes: uniqueFilePath appends "(n)" and uniqueUnderscorePath appends "_n". Call isSetupEnabled
 * before loadCoverSettings, because it loads prefs and sets the enabled flag that
 * loadCoverSettings checks.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class FileExporter
{
    /**
     * Filled by loadCoverSettings from the keys isCover0 through isCover(selectedNum-1), and null
     * until then.
     */
    int[] coverIds;
    /**
     * Set by isSetupEnabled. loadCoverSettings reads it only while enabled is true, and that also
     * means prefs has been set.
     */
    SharedPreferences prefs;
    public Context context;
    boolean enabled;
    int selectedCover;
    int selectedNum;

    public FileExporter(Context context)
    {
        this.context = null;
        this.prefs = null;
        this.coverIds = null;
        this.selectedNum = 0;
        this.selectedCover = 0;
        this.enabled = false;
        this.context = context;
    }

    /**
     * Copies sourcePath into outPutPath + fileName, using the "(n)" scheme to avoid clashes. The
     * extension is always the last three characters of sourcePath. outPutPath is joined by plain
     * concatenation, so it needs a trailing separator. The computed target path is returned even
     * when sourcePath does not exist and nothing is written.
     */
    String copyFileTo(String sourcePath, String fileName, String outPutPath)
    {
        int length = sourcePath.length();
        // Example: with sourcePath "/x/memo.spd" the extension is "spd", so the target is
        // outPutPath + fileName + ".spd", or "(1)", "(2)" and so on when that name is taken.
        String filePath = uniqueFilePath(outPutPath + fileName, sourcePath.substring(length - 3, length));
        File sourceFile = new File(sourcePath);
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        byte[] buffer = new byte[1024];
        // On a copy failure the partial target is deleted and null is returned.
        if ((sourceFile != null) && (sourceFile.exists()))
            try
            {
                inputStream = new FileInputStream(sourceFile);
                outputStream = new FileOutputStream(filePath);
                while (true)
                {
                    // Reads in 1024-byte chunks until read returns -1 at end of stream.
                    int nRead = inputStream.read(buffer, 0, buffer.length);
                    if (nRead == -1)
                        break;
                    outputStream.write(buffer, 0, nRead);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                new File(filePath).delete();
                return null;
            }
            finally
            {
                // Each stream is closed in its own try, so a failure closing the input still lets
                // the output close.
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null)
                {
                    try
                    {
                        outputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        return filePath;
    }

    /**
     * Tries path.ext, then path(1).ext, path(2).ext and so on, and returns the absolute form of
     * the first path that does not exist. Example: if memo.jpg and memo(1).jpg exist, the result
     * is memo(2).jpg.
     */
    public static String uniqueFilePath(String path, String ext)
    {
        int i = 0;
        File f = new File(path + "." + ext);
        while (true)
        {
            if (!f.exists())
                break;
            i++;
            f = new File(path + "(" + i + ")." + ext);
        }

        return f.getAbsolutePath();
    }

    /**
     * Copies a file attached to a note into outputDir as name plus the file's own extension, made
     * unique as uniqueUnderscorePath does. Returns the new path, or null when the copy fails.
     */
    public final String exportAttachment(String attachedFile, String name, String outputDir)
    {
        // The extension is whatever follows the last dot of the attachment's file name, so
        // "a.tar.gz" gives "gz". A name without a dot gives an empty extension, and the output
        // name then ends in a bare dot.
        String fileName = new File(attachedFile).getName();
        int index = fileName.lastIndexOf(".");
        String ext = index == -1 ? "" : fileName.substring(index + 1);
        String outputPath = uniqueUnderscorePath(new File(outputDir, name).getAbsolutePath(), ext);
        InputStream is = null;
        FileOutputStream fos = null;
        try
        {
            is = new FileInputStream(attachedFile);
            fos = new FileOutputStream(outputPath);
            // Copies in 8192-byte chunks and stops when read returns -1 at end of stream.
            byte[] buf = new byte[8192];
            int length;
            while ((length = is.read(buf)) > 0)
                fos.write(buf, 0, length);
            return outputPath;
        }
        catch (IOException e)
        {
            // The partly written output is deleted, so no truncated copy is left behind.
            Logger.d("FileExporter", "exportAttachment failed : " + e.getMessage());
            new File(outputPath).delete();
            return null;
        }
        finally
        {
            // The input stream is closed here; releaseResources below then closes the output
            // stream.
            try
            {
                if (is != null)
                    is.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            releaseResources(null, null, is, fos);
        }
    }

    /**
     * Same search as uniqueFilePath but with an underscore suffix: path.ext, then path_1.ext,
     * path_2.ext and so on. Example: when report.pdf exists, report_1.pdf is returned if it is
     * free.
     */
    public static String uniqueUnderscorePath(String path, String ext)
    {
        int i = 0;
        File f = new File(path + "." + ext);
        while (true)
        {
            if (!f.exists())
                break;
            i++;
            f = new File(path + "_" + i + "." + ext);
        }

        return f.getAbsolutePath();
    }

    /**
     * Drops the last extension from filePath's file name and finds a free path in fileDir for that
     * base name with ext, using the underscore scheme. fileDir is concatenated directly and so
     * needs a trailing separator. The name must contain a dot, because otherwise substring(0, -1)
     * throws.
     */
    public final String getUniquePath(String filePath, String fileDir, String ext)
    {
        File file = new File(filePath);
        int index = file.getName().lastIndexOf(".");
        String fileName = file.getName().substring(0, index);
        return uniqueUnderscorePath(fileDir + fileName, ext);
    }

    /**
     * Rebuilds fileDir + base name + "." + ext and compares it with filePath as an exact string.
     * Example: filePath "/d/memo.spd", fileDir "/d/" and ext "pdf" rebuild "/d/memo.pdf", which
     * differs, so the result is true.
     */
    public static boolean isRenamed(String filePath, String fileDir, String ext)
    {
        File file = new File(filePath);
        int index = file.getName().lastIndexOf(".");
        String originPath = fileDir + file.getName().substring(0, index) + "." + ext;
        return !originPath.equals(filePath);
    }

    /**
     * Deletes the file in fileDir that has filePath's base name with extension ext, when it
     * exists. A failed delete is only logged.
     */
    public final void deleteExtensionFile(String filePath, String fileDir, String ext)
    {
        File file = new File(filePath);
        int index = file.getName().lastIndexOf(".");
        String originPath = fileDir + file.getName().substring(0, index) + "." + ext;
        File f = new File(originPath);
        if (f.exists())
            if (!f.delete())
                Logger.d(this, "Fail : delete file in deleteExtensionFile");
    }

    /**
     * The parameter order differs from isRenamed: fileDir comes first here. Checks whether fileDir
     * + base name + "." + ext exists.
     */
    public static boolean existsWithExtension(String fileDir, String filePath, String ext)
    {
        File file = new File(filePath);
        int index = file.getName().lastIndexOf(".");
        String fileName = file.getName().substring(0, index);
        String originPath = fileDir + fileName + "." + ext;
        File f = new File(originPath);
        return f.exists();
    }

    /**
     * Returns true when outputPath already exists, even as a plain file, or when mkdirs creates
     * it. It returns false only when creation fails.
     */
    public final boolean createDirectories(String outputPath)
    {
        File f = new File(outputPath);
        if (!f.exists())
            if (!f.mkdirs())
                Logger.d(this, "Could not create directories! : " + outputPath);
            else
                return true;
        else
            return true;
        return false;
    }

    /**
     * Loads the setupWizard preferences into prefs and caches isEnabled in enabled;
     * loadCoverSettings relies on both.
     */
    public final boolean isSetupEnabled()
    {
        this.prefs = this.context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
        this.enabled = this.prefs.getBoolean("isEnabled", false);
        return this.enabled;
    }

    /**
     * When enabled is true, rebuilds coverIds with isSelNum entries; otherwise the earlier values
     * are left as they were. Example: isSelNum 2 reads isCover0 and isCover1.
     */
    final void loadCoverSettings()
    {
        if (this.enabled)
        {
            this.selectedNum = this.prefs.getInt("isSelNum", 0);
            this.coverIds = new int[this.selectedNum];
            for (int i = 0; i < this.selectedNum; i++)
                this.coverIds[i] = this.prefs.getInt("isCover" + i, 0);
        }
    }

    /**
     * Maps a result code to a short toast. Code 0 gives a one-file or n-files message naming the
     * export location of the first path. Code 1 means cancelled, 106 no page, 110 already in use,
     * and any other code failed. Code 0 with a null or empty list shows nothing.
     */
    public final void showExportResult(int result, ArrayList<String> exportedPathList)
    {
        if (this.context == null)
            return;
        String msg = null;
        int exportedFiles = 0;
        if (exportedPathList != null)
            exportedFiles = exportedPathList.size();
        switch (result)
        {
        case 0:
            if (exportedFiles > 0)
            {
                if (exportedFiles == 1)
                {
                    msg = String.format(this.context.getResources().getString(R.string.string_1_file_exported_to_ps), new Object[] { CommonUtils.getExportPath(exportedPathList.get(0)) });
                    break;
                }
                msg = String.format(this.context.getResources().getString(R.string.string_p1sd_files_exported_to_p2ss), new Object[] { Integer.valueOf(exportedFiles), CommonUtils.getExportPath(exportedPathList.get(0)) });
            }
            break;
        case 1:
            msg = this.context.getResources().getString(R.string.string_cancelled);
            break;
        case 106:
            msg = this.context.getResources().getString(R.string.string_no_page);
            break;
        case 110:
            msg = this.context.getResources().getString(R.string.string_already_in_use);
            break;
        default:
            msg = this.context.getResources().getString(R.string.string_failed);
        }
        if (msg != null)
            Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes a bundled cover bitmap to a temporary file under SnoteData on external storage, sets
     * it as the note's cover through SpenNoteFile, and then deletes the file. The cover_item_image
     * entry is index 0 for type 4 and pageIndex + 1 otherwise; for example, type 1 with pageIndex
     * 2 picks entry 3. The file name is type + "_" + pdfPath.
     */
    final void createCoverImage(Context context, String notePath, String password, int pageIndex, String pdfPath, int type)
    {
        int coverIndex = 0;
        if (type != 4)
            coverIndex = pageIndex + 1;
        TypedArray styles = null;
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        try
        {
            styles = context.getResources().obtainTypedArray(R.array.cover_item_image);
            String coverPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SnoteData/" + type + "_" + pdfPath;
            // getResourceId falls back to 0 when the array has no resource at that index.
            bitmap = BitmapFactory.decodeResource(context.getResources(), styles.getResourceId(coverIndex, 0));
            File f = new File(coverPath);
            if (!f.exists() && !f.createNewFile())
                Logger.d("Log", "file exists");
            fos = new FileOutputStream(f);
            bitmap.compress(CommonUtils.pngCompressFormat, 100, fos);
            // The stream is closed before the cover is set, so the file is fully written when it
            // is read. The second close in releaseResources has no effect on a closed
            // FileOutputStream.
            fos.close();
            try
            {
                // An unsupported note type is only printed, and the temporary file is still
                // deleted afterwards.
                SpenNoteFile.setCoverImage(context, notePath, password, coverPath);
            }
            catch (SpenUnsupportedTypeException e)
            {
                e.printStackTrace();
            }
            // The temporary cover image is removed once it has been set on the note
            if (f.exists() && !f.delete())
            {
                RuntimeException exception = new RuntimeException("failed to delete");
                exception.printStackTrace();
            }
        }
        catch (IOException ie)
        {
            ie.printStackTrace();
        }
        finally
        {
            releaseResources(styles, bitmap, null, fos);
        }
    }

    /**
     * Recycles the TypedArray, recycles the Bitmap unless it is already recycled, and closes the
     * output stream, each only when non-null. Close errors are only printed.
     */
    private static void releaseResources(TypedArray styles, Bitmap bitmap, InputStream is, FileOutputStream fos)
    {
        if (styles != null)
            styles.recycle();
        if ((bitmap != null) && (!bitmap.isRecycled()))
            bitmap.recycle();
        if (fos != null)
            try
            {
                fos.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
    }
}
