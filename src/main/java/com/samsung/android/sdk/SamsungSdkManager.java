package com.samsung.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * @Class SamsungSdkManager
 * @brief This class manage SamsungSdk APK in Google play 
 * @details This class reads the SamsungSdk version code, links its native libraries and opens its Play Store page for update.
 */

public class SamsungSdkManager {
	private Context mContext = null;
	private String mSdkPackageName = null;
	private String mPackageName = null;

	/**
	 * @library
	 * @fn SamsungSdkManager(Context context, String sdkPackageName)
	 * @brief Returns samsung sdk manager instance.
	 * @remarks This class manage SamsungSdk APK in Google play 
	 * @param context The application context.
	 * @param sdkPackageName The SamsungSdk package name.
	 * @exception IOException link command could not be run
	 * @exception InterruptedException interrupted while waiting for the link command
	 * @exception IllegalStateException runtime exception
	 * @return SamsungSdkManager instance.
	 */
	public SamsungSdkManager(Context context, String sdkPackageName) throws IOException, InterruptedException, IllegalStateException {
		mContext = context;
		mSdkPackageName = sdkPackageName;
		mPackageName = mContext.getPackageName();
		
		Log.i("SamsungSdk", "create SamsungSdk : " + mSdkPackageName + " from " + mPackageName);
		
		makeLocalLibraryLink();
	}

	/**
	 * @library
	 * @fn int getVersion()
	 * @brief Return SamsungSdk APK version code.
	 * @remarks This version code in AndroidManifest.xml file in SamsungSdk APK.
	 * @param N/A
	 * @return Version code in AndroidManifest.xml file in SamsungSdk APK.
	 * @retval 0 Fail to load
	 */
	public int getVersion() {
		int versionCode = 0;
		
		if (mContext != null && mSdkPackageName != null) {
			PackageManager packageMngr = mContext.getPackageManager();
			
			try {
				PackageInfo pkgInfo = packageMngr.getPackageInfo(mSdkPackageName, 0);
				
				if (pkgInfo != null) {
					Log.i("SamsungSdk", "SamsungSdk version : " + pkgInfo.versionCode);
					versionCode = pkgInfo.versionCode;
				}
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		
		return versionCode;
	}
	
	/**
	 * @library
	 * @fn void loadLibrary(String libraryName)
	 * @brief Load given native library through the local sdklib link.
	 * @remarks If loading fails, the link is recreated to point at /system/lib and the library is loaded again.
	 * @param libraryName The library name without "lib" prefix and ".so" suffix (ex. samsungSdk).
	 * @exception IllegalStateException runtime exception
	 * @return N/A
	 */
	public void loadLibrary(String libraryName) throws Exception {
		String libraryLinkPath = null;
		
		if (mContext != null && mSdkPackageName != null && mPackageName != null && libraryName != null) {
			Log.i("SamsungSdk", "SamsungSdk Load Library : " + libraryName);
			
			libraryLinkPath = "/data/data/" + mPackageName + "/sdklib";
			
			try {
				System.load(libraryLinkPath + "/lib" + libraryName + ".so");
			} catch (Throwable e1) {
				File file = new File(libraryLinkPath);
				
				if (file.exists()) {
					Log.i("SamsungSdk", "SamsungSdk link exist");
					
					Runtime.getRuntime().exec(String.format("rm %s", libraryLinkPath)).waitFor();
				}
				
				// the command of linking
				String[] links = {"/system/lib", libraryLinkPath};
				Process process = Runtime.getRuntime().exec(String.format("ln -s %s %s", links[0], links[1]));
				
				if (process.waitFor() == 0) {
					Log.i("SamsungSdk", "SamsungSdk create link : success");
					
					System.load(libraryLinkPath + "/lib" + libraryName + ".so");
				} else {
					Log.i("SamsungSdk", "SamsungSdk create link : fail");
					throw new IllegalStateException("E_INVALID_STATE : Fail to create link");
				}
			}
		}
	}
	
	/**
	 * @library
	 * @fn void requestUpdate()
	 * @brief Update or Install SamsungSdk APK to PlayStore link.
	 * @param N/A
	 * @exception IllegalStateException runtime exception
	 * @return N/A
	 */
	public void requestUpdate() {
		if (mContext != null && mSdkPackageName != null) {
			Log.i("SamsungSdk", "Update SamsungSdk APK");
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + mSdkPackageName));
			
			mContext.startActivity(intent);
		} else {
			throw new IllegalStateException("E_INVALID_STATE : Context or sdk package name is null");
		}
	}
	
	// Links this app's sdklib directory to the lib directory of the SamsungSdk package.
	private boolean makeLocalLibraryLink() throws IOException, InterruptedException, IllegalStateException {
		boolean success = false;
		
		if (mContext != null && mSdkPackageName != null) {
			String libraryPath = "/data/data/" + mSdkPackageName + "/lib";
			String libraryLinkPath = "/data/data/" + mPackageName + "/sdklib";
			
			File sdkLibFile = new File(libraryPath);
			File linkedLibFile = new File(libraryLinkPath);
			
			if (!sdkLibFile.exists()) {
				Log.i("SamsungSdk", "SamsungSdk create link : link library is already exist");
			} else {
				Log.i("SamsungSdk", "SamsungSdk create link : " + libraryLinkPath);
				
				if (linkedLibFile.exists()) {
					Log.i("SamsungSdk", "SamsungSdk link exist");
					
					Runtime.getRuntime().exec(String.format("rm %s", libraryLinkPath)).waitFor();
				}
				
				// the command of linking
				String[] links = {libraryPath, libraryLinkPath};
				Process process = Runtime.getRuntime().exec(String.format("ln -s %s %s", links[0], links[1]));
				
				if (process.waitFor() == 0) {
					success = true;
					
					Log.i("SamsungSdk", "SamsungSdk create link : success");
				} else {
					Log.i("SamsungSdk", "SamsungSdk create link : fail");
					throw new IllegalStateException("E_INVALID_STATE : Fail to create link");
				}
			}
		}
		
		return success;
	}
	
}
