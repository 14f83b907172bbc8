/*
 * Next step for Samsung account sync, as chosen by SyncAccountHelper's check, result and
 * validation methods.
 */
package com.samsung.android.snote.control.core.sync;

public enum SamsungAccountRequestState
{
    REQUEST_NONE, 
    REQUEST_USER_RETRY, 
    REQUEST_SIGN_IN, 
    REQUEST_VERIFY, 
    REQUEST_DO_NEXT, 
    REQUEST_SHOW_SYNC_SETTING;
}
