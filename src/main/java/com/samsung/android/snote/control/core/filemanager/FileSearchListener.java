package com.samsung.android.snote.control.core.filemanager;

/**
 * Told when the note database changes under the given uri, so a listing can be searched again.
 */
public interface FileSearchListener {
    void onDBUpdate(String uri);
}
