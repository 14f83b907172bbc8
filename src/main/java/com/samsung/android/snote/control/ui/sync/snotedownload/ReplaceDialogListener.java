package com.samsung.android.snote.control.ui.sync.snotedownload;

import com.samsung.android.snote.control.ui.dialog.ReplaceDialogCallback;

/**
 * The answer for the clash asked about (conflictIndex - 1): replace keeps it (action 1), rename
 * moves the local file aside (2), cancel skips it (0). With apply-to-all the same action settles
 * every later clash. Then the walk over the clashes goes on.
 */
final class ReplaceDialogListener implements ReplaceDialogCallback {
    final ImportSCloudListActivity activity;

    ReplaceDialogListener(ImportSCloudListActivity activity) {
        this.activity = activity;
    }

    private void answer(int action, boolean applyToAll) {
        if (action == 0) {
            this.activity.skippedItems.add(this.activity.selectedFiles.get(
                    this.activity.conflictPositions.get(this.activity.conflictIndex - 1).intValue()));
        } else if (action == 2) {
            this.activity.resolveRename();
        }
        if (applyToAll) {
            this.activity.conflictAction = action;
            this.activity.conflictResolving = true;
        }
        this.activity.processConflicts();
    }

    @Override
    public void onReplace(boolean applyToAll) {
        answer(1, applyToAll);
    }

    @Override
    public void onRename(boolean applyToAll) {
        answer(2, applyToAll);
    }

    @Override
    public void onCancel(boolean applyToAll) {
        answer(0, applyToAll);
    }
}
