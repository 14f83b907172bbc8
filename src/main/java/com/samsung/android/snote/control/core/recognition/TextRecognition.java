/*
 * Wraps the handwriting text recognizer. init unpacks resources and points the engine at its
 * native libraries and language path. It then creates the engine, language manager and recognizer
 * in that order, from property files in the app's private Data directory. Callers attach an
 * EventListener, optionally pick a language and mode, then call request, which feeds a whole ink
 * to the recognizer and commits it. The current language is static and shared across instances.
 */
package com.samsung.android.snote.control.core.recognition;

import android.content.Context;

import com.samsung.android.snote.control.core.common.Log;
import com.zensatro.im.Engine;
import com.zensatro.im.EventListener;
import com.zensatro.im.IStroke;
import com.zensatro.im.LanguageManager;
import com.zensatro.im.Recognizer;
import com.zensatro.myscript.engine.IOFailureException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ListIterator;
import java.util.Properties;

public class TextRecognition {

    private static final String TAG = "recognition-TextRecognition";

    private Recognizer mRecognizer;

    private Engine mEngine;

    public static String mCurrLanguage = null;

    private LanguageManager mLanguageManager;

    private ResourceManager mRsrcManager;

    /**
     * Uses the "email" mode; any IOException, including a missing property file, is only printed,
     * leaving the recognizer null.
     */
    public TextRecognition(Context context) {
        try {
            init(context, "email");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public TextRecognition(Context context, String mode) {
        try {
            init(context, mode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void init(Context context, String mode) throws IOException {
        mRsrcManager = new ResourceManager(context);
        // Runs before the path lookups below, which point into the unpacked resources.
        mRsrcManager.unsplitResources();

        String libPath = mRsrcManager.getEngineList();
        String langPath = mRsrcManager.getLangPath();

        File dataPath = context.getDir("Data", Context.MODE_PRIVATE);

        Properties engProperties = new Properties();
        // These properties name libraries under libPath, for example libPath/libvoim.so, and are
        // passed along with the property file.
        engProperties.setProperty("com.zensatro.im.library", libPath + VoConfig.FILE_SEPARATOR + "libvoim.so");
        engProperties.setProperty("com.zensatro.myscript.engine.library", libPath + VoConfig.FILE_SEPARATOR
                + "libMyScriptEngine.so");

        Properties langProperties = new Properties();
        langProperties.setProperty("com.zensatro.im.languageSearchPath", langPath);
        langProperties.setProperty("com.zensatro.im.languageManifestSuffix", ".lang");

        final File enginePropertyFile = new File(dataPath, "Engine.properties");
        // All three property files must already be readable; the first missing one throws and
        // stops init before any engine object is made.
        if (!enginePropertyFile.canRead()) {
            throw new FileNotFoundException(enginePropertyFile.getPath());
        }

        final File languageManagerPropertyFile = new File(dataPath, "LanguageManager.properties");
        if (!languageManagerPropertyFile.canRead()) {
            throw new FileNotFoundException(languageManagerPropertyFile.getPath());
        }

        final File recognizerPropertyFile = new File(dataPath, "Recognizer.properties");
        if (!recognizerPropertyFile.canRead()) {
            throw new FileNotFoundException(recognizerPropertyFile.getPath());
        }

        mEngine = Engine.create(MyCertificate.getBytes(), enginePropertyFile, engProperties);
        // Each object is created from the previous one, so this order is required.
        mLanguageManager = mEngine.createLanguageManager(languageManagerPropertyFile, langProperties);
        mLanguageManager.refreshLanguageList();

        mRecognizer = mEngine.createRecognizer(mLanguageManager, recognizerPropertyFile);

    }

    public void setListener(EventListener listener) {
        // Does nothing if init left no recognizer or the listener is null; a null listener does
        // not clear an existing one.
        if (mRecognizer != null) {
            if (listener != null) {
                mRecognizer.setEventListener(listener);
            }
        }
    }

    public void setLanguage(String language, String mode) {
        Log.d(TAG, "setLanguage() : " + language);
        // The language list is refreshed before setMode, and mCurrLanguage is updated even when
        // setMode throws IOFailureException.
        mLanguageManager.refreshLanguageList();
        if (language != null) {
            try {
                mRecognizer.setMode(language, mode);
            } catch (final IOFailureException e) {
                Log.e(TAG, "IOFailureException: " + e.getMessage());
            }
            mCurrLanguage = language;
        }
    }

    public String getCurrentLanguage() {
        return mCurrLanguage;
    }

    public Recognizer getRecognizer() {
        return mRecognizer;
    }

    public ArrayList<String> getSupportedLanguage() {
        String[] list = mRsrcManager.getLangList();
        // Copies the array into a resizable list.
        return new ArrayList<String>(Arrays.asList(list));
    }

    public void request(VoInk ink) {
        // Locking on the recognizer keeps strokes of concurrent requests from mixing before
        // commit, so each call commits its ink as one unit.
        synchronized (mRecognizer) {
            for (final ListIterator<IStroke> it = ink.strokeIterator(); it.hasNext();) {
                mRecognizer.addStroke((it.next()));
            }
            Log.d(TAG, "request() : commited");
            mRecognizer.commit();
        }
    }
}
