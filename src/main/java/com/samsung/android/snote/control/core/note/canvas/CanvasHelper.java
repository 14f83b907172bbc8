/*
 * Wraps one SpenSurfaceView canvas along with its SettingView panel and a CanvasObjectGuideDrawer,
 * and forwards SDK callbacks to optional app-level listeners that callers register through the
 * setters. construct binds the view to a page document and registers the view-level listeners.
 * createSettingView must come after it: it attaches the settings panel and only then registers the
 * pen, text, remover and selection change listeners. destruct unregisters everything and drops
 * every reference. Each canvas mode is applied as a set of per-tool-type actions on the view, and
 * the most recent pen or text mode is remembered separately. A vertical page limit, counted in
 * display heights, follows the lowest drawn object and bounds panning.
 */
package com.samsung.android.snote.control.core.note.canvas;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenColorPickerListener;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenControlListener;
import com.samsung.android.sdk.pen.engine.SpenDrawListener;
import com.samsung.android.sdk.pen.engine.SpenFlickListener;
import com.samsung.android.sdk.pen.engine.SpenHighlightInfo;
import com.samsung.android.sdk.pen.engine.SpenHoverListener;
import com.samsung.android.sdk.pen.engine.SpenHyperTextListener;
import com.samsung.android.sdk.pen.engine.SpenPenChangeListener;
import com.samsung.android.sdk.pen.engine.SpenPenDetachmentListener;
import com.samsung.android.sdk.pen.engine.SpenRemoverChangeListener;
import com.samsung.android.sdk.pen.engine.SpenReplayListener;
import com.samsung.android.sdk.pen.engine.SpenSelectionChangeListener;
import com.samsung.android.sdk.pen.engine.SpenStrokeFrameListener;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.sdk.pen.engine.SpenTextChangeListener;
import com.samsung.android.sdk.pen.engine.SpenTouchListener;
import com.samsung.android.sdk.pen.engine.SpenZoomListener;
import com.samsung.android.sdk.pen.engine.SpenZoomPadListener;
import com.samsung.android.sdk.pen.settingui.SpenSettingPenLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingRemoverLayout;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.ui.note.common.NoteRecursiveRecycle;

import java.util.ArrayList;
import java.util.HashMap;

public class CanvasHelper extends CanvasHelperListener
{
	private static final String TAG = "CanvasHelper";

	/**
	 * Returned by getLastInputCanvasMode when no pen or text mode has been entered yet. These
	 * three are public, static and not final.
	 */
	public static int INVALID_CANVAS_MODE = -1;

	/**
	 * Integer codes that getLastInputCanvasMode returns and setLastInputCanvasMode accepts in
	 * place of the enum values.
	 */
	public static int LAST_CANVAS_MODE_PEN = 0;
	public static int LAST_CANVAS_MODE_TEXT = 1;

	private Context mContext;

	private RelativeLayout mCanvasLayout;

	private FrameLayout mSettingViewParent;

	private SpenSurfaceView mSpen = null;

	private SettingView mSettingView = null;

	private CanvasObjectGuideDrawer mCanvasObjectGuideDrawer;

	/**
	 * Current mode as applied by setCanvasMode. It is null until the first call and again after
	 * destruct.
	 */
	private CanvasConfigSpec.CanvasMode mCanvasMode;
	/**
	 * Holds only CANVAS_MODE_PEN or CANVAS_MODE_TEXT, whichever was entered last. Other modes
	 * never overwrite it.
	 */
	private CanvasConfigSpec.CanvasMode mLastInputCanvasMode;

	private boolean mIsPenOnly = false;
	/**
	 * Updated by the SDK pen detachment callback and reset to true in destruct.
	 */
	private boolean mIsPenAttach = true;
	private boolean mIsNeedToUpdateScreenBuffer = false; // set after zoom or pan
	/**
	 * Becomes true only in createSettingView, once the panel is attached and the canvas view is
	 * set. The guarded setting-view methods check it before touching the panel.
	 */
	private boolean mIsCreatedSettingView = false;

	// Track the activation state of sketch recording
	private boolean mIsSketchRecordingActivated = false;

	private CanvasHelperZoomListener mCanvasHelperZoomListener = null;
	private CanvasHelperPreTouchListener mCanvasHelperPreTouchListener = null;
	private CanvasHelperTouchListener mCanvasHelperTouchListener = null;
	private CanvasHelperPenChangeListener mCanvasHelperPenChangeListener = null;
	private CanvasHelperTextChangeListener mCanvasHelperTextChangeListener = null;
	private CanvasHelperSelectionChangeListener mCanvasHelperSelectionChangeListener = null;
	private CanvasHelperReplayListener mCanvasHelperReplayListener = null;
	private CanvasHelperFlickListener mCanvasHelperFlickListener = null;
	private SpenHoverListener mCanvasHelperHoverListener = null;
	private CanvasHelperDrawListener mCanvasHelperDrawListener = null;
	private CanvasHelperObjectColorPickerListener mCanvasHelperObjectColorPickerListener = null;
	private CanvasHelperModeListener mCanvasHelperModeListener = null;
	private CanvasHelperPenDetachListener mCanvasHelperPenDetachListener = null;
	private CanvasHelperDragListener mCanvasHelperDragListener = null;
	private CanvasHelperClearAllListener mCanvasHelperClearAllListener = null;
	private CanvasHelperHyperTextListener mCanvasHelperHyperTextListener = null;
	private CanvasHelperZoomPadListener mCanvasHelperZoomPadListener = null;
	private CanvasHelperSettingViewListener mCanvasHelperSettingViewListener = null;

	private DockingToolListener mDockingToolListener = null;

	private SpenPageDoc mCurrentPageDoc;
	
	/**
	 * Written and read only through setIsDrawingMode and getIsDrawingMode. Nothing in this class
	 * changes it on its own.
	 */
	private boolean mIsDrawingStroke = false;
	/**
	 * Mirrors the last text focus state, but only while a text change listener is registered.
	 */
	private boolean mIsChanged = false;
	/**
	 * Set by mode changes, pen and colour callbacks and enableHoverTooltip. It is cleared on touch
	 * unless the mode is stroke remover. Callers read it through isHoverToolTipEnabled.
	 */
	private boolean mPenHoverTooltipEnabled = false;

	private static final int DEFAULT_CANVAS_COLOR = -11317949;
	private static final int TABLET_CANVAS_COLOR = -7767971;

	/**
	 * Scrollable page height in canvas units, always a multiple of the display height set by the
	 * flexible-page methods. It starts at one display height in construct.
	 */
	private float mPageLimitSize;
	private Point mDisplaySize;
	/**
	 * Scratch copy of the page's drawn-object bounds, refreshed by every flexible-page method
	 * before use.
	 */
	private RectF mAllObjectRect;
	
	/**
	 * Instances are set up through construct rather than the constructor, so every field stays
	 * unset until construct runs.
	 */
	protected CanvasHelper()
	{
	}

	protected void construct(Context context, RelativeLayout canvasLayout, int SpenViewResId,
			FrameLayout settingViewParent, int SettingViewTopMargin, SpenPageDoc pageDoc, Point screenSize)
	{
		Log.i(TAG, "construct()");
		mContext = context;
		mCanvasLayout = canvasLayout;

		mSettingViewParent = settingViewParent;

		mCurrentPageDoc = pageDoc;
		
		mDisplaySize = screenSize;
		// The page limit starts at exactly one screen height. The flexible-page methods later move
		// it in whole screen-height steps.
		mPageLimitSize = mDisplaySize.y;
		mSpen = (SpenSurfaceView) mCanvasLayout.findViewById(SpenViewResId);

		// The blank colour fills the area outside the page. Tablet layouts get a different value,
		// chosen by a boolean resource.
		if(mContext.getResources().getBoolean(R.bool.tablet_config)) 
			mSpen.setBlankColor(TABLET_CANVAS_COLOR);
		else 
			mSpen.setBlankColor(DEFAULT_CANVAS_COLOR);

		if (Common.IsUsaModel())
		{
			mSpen.setHyperTextViewEnabled(false);
		}
		else
		{
			mSpen.setHyperTextViewEnabled(true);
		}

		// The page document is bound before the settings panel and the listeners are created, so
		// everything built below works against a loaded page.
		mSpen.setPageDoc(mCurrentPageDoc, true);
		
		mSettingView = new SettingView(mContext, mSpen);
		mSettingView.setSettingViewInterface(mSettingViewInterface);
		
		mCanvasObjectGuideDrawer = new CanvasObjectGuideDrawer();

		// The colour picker callback reads mSettingView and mCanvasMode when it fires, not when it
		// is registered, so registering it before createSettingView is harmless.
		setColorPickerListener();

		mSpen.setTouchListener(mTouchListener);
		mSpen.setPreTouchListener(mPreTouchListener);
		mSpen.setZoomListener(mZoomListener);
		mSpen.setReplayListener(mReplayListener);
		mSpen.setFlickListener(mFlickListener);
		mSpen.setHoverListener(mHoverListener);
		mSpen.setPostDrawListener(mPostDrawListener);
		mSpen.setPenDetachmentListener(mPenDetachmentListener);
		mSpen.setScrollBarEnabled(false);
		mSpen.setHyperTextListener(mHyperTextListener);

		mSpen.setZoomPadListener(mZoomPadListener);
		// Zoom is bounded to 0.8–2.0 at start-up. getMinZoomRationPortrait returns the same 0.8
		// unless the docking tool is at the side in landscape.
		mSpen.setMinZoomRatio(0.8f);
		mSpen.setMaxZoomRatio(2f);
		mSpen.setOnDragListener(mOnDragListener);
		mSpen.setReplaySpeed(1);
	}

	protected void destruct()
	{
		Log.i(TAG, "destruct()");

		// The settings panel is closed and recycled before the canvas view is torn down.
		if (mSettingView != null)
		{
			mSettingView.close();
			NoteRecursiveRecycle.recursiveRecycle(mSettingView, true);
			mSettingView = null;
		}

		if (mSpen != null)
		{
			// Every SDK callback is cleared before the view is closed, so no callback can reach
			// this half-destroyed helper.
			mSpen.setColorPickerListener(null);
			mSpen.setPreTouchListener(null);
			mSpen.setTouchListener(null);
			mSpen.setPenChangeListener(null);
			mSpen.setTextChangeListener(null);
			mSpen.setRemoverChangeListener(null);
			mSpen.setSelectionChangeListener(null);
			mSpen.setZoomListener(null);
			mSpen.setReplayListener(null);
			mSpen.setFlickListener((SpenFlickListener) null);
			mSpen.setPostDrawListener(null);
			mSpen.setPreDrawListener(null);
			mSpen.setPenDetachmentListener(null);
			mSpen.setOnDragListener(null);
			mSpen.setHoverListener(null);
			mSpen.setHyperTextListener(null);

			mSpen.setControlListener(null);
			mSpen.closeControl();
			mSpen.setPageDoc(null, false);	// must be released before close
			mSpen.close();
			// The view is detached from its layout before being recycled. Afterwards mSpen is
			// null, and any later call that dereferences it without a check will throw.
			mCanvasLayout.removeView(mSpen);
			NoteRecursiveRecycle.recursiveRecycle(mSpen, false);
			mSpen = null;
		}
		
		if(mCanvasObjectGuideDrawer != null)
		{
			mCanvasObjectGuideDrawer.destruct();
			mCanvasObjectGuideDrawer = null;
		}

		// Mode and pen-attach state go back to their initial values, so a later construct and
		// createSettingView start fresh.
		mCanvasMode = null;
		mIsCreatedSettingView = false;
		mIsPenAttach = true;
		NoteRecursiveRecycle.recursiveRecycle(mCanvasLayout, false);

		NoteRecursiveRecycle.recursiveRecycle(mSettingViewParent, true);
		
		mCurrentPageDoc = null;
		mSettingViewParent = null;
		mCanvasLayout = null;
		mContext = null;
		// Every app listener reference is dropped so the caller's objects are not kept alive by
		// this helper.
		mCanvasHelperZoomListener = null;
		mCanvasHelperPreTouchListener = null;
		mCanvasHelperTouchListener = null;
		mCanvasHelperPenChangeListener = null;
		mCanvasHelperTextChangeListener = null;
		mCanvasHelperSelectionChangeListener = null;
		mCanvasHelperReplayListener = null;
		mCanvasHelperFlickListener = null;
		mCanvasHelperHoverListener = null;
		mCanvasHelperDrawListener = null;
		mCanvasHelperObjectColorPickerListener = null;
		mCanvasHelperModeListener = null;
		mCanvasHelperPenDetachListener = null;
		mCanvasHelperDragListener = null;
		mCanvasHelperClearAllListener = null;
		mCanvasHelperHyperTextListener = null;
		mCanvasHelperZoomPadListener = null;
		mCanvasHelperSettingViewListener = null;
	}

	public void createSettingView(int topMargin)
	{
		Log.i(TAG, "createSettingView() topMargin: " + topMargin);

		// Does nothing if construct has not run or destruct has already cleared the panel.
		if (mSettingView != null)
		{
			HashMap<String, Integer> mSettingResourcesInt = new HashMap<String, Integer>();
			HashMap<String, String> mSettingResourcesString = new HashMap<String, String>();
			
			// Fills the string resource map with country-specific font entries before the panel is
			// initialised with it. The integer map stays empty.
			Common.setCountryFont(mSettingResourcesString);	
			
			mSettingView.PostSettingViewInit(mContext, mSettingResourcesInt, mSettingResourcesString, mCanvasLayout);
			// The panel must be added to its parent before getLayoutParams is read below.
			// Otherwise the params would not be the FrameLayout kind that the cast expects.
			mSettingViewParent.addView(mSettingView);
			// The colour picker is placed with the same top margin that is applied to the panel's
			// layout params.
			mSettingView.initColorPicker( 0, topMargin);
			
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSettingView.getLayoutParams();
			params.topMargin = topMargin;
			
			mSettingView.setLayoutParams(params);

			if (mSpen != null)
			{
				mSettingView.setCanvasView(mSpen);
				mSettingView.setRemoverListener(mRemoverListener);
				mSettingView.initSettingInfo();

				// Only the Chinese model enables the beautify option, and only when the pen layout
				// exists.
				if(Common.IsChineseModel())
				{
					if( mSettingView.getSpenSettingPenLayout() != null ){
						mSettingView.getSpenSettingPenLayout().setBeautifyOptionEnabled(true);
					}
				}

				mIsCreatedSettingView = true;

				// Set to SDK only after that PenInfo already has set.
				mSpen.setPenChangeListener(mCanvasPenChangeListener);
				mSpen.setTextChangeListener(mCanvasTextChangeListener);
				mSpen.setRemoverChangeListener(mCanvasRemoverChangeListener);
				mSpen.setSelectionChangeListener(mCanvasSelectionChangeListener);

				// Reapplies whatever mode was stored before the panel existed, so tool-type
				// actions and the mode listener match the new panel.
				if (mCanvasMode != null)
				{
					setCanvasMode(mCanvasMode);
				}
			}
		}
	}

	/**
	 * Start ZoomPad.
	 * Call this method to switch to the zoom-pad mode.
	 */
	public void startZoomPad()
	{
		// Tool type 4 is given action 4 before the zoom pad starts. Remover and pen modes assign
		// the same pair.
		mSpen.setToolTypeAction(4, 4);
		mSpen.startZoomPad();
	}

	/**
	 * Stop ZoomPad.
	 * Call this method to terminate the zoom-pad mode.
	 */
	public void stopZoomPad()
	{
		if (mSpen != null && mSpen.isZoomPadEnabled())
		{
			// Stopping is skipped unless the pad is active. After stopping, the frame buffer is
			// refreshed and the pending-update flag is cleared.
			mSpen.stopZoomPad();
			updateScreenFrameBuffer();
		}
	}

	public void setZoomPadBoxPosition(PointF pointF)
	{

		mSpen.setZoomPadBoxPosition(pointF);

	}

	protected SettingView getSettingView()
	{
		return mSettingView;
	}

	public SettingView getSettingViewForHelpmode()
	{
		return mSettingView;
	}

	public CanvasHelperPenChangeListener getCanvasHelperPenChangeListener()
	{
		return this.mCanvasHelperPenChangeListener;
	}

	public SpenSettingPenLayout getSettingLayoutForHelpmode()
	{
		// Null when there is no panel. The pen layout itself may also be null.
		return mSettingView != null ? mSettingView.getSpenSettingPenLayout() : null;
	}

	public float getMinZoomRatio()
	{
		return this.mSpen.getMinZoomRatio();
	}

	public void setMinZoomRatio(float zoomRatio)
	{
		mSpen.setMinZoomRatio(zoomRatio);
	}
	
	public void setMaxZoomRatio(float zoomRatio)
	{
		mSpen.setMaxZoomRatio(zoomRatio);
	}

	public void setIsDrawingMode(boolean isDrawing) {
		mIsDrawingStroke = isDrawing;
	}

	public boolean getIsDrawingMode() {
		return mIsDrawingStroke;
	}

	public void closeSettingView()
	{
		// Both checks are needed: the panel object exists from construct, but it is only usable
		// once createSettingView has completed.
		if (mSettingView != null && isCreatedSettingView())
		{
			mSettingView.closeSettingView();
		}
	}

	public void changeVisibilitySpuitSettingViewForced()
	{
		if (mSettingView != null && isCreatedSettingView())
		{
			mSettingView.changeVisibilitySpuitSettingViewForced();
		}
	}

	public void setSettingViewIndicatorPosition(final CanvasConfigSpec.SettingViewMode viewMode, int position)
	{
		if (mSettingView != null && isCreatedSettingView())
		{
			mSettingView.setIndicatorPosition(viewMode, position);
		}
	}

	public void setNonVolatileSettingTextInfo()
	{
		if (mSettingView != null && isCreatedSettingView())
		{
			// Pushes the panel's stored app text settings back into the panel as the active text
			// settings.
			mSettingView.setTextInfo(mSettingView.getCurrentAppTextInfo());
		}
	}

	public SpenSettingTextInfo getCurrentAppTextInfo()
	{
		return mSettingView != null ? mSettingView.getCurrentAppTextInfo() : null;
	}

	public void enableScrollBar(boolean OnOff)
	{
		mSpen.setScrollBarEnabled(OnOff);
	}

	public void setObjectControlListener(SpenControlListener mObjectEventListener)
	{
		// A null listener is ignored here, so this method cannot unregister a control listener.
		// destruct does that directly.
		if (mSpen != null && mObjectEventListener != null)
		{
			mSpen.setControlListener(mObjectEventListener);
		}
	}

	public void showSettingView(final CanvasConfigSpec.SettingViewMode viewMode, int penSubViewMode)
	{
		int subMode = 0;
		// The pen view gets sub-mode 2 and every other view gets 0. penSubViewMode is passed
		// through unchanged.
		subMode = viewMode == CanvasConfigSpec.SettingViewMode.SETTING_VIEW_MODE_PEN ? 2 : 0;

		if (mSettingView != null)
		{
			mSettingView.setViewMode(viewMode, subMode, penSubViewMode);			
		}
	}

	public boolean isSettingViewShow()
	{
		return mSettingView == null ? false : mSettingView.isSettingViewShow();
	}

	public boolean isCreatedSettingView()
	{
		return mIsCreatedSettingView;
	}

	public void setPenOnly(boolean set)
	{
		if (set)
		{
			// Pen-only gives tool type 1 action 0, the same action that view mode uses, so that
			// tool type stops drawing.
			mSpen.setToolTypeAction(1, 0);
		}
		else
		{
			// Turning pen-only off copies tool type 2's current action onto tool type 1. For
			// example, in pen mode both end up with action 2.
			int actionFinger = mSpen.getToolTypeAction(2);
			mSpen.setToolTypeAction(1, actionFinger);
		}
		// setCanvasMode reads this flag, so pen-only survives later mode switches.
		mIsPenOnly = set;
	}
	

	public boolean getPenOnly()
	{
		return mIsPenOnly;
	}

	public void setCanvasMode(CanvasConfigSpec.CanvasMode canvasMode)
	{
		
		// mCanvasMode still holds the outgoing mode here. A temporary stroke is therefore stopped
		// on leaving that mode, and also when temporary-stroke mode is set again.
		if (mCanvasMode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEMPORARY_STROKE)
		{
			mSpen.stopTemporaryStroke();
		}
		
		if (mSpen != null)
		{
			// Tool type 5 is reset to action 0 on every mode change, whichever mode is chosen.
			mSpen.setToolTypeAction(5, 0);

			switch (canvasMode)
			{
			case CANVAS_MODE_VIEW:
				// View mode gives tool types 1, 2 and 3 action 0, and leaves tool type 4 as it
				// was.
				mSpen.setToolTypeAction(2, 0);
				mSpen.setToolTypeAction(1, 0);
				mSpen.setToolTypeAction(3, 0);
				break;
			case CANVAS_MODE_PEN:
				mSpen.setToolTypeAction(2, 2);
				mSpen.setToolTypeAction(4, 4);
				mSpen.setToolTypeAction(3, 2);
				// The tool-type 1 assignment is skipped in pen-only mode, which keeps the action 0
				// that setPenOnly(true) applied.
				if (!mIsPenOnly)
				{
					mSpen.setToolTypeAction(1, 2);
				}
				break;
			case CANVAS_MODE_STROKE_REMOVER:
				mSpen.setToolTypeAction(2, 4);
				mSpen.setToolTypeAction(4, 4);
				mSpen.setToolTypeAction(3, 4);
				

				mPenHoverTooltipEnabled = true;

				if (!mIsPenOnly)
				{
					mSpen.setToolTypeAction(1, 4);
				}
				break;
			case CANVAS_MODE_TEXT:
				mSpen.setToolTypeAction(2, 7);
				mSpen.setToolTypeAction(3, 7);

				mPenHoverTooltipEnabled = true;

				if (!mIsPenOnly)
				{
					mSpen.setToolTypeAction(1, 7);
				}	
				break;
			case CANVAS_MODE_SELECT:
				mSpen.setToolTypeAction(2, 6);
				mSpen.setToolTypeAction(3, 6);
				mPenHoverTooltipEnabled = true;
				if (!mIsPenOnly)
					mSpen.setToolTypeAction(1, 6);
				break;
			case CANVAS_MODE_TEMPORARY_STROKE:
				
				// Temporary-stroke mode changes no tool-type actions apart from the reset of type
				// 5 above. It only starts the temporary stroke.
				mSpen.startTemporaryStroke();
				
				break;
			case CANVAS_MODE_COLOR_PICKER:
				mSpen.setToolTypeAction(2, 5);
				mSpen.setToolTypeAction(3, 5);
				if (!mIsPenOnly)
				{
					mSpen.setToolTypeAction(1, 5);
				}
				break;
			default:
				break;
			}
		}
		
		// This check and the next one also test the outgoing mode. The buffer is refreshed
		// whenever the previous mode was not view mode, including when it was still null on first
		// use.
		if (mCanvasMode != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW)
		{
			updateScreenFrameBuffer();
		}
		
		// An unfinished stroke is cancelled only when pen mode is being left or re-entered.
		if (mCanvasMode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN) {			
			cancelStroke();
		}
		
		mCanvasMode = canvasMode;
		// Only pen and text count as input modes. Switching to select or remover leaves the
		// remembered input mode unchanged.
		if (mCanvasMode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN || mCanvasMode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT)
		{
			mLastInputCanvasMode = mCanvasMode;
		}
		// The listener is notified on every call, even when the new mode equals the old one.
		if (mCanvasHelperModeListener != null)
		{
			mCanvasHelperModeListener.onChanged(canvasMode);
		}


	}

	public boolean isColorPickerMode()
	{
		// Action 5 on tool type 2 is what CANVAS_MODE_COLOR_PICKER assigns. The check reads the
		// view's live state rather than mCanvasMode.
		return mSpen != null && mSpen.getToolTypeAction(2) == 5;
	}

	public CanvasConfigSpec.CanvasMode getCanvasMode()
	{
		return mCanvasMode;
	}

	protected void setLastInputCanvasMode( int mode )
	{
		// Any value other than LAST_CANVAS_MODE_TEXT selects pen mode, INVALID_CANVAS_MODE
		// included.
		if( mode == LAST_CANVAS_MODE_TEXT )
			setCanvasMode(CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT );
		else
			setCanvasMode(CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN );
	}
	
	protected int getLastInputCanvasMode(){
		// Stays INVALID_CANVAS_MODE while mLastInputCanvasMode is still null.
		int ret = INVALID_CANVAS_MODE; 
		if( mLastInputCanvasMode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN ){
			ret = LAST_CANVAS_MODE_PEN;
		}else if( mLastInputCanvasMode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT ){
			ret = LAST_CANVAS_MODE_TEXT;
		}
		
		return ret;
	}
	
	public CanvasConfigSpec.CanvasMode getPreviousInputCanvasMode()
	{
		return mLastInputCanvasMode;
	}

	public String getSettingPenName()
	{
		String name = null;

		if (mSpen != null && mSpen.getPenSettingInfo() != null)
		{
			name = mSpen.getPenSettingInfo().name;
		}
		else
		{
			Log.d(TAG, "getPenSettingInfo() is null");
			// With no view or no pen info, the SDK's preload ink pen class name is returned as the
			// default.
			name = "com.samsung.android.sdk.pen.pen.preload.InkPen";
		}

		return name;
	}

	public float getSettingPenSize()
	{
		// Falls back to size 0 when no pen info is available.
		float size = 0;
		if (mSpen != null && mSpen.getPenSettingInfo() != null)
		{
			size = mSpen.getPenSettingInfo().size;
		}
		else
		{
			Log.d(TAG, "getPenSettingInfo() is null");
		}

		return size;
	}

	public int getSettingPenColor()
	{
		int color = 0;
		if (mSpen != null && mSpen.getPenSettingInfo() != null)
		{
			color = mSpen.getPenSettingInfo().color;
		}
		else
		{
			Log.d(TAG, "getPenSettingInfo() is null");
			// Fallback colour when no pen info is available: fully opaque, with all colour
			// channels 0.
			color = 0xFF000000;
		}

		return color;
	}

	public int getSettingTextColor()
	{
		return mSpen.getTextSettingInfo().color;
	}

	public int getSettingSelectionType()
	{
		// Falls back to type 0 when no selection info is available.
		int type = 0;
		if (mSpen != null && mSpen.getSelectionSettingInfo() != null)
		{
			type = mSpen.getSelectionSettingInfo().type;
		}
		else
		{
			Log.d(TAG, "getSelectionSettingInfo() is null");
		}

		return type;
	}

	public boolean isZoomable()
	{
		return mSpen == null ? false : mSpen.isZoomable();
	}

	public void enableZoom( boolean enable ){
		mSpen.setZoomable(enable);
	}
	
	public float getZoomRatio()
	{
		// Returns a neutral ratio of 1 after destruct or before construct.
		return mSpen == null ? 1f : mSpen.getZoomRatio();
	}
	
	public void setZoom(float xPoint, float yPoint, float zoom)
	{
		
		mSpen.setZoom(xPoint, yPoint, zoom);
		// Marks the frame buffer stale. updateScreenFrameBuffer clears the flag again.
		mIsNeedToUpdateScreenBuffer = true;	
	}

	public int getWidth()
	{
		return mSpen.getWidth();
	}

	public int getHeight()
	{
		return mSpen.getHeight();
	}

	public SpenSettingTextInfo getTextSettingInfo()
	{
		return mSpen.getTextSettingInfo();
	}

	public void close()
	{
		mSpen.close();
	}

	public void closeControl()
	{
		if (mSpen != null)
		{
			mSpen.closeControl();
		}
	}

	public void pauseControl()
	{
		if (mSpen != null)
		{
			// The control returned here is discarded. resumeControl below has an empty body.
			mSpen.getControl();
		}
	}

	public void resumeControl()
	{

	}

	public void setControl(SpenControlBase control)
	{
		if (mSpen != null)
		{
			mSpen.setControl(control);
		}
	}

	public void setHighlight(ArrayList<SpenHighlightInfo> highlightInfo)
	{
		if (mSpen != null)
		{
			mSpen.setHighlight(highlightInfo);
		}
	}

	public void clearHighlight()
	{
		if (mSpen != null)
		{
			mSpen.clearHighlight();
		}
	}

	public void setPan(PointF point)
	{
		 
		// limitY is the page height minus the view height in page units. For example, page height
		// 2000, view height 1000 and zoom 2 give 2000 − 500 = 1500.
		float limitY = mCurrentPageDoc.getHeight() - mSpen.getHeight() / mSpen.getZoomRatio();
		float limitX = mCurrentPageDoc.getWidth() - mSpen.getWidth() / mSpen.getZoomRatio();
		// The display width is added and then subtracted, so the x test reduces to point.x ≤
		// limitX. The y test compares against the page limit plus limitY minus one display height.
		// With a limit of 1200, a display height of 1200 and limitY 1500, the y bound is 1500.
		// Passing either test applies the pan.
		if ( mPageLimitSize + limitY - mDisplaySize.y >= point.y || mDisplaySize.x + limitX - mDisplaySize.x >= point.x)
		{
			mSpen.setPan(point);
			mIsNeedToUpdateScreenBuffer = true;	
		}
		
	}
	
	public float getCurrentPageLimitSize()
	{
		return mPageLimitSize;
	}

	protected SpenSurfaceView getCanvasView( )
	{
		return mSpen;
	}
	
	protected CanvasHelper getCanvasHelperInstance( )
	{
		return this;
	}
	
	protected CanvasObjectGuideDrawer getGuideDrawerInstance( )
	{
		return mCanvasObjectGuideDrawer;
	}
	
	protected void setCurrentPageDoc( SpenPageDoc pageDoc )
	{
		mCurrentPageDoc = pageDoc;
	}
	
	protected SpenPageDoc currentPageDoc()
	{
		return mCurrentPageDoc;
	}

	protected RelativeLayout currentCanvasLayout( )
	{
		return mCanvasLayout;
	}
	protected boolean setPageDoc(SpenPageDoc pageDoc , CanvasConfigSpec.TransitionEffect mode ){

		boolean result = false;
		// Any running replay is stopped before the page changes. This also resets the recording
		// flag and notifies the replay listener.
		if (mSpen.getReplayState() != 0)
			stopReplay();

		// LEFT maps to effect 0 and RIGHT to effect 1. Any other mode keeps −1, which means a
		// plain load with no transition.
		int pageTransitionEffect = -1;
		switch (mode) {
		case TRANSITION_EFFECT_LEFT:
			pageTransitionEffect = 0;
			break;
		case TRANSITION_EFFECT_RIGHT:
			pageTransitionEffect = 1;
			break;
		default:
			break;
		}
		
		// A null pageDoc is never passed to the view. The result stays false and the stored page
		// is unchanged.
		if( pageDoc != null ){
			if( pageTransitionEffect != -1 )
				result = mSpen.setPageDoc(pageDoc, pageTransitionEffect, 0/* duration */, mSpen
							.getPan().y);
			else
				result = mSpen.setPageDoc(pageDoc, true);
		}			
		
		// The stored page is replaced only when the view accepted the new document, so
		// currentPageDoc stays consistent with what is shown.
		if( result )
			setCurrentPageDoc( pageDoc );
		
		return result;				
	}
	
	/**
	 * Reloads the page already stored in mCurrentPageDoc instead of taking a new one, with the
	 * same replay handling and effect mapping as the overload above.
	 */
	protected void setPageDoc( CanvasConfigSpec.TransitionEffect mode, boolean topmost)
	{

		if (mSpen.getReplayState() != 0)
			stopReplay();

		int pageTransitionEffect = -1;
		switch (mode) {
		case TRANSITION_EFFECT_LEFT:
			pageTransitionEffect = 0;
			break;
		case TRANSITION_EFFECT_RIGHT:
			pageTransitionEffect = 1;
			break;
		default:
			break;
		}

		// Any open object control is closed before the page is reloaded.
		if (mSpen.getControl() != null) {
			mSpen.closeControl();
		}
		

		if (pageTransitionEffect != -1)
			mSpen.setPageDoc(currentPageDoc(), pageTransitionEffect, 0/* duration */, mSpen
					.getPan().y);
		else
			mSpen.setPageDoc(currentPageDoc(), true);

        // Scroll back to the top of the page
		if (topmost) {
			// Unlike rearrangePanUntilAllObject, this resets both x and y to the page origin.
			PointF panPosition = new PointF(0, 0);
			mSpen.setPan(panPosition);
        }
	}

	public void updateUndoAll(SpenPageDoc.HistoryUpdateInfo[] array)
	{
		mSpen.updateUndo(array);
	}

	public void updateScreen() {
		if (getCanvasView() != null) {
			getCanvasView().updateScreen();
		}
	}

	
	/**
	 * The setters below only store references. The SDK callbacks defined further down look these
	 * fields up on every event, so a listener can be swapped or cleared at any time.
	 */
	public void setCanvasHelperZoomListener(CanvasHelperZoomListener listener)
	{
		mCanvasHelperZoomListener = listener;
	}

	public void setCanvasHelperPreTouchListener(CanvasHelperPreTouchListener listener) {
		mCanvasHelperPreTouchListener = listener;
	}

	public void setCanvasHelperTouchListener(CanvasHelperTouchListener listener) {
		mCanvasHelperTouchListener = listener;
	}

	public void setCanvasHelperPenChangeListener( CanvasHelperPenChangeListener listener){
		mCanvasHelperPenChangeListener = listener;
	}

	public void setCanvasHelperTextChangeListener(CanvasHelperTextChangeListener listener)
	{
		mCanvasHelperTextChangeListener = listener;
	}

	public void setCanvasHelperSelectionChangeListener(CanvasHelperSelectionChangeListener listener) {
		mCanvasHelperSelectionChangeListener = listener;
	}
	
	public void setCanvasHelperReplayListener(CanvasHelperReplayListener listener) {
		mCanvasHelperReplayListener = listener;
	}
	
	public void setCanvasHelperFlickListener(CanvasHelperFlickListener listener) {
		mCanvasHelperFlickListener = listener;
	}
	
	public void setCanvasHelperHoverListener(SpenHoverListener listener) {
		mCanvasHelperHoverListener = listener;
	}
	
	public void setCanvasHelperDrawListener(CanvasHelperDrawListener listener) {
		mCanvasHelperDrawListener = listener;
	}
	
	public void setCanvasHelperObjectColorPickerListener(CanvasHelperObjectColorPickerListener listener) {
		mCanvasHelperObjectColorPickerListener = listener;
	}
	
	public void setCanvasHelperModeListener(CanvasHelperModeListener listener) {
		mCanvasHelperModeListener = listener;
	}
	
	public void setCanvasHelperPenDetachListener(CanvasHelperPenDetachListener listener) {
		mCanvasHelperPenDetachListener = listener;
	}
	
	public void setCanvasHelperDragListener(CanvasHelperDragListener listener) {
		mCanvasHelperDragListener = listener;
	}
	
	public void setCanvasHelperClearAllListener(CanvasHelperClearAllListener listener) {
		mCanvasHelperClearAllListener = listener;
	}
	
	public void setCanvasHelperHyperTextListener(CanvasHelperHyperTextListener listener) {
		mCanvasHelperHyperTextListener = listener;
	}
	
	public void setCanvasHelperZoomPadListener(CanvasHelperZoomPadListener listener) {
		mCanvasHelperZoomPadListener = listener;
	}

	public void setCanvasHelperSettingViewInterfaceListener(CanvasHelperSettingViewListener listener) {
		mCanvasHelperSettingViewListener = listener;
	}
	
	public void setDockingToolListener(DockingToolListener listener) {
		mDockingToolListener = listener;
	}
	public int getCanvasVisibility() {
		return mSpen.getVisibility();
		
	}
	
	public PointF getPan() {
		return mSpen.getPan();
	}
	
	public PointF getFrameStartPosition() {
		return mSpen.getFrameStartPosition();
	}
	
	public void setCanvasVisibility(int visibility) {
		mSpen.setVisibility(visibility);
	}
	
	public void startReplay() {
		// The recording flag is set before the SDK call and does not depend on whether the replay
		// actually starts.
		mIsSketchRecordingActivated = true;
		mSpen.startReplay();
	}
	
	public void stopReplay() {
		// A replay state of 0 means nothing is running, so stopping, clearing the flag and
		// notifying the listener are all skipped.
		if (mSpen.getReplayState() != 0) {
			mSpen.stopReplay();
			mIsSketchRecordingActivated = false;

			if (mCanvasHelperReplayListener != null)
				mCanvasHelperReplayListener.onStop();
		}
	}
	
	public void resumeReplay() {
		mIsSketchRecordingActivated = true;
		mSpen.resumeReplay();
	}
	
	public void pauseReplay() {
		mIsSketchRecordingActivated = false;
		mSpen.pauseReplay();
	}
	
	public SpenControlBase getControl() {
		return mSpen == null ? null : mSpen.getControl();
	}
	
	public int getCanvasWidth(){
		return mSpen.getCanvasWidth();
	}
	

	private final SpenZoomListener mZoomListener = new SpenZoomListener() {
		
		@Override
		public void onZoom(float x, float y, float ratio)
		{
			// Zoom callbacks do not mark the frame buffer stale. Only setZoom and setPan set that
			// flag.
			if (mCanvasHelperZoomListener != null)
			{		
				mCanvasHelperZoomListener.onZoom( x, y , ratio);				
			}
		}	

	}; //	END of SpenZoomListener

	private final SpenTouchListener mPreTouchListener = new SpenTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			
			boolean result = false;
			
			// With no pre-touch listener registered, the event is left unhandled and the cancel
			// handling below does not run either.
			if (mCanvasHelperPreTouchListener == null) {
				return result;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
				// A cancelled touch from a finger tool discards the unfinished stroke. The case
				// falls through to default, which simply exits the switch.
				if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
					cancelStroke();
				}
			default:
				break;
			}
		
			result = mCanvasHelperPreTouchListener.onTouch(view, event);
			
			return result;
		}
	}; //	END of SpenTouchListener
	
	private final SpenTouchListener mTouchListener = new SpenTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			
			boolean result = false;
			
			if (mCanvasHelperTouchListener == null) {
				return result;
			}
			
			// Any touch turns the tooltip flag off unless the current mode is stroke remover. This
			// runs only while a touch listener is registered.
			if( !getCanvasMode().equals(CanvasConfigSpec.CanvasMode.CANVAS_MODE_STROKE_REMOVER) ){
				mPenHoverTooltipEnabled = false;
			}
			result = mCanvasHelperTouchListener.onTouch(view, event);
			
			return result;
		}
	}; //	END of SpenTouchListener

	private final SpenPenChangeListener mCanvasPenChangeListener = new SpenPenChangeListener()
	{
		public void onChanged(SpenSettingPenInfo mNewPenInfo)
		{
			if (mSettingView != null)
			{
				// The new pen info is compared with the panel's saved app pen info, not with the
				// SDK's previous value.
				SpenSettingPenInfo mPreviousPenInfo	= mSettingView.getCurrentAppPenInfo();
						
				if( mPreviousPenInfo != null ){
				
					// A difference in any one of color, advanced setting, curve flag, name or size
					// saves the new info and enables the hover tooltip.
					if( mNewPenInfo.color		!= mPreviousPenInfo.color		||
						!mNewPenInfo.advancedSetting.equals( mPreviousPenInfo.advancedSetting )	||
						mNewPenInfo.isCurvable	!= mPreviousPenInfo.isCurvable	||
						!mNewPenInfo.name.equals( mPreviousPenInfo.name )		||
						mNewPenInfo.size		!= mPreviousPenInfo.size)
					{
						mSettingView.savePenInfo(mNewPenInfo);					
						enableHoverTooltip(true);					
					}
					
					if( mCanvasHelperPenChangeListener != null ){
						mPenHoverTooltipEnabled = true;
						
						// A pen style change also reports the colour. If the colour changed as
						// well, onChangedPenColor is called twice, here and again just below.
						if (!mNewPenInfo.name.equals(mPreviousPenInfo.name))
						{
							mCanvasHelperPenChangeListener.onChangedPenStyle(mNewPenInfo.name);
							mCanvasHelperPenChangeListener.onChangedPenColor( mNewPenInfo.color );
						}
												
						if( mNewPenInfo.color != mPreviousPenInfo.color )
							mCanvasHelperPenChangeListener.onChangedPenColor( mNewPenInfo.color );					

						if( mNewPenInfo.size != mPreviousPenInfo.size )
							mCanvasHelperPenChangeListener.onChangedPenSize( mNewPenInfo.size );						

						// Any pen setting change made outside pen mode asks the listener to force
						// pen mode.
						if( getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN )							
							mCanvasHelperPenChangeListener.changePenModeForced(); 
					}
				}
			}
			
		}
	}; //	END of SpenPenChangeListener

	private final SpenHyperTextListener mHyperTextListener = new SpenHyperTextListener()
	{
		@Override
		public void onSelected(String hyperText, int result, SpenObjectTextBox textBox)
		{
			if( mCanvasHelperHyperTextListener != null ){
				mCanvasHelperHyperTextListener.onSelected(hyperText, result, textBox);
			}	


		}
	}; //	END of SpenHyperTextListener

	
	private final SpenZoomPadListener mZoomPadListener = new SpenZoomPadListener()
	{
		@Override
		public void onStop()
		{
			// Like the other callbacks, this one checks the app listener before forwarding.
			if (mCanvasHelperZoomPadListener != null)
			{
				mCanvasHelperZoomPadListener.onStop();
			}
		}

	};

	private final SpenTextChangeListener mCanvasTextChangeListener = new SpenTextChangeListener()
	{
		public void onChanged(SpenSettingTextInfo mNewTextInfo, int event)
		{
			if (mSettingView != null)
			{
				// Events 0 and 2 compare the new text info with the panel's current text info and
				// apply it on any difference. Event 1 compares it with the stored app text info
				// and saves it instead.
				switch( event ){
					case 0 :
					case 2 :						
						SpenSettingTextInfo mPreviousTextInfo	= mSettingView.getTextInfo();
						// A null previous info returns early, which also skips the colour
						// notification at the end of this method.
						if( mPreviousTextInfo == null ){
							return;
						}
							
						if (!(mNewTextInfo.align			== mPreviousTextInfo.align		&&
						mNewTextInfo.bgColor			== mPreviousTextInfo.bgColor	&&	
						mNewTextInfo.color				== mPreviousTextInfo.color		&&	
						mNewTextInfo.direction			== mPreviousTextInfo.direction	&&	
						mNewTextInfo.font.equals(mPreviousTextInfo.font)				&&	
						mNewTextInfo.lineIndent			== mPreviousTextInfo.lineIndent	&&
						mNewTextInfo.lineSpacing		== mPreviousTextInfo.lineSpacing&&
						mNewTextInfo.lineSpacingType	== mPreviousTextInfo.lineSpacingType &&	
						mNewTextInfo.size				== mPreviousTextInfo.size		&&	
						mNewTextInfo.style				== mPreviousTextInfo.style ))
						{
							mSettingView.setTextInfo( mNewTextInfo );			
						}
						break;
					case 1 :
						SpenSettingTextInfo runtimeTextInfo = mSettingView.getCurrentAppTextInfo();
						if ( runtimeTextInfo == null ) {
							return;
						}
						
						if(!(mNewTextInfo.align			== runtimeTextInfo.align &&
							 mNewTextInfo.bgColor		== runtimeTextInfo.bgColor &&					
							 mNewTextInfo.color			== runtimeTextInfo.color &&
							 mNewTextInfo.direction		== runtimeTextInfo.direction &&
							 mNewTextInfo.font.equals(runtimeTextInfo.font) &&	
							 mNewTextInfo.lineIndent	== runtimeTextInfo.lineIndent && 
							 mNewTextInfo.lineSpacing	== runtimeTextInfo.lineSpacing && 
							 mNewTextInfo.lineSpacingType == runtimeTextInfo.lineSpacingType &&							
							 mNewTextInfo.size			== runtimeTextInfo.size && 
							 mNewTextInfo.style			== runtimeTextInfo.style ))
						{
							mSettingView.saveTextInfo(mNewTextInfo);
						}						
						break;
				default:
					break;
				}

				// The app listener hears about a colour only when it differs from the colour its
				// text button already shows, so repeated identical colours are not reported.
				if( mCanvasHelperTextChangeListener != null && mNewTextInfo.color != mCanvasHelperTextChangeListener.getCurrentTextButtonColor() )
					mCanvasHelperTextChangeListener.onChanged( mNewTextInfo.color );
			}
		}

		public void onMoreButtonDown( SpenObjectTextBox textBox )
		{
			if( mCanvasHelperTextChangeListener != null ){
				mCanvasHelperTextChangeListener.onMoreButtonDown( textBox.getText() );
			}
		}

		public boolean onSelectionChanged(int start, int length)
		{
			boolean ret = false;
			if( mCanvasHelperTextChangeListener != null )
				ret = mCanvasHelperTextChangeListener.onSelectionChange(start , length);

			return ret;
		}
		public void onFocusChanged(boolean isFocusOn) {
			if (mCanvasHelperTextChangeListener != null) {
				mCanvasHelperTextChangeListener.onFocusChanged(isFocusOn);
				// The focus state is recorded only when a text change listener exists. Otherwise
				// mIsChanged keeps its last value.
				mIsChanged = isFocusOn;
			}
		}
	}; //	END of SpenTextChangeListener

	private final SpenRemoverChangeListener mCanvasRemoverChangeListener = new SpenRemoverChangeListener()
	{
		public void onChanged(SpenSettingRemoverInfo mNewRemoverInfo)
		{
			if (mSettingView != null)
			{
				SpenSettingRemoverInfo mPreviousRemoverInfo	= mSettingView.getCurrentAppRemoverInfo();
				if( mPreviousRemoverInfo != null ){
					// The remover info is saved only when its type or size differs from the saved
					// app remover info.
					if (mNewRemoverInfo.type	!= mPreviousRemoverInfo.type ||
						mNewRemoverInfo.size	!= mPreviousRemoverInfo.size){
						mSettingView.saveRemoverInfo(mNewRemoverInfo);					
					}
				}
			}
		}
	}; //	END of SpenRemoverChangeListener

	private final SpenSelectionChangeListener mCanvasSelectionChangeListener = new SpenSelectionChangeListener()
	{
		public void onChanged(SpenSettingSelectionInfo mNewSelectionInfo)
		{
			if (mSettingView != null)
			{
				SpenSettingSelectionInfo mPreviousSelectionInfo	= mSettingView.getCurrentAppSelectionInfo();

				if( mPreviousSelectionInfo != null ){
					// The selection type is saved whenever it changes. The app is notified, and
					// the panel closed, only when a selection listener is also registered.
					if (mNewSelectionInfo.type != mPreviousSelectionInfo.type)
					{
						mSettingView.saveSelectionInfo(mNewSelectionInfo);				
					}				
					
					if(mCanvasHelperSelectionChangeListener != null && mNewSelectionInfo.type != mPreviousSelectionInfo.type  ){
						mCanvasHelperSelectionChangeListener.onChanged(mNewSelectionInfo.type);
						closeSettingView();
					}				
					
				}
			
			}
		}
	}; //	END of SpenSelectionChangeListener
	
	private final SpenSettingRemoverLayout.EventListener mRemoverListener = new SpenSettingRemoverLayout.EventListener()
	{
		public void onClearAll()
		{
			// The app clears the page first, then the panel is closed, and then the canvas is
			// redrawn and the frame buffer refreshed so the screen reflects the cleared content.
			mCanvasHelperClearAllListener.onClearedAll();
			
			closeSettingView();		
			
			mSpen.update();
			mSpen.updateScreenFrameBuffer();
		}
	}; //	END of SpenRemoverListener

	private final SpenReplayListener mReplayListener = new SpenReplayListener()
	{
		
		public void onProgressChanged(int progressType, int duration)
		{
			if (mCanvasHelperReplayListener != null)
				mCanvasHelperReplayListener.onProgressChanged(progressType, duration);
		}

		public void onCompleted()
		{
			if (mCanvasHelperReplayListener != null)
				mCanvasHelperReplayListener.onCompleted();
		}
	}; //	END of SpenReplayListener

	private final SpenFlickListener mFlickListener = new SpenFlickListener()
	{
		
		public boolean onFlick(int direction)
		{
			if (mCanvasHelperFlickListener == null)
				return false;
			else
				return mCanvasHelperFlickListener.onFlick(direction);
		}
	}; //	END of SpenFlickListener

	private final SpenHoverListener mHoverListener  = new SpenHoverListener() {
		
		@Override
		public boolean onHover(View view, MotionEvent event) {
			
			if (mCanvasHelperHoverListener != null)
				mCanvasHelperHoverListener.onHover(view, event);
			
			// The delegate's return value is discarded, and false is always returned to the view.
			return false;
		}
	};
	
	private final SpenDrawListener mPostDrawListener = new SpenDrawListener() {
		
		@Override
		public void onDraw(Canvas canvas, float zoomRatio, float panningX, float panningY, float scaledImageWidth, float scaledImageHeight, RectF invalidateDirtyRect) {

			Log.e(this, "ondrawondraw called");
			
			// The guide drawer first receives the current zoom, pan and dirty rectangle, then
			// draws. It is drawn before the app's post-draw overlay, which therefore appears on
			// top.
			if(mCanvasObjectGuideDrawer != null){
				mCanvasObjectGuideDrawer.updateDrawValues(canvas, zoomRatio, panningX, panningY, scaledImageWidth,
				scaledImageHeight, invalidateDirtyRect);
				
				mCanvasObjectGuideDrawer.drawGuide();
			}
			
			
			if(mCanvasHelperDrawListener != null)
			mCanvasHelperDrawListener.onPostDraw(canvas, zoomRatio, panningX, panningY, scaledImageWidth, scaledImageHeight, invalidateDirtyRect);
		}
	};

	private final SpenPenDetachmentListener mPenDetachmentListener = new SpenPenDetachmentListener() {
		
		@Override
		public void onDetached(boolean isAttached) {
			// The attachment state is recorded even when no detach listener is registered.
			mIsPenAttach = isAttached;

				if(mCanvasHelperPenDetachListener!= null)
				mCanvasHelperPenDetachListener.onDetached(isAttached);	
		}
	};
	
	
	private final View.OnDragListener mOnDragListener = new View.OnDragListener() {
		
		@Override
		public boolean onDrag(View v, DragEvent event) {
			
			if(mCanvasHelperDragListener  == null) return false;
			else
			return mCanvasHelperDragListener.onDrag(v, event);
			   
		}
	};
	
	private void setColorPickerListener() {
		mSpen.setColorPickerListener(new SpenColorPickerListener() {

			@Override
			public void onChanged(int color, int x, int y) {

				if (mSettingView != null) {
					// The picked colour goes to whatever mCanvasMode holds when the callback
					// fires. Pen and text modes copy it into the panel's pen or text info.
					// Colour-picker mode forwards it to the object colour listener. Other modes
					// ignore it.
					switch (mCanvasMode) {
					case CANVAS_MODE_PEN:
						SpenSettingPenInfo peninfo = mSettingView.getPenInfo();
						peninfo.color = color;
						mSettingView.setPenInfo(peninfo);
						if (mCanvasHelperPenChangeListener != null) {
							mCanvasHelperPenChangeListener.onChangedPenColor(color);
							// The tooltip flag is raised only when a pen change listener exists.
							mPenHoverTooltipEnabled = true;
						}
						break;
					case CANVAS_MODE_TEXT:
						SpenSettingTextInfo textInfo = mSettingView.getTextInfo();
						textInfo.color = color;
						mSettingView.setTextInfo(textInfo);
						if (mCanvasHelperTextChangeListener != null)
							mCanvasHelperTextChangeListener.onChanged(color);
						break;
					case CANVAS_MODE_COLOR_PICKER:
						if (mCanvasHelperObjectColorPickerListener != null)
							mCanvasHelperObjectColorPickerListener.onChanged(color);
						break;
					default:
						break;
					}
				}
			}

		});
	}
	
	/**
	 * This method rearranges a pan between current pan and all
	 * object. (reference getDrawnRectOfAllObject)
	 */
	protected void rearrangePanUntilAllObject() {

		if (mCurrentPageDoc == null)
			return;

		// Reads the bounding rectangle of everything drawn on the page. Only its bottom edge is
		// used.
		mAllObjectRect = mCurrentPageDoc.getDrawnRectOfAllObject();

		float limitSize = 0;
		// Objects that fit within one screen keep the limit at one display height.
		if (mAllObjectRect.bottom <= mDisplaySize.y)
		{
			limitSize = mDisplaySize.y;
		} else
		{

			// Rounds down and adds one page. With a bottom of 2500 and a display height of 1200,
			// 2500/1200 ≈ 2.08, plus 1 is 3.08, truncated to 3, so the limit becomes 3600.
			int pageCount = (int) ((mAllObjectRect.bottom / mDisplaySize.y) + 1);
			limitSize = pageCount * mDisplaySize.y;
		}

		PointF currentPoint = mSpen.getPan();

		// The highest allowed pan is one display height short of the limit, 2400 in the example
		// above. A pan beyond it is pulled back, and x is reset to 0.
		float limitPointY = limitSize - mDisplaySize.y;
		if (currentPoint.y > limitPointY)
		{
			mSpen.setPan(new PointF(0, limitPointY));
		}
		mPageLimitSize = limitSize;
	}

	public SpenSurfaceView getSpenView()
	{
		return mSpen;
	}


	/**
	 * Extends the page limit to two screen heights past the lowest object.
	 * */
	public boolean increseFlexiblePage()
	{
		boolean ret = false;

		// Nothing grows in view mode, or while a screen height or more of empty space already sits
		// below the lowest object.
		if (mCanvasMode != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW && !isEmptyPage()) {
			mAllObjectRect = currentPageDoc().getDrawnRectOfAllObject();
			// Two pages are added rather than one. With a bottom of 1500 and a display height of
			// 1200, 1.25 + 2 = 3.25, truncated to 3, so the limit becomes 3600.
			int pageCount = (int) ((mAllObjectRect.bottom / mDisplaySize.y) + 2);
			float limitSize = pageCount * mDisplaySize.y;
			mPageLimitSize = limitSize;
			ret = true;
		}

		return ret;
	}

	public boolean isEmptyPage() {
		// Refreshes the object bounds as a side effect.
		mAllObjectRect = currentPageDoc().getDrawnRectOfAllObject();

		// The result is true when at least one display height of space lies between the lowest
		// object and the page limit. For example, with a limit of 2400, a bottom of 1000 and a
		// display height of 1200, the gap is 1400, so the result is true.
		if (getCurrentPageLimitSize() - mAllObjectRect.bottom < mDisplaySize.y) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Reduce the size of page by one screen height
	 * */
	public void decreaseFlexiblePage()
	{
		// Subtracts one display height only while the limit exceeds one display height. For
		// example, 3600 becomes 2400, and 1200 stays 1200.
		if (mPageLimitSize > mDisplaySize.y)
		{
			mPageLimitSize = mPageLimitSize - mDisplaySize.y;
		}

	}

	public void setToolTypeActionInHelp( String string) {

		if( string != null ){
			// These help topics give tool types 2 and 1 action 0, the same pair view mode uses.
			// edit_layout instead gives both action 6, which is what select mode assigns. Unlisted
			// topics leave the actions unchanged.
			if (string.equals("zoom_in")
					|| string.equals("pan_pen")
					|| string.equals("pan_finger")
					|| string.equals("show_hide_toolbar")
					|| string.equals("add_page_edit")
					|| string.equals("add_index_edit")
					|| string.equals("edit_index_edit")
					|| string.equals("resize_toolbar_setting")
					|| string.equals("show_grid")
					|| string.equals("use_grid")
					|| string.equals("erase_handwriting")
					|| string.equals("selection_mode")
					|| string.equals("use_text_mode")) {
				mSpen.setToolTypeAction(2, 0);
				mSpen.setToolTypeAction(1, 0);
			} else if (string.equals("edit_layout")) {
				mSpen.setToolTypeAction(2, 6);
				mSpen.setToolTypeAction(1, 6);
			} 

			// These topics also turn pen-only off. picture_video does only that, and changes no
			// actions.
			if (string.equals("erase_handwriting")
					|| string.equals("selection_mode")
					|| string.equals("picture_video")
					|| string.equals("use_text_mode")) {
				if (getPenOnly()) {
					setPenOnly(false);
				}
			}
		}
	}
	
	public void insertStrokeFrame(  Context context, ViewGroup viewGroup, ArrayList<SpenObjectStroke> strokeList , SpenStrokeFrameListener listener ){
		// The context is cast to Activity, so callers must pass an Activity or a
		// ClassCastException follows. The same applies to retakeStrokeFrame.
		mSpen.takeStrokeFrame((Activity)context, viewGroup, strokeList , listener);
	}
	
	public void retakeStrokeFrame(  Context context, ViewGroup viewGroup, SpenObjectContainer sfContainer , SpenStrokeFrameListener listener ){
		mSpen.retakeStrokeFrame((Activity)context, viewGroup, sfContainer , listener);
	}
	
	
	public void cancelStrokeFrame(){
		mSpen.cancelStrokeFrame();
	}
	
	public void cancelStroke(){
		if( mSpen != null ){
			mSpen.cancelStroke();
		}
	}

	/**
	 * This method defines whether the tooltip should be shown or not.
	 * @param enable {@code true} or {@code false}.
	 */
	public void enableHoverTooltip(boolean enable) {
		if (mSpen != null){
			// The SDK is called only when the requested state differs from its current one.
			// Whenever it does change, in either direction, mPenHoverTooltipEnabled is set to
			// true.
			if( enable != mSpen.isToolTipEnabled())
			{
				mSpen.setToolTipEnabled(enable);
				mPenHoverTooltipEnabled = true;
			}
		}
		
	}
	
	public boolean isSettingViewMoved() {
		return mSettingView.isSettingViewMoved();
	}
	
	public interface DockingToolListener { 
		public void onChangeMode(CanvasConfigSpec.CanvasMode mode);
	}
	
	public boolean getPenAttached() {
		return mIsPenAttach;
	}
	
	public boolean getIsChanged(){
		return mIsChanged;
	}

	public boolean isNeeToUpdateScreenBuffer() {
		return mIsNeedToUpdateScreenBuffer;
	}
	
	public boolean isHoverToolTipEnabled(){
		return mPenHoverTooltipEnabled;		
	}
	
	public boolean isSketchRecordingActivated() {
		return mIsSketchRecordingActivated;
	}

		
	public boolean increaseFlexiblePageByObject() {

		mAllObjectRect = currentPageDoc().getDrawnRectOfAllObject();
		// Unlike rearrangePanUntilAllObject, there is no one-screen special case and the pan is
		// left alone. A bottom of 500 with a height of 1200 gives 0.42 + 1, truncated to 1, so the
		// limit is 1200. The method always reports true.
		int pageCount = (int) ((mAllObjectRect.bottom / mDisplaySize.y) + 1);
		float limitSize = pageCount * mDisplaySize.y;
		mPageLimitSize = limitSize;
		return true;
	}
	
	public void updateScreenFrameBuffer() {
		if (getCanvasView() != null) {
			getCanvasView().updateScreenFrameBuffer();
			// The stale flag is cleared only when a view exists to refresh.
			mIsNeedToUpdateScreenBuffer = false;
		}
	}
	
	public void setDockingToolMode(CanvasConfigSpec.CanvasMode penMode) {
		mSettingView.setDockingToolMode(penMode);
	}
	
	public boolean initDockingTool() {
		if(mSettingView.initDockingTool()){
			mSettingView.setDockingToolCanvasView(mSpen);
			return true;
		} else {
			return false;
		}
	}
	
	public void setDockingMode(CanvasConfigSpec.DockingToolMode mode, int displayHeight) {
		mSettingView.setDockingMode(mode, displayHeight);
	}
	
	public void setViewDockingTool(boolean ret) {
		mSettingView.setViewDockingTool(ret);
	}
	
	 public float getMinZoomRationPortrait() {
		 // The minimum is 0.7 only when the docking tool sits on the left or right and the device
		 // is in landscape. Every other case gets 0.8.
		 return getIsDockingMode() && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?  0.7f : 0.8f;
	 }
	 
	public boolean getIsDockingMode() {
		// Only the left and right docking modes count. Any other value, or null, gives false.
		return mSettingView != null && mSettingView.getDockingMode() != null && 
				(mSettingView.getDockingMode() == CanvasConfigSpec.DockingToolMode.DOCKING_MODE_LEFT || mSettingView.getDockingMode() == CanvasConfigSpec.DockingToolMode.DOCKING_MODE_RIGHT);
	}
	
	public CanvasConfigSpec.DockingToolMode getDockingMode() {
		return mSettingView.getDockingMode();
	}
	
	public void setDockingLayoutView(int marginTop)
	{
		if (mSettingView != null)
		{
			// Assumes the panel's params are FrameLayout params. This holds once createSettingView
			// has added the panel to its FrameLayout parent.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSettingView.getLayoutParams();
			params.topMargin = marginTop;
			mSettingView.setLayoutParams(params);
		}
	}
	
	public RectF getZoomPadRect() {
		return mSpen.getZoomPadRect();
	}
	
	public boolean isZoomPadEnabled() {
		return mSpen != null ? mSpen.isZoomPadEnabled() : false;
	}
	
	public boolean isZoomPadStroking() {
		return mSpen != null ? mSpen.isZoomPadStroking() : false;
	}
	
	public void setZoomPadPosition( PointF pointF ){
		mSpen.setZoomPadPosition(pointF);
	}
	
	 /**
	  * Given to the panel in construct. It routes panel events to the context-menu and docking
	  * listeners, and runs the same clear-all sequence as the remover layout's onClearAll.
	  */
	 SettingView.SettingViewInterface mSettingViewInterface = new SettingView.SettingViewInterface() {
		
		@Override
		public void setObjectContextMenu(boolean ret) {
			if (mCanvasHelperSettingViewListener != null) {
				mCanvasHelperSettingViewListener.setObjectContextMenu(ret);			
			}
		}
		
		@Override
		public void setSpenMode(CanvasConfigSpec.CanvasMode mode) {
			if (mDockingToolListener != null) {
				mDockingToolListener.onChangeMode(mode);			
			}
		}

		@Override
		public void clearAll() {
			// Like onClearAll above, this dereferences the clear-all listener without a null
			// check, then closes the panel and redraws.
			mCanvasHelperClearAllListener.onClearedAll();
			
			closeSettingView();		
			
			mSpen.update();
			mSpen.updateScreenFrameBuffer();
		}
		
		
	};
}
