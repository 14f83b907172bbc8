/*
 * Handles touch on the note view and manages air-motion gesture listening. onTouch feeds each
 * event to a gesture detector, and when that detector does not consume a down, move or
 * pointer-down event, it closes any open object control. The scale detector built here uses
 * NoteScaleListener, which shares the package-private fields below: lastSpan, the focus points and
 * the zoom flags. Air motion uses a GestureManager created only when a system setting enables it.
 * startAirMotion and stopAirMotion register or unregister one listener, guarded by airMotionReady
 * and airMotionListening.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.samsung.android.service.gesture.GestureListener;
import com.samsung.android.service.gesture.GestureManager;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.ui.note.NoteHost;
import com.samsung.android.snote.control.ui.note.animation.AnimationEndEffect;

public final class NoteTouchListener implements View.OnTouchListener {
    public AnimationEndEffect endEffect = null;
    public GestureCallback callback = null;
    public ScaleGestureDetector scaleDetector = null;
    public GestureManager gestureManager = null;
    public boolean airMotionReady = false;
    /**
     * Focus of the gesture, written by NoteScaleListener when scaling begins and after each zoom
     * step.
     */
    final PointF focusPoint = new PointF();
    /**
     * Latest pinch focus, used as the zoom pivot; NoteScaleListener resets it to 0,0 when scaling
     * ends.
     */
    final PointF scaleFocus = new PointF();
    public Context context = null;
    public NoteHelper pageController = null;
    public CanvasHelper canvasModel = null;
    /**
     * Pinch span at the last applied zoom step; zoom deltas are measured from it.
     */
    float lastSpan;
    private boolean touchActive = false;
    private float lastX = 0.0F;
    private float lastY = 0.0F;
    private double zoomAccumulator = 0.0;
    private float startSpan = 0.0f;
    private float dragOffsetX = 0.0f;
    private float lastScale = 0.0f;
    private float velocityX = 0.0f;
    private float velocityY = 0.0f;
    private float pendingScale = 0.0f;
    private float tapX = 0.0f;
    private float tapY = 0.0f;
    boolean scalingInProgress = false;
    /**
     * Must be true for pinch moves to change zoom; NoteScaleListener clears it at scale end.
     */
    public boolean zoomEnabled = false;
    boolean focusTracking = false;
    boolean multiTouch = false;
    /**
     * Set false by NoteScaleListener when a pinch begins.
     */
    boolean singleTouchAllowed = true;
    private final PointF touchStart = new PointF();
    private final PointF touchCurrent = new PointF();
    private long lastTouchTime = 0;
    public GestureDetector gestureDetector = null;
    /**
     * Tracks registration so the listener is registered, and then unregistered, at most once in
     * turn.
     */
    private boolean airMotionListening = false;
    private final GestureListener airMotionListener = new SystemGestureListener(this);
    public NoteHost noteView = null;

    public NoteTouchListener(NoteHost noteHost) {
        this.context = noteHost.getActivity().getApplicationContext();
        this.noteView = noteHost;
        this.pageController = noteHost.getNoteModel();
        this.canvasModel = noteHost.getActionMode();
        this.gestureDetector = new GestureDetector(this.context, new NoteGestureListener(this), new Handler(Looper.getMainLooper()));
        this.scaleDetector = new ScaleGestureDetector(this.context, new NoteScaleListener(this), new Handler(Looper.getMainLooper()));
        // The GestureManager is created only when either air-motion setting is 1; otherwise
        // gestureManager stays null and the air-motion methods do nothing.
        if (this.isAirMotionPageViewOn() || Settings.System.getInt(this.context.getContentResolver(), "air_motion_turn", 0) == 1) {
            this.gestureManager = new GestureManager(this.context, new ServiceConnectionHandler(this));
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean handled = false;
        if (this.noteView != null) {
            // Records whether any event since the last down has had more than one pointer.
            if (motionEvent.getPointerCount() > 1) {
                this.multiTouch = true;
            }
            // A new gesture's first down clears the flag left by the previous gesture.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                this.multiTouch = false;
            }
            if (this.gestureDetector.onTouchEvent(motionEvent)) {
                handled = true;
            } else {
                // Masking strips the pointer index, so a second finger's down matches
                // ACTION_POINTER_DOWN.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // Touching the canvas while an object control is open closes that control.
                        ObjectManager controller = this.noteView.getPenSettings();
                        if (controller != null && controller.getCurrentControl() != null) {
                            controller.noteHelper.getBaseHelper().closeControl();
                        }
                        break;
                    }
                }
            }
        }
        return handled;
    }

    public final void updateAirMotion(boolean enabled) {
        // Does nothing until air motion is ready and a GestureManager exists.
        if (this.airMotionReady && this.gestureManager != null) {
            if (enabled) {
                this.startAirMotion();
            } else {
                this.stopAirMotion();
            }
        }
    }

    final boolean isLandscape() {
        return this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    boolean isAirMotionPageViewOn() {
        boolean isOn = false;
        if (Settings.System.getInt(this.context.getContentResolver(), "air_motion_turn_note_page_view", 0) == 1) {
            isOn = true;
        }
        return isOn;
    }

    final void startAirMotion() {
        // Registers only in view canvas mode with the page-view setting on, and only when not
        // already listening.
        if (this.airMotionReady && this.isAirMotionPageViewOn() && this.canvasModel != null && this.canvasModel.canvasMode == CanvasMode.CANVAS_MODE_VIEW && !this.airMotionListening && this.gestureManager != null) {
            this.gestureManager.registerListener(this.airMotionListener, "ir_provider", "air_motion_turn");
            this.airMotionListening = true;
        }
    }

    public void stopAirMotion() {
        // Guarded by airMotionListening, so repeated calls unregister only once.
        if (this.airMotionReady && this.airMotionListening && this.gestureManager != null) {
            this.gestureManager.unregisterListener(this.airMotionListener, "ir_provider");
            this.airMotionListening = false;
        }
    }
}
