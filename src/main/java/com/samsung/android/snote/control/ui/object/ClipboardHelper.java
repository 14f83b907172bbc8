/*
 * Wraps the extended clipboard service, the standard Android clipboard and an enterprise
 * restriction policy to copy text and request pasted data. requestData checks the policy, records
 * the command in requestType and asks the extended manager to deliver data to callback.
 * getClipboardText reads the system clipboard first and falls back to the extended manager. Every
 * collaborator is a public field that the caller must assign before use; none is set here.
 */
package com.samsung.android.snote.control.ui.object;

import android.app.ProgressDialog;
import android.app.enterprise.RestrictionPolicy;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataText;
import android.widget.Toast;

import com.samsung.android.snote.control.core.clipboard.ClipboardController;
import com.samsung.android.snote.control.core.clipboard.ObjectClipboard;
import com.samsung.android.snote.control.core.clipboard.TaskCallback;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.library.log.Logger;

public final class ClipboardHelper {
    public Context context;
    public ClipboardExManager clipboardManager;
    public PasteEventListener callback;
    public NoteHelper noteModel;
    public ClipboardController dataManager;
    public RestrictionPolicy restrictionPolicy;
    public final TaskCallback listener = new PasteCallback(this);
    public Handler handler;
    final ClipboardHelper self = this;
    Toast toast = null;
    ProgressDialog progressDialog = null;
    /**
     * Last command accepted by requestData while the clipboard was allowed; -1 until the first
     * such request.
     */
    int requestType = -1;
    boolean pending = false;

    public final void copyText(String text) {
        ClipboardDataText clipboardText = new ClipboardDataText();
        clipboardText.SetText(text);
        this.clipboardManager.setData(this.context, clipboardText);
    }

    /**
     * Commands 1, 2 and 3 are forwarded as the data type to fetch. Any other value is still stored
     * in requestType, but no request is made. If the policy refuses, nothing changes.
     */
    public final void requestData(int command) {
        if (isClipboardAllowed(true)) {
            this.requestType = command;
            if (command == 1) {
                this.clipboardManager.getData(this.context, 1, this.callback);
                return;
            }
            if (command == 3) {
                this.clipboardManager.getData(this.context, 3, this.callback);
                return;
            }
            if (command == 2) {
                this.clipboardManager.getData(this.context, 2, this.callback);
            }
        }
    }

    public final boolean isClipboardAllowed(boolean fromDesktop) {
        boolean allowed;

        // Without a restriction policy the clipboard is treated as allowed, and that case is only
        // logged.
        if (this.restrictionPolicy != null) {
            allowed = this.restrictionPolicy.isClipboardAllowed(fromDesktop);
        } else {
            allowed = true;
            Logger.d(this, "isClipboardAllowed(), Restriction policy null");
        }

        return allowed;
    }

    public final String getClipboardText() {
        // Returns the first item's text from the system primary clip, or from the extended
        // manager's type 2 data when there is no primary clip. Null text, empty text or a missing
        // clipboard service all give null.
        String copiedText = null;

        ClipData clipData = null;
        ClipboardManager clipboardManager = (ClipboardManager) this.context.getSystemService("clipboard");
        if (clipboardManager != null) {
            clipData = clipboardManager.getPrimaryClip();
            if ((clipData == null) && (this.clipboardManager != null)) {
                ClipboardData clipboardData = this.clipboardManager.getData(this.context, 2);
                if (clipboardData != null) {
                    clipData = clipboardData.getClipData();
                }
            }
            if (clipData != null) {
                ClipData.Item clipData2 = clipData.getItemAt(0);
                if ((clipData2 != null) && (clipData2.getText() != null) && (!clipData2.getText().toString().isEmpty())) {
                    copiedText = clipData2.getText().toString();
                }
            }
        }

        return copiedText;

    }

    public final void dismissDialog() {
        if (this.clipboardManager != null) {
            this.clipboardManager.dismissUIDataDialog();

        }
    }

    public final boolean isClipboardEmpty() {
        // Empty means the extended manager holds no data of type 1. clipboardManager must be set
        // here, whereas getClipboardText and dismissDialog check it for null.
        return !this.clipboardManager.hasDataOf(1);
    }

    public final boolean checkSupported() {

        // Each call replaces the controller's ObjectClipboard with a new one before the static
        // hasObjects check decides the result.
        this.dataManager.objectClipboard = new ObjectClipboard();
        return ObjectClipboard.hasObjects();
    }

}
