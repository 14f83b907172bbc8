package com.samsung.android.snote.control.core.resolver;

import android.net.Uri;

import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;

/**
 * Class that has Uri for linked resources
 */
public final class LinkedResourcesUri {
    /**
     * Path "linkedresources" appended to the base SyncUtil.AUTHORITY_URI.
     */
    public static final Uri uri =
        Uri.withAppendedPath(SyncUtil.AUTHORITY_URI, "linkedresources");
}
