/*
 * Rebuilds the context menu items when a segment is selected. It adds the property item; segment
 * items when the OCR segmentation package is installed and the snapNoteSegmentType extra is 1, 2
 * or 3; a crop item for any type except image shapes; and then the edit items.
 */
package com.samsung.android.snote.control.ui.object.popup;

import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;
import com.samsung.android.snote.library.appinfo.PackageUtils;

final class SegmentChangeListener implements SegmentListener {
    final InsertObjectPopup popup;

    SegmentChangeListener(InsertObjectPopup owner) {
        this.popup = owner;
    }

    @Override
    public final void onSegmentSelected(ListResultListener l) {
        this.popup.addPropertyItem();
        if (PackageUtils.isOcrSegInstalled(this.popup.activity)) {
            switch (this.popup.objectManager.getExtraInt("snapNoteSegmentType")) {
                case 1:
                case 2:
                case 3:
                    InsertObjectPopup.addSegmentItems(this.popup);
                    break;
            }
        }
        if (this.popup.objectManager.getExtraInt("Type") != ObjectType.TYPE_IMAGE_SHAPE.value) {
            this.popup.addCropItem();
        }
        this.popup.addEditItems();
        // The collected items are applied to the pen only when the popup holds an image dialog
        // holder; the given listener is stored as the pen's menu listener either way.
        if (this.popup.imageDialogHolder != null) {
            this.popup.pen.applyContextMenu(this.popup.imageDialogHolder);
        }
        this.popup.pen.menuListener = l;
    }
}
