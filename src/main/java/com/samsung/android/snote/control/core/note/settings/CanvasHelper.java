/*
 * Holds the state shared by a note editor's pen canvas (a SpenSurfaceView) and its floating
 * tool-setting panels, and turns the editor's requests into calls on them. setCanvasMode maps each
 * canvas mode to an action for each tool type. The init*Setting methods build each panel once,
 * register its change listener, and call setCanvasMode again. Page swaps, replay, zoom and the
 * zoom pad pass through to the canvas, and flags such as isPageTransitioning, isReplaying and
 * isZoomChanged record the result for other handlers. destruct detaches the canvas callbacks and
 * releases the views, layouts and most listener references, so no method that reaches canvasView
 * or settingView may be called after it.
 */
package com.samsung.android.snote.control.core.note.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenDrawListener;
import com.samsung.android.sdk.pen.engine.SpenHoverListener;
import com.samsung.android.sdk.pen.engine.SpenHyperTextListener;
import com.samsung.android.sdk.pen.engine.SpenLongPressListener;
import com.samsung.android.sdk.pen.engine.SpenPageEffectListener;
import com.samsung.android.sdk.pen.engine.SpenPenChangeListener;
import com.samsung.android.sdk.pen.engine.SpenPenDetachmentListener;
import com.samsung.android.sdk.pen.engine.SpenRemoverChangeListener;
import com.samsung.android.sdk.pen.engine.SpenReplayListener;
import com.samsung.android.sdk.pen.engine.SpenSelectionChangeListener;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.sdk.pen.engine.SpenTextChangeListener;
import com.samsung.android.sdk.pen.engine.SpenTouchListener;
import com.samsung.android.sdk.pen.engine.SpenZoomListener;
import com.samsung.android.sdk.pen.engine.SpenZoomPadListener;
import com.samsung.android.sdk.pen.settingui.SpenSettingPenLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingRemoverLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingSelectionLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingTextLayout;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.init.ViewCleaner;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.util.HashMap;

/**
 * Subclasses supply only getFitZoomRatio. Every other method here except destruct is final, so
 * subclasses can add behaviour but cannot replace these methods.
 */
public abstract class CanvasHelper extends NoteListenerBase
{
	protected final static String TAG = "CanvasHelper";

	public int tempInt1;
	public int tempInt2;
	public int tempInt3;
	/**
	 * Used to build the SDK setting layouts and to send the broadcast in setFingerDrawing.
	 * destruct sets it to null.
	 */
	public Context context;
	/**
	 * Set by updatePageBottom to a whole multiple of pageUnit.y. setCanvasPan adds it to the
	 * vertical pan limit.
	 */
	public float pageBottom;
	public float zoomMinRatio;
	public SpenPageDoc pageDoc;
	/**
	 * The parent view passed to each SDK setting layout's constructor. destruct removes its
	 * children.
	 */
	public RelativeLayout settingContainer;
	public RelativeLayout canvasContainer;
	/**
	 * Null until the first setCanvasMode call. While it is null, that call skips the frame buffer
	 * refresh and the pen button update.
	 */
	public CanvasMode canvasMode;
	/**
	 * Only ever holds PEN or TEXT, so it keeps the last writing mode while other modes are active.
	 */
	public CanvasMode lastCanvasMode;
	/**
	 * Must be set before setCanvasPan or updatePageBottom runs. Both read it without a null check.
	 */
	public Point pageUnit;
	/**
	 * destruct recycles its cue bitmap and clears its references.
	 */
	public TemplateGuideDrawer guideDrawer;

	/**
	 * The PEN, STROKE_REMOVER, TEXT and SELECT modes set this directly. setToolTipEnabled changes
	 * it only together with the canvas.
	 */
	public boolean toolTipOn = false;
	/**
	 * Set by setPageDoc and reapplyPageDoc. Those methods clear it themselves only when no
	 * animated effect runs, or when the swap fails. After a successful animated swap it stays set.
	 */
	public boolean isPageTransitioning = false;

	public SettingViewLayout settingView = null;
	/**
	 * Most calls into it are null-guarded. Those that are not require the canvas to exist before
	 * they are called.
	 */
	public SpenSurfaceView canvasView = null;

	/**
	 * The FrameLayout that attachSettingView adds settingView to.
	 */
	public FrameLayout settingViewHolder;
	public boolean isFingerDrawing = false;
	public boolean isCanvasEnabled = true;
	/**
	 * setZoomAt and setCanvasPan set this; updateScreenFrameBuffer clears it. It marks zoom or pan
	 * changes not yet followed by a frame buffer refresh.
	 */
	public boolean isZoomChanged = false;

	/**
	 * Each "added" flag makes its attach or init method run once. destruct resets all five to
	 * false.
	 */
	public boolean isSettingViewAdded = false;
	public boolean isPenSettingAdded = false;
	public boolean isTextSettingAdded = false;
	public boolean isRemoverSettingAdded = false;
	public boolean isSelectionSettingAdded = false;
	public boolean isDrawingEnabled = true;
	/**
	 * Kept in step with startReplay, stopReplay, resumeReplay and pauseReplay.
	 */
	public boolean isReplaying = false;

	// Generic Listeners
	public OnScaleListener scaleListener = null;
	public OnViewTouchListener viewTouchListener = null;
	public OnGenericTouchListener genericTouchListener = null;
	public OnValueChangeListener valueChangeListener = null;
	public OnSettingListener settingListener = null;
	public OnPageSelectedListener pageSelectedListener = null;
	public OnStartStopListener startStopListener = null;
	public OnNoteTouchListener noteTouchListener = null;
	public OnObjectDrawListener objectDrawListener = null;
	public OnIndexChangedListener indexChangedListener = null;
	public OnModeChangeListener modeChangeListener = null;
	public OnStateChangeListener stateChangeListener = null;
	public OnDragListener dragListener = null;
	public ActionListener actionListener = null;
	public OnDataChangedListener dataChangedListener = null;
	public OnCompleteListener completeListener = null;
	public OnPageListener pageListener = null;
	public OnToggleListener toggleListener = null;
	public OnMotionListener motionListener = null;
	public OnEventListener eventListener = null;

	public boolean isTouchLocked = false;
	/**
	 * Cleared by resetPenHistory.
	 */
	public boolean penSettingChanged = false;
	/** Cleared once the pen setting view is shown again after an object job. */
	public boolean settingPending = false;
	public boolean isTextFocused = false;

	/**
	 * Each handler receives this helper during field initialization. At that point the fields that
	 * the constructor or later setup assign have not yet been set.
	 */
	public final SettingCallback zoomPadListener = new NoteEditorPenListener(this);
	public final SpenZoomListener zoomListener = new ZoomListener(this);
	public final SpenTouchListener touchListener = new EraserTouchListener(this);
	public final SpenTouchListener preTouchListener = new ToolTouchListener(this);
    /**
     * The private handlers are reached only through the init methods and attachSettingView, which
     * register them on the canvas or the setting view.
     */
    private final SpenPenChangeListener penChangeListener = new PenChangeListener(this);
    public final SpenHyperTextListener hyperTextListener = new HyperTextListener(this);
    public final SpenLongPressListener longPressListener = new LongPressListener(this);
    public final SpenZoomPadListener spenZoomPadListener = new ZoomPadListener(this);
    private final SpenTextChangeListener textChangeListener = new TextChangeHandler(this);
    private final SpenRemoverChangeListener removerChangeListener = new RemoverChangeHandler(this);
    private final SpenSelectionChangeListener selectionChangeListener = new SelectionChangeHandler(this);
    private final SpenSettingRemoverLayout.EventListener removerEventListener = new RemoverLayoutHandler(this);
    public final SpenReplayListener replayListener = new ReplayHandler(this);
    public final SpenHoverListener hoverListener = new HoverHandler(this);
    public final SpenDrawListener drawListener = new DrawHandler(this);
    public final SpenPenDetachmentListener penDetachmentListener = new PenDetachmentHandler(this);
    public final SpenPageEffectListener pageEffectListener = new PageEffectFinishListener(this);
    public final View.OnDragListener canvasDragListener = new DragListener(this);

	public boolean isCanvasDirty = false;

	// Blocks all tool actions on the canvas when set
	public boolean isToolActionsBlocked = false;

	// Set by the object control when a selection opens, and by a recognition task when it starts
	public boolean guideHowToClickListener = false;
	/**
	 * Written through setRecognitionEnabled.
	 */
	public boolean recognitionEnabled = false;

	public final void setRecognitionEnabled(boolean enabled) {
		recognitionEnabled = enabled;
	}

	// Cursor
	private Boolean textCursorEnabled = true;
	@SuppressWarnings("unused")
	private int counter = 0;

	/**
	 * The only abstract member. Nothing in this class calls it.
	 */
	public abstract float getFitZoomRatio( boolean listView );

	/**
	 * Tears down in order: the four setting layouts, the canvas, the containers, then the
	 * remaining references. The method is not final, so subclasses can extend the teardown.
	 */
	public void destruct()
	{
		Logger.info(TAG, "destruct()");

        // pen setting view
        if (settingView != null) {
            // Each layout's animation is cleared before it is closed, and the reference is nulled
            // so the checks elsewhere treat the panel as absent.
            SettingViewLayout view = settingView;
            if (view.penLayout != null) {
                view.penLayout.setAnimation(null);
                view.penLayout.close();
                view.penLayout = null;
            }
            if (view.textLayout != null) {
                view.textLayout.setAnimation(null);
                view.textLayout.close();
                view.textLayout = null;
            }
            if (view.removerLayout != null) {
                view.removerLayout.setAnimation(null);
                view.removerLayout.close();
                view.removerLayout = null;
            }
            if (view.selectionLayout != null) {
                view.selectionLayout.close();
                view.selectionLayout = null;
            }
            view.animationSet = null;
            if (view.settings != null) {
                // The pen settings list is cleared before the reference is dropped, so any other
                // holder of the same list also sees it empty.
                PenToolSettings info = view.settings;
                if (info.penSettings != null) {
                    info.penSettings.clear();
                    info.penSettings = null;
                }
                info.penInfos = null;
                info.penManager = null;
                info.penListener = null;
                info.context = null;
                info.removerSettings = null;
                info.textSettings = null;
                info.selectionSettings = null;
                view.settings = null;
            }
            view.settingViewInterface = null;
        	ViewCleaner.clean(settingView, true);
        	settingView = null;
        }
        // canvas view
        if (canvasView != null) {
            // Every canvas callback is detached before the control, page and surface are closed.
            // Teardown therefore cannot call back into handlers that read fields this method is
            // nulling.
            canvasView.setColorPickerListener(null);
            canvasView.setPreTouchListener(null);
            canvasView.setTouchListener(null);
            canvasView.setLongPressListener(null);
            canvasView.setPenChangeListener(null);
            canvasView.setTextChangeListener(null);
            canvasView.setRemoverChangeListener(null);
            canvasView.setSelectionChangeListener(null);
            canvasView.setZoomListener(null);
            canvasView.setReplayListener(null);
            canvasView.setFlickListener(null);
            canvasView.setPostDrawListener(null);
            canvasView.setPreDrawListener(null);
            canvasView.setPenDetachmentListener(null);
            canvasView.setOnDragListener(null);
            canvasView.setHoverListener(null);
            canvasView.setHyperTextListener(null);
            canvasView.setControlListener(null);
            canvasView.setPageEffectListener(null);
            canvasView.closeControl();
            // The page is released from the canvas before the canvas itself is closed.
            canvasView.setPageDoc(null, false);
            canvasView.close();
            // canvasContainer must be non-null whenever canvasView is, because it is dereferenced
            // here without a check.
            canvasContainer.removeView(canvasView);
            ViewCleaner.clean(canvasView, false);
                canvasView = null;
        }
        // setting container
        if (settingContainer != null) {
            settingContainer.removeAllViews();
            settingContainer = null;
        }
        if (guideDrawer != null) {
            TemplateGuideDrawer drawer = guideDrawer;
            // The cue bitmap is recycled only if it has not been recycled already.
            if (drawer.cueIcon != null && !drawer.cueIcon.isRecycled()) {
                drawer.cueIcon.recycle();
            }
            drawer.cueIcon = null;
            drawer.context = null;
            drawer.tempRect = null;
        	guideDrawer = null;
        }
        // With the layouts released, the added flags return to false. isCanvasEnabled goes back to
        // its initial true.
        canvasMode = null;
        isSettingViewAdded = false;
        isPenSettingAdded = false;
        isTextSettingAdded = false;
        isRemoverSettingAdded = false;
        isSelectionSettingAdded = false;
        isCanvasEnabled = true;

        // clear view
        ViewCleaner.clean(canvasContainer, false);
        ViewCleaner.clean(settingViewHolder, true);

        // These are nulled only after ViewCleaner has used the containers.
        pageDoc = null;
        settingViewHolder = null;
        canvasContainer = null;
        context = null;

        // listeners
        scaleListener = null;
        viewTouchListener = null;
        genericTouchListener = null;
        motionListener = null;
        valueChangeListener = null;
        settingListener = null;
        pageSelectedListener = null;
        startStopListener = null;
    	noteTouchListener = null;
    	objectDrawListener = null;
    	indexChangedListener = null;
    	modeChangeListener = null;
    	stateChangeListener = null;
    	dragListener = null;
    	actionListener = null;
    	dataChangedListener = null;
    	completeListener = null;
        pageListener = null;
	}

	/**
	 * Gives tool type 4 action 4 before starting the pad. Requires a live canvas.
	 */
	public final void startZoomPadMode()
	{
		canvasView.setToolTypeAction(4, 4);
		canvasView.startZoomPad();
	}

	/**
	 * Does nothing unless the pad is active. Stopping it refreshes the frame buffer, which also
	 * clears isZoomChanged.
	 */
	public final void stopZoomPadMode()
	{
		if (canvasView != null && canvasView.isZoomPadEnabled() ) {
			canvasView.stopZoomPad();
			updateScreenFrameBuffer();
		}
	}

	/**
	 * Used by the replay controls so the screen stays on only while a replay runs.
	 */
	private void setScreenKeepOn(boolean isOn) {
	    canvasView.setKeepScreenOn(isOn);
	}

	/**
	 * Requires a live canvas; there is no null check.
	 */
	public final void setZoomPadPosition(PointF point)
	{
	    canvasView.setZoomPadBoxPosition(point);
	}

	public final void setMinZoomRatio(float ratio)
	{
		if (canvasView != null)
		{
			canvasView.setMinZoomRatio(ratio);
		}
	}

	/**
	 * Returns null when no setting view exists.
	 */
	public final SpenSettingTextInfo getCurrentAppTextInfo() {
        if ( settingView != null ) {
            return settingView.getCurrentAppTextInfo();
        }
        return null;
	}

	/**
	 * Acts only once the setting view is attached. It hides all four panels but removes none of
	 * them.
	 */
	public final void hideSettingViews() {
	    if ( settingView != null && isSettingViewAdded ) {
	        SettingViewLayout view = settingView;
	        if (view.penLayout != null) {
	            view.penLayout.setVisibility(View.GONE);
	        }
	        if (view.textLayout != null) {
	            view.textLayout.setVisibility(View.GONE);
	        }
	        if (view.removerLayout != null) {
	            view.removerLayout.setVisibility(View.GONE);
	        }
	        if (view.selectionLayout != null) {
	            view.selectionLayout.setVisibility(View.GONE);
	        }
	    }
	}

	/**
	 * Toggles one panel: a visible panel becomes GONE, any other becomes VISIBLE and plays the
	 * shared animation. The view mode is reapplied either way. The other panels are then hidden,
	 * and the chosen panel is either snapped to a side (isBottom) or has its indicator moved using
	 * rotation. For example, a PEN request while the pen panel is hidden shows it with view mode
	 * 2. A TEXT request uses mode 0.
	 */
	public final void showSettingView(SettingViewMode index, int rotation, boolean isBottom)
	{
		// the pen layout opens in view mode 2, the others in view mode 0
		int viewMode = index == SettingViewMode.SETTING_VIEW_MODE_PEN ? 2 : 0;

		if (settingView != null) {
			SettingViewLayout view = settingView;
			switch (index) {
				case SETTING_VIEW_MODE_PEN:
					if (view.penLayout != null) {
						if (view.penLayout.getVisibility() == View.VISIBLE) {
							view.penLayout.setVisibility(View.GONE);
						} else {
							view.penLayout.setVisibility(View.VISIBLE);
							// animationSet is built in attachSettingView. Showing a panel before
							// that passes whatever value the field holds at the time.
							view.penLayout.startAnimation(view.animationSet);
						}
						view.penLayout.setViewMode(viewMode);
					}
					// Called even when the chosen layout was never built, so a request for a
					// missing panel still hides the others.
					view.hideOtherLayouts(index);
					break;

				case SETTING_VIEW_MODE_TEXT:
					if (view.textLayout != null) {
						if (view.textLayout.getVisibility() == View.VISIBLE) {
							view.textLayout.setVisibility(View.GONE);
						} else {
							view.textLayout.setVisibility(View.VISIBLE);
							view.textLayout.startAnimation(view.animationSet);
						}
						view.textLayout.setViewMode(viewMode);
					}
					view.hideOtherLayouts(index);
					break;

				case SETTING_VIEW_MODE_REMOVER:
					if (view.removerLayout != null) {
						if (view.removerLayout.getVisibility() == View.VISIBLE) {
							view.removerLayout.setVisibility(View.GONE);
						} else {
							view.removerLayout.setVisibility(View.VISIBLE);
							view.removerLayout.startAnimation(view.animationSet);
						}
						view.removerLayout.setViewMode(viewMode);
					}
					view.hideOtherLayouts(index);
					break;

				case SETTING_VIEW_MODE_SELECTION:
					if (view.selectionLayout != null) {
						if (view.selectionLayout.getVisibility() == View.VISIBLE) {
							view.selectionLayout.setVisibility(View.GONE);
						} else {
							view.selectionLayout.setVisibility(View.VISIBLE);
							view.selectionLayout.startAnimation(view.animationSet);
						}
						view.selectionLayout.setViewMode(viewMode);
					}
					view.hideOtherLayouts(index);
					break;

				// Enum values not listed skip the visibility change but still reach the
				// positioning below.
				default:
					break;
			}
			// Positioning runs after the visibility change, so it is applied to the panel in its
			// new state.
			if (isBottom) {
				view.snapLayoutToSide(index, rotation);
			} else {
				view.updateIndicatorPosition(index, rotation);
			}
		}
	}

	/**
	 * Only repositions the panel; visibility is left unchanged. Requires settingView to be
	 * non-null.
	 */
	public final void updateSettingView(SettingViewMode index, int rotation, boolean isBottom)
	{
		int idx = rotation;

		if (isBottom) {
			settingView.snapLayoutToSide(index, idx);
		} else {
			settingView.updateIndicatorPosition(index, idx);
		}
	}

	/**
	 * Applies the same toggle-and-hide-others step as showSettingView, then places the panel at x,
	 * y instead of snapping it or moving its indicator.
	 */
	public final void moveSettingView(SettingViewMode index, int x, int y)
	{
		// the pen layout opens in view mode 2, the others in view mode 0
		int viewMode = index == SettingViewMode.SETTING_VIEW_MODE_PEN ? 2 : 0;

		if (settingView != null)
		{
			SettingViewLayout view = settingView;
			switch (index) {
				case SETTING_VIEW_MODE_PEN:
					if (view.penLayout != null) {
						if (view.penLayout.getVisibility() == View.VISIBLE) {
							view.penLayout.setVisibility(View.GONE);
						} else {
							view.penLayout.setVisibility(View.VISIBLE);
							view.penLayout.startAnimation(view.animationSet);
						}
						view.penLayout.setViewMode(viewMode);
					}
					view.hideOtherLayouts(index);
					break;

				case SETTING_VIEW_MODE_TEXT:
					if (view.textLayout != null) {
						if (view.textLayout.getVisibility() == View.VISIBLE) {
							view.textLayout.setVisibility(View.GONE);
						} else {
							view.textLayout.setVisibility(View.VISIBLE);
							view.textLayout.startAnimation(view.animationSet);
						}
						view.textLayout.setViewMode(viewMode);
					}
					view.hideOtherLayouts(index);
					break;

				case SETTING_VIEW_MODE_REMOVER:
					if (view.removerLayout != null) {
						if (view.removerLayout.getVisibility() == View.VISIBLE) {
							view.removerLayout.setVisibility(View.GONE);
						} else {
							view.removerLayout.setVisibility(View.VISIBLE);
							view.removerLayout.startAnimation(view.animationSet);
						}
						view.removerLayout.setViewMode(viewMode);
					}
					view.hideOtherLayouts(index);
					break;

				case SETTING_VIEW_MODE_SELECTION:
					if (view.selectionLayout != null) {
						if (view.selectionLayout.getVisibility() == View.VISIBLE) {
							view.selectionLayout.setVisibility(View.GONE);
						} else {
							view.selectionLayout.setVisibility(View.VISIBLE);
							view.selectionLayout.startAnimation(view.animationSet);
						}
						view.selectionLayout.setViewMode(viewMode);
					}
					view.hideOtherLayouts(index);
					break;

				default:
					break;
			}
			view.moveSettingLayout(index, x, y);
		}
	}

	/**
	 * False when there is no setting view. Otherwise true if any panel that has been built is
	 * VISIBLE, whether or not it is detached.
	 */
	public final boolean isAnySettingViewVisible()
	{
		boolean ret = false;
		if (settingView != null) {
		    SettingViewLayout view = settingView;
		    ret = (view.penLayout != null && view.penLayout.getVisibility() == View.VISIBLE)
		            || (view.textLayout != null && view.textLayout.getVisibility() == View.VISIBLE)
		            || (view.removerLayout != null && view.removerLayout.getVisibility() == View.VISIBLE)
		            || (view.selectionLayout != null && view.selectionLayout.getVisibility() == View.VISIBLE);
		}
		return ret;
	}

	/**
	 * Enabling gives tool type 1 action 1, the same action view mode gives it. Disabling copies
	 * tool type 2's current action onto tool type 1. For example, in PEN mode tool type 2 holds
	 * action 2, so turning finger drawing off gives tool type 1 action 2.
	 */
	public final void setFingerDrawing(boolean enable)
	{
	    Intent intent;
		if (enable) {
			canvasView.setToolTypeAction(1, 1);
			// Only when CommonUtils reports that check as true is the pen-only intent broadcast
			// through the context.
			if ( CommonUtils.isSideSyncSourceConnected(context) ) {
	            intent = new Intent("com.samsung.android.snote.control.ui.note.NoteActivity.penonly.SIDESYNC");
	            context.sendBroadcast(intent);
			}
		} else {
			int toolTypeAction = canvasView.getToolTypeAction(2);
			canvasView.setToolTypeAction(1, toolTypeAction);
		}
		// Recorded last. setCanvasMode reads this flag to decide whether to overwrite tool type
		// 1's action.
		isFingerDrawing = enable;
	}

	/**
	 * Leaves any temporary stroke, sets the tool type actions for the mode, refreshes the frame
	 * buffer and pen button when a mode was already set, records the mode, then notifies
	 * modeChangeListener. It is also called again by the init methods to reapply canvasMode after
	 * a panel is wired.
	 */
	public final void setCanvasMode(CanvasMode mode)
	{
		// cancel temporary stroke
		if (canvasMode == CanvasMode.CANVAS_MODE_TEMPORARY_STROKE) {
			// This runs before the canvasView null check below, so leaving the temporary stroke
			// mode requires a live canvas.
			canvasView.stopTemporaryStroke();
		}

		if (canvasView != null)
		{
			// Tool type 5 is reset to action 1 on every call, whatever the mode.
			canvasView.setToolTypeAction(5, 1);
			// Blocks all tool actions when requested
			if ( isToolActionsBlocked ) {
				// While blocked, tool types 2, 1 and 3 get action 0 and the mode switch below is
				// skipped.
				canvasView.setToolTypeAction(2, 0);
				canvasView.setToolTypeAction(1, 0);
				canvasView.setToolTypeAction(3, 0);
			} else {
				switch (mode)
				{
					case CANVAS_MODE_VIEW:
						canvasView.setToolTypeAction(2, 1);
						canvasView.setToolTypeAction(1, 1);
						canvasView.setToolTypeAction(3, 1);
						break;

					case CANVAS_MODE_PEN:
					    // PEN gives tool types 2 and 3 action 2, and tool type 4 action 4. The
					    // same action numbers recur across the cases: the remover uses 4, text 7,
					    // select 6 and color picker 5.
					    canvasView.setToolTypeAction(2, 2);
						canvasView.setToolTypeAction(4, 4);
						canvasView.setToolTypeAction(3, 2);
						toolTipOn = true;
						break;

					case CANVAS_MODE_STROKE_REMOVER:
					    canvasView.setToolTypeAction(2, 4);
						canvasView.setToolTypeAction(4, 4);
						canvasView.setToolTypeAction(3, 4);
						toolTipOn = true;
						break;

					// TEXT and SELECT leave tool type 4's action as it was.
					case CANVAS_MODE_TEXT:
					    canvasView.setToolTypeAction(2, 7);
						canvasView.setToolTypeAction(3, 7);
						toolTipOn = true;
						break;

					case CANVAS_MODE_SELECT:
					    canvasView.setToolTypeAction(2, 6);
						canvasView.setToolTypeAction(3, 6);
						toolTipOn = true;
						break;

					case CANVAS_MODE_COLOR_PICKER:
						// setToolTipEnabled changes toolTipOn only when the canvas state actually
						// differs, unlike the other modes, which set toolTipOn directly.
						setToolTipEnabled(true);
						canvasView.setToolTypeAction(2, 5);
						canvasView.setToolTypeAction(3, 5);
						break;

					case CANVAS_MODE_TEMPORARY_STROKE:
						// Only starts the temporary stroke. Tool types 2 and 3 keep whatever
						// actions they had before.
						canvasView.startTemporaryStroke();
						break;

					default:
						break;
				}
			}
		}
		// restore the finger action unless finger drawing is on
		if (!isFingerDrawing && canvasView != null){
			// Unless finger drawing is on, tool type 1 receives the same action the first switch
			// gave tool type 2. VIEW and TEMPORARY_STROKE leave tool type 1 as set above. For
			// example, in PEN mode tool types 1 and 2 both end with action 2.
			switch (mode) {
				case CANVAS_MODE_PEN:
					canvasView.setToolTypeAction(1, 2);
					break;

				case CANVAS_MODE_STROKE_REMOVER:
					canvasView.setToolTypeAction(1, 4);
				break;

				case CANVAS_MODE_TEXT:
					canvasView.setToolTypeAction(1, 7);
					break;

				case CANVAS_MODE_SELECT:
					canvasView.setToolTypeAction(1, 6);
					break;

				case CANVAS_MODE_COLOR_PICKER:
					canvasView.setToolTypeAction(1, 5);
					break;

				default:
					break;
			}
		}

		// Compares the previous mode: the very first call skips both steps, and a change away from
		// VIEW triggers a refresh.
		if ( canvasMode != null ) {
			if ( canvasMode != CanvasMode.CANVAS_MODE_VIEW )
				updateScreenFrameBuffer();

			if ( CommonUtils.isSpenSupported() && canvasView != null) {
				// The pen button selection follows the new mode: it is off only in VIEW.
				canvasView.setPenButtonSelectionEnabled((mode != CanvasMode.CANVAS_MODE_VIEW));
			} else {
				Logger.debug(TAG, "setPenSelectionMode - pen selection mode isn't supported");
			}
		}
		canvasMode = mode;

		// last full note-taking canvas mode 확인
		if (canvasMode == CanvasMode.CANVAS_MODE_PEN || canvasMode == CanvasMode.CANVAS_MODE_TEXT) {
			// Lets updateState(false) send the toolbar back to the last PEN or TEXT mode while
			// another mode is active.
			lastCanvasMode = canvasMode;
		}

		// Called after both fields are updated, so the listener sees the new state.
		if ( modeChangeListener != null )
			modeChangeListener.onModeChanged(mode);
	}

	public final boolean isColorPickerMode()
	{
	    // Action 5 on tool type 2 is what setCanvasMode sets for COLOR_PICKER, unless tool actions
	    // are blocked.
	    return canvasView != null && (canvasView.getToolTypeAction(2) == 5);
	}

	public final String getPenName() {
		String name;
		// When the canvas or its pen info is missing, the method logs a warning and returns the
		// SDK's preloaded ink pen class name.
		if (canvasView != null && canvasView.getPenSettingInfo() != null) {
			name = canvasView.getPenSettingInfo().name;
		} else {
			Logger.warn(TAG, "getPenSettingInfo() is null");
			name = "com.samsung.android.sdk.pen.pen.preload.InkPen";
		}
		return name;
	}

	public final int getPenColor() {
		int color;
		if (canvasView != null && canvasView.getPenSettingInfo() != null) {
			color = canvasView.getPenSettingInfo().color;
		} else {
			Logger.warn(TAG, "getPenSettingInfo() is null");
			// Falls back to opaque black in ARGB.
			color = 0xFF000000;
		}
		return color;
	}

	public final int getTextColor() {
		// Requires a live canvas and a non-null text setting info.
		return canvasView.getTextSettingInfo().color;
	}

	public final int getSelectionType() {
		// Returns 0 when the canvas or its selection info is missing.
		int type = 0;
		if (canvasView != null && canvasView.getSelectionSettingInfo() != null) {
			type = canvasView.getSelectionSettingInfo().type;
		} else {
			Logger.warn(TAG, "getSelectionSettingInfo() is null");
		}
		return type;
	}

	public final boolean isZoomable()
	{
		return canvasView != null && canvasView.isZoomable();
	}

	public final float getZoomRatio()
	{
		// Reports 1f, meaning no zoom, when there is no canvas, so callers can divide by the
		// result safely.
		return canvasView == null ? 1f : canvasView.getZoomRatio();
	}

	public final void setZoomAt( float x, float y, float ratio )
	{
		if ( canvasView != null ) {
			canvasView.setZoom( x, y, ratio );
			// Marked only when the zoom actually reached a canvas. It stays set until the next
			// frame buffer refresh.
			isZoomChanged = true;
		}
	}

	public final int getCanvasWidth()
	{
		return canvasView == null ? 0 : canvasView.getWidth();
	}

	public final int getCanvasHeight()
	{
		return canvasView == null ? 0 : canvasView.getHeight();
	}

	public final void closeControl()
	{
		if ( canvasView != null )
			canvasView.closeControl();
	}

	public final void setControl( SpenControlBase control )
	{
		if ( canvasView != null )
			canvasView.setControl( control );
	}

    public final void setCanvasPan( PointF pan )
    {
        // bottom is the page height minus the canvas height in page units. For example, a
        // 2000-unit page with a 1000 px canvas at zoom 2 shows 500 units, giving bottom = 1500.
        float bottom = pageDoc.getHeight() - ( canvasView.getHeight() / canvasView.getZoomRatio() );
        float right = pageDoc.getWidth() - ( canvasView.getWidth() / canvasView.getZoomRatio() );
        // The pan is applied if either limit holds. The y limit is bottom + pageBottom −
        // pageUnit.y; with pageBottom 3000 and pageUnit.y 1000 that is 3500, so pan.y 3600 fails
        // it. The x limit works out to right, because pageUnit.x is added and then subtracted.
        if ((bottom + pageBottom) - pageUnit.y >= pan.y || (right + pageUnit.x) - pageUnit.x >= pan.x) {
            canvasView.setPan(pan);
            isZoomChanged = true;
        }
    }

    /**
     * Notifies toggleListener, maps the effect, then swaps the page. LEFT maps to 0, RIGHT to 1
     * (falling through to default's break), anything else to −1, meaning no animation. A null page
     * returns false without touching the canvas.
     */
    public final boolean setPageDoc(SpenPageDoc pageDoc, TransitionEffect selectedEffect)
    {
        if ( toggleListener != null ) {
            toggleListener.onToggle();
        }

        int effect = -1;
        switch ( selectedEffect ) {
            case TRANSITION_EFFECT_LEFT:
                effect = 0;
                break;
            case TRANSITION_EFFECT_RIGHT:
                effect = 1;
            default:
                break;
        }
        isPageTransitioning = true;

        boolean ret = false;
        if ( pageDoc != null ) {
            if ( effect != -1 ) {
                // An animated swap keeps the current vertical pan.
                ret = canvasView.setPageDoc(pageDoc, effect, 0, canvasView.getPan().y );
            } else {
                ret = canvasView.setPageDoc(pageDoc, true );
            }
        }

        // isPageTransitioning stays true only after a successful animated swap.
        if ( effect == -1 || !ret ) {
            isPageTransitioning = false;
        }

        // The field is replaced and onToggle(false) sent only on success. A failed swap gets just
        // the first onToggle() call.
        if ( ret ) {
            this.pageDoc = pageDoc;
            if ( toggleListener != null ) {
                toggleListener.onToggle(false);
            }
        }
        return ret;
    }

    /**
     * Re-shows the stored pageDoc with the same effect mapping as setPageDoc. The canvas result is
     * not used here, and onToggle(isAnimation) is always sent. Requires non-null pageDoc and
     * canvasView.
     */
    public final void reapplyPageDoc( TransitionEffect selectedEffect, boolean isAnimation )
    {
        int effect = -1;
        switch ( selectedEffect ) {
            case TRANSITION_EFFECT_LEFT:
                effect = 0;
                break;
            case TRANSITION_EFFECT_RIGHT:
                effect = 1;
            default:
                break;
        }
        isPageTransitioning = true;
        if ( toggleListener != null ) {
                toggleListener.onToggle();
        }

        if ( effect != -1 ) {
            canvasView.setPageDoc(pageDoc, effect, 0, canvasView.getPan().y );
        } else {
            canvasView.setPageDoc(pageDoc, true );
        }

        if ( effect == -1 ) {
            isPageTransitioning = false;
        }

        if ( toggleListener != null ) {
            toggleListener.onToggle(isAnimation);
        }
    }

    public final void applyHistoryUpdate( SpenPageDoc.HistoryUpdateInfo[] undoInfo )
    {
        // Requires a live canvas.
        canvasView.updateUndo( undoInfo );
    }

    public final void updateScreen()
    {
        if ( canvasView != null ) {
            canvasView.updateScreen();
        }
    }

    /**
     * Requires a live canvas. The screen is kept on for the duration of the replay.
     */
    public final void startReplay()
    {
        setScreenKeepOn(true);
        isReplaying = true;
        canvasView.startReplay();
    }

    /**
     * The keep-screen-on flag is cleared every time. The canvas, isReplaying and startStopListener
     * are touched only when the replay state is non-zero.
     */
    public final void stopReplay()
    {
        setScreenKeepOn(false);
        if ( canvasView.getReplayState() != 0 ) {
            canvasView.stopReplay();
            isReplaying = false;
            if ( startStopListener != null ) {
                startStopListener.onStop();
            }
        }
    }

    /**
     * Unlike startReplay and stopReplay, this and pauseReplay do nothing when there is no canvas.
     */
    public final void resumeReplay()
    {
        if ( canvasView != null ) {
            setScreenKeepOn(true);
            isReplaying = true;
            canvasView.resumeReplay();
        }
    }

    public final void pauseReplay()
    {
        if ( canvasView != null ) {
            setScreenKeepOn(false);
            isReplaying = false;
            canvasView.pauseReplay();
        }
    }

    public final SpenControlBase getControl()
    {
        return canvasView == null ? null : canvasView.getControl();
    }

    public final void updateScreenFrameBuffer()
    {
        if ( canvasView != null ) {
            canvasView.updateScreenFrameBuffer();
            // A refresh settles any pending zoom, so setZoomAt and setCanvasPan can mark the next
            // change.
            isZoomChanged = false;
        }
    }

    public final void updatePageBottom()
    {
        // Rounds the bottom of all drawn objects up to the next whole pageUnit.y. With pageUnit.y
        // 1000 and a bottom of 2350: 2.35 + 1 = 3.35, truncated to 3, giving 3000. An exact 2000
        // also moves up, to 3000.
        this.pageBottom = (int)(pageDoc.getDrawnRectOfAllObject().bottom / pageUnit.y + 1.0f) * pageUnit.y;
    }

    public final void cancelStroke()
    {
        if ( canvasView != null ) canvasView.cancelStroke();
    }
    public final void setToolTipEnabled(boolean enabled)
    {
        // Acts only when the requested state differs from the canvas, and toolTipOn is updated
        // together with it.
        if ( canvasView != null && enabled != canvasView.isToolTipEnabled() ) {
            canvasView.setToolTipEnabled(enabled);
            toolTipOn = enabled;
        }
    }

    /**
     * Requires settingView to be non-null. Only panels that are both VISIBLE and marked detached
     * count.
     */
    public final boolean isSettingViewVisible()
    {
        SettingViewLayout view = settingView;
        return ( view.penLayout != null && view.penLayout.getVisibility() == View.VISIBLE && view.penDetached )
                || ( view.textLayout != null && view.textLayout.getVisibility() == View.VISIBLE && view.textDetached )
                || ( view.removerLayout != null && view.removerLayout.getVisibility() == View.VISIBLE && view.removerDetached )
                || ( view.selectionLayout != null && view.selectionLayout.getVisibility() == View.VISIBLE && view.selectionDetached );
    }

    public final boolean isZoomPadEnabled()
    {
        return canvasView != null && canvasView.isZoomPadEnabled();
    }

    /**
     * The view must be added to the holder first: addView converts its layout params to
     * FrameLayout.LayoutParams, which makes the cast below valid. The settings must already hold
     * the pen list, the remover array indexed by removerIndex, and the text and selection
     * settings.
     */
    public final void attachSettingView(int topMargin, int leftMargin)
    {
        if ( settingView != null ) {
            settingViewHolder.addView(settingView);
            FrameLayout.LayoutParams sp = (FrameLayout.LayoutParams)settingView.getLayoutParams();
            sp.topMargin = topMargin;
            sp.leftMargin = leftMargin;
            settingView.setLayoutParams(sp);
            // Built here so that showSettingView and moveSettingView have an animation to play.
            settingView.animationSet = settingView.getSettingViewAnimation();
            SettingViewLayout view = settingView;
            view.setPenInfoList(view.settings.penSettings);
            view.setRemoverInfoList(view.settings.removerSettings);
            view.setPenInfo(view.settings.getPenInfo(view.settings.getPenIndex()));
            view.setTextInfo(view.settings.textSettings);
            view.setRemoverInfo(view.settings.removerSettings[view.settings.removerIndex]);
            view.setSelectionInfo(view.settings.selectionSettings);
            if ( canvasView != null ) {
                canvasView.setTextChangeListener(textChangeListener);
            }
            isSettingViewAdded = true;
        }
    }

    /**
     * Builds the pen panel once, with a 1.5F scale on tablets, and fills it from the settings. It
     * then registers the pen change listener; update additionally reapplies canvasMode. Requires a
     * live canvas, and the stored pen index must be valid for penSettings or get throws.
     */
    public final void initPenSetting(boolean update)
    {
        if ( settingView == null || isPenSettingAdded ) return;
        SettingViewLayout view = settingView;
        if ( view.penLayout == null ) {
            if ( CommonUtils.isTabletConfig(SNoteApp.getAppContext()) ) {
                view.penLayout = new SpenSettingPenLayout(context, view.customImagePath, settingContainer, 1.5F);
            } else {
                view.penLayout = new SpenSettingPenLayout(context, view.customImagePath, settingContainer);
            }
            view.penLayout.setVisibilityChangedListener(new PenLayoutViewListener(view));
            view.penLayout.setActionListener(new PenLayoutActionListener(view));
            view.addView(view.penLayout);
            view.penLayout.setColorPickerPosition(0, 0);
            // The beautify option is enabled only when CommonUtils.isChina() is true.
            if ( CommonUtils.isChina() && view.penLayout != null ) {
                view.penLayout.setBeautifyOptionEnabled(true);
            }
            view.penLayout.setCanvasView(canvasView);
            view.setPenInfoList(view.settings.penSettings);
            Logger.debug("trace", "trace2 index : " + view.settings.getPenIndex());
            Logger.debug("trace", "trace2 list : " + view.settings.penSettings);
            Logger.debug("trace", "trace2 name : " + view.settings.penSettings.get(view.settings.getPenIndex()).name);
            view.setPenInfo(view.settings.getPenInfo(view.settings.getPenIndex()));
            view.penLayout.setPresetListener(new PenPresetListener(view));
        }
        // Marked before the listener is registered, so a repeated call returns early even if the
        // setting view already existed.
        isPenSettingAdded = true;

        // refreshing settings
        canvasView.setPenChangeListener(penChangeListener);
        if ( update ) {
            setCanvasMode( canvasMode );
        }
    }

    public final void initTextSetting(boolean update)
    {
        if ( settingView == null || isTextSettingAdded ) return;
        // Built on each successful call so the text layout can offer CommonUtils' add-on fonts.
        final HashMap<String, String> pluginList = new HashMap<String, String>();
        CommonUtils.addAddOnFonts(pluginList);
        SettingViewLayout view = settingView;
        if ( view.textLayout == null ) {
            if ( CommonUtils.isTabletConfig(SNoteApp.getAppContext()) ) {
                view.textLayout = new SpenSettingTextLayout(context, view.customImagePath, pluginList, settingContainer, 1.5F);
            } else {
                view.textLayout = new SpenSettingTextLayout(context, view.customImagePath, pluginList, settingContainer);
            }
            view.textLayout.setActionListener(new TextLayoutActionListener(view));
            view.textLayout.setVisibilityChangedListener(new TextLayoutViewListener(view));
            view.addView(view.textLayout);
            view.textLayout.setColorPickerPosition(0, 0);
            view.textLayout.setCanvasView(canvasView);
            view.setTextInfo(view.settings.textSettings);
        } else {
            view.textLayout.setColorPickerPosition(0, 0);
            view.textLayout.setCanvasView(canvasView);
        }
        isTextSettingAdded = true;

        // refreshing settings
        canvasView.setTextChangeListener(textChangeListener);
        if ( update ) {
            setCanvasMode( canvasMode );
        }
    }

    public final void initRemoverSetting(boolean update)
    {
        if ( settingView == null || isRemoverSettingAdded ) return;
        SettingViewLayout view = settingView;
        if ( view.removerLayout == null ) {
            if ( CommonUtils.isTabletConfig(SNoteApp.getAppContext()) ) {
                view.removerLayout = new SpenSettingRemoverLayout(context, view.customImagePath, settingContainer, 1.5F);
            } else {
                view.removerLayout = new SpenSettingRemoverLayout(context, view.customImagePath, settingContainer);
            }
            view.removerLayout.setActionListener(new RemoverLayoutActionListener(view));
            view.removerLayout.setVisibilityChangedListener(new RemoverLayoutViewListener(view));
            view.addView(view.removerLayout);
            view.removerLayout.setCanvasView(canvasView);
            view.setRemoverInfoList(view.settings.removerSettings);
            view.setRemoverInfo(view.settings.removerSettings[view.settings.removerIndex]);
        }
        // The remover event listener is set on every successful call, whether or not the layout
        // was just built.
        settingView.setRemoverListener( removerEventListener );
        isRemoverSettingAdded = true;

        // refreshing settings
        canvasView.setRemoverChangeListener(removerChangeListener);
        // Reapplies the current mode now that the remover listener is registered.
        setCanvasMode( canvasMode );
    }

    public final void initSelectionSetting(boolean update)
    {
        if ( settingView == null || isSelectionSettingAdded ) return;
        SettingViewLayout view = settingView;
        if ( view.selectionLayout == null ) {
            if ( CommonUtils.isTabletConfig(SNoteApp.getAppContext()) ) {
                view.selectionLayout = new SpenSettingSelectionLayout(context, view.customImagePath, settingContainer, 1.5F);
            } else {
                view.selectionLayout = new SpenSettingSelectionLayout(context, view.customImagePath, settingContainer);
            }
            view.selectionLayout.setActionListener(new SelectionLayoutActionListener(view));
            view.selectionLayout.setVisibilityChangedListener(new SelectionLayoutViewListener(view));
            view.addView(view.selectionLayout);
            view.selectionLayout.setCanvasView(canvasView);
            view.setSelectionInfo(view.settings.selectionSettings);
        }
        isSelectionSettingAdded = true;

        // refreshing settings
        canvasView.setSelectionChangeListener(selectionChangeListener);
        // Reapplies the current mode now that the selection listener is registered.
        setCanvasMode( canvasMode );
    }

    public final void updateTextCursor( MotionEvent e, int toolType )
    {
        // Acts only while the cursor is flagged off. The Boolean field is unboxed here.
        if ( !textCursorEnabled ) {
            try {
                // The pen pointer icon is a device extension of PointerIcon, so it is looked up by name.
                PointerIcon.class.getMethod("setIcon", int.class, int.class).invoke(null, e.getToolType(0), 1);
            } catch (ReflectiveOperationException ignored) {
            }
            // Runs whether or not the pointer icon lookup succeeded, because the reflective
            // failure is swallowed above.
            canvasView.setTextCursorEnabled( true );
            textCursorEnabled = true;
        }
    }

	// State that the note action bar's handlers read.
	/** The mode that the toolbar shows, set by updateState. */
	public CanvasMode toolState = null;
	/** A popup menu covers the canvas. */
	public boolean menuShowing = false;
	/** The toolbar stays as it is while locked. */
	public boolean toolbarLocked = false;

	public final void setMenuShowing(boolean showing)
	{
		menuShowing = showing;
	}

	/** The toolbar follows the current mode, or the one before it. */
	public final void updateState(boolean current)
	{
		// For example, in SELECT mode after PEN, true gives SELECT and false gives PEN. false
		// yields null if no PEN or TEXT mode has been set yet.
		toolState = current ? canvasMode : lastCanvasMode;
	}

	// State that the note canvas controller's handlers keep on the canvas.
	/** The zoom to go back to after an orientation or window change. */
	public float restoreZoomRatio;
	/** Set once a pen up has reset the pen history, and by any multi-pointer touch. */
	public boolean isPenUpHandled = false;

	/** Forgets that the pen setting changed, so the next change is recorded afresh. */
	public final void resetPenHistory()
	{
		// Clears only penSettingChanged; isPenUpHandled is left as it is.
		penSettingChanged = false;
	}

	/**
	 * Sets the canvas' hover pointer; type 1, shown away from the scroll edges and when hover
	 * leaves, is the plain arrow, any other type the system default.
	 */
	public final void setHoverIcon(MotionEvent event, int type) throws RemoteException
	{
		// Nothing happens without a canvas. The event argument is not read.
		if ( canvasView != null ) {
			canvasView.setPointerIcon(PointerIcon.getSystemIcon(canvasView.getContext(),
					type == 1 ? PointerIcon.TYPE_ARROW : PointerIcon.TYPE_DEFAULT));
		}
	}
}
