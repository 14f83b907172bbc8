/*
 * Binds the note host's canvas to touch, zoom and pan handling, and holds the shared state its
 * listener classes read and write. The constructor takes the note model and canvas helper from the
 * host and sets the minimum zoom for the current orientation. It registers a layout listener,
 * hooks the page panel, and gives the canvas helper its touch, motion, hover and data listeners.
 * CanvasHandler, on the main looper, calls back into the zoom methods. onTouchMove applies pan
 * moves, counting pan time and skipping early moves when needed.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.samsung.RuntimeFlags;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.audio.SmpsAudioManager;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasHelper;
import com.samsung.android.snote.control.core.note.settings.OnDataChangedListener;
import com.samsung.android.snote.control.core.note.settings.OnGenericTouchListener;
import com.samsung.android.snote.control.core.note.settings.OnMotionListener;
import com.samsung.android.snote.control.core.note.settings.OnNoteTouchListener;
import com.samsung.android.snote.control.core.note.settings.OnViewTouchListener;
import com.samsung.android.snote.control.ui.note.actions.NoteTouchListener;
import com.samsung.android.snote.control.ui.note.animation.AnimationEndEffect;
import com.samsung.android.snote.control.ui.object.ClipboardHelper;
import com.samsung.android.snote.control.ui.object.popup.ObjectPopupMenu;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

final class NoteCanvasController {
    int offsetX;
    int offsetY;
    /**
     * May be null, and then onTouchMove treats every point as having no object under it.
     */
    NoteCanvasController2 overlayController;
    SharedPreferences preferences;
    float baseScale;
    ObjectPopupMenu popupMenu;
    NoteCanvasCallback canvasCallback;
    /**
     * Written by the global layout listener as root height minus canvas height.
     */
    int keyboardHeight;
    /**
     * Written by the global layout listener after each layout pass.
     */
    int canvasHeight;
    float lastZoomRatio = 0.0f;
    private OnViewTouchListener viewTouchListener = null;
    private OnGenericTouchListener genericTouchListener = null;
    private OnMotionListener motionListener = null;
    View.OnTouchListener touchListener = null;
    boolean isPanning = false;
    long panStartTime = 0L;
    long panTime = 0L;
    int panDuration = 0;
    /**
     * Fixed in the constructor at 400 ms, as are the 0.05 and 0.95 ratios below.
     */
    private final long touchTimeout;
    private final float minRatio;
    private final float maxRatio;
    /**
     * Counts pan moves held back in onTouchMove. It is reset when a pan ends.
     */
    int panSkipCount;
    Configuration lastConfiguration;
    private final DisplayMetrics displayMetrics;
    private boolean isTouchDown;
    private boolean isMultiTouch;
    float touchDownX;
    float touchDownY;
    float touchMoveX;
    float touchMoveY;
    int pointerCount;
    /**
     * Bound to the main looper, so zoom messages run on the UI thread whatever thread sends them.
     */
    Handler handler;
    boolean isLayoutChanged;
    private final OnDataChangedListener dataChangedListener;
    private final OnNoteTouchListener noteTouchListener;
    private float startDistance;
    private float startZoomRatio;
    SmpsAudioManager audioManager;
    RuntimeFlags runtimeFlags;
    /**
     * Kept in step with shared preferences by preferenceChangeListener.
     */
    boolean isWritingSoundEnabled;
    boolean isHapticFeedbackEnabled;
    boolean isFirstLayout;
    private boolean isPenHovering;
    SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
    AnimationEndEffect animationEndEffect;
    NoteHost noteHost;
    NoteHelper note;
    CanvasHelper canvasHelper;
    SMultiWindowActivity multiWindowActivity;
    ObjectManager objectManager;
    ClipboardHelper clipboardHelper;
    NoteTouchListener pagePanel;
    /** Vertical direction of the current swipe: 0 unset, 1 up, 2 down. */
    int pageState;
    /** Set on a down that closed a menu or preview; the rest of that gesture is swallowed. */
    boolean consumeTouch;
    float touchStartRawY;
    float lastRawY;
    int screenWidth;
    int screenHeight;
    /** Closes the host's menus and previews and plays voice tags. */
    NoteCanvas.NoteCanvasListener sizeChangeHelper;

    /**
     * Fields are set before anything uses them, including the handler that the delayed message
     * needs.
     */
    public NoteCanvasController(NoteHost noteHost, AnimationEndEffect animationEndEffect) {
        this.touchTimeout = 400L;
        this.minRatio = 0.05f;
        this.maxRatio = 0.95f;
        this.panSkipCount = 0;
        this.lastConfiguration = null;
        this.displayMetrics = new DisplayMetrics();
        this.isTouchDown = false;
        this.isMultiTouch = false;
        this.touchDownX = 0.0f;
        this.touchDownY = 0.0f;
        this.touchMoveX = 0.0f;
        this.touchMoveY = 0.0f;
        this.pointerCount = 0;
        this.handler = new CanvasHandler(this, Looper.getMainLooper());
        this.isLayoutChanged = false;
        this.dataChangedListener = new HyperTextListener(this);
        this.noteTouchListener = new HoverListener(this);
        this.startDistance = 0.0f;
        this.startZoomRatio = 0.0f;
        this.audioManager = null;
        this.runtimeFlags = null;
        this.isWritingSoundEnabled = false;
        this.isHapticFeedbackEnabled = false;
        this.isFirstLayout = true;
        this.isPenHovering = false;
        this.preferenceChangeListener = new SettingsChangeListener(this);
        this.animationEndEffect = animationEndEffect;
        this.noteHost = noteHost;
        // Without a note model, note and canvasHelper stay null and no orientation zoom or
        // fit-width message is set up.
        if (this.noteHost.getNoteModel() != null) {
            this.note = this.noteHost.getNoteModel();
            this.canvasHelper = this.noteHost.getActionMode();
            this.multiWindowActivity = this.noteHost.getMultiWindowActivity();
            this.canvasHelper = this.noteHost.getActionMode();
            // Sets the minimum zoom from the current orientation before any gesture can zoom.
            applyOrientationZoom(this.noteHost.getActivity().getResources().getConfiguration().orientation);
            if (this.multiWindowActivity != null && this.multiWindowActivity.isMultiWindow() && !this.multiWindowActivity.isScaleWindow()) {
                // In a multi-window layout that is not a scaled window, the page is fitted to the
                // canvas width 50 ms later through message 5.
                this.handler.sendEmptyMessageDelayed(5, 50);
            }
        }
        this.objectManager = this.noteHost.getPenSettings();
        this.clipboardHelper = this.noteHost.getObjectManager();
        // Keeps keyboardHeight and canvasHeight current after each layout pass.
        this.noteHost.getCanvasView().getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener2(this));
        this.lastConfiguration = new Configuration(this.noteHost.getActivity().getResources().getConfiguration());
        this.pagePanel = this.noteHost.getPagePanel();
        // The page panel is used without a null check, so the host must supply one. The callback
        // clears hover and ends the pen stroke when the panel disconnects.
        this.pagePanel.callback = new PenEffectListener(this);
        if (this.animationEndEffect != null) {
            this.pagePanel.endEffect = this.animationEndEffect;
        }
        this.touchListener = new HyperTextTouchListener(this);
        this.viewTouchListener = new CanvasTouchListener(this);
        this.genericTouchListener = new PenStrokeTouchListener(this);
        this.motionListener = new PasteLongPressListener(this);
        if (this.canvasHelper != null) {
            // All five listeners are wired only when a canvas helper exists. Otherwise the canvas
            // gets no touch handling from this controller.
            this.canvasHelper.viewTouchListener = this.viewTouchListener;
            this.canvasHelper.genericTouchListener = this.genericTouchListener;
            this.canvasHelper.motionListener = this.motionListener;
            this.canvasHelper.noteTouchListener = this.noteTouchListener;
            this.canvasHelper.dataChangedListener = this.dataChangedListener;
        }
    }

    /**
     * Resets the restore zoom to the note's fit ratio, passing false to getFitZoomRatio.
     */
    private void restoreDefaultZoom() {
        if (this.canvasHelper != null && this.note != null) {
            this.canvasHelper.restoreZoomRatio = this.note.getFitZoomRatio(false);
        }
    }

    /**
     * Sets the canvas minimum zoom from note layout and orientation, where 1 is Android's portrait
     * value. A landscape note in portrait gets 0.57 on tablets and 0.5 elsewhere, and 0.8 in
     * landscape. A portrait note gets 0.8 in portrait, and width over height in landscape, for
     * example 1200/1600 = 0.75.
     */
    final void applyOrientationZoom(int i2) {
        if (this.note != null) {
            if (this.note.isLandscape()) {
                if (i2 == 1) {
                    if (CommonUtils.isTabletConfig(SNoteApp.getInstance())) {
                        this.canvasHelper.setMinZoomRatio(0.57f);
                    } else {
                        this.canvasHelper.setMinZoomRatio(0.5f);
                    }
                } else {
                    this.canvasHelper.setMinZoomRatio(0.8f);
                }
            } else if (i2 == 1) {
                this.canvasHelper.setMinZoomRatio(0.8f);
            } else {
                this.canvasHelper.setMinZoomRatio(((float) this.note.getCurrentPageWidth()) / ((float) this.note.getCurrentPageHeight()));
            }
        } else {
            Logger.warn("NoteCanvas", "minZoomChangeInTemplateMode() ,mNote is null");
        }
    }

    /**
     * Picks the zoom to restore for mode i2, where ratios within 1e-7 count as equal. On tablets,
     * a landscape note in mode 2 or a portrait note in mode 1 keeps the current zoom with a floor
     * of 0.8, so 0.6 becomes 0.8. The other pairings leave the restore zoom unchanged. On other
     * devices, a zoom of exactly 1 restores the fit ratio and any other zoom is kept. The
     * exceptions are a landscape note outside mode 1, where zoom at or under 0.8 becomes 1.0, and
     * a portrait note in mode 1, which matches against height over width.
     */
    void adjustZoomForMode(int i2) {
        if (this.note != null) {
            if (CommonUtils.isTabletConfig(SNoteApp.getInstance())) {
                if (this.note.isLandscape()) {
                    if (i2 == 2) {
                        if (this.canvasHelper.getZoomRatio() < 0.8f) {
                            this.canvasHelper.restoreZoomRatio = 0.8f;
                        } else {
                            this.canvasHelper.restoreZoomRatio = this.canvasHelper.getZoomRatio();
                        }
                    }
                } else if (i2 == 1) {
                    if (this.canvasHelper.getZoomRatio() < 0.8f) {
                        this.canvasHelper.restoreZoomRatio = 0.8f;
                    } else {
                        this.canvasHelper.restoreZoomRatio = this.canvasHelper.getZoomRatio();
                    }
                }
            } else if (this.note.isLandscape()) {
                if (i2 == 1) {
                    if (((double) Math.abs(this.canvasHelper.getZoomRatio() - 1.0f)) < 1.0E-7d) {
                        restoreDefaultZoom();
                    } else {
                        this.canvasHelper.restoreZoomRatio = this.canvasHelper.getZoomRatio();
                    }
                } else if (this.canvasHelper.getZoomRatio() <= 0.8f) {
                    this.canvasHelper.restoreZoomRatio = 1.0f;
                } else {
                    this.canvasHelper.restoreZoomRatio = this.canvasHelper.getZoomRatio();
                }
            } else if (i2 == 1) {
                // For a 1600 by 1200 page the target is 1.333. Anything else is kept with a floor
                // of 0.8, while an exact match restores the fit ratio.
                if (((double) Math.abs(this.canvasHelper.getZoomRatio() - (((float) this.note.getCurrentPageHeight()) / ((float) this.note.getCurrentPageWidth())))) >= 1.0E-7d) {
                    if (this.canvasHelper.getZoomRatio() < 0.8f) {
                        this.canvasHelper.restoreZoomRatio = 0.8f;
                    } else {
                        this.canvasHelper.restoreZoomRatio = this.canvasHelper.getZoomRatio();
                    }
                } else {
                    restoreDefaultZoom();
                }
            } else if (((double) Math.abs(this.canvasHelper.getZoomRatio() - 1.0f)) < 1.0E-7d) {
                restoreDefaultZoom();
            } else {
                this.canvasHelper.restoreZoomRatio = this.canvasHelper.getZoomRatio();
            }
        } else {
            Logger.warn("NoteCanvas", "changeNoteScreenInCanvas() ,mNote is null");
        }
    }

    Rect getWindowRect() {
        // A new multi-window wrapper is built on each call to read the window's rectangle.
        return new SMultiWindowActivity(this.noteHost.getActivity()).getRectInfo();
    }

    /**
     * Handles one move of a pan gesture toward pointF, within the window rect, and always returns
     * false.
     */
    boolean onTouchMove(MotionEvent motionEvent, PointF pointF, Rect rect) {
        boolean hasObject = true;
        InputMethodManager inputMethodManager = (InputMethodManager) this.noteHost.getActivity().getSystemService("input_method");
        try {
            if (this.overlayController == null) {
                hasObject = false;
            } else if (this.overlayController.getObjectAt((int) motionEvent.getRawX(), (int) motionEvent.getRawY()) == null) {
                hasObject = false;
            }
            // The hover icon is set only when no overlay object is under the finger and the point
            // is more than 80 pixels inside every edge of rect.
            if (!hasObject && motionEvent.getRawY() < ((float) rect.bottom) - 80.0f && motionEvent.getRawY() > ((float) rect.top) + 80.0f && motionEvent.getRawX() < ((float) rect.right) - 80.0f && motionEvent.getRawX() > ((float) rect.left) + 80.0f) {
                this.canvasHelper.setHoverIcon(motionEvent, 1);
            }
            // A move changes the pan only when the requested point differs from the canvas's
            // current pan.
            if (this.canvasHelper.canvasView.getPan().x != pointF.x || this.canvasHelper.canvasView.getPan().y != pointF.y) {
                this.panTime = System.currentTimeMillis();
                // Elapsed time since panStartTime, cut to int milliseconds.
                this.panDuration = (int) (this.panTime - this.panStartTime);
                // On cocktail bar devices or while the input method is shown, the first moves are skipped
                if ((!CommonUtils.isCocktailBarSupported() && (CommonUtils.isCocktailBarSupported() || !inputMethodManager.isInputMethodShown())) || this.panSkipCount >= 10) {
                    this.canvasHelper.setCanvasPan(pointF);
                    if (this.objectManager != null) {
                        // Hides the object control and its context menu while the canvas moves,
                        // since they would no longer match their object's place.
                        this.objectManager.setControlVisible(false);
                        if (this.objectManager.contextMenu != null) {
                            this.objectManager.contextMenu.setVisible(false);
                        }
                    }
                    this.isPanning = true;
                } else {
                    this.panSkipCount++;
                }
            } else if (this.isPanning) {
                this.isPanning = false;
                this.panSkipCount = 0;
                this.canvasHelper.updateScreenFrameBuffer();
            }
        } catch (RemoteException e2) {
            e2.printStackTrace();
        }
        return false;
    }
}
