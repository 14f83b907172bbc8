/*
 * Focus listener that, when a view gains focus, applies soft input mode 5 to the window of the
 * save dialog and of the save-as dialog, each only if it exists. Losing focus changes nothing.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.View;

final class SoftInputFocusListener implements View.OnFocusChangeListener {

    SoftInputFocusListener(NoteDialogManager editPage) {
        this.editPage = editPage;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            if (this.editPage.saveDialog != null) {
                this.editPage.saveDialog.getWindow().setSoftInputMode(5);
            }
            if (this.editPage.saveAsDialog != null) {
                this.editPage.saveAsDialog.getWindow().setSoftInputMode(5);
            }
        }
    }

    final NoteDialogManager editPage;
}
