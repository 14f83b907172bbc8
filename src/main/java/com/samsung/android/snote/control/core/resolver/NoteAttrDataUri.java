package com.samsung.android.snote.control.core.resolver;

import android.net.Uri;

/**
 * Class that has Uri for note attribute data
 */
public final class NoteAttrDataUri {
    /**
     * Path "noteattrdata" appended to the base ResolverUtils.uri.
     */
    public static final Uri uri =
        Uri.withAppendedPath(ResolverUtils.uri, "noteattrdata");
}
