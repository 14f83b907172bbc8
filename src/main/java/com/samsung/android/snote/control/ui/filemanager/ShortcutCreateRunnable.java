/*
 * A runnable that broadcasts a request to bind a 1x1 widget for a named component and confirms it
 * with a short toast. If fileManagerMode.type is 21, it also reloads the file list.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Intent;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class ShortcutCreateRunnable implements Runnable
{
    final FileManagerFragment fragment;
    
    ShortcutCreateRunnable(FileManagerFragment fm)
    {
        this.fragment = fm;
    }
    
    @Override
    public final void run()
    {
        Intent addWidget = new Intent();
        // The request is sent as a broadcast, so this code gets no result back; the toast is shown
        // in any case.
        addWidget.setAction("com.android.launcher.action.BIND_WIDGET");
        addWidget.putExtra("componentName", "com.samsung.android.snote/com.samsung.android.snote.control.ui.quickmemo.quickmemowidget.PushAndAttachWidget");
        addWidget.putExtra("spanX", 1);
        addWidget.putExtra("spanY", 1);
        this.fragment.context.sendBroadcast(addWidget);
        Toast.makeText(this.fragment.context, R.string.string_shortcut_created, Toast.LENGTH_SHORT).show();
        // The list is reloaded only in mode type 21, the same check that ReadyCallback uses.
        if (this.fragment.fileManagerMode.type == 21)
        {
            this.fragment.refreshFileList();
        }
    }
}
