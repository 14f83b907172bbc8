package com.samsung.android.snote.library.recognition.utils;

import android.content.Context;

import java.util.ArrayList;

/**
 * The handwriting language directories that the resource manager application serves: one
 * directory per installed language, read through {@link VoResourceManager}. Without that
 * application the list is empty.
 */
public final class LanguageDirectoryList {

    private final VoResourceManager resourceManager;
    private String[] languageCodes = new String[0];
    private ArrayList<String> paths = new ArrayList<String>();
    private String searchPath = "";
    private boolean loaded;

    public LanguageDirectoryList(Context context) {
        resourceManager = new VoResourceManager(context);
    }

    /** Reads the installed languages and their directories again. */
    public final void refresh() {
        languageCodes = resourceManager.getLanguages();
        paths = resourceManager.getResourceDirs();
        searchPath = resourceManager.getResourcePaths();
        loaded = true;
    }

    /** The language data stays where the resource manager keeps it; this only makes sure it is listed. */
    public final void install() {
        if (!loaded) {
            refresh();
        }
    }

    /** The language directories joined with the path separator, as the engine's search path. */
    public final String getSearchPath() {
        install();
        return searchPath;
    }

    public final String getSupportedPaths() {
        return getSearchPath();
    }

    public final ArrayList<String> getPaths() {
        install();
        return paths;
    }

    public final String[] getLanguageCodes() {
        install();
        return languageCodes;
    }

    public final void release() {
        resourceManager.releaseClient();
    }
}
