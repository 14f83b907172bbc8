/*
 * Holds the constant paths, system property name and resource file names used to locate the
 * handwriting engine library and its language and analyzer resources under the system VODB folder.
 */
package com.samsung.android.snote.control.core.recognition;

public abstract class VoConfig {

	/**
	 * Read from the JVM system properties once, when the class is initialized.
	 */
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	public static final String PATH_SEPARATOR = System.getProperty("path.separator");
	public static final String PROPERTY_ENGINE = "com.zensatro.myscript.engine.library";
	public static final String PROPERTY_PATH = "properties";
	/**
	 * SYSTEM_VODB starts with a slash, while the lib paths below do not and are therefore relative
	 * paths.
	 */
	public static final String SYSTEM_VODB = "/system/VODB/";
	public static final String SYSTEM_VODB_LIB = "system/VODB/lib/";
	public static final String SYSTEM_VODB_LIB_ENGINE = "system/VODB/lib/libMyScriptEngine.so";
	public static final String ENGINE_PROPERTIES = "Engine.properties";
	public static final String LANGUAGE_MANAGER_PROPERTIES = "LanguageManager.properties";
	public static final String RECOGNIZER_PROPERTIES = "Recognizer.properties";

	/**
	 * VoUtils picks a language resource file by checking whether its name contains one of these
	 * suffixes.
	 */
	public static final String AK_RESOURCE_EXT = "-ak-cur.lite.res";
	public static final String LK_RESOURCE_EXT = "-lk-text.lite.res";

	/**
	 * When a language or its files are missing, these default language, ak and lk triples are
	 * tried in order 1, 2, 3.
	 */
	public static final String DEFAULT_LANGUAGE1 = "en_US";
	public static final String DEFAULT_AK_RESOURCE1 = "/system/VODB/en_US/en_US-ak-cur.lite.res";
	public static final String DEFAULT_LK_RESOURCE1 = "/system/VODB/en_US/en_US-lk-text.lite.res";
	public static final String DEFAULT_LANGUAGE2 = "en_GB";
	public static final String DEFAULT_AK_RESOURCE2 = "/system/VODB/en_GB/en_GB-ak-cur.lite.res";
	public static final String DEFAULT_LK_RESOURCE2 = "/system/VODB/en_GB/en_GB-lk-text.lite.res";
	public static final String DEFAULT_LANGUAGE3 = "ko_KR";
	public static final String DEFAULT_AK_RESOURCE3 = "/system/VODB/ko_KR/ko_KR_johab-ak-cur.lite.res";
	public static final String DEFAULT_LK_RESOURCE3 = "/system/VODB/ko_KR/ko_KR_johab-lk-text.lite.res";

	public static final String ANALYZER_SHAPE_KNOWLEDGE_RES = "shk-analyzer.res";
	public static final String SHAPE_KNOWLEDGE_RES = "shk-standard.res";
	public static final String ANALYZER_KNOWLEDGE_RES = "ank-standard.res";

	public static final String EQUATION_AK_RES = "equation-ak.lite.res";
	public static final String EQUATION_GRM_RES = "equation-grm-standard.res";
}
