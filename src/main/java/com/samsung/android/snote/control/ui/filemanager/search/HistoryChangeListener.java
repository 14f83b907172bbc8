/*
 * Callback for code that must refresh after the stored search history changes.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

public interface HistoryChangeListener {
    void onHistoryChanged();
}
