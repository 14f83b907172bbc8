package com.samsung.android.snote.control.core.resolver;

import android.net.Uri;

/**
 * Class that has Uri for linked resources
 */
public final class LinkedResourcesUri {
    /**
     * Path "linkedresources" appended to the base ResolverUtils.uri.
     */
    public static final Uri uri =
        Uri.withAppendedPath(ResolverUtils.uri, "linkedresources");
}
