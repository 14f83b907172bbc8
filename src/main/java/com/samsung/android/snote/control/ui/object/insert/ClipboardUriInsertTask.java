package com.samsung.android.snote.control.ui.object.insert;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.sec.clipboard.data.list.ClipboardDataMultipleUri;
import android.webkit.MimeTypeMap;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

/**
 * Task that inserts clipboard data containing multiple URIs
 * into the editor. Resolves the file path of each URI and inserts
 * it as an image, a video or text.
 */
public final class ClipboardUriInsertTask implements Runnable {
    /**
     * GetMultipleUri is assumed non-null; an empty list inserts nothing.
     */
    final ClipboardDataMultipleUri clipboardData;
    final ExternalDataInserter editor;

    /**
     * Creates a new ClipboardUriInsertTask.
     *
     * @param editor the ExternalDataInserter to insert data into
     * @param clipboardData the clipboard data containing multiple URIs
     */
    public ClipboardUriInsertTask(ExternalDataInserter editor, ClipboardDataMultipleUri clipboardData) {
        this.editor = editor;
        this.clipboardData = clipboardData;
    }

    /**
     * Executes the clipboard URI insertion.
     * Resolves each URI to a file path and inserts images or videos at
     * calculated offset positions. A text URI is inserted as text and ends the loop.
     */
    @Override
    public final void run() {
        ArrayList<Uri> uris = this.clipboardData.GetMultipleUri();
        Rect drawableRect = ImageUtil.getMultiWindowRect(this.editor.context);
        Point drawableSize = new Point(drawableRect.width(), drawableRect.height());
        // Items cascade from the center of the drawable area, one density unit per valid item.
        Point imgPos = new Point(drawableSize.x / 2, drawableSize.y / 2);
        int offset = (int) ImageUtil.getScreenScale(this.editor.noteManager);
        int invalidFileNum = 0;
        int urisNum = uris.size();
        int i = 0;
        while (true) {
            if (i < urisNum) {
                Uri uri = uris.get(i);
                ContentResolver contentResolver = this.editor.context.getContentResolver();
                String type2 = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
                String type = contentResolver.getType(uri);
                Logger.debug(this, i + " uri : " + uri + ", type : " + type2 + ", type2 : " + type);
                // The first text URI inserts as text and ends the loop; later URIs are dropped.
                if (type != null && type.startsWith("text", 0)) {
                    // Once an insert returns false, the pending flag stops further inserts of that
                    // kind.
                    if (this.editor.textPending) {
                        this.editor.textPending = this.editor.objectInserter.appendText(uri.toString(), false);
                    }
                    break;
                } else {
                    String filePath = ImageUtil.getRealPathFromUri(this.editor.context, uri);
                    if (ExternalDataInserter.isImageFile(filePath)) {
                        this.editor.checkObjectLimit();
                        if (this.editor.mediaPending) {
                            Bitmap bitmap = this.editor.loadBitmap(filePath, uri);
                            if (bitmap != null) {
                                // Skipped items do not advance the position: with i = 3 and one
                                // invalid item, the offset is 2 units.
                                this.editor.mediaPending = this.editor.objectInserter.insertImage(filePath, bitmap, new Point(imgPos.x + ((i - invalidFileNum) * offset), imgPos.y + ((i - invalidFileNum) * offset)), false);
                            } else {
                                invalidFileNum++;
                            }
                        }
                    } else if (ExternalDataInserter.isVideoFile(filePath)) {
                        // Videos are inserted only while mediaPending is true, and the result
                        // overwrites the flag.
                        if (this.editor.mediaPending) {
                            this.editor.mediaPending = this.editor.insertVideoAtPoint(uri, new Point(imgPos.x + ((i - invalidFileNum) * offset), imgPos.y + ((i - invalidFileNum) * offset)), false);
                        }
                    } else {
                        this.editor.showInvalidFormatToast();
                        invalidFileNum++;
                    }
                    // The control is closed after each item so the next insert starts without a
                    // selection.
                    this.editor.noteManager.closeControl();
                    i++;
                }
            } else {
                return;
            }
        }
    }
}
