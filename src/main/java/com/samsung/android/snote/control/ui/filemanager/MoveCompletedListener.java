package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.view.filemanager.animation.OnMoveCompletedListener;

/**
 * Move callbacks of the add-favourite grid. That grid only picks a note, so it starts no reorder,
 * delete, paste or create-folder animation, and each callback is left empty.
 */
final class MoveCompletedListener implements OnMoveCompletedListener {
    final FavoriteFragment fragment;

    MoveCompletedListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onOrderChanged(int groupPosition, int childPosition) {
    }

    @Override
    public final void onMultiDeleteCompleted() {
    }

    @Override
    public final void onPasteCompleted() {
    }

    @Override
    public final void onCreateFolderCompleted(int newFolderPosition) {
    }
}
