/*
 * Bridges local note files and their database rows with an external note client reached through a
 * content provider and broadcast actions. Metadata travels as JSON: makeJsonMetaData builds it
 * from the local database with paths made relative to Common.SDCARD_PATH, and getJsonMetaData or
 * getFilePathFromEvernote turn it back into absolute paths, rejecting any that resolve outside
 * that root. Thumbnails are copied, watermarked into a per-app temp folder and later found again
 * by file name alone. The provider query helpers fill a shared guid-keyed Note map in place. The
 * insert and delete helpers keep the tag, page and thumbnail tables and the search index in step
 * after a sync changes files.
 */
package com.samsung.android.snote.control.core.sync.evernote;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.geotag.PageDBGeoTagUpdateTask;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.sync.SyncAccount;
import com.samsung.android.snote.model.provider.SNotePreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncUtil 
{
	private static String TAG = "SyncUtil";
	
	/**
	 * Authority of the external client's content provider; every provider URI in this class,
	 * including the nested CONTENT_URI holders, is built from AUTHORITY_URI.
	 */
	public static final String AUTHORITY = "com.evernote.evernoteprovider";
	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);	
    /**
     * Resource mime type and content-class key used as filters in getResourceHashUris and
     * getAppDataKeys to pick only this app's notes.
     */
    public static final String SNOTE_MIME_TYPE = "application/spd";
    public static final String SNOTE_CONTENT_CLASS = "samsung.snote";
	
    public static final String EVERNOTE_LOGIN = "com.evernote.action.LOGIN_RESULT";
	public static final String EVERNOTE_LOGOUT = "com.evernote.action.LOGOUT_DONE";
	public static final String EVERNOTE_UPDATED = "com.evernote.action.NOTE_UPDATED";
	public static final String EVERNOTE_UPLOAD = "com.evernote.action.NOTE_UPLOADED";
	public static final String EVERNOTE_SAVEDONE = "com.evernote.action.SAVE_NOTE_DONE";
	public static final String EVERNOTE_READYTOSYNC = "com.evernote.action.METADATA_DONE";
	
	/**
	 * Package removal is treated as one of the client's events; receivers need to compare the
	 * package name against EVERNOTE_PACKAGE_NAME to tell it apart.
	 */
	public static final String EVERNOTE_REMOVED = Intent.ACTION_PACKAGE_REMOVED;
	public static final String EVERNOTE_PACKAGE_NAME = "com.evernote";

    public static final String ACTION_DB_UPDATED = "com.samsung.android.snote.action.SNOTE_DB_UPDATED";
    
    /**
     * Gap in pixels between the watermark and the right and bottom edges of a thumbnail in
     * overlayWaterMark.
     */
    private static final int WATERMARK_MARGIN = 15;	
	
	/**
	 * Single-bit flags tested by isNotebookWritable against a linked notebook's permissions value;
	 * 65536 is bit 16.
	 */
	private static final int isNoCreateNotes = 1;
	private static final int isSetNoUpdateNotes = 65536;
	
	/**
	 * Parses the JSON written by makeJsonMetaData and prefixes both relative paths with
	 * SDCARD_PATH. Returns null for empty input or when either path escapes the storage root. A
	 * JSONException stops parsing at the failing key, so the item keeps only the fields read
	 * before it.
	 */
	public static SpdInfoItem getJsonMetaData(String jString)
	{
		if(TextUtils.isEmpty(jString)) {
			return null;
		}
		SpdInfoItem spdItem = new SpdInfoItem();
		
		try {
			JSONObject jObject = new JSONObject(jString);
			spdItem.m_strName = jObject.getString("name");
			spdItem.m_strFilePath = Common.SDCARD_PATH + jObject.getString("path"); 
			spdItem.m_nModifiedTime = jObject.getLong("ModifiedTime");
			spdItem.m_nFileSize = jObject.getLong("FileSize");
			spdItem.m_bIsLocked = jObject.getBoolean("IsLocked"); 
			spdItem.m_bIsFavorite = jObject.getBoolean("HasFavorites");
			spdItem.m_bHasVoiceRecord = jObject.getBoolean("HasVoiceRecord");
			spdItem.m_bHasTag = jObject.getBoolean("HasTag"); 
			spdItem.m_nTemplateType = jObject.getLong("TemplateType");
			spdItem.m_nCoverType = jObject.getInt("CoverType"); 
			spdItem.m_strFolderPath = Common.SDCARD_PATH + jObject.getString("FolderPath");
			spdItem.m_bIsFolder = jObject.getBoolean("IsFolder");
			spdItem.m_nInnerItemCount = jObject.getInt("InnerNoteCount");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		// Each path is checked only when it was actually set, so a parse failure before "path"
		// leaves null paths that skip this check.
		if ((spdItem.m_strFilePath != null && !isUnderSdcard(spdItem.m_strFilePath))
				|| (spdItem.m_strFolderPath != null && !isUnderSdcard(spdItem.m_strFolderPath))) {
			Log.i(TAG, "getJsonMetaData path is outside of sdcard");
			return null;
		}
		
		return spdItem;
	}

	/**
	 * Compares canonical paths, which resolves ".." segments and symbolic links, so "x/../../y"
	 * cannot slip past a plain prefix test. Adding the separator stops a sibling such as base
	 * "/a/b" from matching target "/a/bc". Any IOException from canonicalisation counts as
	 * outside.
	 */
	private static boolean isUnderSdcard(String path) {
		try {
			String base = new File(Common.SDCARD_PATH).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Walks the folder path one segment at a time below PATH_FULL_ROOT_NAME and creates each
	 * missing level, reporting every created folder to FileDbOperation so the file database learns
	 * about intermediate folders too. Precondition: the absolute path starts with
	 * PATH_FULL_ROOT_NAME, since exactly that many characters are cut off without checking.
	 */
	public static void makeDestinationFolder(java.io.File folder) {
    	StringTokenizer st = new StringTokenizer(folder.getAbsolutePath().substring(Common.PATH_FULL_ROOT_NAME.length()), "/");

    	String dstFolderPath = Common.PATH_FULL_ROOT_NAME + "/";
    	while (st.hasMoreTokens()) {
    		dstFolderPath += st.nextToken() + "/";
    		File dstFolder = new File(dstFolderPath);

    		if (!dstFolder.exists()) {
    			if (dstFolder.mkdirs()) {
    				FileDbOperation.folderCreated(SNote.getInstance().getApplicationContext(), dstFolder.getAbsolutePath());
				}			    			
    		}
    	}
    }

	/**
	 * Streams source into dstFile, truncating any existing content, and returns the number of
	 * bytes written, or -1 if any read or write fails. The source stream is always closed here, so
	 * the caller must not use it afterwards.
	 */
	public static long copyFile(InputStream source, File dstFile) 
    {
    	long totalLength = 0;
    	OutputStream output = null;
    	
    	try {
    		if(!dstFile.exists()){
    			dstFile.createNewFile();        			
    		}
    		output = new FileOutputStream(dstFile, false);

    		int len = 0;
    		byte[] buf = new byte[1024];

            // read returns -1 at end of stream; a zero-length read is looped over rather than
            // treated as the end.
            while ((len = source.read(buf)) >= 0) {
        		if (len > 0) {       			
        			totalLength += len;
    				output.write(buf, 0, len);
        		}
            }
            output.flush();
    	} catch (IOException e) {
    		totalLength = -1;
    	} finally {
    		if (output != null) {
    			try {
    				((FileOutputStream) output).getFD().sync();
    			} catch (IOException e) {
    			} finally {
    				try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
    			}   			
    		}
    		if (source != null) {
    			try {
					source.close();
				} catch (IOException e) {
				}
    		}
    	}    	

    	return totalLength;
    }
	
	/**
	 * Builds a row update from an item, storing booleans as 1 or 0 and using the same column names
	 * as the JSON keys plus the sync columns (guids, hash, linked notebook, usn). Paths are stored
	 * as they are in the item, so callers pass absolute paths here.
	 */
	public static ContentValues makeUpdateContentValuesForEvernote(SpdInfoItem otherItem) {
		ContentValues values = new ContentValues();
		values.put("ModifiedTime", otherItem.m_nModifiedTime);	
		values.put("FileSize", otherItem.m_nFileSize);
		values.put("IsLocked", otherItem.m_bIsLocked ? 1 : 0);
		values.put("HasFavorites", otherItem.m_bIsFavorite ? 1 : 0);
		values.put("HasVoiceRecord", otherItem.m_bHasVoiceRecord ? 1 : 0);
		values.put("HasTag", otherItem.m_bHasTag ? 1 : 0);
		values.put("TemplateType", otherItem.m_nTemplateType);
		values.put("CoverType", otherItem.m_nCoverType);
		values.put("IsFolder", otherItem.m_bIsFolder ? 1 : 0);
		values.put("ChildFolderCount", otherItem.m_nChildFolderCount);
		values.put("InnerNoteCount", otherItem.m_nInnerItemCount);
		values.put("name", otherItem.m_strName);
		values.put("path", otherItem.m_strFilePath);
		values.put("FolderPath", otherItem.m_strFolderPath);
		values.put("LastEditedPageIndex", otherItem.m_nLastEditedPageIndex);
		values.put("old_note_guid", otherItem.m_strEvernoteSyncOldNoteGuid);
		values.put("note_guid", otherItem.m_strEvernoteSyncNoteGuid);
		values.put("hash", otherItem.m_strEvernoteSyncHash);
		values.put("linkednotebookguid", otherItem.m_strEvernoteSyncLinkedNotebookGuid);
		values.put("editible", otherItem.m_nEvernoteSyncEditible ? 1 : 0);
		values.put("usn", otherItem.m_nEvernoteSyncUsn);
		   
		return values;
	}	
	
    /**
     * Creates one thumbnail file per page in the temp folder and returns file URIs for those that
     * exist. The page count comes from the InnerNoteCount column, defaulting to 1 when the value
     * is not found. Each output keeps the source thumbnail's file name, which getThumbnailsUri and
     * deleteThumbnails rely on to find it later.
     */
    public static ArrayList<Uri> makeThumbnails(Context context, String filepath) {

    	Log.i(TAG, "makeThumbnails filepath" + filepath);    	
    	
    	ArrayList<Uri> thumbList = new ArrayList<Uri>();
    	
    	int pageCount = (int) DbManager.getFieldValueLong(SNote.getInstance().getApplicationContext(),
    			"InnerNoteCount", DbHelper.buildQuery(3, filepath), 1L);
		File tmpFolder = SyncUtil.getTempDir(context);
		
    	for (int i = 0; i < pageCount; i++) {
    		String thumbPath = ThumbDbManager.loadThumbnailPath(SNote.getInstance().getApplicationContext(), filepath, i);
        	if(thumbPath != null) {
            	Log.i(TAG, "makeThumbnails thumbPath : " + thumbPath);
            	
                String dstThumbName = thumbPath.substring(thumbPath.lastIndexOf("/") + 1);

                // copy file
                File srcThumbImage = new File(thumbPath);
                File dstCoverImage = new File(tmpFolder, dstThumbName);  

                // First a raw byte copy, so a usable file exists even when decoding or
                // watermarking below fails.
                if (srcThumbImage.exists()) {	
                	Log.i(TAG, "makeThumbnails srcThumbImage.exists");
                	
                	FileOutputStream out = null;
        			FileInputStream is = null;
        			try {        				
        				is = new FileInputStream(thumbPath);
        				out = new FileOutputStream(dstCoverImage.getAbsolutePath());
        				int len;
        				byte[] buf = new byte[1024];
        				while ((len = is.read(buf)) > 0) {
        					out.write(buf, 0, len);
        				}
        			} catch (IOException e) {
        				e.printStackTrace();
        			} finally {
        				if (is != null) {
        					try {
        						is.close();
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
                
                // overlay watermark for evernote
                if (srcThumbImage.exists()) {
                	Log.i(TAG, "makeThumbnails srcThumbImage.exists");
                	
                	Bitmap coverDrawable = BitmapFactory.decodeFile(srcThumbImage.getAbsolutePath());
                	Bitmap smallLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.water_mark_75x80);

                	if (coverDrawable != null && smallLogo != null) {
                    	Bitmap bitmap = overlayWaterMark(coverDrawable, smallLogo);    
                    	FileOutputStream dstFileOutputStream = null;
            			try {            				
            				dstFileOutputStream = new FileOutputStream(dstCoverImage);
            				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, dstFileOutputStream);            				
            			} catch (FileNotFoundException e) {
            				e.printStackTrace();
            			} finally {
            				if (dstFileOutputStream != null) {
            					try {
									dstFileOutputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
            				}
            			}
					}
                }
                
                if (dstCoverImage.exists()) {
                	thumbList.add(Uri.fromFile(new File(dstCoverImage.getAbsolutePath())));
                }
        	}    		
		}
    	
    	return thumbList;
    }
    
    /**
     * Reads back the URIs of thumbnails an earlier makeThumbnails call produced, matching on file
     * name in the temp folder; it creates nothing, so pages whose files are missing are left out.
     */
    public static ArrayList<Uri> getThumbnailsUri(Context context, String filepath) {

    	Log.i(TAG, "getThumbnailsUri filepath" + filepath);    	
    	ArrayList<Uri> thumbList = new ArrayList<Uri>();    	
		File tmpFolder = SyncUtil.getTempDir(context);		
		ArrayList<String> thumbPaths = ThumbDbManager.loadThumbnailPaths(SNote.getInstance().getApplicationContext(), filepath);
		
		if(thumbPaths != null) {
			for(String thumbPath : thumbPaths) {
				if(thumbPath != null) {
					Log.i(TAG, "getThumbnailsUri thumbPath : " + thumbPath);
					String dstThumbName = thumbPath.substring(thumbPath.lastIndexOf("/") + 1);                		
                    File dstCoverImage = new File(tmpFolder, dstThumbName); 
                    if (dstCoverImage.exists()) {
                    	thumbList.add(Uri.fromFile(new File(dstCoverImage.getAbsolutePath())));
                    }
				}
			}
		}		
    	
    	return thumbList;
    }
    
    /**
     * Returns a new bitmap of the base's size and config with the overlay drawn at alpha 100 of
     * 255 in the bottom-right corner. For a 300x400 base and 50x40 overlay the overlay's top-left
     * lands at (300-50-15, 400-40-15) = (235, 345). An overlay larger than the base gives negative
     * coordinates and is clipped.
     */
    public static Bitmap overlayWaterMark(Bitmap baseBmp, Bitmap overlayBmp) {
    	Bitmap resultBmp = Bitmap.createBitmap(baseBmp.getWidth(), baseBmp.getHeight(), baseBmp.getConfig());
        Canvas canvas = new Canvas(resultBmp);
        canvas.drawBitmap(baseBmp, 0, 0, null);
        Paint paint = new Paint();
        paint.setAlpha(100);
        canvas.drawBitmap(overlayBmp, baseBmp.getWidth() - overlayBmp.getWidth() - WATERMARK_MARGIN,
        		baseBmp.getHeight() - overlayBmp.getHeight() - WATERMARK_MARGIN, paint);
        return resultBmp;     
    }
    
	/**
	 * Returns the thumbnail folder under external storage, creating it if needed.
	 */
	public static File getTempDir(Context context){
		String path = "/Android/data/" + context.getPackageName() + "/EverNote/thumbs/";
		final File folder = new File(Environment.getExternalStorageDirectory(), path);

		// mkdirs also returns false when the folder already exists, so this log line appears on
		// every call after the first and does not by itself mean failure.
		if (!folder.mkdirs()) {
			Log.i(TAG, "Could not create directories!");
		}
		return folder;
	}

	/**
	 * Deletes files and empty directories, recursing into the children of non-empty ones. When
	 * listFiles returns null, such as on an I/O error, only a stack trace is printed and nothing
	 * is removed.
	 */
	public static void deleteFolder(File file) {
		Log.i(TAG, "deleteFolder folder = " + file.getAbsolutePath());
		
		if (file.isDirectory()) {
			File[] fileList = file.listFiles();
			if (fileList == null) {
				RuntimeException re = new RuntimeException("fileList is null");
				re.printStackTrace();
			} else if (fileList.length == 0) {
				if(file.exists()){
					file.delete();
				}
			} else {
				for (File element : fileList) {
					deleteFolder(element);
				}
				file.delete();
			}
		} else if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Removes the temp-folder copies of a note's thumbnails, identified by the last path segment
	 * of each stored thumbnail path, the same name makeThumbnails used.
	 */
	public static void deleteThumbnails(Context context, String filepath) {

		ArrayList<String> thumbPath = ThumbDbManager.loadThumbnailPaths(context, filepath);
		File tmpFolder = SyncUtil.getTempDir(context);

		if (thumbPath != null && thumbPath.size() > 0) {
			for (int i = 0; i < thumbPath.size(); i++) {
				String evernoteThumbPath = thumbPath.get(i).substring(thumbPath.get(i).lastIndexOf("/") + 1);
				File thumbFile = new File(tmpFolder, evernoteThumbPath);
				if (thumbFile.exists()) {
					thumbFile.delete();
				}
			}
		}
	}

	/**
	 * Serialises the database row for filepath into the JSON form getJsonMetaData reads, with both
	 * paths made relative to SDCARD_PATH. Returns null when there is no row or the JSON cannot be
	 * built. ChildFolderCount, LastEditedPageIndex and the sync columns are not included.
	 */
	public static String makeJsonMetaData(String filepath)
	{
		Log.i(TAG, "makeJsonMetaData filepath : " + filepath);
		String jsonString = null;
		String relativeFilePath = null;
		SpdInfoItem spdItem = DbManager.get(SNote.getInstance().getApplicationContext(), DbHelper.buildQuery(3, filepath));
		
		if(spdItem != null) {
			try {
				JSONObject json = new JSONObject();
				
				json.put("name", spdItem.m_strName);
				relativeFilePath = getRelativeSPDFilPath(spdItem.m_strFilePath);
				json.put("path", relativeFilePath);
				json.put("ModifiedTime", spdItem.m_nModifiedTime); 
				json.put("FileSize", spdItem.m_nFileSize);
				json.put("IsLocked", spdItem.m_bIsLocked); 
				json.put("HasFavorites", spdItem.m_bIsFavorite);
				json.put("HasVoiceRecord", spdItem.m_bHasVoiceRecord);
				json.put("HasTag", spdItem.m_bHasTag); 
				json.put("TemplateType", spdItem.m_nTemplateType);
				json.put("CoverType", spdItem.m_nCoverType); 
				relativeFilePath = getRelativeSPDFilPath(spdItem.m_strFolderPath);
				json.put("FolderPath", relativeFilePath); 
				json.put("IsFolder", spdItem.m_bIsFolder);
				json.put("InnerNoteCount", spdItem.m_nInnerItemCount);
				
				jsonString = json.toString();				
				Log.i(TAG, "makeJsonMetaData jsonString : " + jsonString);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.i(TAG, "makeJsonMetaData spdItem is null!!!");
		}		
		return jsonString;
	}
	
	/**
	 * Takes the file name without the ".spd" extension, or null for empty input or another
	 * extension. For "/notes/Trip.spd" the substring runs from after the last '/' to four
	 * characters before the end, giving "Trip"; with no '/' lastIndexOf is -1, so it starts at 0.
	 */
	public static String makeTitle(String filepath) {

		if (TextUtils.isEmpty(filepath) || !filepath.endsWith(".spd")) {
			return null;
		}

		return filepath.substring(filepath.lastIndexOf('/') + 1, filepath.length() - ".spd".length());
	}
   
	/**
	 * Drops the first SDCARD_PATH.length() characters without checking they match, so fullPath
	 * must begin with SDCARD_PATH; the inverse is prefixing SDCARD_PATH again as getJsonMetaData
	 * does.
	 */
	public static String getRelativeSPDFilPath(String fullPath){
		
		String rFilePath = fullPath.substring(Common.SDCARD_PATH.length());
		Log.i(TAG, "getRelativeSPDFilPath rFilePath = " + rFilePath);
		
		return rFilePath;
	}
	
	/**
	 * Sync is enabled only when the client package is installed, its provider reports a login, and
	 * the user's sync type is this client. The nesting means the provider is only queried when the
	 * package is present.
	 */
	public static boolean checkEnableEvernoteSync(Context context) {

		boolean isEnableEvernoteSync = false;

		// check Evernote installed
		if (checkInstalledEvernote(context)) {
			// check Evernote login
			if (checkLoggedIn(context)) {
				// check Evernote Sync setting
				if (checkEvernoteSyncSetting(context)) {
					isEnableEvernoteSync = true;
				}
			}
		}

		if (isEnableEvernoteSync) {
			Log.i(TAG, "checkEnableEvernoteSync true");
		} else {
			Log.i(TAG, "checkEnableEvernoteSync false");
		}

		return isEnableEvernoteSync;
	}

	/**
	 * Sets resourceUri on each Note in the map for which the provider has a resource with the note
	 * mime type. noteGuids is inserted into the SQL IN clause as it is, so it must already be a
	 * comma-separated list of quoted guids, and every guid the query returns must be a key of
	 * notes.
	 */
	public static void getResourceHashUris(Context context, String noteGuids, boolean isLinked, HashMap<String, Note> notes) {

		Uri baseResourceUri;
		String pattern;
		if (isLinked) {
			baseResourceUri = LinkedResources.CONTENT_URI;
		} else {
			baseResourceUri = Resources.CONTENT_URI;
		}

		pattern = "notes/%s/resources/%s";            
		if (!Resources.CONTENT_URI.equals(baseResourceUri)) {		
			pattern = "linkednotes/%s/resources/%s";                
		}	

		Cursor c = null;
		long startTime = System.currentTimeMillis();
		ContentResolver cr = context.getContentResolver();
		String[] projection = {"note_guid", "hash", "mime"};
		try {
			c = cr.query(baseResourceUri, projection, 
					"note_guid IN (" + noteGuids + ") AND mime=?", 
					new String[] {SNOTE_MIME_TYPE}, null);
			
			if (c != null) {
				if (c.moveToFirst()) {
					while (!c.isAfterLast()) {
						String hash = bytesToHex(c.getBlob(1));
						String uri = String.format(pattern, new Object[]{c.getString(0), hash});
						notes.get(c.getString(0)).resourceUri = Uri.withAppendedPath(AUTHORITY_URI, uri);
						c.moveToNext();
					}
				} else {
					Log.i(TAG, "getImageHashUris()::res not found" + c.getString(0));
				}			
			}
		} catch (Exception ex) {
			Log.i(TAG, "getImageHashUris()::error=", ex);
		} finally {
			if (c != null) c.close();
			Log.i(TAG, "getImageHashUris()::took" + (System.currentTimeMillis() - startTime) + "ms");						
		}            
	}
	
	/**
	 * Copies the app-data value stored under this app's content-class key into noteAppData for
	 * each matching note. It follows the same noteGuids and map-key rules as getResourceHashUris,
	 * but exceptions are not caught here.
	 */
	public static void getAppDataKeys(Context context, String noteGuids, boolean isLinked, HashMap<String, Note> notes) {
		Uri uri;
		if (isLinked) {
			uri = LinkedNoteAttributesData.CONTENT_URI;
		} else {
			uri = NoteAttributesData.CONTENT_URI;
		}
				
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(uri, new String[] {"guid", "value"}, 
				"map_type=? AND key=? AND guid IN (" + noteGuids + ")", 
				new String[] {"a_data", SNOTE_CONTENT_CLASS}, null);
		
		if (c != null) {			
			try {
				if (c.moveToFirst()) {
					while (!c.isAfterLast()) {
						notes.get(c.getString(0)).noteAppData = c.getString(1);
						c.moveToNext();
					}
				}
			} finally {
				c.close();
			}
		}
	}
	
	/**
	 * Looks up permissions for the given linked notebooks and sets isEditable on every note whose
	 * linkednotebookguid is set. linkedNotebookGuids is placed into the IN clause as it is. Notes
	 * without a linked notebook are left unchanged, and nothing changes when no notebook row is
	 * found.
	 */
	public static void getPermission(Context context, String linkedNotebookGuids, HashMap<String, Note> notes) {
		HashMap<String, Boolean> permissionMap = new HashMap<String, Boolean>();
		Uri uri = LinkedNotebooks.CONTENT_URI;
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(uri, new String[] {"guid", "permissions"}, "guid IN (" + linkedNotebookGuids + ")", null, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					while (!c.isAfterLast()) {
						permissionMap.put(c.getString(0), isNotebookWritable(c.getInt(1)));
						c.moveToNext();
					}
				}
			} finally {
				c.close();
			}
		}
		
		if (!permissionMap.isEmpty()) {
			for(Note note : notes.values()) {
				if (note.linkednotebookguid != null) {
					note.isEditable = permissionMap.get(note.linkednotebookguid);
				}
			}
		}
	}
	
	/**
	 * Writable only when neither restriction bit is set. For example, 0 and 2 give true; 1 gives
	 * false (no creating notes); 65536 gives false (no updating notes); 65537 gives false.
	 */
	public static final boolean isNotebookWritable(Integer rowPermissions) {		
		return ((rowPermissions & isSetNoUpdateNotes) != isSetNoUpdateNotes) && ((rowPermissions & isNoCreateNotes) != isNoCreateNotes);  
	}
	
	/**
	 * Prefers the current note guid and falls back to the old one, so a note whose guid was
	 * cleared can still be matched; returns null for a null path, no row, or neither guid set.
	 */
	public static String findNoteGuid(Context context, String filepath) {

		String guid = null;

		if(filepath != null) {
			SpdInfoItem spdInfoItem = DbManager.get(context, DbHelper.buildQuery(3, filepath));			
			if (spdInfoItem != null) {
				if (spdInfoItem.m_strEvernoteSyncNoteGuid != null) {
					guid = spdInfoItem.m_strEvernoteSyncNoteGuid;
				} else if ((spdInfoItem.m_strEvernoteSyncNoteGuid == null)
						&& (spdInfoItem.m_strEvernoteSyncOldNoteGuid != null)) {
					guid = spdInfoItem.m_strEvernoteSyncOldNoteGuid;
				} else {
					guid = null;
				}

			}			
		}

		return guid;
	}
	
	/**
	 * Reads only the "path" key and makes it absolute; returns null if the JSON is invalid or the
	 * resolved path lies outside the storage root.
	 */
	public static String getFilePathFromEvernote(String jString) {
		String filepath = null;
		try {
			JSONObject jObject = new JSONObject(jString);
			filepath = Common.SDCARD_PATH + jObject.getString("path"); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (filepath != null && !isUnderSdcard(filepath)) {
			Log.i(TAG, "getFilePathFromEvernote path is outside of sdcard");
			return null;
		}
		return filepath;
	}
	
	/**
	 * Detects the client by asking PackageManager for its application info; NameNotFoundException
	 * means it is not installed.
	 */
	public static boolean checkInstalledEvernote(Context context) {
		boolean isInstalledEvernote = false;
		final PackageManager packageManager = context.getPackageManager();		
		try {
			 packageManager.getApplicationInfo(EVERNOTE_PACKAGE_NAME, PackageManager.GET_META_DATA);
			 isInstalledEvernote = true;
		} catch (PackageManager.NameNotFoundException e) {
			Log.i(TAG, "Evernote client is not installed");
		} 
		
		return isInstalledEvernote;
	}
	
	/**
	 * Treats any row at the provider's is_loggedin preference URI as logged in. A null cursor, an
	 * empty result or any exception, for example when the provider is absent, counts as not logged
	 * in.
	 */
	public static boolean checkLoggedIn(Context context) {

		boolean isLoggedIn = false;
		Cursor cursor = null;
		String url = AUTHORITY_URI + "/preference/is_loggedin";

		try {
			cursor = context.getContentResolver().query(Uri.parse(url), null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					isLoggedIn = true;
				}
			}
		} catch (Exception e) {
			// treated as not logged in
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return isLoggedIn;
	}

	public static String bytesToHex(byte[] bytes) {
		return bytesToHex(bytes, false);
	}
	
	/**
	 * Writes each byte as two lowercase hex digits, masking with 0xff so negative bytes map to
	 * 0x80..0xff. Bytes {10, -1} give "0aff", or "0a ff " with spaces, which leaves a trailing
	 * space.
	 */
	public static String bytesToHex(byte[] bytes, boolean withSpaces) {
		StringBuilder sb = new StringBuilder();
		for (byte hashByte : bytes) {
			int intVal = 0xff & hashByte;
			if (intVal < 0x10) {
				sb.append('0'); // Append 0 before a single digit number
			}
			sb.append(Integer.toHexString(intVal));
			if (withSpaces) {
				sb.append(' ');
			}			
		}
		return sb.toString();
	}
	
	/**
	 * True only when the stored sync type is the Evernote type; checkScloudSyncSetting below is
	 * the counterpart for the other account type, so at most one of the two is true.
	 */
	public static boolean checkEvernoteSyncSetting(Context context) {
		
		boolean isEvernoteSync = false;		
		SNotePreferences.SyncType s = SyncAccount.getSyncType(context);
		
		if(s == SNotePreferences.SyncType.SYNC_TYPE_EVERNOTE) {
			isEvernoteSync = true;
		}		
		
		return isEvernoteSync;
	}

	public static boolean checkScloudSyncSetting(Context context) {
		
		boolean isScloudSync = false;
		SNotePreferences.SyncType s = SyncAccount.getSyncType(context);
		
		if(s == SNotePreferences.SyncType.SYNC_TYPE_SCLOUD) {
			isScloudSync = true;
		}
		
		return isScloudSync;
	}

	/**
	 * Integer codes grouped by purpose; the groups reuse the same values, so a code only has
	 * meaning together with the extra it is sent in.
	 */
	public static final class ExtraNoteSaveType {
		public static final int NOTE_TYPE_NEW_NOTE = 1;
		public static final int NOTE_TYPE_NOTE_EDIT = 2;
		public static final int NOTE_TYPE_NOTE_DELETE = 3;		
		public static final int NOTE_TYPE_NOTE_MOVE = 4;
	}
	
	public static final class ExtraNoteUpdateType {
		public static final int NOTE_TYPE_NEW_DOWNLOAD_NOTE = 1;
		public static final int NOTE_TYPE_UPDATE_DOWNLOAD_NOTE = 2;
		public static final int NOTE_TYPE_DOWNLOAD_DELETE_NOTE = 3;
	}
	
	public static final class ExtraNoteOperationtype {
		public static final int NOTE_TYPE_NEW_NOTE = 1;
		public static final int NOTE_TYPE_NOTE_EDIT = 2;
		public static final int NOTE_TYPE_NOTE_DELETE = 3;
		public static final int NOTE_TYPE_NOTE_ALL = 4;
	}
	
	/**
	 * Provider table URIs for note attributes, resources and notebooks, each with a separate
	 * linked variant; the linked ones are chosen when the isLinked flag of the query helpers is
	 * set.
	 */
	public static final class NoteAttributesData {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(SyncUtil.AUTHORITY_URI, "noteattrdata");
	}
	
	public static final class LinkedNoteAttributesData {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(SyncUtil.AUTHORITY_URI, "linkednoteattrdata");
	}
	
	public static final class Resources {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(SyncUtil.AUTHORITY_URI, "resources");
	}
	
	public static final class LinkedResources {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(SyncUtil.AUTHORITY_URI, "linkedresources");
	}
	
	public static final class LinkedNotebooks {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(SyncUtil.AUTHORITY_URI, "linkednotebooks");
	}
	
	public static final class AllContentClassNotes {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(SyncUtil.AUTHORITY_URI, "allaccountnotes/contentclass");
	}

	/**
	 * Refreshes the database rows for every path first, then starts a single geotag task for the
	 * whole list on the shared thread pool and sends one search-index broadcast. The task runs in
	 * parallel with the caller, so it may still be working when this method returns.
	 */
	public static void insertDbTablesAllForSync(Context context, ArrayList<String> fileList) {
		Log.i(TAG, "insertDbTablesAllForSync");

		for (String path : fileList) {
			insertDbItem(context, path);
		}
		
		PageDBGeoTagUpdateTask task = new PageDBGeoTagUpdateTask(context, fileList);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		Common.sendBroadCastInsertForStrokeSearch(context, fileList);
	}
	
	/**
	 * Single-file form of insertDbTablesAllForSync; the geotag task and the broadcast are issued
	 * even when the file does not exist and insertDbItem did nothing.
	 */
	public static void insertDbTablesForSync(Context context, String filePath) {
		Log.i(TAG, "insertDbTablesForSync");		
		insertDbItem(context, filePath);
		PageDBGeoTagUpdateTask task = new PageDBGeoTagUpdateTask(context, filePath);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		Common.sendBroadCastInsertForStrokeSearch(context, filePath);
	}
	
	/**
	 * Only acts on files that exist. Existing tag and page rows for the path are removed before
	 * insertThumbnailNote runs for it.
	 */
	private static void insertDbItem(Context context, String filePath) {
		Log.i(TAG, "insertDbItem");
		File file = new File(filePath);

		if (file.exists()) {
			// SCREEN_WIDTH still 0 is taken to mean Common has not been initialised, so init runs
			// once here before the thumbnail insert.
			if (Common.SCREEN_WIDTH == 0) {
				Common.init(context);				
			}

    		TagDbManager.deleteTagNote(context, filePath);
    		PageDbManager.deletePageNote(context, filePath);
			ThumbDbManager.insertThumbnailNote(context, filePath, null);
		}
	}

	/**
	 * Clears the thumbnail, tag and page rows for the path, then tells the stroke-search index to
	 * drop the file; nothing on disk is deleted here.
	 */
	public static void deleteDbTablesForSync(Context context, String filePath) {
		Log.i(TAG, "deleteDbTablesForSync");
		ThumbDbManager.deleteWithFile(context, filePath, null);
		TagDbManager.deleteTagNote(context, filePath);
		PageDbManager.deletePageNote(context, filePath);
   		Common.sendBroadCastDeleteForStrokeSearch(context, filePath); 		
	}
}
