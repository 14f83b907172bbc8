package com.samsung.android.snote.control.core.resolver;

import android.net.Uri;

/**
 * Class that has Uri for linked notebooks
 */
public final class LinkedNoteBooksUri {
    /**
     * Path "linkednotebooks" appended to the base ResolverUtils.uri.
     */
    public static final Uri uri =
        Uri.withAppendedPath(ResolverUtils.uri, "linkednotebooks");
}
