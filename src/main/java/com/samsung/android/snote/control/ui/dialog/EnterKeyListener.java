/*
 * Key listener for the index dialog. On Enter it deselects the twelve index color views, flips the
 * manager's hasChanges flag, and applies the clicked color when none of the buttons or the text
 * field has focus. After any key, it enables OK once the name is non-blank and a color has been
 * picked.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {

    EnterKeyListener(NoteDialogManager editPage) {
        this.editPage = editPage;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Walks a fixed twelve entries, so indexViews must hold at least twelve views.
            for (int x = 0; x < 12; x++) {
                if (this.editPage.indexViews[x].isSelected()) {
                    this.editPage.indexViews[x].setSelected(false);
                }
                if (this.editPage.hasChanges && this.editPage.indexViews[x].isFocused()) {
                    this.editPage.indexViews[x].playSoundEffect(0);
                }
            }
            // The flag flips on every Enter event, so the focused view plays its sound effect only
            // on alternate events.
            if (!this.editPage.hasChanges) {
                this.editPage.hasChanges = true;
            } else {
                this.editPage.hasChanges = false;
            }
            if (!this.editPage.okButton.isFocused() && !this.editPage.cancelButton.isFocused()
                    && !this.editPage.removeButton.isFocused() && !this.editPage.indexEdit.isFocused()) {
                NoteDialogManager.selectIndexColor(this.editPage, v);
                this.editPage.modified = true;
            }
        }
        // Runs for every key, not only Enter. It never disables OK, and returning false lets the
        // view handle the key as usual.
        if (!this.editPage.indexEdit.getText().toString().trim().isEmpty() && this.editPage.modified) {
            this.editPage.okButton.setEnabled(true);
        }

        return false;
    }

    final NoteDialogManager editPage;
}
