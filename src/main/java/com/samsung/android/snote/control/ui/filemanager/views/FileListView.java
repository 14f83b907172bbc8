/*
 * Contract for a file list screen that callers drive through loading and empty flags, item
 * options, refresh, messages, intents and closing.
 */
package com.samsung.android.snote.control.ui.filemanager.views;

import android.content.Intent;

public interface FileListView {

    void setLoading(boolean loading);
    boolean isLoading();

    void setOptions(FileItemInfo fileItemInfo);
    void refresh();

    void startIntent(Intent intent);
    void showMessage(String message);

    void setEmptyState(boolean show);
    void finishView();
}
