/*
 * Creates and holds a handwriting engine, language manager, recognizer and user dictionary, and
 * sets the recognition language. initEngine installs language data, checks three property files in
 * the app's private Data directory and builds the objects in dependency order; the constructor
 * only prints an IOException from it. The first instance to find the static currentLanguage unset
 * picks a language from the system setting handwriting_language, or else en_GB, adjusted by the
 * sales code; it then adds a few fixed words to the user dictionary for Korean and English.
 * setLanguage2 rebuilds the engine when needed before switching the recognizer to text mode.
 */
package com.samsung.android.snote.library.recognition.engine;

import android.content.Context;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.snote.control.core.recognition.MyCertificate;
import com.samsung.android.snote.library.recognition.utils.LanguageDirectoryList;
import com.samsung.android.snote.library.recognition.utils.VoPaths;
import com.zensatro.im.Dictionary;
import com.zensatro.im.Engine;
import com.zensatro.im.IOFailureException;
import com.zensatro.im.LanguageManager;
import com.zensatro.im.Recognizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * <p>Class for holding Handwriting Engine instance.
 *
 */
public final class TextRecognizer {
    public LanguageManager languageManager;
    public Engine engine;
    public Recognizer recognizer;
    public Dictionary dictionary;
    private Context context;
    /**
     * Passed to the engine as its input coordinate resolution property in initEngine.
     */
    private float coordinateResolution;
    /**
     * Static and shared by all instances; once it is set, later instances skip the
     * default-language choice in initEngine.
     */
    public static String currentLanguage = null;
    public LanguageDirectoryList dataHelper;

    public TextRecognizer(Context ctx, float coordinateResolution) {
        this.context = ctx;
        this.coordinateResolution = coordinateResolution;
        //init Engine
        try {
            initEngine(ctx);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws FileNotFoundException when a property file is unreadable; setLanguage2 calls it again
     * whenever the language manager or recognizer is still null.
     */
    private void initEngine(Context ctx) throws FileNotFoundException {
        //engine.properties
        String dataRoot;
        dataHelper = new LanguageDirectoryList(ctx);
        dataHelper.refresh();
        dataHelper.install();
        dataRoot = dataHelper.getSearchPath();
        File dataDir = ctx.getDir("Data", Context.MODE_PRIVATE);
        Properties engineProperties = new Properties();
        engineProperties.setProperty("com.zensatro.im.library", VoPaths.engineDirectory + "libvoim.so");
        engineProperties.setProperty("com.zensatro.myscript.engine.library", VoPaths.engineDirectory + "libMyScriptEngine.so");
        // The constructor's value goes in as text; for example, 1.5f becomes "1.5".
        engineProperties.setProperty("com.zensatro.engine.Input.coordinateResolution", Float.toString(coordinateResolution));

        //LanguageManager.properties
        Properties languageManagerProperties = new Properties();
        languageManagerProperties.setProperty("com.zensatro.im.languageSearchPath", dataRoot);
        languageManagerProperties.setProperty("com.zensatro.im.languageManifestSuffix", ".lang");

        File engineDataFile = new File(dataDir, "Engine.properties");
        if (engineDataFile.canRead() == false) { // if it cannot be read, throw an exception
            throw new FileNotFoundException(engineDataFile.getPath());
        }

        File languageManagerDataFile = new File(dataDir, "LanguageManager.properties");
        if (languageManagerDataFile.canRead() == false) { // if it cannot be read,
            // throw an exception
            throw new FileNotFoundException(languageManagerDataFile.getPath());
        }

        File recognizerDataFile = new File(dataDir, "Recognizer.properties");
        if (recognizerDataFile.canRead() == false) { // if it cannot be read, throw an exception
            throw new FileNotFoundException(recognizerDataFile.getPath());
        }

        //create the engine, languagemanager, recognizer, dictionary
        engine = Engine.create(MyCertificate.getBytes(),
                engineDataFile, engineProperties);

        languageManager = engine.createLanguageManager(languageManagerDataFile,
                languageManagerProperties);
        languageManager.refreshLanguageList();
        recognizer = engine.createRecognizer(languageManager, recognizerDataFile);
        // The default-language and user-word steps below run only when a dictionary was created.
        dictionary = engine.createDictionary();

        if (dictionary != null) {
            // Only a setup with no language chosen yet picks a default; setLanguage2 also sets
            // currentLanguage, which the word list below reads.
            if (TextRecognizer.currentLanguage == null) {
                final String language = Settings.System.getString(
                        ctx.getContentResolver(), "handwriting_language");
                final String salesCode = getSalesCode();
                String lang = "en_GB";

                if (language != null) {
                    lang = language;
                } else {
                    Log.d("recognition-TextRecognition", "init language : " + language);
                }

                // Convert en_GB to en_US for US carriers
                if ("en_GB".equals(lang)) {
                    if ("ATT".equals(salesCode) ||
                            "VZW".equals(salesCode) ||
                            "SPR".equals(salesCode) ||
                            "TMB".equals(salesCode) ||
                            "USC".equals(salesCode)) {
                        lang = "en_US";
                    }
                }
                // This call does not re-enter initEngine, since languageManager and recognizer are
                // already set at this point.
                setLanguage2(lang);
            }

            ArrayList<String> userDictListBuilder = new ArrayList<String>();
            // Korean gets one entry, and either English variant gets four street abbreviations;
            // other languages add nothing.
            if (currentLanguage.equals("ko_KR")) {
                userDictListBuilder.add("010");
            } else if (currentLanguage.equals("en_GB") || currentLanguage.equals("en_US")) {
                userDictListBuilder.add("St.");
                userDictListBuilder.add("Ave.");
                userDictListBuilder.add("Blvd.");
                userDictListBuilder.add("Rd.");
            }
            if (userDictListBuilder.size() > 0) {
                addUserWords(userDictListBuilder);
            }
        }
    }

    /**
     * Reads ro.csc.sales_code and falls back to ril.sales_code when that is empty. Any exception
     * from the lookup is ignored and leaves the value read so far, which starts as an empty
     * string.
     */
    public static String getSalesCode() {
        String salesCode = "";
        try {
            salesCode = SystemProperties.get("ro.csc.sales_code");
            if (TextUtils.isEmpty(salesCode)) {
                salesCode = SystemProperties.get("ril.sales_code");
            }
        } catch (Exception e) {
        }
        return salesCode;
    }

    public final void setLanguage2(String language) {
        Log.d("recognition-TextRecognition", "setLanguage() : " + language);

        // Rebuilds the engine when either object is missing; if that fails, the trace is printed
        // and the null checks below skip the refresh and setMode.
        if ((this.languageManager == null) || (this.recognizer == null)) {
            try {
                initEngine(context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            if (this.languageManager != null) { // if language manager has been
                // properly created then modifies languages
                this.languageManager.refreshLanguageList(); // refresh language
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // zh_HK is replaced by zh_TW before it is set and stored, so currentLanguage then reads
        // zh_TW.
        if ("zh_HK".equals(language)) {
            language = "zh_TW";
        }
        try {
            if (this.recognizer != null) {
                this.recognizer.setMode(language, /* Text mode: */
                        "text");
            }
        } catch (IOFailureException e) {
            Log.e("recognition-TextRecognition", "IOFailureException: " + e.getMessage());
        }
        // Stored even when the recognizer is null or setMode failed.
        TextRecognizer.currentLanguage = language; // we get the current language
    }


    /**
     * Adds each word to the shared dictionary, then sets the recognizer's user dictionary to null
     * and back to the dictionary. An IllegalStateException or IllegalArgumentException from any
     * step silently ends the method, so later words and the reattach can be skipped.
     */
    private void addUserWords(ArrayList<String> userDictList) {
        try {
            for (int i = 0, n = userDictList.size(); i < n; i++) {
                dictionary.addWord(userDictList.get(i));
            }
            recognizer.setUserDictionary(null);
            recognizer.setUserDictionary(dictionary);

        } catch (IllegalStateException e) {
            // nothing
        } catch (IllegalArgumentException ie) {
            // nothing
        }
    }

}
