/*
 * Handles the result of a single image load. On success it inserts the image through the editor's
 * objectInserter, closes the progress dialog passed in, then shows the editor's invalid-files
 * dialog. On failure it shows the invalid-image toast and closes the dialog.
 */
package com.samsung.android.snote.control.ui.object.insert;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.common.ObjectType;

final class ImportResultCallback implements BitmapTaskListener {
    final ExternalDataInserter editor;
    final ProgressDialog progressDialog;

    ImportResultCallback(ExternalDataInserter editor, ProgressDialog progressDialog) {
        this.editor = editor;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onBitmapFailed() {
        editor.showInvalidImageToast();
        // Exceptions from dismiss are printed and swallowed, so the callback always runs to its
        // end.
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBitmapLoaded(Bitmap loadedBitmap, String imagePath) {
        if (loadedBitmap == null) {
            if (this.editor.context != null) {
                Toast.makeText(this.editor.context, R.string.string_import_failed, Toast.LENGTH_SHORT).show();
            }
        } else if (this.editor.filePath != null) {
            // The stored path comes from editor.filePath, not the imagePath argument; a gmail-ls
            // content URI there is first resolved to a real file path.
            this.editor.objectInserter.insertImage(null, loadedBitmap, this.editor.filePath.contains("content://gmail-ls") ? ImageUtil.getRealPathFromUri(this.editor.context, Uri.parse(this.editor.filePath)) : this.editor.filePath, ObjectType.TYPE_IMAGE_BASIC, true);
        }
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.editor.showInvalidFilesDialog();
    }
}
