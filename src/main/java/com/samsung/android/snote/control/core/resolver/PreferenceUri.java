package com.samsung.android.snote.control.core.resolver;

import android.net.Uri;

import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;

/**
 * Class that has Uri to save preference
 */
public final class PreferenceUri {
    /**
     * Path "preference" appended to the base SyncUtil.AUTHORITY_URI.
     */
    public static final Uri uri =
        Uri.withAppendedPath(SyncUtil.AUTHORITY_URI, "preference");
}
