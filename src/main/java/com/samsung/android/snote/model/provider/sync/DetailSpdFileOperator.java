/*
 * Keeps a per-file directory under the app's files directory in step with one packed file and with
 * rows of the FilesDetail table. zipOperation packs the directory into the file, appends an end
 * tag, lists the files, rewrites their rows with checksums and then removes the temporary
 * directory. unzipOperation unpacks the file into that directory and either inserts rows or
 * reconciles existing rows by path and checksum. Every step reads instance fields that the public
 * entry points set first (key, paths, extract directory, file list), so calls on the single shared
 * instance must not interleave.
 */
package com.samsung.android.snote.model.provider.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.model.provider.utils.FileTool;
import com.samsung.android.snote.model.provider.utils.Util;
import com.samsung.android.snote.model.provider.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class DetailSpdFileOperator
{
    public static final String TAG = "DetailSpdFileOperator";
    /**
     * Created lazily by getInstance with no synchronization; all callers share its fields.
     */
    private static DetailSpdFileOperator mInstance = null;

    /**
     * STATUS_SUCCESS is 1 and errors count down from -1, so STATUS_NOT_SPD is -2,
     * ERR_PATH_HAS_NOT_ROOT -3, ERR_PATH_NOT_SPD -4 and ERR_DATABASE_INSERT -5.
     */
    public static final int STATUS_SUCCESS = 1;
    private static int ERR_UNKNOWN = -1;
    public static final int STATUS_NOT_SPD = ERR_UNKNOWN - 1;
    private static int ERR_PATH_HAS_NOT_ROOT = ERR_UNKNOWN - 2;
    private static int ERR_PATH_NOT_SPD = ERR_UNKNOWN - 3;
    private static int ERR_DATABASE_INSERT = ERR_UNKNOWN - 4;

    /**
     * Absolute paths of the files found in the extract directory; while it is null the table
     * methods write nothing.
     */
    public ArrayList<String> filePaths 	= null;
    /**
     * Value written to and matched against the spd_id column.
     */
    public int spdId 					= 0;

    public String spdSourcePath 		        = null;
    /**
     * Packed file that is actually read, written and appended to; it falls back to
     * spdSourcePath when a caller passes null.
     */
    public String spdFilePath 			= null;

    public String extractDirPath 			= null;

    private static final String SNOTE_ROOT_PATH = "/SnoteData/";

    public static DetailSpdFileOperator getInstance () {
        if (mInstance == null) {
            mInstance = new DetailSpdFileOperator();
        }
        return mInstance;
    }

    /**
     * Takes the text between the first "/SnoteData/" and the last dot and appends it to
     * filesDir/sCloudSync/; for example /sdcard/SnoteData/work/a.spd gives
     * <filesDir>/sCloudSync/work/a. On every early return extractDirPath keeps the value from the
     * previous call.
     */
    public int setExtractDirPath (Context ctx) {
        String spdFileName = null;
        Log.d(TAG, "setExtractDirPath spdSourcePath= " + spdSourcePath);
        if (spdSourcePath == null  ||  spdSourcePath.endsWith(".spd") == false) {
            Log.d(TAG, "setExtractDirPath spdSourcePath is null or not spd file!!!");
            return STATUS_NOT_SPD;
        } else {
            if (spdSourcePath.indexOf(SNOTE_ROOT_PATH) == -1) {
                Log.d(TAG, "setExtractDirPath spdSourcePath has not SnoteRootPath!!!");
                return ERR_PATH_HAS_NOT_ROOT;
            }

            int fileStart = spdSourcePath.indexOf(SNOTE_ROOT_PATH) + SNOTE_ROOT_PATH.length();
            int end = spdSourcePath.lastIndexOf(".");
            if (end == -1) {
                Log.d(TAG, "setExtractDirPath spdSourcePath is not spd file!!!");
                return ERR_PATH_NOT_SPD;
            } else {
            	try {
            		spdFileName = spdSourcePath.substring(fileStart, end);
	            } catch (Exception e) {
	                e.printStackTrace();
	                return ERR_UNKNOWN;
	            }
            }

        }

        extractDirPath = ctx.getFilesDir().toString() + "/sCloudSync/";
        extractDirPath += spdFileName;
        Log.d(TAG, "setExtractDirPath = " + extractDirPath);

        return STATUS_SUCCESS;
    }
    public static final String STR_ERR_ZIP = "Zip Failure";
    public static final String STR_ERR_UNZIP = "Unzip Failure";
    public static final String STR_ERR_INSERT = "Insert Error";
    public static final String STR_ERR_UPDATE = "Update Error";
    public static final String STR_ERR_DELETE = "Delete Failure";
    
    /**
     * Only a STATUS_SUCCESS from setExtractDirPath leads to packing; STATUS_NOT_SPD creates a folder
     * instead, and the other errors do nothing.
     */
    public void zipOperation(Context ctx, SQLiteDatabase db, int spdId, String spdSourcePath, String spdFilePath) {
    	this.spdId = spdId;
        this.spdSourcePath = spdSourcePath;
        this.spdFilePath = spdFilePath;
        if (spdFilePath == null) {
            this.spdFilePath = spdSourcePath;
        }
        int ret = setExtractDirPath(ctx);
        if (ret == STATUS_NOT_SPD) {
            // A source path that does not end in .spd is treated as a folder and created if
            // missing.
            File folder = new File(spdSourcePath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } else if (ret == STATUS_SUCCESS) {
			ret = zipSpdFile();
			if (ret == STATUS_SUCCESS) {
				// The end tag is appended after packing, so it ends up behind the packed data in
				// spdFilePath.
				attachEndTag();
				filePaths = new ArrayList<String>();
    			collectFilePaths(extractDirPath);
    			
	            // Removing the key's old rows first leaves exactly one row per file now present,
	            // each with dirty 0.
	            db.delete("FilesDetail", "spd_id = "+ this.spdId, null);
				ret = insertDetailTable(ctx, db, true);
				if (ret == STATUS_SUCCESS) {
					// Temporary files are removed only when every row was inserted, so a failed
					// insert leaves them on disk.
					deleteTempSpdFiles(ctx);
				}
			}
		}
    }

	/**
	 * Copies end_tag.bin from the extract directory onto the end of spdFilePath in append mode,
	 * 1024 bytes at a time; if the tag file is missing, the packed file is left unchanged.
	 */
	public void attachEndTag() {
		final String endTagFilePath = extractDirPath + "/end_tag.bin";
		Log.d(TAG, "attachEndTag() endTagFilePath = " + endTagFilePath);

		File endTagFile = new File(endTagFilePath);
		if (!endTagFile.exists()) {
			return;
		}

		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(endTagFilePath);
			out = new FileOutputStream(spdFilePath, true);

			final int length = 1024;
            byte[] buffer = new byte[length];
            int readLen = 0;
            
			while ( (readLen = in.read(buffer)) > 0) {
                out.write(buffer, 0, readLen);
            } 
            in.close();
            out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

    /**
     * Walks the tree depth first and adds only regular files; a directory whose listFiles returns
     * null is skipped. filePaths must already be non-null.
     */
    public void collectFilePaths(String rootPath) {
    	File sourceFile = new File(rootPath);
    	File[] files = sourceFile.listFiles();
    	if (files != null) {
	    	for (File file : files) {
	    		if (file.isDirectory()) {
	    			collectFilePaths(file.getAbsoluteFile().toString());
	    		} else {
	    			filePaths.add(file.getAbsolutePath());
	    		}
	    	}
    	}
    }

    /**
     * A key of -1 skips the lookup, so rows are always inserted; otherwise any existing row for
     * the key sends the work to updateDetailTable, which marks changes by checksum.
     */
    public void unzipOperation(Context ctx, SQLiteDatabase db, int spdId, String spdSourcePath, String spdFilePath) {
    	this.spdId = spdId;
        this.spdSourcePath = spdSourcePath;
        this.spdFilePath = spdFilePath;
        if (spdFilePath == null) {
            this.spdFilePath = spdSourcePath;
        }

    	// A failed lookup clears extractDirPath; unzipSpdFile handles a null extractDirPath by
    	// clearing the file list.
    	if (setExtractDirPath(ctx) != STATUS_SUCCESS) {
    		extractDirPath = null;
    	}

        boolean exist = false;
        if (spdId != -1) {
			Cursor oCursor = db.query("FilesDetail", null, "spd_id = \"" + spdId +"\"", null, null, null, null);
			if (oCursor.getCount() > 0) {
				exist =  true;
			} else {
				exist =  false;
			}
			oCursor.close();
        }

		unzipSpdFile();

		if (exist) {
			Log.i(TAG, "updateOperation2");
			updateDetailTable(ctx, db);
		}  else {
			Log.i(TAG, "insertOperation2");
			insertDetailTable(ctx, db, false);
		}
    }

    /**
     * Removes only this file's extract directory, with no database change; any status other than
     * STATUS_SUCCESS skips the deletion.
     */
    public void deleteDirOperation(Context ctx, String fileName) {
        Log.i(TAG, "deleteDirOperation");
        spdSourcePath = fileName;
        spdFilePath = fileName;
        if (spdFilePath == null) {
            spdFilePath = spdSourcePath;
        }

        int ret = setExtractDirPath(ctx);
        if (ret == STATUS_SUCCESS) {
            deleteExtractDetailFiles(ctx);
        }
    }

    /**
     * Strips filesDir plus "/" from the extract path and deletes the first remaining segment; for
     * <filesDir>/sCloudSync/work/a that is all of <filesDir>/sCloudSync, including the folders of
     * other files.
     */
    private void deleteTempSpdFiles(Context ctx) {
        Log.d(TAG, "deleteTempSpdFiles");
        if (extractDirPath != null) {
            String delRootDir = ctx.getFilesDir().toString() + "/";
            String rootDir = extractDirPath.replaceAll(delRootDir, "");
            int rootIndex = rootDir.indexOf('/');
            if (rootIndex == -1) {
                Util.deleteDIR(extractDirPath);
            } else {
                rootDir = rootDir.substring(0,rootIndex);
                delRootDir = delRootDir + rootDir;
                Log.d(TAG, "deleteTempSpdFiles delRootDir =" + delRootDir);
                Util.deleteDIR(delRootDir);
            }
        }
    }

    /**
     * Packs only when spdFilePath ends in .spd; otherwise it writes nothing but still returns
     * STATUS_SUCCESS, so zipOperation goes on to the end tag and the table rows.
     */
    public int zipSpdFile() {
        Log.d(TAG, "ZipSpdFile");
        if (spdFilePath == null  ||  spdFilePath.endsWith(".spd") == false) {
            //The Detail Files have no need to zip
        } else {
            try {
                ZipUtils.zip(extractDirPath, spdFilePath);
            } catch (Exception e) {
            	Log.d(TAG, STR_ERR_ZIP + e);
                e.printStackTrace();
                return ERR_UNKNOWN;
            }
        }
		return STATUS_SUCCESS;
    }

    public void unzipSpdFile() {
        Log.i(TAG, "UnZipSpdFile");

        if (extractDirPath == null) {
        	filePaths = null;
        	return;
        }
        // Clearing the directory first keeps files from an earlier unpack out of the new list.
        Util.deleteDIR(extractDirPath);

        File source = new File(spdFilePath);
        if (source != null  &&  source.exists() == false) {
        	filePaths = null;
        	return;
        }

        boolean ret = false;
        File destDir = new File(extractDirPath);
        if (destDir != null  &&  destDir.exists() == false) {
        	ret = destDir.mkdirs();
        }
        if (ret) {
        	try {
                // The list of unpacked files returned here becomes the set of paths recorded in
                // the table.
                filePaths = ZipUtils.unzip(source, destDir, false);
            } catch (Exception e) {
            	Log.e(TAG, STR_ERR_UNZIP);
                filePaths = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * Each row stores the path with "<filesDir>/sCloudSync/" removed, e.g. work/a/page.xml. dirty
     * is 0 after packing and 1 after unpacking. An IOException while hashing returns at once and
     * keeps the rows already inserted; a NoSuchAlgorithmException stores a null checksum.
     */
    public int insertDetailTable(Context ctx, SQLiteDatabase db, boolean isZip) {
        Log.i(TAG, "insertDetailTable");
        if (filePaths == null) {
            return ERR_DATABASE_INSERT;
        }

        for (int index=0; index < filePaths.size(); index++) {
            String realDetailFilePath = filePaths.get(index).replaceAll(ctx.getFilesDir().toString() + "/sCloudSync/", "");
            Log.d(TAG, "insertDetailTable filepath = " + filePaths.get(index));
            Log.d(TAG, "insertDetailTable realDetailFilePath = " + realDetailFilePath);

            ContentValues oValue = new ContentValues();
			String checksum = null;
			try {
				checksum = FileTool.getMessageDigest(filePaths.get(index));
			} catch (NoSuchAlgorithmException e) {
				Log.d(TAG, STR_ERR_INSERT + e);
				e.printStackTrace();
			} catch (IOException e) {
				Log.d(TAG, STR_ERR_INSERT + e);
				e.printStackTrace();
                return ERR_DATABASE_INSERT;
			}
            oValue.put("spd_id", spdId);
            oValue.put("checksum", checksum);
            oValue.put("dirty", (isZip ? 0 : 1));
            oValue.put("deleted", 0);
            oValue.put("path", realDetailFilePath);
            db.insert("FilesDetail", null, oValue);
        }
        return STATUS_SUCCESS;
    }

    /**
     * First marks every row of the key dirty and deleted, then clears deleted for each file found.
     * A file with a changed checksum stays dirty 1, an unchanged one gets dirty 0, and a new path
     * is inserted with dirty 1. Rows whose files are gone remain deleted 1 and dirty 1.
     */
    public void updateDetailTable(Context ctx, SQLiteDatabase db) {
        Log.i(TAG, "updateDetailTable");
        if (filePaths == null) {
            return;
        }
        readyForUpdate(db);

        for (int index=0; index < filePaths.size(); index++) {
            String realDetailFilePath = filePaths.get(index).replaceAll(ctx.getFilesDir().toString() + "/sCloudSync/", "");
            Log.d(TAG, "updateDetailTable filepath = " + filePaths.get(index));
            Log.d(TAG, "updateDetailTable realDetailFilePath = " + realDetailFilePath);

            String[] pathArgs = new String[] {realDetailFilePath};
            // Rows are looked up by path alone, not by spd_id.
            Cursor oCursor = db.query("FilesDetail", null, "path = ?", pathArgs, null, null, null);
            ContentValues oValue = new ContentValues();
			String checksum = null;
			try {
				checksum = FileTool.getMessageDigest(filePaths.get(index));
			} catch (NoSuchAlgorithmException e) {
				Log.d(TAG, STR_ERR_UPDATE + e);
				e.printStackTrace();
			} catch (IOException e) {
				Log.d(TAG, STR_ERR_UPDATE + e);
				e.printStackTrace();
			}
            oValue.put("deleted", 0);
            oValue.put("checksum", checksum);

            if (oCursor.getCount() > 0) {
				String dbCheckSum = getFieldCheckSum(db, "checksum", "path = ?", pathArgs);
				Log.d(TAG, "oCursor exist");
				Log.d(TAG, "oCursor checksum = " + checksum);
				Log.d(TAG, "oCursor ChecksSum = " + dbCheckSum);
				// Equal checksums mean the file matches its stored row, so dirty is reset to 0;
				// otherwise the dirty 1 set by readyForUpdate stays.
				if (checksum == null || !(checksum.equals(dbCheckSum))) {
					Log.d(TAG, "oCursor update");
					db.update("FilesDetail", oValue, "path = ?", pathArgs);
				} else {
					oValue.put("dirty", 0);
					db.update("FilesDetail", oValue, "path = ?", pathArgs);
				}

            } else {
                Log.d(TAG, "oCursor null insert");
                oValue.put("dirty", 1);
                oValue.put("spd_id", spdId);
                oValue.put("path", realDetailFilePath);
                db.insert("FilesDetail", null, oValue);
            }
            oCursor.close();
        }

    }

    /**
     * Must run before the per-file loop, because that loop relies on every untouched row keeping
     * deleted 1 and dirty 1.
     */
    private void readyForUpdate(SQLiteDatabase db) {
        ContentValues oValue = new ContentValues();
        oValue.put("dirty", 1);
        oValue.put("deleted", 1);
        db.update("FilesDetail", oValue, "spd_id = " + spdId, null);
    }

    /**
     * Returns the field's value from the first matching row, or null when there is no row or
     * reading it throws.
     */
    private String getFieldCheckSum(SQLiteDatabase db, String field, String selection, String[] selectionArgs) {
        String value = null;
        String[] columns = new String[] {field};
        Cursor oCursor = db.query("FilesDetail", columns, selection,
                selectionArgs, null, null, null);
        if (oCursor != null) {
            try {
                if (oCursor.getCount() <= 0) {
                    oCursor.close();
                    return null;
                }
                oCursor.moveToFirst();
                value = oCursor.getString(0);
            } catch (Exception e) {
            }
            oCursor.close();
        }
        return value;
    }

    private void deleteExtractDetailFiles (Context ctx) {
        Log.d(TAG, "deleteExtractDetailFiles");
        if (extractDirPath != null) {
            Util.deleteDIR(extractDirPath);
        }
    }


}
