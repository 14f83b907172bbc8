/*
 * Keeps the handwriting-recognition language list in step with a semicolon-separated list read
 * from system settings, and records the chosen current language in private shared preferences.
 * build() re-parses the settings list and keeps only codes that the ResourceManager has resources
 * for. It then picks a current language and turns each code into an uppercase label. The last
 * settings list seen is saved as a marker so that later builds with an unchanged list return
 * early. The constructor sets the static instance and replaces the static lists, so it must run
 * before build(), getInstance() or getCurrentLanguage().
 */
package com.samsung.android.snote.control.core.recognition;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

public class InputLanguageManager {
	
	private final Context mContext;
	private static InputLanguageManager instance;
	
	private static final String SHARED_PREFERENCE_FILE = "recognition_lnaguage";
	private static final String PREF_KEY_HWR_LANGUAGE = "key_hwr_language";
    private static final String PREF_KEY_SYSTEM_LANGUAGE = "key_system_language";
    
	private static final String PREF_KEY_SYSTEM = "handwriting_language_list";
	private static final String DEFAULT_HWR_LANGUAGE1 = "en_US";
	private static final String DEFAULT_HWR_LANGUAGE2 = "en_GB";
	
	/**
	 * Static lists, shared by every caller and refilled in place; getCodeList() and
	 * getDisplayNameList() hand out these live objects.
	 */
	private static ArrayList<String> mLocaleCodeList;
	private static ArrayList<String> mDisplayNameList;
	/**
	 * Makes the first build of each instance skip the unchanged-list early return.
	 */
	private boolean mbFirst = true;
	
	private OnInputLanguageUpdated mListener;
	
	public interface OnInputLanguageUpdated {
		public void onLanguageUpdated();
	};
	
	public InputLanguageManager(final Context context) {
		instance = this;
		mContext = context;

		mLocaleCodeList = new ArrayList<String>();
		mDisplayNameList = new ArrayList<String>();
	}

	public static InputLanguageManager getInstance() {
		return instance;
	}

	/**
	 * Display names and the listener are refreshed only when the code list was actually rebuilt.
	 */
	public void build() {
		if(buildLocaleCodeList()) {
			buildDisplayNameList();
			if (mListener != null) {
				mListener.onLanguageUpdated();
			}
		}
		
	}

	private static final String[] CANDIDATE = {""};

	private boolean buildLocaleCodeList() {
			
		final String SystemInputLanguageList = Settings.System.getString(mContext.getContentResolver(),
				PREF_KEY_SYSTEM);
		final String savedSystemInputLanguageList = getSystemLanguage();
		
		Log.d(this, "buildLocaleCodeList()1 SystemInputLanguageList:" +SystemInputLanguageList);
		Log.d(this, "buildLocaleCodeList()2 savedSystemInputLanguageList:" + savedSystemInputLanguageList);
		// A missing saved marker or the first build always goes on to a rebuild; later builds stop
		// when the settings list matches the saved marker.
		if(savedSystemInputLanguageList == null || mbFirst) {
			mbFirst = false;
			//do nothing;
		} else if((SystemInputLanguageList == null || SystemInputLanguageList.isEmpty()) && savedSystemInputLanguageList.isEmpty()){
			return false;
		} else if(savedSystemInputLanguageList.equals(SystemInputLanguageList)){
			return false;
		}
		clear();

		// The marker is updated before parsing, but the local copy keeps the previous value for
		// the checks below.
		setSystemLanguage(SystemInputLanguageList);
		String currentLanguage = null;

		ArrayList<String> currentLanguageList = new ArrayList<String>();
		if(SystemInputLanguageList != null && !SystemInputLanguageList.isEmpty()) {
	        if(SystemInputLanguageList != null && SystemInputLanguageList.length() > 0) {// parsing settings format
	            StringTokenizer token = new StringTokenizer(SystemInputLanguageList, ";");
	            while(token.hasMoreTokens()) {
	                String code = token.nextToken();
	                if (code != null) {
	                    currentLanguageList.add(code);
	                }
	            }
	        }
	        Log.d(this, "buildLocaleCodeList()4 currentLanguage:" + currentLanguageList);

	        ResourceManager r = new ResourceManager(mContext);
	        String supportedLangPaths = r.getLangPath();
	        Log.d(this, "buildLocaleCodeList()5 supportedLangPaths:" + supportedLangPaths);

	        for( int i=0; i < currentLanguageList.size(); i++) { // Supported only language list
	        	// This is a substring test on the path string, so a code is kept if it appears
	        	// anywhere in it.
	        	if( supportedLangPaths.contains(currentLanguageList.get(i))) {
	        		mLocaleCodeList.add(currentLanguageList.get(i));
	        	}
	        }
	        
			// With an unchanged list, only possible on a first build, the stored current language
			// is left as it is.
			if (SystemInputLanguageList.isEmpty() && savedSystemInputLanguageList.isEmpty()) {
				return true;
			} else if (SystemInputLanguageList.equals(savedSystemInputLanguageList)) {
				return true;
			}
			
	        // Picks the system locale if it survived filtering, else the first kept code, else
	        // en_US if resources hold it, else en_GB; the default is also added so the list is
	        // never empty. Example: settings "ko_KR;en_US", both supported, locale en_US gives
	        // list [ko_KR, en_US] and current en_US.
	        final String systemLanguage = Locale.getDefault().toString();
	        Log.d(this, "buildLocaleCodeList()6 systemLanguage:" + systemLanguage);
	        Log.d(this, "buildLocaleCodeList()7 mLocaleCodeList:" + mLocaleCodeList);
	        if (mLocaleCodeList.contains(systemLanguage)) {
	        	setCurrentLanguage(mContext, systemLanguage);
	        } else if( mLocaleCodeList.size() > 0) {
	            setCurrentLanguage(mContext, mLocaleCodeList.get(0));
	            Log.d(this, "buildLocaleCodeList()8 mLocaleCodeList:" + mLocaleCodeList);
	        } else {
		        if (supportedLangPaths.contains(DEFAULT_HWR_LANGUAGE1)) {
		        	setCurrentLanguage(mContext, DEFAULT_HWR_LANGUAGE1);
		        	mLocaleCodeList.add(DEFAULT_HWR_LANGUAGE1);
		        } else {
		        	setCurrentLanguage(mContext, DEFAULT_HWR_LANGUAGE2);
		        	mLocaleCodeList.add(DEFAULT_HWR_LANGUAGE2);
		        }
		        Log.d(this, "buildLocaleCodeList()9 systemLanguage:" + mLocaleCodeList);
	        }

	        return true;
		} else {	            
             // With no settings list, the language comes from the resource list instead of from
             // settings.
             currentLanguage = getAvailableLanguage();
        // Chinese and HK/TW models list every supported language
			if(Common.IsChineseModel() || Common.IsHKTWModel()) {
				ResourceManager rm = new ResourceManager(mContext);
				String[] supportedLangArray = rm.getLangList();
				if (supportedLangArray != null) {
					for (String supportLang : supportedLangArray) {
						mLocaleCodeList.add(supportLang);
					}
				} else {
					mLocaleCodeList.add(currentLanguage);
				}
				// On these models an already stored current language is kept and only the list is
				// refreshed.
				if (skipSetCurrentLanguage()) {
					return true;
				}
			} else {
				mLocaleCodeList.add(currentLanguage);
			}
			setCurrentLanguage(mContext, currentLanguage);
	        Log.d(this, "buildLocaleCodeList()3 currentLanguage:" + currentLanguage);
		}
		return true;
	}

	/**
	 * Labels are appended in the same order as the codes, so an index in one list matches the
	 * other.
	 */
	private void buildDisplayNameList() {

		if(mLocaleCodeList == null || mLocaleCodeList.isEmpty()){
			//do nothing;
		} else {
			for(String code : mLocaleCodeList){
				mDisplayNameList.add(generateDisplayName(code));	
			}
		}
        Log.d(this, "buildDisplayNameList() mDisplayNameList:" + mDisplayNameList);
	}
	
	/**
	 * Returns the settings list saved by the last rebuild, or null if none has been saved or it
	 * was cleared.
	 */
	public String getSystemLanguage() {
        final SharedPreferences preferences = SNote.getInstance().getSharedPreferences(SHARED_PREFERENCE_FILE,
                Context.MODE_PRIVATE);
        final String locale = preferences.getString(PREF_KEY_SYSTEM_LANGUAGE, null);
        return locale;
    }
	
	public static void setSystemLanguage(final String list) {
        final SharedPreferences preferences = SNote.getInstance().getSharedPreferences(SHARED_PREFERENCE_FILE,
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_KEY_SYSTEM_LANGUAGE, list);
        editor.commit();
    }
	
	public static ArrayList<String> getCodeList(){
		return mLocaleCodeList;
	}
	
	public static ArrayList<String> getDisplayNameList(){
		return mDisplayNameList;
	}
	
	/**
	 * Order of preference: the system locale, en_US, en_GB, then the first supported entry. It
	 * returns an empty string when the ResourceManager gives no list.
	 */
	private String getAvailableLanguage() {
			final ResourceManager r = new ResourceManager(mContext);
			String language = "";
			final String systemLanguage = Locale.getDefault().toString();
			String[] supportedLangArray = r.getLangList();
			ArrayList<String> supportedLangList = new ArrayList<String>();
			if(supportedLangArray != null) {
				for(int i=0, length=supportedLangArray.length; i<length; i++) {
					supportedLangList.add(supportedLangArray[i]);
				}

				if (supportedLangList.contains(systemLanguage)) {
					language = systemLanguage;
				} else if (supportedLangList.contains(DEFAULT_HWR_LANGUAGE1)) {
					language = DEFAULT_HWR_LANGUAGE1;
				} else if (supportedLangList.contains(DEFAULT_HWR_LANGUAGE2)) {
					language = DEFAULT_HWR_LANGUAGE2;
				}
				
				if (language.isEmpty()) {
					language = supportedLangArray[0];
				}
				
			}
			
			return language;
	}
	
	public static void setCurrentLanguage(final Context context, final String language) {
	        Log.d(InputLanguageManager.class.getSimpleName(),"setCurrentLanguage():"+language);
	        final SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
	        final SharedPreferences.Editor editor = preferences.edit();
	        editor.putString(PREF_KEY_HWR_LANGUAGE, language);
	        editor.commit();
	}
	
	/**
	 * When no language is stored, it clears the saved marker so that build() cannot take the
	 * unchanged-list early return, rebuilds through the static instance, and reads the preference
	 * again. This needs a constructed instance.
	 */
	public static String getCurrentLanguage() {
		final SharedPreferences preferences = SNote.getInstance().getSharedPreferences(SHARED_PREFERENCE_FILE,
				Context.MODE_PRIVATE);
		String locale = preferences.getString(PREF_KEY_HWR_LANGUAGE, null);
		Log.d(InputLanguageManager.class.getSimpleName(), "getCurrentLanguage():" + locale);

        if(locale == null) {
		    setSystemLanguage(null);
            InputLanguageManager.getInstance().build();
            locale = preferences.getString(PREF_KEY_HWR_LANGUAGE, null);
            Log.d(InputLanguageManager.class.getSimpleName(), "getCurrentLanguage() rebuild:" + locale);
        }        
		return locale;
	}
	
	/**
	 * Returns true when a current language is already stored.
	 */
	private boolean skipSetCurrentLanguage() {
		final SharedPreferences preferences = SNote.getInstance().getSharedPreferences(SHARED_PREFERENCE_FILE,
				Context.MODE_PRIVATE);
		String locale = preferences.getString(PREF_KEY_HWR_LANGUAGE, null);
		// write current language only if it's empty
		if (locale != null) {
			return true;
		}
		return false;
	}
	
	public static String getCurrentDisplayName() {
		return generateDisplayName(getCurrentLanguage());
	}
	
	/**
	 * Splits at the first underscore and uppercases both parts; GB is shown as UK, and a country
	 * equal to its language is dropped. Example: "en_GB" gives "EN(UK)" and "de_DE" gives "DE". A
	 * code without an underscore is only uppercased.
	 */
	public static String generateDisplayName(final String code) {
		String language="";
		String name = "";
		String country = "";
		if (code.contains("_")) {
			language = code.substring(0, code.indexOf("_")).toUpperCase();//This will return EN in en_US
			country = code.substring(code.indexOf("_") + 1 , code.length()).toUpperCase(); // this will return US in en_US 
			if(country.equalsIgnoreCase("GB")) {
			    country = "UK";
			}
			
			if (language.equals(country)) {
				name = language;
			} else {
				name = new String(language + "(" + country + ")");
			}
		} else {// mono language
			name = code.toUpperCase();
		}
		// A language part matching a CANDIDATE entry is replaced by the locale's own name for its
		// language.
		for(int i=0, length=CANDIDATE.length; i < length; i++) {
			if (language.equalsIgnoreCase(CANDIDATE[i])) {
				Locale locale = new Locale(code);
				final String languageName = locale.getDisplayLanguage(locale);
				name = languageName;
			}
		}

		return name;
	}

    /**
     * The null checks cover lists already released by destroy().
     */
    private void clear() {
        if (mLocaleCodeList != null) {
            mLocaleCodeList.clear();
        }
        
        if (mDisplayNameList != null) {
            mDisplayNameList.clear();
        }
    }

	/**
	 * After this, getCodeList() and getDisplayNameList() return null until a new instance is
	 * constructed.
	 */
	public void destroy() {
		clear();
		mLocaleCodeList = null;
		mDisplayNameList = null;
	}

	public void setOnInputLanguageUpdated(OnInputLanguageUpdated listener) {
		mListener = listener;
	}
}
