/*
 * Handles the OK, Remove and Cancel buttons of the index dialog, then dismisses that dialog. OK
 * and Remove send a message to the manager's handler when one exists; otherwise they call the page
 * callback directly. Each listed button hides the keyboard if the input method is active.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.os.Message;
import android.view.View;

import com.samsung.android.snote.R;

final class IndexButtonClickListener implements View.OnClickListener {

    IndexButtonClickListener(NoteDialogManager editPage) {
        this.editPage = editPage;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.edit_page_activity_index_btn_ok:
            if (this.editPage.inputMethodManager.isActive()) {
                this.editPage.inputMethodManager.hideSoftInputFromWindow(this.editPage.indexEdit.getWindowToken(), 0);
            }
            if (this.editPage.handler != null) {
                Message message = this.editPage.handler.obtainMessage();
                message.what = 7001;
                // OK packs the entered name and selected color into a TitleEntry for the handler,
                // which stores the color in its folder field.
                message.obj = new TitleEntry(this.editPage.indexEdit.getText().toString(),
                        this.editPage.selectedColor, true);
                this.editPage.handler.sendMessage(message);
            } else {
                this.editPage.callback.saveNoteAs(this.editPage.indexEdit.getText().toString(),
                        this.editPage.selectedColor, true);
            }
            break;
        case R.id.edit_page_activity_index_btn_remove:
            if (this.editPage.handler != null) {
                // Remove reports first and then hides the keyboard, the reverse of OK's order.
                this.editPage.handler.sendEmptyMessage(7002);
            } else {
                this.editPage.callback.removePage();
            }
            if (this.editPage.inputMethodManager.isActive()) {
                this.editPage.inputMethodManager.hideSoftInputFromWindow(this.editPage.indexEdit.getWindowToken(), 0);
            }
            break;
        case R.id.edit_page_activity_index_btn_cancel:
            if (this.editPage.inputMethodManager.isActive()) {
                this.editPage.inputMethodManager.hideSoftInputFromWindow(this.editPage.indexEdit.getWindowToken(), 0);
            }
            break;
        }
        // Runs for any clicked view, including ids not listed above, so the dialog closes after
        // every click.
        this.editPage.editIndexDialog.dismiss();
    }

    final NoteDialogManager editPage;
}
