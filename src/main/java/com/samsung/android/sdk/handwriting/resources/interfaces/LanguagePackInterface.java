package com.samsung.android.sdk.handwriting.resources.interfaces;

/**
 * One engine's pack of recognition data for a language, downloaded, updated and deleted on its own.
 */
public interface LanguagePackInterface {

    void download(LanguagePackInterface$OnDownloadListener listener);

    void downloadLanguage(LanguagePackInterface$OnDownloadListener listener);

    void setDownloadListener(LanguagePackInterface$OnDownloadListener listener);

    void setDownloadLanguageListener(LanguagePackInterface$OnDownloadListener listener);

    void delete(LanguagePackInterface$OnDeleteListener listener);

    String getLanguage();

    boolean isDownloaded();

    boolean isUpdateAvailable();

    boolean isPreloaded();

    boolean isInstallable();

    boolean isDownloadInProgress();

    void cancel();
}
