/*
 * Applies one clipboard item to the note, chosen by its format code: 3 is a bitmap, 2 is plain
 * text and 4 is an HTML fragment, and other formats are ignored. A bitmap that comes with a saved
 * object list is restored and pasted as those objects by an ObjectPasteTask. Otherwise the bitmap
 * file is decoded and inserted as one image object. HTML is either inserted as plain text or
 * passed with its image sources to the paste task, depending on the helper's request type. Nothing
 * happens once the canvas view is gone.
 */
package com.samsung.android.snote.control.ui.object;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataBitmap;
import android.sec.clipboard.data.list.ClipboardDataHTMLFragment;
import android.sec.clipboard.data.list.ClipboardDataText;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.snote.control.core.clipboard.ClipboardController;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.clipboard.ObjectPasteTask;

import java.util.ArrayList;

final class PasteDataTask implements Runnable {
    final PasteEventListener listener;
    final ClipboardData data;
    
    PasteDataTask(PasteEventListener listener, ClipboardData data) {
        super();
        this.listener = listener;
        this.data = data;
    }

    @Override
    public final void run() {
        if (listener.noteManager.getBaseHelper().canvasView == null) {
            return;
        }
        
        if (data.GetFomat() == 3) {    // bitmap

            ClipboardDataBitmap clipboardDataBitmap = (ClipboardDataBitmap) data;

            String bitmapPath = clipboardDataBitmap.GetBitmapPath();
            String extraDataPath = clipboardDataBitmap.GetExtraDataPath();
            ArrayList<SpenObjectBase> objectList = null;
            
            // Paste image for SOR
            ClipboardController objectManager = listener.objectManager; 
            objectManager.objectManager.unloadSor();
            SpenNoteDoc noteDoc = objectManager.noteHelper.noteDoc;
            
            boolean validList = false;
            // An extra-data path means the item was copied as note objects; the list counts only
            // if it restores to at least one object.
            if (extraDataPath != null && !extraDataPath.equals("")) {
                objectList = noteDoc.restoreObjectList(extraDataPath);
                validList = objectList != null;
                validList = validList && objectList.size() > 0;
            }
            
            if (validList) {    // For SOR objects
                // Only one ObjectPasteTask is kept: any earlier one is cancelled before the new
                // one starts.
                if(objectManager.pasteMenu != null) {
                    objectManager.pasteMenu.cancel(true);
                }
                objectManager.pasteMenu = new ObjectPasteTask(objectList, objectManager.noteHelper, objectManager.objectManager, objectManager.listener);
                objectManager.pasteMenu.execute();
            } else {    // Insert image
                // Plain image path: the bitmap is decoded with a size limit, rotated by its EXIF
                // orientation, fitted to the page and tagged with its file path.
                Bitmap bitmap = ImageUtil.decodeBitmapLimited(bitmapPath);
                if (bitmap != null) {
                    bitmap = ImageUtil.applyExifOrientation(bitmapPath, bitmap);
                    RectF rect = ImageUtil.getBitmapRect(objectManager.context, bitmap, objectManager.noteHelper);
                    SpenObjectImage imageObject = new SpenObjectImage();
                    imageObject.setRect(rect, true);
                    imageObject.setExtraDataString("FilePath", bitmapPath);
                    imageObject.setImage(bitmap);
                    boolean ret = objectManager.objectManager.updateObject(imageObject, true);
                    // Progress 1 is reported only when updateObject accepts the object.
                    if (ret) {
                        objectManager.listener.onProgress(1);
                    }
                }
            }
        } else if (data.GetFomat() == 2) {    // text
            String pastedText = ((ClipboardDataText) data).GetText().toString();
            listener.objectManager.insertText(pastedText);
        } else if (data.GetFomat() == 4) {    // HTML fragment
            ClipboardDataHTMLFragment clipboardDataHTMLFragment = (ClipboardDataHTMLFragment) data;
            String html = clipboardDataHTMLFragment.GetHTMLFragment().toString();
            String txt = clipboardDataHTMLFragment.getText();
            final String[] imageSrcList = ImageUtil.extractImageSrcs(html, "><img");
            // With request type 2 the fragment is pasted as text only. If it held images, pending
            // is set so the next success toast says that only text was pasted.
            if (listener.owner.self.requestType == 2) {
                if (imageSrcList.length > 0) {
                    listener.owner.pending = true;
                }
                listener.owner.dataManager.insertText(txt);
            } else {
                // Otherwise the text and the image sources go to the paste task together.
                listener.objectManager.startPasteTask(txt, imageSrcList);
            }
        }
    }
}
