/*
 * Content observer that refreshes the home-screen widget on every change it sees. For file-manager
 * URIs it passes the trailing path part to the owner's FileDbListener, if one is set.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.samsung.android.snote.control.ui.widget.WidgetProvider;
import com.samsung.android.snote.library.log.Logger;

final class FileDbContentObserver extends ContentObserver
{
    final FileDbObserver owner;

    FileDbContentObserver(FileDbObserver owner, Handler handler)
    {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri)
    {
        // Widget updates are scheduled for every change, before and regardless of the URI checks
        // below.
        WidgetProvider.scheduleDelayedUpdate(0L);
        WidgetProvider.scheduleUpdate(0L);

        Logger.info("FileDbObserver", uri + "");
        // 52자 이후(URI 뒤의 '/' 다음)를 변경된 경로로 전달
        if (this.owner.listener != null && uri != null && uri.toString().contains("content://com.samsung.android.snoteprovider/fileMgr") && uri.toString().lastIndexOf("content://com.samsung.android.snoteprovider/fileMgr") != -1 && uri.toString().length() > 52)
        {
            this.owner.listener.onChanged(uri.toString().substring(52));
        }
    }
}
