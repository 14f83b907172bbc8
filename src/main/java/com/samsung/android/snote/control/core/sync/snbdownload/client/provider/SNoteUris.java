/*
 * Process-wide singleton that picks the content provider authority once, depending on which
 * provider package is installed, and builds the provider's content URIs from it.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.client.provider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class SNoteUris {

	private static SNoteUris instance = null;
	/**
	 * Static, but assigned by the constructor, so it stays null until getInstance first runs.
	 */
	public static String authority = null;
	public static String callerIsSyncAdapter = "caller_is_syncadapter";

	public static synchronized SNoteUris getInstance(Context context){
		if (instance == null) {
			instance = new SNoteUris(context);
		}
		return instance;
	}
	
	/**
	 * Java runs the field initializers below before this constructor body, so their null values do
	 * not overwrite the URIs set here. If the package named in the check is installed, one
	 * authority is used; a NameNotFoundException selects the other.
	 */
	private SNoteUris(Context context){
		 PackageManager pm = context.getPackageManager();
		  try {
		    pm.getPackageInfo("com.sec.android.provider.snote", PackageManager.GET_META_DATA);
		    authority = "com.infraware.provider.SNoteProvider";
		  } catch (PackageManager.NameNotFoundException e) {
		    authority = "com.samsung.android.provider.snote2";
		  }
		  fileMgrUri = Uri.parse("content://"+authority+"/fileMgr");
		  appInfoUri = Uri.parse("content://"+authority+"/appInfo");
		  fileMgrDetailUri = Uri.parse("content://"+authority+"/fileMgrDetail");
		  openSnbUri = Uri.parse("content://"+authority+"/openSNB");
		  deleteTmpUri = Uri.parse("content://"+authority+"/deleteTMP");
		  createSnbUri = Uri.parse("content://"+authority+"/createSNB");
		  deleteDetailUri = Uri.parse("content://"+authority+"/deleteDETAIL");
		  deleteTmpAllUri = Uri.parse("content://"+authority+"/deleteTMPALL");
		  
	}
	
	// Content URIs of the S Note provider
	public Uri fileMgrUri = null;
	public Uri appInfoUri = null;
	public Uri fileMgrDetailUri = null;
	public Uri openSnbUri = null;
	public Uri deleteTmpUri = null;
	public Uri createSnbUri = null; 
	public Uri deleteDetailUri = null;
	public Uri deleteTmpAllUri = null;
}
