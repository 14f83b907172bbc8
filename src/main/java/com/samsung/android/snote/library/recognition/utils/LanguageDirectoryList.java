package com.samsung.android.snote.library.recognition.utils;

import android.content.Context;

import com.samsung.android.snote.control.core.recognition.ResourceManager;

import java.util.ArrayList;

/**
 * The handwriting language directories that the resource manager application serves: one
 * directory per installed language, read through {@link VoResourceManager}. Without that
 * application the list is empty. install puts the engine's property files, shipped in the app's
 * assets, into the private "Data" directory where the recognizers read them.
 */
public final class LanguageDirectoryList {

    private final Context context;
    private final VoResourceManager resourceManager;
    private String[] languageCodes = new String[0];
    private ArrayList<String> paths = new ArrayList<String>();
    private String searchPath = "";
    private boolean loaded;

    public LanguageDirectoryList(Context context) {
        this.context = context;
        resourceManager = new VoResourceManager(context);
    }

    /** Reads the installed languages and their directories again. */
    public final void refresh() {
        languageCodes = resourceManager.getLanguages();
        paths = resourceManager.getResourceDirs();
        searchPath = resourceManager.getResourcePaths();
        loaded = true;
    }

    /** The language data stays where the resource manager keeps it; the property files are copied once. */
    public final void install() {
        new ResourceManager(context).unsplitResources();
        load();
    }

    private void load() {
        if (!loaded) {
            refresh();
        }
    }

    /** The language directories joined with the path separator, as the engine's search path. */
    public final String getSearchPath() {
        load();
        return searchPath;
    }

    public final String getSupportedPaths() {
        return getSearchPath();
    }

    public final ArrayList<String> getPaths() {
        load();
        return paths;
    }

    public final String[] getLanguageCodes() {
        load();
        return languageCodes;
    }

    public final void release() {
        resourceManager.releaseClient();
    }
}
