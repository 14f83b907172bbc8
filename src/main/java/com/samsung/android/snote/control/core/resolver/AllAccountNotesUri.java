package com.samsung.android.snote.control.core.resolver;

import android.net.Uri;

import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;

/**
 * Class that has Uri for the content class of all account notes
 */
public final class AllAccountNotesUri {
    /**
     * Path under SyncUtil.AUTHORITY_URI for the content class of notes across all accounts.
     */
    public static final Uri uri = Uri.withAppendedPath(SyncUtil.AUTHORITY_URI, "allaccountnotes/contentclass");
}
