/*
 * Turns a long press on empty canvas space into a paste request. After null, clipboard-support and
 * hit-test guards, it cancels any stroke in progress and checks that the press lies inside the
 * visible canvas frame. It then asks the clipboard data manager for paste rectangles at the press
 * and appends the press point in page coordinates. The list goes with a TYPE_PASTE request to the
 * object manager's edit listener. Guards before the stroke cancel have no side effects. The frame
 * check can still reject the press after the stroke is cancelled and the screen size fields are
 * updated.
 */
package com.samsung.android.snote.control.ui.note;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.OnMotionListener;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.ui.object.ClipboardHelper;

import java.util.ArrayList;

final class PasteLongPressListener implements OnMotionListener {
    final NoteCanvasController noteCanvas;

    PasteLongPressListener(NoteCanvasController canvas) {
        this.noteCanvas = canvas;
    }

    @Override
    public final void onMotion(MotionEvent event) {
        // Without a note, object manager or canvas helper, the press is ignored.
        if (this.noteCanvas.note != null && this.noteCanvas.objectManager != null && this.noteCanvas.canvasHelper != null) {
            int longPressedX = (int) event.getX();
            int longPressedY = (int) event.getY();
            if (this.noteCanvas.clipboardHelper != null && this.noteCanvas.clipboardHelper.checkSupported()) {
                ObjectManager noteController = this.noteCanvas.objectManager;
                // The view point is mapped to page coordinates through the object manager's note
                // helper for the hit test.
                PointF pagePoint = ImageUtil.convertPoint(new PointF(longPressedX, longPressedY), noteController.noteHelper);
                // Paste is offered only when nothing sits under the point and no selection, stroke
                // frame mode 1, view mode, colour picker or zoom pad applies.
                if (noteController.noteHelper.getCurrentPageDoc().findObjectAtPosition(31, pagePoint.x, pagePoint.y).size() == 0
                    && this.noteCanvas.canvasHelper.canvasMode != CanvasMode.CANVAS_MODE_VIEW && this.noteCanvas.objectManager.getStrokeFrameMode() != 1
                    && this.noteCanvas.objectManager.getCurrentControl() == null && this.noteCanvas.note.getSelectedObjectCount() == 0
                    && !this.noteCanvas.canvasHelper.isColorPickerMode() && !this.noteCanvas.canvasHelper.isZoomPadEnabled()) {
                    // A stroke in progress is cancelled only when the canvas is ready.
                    if (this.noteCanvas.note.isCanvasReady()) {
                        this.noteCanvas.canvasHelper.cancelStroke();
                    }

                    if (this.noteCanvas.clipboardHelper != null) {
                        NoteCanvasController canvas = this.noteCanvas;
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        // Ignores long presses outside the visible canvas frame
                        boolean e = true;
                        if (canvas.note != null && canvas.canvasHelper != null) {
                            // The frame test runs only when zoomed out below 1 or not in portrait
                            // (orientation 1). At zoom 1 or more in portrait, every press passes.
                            if (!(canvas.canvasHelper.getZoomRatio() >= 1.0F)
                                    || canvas.noteHost.getActivity().getResources().getConfiguration().orientation != 1) {
                                DisplayMetrics metrics = new DisplayMetrics();
                                canvas.noteHost.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                // The display size, or the window rect in a non-normal window when
                                // one exists, is stored on the controller as screenWidth and
                                // screenHeight.
                                canvas.screenHeight = metrics.heightPixels;
                                canvas.screenWidth = metrics.widthPixels;
                                if (!canvas.noteHost.getMultiWindowActivity().isNormalWindow()) {
                                    Rect rect = canvas.getWindowRect();
                                    if (rect != null) {
                                        canvas.screenWidth = rect.width();
                                        canvas.screenHeight = rect.height();
                                    }
                                }
                                PointF frameStartPosition = canvas.canvasHelper.canvasView.getFrameStartPosition();
                                // The press must lie within the frame start inset on every side.
                                // With an inset of (40, 60) on a 1080x1920 screen, raw x must be
                                // 40–1040 and raw y 60–1860. A null frame start always passes.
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
                            ClipboardHelper objectHandler = this.noteCanvas.clipboardHelper;
                            ArrayList<Rect> rectList;
                            // When clipboard use is not allowed, no rectangles are fetched and
                            // nothing is applied.
                            if (objectHandler.isClipboardAllowed(true)) {
                                rectList = objectHandler.dataManager.getPasteRects(longPressedX, longPressedY);
                            } else {
                                rectList = null;
                            }
                            ArrayList<ObjectType> type = new ArrayList<>();
                            type.add(ObjectType.TYPE_PASTE);
                            // The press point is converted again, this time through the note, to
                            // get the point passed along with the rectangles.
                            PointF resultLongPressed = ImageUtil.convertPoint(new PointF((float) longPressedX, (float) longPressedY), this.noteCanvas.note);
                            if (rectList != null) {
                                // The press point rides at the end of the list as a rectangle
                                // whose left and top hold the page point and whose right and
                                // bottom are 0.
                                rectList.add(new Rect((int) resultLongPressed.x, (int) resultLongPressed.y, 0, 0));
                                if (this.noteCanvas.objectManager != null) {
                                    this.noteCanvas.objectManager.editListener.applyTypes(type, rectList, this.noteCanvas.objectManager);
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
