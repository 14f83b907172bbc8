/*
 * Lists .spd files known to the external media store that lie outside the app's note roots, using
 * DbHelper's GET_MEDIA_SNOTE clause. Each row becomes a SpdMediaInfoItem; paths that FileInfo
 * rejects are deleted from disk and announced by broadcast instead of being returned.
 */
package com.samsung.android.snote.control.core.resolver;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;

import com.samsung.android.snote.model.provider.utils.Util;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.resolver.item.SpdMediaInfoItem;

import java.io.File;
import java.util.ArrayList;

public class MediaDbManager {
	
	public synchronized static ArrayList<SpdMediaInfoItem> getList(Context context) {

		ContentResolver oContentResolver = context.getContentResolver();
        String strURI;

        {
            strURI = "content://media/external/file";
        }

        ArrayList<SpdMediaInfoItem> fileList = new ArrayList<SpdMediaInfoItem>();
		// A null projection fetches all columns; the selection carries its values inline, so no
		// selection arguments are passed.
		Cursor oCursor = oContentResolver.query(Uri.parse(strURI), null, DbHelper.buildQuery(DbHelper.GET_MEDIA_SNOTE) , null, null);

		// A null cursor makes the method return null rather than an empty list, so callers must
		// check for both.
		if (oCursor == null) {
			fileList = null;
		}
		else {
			try {
				while (oCursor.moveToNext()) {	
					SpdMediaInfoItem fileItem = MediaDbManager.getspdMediaInfoFromCursor(oCursor);
					if(FileInfo.getInstance().isValid(fileItem.m_strFilePath) == true) {
						fileList.add(fileItem);
					}
					else {	
						File inValidFile = new File(fileItem.m_strFilePath);
						boolean bSuccess = false;
						// The broadcast is sent only when the delete succeeds, giving the media
						// scanner the removed file's URI.
						bSuccess = inValidFile.delete();
						if(bSuccess == true) { // Broadcasting invalid file
							context.sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileItem.m_strFilePath)));
						}
					}
				}

			}
			catch (Exception e) {
			    e.printStackTrace();
			}
	
			oCursor.close();
		}
		
		return fileList;
	}
	
	/**
	 * Copies the current row's _ID and DATA columns through DbUtil; the caller owns the cursor
	 * position.
	 */
	private synchronized static SpdMediaInfoItem getspdMediaInfoFromCursor(Cursor c) {
		SpdMediaInfoItem oSpdMediaInfoItem = new SpdMediaInfoItem();
		oSpdMediaInfoItem.m_nID = Util.getValueInt(c, Images.Media._ID);
		oSpdMediaInfoItem.m_strFilePath = Util.getValueString(c, Images.Media.DATA);

		return oSpdMediaInfoItem;
	}
}
