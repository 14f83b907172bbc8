/*
 * Turns single taps and flings on the note canvas into note actions, reading and changing state
 * held by the owning NoteTouchListener. A fling must pass a chain of guards: missing views, lost
 * window focus, crop control, zoom, text focus, edit modes and a zoomed-in page. When it passes, a
 * long enough horizontal swipe moves to the next or previous note. A confirmed single tap in view
 * mode toggles the action bar or reacts to the object under it, and may offer the text of an
 * overflowing text box; in text mode a tap on an empty spot inserts a new text box.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenTextMeasure;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.element.control.CropControl;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.ui.note.NoteActionBar;
import com.samsung.android.snote.control.ui.object.popup.ObjectPopupMenu;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

final class NoteGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Owning touch listener; both handlers read its noteView, canvasModel, pageController and
     * flags, so they act on the same state as the rest of the touch handling.
     */
    final NoteTouchListener owner;
    private final int touchSlop;

    NoteGestureListener(NoteTouchListener outer) {
        owner = outer;
        touchSlop = 12;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled;
        Logger.info("NoteGesture", "onFling");
        // The action bar is null when owner.noteView is null, so the fling then returns false.
        NoteActionBar actionBar = (owner.noteView == null) ? null : owner.noteView.getNoteView();
        if ((e1 == null) || (e2 == null) || (actionBar == null) || (!owner.noteView.getActivity().hasWindowFocus())) {
            handled = false;
        } else if (owner.canvasModel.getControl() instanceof CropControl) {
            handled = false;
        } else {
            // Two-finger input or a zoom pad enabled on the base helper both count as zooming,
            // which blocks navigation below.
            boolean isZoom = owner.multiTouch;

            boolean isZoomMode = (owner.pageController.getBaseHelper() != null) && (owner.pageController.getBaseHelper().isZoomPadEnabled());
            if ((isZoom) || (isZoomMode)) {
                isZoom = true;
            }

            NoteActionBar actionBarReference = owner.noteView.getNoteView();
            // Outside view mode a fling only gets past this check when finger drawing is on; an
            // open option panel, a focused text box or an active zoom pad also block it.
            boolean isObjectEditing = (e1 == null) || (e2 == null) || (owner.canvasModel == null) || (actionBarReference.isVisibleOption()) || (owner.canvasModel.isTextFocused) || (owner.canvasModel.isZoomPadEnabled()) || ((owner.canvasModel.canvasMode != CanvasMode.CANVAS_MODE_VIEW) && (!owner.canvasModel.isFingerDrawing)) || (isZoom);

            // With finger drawing on outside view mode, a fling whose first event did not come
            // from a finger (MotionEvent tool type 1) is treated as editing, so only finger flings
            // can turn pages there.
            if ((owner.canvasModel != null) && (owner.canvasModel.canvasMode != CanvasMode.CANVAS_MODE_VIEW) && (owner.canvasModel.isFingerDrawing) && (e1 != null) && (e1.getToolType(0) != 1)) {
                isObjectEditing = true;
            }

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = owner.noteView.getActivity().getWindowManager();
            wm.getDefaultDisplay().getMetrics(metrics);

            // The page counts as zoomed when screen width divided by page width is below the zoom
            // ratio, e.g. 1080 / 1440 = 0.75 against a ratio of 1.0. A vertical travel above 800
            // raw pixels also blocks paging.
            boolean isZoomingCanvas = (owner.canvasModel != null) && (owner.pageController != null) && (e1 != null) && (e2 != null) && ((((float) metrics.widthPixels / owner.pageController.getCurrentPageWidth()) < owner.canvasModel.getZoomRatio()) || (Math.abs(e1.getRawY() - e2.getRawY()) > 800.0F));

            if ((isZoomingCanvas) || (isObjectEditing)) {
                handled = false;
            } else {
                // Edge effects held by the owner are released before any page move is considered.
                if (owner.endEffect != null) {
                    owner.endEffect.releaseEffects();
                }
                // A right-to-left swipe of more than 250 raw pixels, faster than 200 px/s
                // horizontally and with both ends below y = 152 in view coordinates, goes to the
                // next note; e.g. rawX 800 to 450 is 350 pixels and qualifies.
                if ((e1.getRawX() - e2.getRawX() > 250.0F) && (Math.abs(velocityX) > 200.0F) && (e1.getY() > 152.0F) && (e2.getY() > 152.0F)) {
                    // With objects selected outside view mode the swipe is still consumed, but no
                    // navigation happens.
                    if ((owner.pageController.getSelectedObjectCount() <= 0) || (owner.canvasModel.canvasMode == CanvasMode.CANVAS_MODE_VIEW)) {
                        actionBar.navigationInterface.noteMoveNext();
                        if (owner.canvasModel.isZoomPadEnabled()) {
                            owner.canvasModel.stopZoomPadMode();
                        }
                    }
                    handled = true;
                } else if ((e2.getRawX() - e1.getRawX() > 250.0F) && (Math.abs(velocityX) > 200.0F) && (e1.getY() > 152.0F) && (e2.getY() > 152.0F)) {
                    if ((owner.pageController.getSelectedObjectCount() <= 0) || (owner.pageController.getBaseHelper().canvasMode == CanvasMode.CANVAS_MODE_VIEW)) {
                        actionBar.navigationInterface.noteMovePrev();
                        if (owner.canvasModel.isZoomPadEnabled()) {
                            owner.canvasModel.stopZoomPadMode();
                        }
                    }
                    handled = true;
                } else {
                    handled = false;
                }
            }
        }
        return handled;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent ev) {
        boolean handled;
        Logger.d("NoteGesture", "onSingleTap by " + ev.getToolType(0));

        if ((owner.pageController == null) || (!owner.pageController.isCanvasReady())) {
            handled = false;
        } else {
            float sx = ev.getX();
            float sy = ev.getY();
            if (owner.canvasModel.isColorPickerMode()) {
                handled = false;
            } else {
                ObjectManager objMgr = owner.noteView.getPenSettings();
                ObjectPopupMenu objPopup = owner.noteView.getObjectView();
                NoteActionBar actionBar = owner.noteView.getNoteView();
                if (owner.canvasModel.canvasMode == CanvasMode.CANVAS_MODE_VIEW) {
                    // Any visible object popup is hidden first, whatever the tap hits.
                    objPopup.hide();
                    ObjectType objType = objMgr.getObjectTypeAt(sx, sy);
                    // A tap on empty space closes the active control. During replay states 1 or 2
                    // it only signals a page mode change; otherwise it toggles the action bar
                    // between shown and hidden, unless the cocktail bar is supported.
                    if (objType == null) {
                        objMgr.noteHelper.getBaseHelper().closeControl();
                        if ((owner.pageController.getReplayState() == 1) || (owner.pageController.getReplayState() == 2)) {
                            if (actionBar != null) {
                                actionBar.onPageModeChanged();
                            }
                        } else {
                            if ((actionBar != null) && (actionBar.getCurrentNote().getCanvasHelper().getCanvasMode() == com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) && (!CommonUtils.isCocktailBarSupported())) {
                                if (actionBar.isShowAll()) {
                                    actionBar.setHideAll();
                                } else {
                                    actionBar.setShowAll();
                                }
                            }
                        }
                    } else {
                        // Tapping an object stops replay, and a YouTube object also opens its
                        // player.
                        owner.canvasModel.stopReplay();
                        if (objType == ObjectType.TYPE_SOR_YOUTUBE) {
                            objPopup.showYoutubePlayer();
                        }
                    }
                    // The hit test below searches a square of half-side gap around the tap,
                    // converted from screen to page coordinates, and looks only at the first
                    // object found.
                    float gap = SNoteApp.getInstance().getResources().getDimension(R.dimen.object_visualcue_touchpoint_gap);

                    PointF sPos = new PointF(sx, sy);
                    PointF pPos = ImageUtil.convertPoint(sPos, objMgr.noteHelper);

                    RectF rf = new RectF(pPos.x - gap, pPos.y - gap, pPos.x + gap, pPos.y + gap);
                    ArrayList<SpenObjectBase> objs = objMgr.noteHelper.getCurrentPageDoc().findObjectInRect(2, rf, false);

                    String text = null;
                    SpenObjectTextBox obj ;
                    if ((objs != null) && (objs.size() > 0)) {
                        SpenObjectBase baseObj = objs.get(0);

                        if ((baseObj != null) && (baseObj.getType() == 2)) {
                            boolean isTextBox = baseObj instanceof SpenObjectTextBox;
                            if (isTextBox) {
                                obj = (SpenObjectTextBox) baseObj;
                                SpenTextMeasure textMeasure = new SpenTextMeasure();

                                textMeasure.setObjectText(obj);

                                RectF rect = baseObj.getRect();
                                // A negative diff means the box is shorter than the height its
                                // text needs, so the text overflows; only then can the tap pick up
                                // the text.
                                float diff = rect.height() - textMeasure.getMinHeight();
                                if (diff < 0.0F) {
                                    RectF tmpRect = new RectF();
                                    // The target is a square of side 2 * gap centred on the box's
                                    // bottom-right corner. For a box no larger than gap in either
                                    // dimension, tmpRect stays empty and contains() below can
                                    // never be true.
                                    if ((rect.height() > gap) && (rect.width() > gap)) {
                                        tmpRect.top = (rect.bottom - gap);
                                        tmpRect.bottom = (rect.bottom + gap);
                                        tmpRect.right = (rect.right + gap);
                                        tmpRect.left = (rect.right - gap);
                                    }

                                    float rotAngle = obj.getRotation();
                                    // For a rotated box the corner square is rotated about the box
                                    // centre, and mapRect widens it to the axis-aligned bounds;
                                    // e.g. at 45 degrees a 2 * gap square becomes about 2.83 * gap
                                    // wide.
                                    if (rotAngle != 0.0F) {
                                        Matrix matrix = new Matrix();
                                        matrix.setRotate(rotAngle, obj.getRect().centerX(), obj.getRect().centerY());
                                        matrix.mapRect(tmpRect);
                                    }

                                    if (tmpRect.contains(pPos.x, pPos.y)) {
                                        text = obj.getText();
                                    }
                                }
                            }
                        }
                    }
                    // Text is offered only when the tap landed on the corner of an overflowing
                    // text box; the tap counts as handled either way.
                    if ((actionBar != null) && (text != null)) {
                        actionBar.setObjectText(text);
                        actionBar.showConfirmDialog(20);
                    }
                    handled = true;
                } else if (owner.canvasModel.canvasMode == CanvasMode.CANVAS_MODE_TEXT) {
                    PointF sPos = new PointF(sx, sy);
                    PointF pPos = ImageUtil.convertPoint(sPos, objMgr.noteHelper);
                    // The tap is consumed only when four conditions hold: no object matches type
                    // filter 2 under it, no control is open, it is not a finger tap while finger
                    // drawing is on, and replay state is 0.
                    handled = false;

                    // A tap on an empty spot in text mode places a new text box there
                    if ((objMgr.noteHelper.getCurrentPageDoc().findObjectAtPosition(2, pPos.x, pPos.y).size() <= 0) && (objMgr.getCurrentControl() == null) && ((!owner.canvasModel.isFingerDrawing) || (ev.getToolType(0) != 1)) && (owner.pageController.getReplayState() == 0)) {
                        float marginRight = owner.context.getResources().getDimension(R.dimen.insert_object_textbox_blank_default_right_margin);
                        float height = owner.context.getResources().getDimension(R.dimen.insert_object_textbox_default_height);
                        int x = (int) ev.getX();
                        int y = (int) ev.getY();

                        SpenObjectTextBox textBox = new SpenObjectTextBox();

                        // The rect starts at the tap in screen coordinates with the default
                        // height. Its right edge is replaced after conversion to page coordinates,
                        // so the box reaches from the tap to the page width minus the right
                        // margin.
                        RectF textBoxRectF = new RectF(x, y, 0.0F, height + y);
                        textBoxRectF = ImageUtil.convertRect(textBoxRectF, true, objMgr.noteHelper);
                        Point cBoundary = ImageUtil.getPageSize(objMgr.context, objMgr.noteHelper);
                        // Outside the page boundary nothing is inserted, yet the tap is still
                        // reported as handled.
                        if (ImageUtil.isWithinBoundary(textBoxRectF, cBoundary)) {
                            textBoxRectF.right = (cBoundary.x - marginRight);
                            textBox.setExtraDataInt("Type", ObjectType.TYPE_TEXT_BASIC.value);
                            textBox.setAutoFitOption(2);

                            // Predicted bottom = ceil(text box height + top). If it passes the
                            // page height, both edges move up by the overflow plus 1 dp; e.g. page
                            // height 2000, top 1950 and height 80 give 2030, a lift of 30 px plus
                            // 1 dp.
                            float finalLayoutHeightTmp = (float) Math.ceil(ImageUtil.getTextBoxHeight(textBox) + textBoxRectF.top);
                            if (finalLayoutHeightTmp > cBoundary.y) {
                                float offset = ImageUtil.dpToPxFloat(SNoteApp.getInstance(), 1.0F);
                                offset += finalLayoutHeightTmp - cBoundary.y;
                                textBoxRectF.bottom -= offset;
                                textBoxRectF.top -= offset;
                                Logger.info(objMgr, "moveUpTextBoxInsideCanvas(), computed bottom:" + textBoxRectF.bottom);
                            }
                            textBox.setRect(textBoxRectF, true);

                            // Adding the box and then selecting it makes the new text box the
                            // active object.
                            objMgr.updateObject(textBox);
                            objMgr.setSelectedObject(textBox);

                        }

                        handled = true;
                    }
                } else {
                    handled = false;
                }
            }
        }
        return handled;
    }
}
