/*
 * Receives the type code chosen in FileTypeDialog, together with the item paths, the selected
 * indices and the target folder.
 */
package com.samsung.android.snote.control.ui.dialog;

import java.util.ArrayList;

public interface FileTypeCallback {
    void onFileTypeSelected(int type, ArrayList<String> paths, ArrayList<Integer> selectedIndices, String folderPath);
}
