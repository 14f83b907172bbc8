/*
 * Opens a small dialog for one row's settings button, titled with the voice's display name and
 * offering rename and then delete; the chosen index goes to ItemMenuClickListener, which relies on
 * this order.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.app.AlertDialog;
import android.view.View;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.voicememo.VoiceData.FileInfo;

final class VoiceSettingClickListener implements View.OnClickListener {
    final VoiceListAdapter adapter;
    final FileInfo info;
    /**
     * Row position that ItemMenuClickListener stores as the popup's selected index.
     */
    final int position;

    VoiceSettingClickListener(VoiceListAdapter adapter, FileInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Setting Button to Dialog Items
        final CharSequence[] items = { adapter.host.context.getResources().getString(R.string.string_rename), adapter.host.context.getResources().getString(R.string.string_delete) };
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.host.context);
        builder.setTitle(info.displayName);
        builder.setItems(items, new ItemMenuClickListener(this));
        // A new dialog is built on each click, and it can be dismissed with back or by touching
        // outside it.
        builder.setCancelable(true);
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);

        alert.show();

    }
}
