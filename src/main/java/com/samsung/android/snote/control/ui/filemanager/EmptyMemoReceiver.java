/*
 * Deletes the file whose path arrives in the broadcast's emptymemopath extra by passing that path
 * and the fragment to FileManagerFragment.deleteFile. If the broadcast has no such extra, null is
 * passed.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class EmptyMemoReceiver extends BroadcastReceiver
{
    final FileManagerFragment fragment;

    EmptyMemoReceiver(FileManagerFragment aFragment)
    {
        this.fragment = aFragment;
    }

    @Override
    public final void onReceive(Context context, Intent i)
    {
        String emptyMemopath = i.getStringExtra("emptymemopath");
        FileManagerFragment.deleteFile(this.fragment, emptyMemopath);
    }
}
