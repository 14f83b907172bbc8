package com.samsung.android.sdk.handwriting.resources.interfaces;

import java.util.Map;

/**
 * Receives the packs that can be updated, by language; null where the list could not be had.
 */
public interface LanguageManagerInterface$OnUpdateListener {

    void onUpdateLanguageList(Map<String, LanguagePackInterface> updatableList);
}
