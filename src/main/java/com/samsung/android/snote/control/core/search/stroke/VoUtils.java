/*
 * Holds one MyScript engine plus the ak and lk handwriting resources for a single language, shared
 * as a lazily built singleton. getInstance stores the requested language in static state before
 * the instance is created or replaced. This order matters because the constructor disposes fields,
 * creates the engine and loads resources for that stored language. Resource directories are found
 * by matching the language text against paths listed by ResourceManager. A language counts as
 * supported only when its directory holds both resource files.
 */
package com.samsung.android.snote.control.core.search.stroke;

import android.content.Context;

import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.recognition.MyCertificate;
import com.samsung.android.snote.control.core.recognition.ResourceManager;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.Resource;

import java.io.File;
import java.util.ArrayList;

public class VoUtils {
	/**
	 * Turns true on the first getInstance call; after that, a request for a different language
	 * replaces the instance.
	 */
	public static boolean mbInit = false;
	/**
	 * Language of the current engine; getInstance compares each request with it, and createEngine
	 * loads resources for it.
	 */
	private static String mLanguage = "";

	private Engine mEngine = null;
	private Resource akResource = null;
	private Resource lkResource = null;

	/**
	 * getInstance sets this before any instance is built, so the static path helpers have a
	 * context whenever they are reached through it.
	 */
	private static Context mContext;
	private static String TAG = VoUtils.class.getName();

	/**
	 * The instance is built on first access to this holder, which the first getInstance call makes
	 * only after storing the language.
	 */
	private static class VoUtilsHolder {
		public static VoUtils instance = new VoUtils();
	}

	/**
	 * dispose sets VoUtilsHolder.instance to null, but the holder's assignment then stores the
	 * object being built, so the holder ends up pointing at the new instance.
	 */
	private VoUtils() {
		dispose();
		createEngine();
	}

	public static VoUtils getInstance(Context context, String language) {
		mContext = context;
		Log.i("VoUtils", "try to getInstance() " + language + "," + mLanguage);

		if (mLanguage == null) {
		    mLanguage = new String("");
		}
		
		synchronized (VoUtils.class) {
			// fall back to an available language
			if (language == null || language.isEmpty()) {
				language = getAvailableLanguage();
				if (language == null) {
					language = "";
				}
			}

			// Storing the language before touching the holder makes the lazily built instance load
			// resources for that language.
			if(!mbInit) {
		    	Log.i("VoUtils", "First engine creating");
		    	mbInit = true;
		    	mLanguage = new String(language);
		        return VoUtilsHolder.instance;
		    } else {
		    	if (!mLanguage.equals(language)) {//언어 바뀌면
		    		mLanguage = new String(language);
		    		Log.i("VoUtils", "language changed, re-create engine");
		    		VoUtilsHolder.instance = new VoUtils();
		    	}
		    	
		    	// Rebuilds the instance with the current language if dispose cleared the holder
		    	// after the first call.
		    	if(VoUtilsHolder.instance == null) {
		    		Log.i("VoUtils", "instance null, re-create engine");
		    		VoUtilsHolder.instance = new VoUtils();
		    	}
		    	
		    	Log.i("VoUtils", "return instance " + VoUtilsHolder.instance);
		        return VoUtilsHolder.instance;
		    }
		}
	}
	
	public void createEngine() {
		Log.i(this, "creating engine");

		System.setProperty("com.zensatro.myscript.engine.library", 
				"/system/VODB/lib/libMyScriptEngine.so");

		// The library path set above is already in place when Engine.create runs.
		mEngine = Engine.create(MyCertificate.getBytes());

		loadResource(mLanguage);
	}

	public Engine getEngine() {
		return mEngine;
	}

	public Resource getAk() {
		return akResource;
	}

	public Resource getLk() {
		return lkResource;
	}

	public String getResourcePath() {
		return "/system/VODB/lib/ank-standard.res";
	}

	/**
	 * Releases both resources and the engine, then clears the shared holder; once mbInit is true,
	 * the next getInstance call will rebuild an instance.
	 */
	public void dispose() {
		if (akResource != null) {
			akResource.dispose();
			akResource = null;
		}

		if (lkResource != null) {
			lkResource.dispose();
			lkResource = null;
		}

		if (mEngine != null) {
			if (!mEngine.isDisposed()) {
				mEngine.dispose();
			}
			mEngine = null;
		}
		
		VoUtilsHolder.instance = null;

		Log.i(this, "engine and resources are disposed!");
	}

	private void loadResource(String language) {
		Log.d(this, "loadResource() loading... " + language);

		// 1. language unsupported
		if (isUnSupportedLanguage(mContext, language)) {
			Log.w(this, "loadResource() unsupported language");
			return;
		}
		
		// 2. check available language
		if (language == null || language.isEmpty()) {
			language = getAvailableLanguage();
		}
		
		// 3. reload normal resource
		if (akResource != null) {
			akResource.dispose();
			akResource = null;
		}

		if (lkResource != null) {
			lkResource.dispose();
			lkResource = null;
		}

		// When no matching file exists, the path helpers return an empty string, and that string
		// is what EngineObject.load receives.
		if (language != null && !language.isEmpty()) {
			akResource = (Resource) EngineObject.load(mEngine, getAkResourcePath(language));

			lkResource = (Resource) EngineObject.load(mEngine, getLkResourcePath(language));
			Log.d(this, "loadResource() done");
		} else {
			Log.e(this, "loadResource() failed");
		}
	}

	/**
	 * Returns the full path of the first file in the language's directory whose name contains
	 * '-ak-cur.lite.res', or an empty string when none matches.
	 */
	private String getAkResourcePath(String language) {
		String dbpath = getAbsolutePath(mContext, language);
		File path = new File(dbpath);
		if (path != null && path.listFiles().length > 0) {
			for (File child : path.listFiles()) {
				if (child.getName().contains("-ak-cur.lite.res")) {
					Log.d(this, "getAkResourcePath(): " + dbpath + "/" + child.getName());
					return dbpath + "/" + child.getName();
				}
			}
		}
		return "";
	}

	/**
	 * Same lookup as getAkResourcePath, for a file name containing '-lk-text.lite.res'.
	 */
	private String getLkResourcePath(String language) {
		String dbpath = getAbsolutePath(mContext, language);
		File path = new File(dbpath);
		if (path != null && path.listFiles().length > 0) {
			for (File child : path.listFiles()) {
				if (child.getName().contains("-lk-text.lite.res")) {
					Log.d(this, "getLkResourcePath(): " + dbpath + "/" + child.getName());
					return dbpath + "/" + child.getName();
				}
			}
		}
		return "";
	}

	/**
	 * @return en_US or en_GB, whichever has a resource directory, or null if neither exists
	 */
	private static String getAvailableLanguage() {
		String language = "en_US";
		String dbpath = getAbsolutePath(mContext, language);
		File path = new File(dbpath);
		if (path != null && path.exists()) {
			Log.d(TAG, "getAvailableLanguage() " + language);
			return language;
		}

		language = "en_GB";
		dbpath = getAbsolutePath(mContext, language);
		path = new File(dbpath);
		if (path != null && path.exists()) {
			Log.d(TAG, "getAvailableLanguage() " + language);
			return language;
		}

		Log.w(TAG, "getAvailableLanguage(), shouldn't enter here");
		return null;
	}

	/**
	 * @return resource directory path containing the given language, or an empty string
	 */
	private static String getAbsolutePath(Context context, String language) {
		// The first listed path containing the language as a substring wins; for example, 'en_US'
		// selects the first path that includes en_US.
		ResourceManager resourceMgr = new ResourceManager(context);
		ArrayList<String> list = resourceMgr.getLangPathList();

		int length = list.size();
		String dbpath = "";
		Log.d("VoUtils", "getAbsolutePath() list");
		for (int i = 0; i < length; i++) {
			Log.d("VoUtils", " - " + list.get(i));
			if (list.get(i).contains(language)) {
				dbpath = list.get(i);
				break;
			}
		}
		Log.d("VoUtils", "getAbsolutePath return: " + dbpath);
		return dbpath;
	}

	/**
	 * Reports the language as unsupported unless its directory holds both an ak file and an lk
	 * file. A missing directory, for which listFiles returns null, counts as unsupported.
	 */
	public static boolean isUnSupportedLanguage(Context context, String language) {
		boolean bFoundAk = false;
		boolean bFoundLk = false;

		String dbpath = getAbsolutePath(context, language);
		File path = new File(dbpath);

		Log.d("VoUtils", "isUnSupportedLanguage()"+ dbpath +"," + path);
		File[] children = path.listFiles();
		if (children != null && children.length > 0) {
			for (File child : children) {
				Log.d("VoUtils", "isUnSupportedLanguage()"+ child.getName());
				if (child.getName().contains("-ak-cur.lite.res")) {
					bFoundAk = true;
				}
				if (child.getName().contains("-lk-text.lite.res")) {
					bFoundLk = true;
				}
			}
		}

		if (bFoundAk == false || bFoundLk == false) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The comparison ignores case, so 'ja_jp' is blocked just like 'ja_JP'.
	 */
	public static boolean isBlockedLanguage(String language) {
		String[] blocked = { "zh_CN", "zh_TW", "zh_HK", "ja_JP" };

		for (String lang : blocked) {
			if (language.equalsIgnoreCase(lang)) {
				return true;
			}
		}
		
		return false;
	}
}
