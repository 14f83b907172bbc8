/*
 * Callbacks from FileTreeManager: a result for a named item, and the end of a paste.
 */
package com.samsung.android.snote.control.core.filemanager;

import java.util.ArrayList;

public interface FileOperationListener
{
    void onOperationResult(FileOperationResult result, String sourceName, String targetName);

    void onPasteFinished(ArrayList<String[]> items, PasteType pasteType);
}
