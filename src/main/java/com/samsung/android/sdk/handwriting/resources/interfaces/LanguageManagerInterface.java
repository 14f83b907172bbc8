package com.samsung.android.sdk.handwriting.resources.interfaces;

/**
 * One engine's list of language packs: which languages it has, and the packs that can be updated.
 */
public interface LanguageManagerInterface {

    void initialize();

    void close();

    void update(LanguageManagerInterface$OnUpdateListener listener);

    void update(LanguageManagerInterface$OnUpdateListener listener, boolean forceUpdate);

    String[] getAvailableLanguage();

    LanguagePackInterface get(String language);
}
