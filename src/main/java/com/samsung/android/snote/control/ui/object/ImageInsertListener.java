/*
 * Handles the confirm click of the image resize dialog. While resizeFlag is still clear, it stores
 * the chosen size percent as a one-time resize and inserts either the pending picked images or the
 * image from the intent. It then sets resizeFlag, so a repeated click or an earlier cancel inserts
 * nothing more.
 */
package com.samsung.android.snote.control.ui.object;

import android.content.DialogInterface;
import android.content.Intent;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.common.ObjectType;

final class ImageInsertListener implements DialogInterface.OnClickListener {
    final InsertObjectFragment owner;
    /**
     * True means the owner's pending URI list is inserted; false means the single image in intent
     * is inserted.
     */
    final boolean replaceObject;
    final Intent intent;
    
    ImageInsertListener(final InsertObjectFragment owner, boolean replaceObject, Intent intent) {
        super();
        this.owner = owner;
        this.replaceObject = replaceObject;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!owner.resizeFlag) {
            ImageUtil.setResizeOnce(owner.getHostActivity(), owner.imageSizePercent);
            if (replaceObject) {
                owner.insertPendingImages();
            } else {
                owner.insertImageFromIntent(intent, ObjectType.TYPE_IMAGE_BASIC, null);
            }
            owner.resizeFlag = true;
        }
    }
}
