/*
 * Parses one note's JSON description and keeps what later sync steps need, keyed by the caller's
 * id. insert reads the FILES object into listing columns, moves name and path into syncname and
 * syncpath, and records the sync path and time. It then walks the FILEDETAIL array to collect the
 * file paths the note needs. Both parse steps borrow the shared mapper by setting its column list
 * and clearing it in finally, so they must not run concurrently on one instance.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.client.listing;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.samsung.android.snote.control.core.sync.snbdownload.client.provider.SNoteUris;
import com.samsung.android.snote.library.log.Logger;

public final class DownloadListing extends ListingBase {
	private final SNoteUris uris;
	private Map<String,String> folderIds = new HashMap<String, String>();
	private final ArrayList<ContentProviderOperation> operations;
	private final Map<String,String> jsonByKey;
	private final String fileNameKey = "filename";
	private final String extraKey = null; 
	private String currentFolder = null;
	/**
	 * syncPaths and syncTimes map each parsed id to its syncpath value and to the nextHsid passed
	 * to insert, stored as text.
	 */
	public final Map<String,String> syncPaths = new HashMap<String, String>();
	public final Map<String,String> syncTimes = new HashMap<String, String>();
	private static final String[] LISTING_COLUMNS = {
		"path",
		"name",
		"syncpath", 
		"syncname",
		"GoogleId",
		"EvernoteId",
		"ModifiedTime",
		"FileSize",
		"IsLocked",
		"HasFavorites",
		"HasVoiceRecord",
		"HasTag", 
		"TemplateType",
		"CoverType",
		"FolderPath", 
		"IsFolder",
		"ChildFolderCount",
		"InnerNoteCount",
		"account_name",
		"account_type",
		"content",
		"Tag_Content"
	};
	private static final String[] DETAIL_COLUMNS = {"checksum", "path", "snb_id"};
	private List<String> pendingList = new ArrayList<String>();
	/**
	 * For each accepted id, the non-empty paths listed in FILEDETAIL.
	 */
	public final Map<String,List<String>> fileLists = new HashMap<String, List<String>>();

	public DownloadListing(ContentProviderClient client, Account account, Context context){
		super(null, account, context);
		operations = new ArrayList<ContentProviderOperation>();
		jsonByKey = new HashMap<String, String>();
		uris = SNoteUris.getInstance(context);
	}
	
	/**
	 * Returns false when the JSON cannot be parsed or FILES cannot be read. The outcome rests on
	 * parseListing alone: a FILEDETAIL failure still returns true and keeps any paths gathered
	 * before the failure.
	 */
	public final boolean insert(String sNoteJson, String id, long nextHsid){
		ArrayList<String> fileNameList = new ArrayList<String>();
		
		boolean bRet = true;
		ContentValues contentValues = null;
		JSONObject jso = null;
		try {
			jso = (JSONObject)new JSONTokener(sNoteJson).nextValue();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// A JSONException leaves jso null, which is logged and rejected here.
		if (jso == null) {
			Logger.log("SNoteBuilder", "insert() sNoteJson is null");
			return false;
		}
			
		contentValues = parseListing(jso, id, nextHsid);
		if (contentValues == null) {
			bRet = false;
		} else {
			bRet = true;
			contentValues = parseDetails(jso, fileNameList);
		}
		
		if(bRet){
			fileLists.put(id, fileNameList);
			jsonByKey.put(id, sNoteJson);
		}
		return bRet;
	}
	
    /**
     * Maps FILES through LISTING_COLUMNS and tags the row with sync1 = id and sync2 = nextHsid. On
     * JSONException it records nothing in syncPaths or syncTimes and returns null.
     */
    private ContentValues parseListing(JSONObject jso, String id, long nextHsid) {
        ContentValues contentValues = null;
        mapper.columns = LISTING_COLUMNS;
        try
        {
            JSONObject files = jso.getJSONObject("FILES");
            contentValues = mapper.toContentValues(files);
            // If FILES has no syncname, its name and path become syncname and syncpath; otherwise
            // name and path are dropped and the existing sync values stay. Example: name a and
            // path /x with no syncname give syncname a and syncpath /x.
            if (!contentValues.containsKey("syncname"))
            {
                String fileName = contentValues.getAsString("name");
                String filePath = contentValues.getAsString("path");
                contentValues.remove("name");
                contentValues.remove("path");
                contentValues.put("syncname", fileName);
                contentValues.put("syncpath", filePath);
            }
            else
            {
                contentValues.remove("name");
                contentValues.remove("path");
            }
            
            String syncPath = contentValues.getAsString("syncpath");
            syncPaths.put(id, syncPath);
            syncTimes.put(id, String.valueOf(nextHsid));
        }
        catch (JSONException e)
        {
            contentValues = null;
        }
        finally
        {
            mapper.columns = null;
        }
        if (contentValues != null)
        {
            contentValues.put("sync1", id);
            contentValues.put("sync2", nextHsid);
        }
        return contentValues;
    }

	/**
	 * Returns the mapped values of the last FILEDETAIL entry only. getString throws when an entry
	 * lacks path, which ends the walk early. Example: the paths a.snb and an empty string add only
	 * a.snb.
	 */
	private ContentValues parseDetails(JSONObject jso, ArrayList<String> fileNameList) {
		ContentValues contentValues = null;
		mapper.columns = DETAIL_COLUMNS;
		try {
			JSONArray files = jso.getJSONArray("FILEDETAIL");
			for(int i=0;i<files.length();i++){
				JSONObject json = files.getJSONObject(i);
				contentValues = mapper.toContentValues(json);
				String path = json.getString("path");
				if(path != null && !path.equals("")){
					fileNameList.add(path);
				}
			}
		} catch (JSONException e) {
			contentValues = null;
			e.printStackTrace();
		} finally{
			mapper.columns = null;
		}
		return contentValues;
	}
	
}
