/*
 * Click handler for an index color view. It deselects all twelve views, lets the manager mark the
 * clicked color, records the change, and enables OK when the index name is non-blank.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.View;

final class GridSelectClickListener implements View.OnClickListener {

    GridSelectClickListener(NoteDialogManager editPage) {
        this.editPage = editPage;
    }

    @Override
    public void onClick(View v) {

        for (int x = 0; x < 12; x++) {
            this.editPage.indexViews[x].setSelected(false);
        }
        NoteDialogManager.selectIndexColor(this.editPage, v);
        this.editPage.modified = true;
        if (!this.editPage.indexEdit.getText().toString().trim().isEmpty()) {
            this.editPage.okButton.setEnabled(true);
        }
    }

    final NoteDialogManager editPage;
}
