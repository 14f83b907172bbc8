/*
 * Handles an item picked from the air button. The payload is parsed as a URI, resolved to a file
 * path, decoded to a bitmap and corrected for EXIF orientation. Only when every step succeeds is
 * the resize dialog of the object-insert fragment opened with that URI; a failed step logs and
 * stops.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.samsung.android.airbutton.AirButtonImpl;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.library.log.Logger;

final class AirButtonItemSelectListener implements AirButtonImpl.OnItemSelectedListener {
    final NoteActionBar fragment;

    AirButtonItemSelectListener(NoteActionBar fragment) {
        this.fragment = fragment;
    }

    public final void onItemSelected(View actionView, int itemId, Object data) {
        // A null payload or item id -1 means there is nothing to insert, so the call returns at
        // once.
        if (data == null || itemId == -1) return;

        String path = ImageUtil.getRealPathFromUri(fragment.getActivity(), Uri.parse(data.toString()));

        if (path == null) {
            Logger.d(this, "onItemSelected() path null");
        } else {
            Bitmap cropped = ImageUtil.decodeBitmapLimited(path);
            if (cropped == null) {
                Logger.d(this, "onItemSelected() insertBitmap null");
            } else {
                Bitmap insertBitmap = ImageUtil.applyExifOrientation(path, cropped);
                if (insertBitmap == null) {
                    Logger.d("NoteActionBar", "insertBitmap is Null!");
                } else {
                    // The decoded bitmap only serves as a check here, and the dialog receives the
                    // original URI rather than the bitmap.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(data.toString()));
                    fragment.getObjectInsertFragment().showImageResizeDlg(intent, false);
                }
            }
        }
    }
}
