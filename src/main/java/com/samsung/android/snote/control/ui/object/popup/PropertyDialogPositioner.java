/*
 * Repositions the popup's open dialogs when the object's rectangle changes. The property dialog is
 * offset by padding computed from the pen's object rectangle, and its font and paragraph panels
 * refresh their popups. The arrange panel keeps or clears an input error depending on whether the
 * screen rotated. A visible secondary dialog is closed when it is an ImageListDialog; any other is
 * moved to the new rectangle after the canvas is panned to bring that rectangle into the window.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.drawing.ui.listener.RectListener;
import com.samsung.android.snote.control.ui.object.insert.property.ArrangePanel;
import com.samsung.android.snote.control.ui.object.insert.property.FontPropertyPanel;
import com.samsung.android.snote.control.ui.object.insert.property.InsertObjectPropertyDialog;
import com.samsung.android.snote.control.ui.object.insert.property.ParagraphSpacingPanel;

final class PropertyDialogPositioner implements RectListener {
    final InsertObjectPopup popup;

    PropertyDialogPositioner(InsertObjectPopup owner) {
        this.popup = owner;
    }

    @Override
    public final void onRect(RectF rect) {
        InsertObjectPropertyDialog dialog;
        if (this.popup.propertyDialog != null) {
            dialog = this.popup.propertyDialog;
            // The placement uses the pen's own object rectangle, not the RectF passed in; a null
            // result from computePopupRect leaves the dialog at padding 0,0.
            Rect objectRect = this.popup.pen.getRect2();
            int width = this.popup.getDimensionPixelSize(R.dimen.insert_object_property_dialog_width);
            int height = this.popup.getDimensionPixelSize(R.dimen.insert_object_property_dialog_height);
            int margin = this.popup.getDimensionPixelSize(R.dimen.insert_object_property_dialog_gap);
            Rect contentRect = ImageUtil.computePopupRect(this.popup.activity, objectRect, width, height, margin);
            if (contentRect == null) {
                contentRect = new Rect();
                contentRect.left = 0;
                contentRect.top = 0;
            }
            // The dialog is moved by padding its root layout rather than by changing window
            // attributes.
            dialog.rootLayout.setPadding(contentRect.left, contentRect.top, 0, 0);
            if (dialog.fontPanel != null) {
                FontPropertyPanel fontPanel = dialog.fontPanel;
                if (fontPanel.popup != null) {
                    fontPanel.popup.refresh();
                }
            }
            if (dialog.paragraphPanel != null) {
                ParagraphSpacingPanel paragraphPanel = dialog.paragraphPanel;
                if (paragraphPanel.popup != null) {
                    paragraphPanel.popup.refresh();
                }
            }
            if (dialog.arrangePanel != null) {
                ArrangePanel arrangePanel = dialog.arrangePanel;
                Display display = ((WindowManager) arrangePanel.context.getSystemService("window")).getDefaultDisplay();
                int rotation = display.getRotation();
                CharSequence editError = null;
                if (arrangePanel.widthEdit.hasFocus()) {
                    editError = arrangePanel.widthEdit.getError();
                } else if (arrangePanel.heightEdit.hasFocus()) {
                    editError = arrangePanel.heightEdit.getError();
                }
                // An error on the focused width or height field is set again unchanged when the
                // rotation is the same as last time, and cleared when it differs; the rotation is
                // stored either way for the next call.
                if (editError != null) {
                    if (arrangePanel.rotation == rotation) {
                        if (arrangePanel.widthEdit.hasFocus()) {
                            arrangePanel.widthEdit.setError(arrangePanel.widthEdit.getError());
                        } else if (arrangePanel.heightEdit.hasFocus()) {
                            arrangePanel.heightEdit.setError(arrangePanel.heightEdit.getError());
                        }
                    } else if (arrangePanel.widthEdit.hasFocus()) {
                        arrangePanel.widthEdit.setError(null);
                    } else if (arrangePanel.heightEdit.hasFocus()) {
                        arrangePanel.heightEdit.setError(null);
                    }
                }
                arrangePanel.rotation = rotation;
            }
        }
        if (this.popup.youtubeDialog != null && this.popup.youtubeDialog.isVisible()) {
            // An ImageListDialog is closed through hide2 instead of being moved.
            if (this.popup.youtubeDialog instanceof ImageListDialog) {
                this.popup.youtubeDialog.hide2(true);
                return;
            }
            Rect rect2 = new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            Rect windowRect = ImageUtil.getMultiWindowRect(this.popup.activity);
            // Only an overflow at the bottom changes the pan: dx is how far the rectangle's bottom
            // passes the window's bottom. Example: a bottom of 1250 against a window bottom of
            // 1200 gives dx = 50, which is added to pan.y only if pan.y is positive.
            if (!windowRect.contains(rect2)) {
                float dx = (float) (rect2.bottom - windowRect.bottom);
                PointF pan = this.popup.noteController.canvasView.getPan();
                if (dx > 0.0f && pan.y > 0.0f) {
                    pan.y += dx;
                }
                this.popup.noteController.getBaseHelper().setCanvasPan(pan);
                this.popup.noteController.refreshCanvas();
                // After the pan and refresh, the rectangle is read again from the pen so the
                // dialog follows the object's shifted position.
                rect2 = this.popup.pen.getRect2();
            }
            this.popup.youtubeDialog.setBounds(rect2);
        }
    }
}
