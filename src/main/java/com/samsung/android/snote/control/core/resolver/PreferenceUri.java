package com.samsung.android.snote.control.core.resolver;

import android.net.Uri;

/**
 * Class that has Uri to save preference
 */
public final class PreferenceUri {
    /**
     * Path "preference" appended to the base ResolverUtils.uri.
     */
    public static final Uri uri =
        Uri.withAppendedPath(ResolverUtils.uri, "preference");
}
