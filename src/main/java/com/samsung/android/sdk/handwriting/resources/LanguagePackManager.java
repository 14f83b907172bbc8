package com.samsung.android.sdk.handwriting.resources;

import com.samsung.android.sdk.handwriting.Recognizer;
import com.samsung.android.sdk.handwriting.resources.interfaces.LanguageManagerInterface;
import com.samsung.android.sdk.handwriting.resources.interfaces.LanguageManagerInterface$OnUpdateListener;
import com.samsung.android.sdk.handwriting.resources.interfaces.LanguagePackInterface;
import com.samsung.android.sdk.handwriting.resources.sdl.LanguageManagerSdl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one LanguagePack per language over the engine's packs, and downloads the requested
 * languages one at a time, in the order they were requested. The engine is the framework's
 * language manager; where the framework has none (or native recognition is asked for, whose pack
 * manager the SDK does not carry), no language is available.
 */
public class LanguagePackManager {

    /** Progress of an update of the language list, and the languages asked for on the way. */
    public interface OnDownloadLanguageListener {
        void onLanguageDownloadRequested(String language);

        void onNoSpaceLeft();

        void onProgress(int done, int total);

        void onComplete(int result);
    }

    /** The result a download that was cancelled before it started reports. */
    static final int RESULT_CANCELED = 2;

    private static LanguagePackManager sInstance = null;

    private LanguageManagerInterface mEngine = null;
    private int mEngineType = 0;
    private final HashMap<String, LanguagePack> mPacks = new HashMap<String, LanguagePack>();
    private final ArrayList<String> mDownloadQueue = new ArrayList<String>();

    private LanguagePackManager(Recognizer recognizer, boolean nativeRecognition) {
        if (!nativeRecognition && recognizer.isSDLAvailable()) {
            mEngine = new LanguageManagerSdl(recognizer.getContext());
            mEngine.initialize();
            mEngineType = 2;
        }
    }

    public static synchronized LanguagePackManager getInstance(Recognizer recognizer) {
        return getInstance(recognizer, false);
    }

    public static synchronized LanguagePackManager getInstance(Recognizer recognizer, boolean nativeRecognition) {
        if (sInstance == null) {
            sInstance = new LanguagePackManager(recognizer, nativeRecognition);
        }
        return sInstance;
    }

    /** 2 for the framework engine, 0 for none. */
    public int getTypeOfEngineIstance() {
        return mEngineType;
    }

    public void close() {
        synchronized (LanguagePackManager.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        if (mEngine != null) {
            mEngine.close();
            mEngine = null;
        }
        synchronized (this) {
            mPacks.clear();
            mDownloadQueue.clear();
        }
    }

    /**
     * Asks the engine for the packs that can be updated and takes them in, each language keeping
     * the notification settings of its pack; a pack that is downloading is kept as it is.
     */
    public void update(final OnDownloadLanguageListener listener, boolean forceUpdate) {
        if (mEngine == null) {
            listener.onComplete(LanguageManager.RESULT_FAILURE);
            return;
        }
        mEngine.update(new LanguageManagerInterface$OnUpdateListener() {
            @Override
            public void onUpdateLanguageList(Map<String, LanguagePackInterface> updatableList) {
                if (updatableList == null) {
                    listener.onComplete(LanguageManager.RESULT_FAILURE);
                    return;
                }
                int done = 0;
                for (Map.Entry<String, LanguagePackInterface> entry : updatableList.entrySet()) {
                    take(entry.getKey(), entry.getValue());
                    listener.onProgress(++done, updatableList.size());
                }
                listener.onComplete(LanguageManager.RESULT_SUCCESS);
            }
        }, forceUpdate);
    }

    private synchronized void take(String language, LanguagePackInterface newPack) {
        LanguagePack old = mPacks.get(language);
        if (old != null && (old.isDownloadInProgress() || mDownloadQueue.contains(language))) {
            return;
        }
        LanguagePack pack = new LanguagePack(old, newPack);
        pack.setLanguagePackManager(this);
        mPacks.put(language, pack);
    }

    public String[] getAvailableLanguage() {
        return mEngine == null ? new String[0] : mEngine.getAvailableLanguage();
    }

    /** The pack of the language, the same one on each call; null where the engine has none. */
    public synchronized LanguagePack get(String language) {
        LanguagePack pack = mPacks.get(language);
        if (pack != null || mEngine == null) {
            return pack;
        }
        LanguagePackInterface enginePack = mEngine.get(language);
        if (enginePack == null) {
            return null;
        }
        take(language, enginePack);
        return mPacks.get(language);
    }

    /** Queues the language's download; it starts at once when no other download runs. */
    synchronized void requestDownload(String language) {
        if (!mDownloadQueue.contains(language)) {
            mDownloadQueue.add(language);
        }
        if (mDownloadQueue.get(0).equals(language)) {
            startHead();
        }
    }

    /** Drops a queued download that has not started; its pack reports it as cancelled. */
    void cancelRequest(String language) {
        LanguagePack pack;
        synchronized (this) {
            int index = mDownloadQueue.indexOf(language);
            if (index <= 0) {
                return;
            }
            mDownloadQueue.remove(index);
            pack = mPacks.get(language);
        }
        if (pack != null && pack.mDownloadListener != null) {
            pack.mDownloadListener.onComplete(RESULT_CANCELED);
        }
    }

    synchronized void finishDownload(String language) {
        endDownload(language);
    }

    synchronized void cancelDownload(String language) {
        endDownload(language);
    }

    private void endDownload(String language) {
        boolean wasRunning = !mDownloadQueue.isEmpty() && mDownloadQueue.get(0).equals(language);
        mDownloadQueue.remove(language);
        if (wasRunning && !mDownloadQueue.isEmpty()) {
            startHead();
        }
    }

    private void startHead() {
        LanguagePack pack = mPacks.get(mDownloadQueue.get(0));
        if (pack == null) {
            mDownloadQueue.remove(0);
            if (!mDownloadQueue.isEmpty()) {
                startHead();
            }
            return;
        }
        pack.download();
    }
}
