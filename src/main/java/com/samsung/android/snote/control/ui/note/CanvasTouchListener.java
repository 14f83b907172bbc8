/*
 * Filters and routes canvas touch events in a fixed order. A palm-size check runs first and can
 * reject the event outright. Pen-down state is then recorded, overlay pen tracking and horizontal
 * page swipes are updated, and menus or previews opened earlier are closed. A fast drag from the
 * top edge is caught before the event reaches the canvas touch listener, the page panel and its
 * gesture detector. All gesture state lives in fields of the shared NoteCanvasController, so the
 * down, move and up events of one gesture must pass through the same controller.
 */
package com.samsung.android.snote.control.ui.note;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.OnViewTouchListener;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class CanvasTouchListener implements OnViewTouchListener {
    final NoteCanvasController noteCanvas;

    CanvasTouchListener(NoteCanvasController canvas) {
        this.noteCanvas = canvas;
    }

    @Override
    public final boolean onViewTouch(View view, MotionEvent event) {
        // Starts true, so an event that passes the palm check but is skipped by the window test,
        // or is taken by an earlier listener, is reported as consumed.
        boolean handled = true;
        NoteCanvasController canvas = this.noteCanvas;
        int pointerCount = event.getPointerCount();
        boolean touchEnabled;
        // Rejects touches whose contact size exceeds the palm threshold
        palmCheck:
        {
            // View mode, or a pen threshold of -9999, turns the palm check off and enables touch
            // without waiting for the canvas.
            if (canvas.canvasHelper.canvasMode != CanvasMode.CANVAS_MODE_VIEW
                    && CommonUtils.getPenThreshold() != -9999.0F) {
                // With model index -1, or when no size exceeds the threshold, touch is allowed
                // only once the canvas is ready.
                if (CommonUtils.getModelIndex() != -1) {
                    // A sum size of -1 skips this test. A sum above the threshold rejects the
                    // whole event, and the frame buffer is refreshed first if the zoom changed.
                    if (event.getSumSize().floatValue() != -1.0
                            && event.getSumSize() > CommonUtils.getPenThreshold()) {
                        if (canvas.canvasHelper.isZoomChanged) {
                            canvas.canvasHelper.updateScreenFrameBuffer();
                        }
                        touchEnabled = false;
                    } else if (event.getSurfaceSize(0) != 0.0F && event.getSurfaceSize(0) != 255.0F) {
                        // Per-pointer sizes are checked only when the first pointer's surface size
                        // is neither 0 nor 255. One pointer over the threshold rejects the event:
                        // with threshold 20 and sizes 8 and 25, the second pointer rejects it.
                        for (int i = 0; i < pointerCount; i++) {
                            if (event.getSurfaceSize(i) > CommonUtils.getPenThreshold()) {
                                Logger.d("NoteCanvas", "getSurfaceSize is " + event.getSurfaceSize(i));
                                if (canvas.canvasHelper.isZoomChanged) {
                                    canvas.canvasHelper.updateScreenFrameBuffer();
                                }
                                touchEnabled = false;
                                break palmCheck;
                            }
                        }
                        touchEnabled = canvas.note.isCanvasReady();
                    } else {
                        touchEnabled = canvas.note.isCanvasReady();
                    }
                } else {
                    touchEnabled = canvas.note.isCanvasReady();
                }
            } else {
                touchEnabled = true;
            }
        }

        // A rejected event returns false before any state below changes, so pen-down, swipe and
        // menu state never see palm contacts.
        if (!touchEnabled) {
            return false;
        }

        // Raw action codes are compared: 0 (down) and 5 (pointer down) set the pen down, and 1
        // (up) and 6 (pointer up) lift it.
        switch (event.getAction()) {
            case 0:
            case 5:
                this.noteCanvas.note.setPenDown(true);
                break;
            case 1:
            case 6:
                this.noteCanvas.note.setPenDown(false);
                break;
            default:
                break;
        }

        // In single-page mode with more than one active window, everything below is skipped and
        // the event counts as consumed.
        if (this.noteCanvas.note.activeWindowCount <= 1 || !this.noteCanvas.note.isSinglePageMode) {
            Logger.d("NoteCanvas", "getSumSize is " + String.valueOf(event.getSumSize()));
            // While the overlay reports hovering, it is told that scrolling ended before new touch
            // input is handled.
            if (this.noteCanvas.overlayController.isHovering()) {
                this.noteCanvas.overlayController.onScrollEnd();
            }

            // Overlay pen tracking runs for non-finger tools, or for fingers when finger drawing
            // is on. Up or cancel (1, 3) calls onPenUp then onPenDown, and move (2) passes raw
            // screen coordinates to scrollBy and moveTo.
            if (canvas.canvasHelper.isFingerDrawing || event.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER) {
                switch (event.getAction()) {
                    case 1:
                    case 3:
                        canvas.overlayController.onPenUp();
                        canvas.overlayController.onPenDown();
                        break;
                    case 2: {
                        float rawY = event.getRawY();
                        float rawX = event.getRawX();
                        canvas.overlayController.scrollBy(rawX, rawY);
                        canvas.overlayController.moveTo(rawX, rawY);
                        break;
                    }
                    default:
                        break;
                }
            }

            // Horizontal swipes flip pages
            if ((!canvas.canvasHelper.isFingerDrawing && event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER
                    || canvas.canvasHelper.canvasMode == CanvasMode.CANVAS_MODE_VIEW)
                    && event.getPointerCount() < 2) {
                switch (event.getAction()) {
                    case 0:
                        // On down, both the last-move point and the gesture-start point are set,
                        // and any running end effect is released.
                        canvas.touchMoveX = event.getX(0);
                        canvas.touchMoveY = event.getY(0);
                        canvas.touchDownX = canvas.touchMoveX;
                        canvas.touchDownY = canvas.touchMoveY;
                        if (canvas.animationEndEffect != null) {
                            canvas.animationEndEffect.releaseEffects();
                        }
                        break;
                    case 2:
                        // Swipes are tracked only when the whole page width fits the canvas at the
                        // current zoom. A 1000-wide page fits a 1200-pixel canvas at ratio 1.2
                        // (1200/1.2 = 1000) but not at 1.5 (800).
                        if (canvas.note.getCurrentPageWidth() <= canvas.canvasHelper.getCanvasWidth() / canvas.canvasHelper.getZoomRatio()) {
                            float actionX = event.getX(0);
                            float actionY = event.getY(0);
                            float diffXSig = actionX - canvas.touchMoveX;
                            float diffYSig = actionY - canvas.touchMoveY;
                            // pageState follows vertical direction: 2 after moving down and 1
                            // after moving up. When the direction reverses, the start point moves
                            // to the last sample, so the offsets below measure only the newest
                            // leg.
                            if (canvas.pageState == 0 && diffYSig > 0.0F) {
                                canvas.pageState = 2;
                            } else if (canvas.pageState == 0 && diffYSig < 0.0F) {
                                canvas.pageState = 1;
                            } else if (canvas.pageState == 2 && diffYSig < 0.0F) {
                                canvas.pageState = 1;
                                canvas.touchDownX = canvas.touchMoveX;
                                canvas.touchDownY = canvas.touchMoveY;
                            } else if (canvas.pageState == 1 && diffYSig > 0.0F) {
                                canvas.pageState = 2;
                                canvas.touchDownX = canvas.touchMoveX;
                                canvas.touchDownY = canvas.touchMoveY;
                            }
                            // diffX and diffY measure from the start point, and a positive diffX
                            // means the finger is left of it. diffXSig is only the step since the
                            // previous move.
                            float diffX = canvas.touchDownX - actionX;
                            float diffY = canvas.touchDownY - actionY;
                            if (canvas.animationEndEffect != null) {
                                canvas.animationEndEffect.setTurnOnEndEffectLeftRight(false);
                                // The left-right end effect turns on when dragging left on the
                                // last page or right on the first page.
                                if (diffXSig < 0.0F && canvas.note.getCurrentPageIndex() + 1 == canvas.note.getPageCount()
                                        || diffXSig > 0.0F && canvas.note.getCurrentPageIndex() - 1 < 0) {
                                    canvas.animationEndEffect.setTurnOnEndEffectLeftRight(true);
                                }
                            }
                            // A leftward fling fires with code 2003 once the finger is more than
                            // 75 pixels left of the start and the drag is mostly horizontal. With
                            // diffX 100 and diffY 50, the ratio is 2 > 0.7 and the fling fires.
                            // With diffY 200 the ratio is 0.5 and it does not.
                            if (diffX > 75.0F && diffXSig < 0.0F && (diffY == 0.0F || diffY != 0.0F
                                    && (diffX > 200.0F || diffX < 200.0F && Math.abs(diffX / diffY) > 0.7F))) {
                                if (canvas.animationEndEffect != null) {
                                    canvas.animationEndEffect.onEdgeFling(2003, diffX, event);
                                }
                            } else if (-diffX > 75.0F && diffXSig > 0.0F && (diffY == 0.0F || diffY != 0.0F
                                    && (-diffX > 200.0F || -diffX < 200.0F && Math.abs(diffX / diffY) > 0.7F))
                                    && canvas.animationEndEffect != null) {
                                // This is the mirror case for rightward drags: it uses code 2004
                                // and passes the positive distance -diffX.
                                canvas.animationEndEffect.onEdgeFling(2004, -diffX, event);
                            }

                            // The last-move point is updated only inside the fit-width branch, so
                            // the next step is measured from this sample.
                            canvas.touchMoveX = actionX;
                            canvas.touchMoveY = actionY;
                        }
                        break;
                    default:
                        break;
                }
            }

            boolean optionClosed;
            // This switch masks the action and decides whether the event belongs to a gesture that
            // closed some UI.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case 0:
                    // On down, closing the option menu or hiding the page preview marks the whole
                    // gesture as consumed. Hiding setting views clears the mark, but the preview
                    // check that follows can set it again.
                    if (canvas.sizeChangeHelper.closeOptionMenu()) {
                        canvas.consumeTouch = true;
                    }
                    if (canvas.canvasHelper.isAnySettingViewVisible() && !canvas.canvasHelper.isSettingViewVisible()) {
                        canvas.canvasHelper.hideSettingViews();
                        canvas.consumeTouch = false;
                    }
                    if (canvas.sizeChangeHelper.hideNoteEditPagePreView()) {
                        canvas.consumeTouch = true;
                    }
                    optionClosed = canvas.consumeTouch;
                    break;
                // Up clears the mark for the next gesture but still reports this up as consumed.
                // The down, the moves and the up of a closing gesture therefore never reach the
                // pen.
                case 1:
                    if (canvas.consumeTouch) {
                        canvas.consumeTouch = false;
                        optionClosed = true;
                        break;
                    }
                    optionClosed = canvas.consumeTouch;
                    break;
                default:
                    optionClosed = canvas.consumeTouch;
                    break;
            }

            if (optionClosed) {
                Logger.i("NoteCanvas", "Can't pen write. CanvasOptionCloseListener == true");
            } else {
                // The toolbar top margin, in pixels, sets both the top zone and the minimum drag
                // step for the notification gesture.
                int topMargin = (int) canvas.noteHost.getActivity().getResources()
                        .getDimension(R.dimen.tool_bar_layout_common_margin_top);
                VelocityTracker tracker = VelocityTracker.obtain();
                tracker.addMovement(event);
                boolean notiBarShown = false;
                // A fast downward drag starting near the top edge opens the notification bar
                switch (event.getAction()) {
                    case 0:
                        canvas.touchStartRawY = event.getRawY();
                        canvas.lastRawY = event.getRawY();
                        break;
                    case 2: {
                        // Velocity is computed in pixels per 10 ms and read for the first pointer.
                        tracker.computeCurrentVelocity(10);
                        float yVelocity = tracker.getYVelocity(event.getPointerId(0));
                        // Only gestures that began within two-thirds of the margin from the screen
                        // top qualify. With a 48-pixel margin, the down must be at raw Y 32 or
                        // less.
                        if (canvas.touchStartRawY <= topMargin / 1.5F) {
                            float rawY = event.getRawY();
                            // lastRawY is reset on down and updated inside this branch, so the
                            // first move is measured from the down position.
                            float dragY = rawY - canvas.lastRawY + 0.0F;
                            // A single downward step of at least the margin, with speed above 30,
                            // cancels the current stroke and keeps the event from the listeners
                            // below, leaving the result true.
                            if (dragY > 0.0F && dragY >= topMargin && Math.abs(yVelocity) > 30.0F) {
                                canvas.canvasHelper.cancelStroke();
                                notiBarShown = true;
                            }
                            canvas.lastRawY = rawY;
                        }
                        break;
                    }
                    default:
                        break;
                }

                // The tracker is returned to the pool on every path that reaches this point.
                tracker.recycle();

                // Otherwise the event goes first to the canvas touch listener, then to the page
                // panel. Either one consuming it leaves the result true.
                if (notiBarShown) {
                    Logger.i("NoteCanvas", "notibar drag down is enabled");
                } else if (canvas.touchListener.onTouch(view, event)) {
                    Logger.i("NoteCanvas", "Can't pen write. voiceTagTouchListener == true");
                } else if (!canvas.pagePanel.onTouch(view, event)) {
                    // If neither takes it, the result is false. The gesture detector sees the
                    // event only when the zoom pad is off or finger drawing is on, and only with
                    // fewer than three pointers.
                    if (!canvas.canvasHelper.isFingerDrawing && canvas.canvasHelper.isZoomPadEnabled()) {
                        handled = false;
                    } else {
                        if (event.getPointerCount() < 3) {
                            canvas.pagePanel.gestureDetector.onTouchEvent(event);
                        }
                        handled = false;
                    }
                }
            }
        }

        return handled;
    }
}
