package com.samsung.android.snote.control.core.resolver;

import android.net.Uri;

/**
 * Class that has Uri for the content class of all account notes
 */
public final class AllAccountNotesUri {
    /**
     * Path under ResolverUtils.uri for the content class of notes across all accounts.
     */
    public static final Uri uri = Uri.withAppendedPath(ResolverUtils.uri, "allaccountnotes/contentclass");
}
