/*
 * Drives the note editor's overlay controls: the mode button, navigation bar, tool bar, panning
 * bar, search view and voice memo strip. It switches them between a view layout and an edit
 * layout, and between shown and hidden. setEditMode and setViewMode rebuild the controls for a
 * canvas mode and always leave isShowAll true. setShowAll and setHideAll toggle visibility based
 * on the canvas mode, the sketch replay state and which panels are open. A pending message 1000 on
 * mHandler is cancelled or sent again as the controls change. onDestroy saves the pen-only
 * setting, stops the save service, removes queued messages and clears every view and listener,
 * after which most methods would hit cleared fields.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.airbutton.AirButtonImpl;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.NoteAutoSaveService;
import com.samsung.android.snote.control.core.note.SaveAsyncTask;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.search.Searcher;
import com.samsung.android.snote.control.core.search.SearcherTraverseListener;
import com.samsung.android.snote.control.ui.note.actionbar.NavigationBarOptionView;
import com.samsung.android.snote.control.ui.note.actionbar.NoteEditPagePreView;
import com.samsung.android.snote.control.ui.note.actionbar.NoteSearchView;
import com.samsung.android.snote.control.ui.note.actionbar.PageIndexView;
import com.samsung.android.snote.control.ui.note.animation.AnimationDelEffect;
import com.samsung.android.snote.control.ui.note.common.NoteRecursiveRecycle;
import com.samsung.android.snote.control.ui.note.pageoption.NoteChangeBackgroundDialog;
import com.samsung.android.snote.control.ui.note.pageoption.NoteConfirmDialog;
import com.samsung.android.snote.control.ui.note.pageoption.SketchRecordingView;
import com.samsung.android.snote.control.ui.object.ObjectInsertFragment;
import com.samsung.android.snote.control.ui.voicememo.VoiceMemoFragment;
import com.samsung.android.snote.view.note.actionbar.NavigationBarView;
import com.samsung.android.snote.view.note.actionbar.PanningBarView;
import com.samsung.android.snote.view.note.actionbar.ToolBarView;

public class NoteActionBar {

	/*****************************************************************************************
	**
	**		INNER CLASS
	**
	*****************************************************************************************/
	public static enum NoteUiMode {
		  /**
		   * Usage modes kept in mCurrentUseMode; setEditMode gives the voice memo its editing flag
		   * only when this equals EDIT, whatever the canvas mode is.
		   */
		  NONE
		, VIEW
		, EDIT
	}

	/*****************************************************************************************
	**
	**		VIEW COMPONENT ATTRIBUTES
	**
	*****************************************************************************************/
	private NoteConfirmDialog         		mConfirmDialog;
	private NoteChangeBackgroundDialog 		mBackgroundColorDialog;
	private NoteEditPagePreView        		mNoteEditPagePreView = null;
	private NavigationBarView					mNaviBarView;
	private NavigationBarOptionView           mNaviBarOption;
	private ToolBarView                       mToolBarView;
	private PanningBarView                    mPanningBarView;
	private NoteSearchView             		mNoteSearchView;
	private PageIndexView              		mPageIndexView;
	private SketchRecordingView               mSketchRecordingView;

	private View                              mView;
	private FrameLayout                       mInsertMenuView;
	private RelativeLayout                    mVoiceMemoView;
	private Animation                         mTextViewShowAni;

	private ImageButton                       mButtonMode;
	private LinearLayout                      mHasTagListLayout;
	private Button                            		mShowAllBtn;
	private TextView                          mZoomPecent;
	private TextView                          mTextView;

	private Animation                         mModeBtnShowAni;
	private Animation                         mModeBtnHideAni;
	private Animation                         mZoomTextHideAni;
	private Animation                         mShowBtnShowAni;
	private Animation                         mShowBtnHideAni;
	
	private Animation                         mModeBtnShowAni_inZoomPad;
	private Animation                         mModeBtnHideAni_inZoomPad;
	private Animation                         mShowBtnShowAni_inZoomPad;
	private Animation                         mShowBtnHideAni_inZoomPad;
	
	private View                              mNaviBarPrevBtn;
	private View                              mNaviBarNextBtn;
	private View                              mNaviBarPrevHover;
	private View                              mNaviBarNextHover;
	private View                              mNaviBarPage;

	/*****************************************************************************************
	**
	**		DATA OBJECT
	**
	*****************************************************************************************/
	private PageIndexManager                  mPageIndexManager;
	private SharedPreferences                 mSharePreference;
	private ActionBarListener                 mActionBarListener;
	/**
	 * Editor for mSharePreference; onDestroy writes the pen-only flag through it and commits
	 * before both references are cleared.
	 */
	private SharedPreferences.Editor          mPreferenceEditor;
	private Activity                          mActivity;
	private NoteAutoSaveService               mService;
	private NoteUiMode                        mCurrentUseMode;
	private ProgressDialog                    mProgress;
	private SMultiWindowActivity              mMultiWindowActivity;

	private Toast                             mToast;

	private DisplayMetrics                    mOutMetrics;

	/*****************************************************************************************
	**
	**		CONTROL FLAG
	**
	*****************************************************************************************/
	private boolean                           isShowAll;
	/**
	 * Only stored and returned here; SetHideShowNavigation sets it to the opposite of its
	 * argument.
	 */
	private boolean                           isToolHide;
	/**
	 * True while search is active; setShowAll re-shows the search view in view mode only when this
	 * is set, and setEditMode clears it when the bar was already shown.
	 */
	private boolean                           mbSearchMode;


	/*****************************************************************************************
	**
	**		THREAD HANDLER
	**
	*****************************************************************************************/
	private final Handler                     mHandler;
	/**
	 * May be null; when set, setEditMode sends it a message with what 2 carrying the pen-only
	 * state.
	 */
	private Handler                           mSmpsHandler;

	/*****************************************************************************************
	**
	**		NOTE DATA
	**
	*****************************************************************************************/
	private Note                              mNote;
	private AirButtonImpl                     mAirbutton;
	private Bitmap                            mVisualCueBitmap;
	private SearcherTraverseListener          mNoteSearchListner;

	private ObjectInsertFragment              mInsertFragment;
	private VoiceMemoFragment                 mVoiceMemo;


	/*****************************************************************************************
	**
	**		SPECIFIC FUNC
	**
	*****************************************************************************************/
	private SaveAsyncTask                      mSaveAsyncTask;
	private AnimationDelEffect                 mDeleteEffectAni;
	private Intent                             mSaveServiceIntent;
	
	
	/**
	 * Teardown order matters: the pen-only flag is read from mNote and committed before mNote is
	 * cleared, and the save service is stopped and the save task cancelled before their references
	 * go. Each queued handler message is removed so none runs against cleared fields.
	 */
	public void onDestroy() {
		
		getActivity().stopService(mSaveServiceIntent);
		mPreferenceEditor.putBoolean("pen_only_mode", mNote.getCanvasHelper().getPenOnly());
		mPreferenceEditor.commit();

		unRegisterListener();
		
		/*****************************************************************************************
		 * Unbind Resource
	    *****************************************************************************************/
		 mSaveServiceIntent   = null;
		
		 if (mSaveAsyncTask != null)
		 {
			 mSaveAsyncTask.cancel(true);
		 }
		 
		// Messages 1000 and 3001 to 3007 are removed from mHandler; the hasMessages check only
		// skips a remove that has nothing to do.
		if(mHandler != null && mHandler.hasMessages(1000) == true)
			mHandler.removeMessages(1000);
		if(mHandler != null && mHandler.hasMessages(3002) == true)
			mHandler.removeMessages(3002);
		// The page index view gets onDestroy here while still referenced; its field is only nulled
		// further down.
		if(mPageIndexView != null)
			mPageIndexView.onDestroy();
		if(mHandler != null && mHandler.hasMessages(3001) == true)
			mHandler.removeMessages(3001);
		if(mHandler != null && mHandler.hasMessages(3003) == true)
			mHandler.removeMessages(3003);
		if(mHandler != null && mHandler.hasMessages(3004) == true)
			mHandler.removeMessages(3004);
		if(mHandler != null && mHandler.hasMessages(3005) == true)
			mHandler.removeMessages(3005);
		if(mHandler != null && mHandler.hasMessages(3006) == true)
			mHandler.removeMessages(3006);
		if(mHandler != null && mHandler.hasMessages(3007) == true)
			mHandler.removeMessages(3007);
		
		if (mNoteSearchListner != null){
			mNoteSearchListner.destroy();
			mNoteSearchListner = null;
		}
		
		if(mDeleteEffectAni != null){
			mDeleteEffectAni.onDestroy();
			mDeleteEffectAni = null;
		}
		
		// Fragments and sub views are passed to NoteRecursiveRecycle with their root view before
		// the field is cleared.
		if(mInsertFragment != null){
			NoteRecursiveRecycle.recursiveRecycle(mInsertFragment.getView(), true);
			mInsertFragment = null;
		}
		
		if(mVoiceMemo != null){
			NoteRecursiveRecycle.recursiveRecycle(mVoiceMemo.getView(), true);
			mVoiceMemo = null;
		}
		
		if(mNoteSearchView != null){
			NoteRecursiveRecycle.recursiveRecycle(mNoteSearchView.getView(), true);
			mNoteSearchView = null;
		}
		if(mPageIndexView != null){
			mPageIndexView = null;
		}

		if(mSketchRecordingView != null){
			NoteRecursiveRecycle.recursiveRecycle(mSketchRecordingView.getView(), true);
			mSketchRecordingView = null;
		}
		// Listeners and animations are detached from each widget and animation before the
		// reference is dropped, so none calls back into this object after destroy.
		if(mButtonMode != null){
			mButtonMode.setOnClickListener(null);
			mButtonMode.setAnimation(null);
			mButtonMode = null;
		}
		
		if(mShowAllBtn != null){
			mShowAllBtn.setOnClickListener(null);
			mShowAllBtn = null;
		}
		
		if(mZoomPecent != null){
			mZoomPecent.setAnimation(null);
			mZoomPecent = null;
		}
		
		if(mTextView != null){
			mTextView.setAnimation(null);
			mTextView = null;
		}
		
		if(mModeBtnShowAni != null){
			mModeBtnShowAni.setAnimationListener(null);
			mModeBtnShowAni = null;
		}
		
		if(mModeBtnHideAni != null){
			mModeBtnHideAni.setAnimationListener(null);
			mModeBtnHideAni = null;
		}
		
		if(mZoomTextHideAni != null){
			mZoomTextHideAni.setAnimationListener(null);
			mZoomTextHideAni = null;
		}
		
		if(mTextViewShowAni != null){
			mTextViewShowAni.setAnimationListener(null);
			mTextViewShowAni = null;
		}
		
		if(mShowBtnShowAni != null){
			mShowBtnShowAni.setAnimationListener(null);
			mShowBtnShowAni = null;
		}
		
		if(mShowBtnHideAni != null){
			mShowBtnHideAni.setAnimationListener(null);
			mShowBtnHideAni = null;
		}
		
		if(mModeBtnShowAni_inZoomPad != null){
			mModeBtnShowAni_inZoomPad.setAnimationListener(null);
			mModeBtnShowAni_inZoomPad = null;
		}

		if(mModeBtnHideAni_inZoomPad != null){
			mModeBtnHideAni_inZoomPad.setAnimationListener(null);
			mModeBtnHideAni_inZoomPad = null;
		}

		if(mShowBtnShowAni_inZoomPad != null){
			mShowBtnShowAni_inZoomPad.setAnimationListener(null);
			mShowBtnShowAni_inZoomPad = null;
		}

		if(mShowBtnHideAni_inZoomPad != null){
			mShowBtnHideAni_inZoomPad.setAnimationListener(null);
			mShowBtnHideAni_inZoomPad = null;
		}
		
		if(mNaviBarPage != null){
			mNaviBarPage.setOnTouchListener(null);
			mNaviBarPage = null;
		}
		
		if(mNaviBarPrevBtn != null){
			mNaviBarPrevBtn.setOnTouchListener(null);
			mNaviBarPrevBtn = null;
		}
		
		if(mNaviBarNextBtn != null){
			mNaviBarNextBtn.setOnTouchListener(null);
			mNaviBarNextBtn = null;
		}
		
		if(mNaviBarPrevHover != null){
			mNaviBarPrevHover.setOnHoverListener(null);
			mNaviBarPrevHover = null;
		}
		
		if(mNaviBarNextHover != null){
			mNaviBarNextHover.setOnHoverListener(null);
			mNaviBarNextHover = null;
		}
		
		if(mHasTagListLayout != null){
			mHasTagListLayout.setOnClickListener(null);
			mHasTagListLayout = null;
		}
		
		// Option panel, page preview, navigation bar and tool bar each get destruct() before their
		// views are passed to NoteRecursiveRecycle.
		if(mNaviBarOption != null){
			mNaviBarOption.destruct();
			NoteRecursiveRecycle.recursiveRecycle(mNaviBarOption.getView(), true);
			mNaviBarOption = null;
		}
		
		if(mNoteEditPagePreView != null){
			mNoteEditPagePreView.destruct();
			NoteRecursiveRecycle.recursiveRecycle(mNoteEditPagePreView.getView(), true);
			mNoteEditPagePreView = null;
		}
		
		if(mNaviBarView != null){
			mNaviBarView.destruct();
			NoteRecursiveRecycle.recursiveRecycle(mNaviBarView, true);
			mNaviBarView = null;
		}
		
		if(mToolBarView != null){
			mToolBarView.destruct();
			NoteRecursiveRecycle.recursiveRecycle(mToolBarView, true);
			mToolBarView = null;
		}
		
		if(mPanningBarView != null){
			mPanningBarView.setInterface(null);
			mPanningBarView = null;
		}

		if(mMultiWindowActivity != null){
			mMultiWindowActivity.setStateChangeListener(null);
			mMultiWindowActivity = null;
		}
		
		// A progress dialog still showing is dismissed first; dropping the reference alone would
		// leave it on screen.
		if (mProgress != null){
			if (mProgress.isShowing()){
				mProgress.dismiss();
			}
			mProgress = null;
		}
		
		mView                    = null;
		mInsertMenuView          = null;
		mVoiceMemoView           = null;
		mActivity                = null;
		mPageIndexManager        = null;
		mSaveAsyncTask           = null;

		mService                 = null;

		mConfirmDialog			 = null;
		mBackgroundColorDialog 	 = null;

		mSharePreference         = null;
		mPreferenceEditor        = null;
		mActionBarListener       = null;
		mToast = null;

		mOutMetrics = null;

		mAirbutton = null;

		NoteRecursiveRecycle.recursiveRecycle(getView(), true);

		mNote                = null;

		// The visual cue bitmap is recycled only if it is not recycled already; in that case the
		// field keeps its reference.
		if(mVisualCueBitmap != null && !mVisualCueBitmap.isRecycled()){
			mVisualCueBitmap.recycle();
			mVisualCueBitmap = null;
		}
		

		// Help mode is switched off last, and only if it is on.
		if(getHelpMode())
			setHelpMode(false);
	}


	public ObjectInsertFragment getObjectInsertFragment(){
		return mInsertFragment;
	}
	

	public void setToolHide(boolean disable){
		isToolHide = disable;
	}

	public boolean getToolHide(){
		return isToolHide;
	}

	/**
	 * Shows the controls for the current canvas mode. During a sketch replay it does nothing
	 * unless the canvas is in view mode. If the controls are already shown, it acts only when
	 * message 1000 is pending in view mode: it removes that message and calls
	 * sendActionBarHideMessage again.
	 */
	public void setShowAll(){
		if(mNote == null){
			Log.e("NoteActionBar", "setShowAll , mNote is null");
			return;
		}
		// replay state 1: sketch replay running
		if(mNote.getReplayState() != 1 || 
				mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW ){
			showPanningBarView();
			if(isShowAll == true){
				if(mHandler.hasMessages(1000) == true && mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW){
					mHandler.removeMessages(1000);
					sendActionBarHideMessage();
				}
			}
			else{
				// Hidden to shown: options close, the mode button animates in, and the rest
				// depends on the canvas mode.
				closeOption();
				mButtonMode.startAnimation(mModeBtnShowAni);
				if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW){
					slideVoiceMemoButton(true);
					mNaviBarView.setLayoutShow(true);
					if(mbSearchMode == true && mNoteSearchView != null){
						mNoteSearchView.setVisibility(true);
					}
				}
				else{
					// Edit layout: the tool bar enters edit mode and the navigation bar is shown
					// with false, unlike the view layout above.
					mToolBarView.setEditMode(true);
					mNaviBarView.setLayoutShow(false);
				}

				isShowAll = true;
				
				// The screen is redrawn only when no replay is running.
				if(mNote.getReplayState() != 1)
					mNote.getCanvasHelper().updateScreen();
			}
		}
	}

	/**
	 * Set the hidden and the show state of mode button.
	 * @param isShowAll true to show, false to hide
	 */
	public void SetHideShowModeBtn(boolean isShowAll){
		// true runs showBtnHide_inZoomPad; false starts the zoom-pad hide animation on the mode
		// button. Both use the zoom-pad animation set, not the one setShowAll and setHideAll use.
		if(isShowAll) {
			showBtnHide_inZoomPad();
		}
		else {
			mButtonMode.startAnimation(mModeBtnHideAni_inZoomPad);
		}
	}
	
	/**
	 * Set the hidden and the show state of Navigation function.
	 * @param isShowAll true to show, false to hide
	 */
	public void SetHideShowNavigation(Boolean isShowAll){
		// The Boolean is unboxed here, so a null argument throws NullPointerException. Shown means
		// tool bar edit mode and isToolHide false. Hidden means tool bar view mode and isToolHide
		// true. isShowAll follows the argument.
		if(isShowAll) {
			setToolHide(false);
			getToolBar().setEditMode(true);
			SetHideShowModeBtn(true);
			this.isShowAll = true;
		}
		else {
			setToolHide(true);
			getToolBar().setViewMode(true);
			SetHideShowModeBtn(false);
			this.isShowAll = false;
		}
	}
	
	/**
	 * Hides the controls and requires both mNote and mVoiceMemo. Once past these checks, the
	 * panning bar is hidden on every call, even when the rest is skipped. Everything else runs
	 * only while isShowAll is true and the canvas view is available.
	 */
	public void setHideAll(){
		if(mNote == null){
			Log.e("NoteActionBar", "setHideAll , mNote is null");
			return;
		}
		if(mVoiceMemo == null){
			Log.e("NoteActionBar", "setHideAll , mVoiceMemo is null");
			return;
		}
		if(mPanningBarView != null)
			mPanningBarView.hidePanningBarDisplay();
		if(isShowAll == true && mNote.isCanvasViewAvail() == true){
			// If the voice memo, tag list or navigation option panel is open, in view mode with
			// the mode button visible, the hide is postponed through sendActionBarHideMessage. In
			// any other case an open panel does not stop the hide below.
			if(mVoiceMemo.isVisible() == true || mHasTagListLayout.getVisibility() == View.VISIBLE || mNaviBarOption.getShowState() == View.VISIBLE){
				if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW && 
						mButtonMode.getVisibility() == View.VISIBLE){
					sendActionBarHideMessage();
					return;
				}
			}
			else if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW &&
					mNoteEditPagePreView != null && mNoteEditPagePreView.getShowState() == true){
				// In view mode with the page preview showing, the pending message 1000 is dropped
				// and the controls stay up.
				if(mHandler.hasMessages(1000))
					mHandler.removeMessages(1000);
				return;
			}
			closeOption();
			// The mode button hide animation starts before the mode check, so it runs even when
			// the view-mode branch below leaves isShowAll true.
			mButtonMode.startAnimation(mModeBtnHideAni);
			if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW){
				InputMethodManager Imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				// The navigation bar is hidden only when isAccessoryKeyboardState returns 0; any
				// other value, or a null service, leaves it in place and keeps isShowAll true.
				if(Imm != null && Imm.isAccessoryKeyboardState() == 0){
					if(mHandler.hasMessages(1000))
						mHandler.removeMessages(1000);
					mNaviBarView.setLayoutHide(true);
					slideVoiceMemoButton(false);
					isShowAll = false;
				}
				else{
					isShowAll = true;
				}
			}
			else{
				// Edit mode: open setting views close, the tool bar switches to its view layout
				// and the page preview is hidden.
				mNote.getCanvasHelper().closeSettingView();
				mToolBarView.setViewMode(true);
				mNaviBarView.setLayoutHide(false);
				hideNoteEditPagePreView();
				isShowAll = false;
			}
			if(mNote.getReplayState() != 1)
				mNote.getCanvasHelper().updateScreen();
		}
	}

	/**
	 * function slideVoiceMemoButton , slide the Ear phone Button.
	 * 
	 * @param showAnimation
	 */
	public void slideVoiceMemoButton(boolean showAnimation){
		// Does nothing when there is no note or canvas helper, outside view mode, or when the note
		// has no voice memo. Otherwise it passes the flag to the navigation bar's voice animation.
		if(mNote == null || mNote.getCanvasHelper() == null){
			return;
		}
		
		if(mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW){
			return;
		}
		
		if(mNote != null && mNote.hasVoiceMemo() == false){
			return;
		}

		if(showAnimation == true)
			mNaviBarView.setViewVoiceShowAni(true);
		else
			mNaviBarView.setViewVoiceShowAni(false);
	}
	
	
	/**
	 * Switches the controls to the edit layout; mNote must be set, since it is used without a
	 * check. If the bar was shown, it cancels message 1000, hides the mode button and leaves
	 * search mode. If the bar was hidden, it shows the mode button and puts the tool bar in edit
	 * mode.
	 */
	public void setEditMode(){
		mNote.getCanvasHelper().enableHoverTooltip(true);
		closeOption();
		setSelectedToolbarButton(mNote.getCanvasHelper().getCanvasMode());
		if(isShowAll == true){
			if(mHandler.hasMessages(1000))
				mHandler.removeMessages(1000);
			mButtonMode.startAnimation(mModeBtnHideAni);
			if(mNoteSearchView != null)
				mNoteSearchView.setVisibility(false);
			mbSearchMode = false;
		}
		else{
			mButtonMode.startAnimation(mModeBtnShowAni);
			mToolBarView.setEditMode(false);
		}
		// The mode label animates in only outside help mode and only when its animation exists.
		if (!getHelpMode()){
			if(mTextViewShowAni != null){
				mTextView.setVisibility(View.VISIBLE);
				mTextView.setText(R.string.string_edit_capital);
				mTextView.startAnimation(mTextViewShowAni);
			}
		}
		mNaviBarView.setEditMode();
	    mNaviBarView.updatePenMode(mNote.getCanvasHelper().getPenOnly());  
		if(mSmpsHandler != null){
			Message msg = Message.obtain();
			msg.what = 2;
			// arg1 is 1 when getPenOnly is true and 0 otherwise.
			msg.arg1 = (mNote.getCanvasHelper().getPenOnly() == true) ? 1:0;
			mSmpsHandler.sendMessage(msg);
		}
		
		if (mVoiceMemo != null)
		{
			mVoiceMemo.setEditMode (mCurrentUseMode == NoteUiMode.EDIT);
		}
		
		updatePrevAndNextButton();
		// Searcher.reset gets false here and true in setViewMode; both methods then set isShowAll
		// to true.
		Searcher.reset(false);
		isShowAll = true;
	}

	/**
	 * Switches to the view layout and requires mNote. It first turns off the zoom pad and, on
	 * tablets, pen docking. It then disables hover tooltips, closes options and setting views, and
	 * hides a visible sketch recording panel. The mode button animation is chosen from isShowAll,
	 * as in setEditMode.
	 */
	public void setViewMode(){
		//	exit zoomPad if it's on
		if (mNote.getCanvasHelper().isZoomPadEnabled()) {
			mNote.getCanvasHelper().stopZoomPad();
		}
		
		//	undock the pen setting on tablets
		if(Common.IsTabletModel()){
			if(mNote.getCanvasHelper().getIsDockingMode()) {
				setSettingPenDocking(CanvasConfigSpec.DockingToolMode.DOCKING_MODE_NONE);
			}
		}

		mNote.getCanvasHelper().enableHoverTooltip(false);
		closeOption();
		mNote.getCanvasHelper().closeSettingView();
		// The navigation bar's replay control follows whether the note has a recording.
		mNaviBarView.setIsReplay(mNote.isRecorded());
		
		if(getSketchRecordingShowState() == View.VISIBLE)
			hideSketchRecording();
		if(isShowAll == true){
			mButtonMode.startAnimation(mModeBtnHideAni);
		}
		else{
			mButtonMode.startAnimation(mModeBtnShowAni);
		}

		if(mTextViewShowAni != null){
			mTextView.setVisibility(View.VISIBLE);
			mTextView.setText(R.string.string_view_capital);
			mTextView.startAnimation(mTextViewShowAni);
		}
		
		mNaviBarView.setViewOnTextMode(false);
		mToolBarView.setViewMode(false);
		mNaviBarView.setViewMode();
		updatePrevAndNextButton();
		Searcher.reset(true);
		isShowAll = true;
	}
	
	/**
	 * Update Next button & Page Prev button by Page information.
	 */
	public void updatePrevAndNextButton(){
		// Prev is off on the first page. On the last page, view mode turns next off, while edit
		// mode keeps next on and enables add page. Example with 3 pages: index 0 gives prev off
		// and next on; index 2 in view mode gives prev on and next off; index 2 in edit mode gives
		// next and add page on. With one page, index 0 matches both rules.
		boolean isPrevEnabled = true, isNextEnabled = true, isAddPageEnabled = false;
		if(mNote.getCurrentPageIndex() == 0)
			isPrevEnabled = false;
		if(mNote.getCurrentPageIndex() + 1 == mNote.getTotalPageCount()) {
			if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW)
				isNextEnabled = false;
			else{
				isNextEnabled = true;
				isAddPageEnabled = true;
			}
		}
		mNaviBarView.updatePrevAndNextButton(isPrevEnabled, isNextEnabled, isAddPageEnabled);
	}
}
