/*
 * Callbacks for finished file-manager actions: reorder, multi-delete, paste and folder creation,
 * with positions.
 */
package com.samsung.android.snote.view.filemanager.animation;

public interface OnMoveCompletedListener {
    public void onOrderChanged(int groupPosition, int childPosition);
    public void onMultiDeleteCompleted();
    public void onPasteCompleted();
    public void onCreateFolderCompleted(int newFolderPosition);
}
