/*
 * Turns the stages of a clipboard paste task into UI on the owning ClipboardHelper. A progress
 * dialog opens at start and closes at finish, progress codes become toasts, and the helper is
 * asked whether clipboard use is allowed. Text handed to onMessage is put back on the system
 * clipboard. The dialog and the toast are kept on the helper and reused across pastes.
 */
package com.samsung.android.snote.control.ui.object;

import android.app.ProgressDialog;
import android.sec.clipboard.data.list.ClipboardDataText;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.TaskCallback;

final class PasteCallback implements TaskCallback {
    final ClipboardHelper owner;

    PasteCallback(final ClipboardHelper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onMessage(String pastedText) {
        ClipboardHelper helper = owner.self;
        ClipboardDataText clipboardDataText = new ClipboardDataText();
        clipboardDataText.SetText(pastedText);
        helper.clipboardManager.setData(helper.context, clipboardDataText);
    }

    @Override
    public final void onProgress(int index) {
        // Code 1 is a completed paste, and code 2 warns that non-numeric characters will be
        // deleted; other codes do nothing.
        if (index == 1) {
            String text = "";
            // pending is set by PasteDataTask when an HTML paste with images was inserted as text
            // only. It selects the text-only message and is cleared after one use.
            if (owner.pending) {
                text = owner.context.getString(R.string.string_text_has_been_pasted_from_clipboard);
            } else {
                text = owner.context.getString(R.string.string_pasted_from_clipboard);
            }
            owner.pending = false;
            // One toast is kept and retargeted, so quick repeated pastes replace the visible
            // message instead of queueing new toasts.
            if (owner.toast == null) {
                owner.toast = Toast.makeText(owner.context, text, Toast.LENGTH_SHORT);
            } else {
                if (owner.toast.getView().isShown()) {
                    owner.toast.cancel();
                }
                owner.toast.setText(text);
            }
            owner.toast.show();
        } else if (index == 2) {
            Toast.makeText(owner.context, owner.context.getString(R.string.string_non_numeric_charaters_wiil_be_deleted), Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public final void onStart(int mode) {
        // The dialog is created once and reused; only its message is reset on each start.
        if (owner.progressDialog == null) {
            owner.progressDialog = new ProgressDialog(owner.context);

        }
        owner.progressDialog.setMessage(owner.context.getString(R.string.string_loading_dot_dot_dot));

        owner.progressDialog.show();
    }

    @Override
    public final void onFinished() {

        // dismiss is skipped when the dialog was never created or is already hidden.
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
    }

    @Override
    public final boolean onConfirm(boolean multi) {
        return owner.self.isClipboardAllowed(multi);
    }
}
