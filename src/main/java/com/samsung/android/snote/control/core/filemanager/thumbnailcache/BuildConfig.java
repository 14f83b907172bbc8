package com.samsung.android.snote.control.core.filemanager.thumbnailcache;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
