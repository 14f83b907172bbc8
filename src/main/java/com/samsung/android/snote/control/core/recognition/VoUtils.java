/*
 * Owns one handwriting engine and the ak and lk resources loaded into it, and hands that single
 * instance out by language. getInstance builds a new instance when the requested language differs
 * from the last one. Building an instance creates the engine and loads resources, choosing files
 * by scanning the language's folder under the system VODB path and falling back to fixed defaults.
 * dispose releases the resources before the engine that loaded them.
 */
package com.samsung.android.snote.control.core.recognition;

import com.samsung.android.snote.control.core.common.Log;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.Resource;

import java.io.File;

public class VoUtils {

	/**
	 * Last requested language, shared by all callers; it starts empty, so the first request with
	 * any non-empty language builds a new instance.
	 */
	private static String mLanguage = "";

	public static VoUtils getInstance(String inLanguage) {
		if (mLanguage != null) {
			synchronized (VoUtils.class) {
				if (!mLanguage.equals(inLanguage)) {
					Log.i(VoUtils.class.getSimpleName(), "need to re-create engine");
					if (VoUtilsHolder.instance != null) {
						VoUtilsHolder.instance.dispose();
					}
					VoUtilsHolder.instance = new VoUtils();
				}
				// Recorded even when unchanged, so the next call compares against it.
				mLanguage = inLanguage;
			}
		}
		return VoUtilsHolder.instance;
	}

	private static class VoUtilsHolder {

		public static VoUtils instance = new VoUtils();
	}

	private Engine mEngine = null;
	private Resource ak = null;
	private Resource lk = null;

	/**
	 * dispose runs first on still-null fields, so here its only effect is clearing the holder's
	 * instance; createEngine then builds the engine and loads resources.
	 */
	private VoUtils() {
		dispose();
		createEngine();
	}

	public void createEngine() {
		Log.i(this, "creating engine");
		// The engine library path is set as a system property before Engine.create, so it is in
		// place when the engine is created.
		System.setProperty(VoConfig.PROPERTY_ENGINE, VoConfig.SYSTEM_VODB_LIB_ENGINE);
		// create engine
		mEngine = Engine.create(MyCertificate.getBytes());
		loadResource(mLanguage);
	}

	public Engine getEngine() {
		return mEngine;
	}

	public Resource getAk() {
		return ak;
	}

	public Resource getLk() {
		return lk;
	}

	/**
	 * Relative path to the analyzer knowledge file used by VoAnalyzer; it does not depend on the
	 * language.
	 */
	public String getResourcePath() {
		return VoConfig.SYSTEM_VODB_LIB + VoConfig.ANALYZER_KNOWLEDGE_RES;
	}

	/**
	 * Resources are released before the engine they were loaded into. Clearing the holder means a
	 * later getInstance with an unchanged language returns null.
	 */
	public void dispose() {

		if (ak != null) {
			ak.dispose();
			ak = null;
		}

		if (lk != null) {
			lk.dispose();
			lk = null;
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

	// Loading linguistic resources
	private void loadResource(String inLanguage) {
		Log.d(this, "loadResource() loading... " + inLanguage);
		// A null or empty language falls back to the first default language folder that exists,
		// which is null when none does.
		if (inLanguage == null || inLanguage.isEmpty()) {
			inLanguage = getAvailableLanguage();
		}

		// Old resources are released before their replacements load, so only one pair is held.
		if (ak != null) {
			ak.dispose();
			ak = null;
		}
		if (lk != null) {
			lk.dispose();
			lk = null;
		}

		ak = (Resource) EngineObject.load(mEngine, getAkResourcePath(inLanguage));
		lk = (Resource) EngineObject.load(mEngine, getLkResourcePath(inLanguage));
		Log.d(this, "loadResource() done");
	}

	/**
	 * For "en_US" it lists /system/VODB/en_US and returns the first file whose name contains the
	 * ak suffix, such as /system/VODB/en_US/en_US-ak-cur.lite.res. listFiles gives no guaranteed
	 * order, so if several files match, which one is picked is not fixed. A missing folder, an
	 * empty folder or no match falls back to the default ak file.
	 */
	private String getAkResourcePath(String inLanguage) {
		String result = "";
		if (inLanguage != null && !inLanguage.isEmpty()) {
			String dbpath = VoConfig.SYSTEM_VODB + inLanguage;
			File path = new File(dbpath);
			File[] files = path.listFiles();

			if (files != null && files.length > 0) {

				for (File file : files) {
					Log.d(this, "ak " + dbpath + "/" + file.getName());
					if (file.getName().contains(VoConfig.AK_RESOURCE_EXT)) {
						result = dbpath + "/" + file.getName();
						return result;
					}
				}
			}

			result = getAvailableDefaultAk();
		} else {
			Log.d(this, "ak " + inLanguage);
			result = getAvailableDefaultAk();
		}
		return result;
	}

	/**
	 * Same search as the ak path, matching the lk suffix instead.
	 */
	private String getLkResourcePath(String inLanguage) {

		String result = "";
		if (inLanguage != null && !inLanguage.isEmpty()) {
			String dbpath = VoConfig.SYSTEM_VODB + inLanguage;

			File path = new File(dbpath);
			File[] files = path.listFiles();

			if (files != null && files.length > 0) {

				for (File file : files) {
					Log.d(this, "lk " + dbpath + "/" + file.getName());
					if (file.getName().contains(VoConfig.LK_RESOURCE_EXT)) {
						result = dbpath + "/" + file.getName();
						return result;
					}
				}
			}
			result = getAvailableDefaultLk();
		} else {
			Log.d(this, "lk " + inLanguage);
			result = getAvailableDefaultLk();
		}
		return result;
	}

	/**
	 * Only checks that each folder exists, in order DEFAULT_LANGUAGE1, 2, 3, and returns null when
	 * none does.
	 */
	private String getAvailableLanguage() {
		String result = null;
		String path = VoConfig.SYSTEM_VODB + VoConfig.DEFAULT_LANGUAGE1;
		File file = new File(path);
		if (file != null && file.exists()) {
			Log.d(this, "getAvailableLanguage() " + VoConfig.DEFAULT_LANGUAGE1);
			result = VoConfig.DEFAULT_LANGUAGE1;
		} else {
			path = VoConfig.SYSTEM_VODB + VoConfig.DEFAULT_LANGUAGE2;
			file = new File(path);
			if (file != null && file.exists()) {
				Log.d(this, "getAvailableLanguage() " + VoConfig.DEFAULT_LANGUAGE2);
				result = VoConfig.DEFAULT_LANGUAGE2;
			} else {
				path = VoConfig.SYSTEM_VODB + VoConfig.DEFAULT_LANGUAGE3;
				file = new File(path);
				if (file != null && file.exists()) {
					Log.d(this, "getAvailableLanguage() " + VoConfig.DEFAULT_LANGUAGE3);
					result = VoConfig.DEFAULT_LANGUAGE3;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the first existing default ak file in order 1, 2, 3, or null when none exists; the
	 * lk variant below works the same way.
	 */
	private String getAvailableDefaultAk() {
		String result = null;

		File file = new File(VoConfig.DEFAULT_AK_RESOURCE1);
		if (file != null && file.exists()) {
			Log.d(this, "getAvailableDefaultAk() " + VoConfig.DEFAULT_AK_RESOURCE1);
			result = VoConfig.DEFAULT_AK_RESOURCE1;
		} else {
			file = new File(VoConfig.DEFAULT_AK_RESOURCE2);
			if (file != null && file.exists()) {
				Log.d(this, "getAvailableDefaultAk() " + VoConfig.DEFAULT_AK_RESOURCE2);
				result = VoConfig.DEFAULT_AK_RESOURCE2;
			} else {
				file = new File(VoConfig.DEFAULT_AK_RESOURCE3);
				if (file != null && file.exists()) {
					Log.d(this, "getAvailableDefaultAk() " + VoConfig.DEFAULT_AK_RESOURCE3);
					result = VoConfig.DEFAULT_AK_RESOURCE3;
				}
			}
		}
		return result;
	}

	private String getAvailableDefaultLk() {
		String result = null;

		File file = new File(VoConfig.DEFAULT_LK_RESOURCE1);
		if (file != null && file.exists()) {
			Log.d(this, "getAvailableDefaultLk() " + VoConfig.DEFAULT_LK_RESOURCE1);
			result = VoConfig.DEFAULT_LK_RESOURCE1;
		} else {
			file = new File(VoConfig.DEFAULT_LK_RESOURCE2);
			if (file != null && file.exists()) {
				Log.d(this, "getAvailableDefaultLk() " + VoConfig.DEFAULT_LK_RESOURCE2);
				result = VoConfig.DEFAULT_LK_RESOURCE2;
			} else {
				file = new File(VoConfig.DEFAULT_LK_RESOURCE3);
				if (file != null && file.exists()) {
					Log.d(this, "getAvailableDefaultLk() " + VoConfig.DEFAULT_LK_RESOURCE3);
					result = VoConfig.DEFAULT_LK_RESOURCE3;
				}
			}
		}
		return result;
	}
}
