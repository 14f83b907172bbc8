/*
 * Extracts the first-page thumbnail JPEG from an .snb note archive into a private "snb_thumbnails"
 * cache folder and maps between note paths and their cached thumbnail paths. contentsDataUnZip
 * uses getSnbThumbnailName to pick the target file and makeDirectory to create its folders.
 * getSnbRealFilePath reverses getSnbThumbnailName, so a thumbnail path alone can lead back to its
 * note. deleteAllSnbThumbnail empties the same folder that both path helpers point into.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;

import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SnbUnzip
{
	private final static String DIR_SEPERATE = "ZooP";
	private final static String SNB_DIR_NAME = "snb_thumbnails";

    /**
     * Scans the archive entries in order and copies only the entry named
     * "snote/media/snb_thumbnailimage_001.jpg". Returns the thumbnail path once that entry is
     * found, or null if the archive lacks it. I/O errors are printed; a read or write error
     * during the copy removes the partly written file and returns null.
     */
    public static String contentsDataUnZip(Context context, String filePath) {
       String thumbnail_dir = null;

    	File zipFile = new File(filePath);
		FileInputStream fis = null;
		ZipInputStream zis = null;
		FileOutputStream fos = null;
		try
		{
			fis = new FileInputStream(zipFile);
			zis = new ZipInputStream(fis);

			ZipEntry zipentry;
			// read entry from zip file
			while( (zipentry = zis.getNextEntry() ) != null )
			{
                if (zipentry.getName().equals("snote/media/snb_thumbnailimage_001.jpg")) {
                    thumbnail_dir = getSnbThumbnailName(filePath);
                    File target = new File(thumbnail_dir);
                    String destDir = target.getParent();
                    makeDirectory(destDir);

                    fos = new FileOutputStream(target);

                    // read thumbnail stream from ZIP file and save it to file stream.
                    byte[] buffer = new byte[1024];
                    int len;
                    // ZipInputStream.read returns -1 at the end of the current entry, so this
                    // copies just the thumbnail and not the rest of the archive.
                    while((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }

                    // Once the thumbnail is written nothing else in the archive is needed.
                    break;
                }
            }
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			if (thumbnail_dir != null)
			{
				new File(thumbnail_dir).delete();
				thumbnail_dir = null;
			}
		}
		finally
		{
			if (zis != null)
			{
				try
				{
					zis.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (fos != null)
			{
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

        return thumbnail_dir;
    }

    /**
     * Strips the root prefix, turns every "/" into "ZooP" and every ".snb" into ".jpg", flattening
     * the note path into one file name. For example, root + "/a/b.snb" becomes "aZooPb.jpg" inside
     * the snb_thumbnails folder.
     */
    public static String getSnbThumbnailName(String filePath) {
        String trimmedFilePath = filePath.replace(Common.PATH_FULL_ROOT_NAME + "/", "");
        trimmedFilePath = trimmedFilePath.replace("/", DIR_SEPERATE);
        trimmedFilePath = trimmedFilePath.replace(".snb", ".jpg");

        return SNote.getInstance().getFilesDir().getParent() + File.separator + SNB_DIR_NAME + File.separator + trimmedFilePath;
    }

    /**
     * Undoes getSnbThumbnailName: "aZooPb.jpg" gives back root + "/a/b.snb". The round trip holds
     * only while the note path itself contains no "ZooP" or ".jpg" text, since every occurrence is
     * replaced.
     */
    public static String getSnbRealFilePath(String snbThumbnailPath) {
        String realFilePath = Common.PATH_FULL_ROOT_NAME + "/" + snbThumbnailPath.replace(SNote.getInstance().getFilesDir().getParent() + File.separator + SNB_DIR_NAME + File.separator, "");
        realFilePath = realFilePath.replace(DIR_SEPERATE, "/");
        realFilePath = realFilePath.replace(".jpg", ".snb");

        return realFilePath;
    }

    /**
     * Returns true only when this call created destDir itself. It returns false when the folder
     * already existed or mkdir failed.
     */
    private static boolean makeDirectory(String destDir)
	{
		// 생성할 디렉토리 경로
		File dir = new File(destDir);

		// 이미 존재하면 생성 안함.
		if (dir.exists())
		{
			return false;
		}

		// 디렉토리 모두 생성
		if( dir.getParentFile() != null )
		{
			if( dir.getParentFile().exists() == false )
			{
				// Creates missing ancestors first, one level per call, because mkdir makes only
				// the last level.
				makeDirectory(dir.getParent());
			}
		}

		// 1depth 디렉토리 생성
		if( dir.mkdir() == true )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

    public static void deleteAllSnbThumbnail() {

        com.samsung.android.snote.control.core.common.Log.d("SnbUnzip", "start deleteUnUsedThumbnail");

        String strFolderPath = SNote.getInstance().getFilesDir().getParent() + File.separator + SNB_DIR_NAME;

        File thumbnailFolder = new File(strFolderPath);

        // Only plain files are removed; subfolders are kept. listFiles returns null if the folder
        // is missing.
        File[] children = thumbnailFolder.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.isFile();
            }
        });

        if ((children == null) || (children.length == 0)) {
            // there is no file.
        } else {
            for (File thumbnailPath : children) {
                if (thumbnailPath.delete()) {
                    com.samsung.android.snote.control.core.common.Log.d("SnbUnzip", "Delete file : " + thumbnailPath.getAbsolutePath());
                } else {
                    com.samsung.android.snote.control.core.common.Log.d("SnbUnzip", "Fail to delete file : " + thumbnailPath.getAbsolutePath());
                }
            }
        }

        com.samsung.android.snote.control.core.common.Log.d("SnbUnzip", "end deleteUnUsedThumbnail");
    }


    public enum FileOperationMode
    {
        COPY,
        MOVE,
        RENAME,
        DELETE
    }
}
