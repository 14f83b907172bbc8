/*
 * Packs a file or directory tree into an archive whose name must end in spd, and extracts archives
 * into a target directory while returning the paths it produced. zip validates its arguments,
 * opens a chain of output streams and hands the source to zipEntry. zipEntry walks directories
 * recursively and writes one entry per regular file. unzip reads entries in order, checks that
 * each stays inside the target directory, creates folders, and lets unzipEntry copy the bytes of
 * the current entry.
 */
package com.samsung.android.snote.model.provider.utils;

import com.samsung.android.snote.control.core.common.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils{
    /**
     * With DEFLATED at level 0, entries are stored in deflate format without compression, trading
     * archive size for speed.
     */
    private static final int COMPRESSION_LEVEL = 0; // 0 - 9
    private static final int BUFFER_SIZE = 1024 * 10;
    private static final String TAG = "SNote ZipUtils";

    // sourcePath file(s) --> zip --> output
    public static void zip(String sourcePath, String output)
            throws Exception {
        File sourceFile = new File(sourcePath);
    
        if (!sourceFile.isFile() && !sourceFile.isDirectory()) {
            throw new Exception("File not Found : " + sourceFile.getPath());
        }
    
        int len = output.length();
        // The suffix check is case-insensitive, so "note.SPD" passes; an output shorter than three
        // characters makes substring throw.
        if (!output.substring(len - 3, len).equalsIgnoreCase("spd")) {
            throw new Exception("Invalid file name " + output);
        }
    
        FileOutputStream fos      = null;
        BufferedOutputStream bos  = null;
        ZipOutputStream zos       = null;
    
        File outfile = new File(output);
        File pathFolder=outfile.getParentFile();
        if (pathFolder != null) {
            if (!pathFolder.exists()) {
                // The mkdirs result is not checked; if it fails, the FileOutputStream below throws
                // instead.
                pathFolder.mkdirs();// FileOutputStream can't create the folder on demand.
            }
        }

        try {
            fos = new FileOutputStream(outfile);
            bos = new BufferedOutputStream(fos);
            zos = new ZipOutputStream(bos);
            zos.setMethod(ZipOutputStream.DEFLATED);
            zos.setLevel(COMPRESSION_LEVEL);
            
            Log.d(TAG, "zip.sourceFile: " + sourceFile + ", sourcePath : " + sourcePath);

            zipEntry(sourceFile, sourcePath, zos);

            // finish writes the central directory; the finally block then closes the stream chain
            // even when zipping fails partway.
            zos.finish();
        }
        finally {
            if (zos != null) {
                zos.close();
            }

            if (bos != null) {
                bos.close();
            }

            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * Zip file
     *
     * @param sourceFile  - zipping target file
     * @param sourcePath  - root path the entry names are made relative to
     *
     */
    private static void zipEntry(File sourceFile, String sourcePath,
            ZipOutputStream zos) throws Exception {
        if (sourceFile.isDirectory()) {
            File[] fileArray = sourceFile.listFiles();

            // Directories add no entries of their own, so empty folders are left out of the
            // archive.
            if (fileArray != null) {
                for (int i = 0; i < fileArray.length; i++) {
                    Log.d(TAG, "zip.fileArray[" + i + "]: " + fileArray[i]);
                    zipEntry(fileArray[i], sourcePath, zos);
                }
            }
        } else { // in case of file
            BufferedInputStream bis = null;

            try {
                String sFilePath = sourceFile.getPath();

                // '+1' skips the '/' after sourcePath
                String zipEntryName = sFilePath.length() > sourcePath.length()
                        ? sFilePath.substring(sourcePath.length() + 1, sFilePath.length())
                        : sourceFile.getName();
                Log.d(TAG, "zipEntry , zipEntryName : " + zipEntryName);

                bis = new BufferedInputStream(new FileInputStream(sourceFile));
                ZipEntry zentry = new ZipEntry(zipEntryName);
                zentry.setTime(sourceFile.lastModified());
                zos.putNextEntry(zentry);

                byte[] buffer = new byte[BUFFER_SIZE];
                int cnt = 0;
                while ((cnt = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                    zos.write(buffer, 0, cnt);
                }

                zos.closeEntry();
            }
            finally {
                if (bis != null) {
                    bis.close();
                }
            }
        }
    }

    /**
     * Unzip target zip file to desired location
     *
     * @param zipFile           - zip file
     * @param targetDir         - target directory.
     *                            If there is no such a directory, the function will make one.
     * @param lowerCaseFileName - if it is true, the file name contain upper case will be instead in lower case
     * @return file list                    
     */
    public static ArrayList<String> unzip(File zipFile, File targetDir, boolean lowerCaseFileName)
        throws Exception {
        FileInputStream zipFileIn   = null;
        ZipInputStream zipIn        = null;

        ArrayList<String> detailFiles = new ArrayList<String>();
        try {
            zipFileIn   = new FileInputStream(zipFile);
            zipIn       = new ZipInputStream(zipFileIn);

            ZipEntry zentry = null;
            while ((zentry = zipIn.getNextEntry()) != null) {
                
                String fileName = zentry.getName();
                if (lowerCaseFileName) {
                    // Lowercasing happens before the path check and before the name is recorded,
                    // so the returned list holds the lowercased paths.
                    fileName = fileName.toLowerCase(Locale.US);
                }
                
                File unzipFile = new File(targetDir, fileName);
                // Reject entries that would be written outside the target directory
                if (!unzipFile.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
                    throw new Exception("Invalid zip entry : " + fileName);
                }
                // Directory entries are listed too, each as an absolute path in archive order.
                detailFiles.add(unzipFile.getAbsolutePath());
                
                // if detailFile is a directory, there is no need to unzip
                if (zentry.isDirectory()) {
                    // If detailFile isn't existing, we should create a detailFile.
                    unzipFile.getAbsoluteFile().mkdirs();
                }
                else {
                    File pathFolder=unzipFile.getParentFile();
                    if (pathFolder != null) {
                        pathFolder.mkdirs();
                    }
                    unzipEntry(zipIn, unzipFile);
                }
            }
        }
        catch (Exception e) {
            Log.d(TAG, "Exception : " + e);
            // Any failure, including one after earlier entries were written, discards the list;
            // files already extracted stay on disk.
            detailFiles = null;
        }
        finally {
            if (zipIn != null) {
                zipIn.close();
            }

            if (zipFileIn != null) {
                zipFileIn.close();
            }
        }
        return detailFiles;
    }

    /**
     * Copies only the current entry: ZipInputStream.read returns -1 at the end of that entry,
     * which leaves the stream ready for the next getNextEntry. Write errors, and a failure to
     * open the file, are logged and rethrown, so unzip stops and returns null.
     */
    static File unzipEntry(ZipInputStream zis, File targetFile) throws Exception {
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(targetFile);
            int len = 0;

            byte[] buffer = new byte[BUFFER_SIZE];
            while ((len = zis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        }
        catch (Exception e) {
            Log.d(TAG, "UNZIP_ENTRY_EXCEPTION : " + e.toString());
            throw e;
        }
        finally {
            if (fos != null) {
                fos.close();
            }
        }

        return targetFile;
    }
}
