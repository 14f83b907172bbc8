package com.samsung.android.sdk.handwriting.resources.interfaces;

/**
 * Result (0 on success) of a language pack's deletion, and the codes the engine reports on the way.
 */
public interface LanguagePackInterface$OnDeleteListener {

    default void onProgress(int error) {
    }

    void onComplete(int result);
}
