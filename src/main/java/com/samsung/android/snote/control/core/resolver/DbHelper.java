/*
 * Builds SQL WHERE and ORDER BY text for note-table and media-store queries from small integer
 * selector codes. Callers pass a GET_ code with its string arguments to buildQuery, and a SORT_
 * code with a limit and offset to buildSortQuery. Every argument is inlined between double quotes
 * after quoteValue doubles any embedded quote, so the results go in as selection strings with no
 * bound arguments. Several clauses read SecretService.isSecretMode() on every call, so the same
 * code can yield different text when that mode changes.
 */
package com.samsung.android.snote.control.core.resolver;

import android.provider.MediaStore.Images;

import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;

import java.io.File;

public class DbHelper {

	/**
	 * Selector codes for buildQuery; a code whose clause reads value[0] or value[1] needs at least
	 * that many arguments, or indexing throws ArrayIndexOutOfBoundsException.
	 */
	public static final int GET_CHILD = 1;
	
	public static final int GET_CHILD_ALL = 2;
	
	public static final int GET_NOTE = 3;
	
	public static final int GET_ALL = 4;
	
	public static final int GET_ALL_NOTE = 5;
	
	public static final int GET_ALL_WITH_SECRET = 6;
	
	public static final int GET_ALL_FOLDER_INCLUDE_NAME = 7;
	
	public static final int GET_ALL_NOTE_INCLUDE_NAME = 8;
	
	public static final int GET_ACCOUNT_ALL = 9;
	
	public static final int GET_ACCOUNT_DELETED_ALL = 10;
	
	public static final int GET_ACCOUNT_NOTE = 11;
	
	public static final int GET_ACCOUNT_FOLDER = 12;
	
	public static final int GET_NOTE_SYNCING = 13;
	
	public static final int GET_CHILD_LOCAL_ALL = 14;
	
	public static final int GET_NOT_LOCKED_NOTE_ONLY = 15;
	
	public static final int GET_SELECTED_DATE_NOTE = 16;
	
	/**
	 * Sort codes for buildSortQuery; they reuse the numbers 1 to 8 of the GET_ codes, so each set
	 * must go only to its own builder.
	 */
	public static final int SORT_RECENT = 1;
	
	public static final int SORT_OLD = 2;
	
	public static final int SORT_FAVORITE = 3;
	
	public static final int SORT_NAME = 4;
	
	public static final int SORT_TAG = 5;
	
	public static final int SORT_RECENT_ALL = 6;
	
	public static final int SORT_PATH = 7;
	
	public static final int SORT_ORDER = 8;
	
	/**
	 * These codes build clauses on media-store column names rather than the note table's columns.
	 */
	public static final int GET_THUMB = 30;
	
	public static final int GETTHUMB_FROM_ID = 31;
	
	public static final int GET_MEDIA_UNCHEKCKED_SNOTE = 40;
	
	public static final int GET_MEDIA_SNOTE = 41;
	
	/**
	 * Root directories with a trailing separator, so the NOT LIKE prefix tests in the media
	 * clauses leave out only entries inside these directories.
	 */
	public static final String ROOT_FILE_MANAGER_PATH = Common.PATH_FULL_ROOT_NAME + File.separator;
	
	public static final String ROOT_SDK_PATH = Common.PATH_FULL_SDK_ROOT_NAME + File.separator;
	
	/**
	 * Switches on select and returns one clause; an unknown code falls through every case and
	 * yields the empty string.
	 */
	public static String buildQuery(int select, String... value) {
        String strQuery = "";
        switch (select) {
			// Exact match on FolderPath, whereas GET_CHILD_ALL below matches every path that
			// starts with value[0], at any depth.
			case GET_CHILD:
				strQuery = "FolderPath = \""
						+ quoteValue(value[0]) + "\" AND deleted = 0 ";
				break;
			case GET_CHILD_ALL:
				strQuery = "path like \""
						+ quoteValue(value[0]) + "%\" AND deleted = 0 ";
				break;
			case GET_NOTE:
				strQuery = "path = \""
						+ quoteValue(value[0]) + "\" AND deleted = 0";
				break;
			case GET_ALL:
				strQuery = "path like \""
						+ Common.PATH_FULL_ROOT_NAME + "%\" AND "
						+ "deleted = 0";
				break;
			// Half-open range: a ModifiedTime equal to value[0] is kept, while one equal to
			// value[1] falls into the next range.
			case GET_SELECTED_DATE_NOTE :
				strQuery = "ModifiedTime >= \"" + quoteValue(value[0]) + "\" AND " 
				+ "ModifiedTime < \"" + quoteValue(value[1]) + "\" AND " 
						+ "IsFolder = 0 AND "
					 + "deleted = 0";
				break;
			case GET_ALL_NOTE:
				// In secret mode the root-path prefix is dropped, so notes stored outside
				// Common.PATH_FULL_ROOT_NAME are also returned.
				if(SecretService.isSecretMode() == true) {
					strQuery = "IsFolder = 0 AND "
						+ "deleted = 0";
				}
				else {
					strQuery = "path like \""
						+ Common.PATH_FULL_ROOT_NAME + "%\" AND "
						+ "IsFolder = 0 AND "
						+ "deleted = 0";
				}
				break;
			case GET_ALL_FOLDER_INCLUDE_NAME:
				// With no path prefix, this clause excludes the secret box directory's own row
				// while still matching folders inside it.
				if(SecretService.isSecretMode() == true) {
					strQuery = "IsFolder = 1 AND "
						+ "deleted = 0 AND "
						+ "name like \"%" + quoteValue(value[0]) + "%\" AND "
						+ "path <> \"" + SecretService.getSecretBoxDir() + "\"";
				}
				else {
					strQuery = "path like \""
						+ Common.PATH_FULL_ROOT_NAME + "%\" AND "
						+ "IsFolder = 1 AND "
						+ "deleted = 0 AND "
						+ "name like \"%" + quoteValue(value[0]) + "%\"";
				}
				break;
			case GET_ALL_NOTE_INCLUDE_NAME:
				if(SecretService.isSecretMode() == true) {
					strQuery = "IsFolder = 0 AND "
					+ "deleted = 0 AND "
					+ "name like \"%" + quoteValue(value[0]) + "%\"";
				}
				else {
					// The ".spd" suffix is stripped before matching, so searching "spd" does not
					// match "Meeting.spd" through its extension, but does match "spdraft.spd".
					strQuery = "path like \""
					+ Common.PATH_FULL_ROOT_NAME + "%\" AND "
					+ "IsFolder = 0 AND "
					+ "deleted = 0 AND "
					+ "Replace(name,\".spd\",\"\") like \"%" + quoteValue(value[0]) + "%\"";
				}
				break;
			case GET_ACCOUNT_ALL:
				strQuery = "account_type = \"com.osp.app.signin\" AND "
							+ "deleted = 0";
				break;
			case GET_ACCOUNT_DELETED_ALL:
				strQuery = "account_type = \"com.osp.app.signin\" AND "
						+ "deleted = 1";
				break;
			case GET_ACCOUNT_NOTE:
				strQuery = "account_type = \"com.osp.app.signin\" AND "
						+ "IsFolder = 0 AND "
						+ "deleted = 0";
				break;
			case GET_ACCOUNT_FOLDER:
				strQuery = "account_type = \"com.osp.app.signin\" AND "
						+ "IsFolder = 1 AND "
						+ "deleted = 0";
				break;
			case GET_ALL_WITH_SECRET:
				strQuery = "deleted = 0";
				break;
			case GET_THUMB :
				strQuery = "filepath"
					+ " = \"" + quoteValue(value[0])+ "\"";
			    break;
			case GETTHUMB_FROM_ID :
				strQuery = Images.Media._ID
					+ " = \"" + quoteValue(value[0])+ "\"";
				break;
			// Same as GET_MEDIA_SNOTE but also requires DATE_TAKEN IS NULL; the secret-mode branch
			// additionally excludes the secret box directory.
			case GET_MEDIA_UNCHEKCKED_SNOTE :
				if(SecretService.isSecretMode() == true) {
					strQuery = Images.Media.DATA
					+ " NOT LIKE \"" + DbHelper.ROOT_FILE_MANAGER_PATH + "%\" AND "
					+ Images.Media.DATA
					+ " NOT LIKE \"" + DbHelper.ROOT_SDK_PATH + "%\" AND "
					+ Images.Media.DATA
					+ " NOT LIKE \"" + SecretService.getSecretBoxDir() + "%\" AND "
					+ Images.Media.DATE_TAKEN
					+ " IS NULL " + " AND " 
					+ Images.Media.DATA
					+ " LIKE \"%.spd\"";
				break;
			}
			else {
				strQuery = Images.Media.DATA
				+ " NOT LIKE \"" + DbHelper.ROOT_FILE_MANAGER_PATH + "%\" AND "
				+ Images.Media.DATA
				+ " NOT LIKE \"" + DbHelper.ROOT_SDK_PATH + "%\" AND "
				+ Images.Media.DATE_TAKEN
				+ " IS NULL " + " AND " 
				+ Images.Media.DATA
				+ " LIKE \"%.spd\"";
			break;
			}
			
			case GET_MEDIA_SNOTE :
				if(SecretService.isSecretMode() == true) {
					strQuery = Images.Media.DATA
					+ " NOT LIKE \"" + DbHelper.ROOT_FILE_MANAGER_PATH + "%\" AND "
					+ Images.Media.DATA
					+ " NOT LIKE \"" + DbHelper.ROOT_SDK_PATH + "%\" AND "
					+ Images.Media.DATA
					+ " NOT LIKE \"" + SecretService.getSecretBoxDir() + "%\" AND "
					+ Images.Media.DATA
					+ " LIKE \"%.spd\"";
				}
				else {
					strQuery = Images.Media.DATA
					+ " NOT LIKE \"" + DbHelper.ROOT_FILE_MANAGER_PATH + "%\" AND "
					+ Images.Media.DATA
					+ " NOT LIKE \"" + DbHelper.ROOT_SDK_PATH + "%\" AND "
					+ Images.Media.DATA
					+ " LIKE \"%.spd\"";
				}
				break;
			// Matches the given path only when its row is marked deleted, dirty is not 1, and
			// sync1 is non-empty.
			case GET_NOTE_SYNCING:
				strQuery = "path = \""
						+ quoteValue(value[0]) + "\" AND " 
						+ "deleted = 1"
						+ " AND dirty != 1"
						+ " AND sync1 != \"\"";  
				break;
			case GET_CHILD_LOCAL_ALL:
				strQuery = "path like \""
						+ quoteValue(value[0]) + "%\" AND "
						+ "account_type <> \"com.osp.app.signin\" AND "
						+ "deleted = 0";
				break;
			case GET_NOT_LOCKED_NOTE_ONLY :
				strQuery = "path like \""
					+ quoteValue(value[0]) + "%\" AND "
					+ "IsFolder = 0 AND "
					+ "deleted = 0 AND "
					+ "IsLocked = 0";
				break;
		}
		return strQuery;
	}
	
	/**
	 * Picks an ORDER BY list, then appends LIMIT and offset; an unknown code gives an empty sort
	 * with only the paging suffix.
	 */
	public static String buildSortQuery(int select, int limit, int offset) {
		String strSort = "";
		
		switch (select) {
			case SORT_RECENT:
				strSort = "IsFolder DESC, "
						   + "ModifiedTime DESC, "
						   + "name ASC ";
				break;
			case SORT_OLD:
				strSort = "IsFolder DESC, "
						   + "ModifiedTime ASC, "
						   + "name ASC ";
				break;
			case SORT_FAVORITE:
				strSort = "IsFolder DESC, "
						   + "HasFavorites DESC, "
						   + "name ASC ";
				break;
			case SORT_NAME:
				strSort = "IsFolder DESC, "
						   + "name ASC ";
				break;
			case SORT_TAG:
				strSort = "IsFolder DESC, "
						   + "HasTag DESC, "
						   + "name ASC ";
				break;
			case SORT_RECENT_ALL:
				strSort = "ModifiedTime DESC ";
				break;
			case SORT_PATH:
				strSort = "path ASC";
				break;
			case SORT_ORDER:
				strSort = "ChangeOrder ASC";
				break;
		}
		// A limit of 0 means no paging, and the offset is ignored then; SORT_NAME with limit 20
		// and offset 40 gives "IsFolder DESC, name ASC  LIMIT 20 offset 40".
		if(limit != 0){
			strSort += " LIMIT " + limit;
			if(offset != 0){
				strSort += " offset " + offset;
			}
			
		}
		return strSort;
	}
	
	/**
	 * Doubles each double quote so the value cannot close its surrounding quoted literal; null
	 * passes through unchanged.
	 */
	private static String quoteValue(String value) {
		return value == null ? null : value.replace("\"", "\"\"");
	}
}
