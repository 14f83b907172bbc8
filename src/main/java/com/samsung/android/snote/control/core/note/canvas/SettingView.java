/*
 * Hosts the four S Pen setting panels (pen, text, remover, selection) and, on tablets, an optional
 * docking tool, all stacked in this FrameLayout over the canvas. The constructor builds a
 * SettingViewInfoManager and pushes its stored settings into the SpenSurfaceView right away.
 * PostSettingViewInit must run next: it creates the panels and the show animation, and most
 * methods read the panels without null checks. Settings travel three ways: setX sends manager-made
 * info into a panel, getX converts a panel's info back, and saveX stores into the manager only.
 * close() releases everything and nulls the fields, so the null-guarded methods do nothing
 * afterwards.
 */
package com.samsung.android.snote.control.core.note.canvas;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.sdk.pen.settingui.SpenSettingDockingLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingPenLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingRemoverLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingSelectionLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingTextLayout;
import com.samsung.android.snote.control.core.common.Common;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingView extends FrameLayout {
	/**
	 * Callbacks to the owner. setSpenMode and clearAll come from the docking tool's listener.
	 * setObjectContextMenu is called with false when a panel becomes visible and with true when a
	 * panel is hidden after one was shown.
	 */
	public interface SettingViewInterface{
		public void setSpenMode(CanvasConfigSpec.CanvasMode mode);
		public void clearAll();
		public void setObjectContextMenu(boolean menu);
	}
	
//	인터페이스 ================================================================================
	SettingViewInterface mSettingViewInterface;
	/**
	 * While this is null, docking popups do not change the canvas mode and panel visibility
	 * changes do not toggle the object context menu.
	 */
	public void setSettingViewInterface(SettingViewInterface settingViewInterface){
		mSettingViewInterface = settingViewInterface;
	}
//	================================================================================	
	
	private SpenSettingPenLayout mPenSettingView = null;
	private SpenSettingRemoverLayout mRemoverSettingView = null;
	private SpenSettingTextLayout mTextSettingView = null;
	private SpenSettingSelectionLayout mSelectionSettingView = null;
	private SpenSettingDockingLayout mDockingView = null;
	private SpenSurfaceView mCanvasView = null;
	private AnimationSet mSettingViewShowAni = null;
	private SettingViewInfoManager mSettingViewInfoManager;
	private Context mContext;
	private RelativeLayout mDockingCanvasLayout;
	/**
	 * Each moved flag is set by that panel's onMoved callback, or by setIndicatorPosition when the
	 * panel has non-zero margins. It is cleared when setIndicatorPosition finds the panel at
	 * margins (0,0). isSettingViewMoved reads a flag only while its panel is visible.
	 */
	private boolean mPenSettingMoved = false;
	private boolean mTextSettingMoved = false;
	private boolean mRemoverSettingMoved = false;
	private boolean mSelectionSettingMoved = false;
	/**
	 * Records that a panel's VISIBLE event turned the context menu off, so that only a later GONE
	 * event turns it back on.
	 */
	private boolean mIsShowingContextMenu = false;
	private CanvasConfigSpec.DockingToolMode mDockingMode;
	/**
	 * Stays empty unless the string resource map passed to PostSettingViewInit holds the
	 * sdk_resource_path key.
	 */
	private String mCustomImagepath = "";
	/**
	 * Integer codes shared with the docking tool: setDockingToolMode sends them to setPopupMode,
	 * and onPopup receives them back and maps them to canvas modes.
	 */
	public static final int DOCKING_MODE_PEN = 1; // canvas mode pen
	public static final int DOCKING_MODE_ERASER = 2; // canvas mode eraser
	public static final int DOCKING_MODE_TEXT = 3; // canvas mode Text
	public static final int DOCKING_MODE_SELECTION = 4; // canvas mode Selection

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	/**
	 * Clears pending animations before closing each panel, then closes the canvas view and
	 * destructs the info manager. Each field is set to null afterwards, so calling close twice
	 * does nothing the second time.
	 */
	public void close(){
		if(mPenSettingView != null){
			mPenSettingView.setAnimation(null);
			mPenSettingView.close();
			mPenSettingView = null;
		}
		if(mTextSettingView != null){
			mTextSettingView.setAnimation(null);
			mTextSettingView.close();
			mTextSettingView = null;
		}
		if(mRemoverSettingView != null){
			mRemoverSettingView.setAnimation(null);
			mRemoverSettingView.close();
			mRemoverSettingView = null;
		}
		if(mSelectionSettingView != null){
			mSelectionSettingView.close();
			mSelectionSettingView = null;
		}
		if(mDockingView != null){
			mDockingView.setListener(null);
			mDockingView = null;
		}
		if(mCanvasView != null){
			mCanvasView.setAnimation(null);
			mCanvasView.close();
			mCanvasView = null;
		}
		mSettingViewShowAni = null;
		if(mSettingViewInfoManager != null){
			mSettingViewInfoManager.destruct();
			mSettingViewInfoManager = null;
		}
	}
	
	/**
	 * Only VISIBLE and GONE are acted on; INVISIBLE is ignored. For example, pen becomes VISIBLE,
	 * so the flag is set and the menu turned off; pen then goes GONE, so the flag is cleared and
	 * the menu turned on. A further GONE from another panel finds the flag clear and changes
	 * nothing. Nothing happens unless the canvas view's getControl() is non-null.
	 */
	private void setContextMenu(int visibility){		
		if((mSettingViewInterface != null) && (mCanvasView.getControl() != null)){;
			if(visibility == View.VISIBLE){
				mIsShowingContextMenu = true;
				mSettingViewInterface.setObjectContextMenu(false);
			}else if(visibility == View.GONE){
				if(mIsShowingContextMenu){
					mIsShowingContextMenu = false;				
					mSettingViewInterface.setObjectContextMenu(true);
				}
			}
		}		
	}
	
	/**
	 * The density passed to the manager is the shorter screen side divided by 200.0 in double
	 * arithmetic, so 1080x1920 gives 5.4, not 5. The pen-list listener forwards into
	 * setPenInfoList, which uses the pen panel, so such changes should only arrive after
	 * PostSettingViewInit. setInfoToSpen runs here, before any panel exists, and touches only the
	 * manager and the canvas.
	 */
	public SettingView(Context context, SpenSurfaceView canvasView ) {
		super(context);
		mCanvasView = canvasView;
		Point size = Common.getScreenSize(context);
		int MinSize = Math.min(size.x, size.y);
		float densityValue = (float)(MinSize / 200.0);
		mSettingViewInfoManager = new SettingViewInfoManager(context, densityValue);

		mSettingViewInfoManager.setInfoListChangeListener(new SettingViewInfoManager.InfoListChangeListener() {
			public void onPenInfoListChanged(ArrayList<SpenSettingPenInfo> infoList) {
				setPenInfoList(infoList);
			}
		});		
		setInfoToSpen();
	}


	/**
	 * Second phase of construction. The panels must exist before the animation is built, and
	 * setViewMode uses that animation when it shows a panel.
	 */
	public void PostSettingViewInit(Context context, HashMap<String, Integer> settingResourcesInt,
			HashMap<String, String> settingResourcesString, RelativeLayout canvasLayout){

		initSettingView(context, settingResourcesInt, settingResourcesString, canvasLayout);
		mSettingViewShowAni = getSettingViewAnimation();

	}

	/**
	 * Panels are attached to canvasLayout through their constructors and also added as children of
	 * this view. The tablet branch additionally records the context and layout that
	 * initDockingTool needs later.
	 */
	private void initSettingView(Context context, HashMap<String, Integer> settingResourcesInt,
			HashMap<String, String> settingResourcesString, RelativeLayout canvasLayout) {

		if (settingResourcesString.containsKey("R.string.sdk_resource_path")) {
			mCustomImagepath = settingResourcesString.get("R.string.sdk_resource_path");
		}

		// Reset on every init. Only the tablet branch assigns mContext and mDockingCanvasLayout
		// again, so initDockingTool depends on a tablet init having run.
		mContext = null;
		mDockingCanvasLayout = null;
		mDockingView = null;

    	// On tablets each panel is built with the constructor overload that takes an extra float,
    	// here 1.5f; other devices use the overload without it.
    	if (Common.IsTabletModel()) {
    		mPenSettingView = new SpenSettingPenLayout(context,
    				mCustomImagepath, canvasLayout, 1.5f);
    		mTextSettingView = new SpenSettingTextLayout(context,
    				mCustomImagepath, settingResourcesString, canvasLayout, 1.5f);
    		mRemoverSettingView = new SpenSettingRemoverLayout(context,
    				mCustomImagepath, canvasLayout, 1.5f);
    		mSelectionSettingView = new SpenSettingSelectionLayout(context,
    				mCustomImagepath, canvasLayout, 1.5f);
    		
    		mContext = context ;
    		mDockingCanvasLayout = canvasLayout;

    	} else {
    		mPenSettingView = new SpenSettingPenLayout(context,
    				mCustomImagepath, canvasLayout);
    		mTextSettingView = new SpenSettingTextLayout(context,
    				mCustomImagepath, settingResourcesString, canvasLayout);
    		mRemoverSettingView = new SpenSettingRemoverLayout(context,
    				mCustomImagepath, canvasLayout);
    		mSelectionSettingView = new SpenSettingSelectionLayout(context,
    				mCustomImagepath, canvasLayout);
    	}
		// Every panel reports visibility changes to setContextMenu and movement to its own moved
		// flag. onResized callbacks are ignored.
		mPenSettingView.setVisibilityChangedListener(new SpenSettingPenLayout.ViewListener() {
			public void onVisibilityChanged(int visibility) {
				setContextMenu(visibility);
			}
		});
		mPenSettingView.setActionListener(new SpenSettingPenLayout.ActionListener() {
			public void onResized() {
			}

			public void onMoved() {
				mPenSettingMoved = true;
			}
		});
		mTextSettingView.setActionListener(new SpenSettingTextLayout.ActionListener() {
			public void onResized() {
			}

			public void onMoved() {
				mTextSettingMoved = true;
			}
		});
		mTextSettingView.setVisibilityChangedListener(new SpenSettingTextLayout.ViewListener() {
			public void onVisibilityChanged(int visibility) {
				setContextMenu(visibility);
			}
		});
		mRemoverSettingView.setActionListener(new SpenSettingRemoverLayout.ActionListener() {
			public void onMoved() {
				mRemoverSettingMoved = true;
			}
		});
		mRemoverSettingView.setVisibilityChangedListener(new SpenSettingRemoverLayout.ViewListener() {
			public void onVisibilityChanged(int visibility) {
				setContextMenu(visibility);
			}
		});
		mSelectionSettingView.setActionListener(new SpenSettingSelectionLayout.ActionListener() {
			public void onMoved() {
				mSelectionSettingMoved = true;
			}
		});
		mSelectionSettingView.setVisibilityChangedListener(new SpenSettingSelectionLayout.ViewListener() {
			public void onVisibilityChanged(int visibility) {
				setContextMenu(visibility);
			}
		});

		// FrameLayout draws children in the order they were added, so the selection panel is on
		// top and a docking view added later goes above all four.
		addView(mPenSettingView);
		addView(mTextSettingView);
		addView(mRemoverSettingView);
		addView(mSelectionSettingView);	
	}

	/**
	 * Returns false before PostSettingViewInit or after close, when any panel is null. Otherwise
	 * returns true if at least one panel is VISIBLE.
	 */
	public boolean isSettingViewShow() {
		boolean result = false;
		if (mPenSettingView == null || mTextSettingView == null
				|| mRemoverSettingView == null || mSelectionSettingView == null) {
			return false;
		}

		if (mPenSettingView.getVisibility() == View.VISIBLE)
			result = true;
		if (mTextSettingView.getVisibility() == View.VISIBLE)
			result = true;
		if (mRemoverSettingView.getVisibility() == View.VISIBLE)
			result = true;
		if (mSelectionSettingView.getVisibility() == View.VISIBLE)
			result = true;

		return result;
	}

	/**
	 * The same null rule applies. For a mode none of the cases match, the result stays false.
	 */
	public boolean isSettingViewVisible(CanvasConfigSpec.SettingViewMode settingViewMode) {
		boolean result = false;
		if (mPenSettingView == null || mTextSettingView == null
				|| mRemoverSettingView == null || mSelectionSettingView == null) {
			return false;
		}

		switch (settingViewMode) {
		case SETTING_VIEW_MODE_PEN:
			if (mPenSettingView.getVisibility() == View.VISIBLE)
				result = true;
			break;
		case SETTING_VIEW_MODE_TEXT:
			if (mTextSettingView.getVisibility() == View.VISIBLE)
				result = true;
			break;
		case SETTING_VIEW_MODE_REMOVER:
			if (mRemoverSettingView.getVisibility() == View.VISIBLE)
				result = true;
			break;
		case SETTING_VIEW_MODE_SELECTION:
			if (mSelectionSettingView.getVisibility() == View.VISIBLE)
				result = true;
			break;
		}
		return result;
	}

	/**
	 * Checks panels in order pen, text, remover, selection and stops at the first visible one
	 * whose moved flag is set. setViewMode keeps at most one panel visible, so normally only one
	 * branch can match. The panels are read without null checks, so this requires
	 * PostSettingViewInit.
	 */
	public boolean isSettingViewMoved() {
		boolean result = false;
		if (mPenSettingView.getVisibility() == View.VISIBLE && mPenSettingMoved) {
			result = true;
		} else if (mTextSettingView.getVisibility() == View.VISIBLE && mTextSettingMoved) {
			result = true;
		} else if (mRemoverSettingView.getVisibility() == View.VISIBLE && mRemoverSettingMoved) {
			result = true;
		} else if (mSelectionSettingView.getVisibility() == View.VISIBLE && mSelectionSettingMoved) {
			result = true;
		}
		return result;
	}

	/**
	 * Forwards only to the four panels. The mCanvasView field and the docking tool keep their own
	 * canvas references.
	 */
	public void setCanvasView(SpenSurfaceView canvasView) {
		mPenSettingView.setCanvasView(canvasView);
		mTextSettingView.setCanvasView(canvasView);
		mRemoverSettingView.setCanvasView(canvasView);
		mSelectionSettingView.setCanvasView(canvasView);
	}
	
//	dockingtool의 canvasView 설저오가 필요할때 호출.
	public void setDockingToolCanvasView(SpenSurfaceView canvasView) {
		// Does nothing off tablets or before initDockingTool has created the docking view.
		if (Common.IsTabletModel() && mDockingView != null)
			mDockingView.setSpenView(canvasView);
	}
	
	/**
	 * A panel whose layout margins are both 0 is treated as sitting in its default place: it takes
	 * the given indicator position and its moved flag is cleared. Any non-zero margin means it was
	 * dragged. For example, leftMargin 120 and topMargin 0 set indicator -1 and moved true. The
	 * cast to FrameLayout.LayoutParams matches how the panels were added to this FrameLayout.
	 */
	public void setIndicatorPosition(CanvasConfigSpec.SettingViewMode settingViewMode, int indicatorPosition) {
		switch (settingViewMode) {
		case SETTING_VIEW_MODE_PEN:
			if (mPenSettingView != null) {
				FrameLayout.LayoutParams Params = (FrameLayout.LayoutParams) mPenSettingView.getLayoutParams();
				if (Params.topMargin == 0 && Params.leftMargin == 0) {
					mPenSettingView.setIndicatorPosition(indicatorPosition);
					mPenSettingMoved = false;
				} else {
					mPenSettingView.setIndicatorPosition(-1);
					mPenSettingMoved = true;
				}
			}
			break;
		case SETTING_VIEW_MODE_TEXT:
			if (mTextSettingView != null) {
				FrameLayout.LayoutParams Params = (FrameLayout.LayoutParams) mTextSettingView.getLayoutParams();
				if (Params.topMargin == 0 && Params.leftMargin == 0) {
					mTextSettingView.setIndicatorPosition(indicatorPosition);
					mTextSettingMoved = false;
				} else {
					mTextSettingView.setIndicatorPosition(-1);
					mTextSettingMoved = true;
				}
			}
			break;
		case SETTING_VIEW_MODE_REMOVER:
			if (mRemoverSettingView != null) {
				FrameLayout.LayoutParams Params = (FrameLayout.LayoutParams) mRemoverSettingView.getLayoutParams();
				if (Params.topMargin == 0 && Params.leftMargin == 0) {
					mRemoverSettingView.setIndicatorPosition(indicatorPosition);
					mRemoverSettingMoved = false;
				} else {
					mRemoverSettingView.setIndicatorPosition(-1);
					mRemoverSettingMoved = true;
				}
			}
			break;
		case SETTING_VIEW_MODE_SELECTION:
			if (mSelectionSettingView != null) {
				FrameLayout.LayoutParams Params = (FrameLayout.LayoutParams) mSelectionSettingView.getLayoutParams();
				if (Params.topMargin == 0 && Params.leftMargin == 0) {
					mSelectionSettingView.setIndicatorPosition(indicatorPosition);
					mSelectionSettingMoved = false;
				} else {
					mSelectionSettingView.setIndicatorPosition(-1);
					mSelectionSettingMoved = true;
				}
			}
		}
	}

	/**
	 * Toggles the requested panel and forces the other three to GONE. For example, with pen
	 * visible, PEN hides pen, while TEXT shows text with the animation and hides pen. The
	 * indicator is updated before the toggle. setViewMode(viewMode) is applied even when the panel
	 * is being hidden.
	 */
	public void setViewMode(CanvasConfigSpec.SettingViewMode settingViewMode, int viewMode, int indicatorPosition) {
		if (mPenSettingView == null || mTextSettingView == null
				|| mRemoverSettingView == null || mSelectionSettingView == null) {
			return;
		}

		setIndicatorPosition(settingViewMode, indicatorPosition);
		switch (settingViewMode) {
		case SETTING_VIEW_MODE_PEN:
			if (mPenSettingView.getVisibility() == View.VISIBLE) {
				mPenSettingView.setVisibility(View.GONE);
			} else {
				mPenSettingView.setVisibility(View.VISIBLE);
				// Every panel reuses the same AnimationSet instance built by
				// getSettingViewAnimation.
				mPenSettingView.startAnimation(mSettingViewShowAni);
			}
			mPenSettingView.setViewMode(viewMode);
			mTextSettingView.setVisibility(View.GONE);
			mRemoverSettingView.setVisibility(View.GONE);
			mSelectionSettingView.setVisibility(View.GONE);
			break;
		case SETTING_VIEW_MODE_TEXT:
			if (mTextSettingView.getVisibility() == View.VISIBLE) {
				mTextSettingView.setVisibility(View.GONE);
			} else {
				mTextSettingView.setVisibility(View.VISIBLE);
				mTextSettingView.startAnimation(mSettingViewShowAni);
			}
			mTextSettingView.setViewMode(viewMode);
			mPenSettingView.setVisibility(View.GONE);
			mRemoverSettingView.setVisibility(View.GONE);
			mSelectionSettingView.setVisibility(View.GONE);
			break;
		case SETTING_VIEW_MODE_REMOVER:
			if (mRemoverSettingView.getVisibility() == View.VISIBLE) {
				mRemoverSettingView.setVisibility(View.GONE);
			} else {
				mRemoverSettingView.setVisibility(View.VISIBLE);
				mRemoverSettingView.startAnimation(mSettingViewShowAni);
			}
			mRemoverSettingView.setViewMode(viewMode);
			mPenSettingView.setVisibility(View.GONE);
			mTextSettingView.setVisibility(View.GONE);
			mSelectionSettingView.setVisibility(View.GONE);

			break;
		case SETTING_VIEW_MODE_SELECTION:
			if (mSelectionSettingView.getVisibility() == View.VISIBLE) {
				mSelectionSettingView.setVisibility(View.GONE);
			} else {
				mSelectionSettingView.setVisibility(View.VISIBLE);
				mSelectionSettingView.startAnimation(mSettingViewShowAni);
			}
			mSelectionSettingView.setViewMode(viewMode);
			mPenSettingView.setVisibility(View.GONE);
			mTextSettingView.setVisibility(View.GONE);
			mRemoverSettingView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Builds a 200 ms entry effect: scale from 0.8 to 1.0 pivoting on the top-left corner (0,0)
	 * together with a fade from 0 to 1. AnimationSet(true) makes both children share the
	 * accelerate interpolator. fillBefore keeps the 0.8 scale applied until the animation starts,
	 * so the panel does not flash at full size.
	 */
	private AnimationSet getSettingViewAnimation() {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new AccelerateInterpolator());

		ScaleAnimation scaleAni = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
				0.0f, 0.0f);
		scaleAni.setDuration(200);
		scaleAni.setFillEnabled(true);
		scaleAni.setFillBefore(true);
		animationSet.addAnimation(scaleAni);

		AlphaAnimation alphaAni = new AlphaAnimation(0.0f, 1.0f);
		alphaAni.setDuration(200);
		animationSet.addAnimation(alphaAni);
		return animationSet;
	}

	/**
	 * Returns the chosen panel's own view mode. -1 remains only if settingViewMode matches none of
	 * the four cases.
	 */
	public int getViewMode(CanvasConfigSpec.SettingViewMode settingViewMode) {
		int viewMode = -1;
		switch (settingViewMode) {
		case SETTING_VIEW_MODE_PEN:
			viewMode = mPenSettingView.getViewMode();
			break;
		case SETTING_VIEW_MODE_TEXT:
			viewMode = mTextSettingView.getViewMode();
			break;
		case SETTING_VIEW_MODE_REMOVER:
			viewMode = mRemoverSettingView.getViewMode();
			break;
		case SETTING_VIEW_MODE_SELECTION:
			viewMode = mSelectionSettingView.getViewMode();
			break;
		}
		return viewMode;
	}

	/**
	 * Incoming info passes through the manager's make* conversion before reaching a panel. Only
	 * setTextInfo guards against null fields.
	 */
	public void setPenInfo(SpenSettingPenInfo settingInfo) {
		mPenSettingView.setInfo(mSettingViewInfoManager.makePenInfo(settingInfo));
	}

	public void setPenInfoList(ArrayList<SpenSettingPenInfo> settingInfo) {
		mPenSettingView.setPenInfoList(mSettingViewInfoManager.makePenInfoList(settingInfo));
	}

	public void setTextInfo(SpenSettingTextInfo settingInfo) {
		if (mTextSettingView == null || mSettingViewInfoManager == null) {
			return;
		}

		mTextSettingView.setInfo(mSettingViewInfoManager.makeTextInfo(settingInfo));
	}

	public void setRemoverInfo(SpenSettingRemoverInfo settingInfo) {
		mRemoverSettingView.setInfo(mSettingViewInfoManager.makeRemoverInfo(settingInfo));
	}

	public void setRemoverInfoList(SpenSettingRemoverInfo[] settingInfo) {
		mRemoverSettingView.setRemoverInfoList(mSettingViewInfoManager.makeRemoverInfoList(settingInfo));
	}

	public void setSelectionInfo(SpenSettingSelectionInfo settingInfo) {
		mSelectionSettingView.setInfo(mSettingViewInfoManager.makeSelectionInfo(settingInfo));
	}

	/**
	 * Each getter reads the panel's live info and returns it through the same manager conversion,
	 * so edits made in the panel but not yet saved are included.
	 */
	public SpenSettingPenInfo getPenInfo() {
		return mSettingViewInfoManager.makePenInfo(mPenSettingView.getInfo());
	}

	public SpenSettingTextInfo getTextInfo() {
		return mSettingViewInfoManager.makeTextInfo(mTextSettingView.getInfo());
	}

	public SpenSettingRemoverInfo getRemoverInfo() {
		return mSettingViewInfoManager.makeRemoverInfo(mRemoverSettingView.getInfo());
	}

	public SpenSettingSelectionInfo getSelectionInfo() {
		return mSettingViewInfoManager.makeSelectionInfo(mSelectionSettingView.getInfo());
	}

	/**
	 * The save methods update the manager's stored settings only. Panels and canvas see them after
	 * initSettingInfo or setInfoToSpen.
	 */
	public void savePenInfo(SpenSettingPenInfo settingInfo) {
		mSettingViewInfoManager.setSettingPenInfo(settingInfo);
	}

	public void saveTextInfo(SpenSettingTextInfo settingInfo) {
		mSettingViewInfoManager.setSettingTextInfo(settingInfo);
	}

	public void saveRemoverInfo(SpenSettingRemoverInfo settingInfo) {
		mSettingViewInfoManager.setSettingRemoverInfo(settingInfo);
	}

	public void saveSelectionInfo(SpenSettingSelectionInfo settingInfo) {
		mSettingViewInfoManager.setSettingSelectionInfo(settingInfo);
	}

	/**
	 * Returns the manager's stored entry at its selected index, which can differ from what the pen
	 * panel currently shows.
	 */
	public SpenSettingPenInfo getCurrentAppPenInfo() {
		return mSettingViewInfoManager.getSettingPenInfoByIndex(mSettingViewInfoManager.getSettingPenSelectedIndex());
	}

	public SpenSettingTextInfo getCurrentAppTextInfo() {
		return mSettingViewInfoManager.getSettingTextInfo();
	}

	public SpenSettingRemoverInfo getCurrentAppRemoverInfo() {
		return mSettingViewInfoManager.getSettingRemoverInfoByIndex(mSettingViewInfoManager.getSettingRemoverSelectedIndex());
	}

	public SpenSettingSelectionInfo getCurrentAppSelectionInfo() {
		return mSettingViewInfoManager.getSettingSelectionInfo();
	}

	public SpenSettingPenLayout getSpenSettingPenLayout() {
		return mPenSettingView;
	}

	public SpenSettingTextLayout getSpenSettingTextLayout() {
		return mTextSettingView;
	}

	public SpenSettingRemoverLayout getSpenSettingRemoverLayout() {
		return mRemoverSettingView;
	}

	public SpenSettingSelectionLayout getSpenSettingSelectionLayout() {
		return mSelectionSettingView;
	}

	public void setRemoverListener(SpenSettingRemoverLayout.EventListener listener) {
		mRemoverSettingView.setRemoverListener(listener);
	}

	public void closeSettingView() {
		if (mPenSettingView == null || mTextSettingView == null
				|| mRemoverSettingView == null || mSelectionSettingView == null) {
			return;
		}

		mPenSettingView.setVisibility(View.GONE);
		mTextSettingView.setVisibility(View.GONE);
		mRemoverSettingView.setVisibility(View.GONE);
		mSelectionSettingView.setVisibility(View.GONE);
	}

	/**
	 * Hides only the pen and text panels, each null-guarded. It does not go through the four-panel
	 * null check used by closeSettingView.
	 */
	public void changeVisibilitySpuitSettingViewForced() {
		if (mPenSettingView != null) {
			mPenSettingView.setVisibility(View.GONE);
		}
		if (mTextSettingView != null) {
			mTextSettingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Loads the full pen and remover lists into the panels first, then the selected pen and
	 * remover entries, then the text and selection info. Requires the panels from
	 * PostSettingViewInit.
	 */
	public void initSettingInfo(){
		setPenInfoList(mSettingViewInfoManager.getSettingPenInfoList());
		setRemoverInfoList(mSettingViewInfoManager.getSettingRemoverInfoList());

		setPenInfo(mSettingViewInfoManager.getSettingPenInfoByIndex(mSettingViewInfoManager.getSettingPenSelectedIndex()));
		setTextInfo(mSettingViewInfoManager.getSettingTextInfo());
		setRemoverInfo(mSettingViewInfoManager.getSettingRemoverInfoByIndex(mSettingViewInfoManager.getSettingRemoverSelectedIndex()));
		setSelectionInfo(mSettingViewInfoManager.getSettingSelectionInfo());
	}
	
	/**
	 * Pushes every non-selected entry to the canvas first and the selected one last. For example,
	 * with 3 pen entries and selected index 1, the order is 0, 2, then 1. Non-selected entries go
	 * through makePenInfoList or makeRemoverInfo, while the selected ones are passed straight from
	 * the manager.
	 */
	public void setInfoToSpen(){
		ArrayList<SpenSettingPenInfo> penInfo = mSettingViewInfoManager.makePenInfoList(mSettingViewInfoManager.getSettingPenInfoList());
		
		int count = penInfo.size();
		for (int index = 0; index < count ; ++index) {
			if(index != mSettingViewInfoManager.getSettingPenSelectedIndex())
				mCanvasView.setPenSettingInfo(penInfo.get(index));
		}
		
		// The remover loop always walks exactly indices 0 and 1, whatever the size of the
		// manager's remover list.
		for (int index = 0; index < 2; ++index) {  // fix index 2
			if(index != mSettingViewInfoManager.getSettingRemoverSelectedIndex())
				mCanvasView.setRemoverSettingInfo(mSettingViewInfoManager.makeRemoverInfo(mSettingViewInfoManager.getSettingRemoverInfoByIndex(index)));
		}
		
		mCanvasView.setPenSettingInfo(mSettingViewInfoManager.getSettingPenInfoByIndex(mSettingViewInfoManager.getSettingPenSelectedIndex()));
		mCanvasView.setTextSettingInfo(mSettingViewInfoManager.getSettingTextInfo());
		mCanvasView.setRemoverSettingInfo(mSettingViewInfoManager.getSettingRemoverInfoByIndex(mSettingViewInfoManager.getSettingRemoverSelectedIndex()));
		mCanvasView.setSelectionSettingInfo(mSettingViewInfoManager.getSettingSelectionInfo());
	}
	
	/**
	 * Places the color picker of both the pen and text panels at the same (x, y).
	 */
	public void initColorPicker(int x, int y){
		mPenSettingView.setColorPickerPosition(x, y);
		mTextSettingView.setColorPickerPosition(x, y);
	}
	
	/**
	 * Maps the docking tool's popup codes onto canvas modes through mSettingViewInterface; unknown
	 * codes are ignored. clearAll is passed straight through.
	 */
	private void setDockingToolListener() {
		if (mDockingView == null) return;
		
		mDockingView.setListener(new SpenSettingDockingLayout.Listener() {
			
			@Override
			public void onPopup(int mode) {
				if (mSettingViewInterface == null) return;
				
				switch (mode) {
				case DOCKING_MODE_PEN: // canvas mode pen
					mSettingViewInterface.setSpenMode(CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN);
					break;
				case DOCKING_MODE_ERASER: // canvas mode eraser
					mSettingViewInterface.setSpenMode(CanvasConfigSpec.CanvasMode.CANVAS_MODE_STROKE_REMOVER);
					break;
				case DOCKING_MODE_TEXT: // canvas mode Text
					mSettingViewInterface.setSpenMode(CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT);
					break;
				case DOCKING_MODE_SELECTION: // canvas mode Selection
					mSettingViewInterface.setSpenMode(CanvasConfigSpec.CanvasMode.CANVAS_MODE_SELECT);
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onClearAll() {
				if (mSettingViewInterface == null) return;
				mSettingViewInterface.clearAll();
			}
		});
	}
	
	/**
	 * Reports DOCKING_MODE_NONE on non-tablets or before initDockingTool, even if setDockingMode
	 * stored another value.
	 */
	public CanvasConfigSpec.DockingToolMode getDockingMode() {
		return Common.IsTabletModel() && mDockingView != null ? mDockingMode : CanvasConfigSpec.DockingToolMode.DOCKING_MODE_NONE;
	}
	
	/**
	 * Hiding uses INVISIBLE rather than GONE, so the docking view keeps its place in the layout.
	 */
	public void setViewDockingTool(boolean isView) {
		if (!Common.IsTabletModel() || mDockingView == null) return;
		
		if (isView) {
			mDockingView.setVisibility(View.VISIBLE);
		} else {
			mDockingView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Gives the docking view the current panel info for the mode, read through the getters, before
	 * switching its popup. Modes other than the four listed leave it unchanged.
	 */
	public void setDockingToolMode(CanvasConfigSpec.CanvasMode penMode) {
		if (!Common.IsTabletModel() || mDockingView == null) return;
		
		if (penMode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN) {
			mDockingView.setPenInfo(getPenInfo());
			mDockingView.setPopupMode(DOCKING_MODE_PEN);
		} else if (penMode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_STROKE_REMOVER) {
			mDockingView.setEraserInfo(getRemoverInfo());
			mDockingView.setPopupMode(DOCKING_MODE_ERASER);
		} else if (penMode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT) {
			mDockingView.setTextInfo(getTextInfo());
			mDockingView.setPopupMode(DOCKING_MODE_TEXT);
		} else if (penMode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_SELECT) {
			mDockingView.setSelectionInfo(getSelectionInfo());
			mDockingView.setPopupMode(DOCKING_MODE_SELECTION);
		}
	}

	/**
	 * Creates the docking view once; it returns true only on the call that creates it. The integer
	 * resource map is passed empty, and the string map holds only what Common.setCountryFont adds.
	 * The view starts GONE until setDockingMode shows it.
	 */
	public boolean initDockingTool() {
		boolean isInit = false;
		
		if (mDockingView == null) {
			HashMap<String, Integer> settingResourcesInt = new HashMap<String, Integer>();
			HashMap<String, String> settingResourcesString = new HashMap<String, String>();
			Common.setCountryFont(settingResourcesString);
			
			mDockingView = new SpenSettingDockingLayout(mContext, settingResourcesInt,
					settingResourcesString, mCustomImagepath, mDockingCanvasLayout);
			mDockingView.setVisibility(View.GONE);
	
			setDockingToolListener();
			
			if (mDockingView != null)
				addView(mDockingView);
			
			isInit = true;
		}
		
		return isInit;
	}
	
	/**
	 * The mode is stored even off tablets, but getDockingMode hides it there. LEFT shows the tool
	 * at (0,0), RIGHT at (screenWidth, 0), and any other mode hides it. For LEFT and RIGHT,
	 * initDockingTool must already have run, because setPosition is called on mDockingView
	 * directly.
	 */
	public void setDockingMode(CanvasConfigSpec.DockingToolMode dockingMode, int screenWidth) {
		mDockingMode = dockingMode;
		if (!Common.IsTabletModel()) return;
		if (mDockingMode == null) return;
		
		if (mDockingMode == CanvasConfigSpec.DockingToolMode.DOCKING_MODE_LEFT) {
			setViewDockingTool(true);
			mDockingView.setPosition(0, 0);
		} else if (mDockingMode == CanvasConfigSpec.DockingToolMode.DOCKING_MODE_RIGHT) {
			setViewDockingTool(true);
			mDockingView.setPosition(screenWidth, 0);
		} else {
			setViewDockingTool(false);
		}
	}	
}
