/*
 * Handles hover events over the note canvas when system settings allow hover preview for the
 * hovering tool. Hovers over a text region that the overlay reports go to the overlay, which shows
 * or clears its hover. Any other hover sets up smart scrolling at the view edges and works out the
 * usable window area. On hover move it passes pan handling to the controller's onTouchMove, and on
 * hover exit it ends any pan and resets pan timing. onTouch returns false on every path.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.init.TextRegion;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.OnNoteTouchListener;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class HoverListener implements OnNoteTouchListener {
    final NoteCanvasController noteCanvas;

    HoverListener(NoteCanvasController canvas) {
        this.noteCanvas = canvas;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean check = false;
        Context context = SNoteApp.getInstance();

        // The four settings are read on every event and count as off when absent.
        boolean bPenHovering = Settings.System.getInt(context.getContentResolver(), "pen_hovering", 0) != 0;
        boolean bFingerHovering = Settings.System.getInt(context.getContentResolver(), "finger_air_view", 0) != 0;
        boolean bPenHoveringPreview = Settings.System.getInt(context.getContentResolver(), "pen_hovering_progress_preview", 0) != 0;
        boolean bFingerHoveringPreview = Settings.System.getInt(context.getContentResolver(), "finger_air_view_pregress_bar_preview", 0) != 0;
        // A stylus (tool type 2) needs pen hovering and its preview setting, and a finger (1)
        // needs finger air view and its preview. Any other tool never qualifies.
        if (event.getToolType(0) == 2 ? bPenHovering && bPenHoveringPreview : event.getToolType(0) == 1 && bFingerHovering && bFingerHoveringPreview) {
            check = true;
        }

        if (check) {
            if (this.noteCanvas.overlayController == null) {
                handleHover(v, event);
            } else {
                // Hit-testing uses raw screen coordinates. With no region under the point, normal
                // hover handling runs and the overlay selection is cleared.
                TextRegion region = this.noteCanvas.overlayController.getObjectAt((int) event.getRawX(), (int) event.getRawY());
                if (region == null) {
                    handleHover(v, event);
                    this.noteCanvas.overlayController.clearSelection();
                } else {
                    // Hover move (7) and enter (9) update the overlay hover for the region, and
                    // exit (10) clears its selection.
                    switch (event.getAction()) {
                        case 7:
                        case 9:
                            this.noteCanvas.overlayController.updateHover((int) event.getRawX(), (int) event.getRawY(), region);
                            break;
                        case 10:
                            this.noteCanvas.overlayController.clearSelection();
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns false on every path, and the caller above ignores the result.
     */
    private boolean handleHover(View v, MotionEvent event) {
        // Caches the host's multi-window activity on the controller on first use. getRectInfo
        // below reads through this cached field.
        if (this.noteCanvas.multiWindowActivity == null) {
            this.noteCanvas.multiWindowActivity = this.noteCanvas.noteHost.getMultiWindowActivity();
        }

        // With the zoom pad on, hover does nothing, not even smart-scroll setup.
        if (this.noteCanvas.canvasHelper != null && this.noteCanvas.canvasHelper.isZoomPadEnabled()) {
            return false;
        } else {
            // Edge areas of the view that trigger smart scrolling
            if (this.noteCanvas.canvasHelper != null) {
                int viewWidth = this.noteCanvas.canvasHelper.canvasView.getWidth();
                int viewHeight = this.noteCanvas.canvasHelper.canvasView.getHeight();
                // In a non-normal window that is not a scale window, the window rect size replaces
                // the view size when it is available.
                if (!this.noteCanvas.noteHost.getMultiWindowActivity().isNormalWindow()) {
                    Rect spanRect = this.noteCanvas.getWindowRect();
                    if (spanRect != null && !this.noteCanvas.noteHost.getMultiWindowActivity().isScaleWindow()) {
                        viewWidth = spanRect.width();
                        viewHeight = spanRect.height();
                    }
                }

                // Each edge zone is 5% of the size. For a 1000x2000 view: left 0–50, right
                // 950–1000, top 0–100 and bottom 1900–2000. The same 500 and 10 values are passed
                // to both axes.
                int leftEdge = (int)((float)viewWidth * 0.05F);
                int topEdge = (int)((float)viewHeight * 0.05F);
                int rightEdge = (int)((float)viewWidth * 0.95F);
                int bottomEdge = (int)((float)viewHeight * 0.95F);
                Rect leftScrollRect = new Rect();
                leftScrollRect.set(0, 0, leftEdge, viewHeight);
                Rect rightScrollRect = new Rect();
                rightScrollRect.set(rightEdge, 0, viewWidth, viewHeight);
                Rect topScrollRect = new Rect();
                topScrollRect.set(0, 0, viewWidth, topEdge);
                Rect bottomScrollRect = new Rect();
                bottomScrollRect.set(0, bottomEdge, viewWidth, viewHeight);
                this.noteCanvas.canvasHelper.canvasView.setHorizontalSmartScrollEnabled(true, leftScrollRect, rightScrollRect, 500, 10);
                this.noteCanvas.canvasHelper.canvasView.setVerticalSmartScrollEnabled(true, topScrollRect, bottomScrollRect, 500, 10);
            }

            Rect max_multiWindow_layout;
            // In multi-window, the bound for panning is the window's rect info. Its bottom is cut
            // to the canvas height when the keyboard is taller than 4 pixels on a tablet config,
            // or 0 pixels otherwise.
            if (this.noteCanvas.noteHost.getMultiWindowActivity().isMultiWindow()) {
                max_multiWindow_layout = this.noteCanvas.multiWindowActivity.getRectInfo();
                int navigationBarHeight = CommonUtils.isTabletConfig(SNoteApp.getInstance()) ? 4 : 0;
                if (this.noteCanvas.keyboardHeight > navigationBarHeight) {
                    max_multiWindow_layout.bottom = this.noteCanvas.canvasHeight;
                }

                // A scale window instead uses the full display size, with the bottom set to the
                // hovered view's height.
                if (this.noteCanvas.noteHost.getMultiWindowActivity().isScaleWindow()) {
                    max_multiWindow_layout = new Rect();
                    this.noteCanvas.noteHost.getActivity().getWindowManager().getDefaultDisplay().getRectSize(max_multiWindow_layout);
                    max_multiWindow_layout.bottom = v.getHeight();
                }
            } else {
                // Outside multi-window, the bound is the display size with the keyboard height
                // taken off the bottom: a 1920-tall display with an 800 keyboard gives a bottom of
                // 1120.
                max_multiWindow_layout = new Rect();
                this.noteCanvas.noteHost.getActivity().getWindowManager().getDefaultDisplay().getRectSize(max_multiWindow_layout);
                max_multiWindow_layout.bottom -= this.noteCanvas.keyboardHeight;
            }

            // Hover enter stops here, after smart-scroll setup, with no pan or icon work.
            if (event.getAction() == 9) {
                return false;
            }

            if (event.getAction() == 7) {
                if (this.noteCanvas.canvasHelper != null) {
                    float maxPanX = this.noteCanvas.note.getCurrentPageWidth() - this.noteCanvas.canvasHelper.getCanvasWidth() / this.noteCanvas.canvasHelper.getZoomRatio();
                    float maxPanY = this.noteCanvas.note.getCurrentPageHeight() - this.noteCanvas.canvasHelper.getCanvasHeight() / this.noteCanvas.canvasHelper.getZoomRatio();

                    PointF pan = this.noteCanvas.canvasHelper.canvasView.getPan();
                    // In view mode, a hover move turns off the tooltip when the colour picker or
                    // tooltip is on.
                    if ((this.noteCanvas.canvasHelper.isColorPickerMode() || this.noteCanvas.canvasHelper.toolTipOn) && this.noteCanvas.canvasHelper.canvasMode == CanvasMode.CANVAS_MODE_VIEW) {
                        this.noteCanvas.canvasHelper.setToolTipEnabled(false);
                    }

                    // Pan handling receives the current pan offset and the bound computed above.
                    if (!this.noteCanvas.canvasHelper.isZoomPadEnabled()) {
                        this.noteCanvas.onTouchMove(event, pan, max_multiWindow_layout);
                    }
                }
            } else if (event.getAction() == 10) {
                // Exit ends a pan in progress with a frame-buffer refresh, then sets hover icon 1.
                // A RemoteException from that call is only printed.
                if (this.noteCanvas.isPanning) {
                    this.noteCanvas.isPanning = false;
                    this.noteCanvas.canvasHelper.updateScreenFrameBuffer();
                }

                try {
                    this.noteCanvas.canvasHelper.setHoverIcon(event, 1);
                } catch (RemoteException var9) {
                    var9.printStackTrace();
                }

                // Pan timing and skip counters are zeroed so the next hover pan starts counting
                // from zero.
                this.noteCanvas.panStartTime = 0L;
                this.noteCanvas.panTime = 0L;
                this.noteCanvas.panDuration = 0;
                this.noteCanvas.panSkipCount = 0;
            }

            return false;
        }
    }
}
