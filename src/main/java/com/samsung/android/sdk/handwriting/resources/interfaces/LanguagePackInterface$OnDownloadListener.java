package com.samsung.android.sdk.handwriting.resources.interfaces;

/**
 * Progress and result (0 on success) of a language pack's download.
 */
public interface LanguagePackInterface$OnDownloadListener {

    void onProgress(int done, int total);

    void onComplete(int result);
}
