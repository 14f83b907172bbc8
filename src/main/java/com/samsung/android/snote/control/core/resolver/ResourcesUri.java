package com.samsung.android.snote.control.core.resolver;

import android.net.Uri;

/**
 * Class that has Uri for resources
 */
public final class ResourcesUri {
    /**
     * Path "resources" appended to the base ResolverUtils.uri.
     */
    public static final Uri uri =
        Uri.withAppendedPath(ResolverUtils.uri, "resources");
}
