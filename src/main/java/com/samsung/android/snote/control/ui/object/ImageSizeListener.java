/*
 * Maps the chosen row of the image-size list to a scale percent on the owner: rows 0 to 3 give
 * 100, 70, 30 and 10, and any other row leaves imageSizePercent unchanged.
 */
package com.samsung.android.snote.control.ui.object;

import android.content.DialogInterface;

final class ImageSizeListener implements DialogInterface.OnClickListener {
    final InsertObjectFragment owner;
    
    ImageSizeListener(final InsertObjectFragment owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            owner.imageSizePercent = 100;
        } else if (which == 1) {
            owner.imageSizePercent = 70;
        } else if (which == 2) {
            owner.imageSizePercent = 30;
        } else if (which == 3) {
            owner.imageSizePercent = 10;
        }
    }
}
