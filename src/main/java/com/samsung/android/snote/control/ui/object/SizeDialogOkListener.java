/*
 * Confirms the default-size notice: it turns off the resize prompt, saves the chosen percent as
 * the lasting resize option, and inserts the image. The image comes from the pending URI list or
 * the saved intent, as chosen by the outer listener.
 */
package com.samsung.android.snote.control.ui.object;

import android.content.DialogInterface;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.common.ObjectType;

final class SizeDialogOkListener implements DialogInterface.OnClickListener {
    
    final SizeDialogListener listener;

    SizeDialogOkListener(final SizeDialogListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ImageUtil.setResizeDiscuss(this.listener.owner.getHostActivity(), false);
        // A percent of 0 means no size row was picked, so full size, 100, is saved instead.
        if (this.listener.owner.imageSizePercent == 0) {
            this.listener.owner.imageSizePercent = 100;
        }

        ImageUtil.setResizeOpt(this.listener.owner.getHostActivity(), this.listener.owner.imageSizePercent);

        if (this.listener.replaceObject) {
            this.listener.owner.insertPendingImages();
        } else {
            this.listener.owner.insertImageFromIntent(this.listener.intent, ObjectType.TYPE_IMAGE_BASIC, null);
        }
    }

}
