/*
 * Decides which handwriting recognition languages are offered and which one is current.
 * buildLocaleCodeList2 compares the system setting handwriting_language_list, a
 * semicolon-separated list of locale codes, with the copy saved on the previous rebuild. On the
 * first call or on a change, it refills the static code list with installed languages, refills the
 * matching display-name list and may store a new current language under key_hwr_language. Both
 * lists are static and shared. Each constructor replaces them and registers itself as the instance
 * getCurrentLanguage2 rebuilds through, so one must be constructed before that call.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.recognition.utils.LanguageDirectoryList;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

public final class InputLanguageManager
{
    private final Context mContext;

    /**
     * Static, so every instance and getLocaleCodeList share them; rebuilds clear and refill the
     * same list objects, and a new constructor replaces them.
     */
    private static ArrayList<String> mLocaleCodeList;
    private static ArrayList<String> mDisplayNameList;

    /**
     * The most recently constructed manager; it is null until one exists, and getCurrentLanguage2
     * needs it to rebuild.
     */
    private static InputLanguageManager sInstance;

    /**
     * Forces the first buildLocaleCodeList2 call to rebuild even when the system setting matches
     * the saved copy.
     */
    private boolean mFirstBuild = true;

    public InputLanguageManager(Context context)
    {
        sInstance = this;

        mContext = context;

        mLocaleCodeList = new ArrayList<String>();
        mDisplayNameList = new ArrayList<String>();
    }

    /**
     * Rebuilds only on the first call, when either string is null, or when the two differ; when
     * both are empty or equal, the lists and current language from the last rebuild are left as
     * they are.
     */
    public final void buildLocaleCodeList2()
    {
        final ContentResolver resolver = mContext.getContentResolver();

        // Read fresh on each call; a value such as en_US;ko_KR stands for two locale codes.
        final String currentSystemInputLanguageList = Settings.System.getString(resolver, "handwriting_language_list");
        final String savedSystemInputLanguageList = SNoteApp.getInstance().getSharedPreferences("recognition_lnaguage", Context.MODE_PRIVATE).getString("key_system_language", null);

        Logger.info(this, "buildLocaleCodeList()1 SystemInputLanguageList:" + currentSystemInputLanguageList);
        Logger.info(this, "buildLocaleCodeList()2 savedSystemInputLanguageList:" + savedSystemInputLanguageList);

        boolean bBuiltLocaleCodeList = true;

        // On a later call, a null current list with a non-null saved one counts as changed.
        if(savedSystemInputLanguageList != null && currentSystemInputLanguageList != null && !mFirstBuild)
            if(currentSystemInputLanguageList.isEmpty() && savedSystemInputLanguageList.isEmpty())
                bBuiltLocaleCodeList = false;
            else if(currentSystemInputLanguageList.equals(savedSystemInputLanguageList))
                bBuiltLocaleCodeList = false;

        if(bBuiltLocaleCodeList == true)
        {
            mFirstBuild = false;

            if(mLocaleCodeList != null)
                mLocaleCodeList.clear();
            if(mDisplayNameList != null)
                mDisplayNameList.clear();

            // Saved before anything is chosen, so the next call compares against this value; a
            // null here removes the key.
            saveSystemLanguage(currentSystemInputLanguageList);

            if(currentSystemInputLanguageList == null || currentSystemInputLanguageList.isEmpty())
            {
                final String defaultLanguage = pickDefaultLanguage();
                boolean keepSavedLanguage = false;

                // Unless CommonUtils.isChina or isHongKongOrTaiwan is true, only the default
                // language is offered; otherwise every installed language directory is listed.
                if (!CommonUtils.isChina() && !CommonUtils.isHongKongOrTaiwan())
                {
                    mLocaleCodeList.add(defaultLanguage);
                }
                else
                {
                    final LanguageDirectoryList list = new LanguageDirectoryList(mContext);
                    final String[] languages = list.getLanguageCodes();
                    for (String lang : languages)
                    {
                        mLocaleCodeList.add(lang);
                    }
                    list.release();

                    final SharedPreferences prefs = SNoteApp.getInstance().getSharedPreferences("recognition_lnaguage", Context.MODE_PRIVATE);
                    final String saved = prefs.getString("key_hwr_language", null);

                    // A language is already chosen; keep it.
                    keepSavedLanguage = saved != null;
                }
                // The default becomes current unless the regional branch found a language already
                // stored, which is then kept.
                if (!keepSavedLanguage)
                {
                    setCurrentLanguage2(mContext, defaultLanguage);
                    Logger.info(this, "buildLocaleCodeList()3 currentLanguage:"+defaultLanguage);
                }

            }
            else
            {
                ArrayList<String> currentLanguage = new ArrayList<String>();
                if(currentSystemInputLanguageList != null && currentSystemInputLanguageList.length()>0)
                {
                    // StringTokenizer drops empty tokens, so a value like en_US;;ko_KR still
                    // yields just two codes.
                    StringTokenizer tokenizer = new StringTokenizer(currentSystemInputLanguageList, ";");

                    while(tokenizer.hasMoreTokens())
                    {
                        String langCode = tokenizer.nextToken();
                        if(langCode != null)
                            currentLanguage.add(langCode);
                    }
                }
                Logger.info(this, "buildLocaleCodeList()4 currentLanguage:"+currentLanguage);

                LanguageDirectoryList langDirectoryList = new LanguageDirectoryList(mContext);
                String supportedLangPaths = langDirectoryList.getSupportedPaths();

                Logger.info(this, "buildLocaleCodeList()5 supportedLangPaths:"+supportedLangPaths);

                int size = currentLanguage.size();
                for(int i=0; i<size; i++)
                {
                    // This is a substring test on the combined supported-paths string, so a code
                    // is kept if its text appears anywhere in it; the order follows the system
                    // setting.
                    if(supportedLangPaths.contains(currentLanguage.get(i)))
                        mLocaleCodeList.add(currentLanguage.get(i));
                }

                langDirectoryList.release();

                // Compares against the saved value read at the start, so on a first build whose
                // setting matches the last saved copy, the lists are rebuilt but the stored
                // current language is kept.
                if((currentSystemInputLanguageList != null && currentSystemInputLanguageList.isEmpty() && savedSystemInputLanguageList != null && savedSystemInputLanguageList.isEmpty())
                        || (currentSystemInputLanguageList != null && currentSystemInputLanguageList.equals(savedSystemInputLanguageList)))
                {
                    // is not changed.
                }
                else
                {
                    // Locale.toString gives the language_COUNTRY form, such as en_US, so it can be
                    // matched against the codes.
                    String systemLanguage = java.util.Locale.getDefault().toString();
                    Logger.info(this, "buildLocaleCodeList()6 systemLanguage:"+systemLanguage);

                    Logger.info(this, "buildLocaleCodeList()7 mLocaleCodeList:"+mLocaleCodeList);

                    // The preference order is the system locale if offered, else the first offered
                    // code, else en_US when its path is supported, else en_GB; the last two are
                    // also added so the list is not left empty.
                    if(mLocaleCodeList.contains(systemLanguage))
                    {
                        setCurrentLanguage2(mContext, systemLanguage);
                    }
                    else if(mLocaleCodeList.size() > 0)
                    {
                        setCurrentLanguage2(mContext, mLocaleCodeList.get(0));
                        Logger.info(this, "buildLocaleCodeList()8 mLocaleCodeList:"+mLocaleCodeList);
                    }
                    else
                    {
                        if(supportedLangPaths.contains("en_US"))
                        {
                            setCurrentLanguage2(mContext, "en_US");
                            mLocaleCodeList.add("en_US");
                        }
                        else
                        {
                            setCurrentLanguage2(mContext, "en_GB");
                            mLocaleCodeList.add("en_GB");
                        }

                        Logger.info(this, "buildLocaleCodeList()9 systemLanguage:"+mLocaleCodeList);
                    }
                }
            }
        }

        // Display names are rebuilt only together with the codes, which keeps the two lists
        // index-aligned.
        if(bBuiltLocaleCodeList)
        {
            buildDisplayNameList2();
        }
    }

    /**
     * Appends one name per code to the already cleared display list, in code order.
     */
    private void buildDisplayNameList2()
    {
        if(mLocaleCodeList != null && !mLocaleCodeList.isEmpty())
        {
            for(String localeCode : mLocaleCodeList)
            {
                String displayName = toDisplayName(localeCode);
                mDisplayNameList.add(displayName);
            }
        }

        Logger.info(this, "buildDisplayNameList() mDisplayNameList:"+mDisplayNameList);
    }

    /**
     * save system language
     */
    private static void saveSystemLanguage(String systemlanguage)
    {
        final SharedPreferences prefs = SNoteApp.getInstance().getSharedPreferences("recognition_lnaguage", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();
        // SharedPreferences treats a null value as removing the key, so the next comparison sees
        // no saved copy and rebuilds.
        edit.putString("key_system_language", systemlanguage);
        edit.commit();
    }

    /**
     * Returns the shared static list itself, not a copy; it is null before any manager is
     * constructed.
     */
    public static ArrayList<String> getLocaleCodeList()
    {
        return mLocaleCodeList;
    }

    // Returns the system language as default language. If it is not supported,
    // English is used when supported, otherwise the first supported language.
    private String pickDefaultLanguage()
    {
        final LanguageDirectoryList list = new LanguageDirectoryList(mContext);

        String defaultLanguage = java.util.Locale.getDefault().toString();
        final String[] languages = list.getLanguageCodes();
        final ArrayList<String> supported = new ArrayList<String>();
        for (String lang : languages)
        {
            supported.add(lang);
        }

        boolean isSupported = supported.contains(defaultLanguage);
        if (!isSupported)
        {
            if (supported.contains("en_US"))
            {
                defaultLanguage = "en_US";
            }
            else if (supported.contains("en_GB"))
            {
                defaultLanguage = "en_GB";
            }
            else
            {
                defaultLanguage = "";
            }
        }
        // Example: for locale fr_FR with only de_DE and ko_KR installed, the locale is unsupported
        // and no English exists, so de_DE, the first listed code, is returned.
        if (defaultLanguage.isEmpty() && languages.length > 0)
        {
            defaultLanguage = languages[0];
        }
        return defaultLanguage;
    }

    /**
     * set current language
     */
    public static void setCurrentLanguage2(Context activity, String currentlanguage)
    {
        Logger.info("InputLanguageManager", "setCurrentLanguage():"+currentlanguage);
        final SharedPreferences prefs = activity.getSharedPreferences("recognition_lnaguage", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("key_hwr_language", currentlanguage);
        edit.commit();
    }

    /**
     * Returns the stored current language. When none is stored, it removes the saved setting copy
     * so that buildLocaleCodeList2 on the registered instance rebuilds and stores a language, then
     * reads it again.
     */
    public static String getCurrentLanguage2()
    {
        final SharedPreferences prefs = SNoteApp.getInstance().getSharedPreferences("recognition_lnaguage", Context.MODE_PRIVATE);
        String language = prefs.getString("key_hwr_language", null);
        Logger.info("InputLanguageManager", "getCurrentLanguage():"+language);

        if(language == null)
        {
            saveSystemLanguage(null);
            sInstance.buildLocaleCodeList2();
            language = prefs.getString("key_hwr_language", null);
            Logger.info("InputLanguageManager", "getCurrentLanguage() rebuild:"+language);
        }

        return language;
    }

    /**
     * Language parts listed here get their display name from Locale instead of the upper-case code
     * form.
     */
    private final static String[] localizedLanguageCodes =
    {
        "",
    };

    /**
     * Upper-cases the code and splits it at the first underscore: en_GB gives EN(UK), ko_KR gives
     * KO(KR), de_DE gives DE because both parts match, and a code without an underscore is just
     * upper-cased.
     */
    public static String toDisplayName(String localeCode)
    {
        String name = "";
        String displayName = localeCode;
        Locale locale = null;

        if (localeCode.contains("_"))
        {
            name = localeCode.substring(0, localeCode.indexOf("_")).toUpperCase();
            String country = localeCode.substring(localeCode.indexOf("_") + 1, localeCode.length()).toUpperCase();
            if (country.equalsIgnoreCase("GB"))
            {
                country = "UK";
            }
            if (name.equals(country))
            {
                displayName = name;
            }
            else
            {
                displayName = name + "(" + country + ")";
            }
        }
        else
        {
            displayName = localeCode.toUpperCase();
        }

        // On a match, the name is replaced by Locale.getDisplayLanguage for a Locale built from
        // the whole code.
        for (String language : localizedLanguageCodes)
        {
            if (name.equalsIgnoreCase(language))
            {
                locale = new Locale(localeCode);
                displayName = locale.getDisplayLanguage(new Locale(localeCode));
            }
        }

        return displayName;
    }
}
