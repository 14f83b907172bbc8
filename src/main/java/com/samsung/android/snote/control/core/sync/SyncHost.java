/*
 * Lets SyncAccountHelper get a context and launch activities, with or without a request code for a
 * result.
 */
package com.samsung.android.snote.control.core.sync;

import android.content.Context;
import android.content.Intent;

public interface SyncHost
{
    Context getContext();
    
    void startActivity(final Intent intent);
    
    void startActivityForResult(final Intent intent, final int requestCode);
}
