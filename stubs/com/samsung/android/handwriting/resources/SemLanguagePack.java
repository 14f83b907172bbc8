/*
 * Stand-in for the platform's handwriting language pack (a class of the maker's framework that no
 * registry serves). SemLanguageManager's stand-in hands out none; a pack has nothing to download, so
 * a download or delete completes at once with result 0.
 */
package com.samsung.android.handwriting.resources;

public class SemLanguagePack {

    /** Progress and result of a download. */
    public interface OnDownloadListener {
        void onProgress(int transferred, int total);

        void onComplete(int error);
    }

    /** Progress and result of a deletion. */
    public interface OnDeleteListener {
        void onProgress(int error);

        void onComplete(int error);
    }

    private final String mLanguage;

    public SemLanguagePack(String language) {
        mLanguage = language;
    }

    public void download(OnDownloadListener listener) {
        listener.onComplete(0);
    }

    public void downloadLanguage(OnDownloadListener listener) {
        listener.onComplete(0);
    }

    public void setDownloadListener(OnDownloadListener listener) {
    }

    public void setDownloadLanguageListener(OnDownloadListener listener) {
    }

    public void delete(OnDeleteListener listener) {
        listener.onComplete(0);
    }

    public String getLanguage() {
        return mLanguage;
    }

    public boolean isDownloaded() {
        return true;
    }

    public boolean isUpdateAvailable() {
        return false;
    }

    public boolean isPreloaded() {
        return false;
    }

    public boolean isInstallable() {
        return false;
    }

    public boolean isDownloadInProgress() {
        return false;
    }

    public void cancelDownload() {
    }
}
