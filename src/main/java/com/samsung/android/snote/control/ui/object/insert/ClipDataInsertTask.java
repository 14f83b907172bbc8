/*
 * Inserts the items of a ClipData into the note at a drop point, one after another on the calling
 * thread. Each item is routed by kind: HTML to a ClipboardController paste task, intents to
 * editor.handleClipItem, plain text to appendText, and image or video URIs to objectInserter, with
 * later media cascading diagonally from the drop point. Each insertion overwrites the editor's
 * shared textPending and mediaPending flags, so a failed append or insert stops later items of
 * that kind.
 */
package com.samsung.android.snote.control.ui.object.insert;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.widget.Toast;

import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ClipboardController;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.common.ObjectType;

/**
 * Task that inserts clipboard data into the editor at a specified
 * position. Handles multiple clip items including text, HTML, images,
 * videos, and intents.
 */
public final class ClipDataInsertTask implements Runnable {
    final ClipData clipData;
    final ExternalDataInserter editor;
    final Point position;

    /**
     * Creates a new ClipDataInsertTask.
     *
     * @param editor the ExternalDataInserter to insert data into
     * @param position the drop position in editor coordinates
     * @param clipData the clipboard data to insert
     */
    public ClipDataInsertTask(ExternalDataInserter editor, Point position, ClipData clipData) {
        this.editor = editor;
        this.position = position;
        this.clipData = clipData;
    }

    /**
     * Executes the clipboard data insertion.
     * Processes up to 10 clip items, handling HTML, plain text,
     * URIs, and intents. Adjusts insertion position to avoid exceeding
     * the right edge of the drawable area.
     */
    @Override
    public final void run() {
        int itemCount;
        // The code works on a copy, so the cascade offsets never move the caller's Point.
        Point insertionPoint = new Point(this.position);
        // At most 10 items are inserted; the rest are dropped, and a toast at the end says so.
        if (this.clipData.getItemCount() > 10) {
            itemCount = 10;
        } else {
            itemCount = this.clipData.getItemCount();
        }
        ExternalDataInserter externalDataInserter = this.editor;
        // Each extra item shifts one screen-scale step right, so when the cascade would pass the
        // canvas's right edge, the start moves left by the whole cascade width. With 5 items, a
        // scale of 40, a canvas width of 1000 and x = 900, 4 * 40 = 160 exceeds 100, so x becomes
        // 740.
        if (itemCount > 1 && (itemCount - 1) * ImageUtil.getScreenScale(externalDataInserter.noteManager) > externalDataInserter.noteManager.getCanvasWidth() - insertionPoint.x) {
            insertionPoint.x = (int) (insertionPoint.x - ((itemCount - 1) * ImageUtil.getScreenScale(externalDataInserter.noteManager)));
        }
        ClipboardController clipboardController = new ClipboardController(this.editor.context, this.editor.noteManager, this.editor.objectInserter, this.editor.insertListener);
        for (int idx = 0; idx < itemCount; ++idx) {
            ClipData.Item item = this.clipData.getItemAt(idx);
            // HTML is tested before plain text, so an item carrying both goes to the paste task.
            // Image sources come from item.toString() and the text from getText().
            if (item.getHtmlText() != null) {
                String htmlText = item.toString();
                String[] imgSrcs = ImageUtil.extractImageSrcs(htmlText, "><img");
                clipboardController.startPasteTask(item.getText().toString(), imgSrcs);
            } else if (item.getIntent() != null) {
                this.editor.handleClipItem(item, insertionPoint);
            } else if (item.getText() != null) {
                // Text is appended only while textPending holds; a false result from appendText
                // blocks every later text item.
                if (this.editor.textPending) {
                    CharSequence charSequence = item.getText();
                    this.editor.textPending = this.editor.objectInserter.appendText(charSequence.toString(), false);
                }
            } else if (item.getUri() != null && this.editor.mediaPending) {
                Uri uri = item.getUri();
                String str = ImageUtil.getRealPathFromUri(this.editor.context, uri);
                // The resolved file path decides between image, video and an invalid-format toast.
                if (ExternalDataInserter.isImageFile(str)) {
                    this.editor.checkObjectLimit();
                    Bitmap bitmap = this.editor.loadBitmap(str, uri);
                    // A null bitmap skips the item without moving the cascade point.
                    if (bitmap != null) {
                        this.editor.objectInserter.unloadSor();
                        ExternalDataInserter externalDataInserter3 = this.editor;
                        ObjectManager objectManager = this.editor.objectInserter;
                        ObjectType objectType = ObjectType.TYPE_IMAGE_BASIC;
                        externalDataInserter3.mediaPending = objectManager.insertImage(str, bitmap, insertionPoint, false);
                        // Only an inserted image or video advances the point, diagonally by one
                        // screen-scale step in x and y.
                        insertionPoint.offset((int) ImageUtil.getScreenScale(this.editor.noteManager), (int) ImageUtil.getScreenScale(this.editor.noteManager));
                    }
                } else if (ExternalDataInserter.isVideoFile(str)) {
                    this.editor.objectInserter.unloadSor();
                    this.editor.mediaPending = this.editor.insertVideoAtPoint(uri, insertionPoint, false);
                    insertionPoint.offset((int) ImageUtil.getScreenScale(this.editor.noteManager), (int) ImageUtil.getScreenScale(this.editor.noteManager));
                } else {
                    this.editor.showInvalidFormatToast();
                }
            }
        }
        // An editable text box control is left open; any other control is closed.
        SpenControlBase spenControlBase = this.editor.objectInserter.getCurrentControl();
        if (spenControlBase == null || !(spenControlBase instanceof SpenControlTextBox) || !((SpenControlTextBox)spenControlBase).isEditable()) {
            this.editor.noteManager.closeControl();
        }
        // The check uses the real item count, so the toast appears only when items were dropped.
        // Both placeholders get 10.
        if (this.clipData.getItemCount() > 10) {
            String maximumMessage = String.format(this.editor.context.getString(R.string.string_maximum_number_of_items_ps_exceeded_only_the_first_ps_will_be_inserted), Integer.toString(10), Integer.toString(10));
            Toast.makeText(this.editor.context, maximumMessage, Toast.LENGTH_LONG).show();
        }
    }
}
