package com.samsung.android.snote.control.ui.note;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.edit.NoteController;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.OnMotionListener;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.ui.object.ObjectHandler;

import java.util.ArrayList;

/**
 * Long press handler that shows the paste menu on empty canvas space.
 */
final class PasteLongPressListener implements OnMotionListener {
    final NoteCanvasController noteCanvas;

    PasteLongPressListener(NoteCanvasController canvas) {
        this.noteCanvas = canvas;
    }

    @Override
    public final void onMotion(MotionEvent event) {
        if (this.noteCanvas.note != null && this.noteCanvas.noteController != null && this.noteCanvas.canvas != null) {
            int longPressedX = (int) event.getX();
            int longPressedY = (int) event.getY();
            if (this.noteCanvas.objectHandler != null && this.noteCanvas.objectHandler.checkSupported()) {
                NoteController noteController = this.noteCanvas.noteController;
                PointF pagePoint = ImageUtil.toCanvasPoint(new PointF(longPressedX, longPressedY), noteController.noteDocument);
                // Paste is offered only when nothing sits under the point and no selection, pen
                // mode 1, view mode or touch lock applies.
                if (noteController.noteDocument.getPage().findObjectAtPosition(31, pagePoint.x, pagePoint.y).size() == 0
                    && this.noteCanvas.canvas.canvasMode != CanvasMode.CANVAS_MODE_VIEW && this.noteCanvas.noteController.getPenMode() != 1
                    && this.noteCanvas.noteController.getSelectionState() == null && this.noteCanvas.note.getSelectedCount() == 0
                    && !this.noteCanvas.canvas.isSelectionActive() && !this.noteCanvas.canvas.isNoteTouchDisabled()) {
                    if (this.noteCanvas.note.isNoteEditable()) {
                        this.noteCanvas.canvas.showNotiBar();
                    }

                    if (this.noteCanvas.objectHandler != null) {
                        NoteCanvasController canvas = this.noteCanvas;
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        // Ignores long presses outside the visible canvas frame
                        boolean e = true;
                        if (canvas.note != null && canvas.canvas != null) {
                            // The frame bounds check runs only when zoomed below 1 or not in
                            // portrait; otherwise every point is accepted.
                            if (!(canvas.canvas.getZoomScale() >= 1.0F)
                                    || canvas.host.getActivity().getResources().getConfiguration().orientation != 1) {
                                DisplayMetrics metrics = new DisplayMetrics();
                                canvas.host.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                canvas.screenHeight = metrics.heightPixels;
                                canvas.screenWidth = metrics.widthPixels;
                                // Outside a normal window the screen size is replaced by the
                                // window rectangle.
                                if (!canvas.host.getWindowHelper().isNormalWindow()) {
                                    Rect rect = canvas.getWindowRect();
                                    if (rect != null) {
                                        canvas.screenWidth = rect.width();
                                        canvas.screenHeight = rect.height();
                                    }
                                }
                                PointF frameStartPosition = canvas.canvas.spenView.getFrameStartPosition();
                                // Rejects points inside the frame margin on any side, measured
                                // from the screen edges.
                                if (frameStartPosition != null && (rawX < frameStartPosition.x
                                        || rawX > canvas.screenWidth - frameStartPosition.x || rawY < frameStartPosition.y
                                        || rawY > canvas.screenHeight - frameStartPosition.y)) {
                                    e = false;
                                }
                            }
                        } else {
                            e = false;
                        }

                        if (e) {
                            ObjectHandler objectHandler = this.noteCanvas.objectHandler;
                            ArrayList<Rect> rectList;
                            if (!objectHandler.isDisabled()) {
                                rectList = objectHandler.pasteHelper.getPasteRects(longPressedX, longPressedY);
                            } else {
                                rectList = null;
                            }
                            ArrayList<ObjectType> type = new ArrayList<>();
                            type.add(ObjectType.TYPE_PASTE);
                            PointF resultLongPressed = ImageUtil.toCanvasPoint(new PointF((float) longPressedX, (float) longPressedY), this.noteCanvas.note);
                            // A disabled handler gives no rectangles, so no menu is shown.
                            if (rectList != null) {
                                // The last rectangle carries the press point in canvas coordinates
                                // with zero right and bottom.
                                rectList.add(new Rect((int) resultLongPressed.x, (int) resultLongPressed.y, 0, 0));
                                if (this.noteCanvas.objectManager != null) {
                                    this.noteCanvas.objectManager.showPasteMenu(type, rectList, this.noteCanvas.noteController);
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
