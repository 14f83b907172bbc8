/*
 * Handles a tap on one thumbnail in ImageListDialog. It reads the index stored in the button's tag
 * and looks up the full-size image for that index in a resource array chosen by the dialog's list
 * type. It then decodes that image and passes it to the dialog's ObjectContextMenu. It reads and
 * writes the dialog's package-visible fields directly.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.samsung.android.snote.R;

final class ImageItemClickListener implements View.OnClickListener {
    final ImageListDialog dialog;

    ImageItemClickListener(ImageListDialog imageListDialog) {
        this.dialog = imageListDialog;
    }

    @Override
    public final void onClick(View view) {
        // Views without a tag are ignored; the tag is the Integer index that the dialog set when
        // it built its buttons.
        if (view.getTag() != null) {
            int resId;
            Bitmap bmp;
            TypedArray ta = null;
            this.dialog.selectedIndex = ((Integer) view.getTag()).intValue();
            // For list type 2 no array is obtained, so resId stays -1 and the click only records
            // the selected index.
            if (this.dialog.listType == 0) {
                ta = this.dialog.hostActivity.getResources().obtainTypedArray(R.array.condtion_popup_message_image);
            } else if (this.dialog.listType != 2) {
                if (this.dialog.listType == 3) {
                    ta = this.dialog.hostActivity.getResources().obtainTypedArray(R.array.condtion_popup_check_image);
                } else {
                    ta = this.dialog.hostActivity.getResources().obtainTypedArray(R.array.condtion_popup_weather_image);
                }
            }
            if (ta != null) {
                resId = ta.getResourceId(this.dialog.selectedIndex, -1);
                // The TypedArray is recycled right after the single lookup; -1 is the default when
                // the index has no resource.
                ta.recycle();
            } else {
                resId = -1;
            }
            if (resId == -1) {
                return;
            }
            bmp = BitmapFactory.decodeResource(this.dialog.hostActivity.getResources(), resId);
            try {
                if (this.dialog.listType == 2) {
                    return;
                }
                if (this.dialog.listType == 3) {
                    // In list type 3, index 2 resets the ObjectManager data and closes the dialog
                    // instead of applying the decoded bitmap; the other indexes go to
                    // setPhotoBitmap like the remaining list types.
                    if (this.dialog.selectedIndex == 2) {
                        this.dialog.noteData.reset();
                        this.dialog.dismiss();
                        return;
                    }
                    this.dialog.controller.setPhotoBitmap(bmp, null);
                    return;
                }
                this.dialog.controller.setPhotoBitmap(bmp, null);
            } catch (Exception ex) {
                // failures while applying the selected image are ignored
            }
        }
    }
}
