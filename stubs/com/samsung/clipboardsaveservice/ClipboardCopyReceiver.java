/*
 * Stand-in for the clipboard save service of the maker's phones (a system app that no registry serves).
 * It takes the copy broadcast that the note app sends and clips the thumbnail with its object file.
 */
package com.samsung.clipboardsaveservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.data.list.ClipboardDataBitmap;

public class ClipboardCopyReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.samsung.clipboardsaveservice.CLIPBOARD_COPY_RECEIVER";

    @Override
    public void onReceive(Context context, Intent intent) {
        ClipboardDataBitmap data = new ClipboardDataBitmap();
        data.SetBitmapPath(intent.getStringExtra("copyPath"));
        data.SetExtraDataPath(intent.getStringExtra("extraDataPath"));
        ((ClipboardExManager) context.getSystemService("clipboardEx")).setData(context, data);
    }
}
