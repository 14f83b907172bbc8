/*
 * Clears all search history after the user confirms. Every row under the provider's searchHistory
 * URI is deleted, and then the list footer and the adapter are refreshed through the controller,
 * which is reached via the click listener.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.net.Uri;

import com.samsung.android.snote.control.SNoteApp;

final class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    final ClearHistoryClickListener clickListener;

    ClearHistoryConfirmListener(ClearHistoryClickListener clearHistoryClickListener) {
        this.clickListener = clearHistoryClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ContentResolver contentResolver = SNoteApp.getInstance().getContentResolver();
        // A null selection and null arguments match every row, so the whole history is deleted.
        contentResolver.delete(Uri.parse("content://com.samsung.android.snoteprovider/searchHistory"), null, null);
        // The footer is removed only when the list has at least one footer attached.
        if (this.clickListener.controller.listView.getFooterViewsCount() > 0) {
            this.clickListener.controller.listView.removeFooterView(this.clickListener.footerView);
        }
        this.clickListener.controller.onHistoryChanged();
        this.clickListener.controller.historyAdapter.notifyDataSetChanged();
    }
}
