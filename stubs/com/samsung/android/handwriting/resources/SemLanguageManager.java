/*
 * Stand-in for the platform's handwriting language manager (a class of the maker's framework that no
 * registry serves): this host has no language packs, so none is available and an update finds none to
 * update.
 */
package com.samsung.android.handwriting.resources;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SemLanguageManager {

    /** Receives the packs that can be updated, by language. */
    public interface OnUpdateListener {
        void onUpdateLanguageList(Map<String, SemLanguagePack> updatableList);
    }

    public SemLanguageManager(Context context) {
    }

    public void initialize() {
    }

    public void close() {
    }

    public void updateLanguageList(OnUpdateListener listener) {
        updateLanguageList(listener, false);
    }

    public void updateLanguageList(OnUpdateListener listener, boolean forceUpdate) {
        listener.onUpdateLanguageList(new HashMap<String, SemLanguagePack>());
    }

    public String[] getAvailableLanguage() {
        return new String[0];
    }

    public SemLanguagePack get(String language) {
        return null;
    }
}
