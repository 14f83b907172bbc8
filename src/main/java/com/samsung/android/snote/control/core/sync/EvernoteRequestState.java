/*
 * Next step a caller should take for Evernote sync, as chosen by
 * SyncAccountHelper.checkEvernoteStatus.
 */
package com.samsung.android.snote.control.core.sync;

public enum EvernoteRequestState
{
    REQUEST_NONE, 
    REQUEST_DOWNLOAD_AND_INSTALL, 
    REQUEST_SIGN_IN, 
    REQUEST_DO_NEXT, 
    REQUEST_SHOW_SYNC_SETTING;
}
