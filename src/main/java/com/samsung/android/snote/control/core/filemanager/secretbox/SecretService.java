/*
 * Holds process-wide secret-mode state, all static: a cached secret directory read from
 * SecretModeManager, a mode flag and one change listener. initSecretService fills the cache and
 * sets the mode from the mount state, and isSecretDir runs it lazily while the cache is empty.
 * Every SecretModeManager call catches missing-class and missing-method errors, so the code keeps
 * running where that library is absent and treats it as unmounted or as having no directory. The
 * path helpers map locations into and out of the secret directory.
 */
package com.samsung.android.snote.control.core.filemanager.secretbox;

import android.content.Context;

import com.samsung.android.secretmode.SecretModeManager;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;

public class SecretService {
	
	private static final String TAG = "SecretService";
	
	public static final String SECRET_MODE_ON = "com.samsung.android.intent.action.SECRET_MODE_ON";
	public static final String SECRET_MODE_OFF = "com.samsung.android.intent.action.SECRET_MODE_OFF";
	private static boolean mIsSecretMode = false;
	private static String SECRET_BOX_DIR = null;
	/**
	 * Kept equal to SECRET_BOX_DIR.length() for the prefix test in isSecretDir.
	 */
	private static int SECRET_BOX_DIR_LENGTH = 0;
	private static String SECRET_BOX_DIR_NAME = "Personal page";
	
	public interface OnSecretmodeChangeListener {
		public void updateSecretMode(boolean state);
	};
	
	private static OnSecretmodeChangeListener mListener = null;
	
	/**
	 * An instance method that writes the static field, so the listener is shared across the
	 * process and each call replaces the previous one.
	 */
	public void setSecreModeListener(OnSecretmodeChangeListener listener) {
		mListener = listener;
	}
	
	public static synchronized boolean 	isSecretDirMounted(Context context) {
		boolean ret= false;
		
		try {
			ret = SecretModeManager.isSecretDirMounted(context);
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
			ret = false;
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
			ret = false;
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		Log.d(TAG, "isSecretDirMounted : " + ret);
		
		return ret;
	}
	
	public static synchronized boolean isSecretMode() {
		return mIsSecretMode;
	}
	
	public static void setSecretMode(boolean value) {
		Log.d(TAG, "setSecretMode : " + value);
		
		mIsSecretMode = value;
	}
	
	public static void updateSecretMode(boolean secretMode) {
		if(mListener != null) {
			Log.d(TAG, "updateSecretMode " + secretMode);
			mListener.updateSecretMode(secretMode);
		}
	}
	
	/**
	 * initialization Secret box directory
	 * @param context The context
	 */
	public static void initSecretService(Context context) {

		String secretDir = null;
		
		try {
			secretDir = SecretModeManager.getSecretDir(context);
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
			// On any failure the cache stays null, so the next isSecretDir call tries the lookup
			// again.
			return;
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		if(secretDir != null) {
			SECRET_BOX_DIR = secretDir;
			SECRET_BOX_DIR_LENGTH = SECRET_BOX_DIR.length();
			
			if (isSecretDirMounted(context)) {
	    		setSecretMode(true);
	    	} else {
	    		setSecretMode(false);
	    	}
		}
	}
	
	public static boolean isSecretDir(Context context, String path) {
		
		boolean ret = false;
		
		if(path == null) {
			Log.d(TAG, "isSecretDir str parameter is null");
			return ret;
		}
		
		if(SECRET_BOX_DIR == null)
			initSecretService(context);
		
		if(SECRET_BOX_DIR != null) {
			// This is a plain character prefix test: with SECRET_BOX_DIR "/s" (length 2), "/s/n"
			// and "/sx" both give true and "/" gives false.
			if (path.length() < SECRET_BOX_DIR_LENGTH) {
				ret = false;
			} else {
				ret = SECRET_BOX_DIR.equals(path.substring(0, SECRET_BOX_DIR_LENGTH));
			}
		}
		
		return ret;
	}
	public static String getSecretBoxDir() {
		String retStr = null;
		
		// With the cache set, the result is the secret directory plus "/SnoteData"; otherwise the
		// manager's directory is returned with the same suffix.
		if(SECRET_BOX_DIR != null)
			retStr = SECRET_BOX_DIR + "/SnoteData";
		else {
			try {
				retStr = SecretModeManager.getSecretDir(SNote.getInstance());
				if(retStr != null)
					retStr = retStr + "/SnoteData";
			} catch (NoClassDefFoundError e) {
				e.printStackTrace();
				retStr = null;
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
				retStr = null;
			} catch (Exception e) {
				e.printStackTrace();
				retStr = null;
			}
		}
		
		return retStr;
	}
	
	public static String getSecretDir(Context context) {
		String retStr = null;
		
		if(SECRET_BOX_DIR != null)
			retStr = SECRET_BOX_DIR;
		else {
			try {
				retStr = SecretModeManager.getSecretDir(SNote.getInstance());
			} catch (NoClassDefFoundError e) {
				e.printStackTrace();
				retStr = null;
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
				retStr = null;
			} catch (Exception e) {
				e.printStackTrace();
				retStr = null;
			}
		}
		
		return retStr;
	}
	
	public static String getSecretBoxDirName() {
		return SECRET_BOX_DIR_NAME;
	}
	
	public static String getMoveToSecretDir(String srcPath) {
		String destPath = null;
		
		if(SECRET_BOX_DIR != null && srcPath != null && srcPath.length() != 0) {
			// srcPath is expected to begin with Common.SDCARD_PATH, and only its remainder is
			// kept, e.g. with that prefix "/sd/" and SECRET_BOX_DIR "/s", "/sd/a" maps to "/s/a".
			destPath = SECRET_BOX_DIR + "/" + srcPath.substring(Common.SDCARD_PATH.length());
		}
		
		return destPath;
	}
	
	public static String getRestoreFromSecretDir(String srcPath) {
		String destPath = null;
		
		if(srcPath != null && srcPath.length() != 0 && getSecretBoxDir() != null) {
			// This maps the other way: as many leading characters as getSecretBoxDir() has are cut
			// off and the rest is placed under Common.PATH_FULL_ROOT_NAME. The result is null when
			// the box directory is unknown or srcPath is empty.
			destPath = Common.PATH_FULL_ROOT_NAME + "/" + srcPath.substring(getSecretBoxDir().length());
		}
		
		return destPath;
	}
	
}
