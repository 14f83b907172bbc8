package com.samsung.android.sdk.handwriting.resources;

import android.os.Environment;

import com.samsung.android.sdk.handwriting.Recognizer;
import com.samsung.android.sdk.handwriting.UninitializedException;

/**
 * Public entry point for listing, fetching and updating language packs. It delegates everything to
 * a LanguagePackManager instance.
 */
public class LanguageManager {

    /**
     * The interface that developer should implement to communicate the progress of the asynchronous download operation
     *
     */
    public static interface OnUpdateListener{
        public void onProgress(int done, int total);
        public void onComplete(int result);
    }

    /**
     * Result Success of download operation
     */
    public final static int RESULT_SUCCESS = 0;

    /**
     * Result Failure of download operation
     */
    public final static int RESULT_FAILURE = -1;

    /**
     * Result Failure of download operation due to no space left
     */
    public final static int RESULT_FAILURE_NO_SPACE_LEFT = -2;

    /**
     * Language Pack Manager class
     */
    private LanguagePackManager mLanguageManager = null;

    /**
     * Constructor
     */
    public LanguageManager(Recognizer recognizer) {
        // The recognizer must be initialized first, and external storage must be mounted
        // read-write. Otherwise construction throws UninitializedException and no manager is
        // obtained.
        if (!recognizer.isInitialized()) {
            throw new UninitializedException("Recognizer SDK for Text Recognizer has not been initialized");
        }

        // A writable state (MEDIA_MOUNTED) also counts as readable, so the read check only adds
        // something when storage is mounted read-only. That case is still rejected by the write
        // check.
        if (!isExternalStorageWritable() || !isExternalStorageReadable()) {
            throw new UninitializedException("Cannot read and write external storage");
        }

        mLanguageManager = LanguagePackManager.getInstance(recognizer);
    }

    /**
     * Constructor
     */
    public LanguageManager(Recognizer recognizer, boolean nativeRecognition) {
        if (!recognizer.isInitialized()) {
            throw new UninitializedException("Recognizer SDK for Text Recognizer has not been initialized");
        }

        if (!isExternalStorageWritable() || !isExternalStorageReadable()) {
            throw new UninitializedException("Cannot read and write external storage");
        }

        mLanguageManager = LanguagePackManager.getInstance(recognizer, nativeRecognition);
    }

    /**
     * Method retuning type of engine instance
     *
     * @return the type of engine instance, or 0 if there is no language pack manager
     */
    public int getTypeOfEngineIstance() {
        // Returns 0 when there is no manager. Both constructors either set the manager or throw,
        // so this guard only matters if the field is cleared elsewhere.
        if (mLanguageManager == null) {
            return 0;
        }
        return mLanguageManager.getTypeOfEngineIstance();
    }

    /**
     * Closes the language pack manager.
     */
    public void close() {
        mLanguageManager.close();
    }

    /**
     * Update method
     *
     * @param listener OnUpdateListener implemented by developer
     */
    public void update(final OnUpdateListener listener, boolean omronCloudService) {

        // Adapts the manager's download callbacks to the simpler public listener. The requested
        // language is recorded but never passed on.
        LanguagePackManager.OnDownloadLanguageListener downloadLanguageListener = new LanguagePackManager.OnDownloadLanguageListener() {
            private String mLanguage;

            @Override
            public void onLanguageDownloadRequested(String language) {
                mLanguage = language;
            }

            @Override
            public void onNoSpaceLeft() {
                if(listener != null) {
                    listener.onComplete(RESULT_FAILURE_NO_SPACE_LEFT);
                }
            }

            @Override
            public void onProgress(int done, int total) {
                if(listener != null) {
                    listener.onProgress(done, total);
                }
            }

            @Override
            public void onComplete(int result) {
                if(listener != null) {
                    listener.onComplete(result);
                }
            }
        };

        mLanguageManager.update(downloadLanguageListener, omronCloudService);
    }

    /**
     * Update languague with default omron cloud service param
     *
     * @param listener OnUpdateListener implemented by developer
     */
    public void update(final OnUpdateListener listener) {
        update(listener, false);
    }

    /**
     * Get the list of available language
     *
     * @return List of available language
     */
    public String[] getAvailableLanguage() {
        return mLanguageManager.getAvailableLanguage();
    }

    /**
     * Get LanguagePack instance that has the language
     *
     * @param language
     *            - what you want language
     * @return LanguagePack instance
     */
    public LanguagePack get(String language) {
        return mLanguageManager.get(language);
    }

    /**
     * Checks if external storage is available for read and write
     * @return true if ou can read and write the media
     */
    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Checks if external storage is available to at least read
     * @return true if you can at least read the media
     */
    private boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }
}
