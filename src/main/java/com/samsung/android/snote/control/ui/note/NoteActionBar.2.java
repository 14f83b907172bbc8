/*
 * Couples the note editor's bar views (navigation bar, toolbar, page option menu, page preview
 * strip, voice memo panel, search view, sketch recorder and panning bar) to the open Note and its
 * CanvasHelper. Each view is handed one of the anonymous interface objects built here, and nearly
 * every callback first closes competing popups, stroke frames and object panels before it moves
 * pages, edits history, switches canvas mode, edits tags or indexes, or saves. The shared state is
 * mainly mNote, mObjectManager, mCurrentUseMode and isShowAll. mHandler serialises the delayed
 * work: the view-mode auto-hide of the bars (what 1000), closing the activity (3000), the tag
 * editor launch and docking changes. The mode-button animations are chained through
 * mAnimationListener, so the end of one animation starts the next.
 */
package com.samsung.android.snote.control.ui.note;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.airbutton.AirButtonImpl;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.NoteAutoSaveService;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelper;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.search.Searcher;
import com.samsung.android.snote.control.ui.note.actionbar.NavigationBarOptionView;
import com.samsung.android.snote.control.ui.note.actionbar.NoteEditPagePreView;
import com.samsung.android.snote.control.ui.note.actionbar.NoteSearchView;
import com.samsung.android.snote.control.ui.note.actionbar.PageIndexView;
import com.samsung.android.snote.control.ui.note.animation.AnimationDelEffect;
import com.samsung.android.snote.control.ui.note.pageoption.NoteAddTagActivity;
import com.samsung.android.snote.control.ui.note.pageoption.NoteChangeBackgroundDialog;
import com.samsung.android.snote.control.ui.note.pageoption.NoteConfirmDialog;
import com.samsung.android.snote.control.ui.note.pageoption.SketchRecordingView;
import com.samsung.android.snote.control.ui.object.ObjectInsertFragment;
import com.samsung.android.snote.control.ui.setasshoutcut.SetAsShortcutDialog;
import com.samsung.android.snote.control.ui.template.ChooseTemplateActivity;
import com.samsung.android.snote.control.ui.voicememo.VoiceMemoFragment;
import com.samsung.android.snote.view.note.actionbar.NavigationBarView;
import com.samsung.android.snote.view.note.actionbar.PanningBarView;
import com.samsung.android.snote.view.note.actionbar.ToolBarView;
import java.util.ArrayList;

public class NoteActionBar {
	/**
	 * noteTogglePageOption passes this mode to the option menu, or NONE on devices with a
	 * permanent menu key; noteToggleVoice puts the voice memo panel into edit mode only when it
	 * equals EDIT.
	 */
	public enum NoteUiMode { NONE, VIEW, EDIT }
	/**
	 * Passed to onNoteDocSave to choose how a save proceeds; closing with save always uses
	 * SAVE_EXIT_MODE, while save-as uses whatever mRunningMode holds.
	 */
	public enum NoteSaveMode {
		SAVE_MODE_NONE,
		SAVE_VIEW_MODE,
		SAVE_EXIT_MODE,
		ONLY_SAVE_MODE,
		SAVE_AS_MODE,
		AUTO_SAVE_MODE,
		EMERGENCY_MODE
	}
	
	private NoteActionBar.NoteUiMode mCurrentUseMode = NoteUiMode.NONE;
	
	private Activity mActivity;
	
	private NoteConfirmDialog mConfirmDialog;
	private ImageButton mButtonMode;
	/**
	 * Static, so every instance shares it; saveAsNote hands it to both saveTagInfoDb and
	 * onNoteDocSave, so whichever code set it last decides the save-as behaviour.
	 */
	private static NoteSaveMode mRunningMode;
	/**
	 * Plain and zoom-pad variants of the mode-button hide/show animations; mAnimationListener
	 * tells them apart by identity, so each must be a distinct Animation object.
	 */
	private Animation mModeBtnHideAni;
	private Animation mModeBtnShowAni;
	private Animation mModeBtnHideAni_inZoomPad;
	private Animation mModeBtnShowAni_inZoomPad;
	
	private AnimationDelEffect mDeleteEffectAni;

	private NoteAutoSaveService mService;
	/**
	 * True while the bars are fully shown; the animation listener, the hover and touch hold
	 * listeners, toggleTools and handler message 3003 all branch on it.
	 */
	private boolean isShowAll = false;
	
	private ActionBarListener mActionBarListener = null;
	private PageIndexManager mPageIndexManager;
	
	private VoiceMemoFragment mVoiceMemo;
	private PanningBarView mPanningBarView;
	private FrameLayout mInsertMenuView;
	private ObjectInsertFragment mInsertFragment;
	private SetAsShortcutDialog mSetAsShortcutDialog = null;
	private RelativeLayout mVoiceMemoView;
	private NoteChangeBackgroundDialog mBackgroundColorDialog;
	/**
	 * Target of most page-option menu items; onOptionsItemSelected does nothing at all while it is
	 * null.
	 */
	private CommonOptionItemExecution mOptionItemExecution;
	
	// set when a page is added from a template
	private boolean mAddPageByTemplate = false;

	private Animation mTextViewShowAni;
	private Animation mZoomTextHideAni;

	private Animation mShowBtnHideAni;
	private Animation mShowBtnHideAni_inZoomPad;

	/**
	 * When set, a save-and-close also returns the text of the note's first page in the result
	 * intent.
	 */
	private boolean mIsPickMode = false;
	private boolean mIsShareViaMode = false;
	private AirButtonImpl mAirbutton;

	/**
	 * Together with mIsPickMode, makes a save-and-close build a result intent for the calling
	 * activity.
	 */
	private boolean mFromCalendar;
	/**
	 * Inflated lazily from the has_tag_layout stub by noteHasTag; noteClickTag uses it directly,
	 * so it relies on noteHasTag having run first.
	 */
	private LinearLayout mHasTagListLayout;
	private boolean mHelpMode;
	private SMultiWindowActivity mMultiWindowActivity;
	private NavigationBarOptionView mNaviBarOption;
	private NavigationBarView mNaviBarView;
	private Note mNote;
	private NoteSearchView mNoteSearchView;
	private ObjectManager mObjectManager;
	private SharedPreferences.Editor mPreferenceEditor;
	private TextView mTextView;
	private ToolBarView mToolBarView;
	private TextView mZoomPecent;
	private NoteEditPagePreView mNoteEditPagePreView = null;
	private final float mDefaultRatio = 1.0F;
	/**
	 * Set by searchShow and cleared by searchHide and searchQuit.
	 */
	private boolean mbSearchMode = false;
	private DisplayMetrics mOutMetrics = new DisplayMetrics();
	private boolean mIsOpendedWithConvert = false;
	
	private float mInterval = 0f;
	private Paint mPaint = null;
	
	/**
	 * Air button pick handler: the selected item's data is read as a URI string, resolved to a
	 * file path, decoded, resized and rotation-checked; the decoded bitmap only gates the step,
	 * and the resize dialog receives the original URI. An itemIndex of -1 or null data is ignored.
	 */
	private final AirButtonImpl.OnItemSelectedListener mCallback = new AirButtonImpl.OnItemSelectedListener() {
		@Override
		public void onItemSelected(View v, int itemIndex, Object data) {
			if (data != null  && itemIndex != -1) {
				String filePath = null;
				// A null path means the URI maps to no local file; the pick is logged and dropped.
				filePath = ObjectUtil.getRealPathFromURI(mActivity, Uri.parse(data.toString()));
				if (filePath == null) {
					Log.e(this, "onItemSelected() path null");
				} else {
					Bitmap insertBitmap = ObjectUtil.getResizedImageFromFilePath(filePath);
					if (insertBitmap == null) {
						Log.e(this, "onItemSelected() insertBitmap null");
					} else {
						// checkRotate may replace the bitmap or return null, and only a non-null
						// result lets the insert go on.
						insertBitmap = ObjectUtil.checkRotate(filePath, insertBitmap);
						if (insertBitmap != null) {
							// A fresh Intent carries just the URI, so the resize dialog reloads
							// the image from the source itself.
							Intent tempIntent = new Intent();
							tempIntent.setData(Uri.parse(data.toString()));
							mInsertFragment.showImageResizeDlg(tempIntent, false);
						}else{
							Log.e("NoteActionBar", "insertBitmap is Null!");
						}
					}
				}
			}
		}
	};
	
	
	/**
	 * Snapshot of the page's tags taken before the tag editor opens; tagActivity fills it only
	 * while it is null, so repeated edits keep the first snapshot, and a discard-close restores
	 * from it through cancelEditTag.
	 */
	private ArrayList<tempTagItem> mOldTagList; 
	/**
	 * Binds the auto-save service: on connect the binder is cast to the service's own binder type
	 * to reach the instance, which is then marked active; on disconnect the service is told to
	 * stop itself.
	 */
	private final ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			mService.stopSelf();
		}
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Called when the connection with the auto save service is established.
			mService = ((NoteAutoSaveService.MyBinder)service).getService();
			mService.setServiceState(true);
		}
	};
	
	private boolean isToolHide = false;
	
	private final Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation ani) {
			// End of the normal hide: the button is gone. In show-all state the show animation
			// starts right away, and its start handler picks the edit or done icon, so
			// hide-then-show swaps the icon. The voice memo button slides in view mode; in other
			// modes the toolbar leaves edit mode.
			if(ani.equals(mModeBtnHideAni)){
				mButtonMode.setVisibility(View.GONE);
				if(isShowAll){
					mButtonMode.startAnimation(mModeBtnShowAni);
					if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW){
						mVoiceMemo.slideVoiceMemoButton(true);
					} else {
						mToolBarView.setEditMode(false);
					}
				} else if(mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
					showBtnShow();
				}
			} else if(ani.equals(mZoomTextHideAni)){
				mZoomPecent.setVisibility(View.GONE);
			} else if(ani.equals(mTextViewShowAni)){
				mTextView.setVisibility(View.GONE);
				mNote.getCanvasHelper().updateScreen();
			} else if(ani.equals(mModeBtnShowAni)){
				if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW){
					sendActionBarHideMessage();
				}
			} else if(ani.equals(mShowBtnHideAni)){
				setShowAll();
			} else if(ani.equals(mModeBtnHideAni_inZoomPad)){
				mButtonMode.setVisibility(View.GONE);
				showBtnShow_inZoomPad();
			} else if(ani.equals(mShowBtnHideAni_inZoomPad)){
				mButtonMode.startAnimation(mModeBtnShowAni_inZoomPad);
			}
		}

		@Override
		public void onAnimationRepeat(Animation ani) {
		}

		@Override
		public void onAnimationStart(Animation ani) {
			// Both show animations make the button visible and clickable at their start; view mode
			// shows the edit icon, every other canvas mode shows the done icon labelled as save.
			if(ani.equals(mModeBtnShowAni) || ani.equals(mModeBtnShowAni_inZoomPad)){
				mButtonMode.setVisibility(View.VISIBLE);
				mButtonMode.setEnabled(true);
				if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW){
					mButtonMode.setImageResource(R.drawable.snote_edit_normal);
					mButtonMode.setContentDescription(mActivity.getResources().getString(R.string.string_edit));
				}else{
					mButtonMode.setImageResource(R.drawable.snote_done_normal);
					mButtonMode.setContentDescription(mActivity.getResources().getString(R.string.string_save));
				}
			} else if(ani.equals(mModeBtnHideAni) || ani.equals(mModeBtnHideAni_inZoomPad)){
				// Disabled for the length of the hide animation, so a tap on a fading button does
				// nothing.
				mButtonMode.setEnabled(false);
			}
			
		}
	};
	
	/**
	 * Each history event, whether commit, undo or redo, posts updateHistory to the UI thread
	 * through runOnUiThread, so the undo/redo buttons are updated there whatever thread raised the
	 * event; mActivity is filled from getActivity if it is still null.
	 */
	private final Note.onPageHistoryListener mHistoryListener = new Note.onPageHistoryListener() {
		public void onCommit() {
			if (mActivity == null) {
				mActivity = getActivity();
			}
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					updateHistory();
				}
			});
		}

		public void onRedo() {
			if (mActivity == null) {
				mActivity = getActivity();
			}
			mActivity.runOnUiThread(new Runnable() {						
				public void run() {
					updateHistory();
				}
			});
		}

		public void onUndo() {
			if (mActivity == null) {
				mActivity = getActivity();
			}
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					updateHistory();
				}
			});
		}
	};
	
	private NoteActionBarChangeListener mNoteActionBarChangeListener = null;
	/**
	 * Handlers for the navigation bar's buttons; toggles hide their popup if shown, otherwise
	 * close the other popups first, so only one panel is open at a time.
	 */
	NavigationBarView.NavigationBarInterface navigationInterface = new NavigationBarView.NavigationBarInterface() {
		@Override
		public void noteToggleInsertOption() {
			// Closing the insert panel restores the object context menu. Opening it cancels any
			// stroke frame, closes other options, brings the panel to the front and unloads the
			// object runtime, and hides the context menu while the panel is up.
			if (mInsertFragment.isVisible()) { // hide
				mInsertFragment.hide();
				setVisbleObjectContextMenu(true);
			} else {
				cancelStrokeFrame();
				closeOption();
				mInsertFragment.show();
				mInsertMenuView.bringToFront();
				mObjectManager.forceClosePanel();
				unloadObjectRuntime();
				setVisbleObjectContextMenu(false);
			}
			
			// In pen mode the hover tooltip is switched off after either branch.
			if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN){
				mNote.getCanvasHelper().enableHoverTooltip(false);
			}
		}

		@Override
		public void noteTogglePageOption() {
			if(mNaviBarOption.getShowState() == View.VISIBLE) {
				mNaviBarOption.dismissOption();
				setVisbleObjectContextMenu(true);
			} else {
				cancelStrokeFrame();
				closeOption();
				
				initNoteOptionMenu();
				// With a permanent menu key the menu is shown for NONE instead of the current UI
				// mode.
				if(Common.hasPermanentMenuKey(mActivity) == true) {
					mNaviBarOption.showOption(NoteUiMode.NONE);
				} else {
					mNaviBarOption.showOption(mCurrentUseMode);
				}
				
				// If the page preview strip is showing, the option menu is raised above it so it
				// is not drawn underneath.
				if(mNoteEditPagePreView != null) {
					if(mNoteEditPagePreView.getView().getVisibility() == View.VISIBLE) {
						mNaviBarOption.getView().bringToFront();
					}
				}
				
				mObjectManager.forceClosePanel();
				unloadObjectRuntime();
				
				setVisbleObjectContextMenu(false);
			}
			
			if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN){
				mNote.getCanvasHelper().enableHoverTooltip(false);
			}
		}

		@Override
		public void noteToggleVoice() {
			// Hiding cancels the stroke frame; showing sets edit mode from mCurrentUseMode and
			// updates the panel margin before toggling, so it opens already placed correctly.
			if(mVoiceMemo.isVisible()){
				cancelStrokeFrame();
				mVoiceMemo.hide();
				setVisbleObjectContextMenu(true);
			} else {
				closeOption();
				mVoiceMemo.setEditMode(mCurrentUseMode == NoteUiMode.EDIT ? true : false);
				changeVoiceMemoLayoutMargin();
				mVoiceMemo.toggleVoiceMemo();

				mObjectManager.forceClosePanel();
				unloadObjectRuntime();
				
				setVisbleObjectContextMenu(false);
			}
			
			if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN){
				mNote.getCanvasHelper().enableHoverTooltip(false);
			}
		}

		@Override
		public void noteTogglePageCount() {
			// The preview strip is created on first use. If it is showing and an option menu is
			// open, only the menu closes; otherwise the strip hides, and in view mode the
			// auto-hide timer restarts. A hidden strip is simply shown again.
			cancelStrokeFrame();
			mObjectManager.forceClosePanel();
			if(mNoteEditPagePreView == null) {
				closeOption();
				mNoteEditPagePreView = new NoteEditPagePreView(getActivity());
				mNoteEditPagePreView.setInterface(mNoteEditPagePreViewInterface);
				mNoteEditPagePreView.show();
				if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN){
					mNote.getCanvasHelper().enableHoverTooltip(false);
				}
				// Raised above the voice button's layer when that button is visible, so the strip
				// is not covered.
				if(mNaviBarView != null && mNaviBarView.isVisibleVoiceBtn()){
					mNoteEditPagePreView.getView().bringToFront();
				}
			} else {
				if(mNoteEditPagePreView.getShowState()){	// hide
					if(isVisibleOption()){ // close Option
						closeOption();
					} else {
						mNoteEditPagePreView.hide();
						if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW){
							// Any pending auto-hide is removed before a new one is sent, so only
							// one is ever queued and the delay starts over.
							if(mHandler.hasMessages(1000)){
								mHandler.removeMessages(1000);
							}
							sendActionBarHideMessage();
						}
					}
				} else {	// show
					closeOption();
					mNoteEditPagePreView.show();
					if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN){
						mNote.getCanvasHelper().enableHoverTooltip(false);
					}
					if(mNaviBarView != null && mNaviBarView.isVisibleVoiceBtn()){
						mNoteEditPagePreView.getView().bringToFront();
					}
				}
			}

		}

		@Override
		public void noteMovePrev() {
			// Popups, sketch recording, stroke frames and object panels are closed first, so
			// nothing bound to the old page survives the move.
			closeOption();
			hideSketchRecording();
			
			
			cancelStrokeFrame();
			unloadObjectRuntime();
			mObjectManager.forceClosePanel();
			
			// update preview thumbnail
			if (mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
				// Only outside view mode is the leaving page's thumbnail rebuilt and pushed into
				// the preview strip.
				mNote.createThumbnailCurrentPage();
				updateEditPagePreviewItem(mNote.getCurrentPageIndex());
			}
			
			// On the first page nothing moves. From index 3 the target is 2 with a left
			// transition, and updateNote runs only if setCurrentPage accepted the index.
			if(mNote.getCurrentPageIndex() - 1 >= 0){
				boolean isSetPage = mNote.setCurrentPage(mNote.getCurrentPageIndex() - 1);
				if (isSetPage) {
					mNote.updateNote(CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_LEFT, true);
				}
				notifyEditPagePreviewChange();
				// An active search is reset and rerun on the newly current page, so the hits match
				// the page shown.
				if(Searcher.isSearching()){
					Searcher.reset(true);
					Searcher searcher = new Searcher(getActivity());
					searcher.updateSeachingPage(mNote.getCurrentPageIndex());
					searcher.run(null);
				}
				
				// The zoom pad is stopped and its box moved to the new page's textbox position.
				if(mNote != null) {
					if(mNote.getCanvasHelper().isZoomPadEnabled()) {
						mNote.getCanvasHelper().stopZoomPad();
					}
					mNote.getCanvasHelper().setZoomPadBoxPosition(getTextboxPos());
				}
			}
		}

		@Override
		public void noteMoveNext() {
			closeOption();
			hideSketchRecording();
			
			
			cancelStrokeFrame();
			unloadObjectRuntime();
			mObjectManager.forceClosePanel();
			
			if (mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
				mNote.createThumbnailCurrentPage();
				updateEditPagePreviewItem(mNote.getCurrentPageIndex());
			}
			
			// On the last page in any editing mode a page is appended first, and a failed append
			// aborts the move. Example: 5 pages, current index 4, pen mode: a page is added, then
			// index 5 becomes current.
			if( (mNote.getCurrentPageIndex()+1) == mNote.getTotalPageCount()
					&& mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW  ) {
				if( !addPageAsSetting() ) {
					return;
				}
			} else {
				// Not on the last page, or editing: fall through to the move. Last page in view
				// mode: return without moving.
				if( (mNote.getCurrentPageIndex()+1) < mNote.getTotalPageCount()
						|| mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW ) {
					
				} else {
					return;
				}
			}
			
			boolean isSetPage = mNote.setCurrentPage(mNote.getCurrentPageIndex()+1);
			if (isSetPage) {
				mNote.updateNote(CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_RIGHT, true);
			}
			
			notifyEditPagePreviewChange();
			if(Searcher.isSearching()){
				Searcher.reset(true);
				Searcher searcher = new Searcher(getActivity());
				searcher.updateSeachingPage(mNote.getCurrentPageIndex());
				searcher.run(null);
			}
			
			if(mNote != null) {
				if(mNote.getCanvasHelper().isZoomPadEnabled()) {
					mNote.getCanvasHelper().stopZoomPad();
				}
				mNote.getCanvasHelper().setZoomPadBoxPosition(getTextboxPos());
			}
		}
		
		@Override
		public void noteMoveNextWithOutAdd() {
			closeOption();
			hideSketchRecording();
			
			cancelStrokeFrame();
			mObjectManager.forceClosePanel();
			unloadObjectRuntime();
			
			if (mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
				mNote.createThumbnailCurrentPage();
			}
			
			if((mNote.getCurrentPageIndex()+1) >= mNote.getTotalPageCount()) {
				return;
			}
			
			boolean isSetPage = mNote.setCurrentPage(mNote.getCurrentPageIndex()+1);
			if (isSetPage) {
				mNote.updateNote(CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_RIGHT, true);
			}
			if(Searcher.isSearching()){
				Searcher.reset(true);
				Searcher searcher = new Searcher(getActivity());
				searcher.updateSeachingPage(mNote.getCurrentPageIndex()+1);
				searcher.run(null);
			}
		}

		@Override
		public boolean noteToggleSpen() {
			boolean penOnlyMode;
			closeOption();
			
			if(mNote.getCanvasHelper().getControl()!=null && !mNote.getCanvasHelper().getControl().isTouchEnabled()) {
				mObjectManager.forceClosePanel();
			}
			
			penOnlyMode = !mNote.getCanvasHelper().getPenOnly()?true:false;
			if (mSmpsHandler != null) {
				Message msg;
				msg = Message.obtain();
				msg.what = 2;
				msg.arg1 = penOnlyMode ? 1 : 0;
				mSmpsHandler.sendMessage(msg);
			}
			mNote.getCanvasHelper().setPenOnly(penOnlyMode);
			
			return penOnlyMode;
		}

		@Override
		public void noteLongClickSpen() {
			closeOption();
			// The long press only closes options and opens a confirm dialog; the toggle itself is
			// not changed here.
			showConfirmDialog(25);
		}
		
		@Override
		public void noteSketchReplay() {
			
			// Replay state 0 starts the replay and 1 stops it; any other state is ignored by this
			// button.
			if(mNote.getReplayState() == 0)
			{
				
				startReplay();
			}
			else if(mNote.getReplayState() == 1)
			{
				stopReplay();
			}
		}

		@Override
		public boolean checkVoiceMemo() {
			// False when no note is loaded.
			return (mNote != null) ? mNote.hasVoiceMemo() : false;
		}

		@Override
		public void noteClickTag() {
			
			// Toggles the tag list popup; once shown, tapping the popup itself dismisses it, and
			// the listener is set again on each show.
			if(mHasTagListLayout.getVisibility() == View.VISIBLE){
				mHasTagListLayout.setVisibility(View.GONE);
			}else{
				mHasTagListLayout.setVisibility(View.VISIBLE);
				mHasTagListLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						mHasTagListLayout.setVisibility(View.GONE);
					}});
			}
			
		}

		@Override
		public void disableTagPopup() {
			if(mHasTagListLayout != null){	
				if(mHasTagListLayout.getVisibility() == View.VISIBLE){
					mHasTagListLayout.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public boolean noteHasTag() {

			// Rebuilds the tag popup for the current page and returns whether the page has any
			// tags. The list is always cleared before the count is checked, so an untagged page
			// leaves an empty popup and false.
			if(mNote != null){
				int num = mNote.getTagCurrentPage().size();
				boolean ret = false;
				ArrayList<String> hasTagList = mNote.getTagCurrentPage();
				
				if(mHasTagListLayout == null){
					
					ViewStub Stub = (ViewStub) getActivity().findViewById(R.id.has_tag_layout);
	
					// Margins must be set before inflate, because the inflated layout takes over
					// the stub's layout params. On tablets the stub's parent gets a left margin;
					// on phones the stub gets a right margin. Each margin depends on whether a
					// permanent menu key exists.
					if(Common.IsTabletModel()){
						RelativeLayout.LayoutParams TagParentLayoutParam = (RelativeLayout.LayoutParams)((RelativeLayout) Stub.getParent()).getLayoutParams();
						if( Common.hasPermanentMenuKey(mActivity) == true) {
							TagParentLayoutParam.leftMargin = getActivity().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.note_actionbar_tag_title_list_margin_left);
						} else {
							TagParentLayoutParam.leftMargin = getActivity().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.note_actionbar_tag_title_list_margin_left_kitkat);
						}
						((RelativeLayout) Stub.getParent()).setLayoutParams(TagParentLayoutParam);
					}else{
						RelativeLayout.LayoutParams TagLayoutParam = (RelativeLayout.LayoutParams)Stub.getLayoutParams();
						
						if( Common.hasPermanentMenuKey(mActivity) == true) {
							TagLayoutParam.rightMargin = getActivity().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.navigation_bar_btn_margint_horizontal);
						} else {
							TagLayoutParam.rightMargin = getActivity().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.navigation_bar_view_btn_margin_horizontal);
						}
							
						
						Stub.setLayoutParams(TagLayoutParam);

					}
					mHasTagListLayout = (LinearLayout) Stub.inflate();	

				}

				LinearLayout noteTagListLayout = (LinearLayout) mHasTagListLayout.findViewById(R.id.note_actionbar_fragment_tag_scroll);
				
				// A missing list view raises NullPointerException here, which is printed and
				// skipped; the loop below would still need the view.
				try{
					noteTagListLayout.removeAllViews();
				}catch(NullPointerException e){
					e.printStackTrace();
				}
				
				
				if(num == 0){
					return ret;
				}else{
					ret = true;
				}
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout tagTitleItem;
				TextView tagTitleItemText;
				
				int i;
				// One inflated row per tag, added in list order.
				for(i = 0 ; i < num ; i++){
					tagTitleItem = (LinearLayout) inflater.inflate(R.layout.note_actionbar_fragment_tag_item, noteTagListLayout, false);
					noteTagListLayout.addView(tagTitleItem);
					tagTitleItemText = (TextView) tagTitleItem.findViewById(R.id.note_actionbar_fragment_tag_item_title);
					tagTitleItemText.setText((hasTagList.get(i)).toString());
				}
				
				ViewGroup.LayoutParams tagLayoutParams = ((ScrollView) noteTagListLayout.getParent()).getLayoutParams();
				// Tablets let up to 4 tags wrap their content and phones up to 6; beyond that the
				// scroll view is capped at a fixed height. Example: 7 tags on a phone gives the
				// capped height, and the list scrolls.
				if (mActivity.getResources().getBoolean(R.bool.tablet_config)) {
					if (num <= 4)
						tagLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					else
						tagLayoutParams.height = mActivity.getResources().getDimensionPixelSize(R.dimen.note_actionbar_tag_title_list_max_height);
				}else {
					if (num <= 6)
						tagLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					else
						tagLayoutParams.height = mActivity.getResources().getDimensionPixelSize(R.dimen.note_actionbar_tag_title_list_max_height);           
				}
				((ScrollView) noteTagListLayout.getParent()).setLayoutParams(tagLayoutParams);
				
				return ret;
			}
			
			return false;
		}
		
		@Override
		public void noteZoomPad() {
			
			int orientation = mActivity.getResources().getConfiguration().orientation;
			
			// The screen and frame buffer are refreshed before the zoom check, whatever the
			// result.
			mNote.getCanvasHelper().updateScreen();
			mNote.getCanvasHelper().updateScreenFrameBuffer();
			
			// Only a zoomable canvas enters the zoom pad. The preview strip and options close,
			// zoom is reset to 1 at the origin, then the pad starts, the panning bar is shown, the
			// navigation layout is unhidden and the bar is drawn if visible.
			if(mNote.getCanvasHelper().isZoomable() == true){
				
				if(getShowStateNoteEditPagePreView()) {
					mNoteEditPagePreView.hide();
				}
				
				closeOption();
				mNote.getCanvasHelper().enableHoverTooltip(false);
				if(mMultiWindowActivity != null && mMultiWindowActivity.isMultiWindow()) {
					showPanningBarView();
				}
				
				mNote.getCanvasHelper().setZoom(0,0,1f);
				
				mNote.getCanvasHelper().startZoomPad();
				showPanningBarView();
				mNaviBarView.setLayoutHide(false);
				if(mPanningBarView.getVisibility() == View.VISIBLE) {
					mPanningBarView.panningBarDraw(true);
				}
				if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN) {
					mNote.getCanvasHelper().enableHoverTooltip(false);
				}
			}
		}

		@Override
		public boolean isVisibleNaviBtn() {
			return mNaviBarView.isVisibleNaviBtn();
		}
	};
	
	/**
	 * Handlers for the toolbar's tool buttons, history buttons and setting popups.
	 */
	ToolBarView.ToolBarButtonInterface mToolBarButtonInterface = new ToolBarView.ToolBarButtonInterface() {
		@Override
		public void changeCanvasMode(ToolBarView.ToolMode mode) {
			// Every tool change first clears stroke frames, object panels and the setting view,
			// and turns the hover tooltip back on.
			cancelStrokeFrame();
			mObjectManager.forceClosePanel();
			mNote.getCanvasHelper().closeSettingView();
			mNote.getCanvasHelper().enableHoverTooltip(true);
			
			if ( mode == ToolBarView.ToolMode.DRAW ) {
				mNote.getCanvasHelper().setCanvasMode(CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN);
			} else if ( mode == ToolBarView.ToolMode.TEXT ) {
				// TEXT sets no canvas mode directly; insertOrFocusTextbox decides what happens.
				insertOrFocusTextbox();
			} else if ( mode == ToolBarView.ToolMode.ERASE ) {
				mNote.getCanvasHelper().setCanvasMode(CanvasConfigSpec.CanvasMode.CANVAS_MODE_STROKE_REMOVER);
			} else if ( mode == ToolBarView.ToolMode.SELECT ) {
				mNote.getCanvasHelper().setCanvasMode(CanvasConfigSpec.CanvasMode.CANVAS_MODE_SELECT);
			}
			
			// Only drawing and text are saved as the last input mode; eraser and selection are
			// not.
			if ( mode == ToolBarView.ToolMode.DRAW || mode == ToolBarView.ToolMode.TEXT ) {
				mNote.saveLastInputCanvasMode();
			}
			
			if ( mode == ToolBarView.ToolMode.DRAW || mode == ToolBarView.ToolMode.ERASE ) {	// show zoom panel button
				mNaviBarView.setZoomPadVisible(View.VISIBLE);
			}else{	// hide and stop
				mNaviBarView.setZoomPadVisible(View.GONE);
				if(mNote.getCanvasHelper().isZoomPadEnabled()) {
					mNote.getCanvasHelper().stopZoomPad();
				}
			}
		}

		@Override
		public void showSettingView(ToolBarView.ToolMode mode, int indicatorPosition) {
			// Only the pen setting view re-enables the hover tooltip.
			if ( mode == ToolBarView.ToolMode.DRAW ) {
				mNote.getCanvasHelper().enableHoverTooltip(true);
				mNote.getCanvasHelper().showSettingView(CanvasConfigSpec.SettingViewMode.SETTING_VIEW_MODE_PEN, indicatorPosition);
			} else if( mode == ToolBarView.ToolMode.TEXT) {
				mNote.getCanvasHelper().showSettingView(CanvasConfigSpec.SettingViewMode.SETTING_VIEW_MODE_TEXT, indicatorPosition);
			} else if ( mode == ToolBarView.ToolMode.ERASE ) {
				mNote.getCanvasHelper().showSettingView(CanvasConfigSpec.SettingViewMode.SETTING_VIEW_MODE_REMOVER, indicatorPosition);
			} else if ( mode == ToolBarView.ToolMode.SELECT ) {
				mNote.getCanvasHelper().showSettingView(CanvasConfigSpec.SettingViewMode.SETTING_VIEW_MODE_SELECTION, indicatorPosition);
			}
		}

		@Override
		public void undo() {
			mObjectManager.forceClosePanel();
			if(mNote.isUndoable()){
				boolean isUndoToSor = false;
				if ( mObjectManager != null ) {
					if(mObjectManager.getStrokeFrameMode()==1) {
						mObjectManager.clearHistorySorTag();
					} else if(mObjectManager.getStrokeFrameMode()==2 || mObjectManager.getStrokeFrameMode()==4) {
						mObjectManager.cancelStrokeFrame();
					} else {
						isUndoToSor = mObjectManager.undoToSorTag();
					}
				}
				if(!isUndoToSor) {
					mNote.undo();
				}

			}
			// Always runs, even when nothing was undoable, so the buttons match the note's state.
			updateHistory();
		}

		@Override
		public void redo() {
			mObjectManager.forceClosePanel();
			if(mNote.isRedoable()){
				mNote.redo();
			}
			updateHistory();
		}

		@Override
		public void undoAll() {
			mObjectManager.forceClosePanel();
			if(mNote.isUndoable()){
				
				if ( mObjectManager != null ) {
					if(mObjectManager.getStrokeFrameMode()==1) {
						mObjectManager.clearHistorySorTag();
					} else if(mObjectManager.getStrokeFrameMode()==2 || mObjectManager.getStrokeFrameMode()==4) {
						mObjectManager.cancelStrokeFrame();
					} else {
						mObjectManager.undoToSorTag();
					}
				}

				// Checked again because the object-manager step runs between the first check and
				// undoAll; the result of undoToSorTag is not used here.
				if(mNote.isUndoable()){
					mNote.undoAll();
				}
				
			}
			updateHistory();
		}

		@Override
		public void redoAll() {
			mObjectManager.forceClosePanel();
			if(mNote.isRedoable()) {
				mNote.redoAll();
			}
			updateHistory();
		}
		
		@Override
		public void closeOptionMenu() {
			closeOption();
		}
		
		@Override
		public void dismissOptionMenu(boolean menuitem) {
			dismissOption(menuitem);
		}
		
		@Override
		public void setSettingViewIndicatorPosition(ToolBarView.ToolMode mode, int indicatorPosition) {
			if ( mode == ToolBarView.ToolMode.TEXT) {
				mNote.getCanvasHelper().setSettingViewIndicatorPosition(CanvasConfigSpec.SettingViewMode.SETTING_VIEW_MODE_TEXT, indicatorPosition);
			} else if ( mode == ToolBarView.ToolMode.ERASE) {
				mNote.getCanvasHelper().setSettingViewIndicatorPosition(CanvasConfigSpec.SettingViewMode.SETTING_VIEW_MODE_REMOVER, indicatorPosition);
			} else if ( mode == ToolBarView.ToolMode.SELECT) {
				mNote.getCanvasHelper().setSettingViewIndicatorPosition(CanvasConfigSpec.SettingViewMode.SETTING_VIEW_MODE_SELECTION, indicatorPosition);
			}
		}

		@Override
		public void unloadSor() {
			if(mObjectManager.isPlaySor()) {
				mObjectManager.unloadSor();
			}
		}
	};

	/**
	 * Maps page index entries, identified by page id, to navigation and on-screen positions.
	 */
	PageIndexView.PageIndexViewInterface mPageIndexListner = new PageIndexView.PageIndexViewInterface() {
		@Override
		public void moveIndexPage(String pageid) {
			// A null id or the current page does nothing; lower indexes slide left, higher slide
			// right. Lookup exceptions are printed and swallowed.
			if (pageid != null) {
				try {
					int index = mNote.getCurrentNoteDoc().getPageIndexById(pageid);
					if (index != mNote.getCurrentPageIndex()) {
						if (index < mNote.getCurrentPageIndex())
							movePage(index, CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_LEFT);
						else
							movePage(index, CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_RIGHT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public int getIndexPosition(String pageid) {
			int pageindex;
			// Returned unchanged when the lookup throws, after the index info is reloaded.
			// Otherwise the value is the offset from the current page: page 7 with current page 4
			// gives 3.
			int result = -600;
			try {
				pageindex = mNote.getCurrentNoteDoc().getPageIndexById(pageid);
				result = pageindex - mNote.getCurrentPageIndex();
			} catch (Exception e) {
				e.printStackTrace();
				loadPageIndexInfo();
			}
			return result;
		}

		@Override
		public float getRatio() {
			DisplayMetrics outMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			// Screen width in pixels over page width: 1080 px across a 720-wide page gives 1.5.
			float ratio = (float) outMetrics.widthPixels / mNote.getCurrentPageWidth();
			return ratio;
		}
	};

	NavigationBarOptionView.NaviBarOptionInterface mNavibarOptionListner = new NavigationBarOptionView.NaviBarOptionInterface() {
		@Override
		public boolean hasTagCurrentPage() {
			return (mNote != null) ? (mNote.getTagCurrentPage().size() == 0 ? false : true) : false;
		}

		@Override
		public boolean hasIndexCurrentPage() {
			String color = mPageIndexManager.getPageIndexColor(mNote.getCurrentPageIndex());
			return color == null ? false : true;
		}

		@Override
		public boolean isExceedMaxIndex() {
			// True only when exactly 12 indexes exist.
			return (mPageIndexManager.getPageIndexCount() == 12) ? true : false;
		}

		@Override
		public void onOptionsItemSelected(int index) {

			// Needs both a note and the executor. Items 13, 14, 17, 18 and 19 keep sketch
			// recording open, and items 9 and 11 keep the page preview open. An open control is
			// always closed before dispatch.
			if (mNote != null && mOptionItemExecution != null) {
				if (index != 13
						&& index != 14
						&& index != 17
						&& index != 18
						&& index != 19)
					hideSketchRecording();
								
				if (index != 9 && index != 11) {
					hideNoteEditPagePreView();	// for menu close Page Option
				}
				
				if(mNote.getCanvasHelper().getControl() != null) {
					mNote.getCanvasHelper().closeControl();
				}
				
				// Several menu indexes share an action: 0/11 delete, 3/16 edit tags, 4/17 add
				// index, 7/15 save as. Unlisted indexes do nothing.
				switch (index) {
					case 0:
					case 11:
						mOptionItemExecution.deletePage();
						break;
					case 1: {
						mOptionItemExecution.shareVia();
						break;
					}
					case 2: {
						mOptionItemExecution.export();
						break;
					}
					case 3:
					case 16:
						mOptionItemExecution.editTag();
						break;
					case 4:
					case 17:
						mOptionItemExecution.addIndex();
						break;
					case 5: {
						mOptionItemExecution.addShortcutToHome();
						break;
					}
					case 6: {
						mOptionItemExecution.print();
						break;
					}
					case 7:
					case 15: {
						mOptionItemExecution.saveAs();
						break;
					}
					case 8: {
						mOptionItemExecution.setAs();
						break;
					}
					case 9: { // add page
						closeObjectPanel();
						mNote.createThumbnailCurrentPage();	// for saving preview thumbnail
						updateEditPagePreviewItem(mNote.getCurrentPageIndex());	// for saving preview thumbnail
						
						// After a successful append the new page, at current index plus one, is
						// shown with no transition and the preview strip is refreshed.
						if (addPageAsSetting()) {
							mNote.setCurrentPage(mNote.getCurrentPageIndex() + 1);
							mNote.updateNote(CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_NONE, true);
							notifyEditPagePreviewChange();
						}
						break;
					}
					case 10: { // add page by template
						mNote.createThumbnailCurrentPage();
						// mAddPageByTemplate becomes true when comparePageLastEditedTimeValue is
						// false; the template picker starts for result with request code 32 and
						// receives the help flag.
						if (!mNote.comparePageLastEditedTimeValue()) {
							mAddPageByTemplate = true;
						} else {
							mAddPageByTemplate = false;
						}
						Intent intent = new Intent(getActivity(), ChooseTemplateActivity.class);
						intent.putExtra("type", "add");
						intent.putExtra("help", mHelpMode);
						getActivity().startActivityForResult(intent, 32);
						break;
					}
					case 13:
						mOptionItemExecution.recordSketching();
						break;
					case 14:
						mOptionItemExecution.hideTools();
						break;
					case 18:
						// A new dialog instance is created each time this item is chosen.
						mBackgroundColorDialog = new NoteChangeBackgroundDialog();
						mBackgroundColorDialog.show(getActivity().getFragmentManager(), null);
						break;
					case 19:
						showConfirmDialog(16);
						break;
					default:
						break;
				}
			}
		}
	};

	/**
	 * Forwards the voice memo panel's recording and playback events to the navigation bar's voice
	 * button.
	 */
	VoiceMemoFragment.VoiceRecordingInterface mVoiceRecordingInterface = new VoiceMemoFragment.VoiceRecordingInterface() {
		@Override
		public void voiceStop() {
			mNaviBarView.stopRecord();
		}

		@Override
		public void voicePause() {
			mNaviBarView.pauseRecord();
		}

		@Override
		public void voiceStart() {
			mNaviBarView.startRecord();
		}

		@Override
		public void setViewVoiceVisibility(int value) {
			mNaviBarView.setViewVoiceVisible(value);
		}
		
		@Override
		public void setViewVoiceShowAni(boolean able){
			mNaviBarView.setViewVoiceShowAni(able);
		}
		
		@Override
		public void setVoiceRecordIcon(boolean able){
			mNaviBarView.setVoiceRecordIcon(able);
		}

		@Override
		public void voicePlayStart() {
			// Play start, play stop and close map to setVoiceIcon flags (true,false,false),
			// (false,false,false) and (false,false,true).
			mNaviBarView.setVoiceIcon(true, false, false);
			
		}

		@Override
		public void voicePlayStop() {
			mNaviBarView.setVoiceIcon(false, false, false);
		}

		@Override
		public void closeBtnClick() {
			mNaviBarView.setVoiceIcon(false, false, true);
			
		}

		@Override
		public void changeLayoutMargin() {
			changeVoiceMemoLayoutMargin();
		}

		@Override
		public boolean isSupportQuickPanel() {
			// External-app sessions never get the quick panel.
			return isExternalApp() ? false : true;
		}
		
		@Override
		public boolean isCheckShowAll(){
			return isShowAll();
		}
		
		@Override
		public boolean isVisibleZoomPadBtn(){
			return mNaviBarView.isVisibleZoomPadBtn();
		}
	};
	
	AnimationDelEffect.AnimationDelEffectInterface mDelEffectInferface = new AnimationDelEffect.AnimationDelEffectInterface() {
		@Override
		public boolean deletePage() {
			// Always reports success; the page is deleted and the preview strip refreshed once the
			// delete animation calls back.
			deleteCurrentPage();
			notifyEditPagePreviewChange();
			return true;
		}

		@Override
		public boolean getCurrentPageImage(ITaskResponse response) {
			boolean result = false;
			if (mNote != null) {
				// False when no note is loaded; otherwise whatever createCurrentPageImage returns,
				// with the image delivered through the response.
				result = mNote.createCurrentPageImage(response);
			}
			return result;
		}

		@Override
		public boolean isPortrait() {
			boolean result = true;
			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			int direction = wm.getDefaultDisplay().getRotation();
			// rotation 1 and 3 are the landscape orientations
			if (direction == 1 || direction == 3) {
				result = false;
			}
			return result;
		}

		@Override
		public AnimationDelEffect.CanvasInfo getCanvasInfo() {
			// The page document's size fills the screen fields, the canvas view's size fills the
			// frame fields, and the current zoom ratio is added.
			AnimationDelEffect.CanvasInfo info = new AnimationDelEffect.CanvasInfo();
			CanvasHelper canvasHelper = mNote.getCanvasHelper();
			SpenPageDoc pageDoc = mNote.getCurrentPageDoc();
			info.screenWidth = pageDoc.getWidth();
			info.screenHeight = pageDoc.getHeight();
			info.frameWidth = canvasHelper.getWidth();
			info.frameHeight = canvasHelper.getHeight();
			info.zoomRatio = canvasHelper.getZoomRatio();
			return info;
		}
	};
	
	/**
	 * Receives the outcomes of the note confirm dialogs: saving, discarding, deleting pages, index
	 * edits and closing.
	 */
	NoteConfirmDialog.NoteConfirmDialogInterface mNoteConfirmDialogListner = new NoteConfirmDialog.NoteConfirmDialogInterface() {
		@Override
		public void saveAsNote(String name) {
			// An existing note copies its cover type from the database record, falling back to 10
			// when there is no record or a NullPointerException occurs. After the save, a newly
			// created note saved under a different name has its old file removed: new note "A"
			// saved as "B" deletes path+"A".
			if (mNote != null) {
				noteSaveProgressShow();
				String oldFilePath = mNote.getCurrentNoteFilePath();
				String oldFileName = mNote.getCurrentNoteFileName();

				if (!mNote.isNoteNewlyCreated()) {
					try {
						SpdInfoItem oldSpdinfoitem = DbManager.get(getActivity(), DbHelper.buildQuery(3, mNote.getCurrentNoteFullPath()));
						if (oldSpdinfoitem != null){
							mNote.setCurrentCoverType(oldSpdinfoitem.m_nCoverType);
						}
						else {
							mNote.setCurrentCoverType(10);
						}
					} catch(NullPointerException e){
						mNote.setCurrentCoverType(10);
					}
				} 
				// Tags are stored under the new name before the note itself is renamed and saved.
				saveTagInfoDb(name, mRunningMode);

				mNote.setCurrentNoteFileName(name);
				onNoteDocSave(mRunningMode);
				if (mNote.isNoteNewlyCreated()) {
					if (!name.equals(oldFileName)) {
						mNote.removeNoteDoc(oldFilePath + oldFileName);
					}
				}
			}
		}

		@Override
		public void discard() {
			
			// In help mode the listener is told an index changed before the discard continues.
			if (mHelpMode && mActionBarListener != null){
				mActionBarListener.onIndexChanged();
			}
			
			// For the add_index_edit help case the activity is messaged and the option menu
			// dismissed; the note stays open.
			if (NoteActivity.getHelpMode() && ((NoteActivity)mActivity).getHelpCase().equals("add_index_edit")) {
				((NoteActivity)mActivity).sendMsg();
				mNaviBarOption.dismissOption();
			}
			else 
			{
				if (mActivity != null && mActivity instanceof NoteActivity) {
					// A cancelled dialog closes the activity at once through message 3000 with no
					// delay and skips sendMsg; otherwise the close is queued 2000 ms later.
					if (mConfirmDialog.getIsCancel()) {
						mHandler.sendEmptyMessageDelayed(3000, 0);
						return;
					}
					
					((NoteActivity)mActivity).sendMsg();
				}
				mHandler.sendEmptyMessageDelayed(3000, 2000);
			}
		}

		@Override
		public void not_enough_memory() {
		}
		
		@Override
		public void page_delete() {
			// The delete animation runs only when the effect is enabled, the note has more than
			// one page and the canvas is in view mode; a single-page note is always deleted at
			// once. The effect is built once, from the stubDeleteEffect view and a shadow bitmap.
			boolean isAnimationStarted = false;
	        // delete page effect
	        if (Common.isDeleteEffectEnabled() && mNote.getTotalPageCount() > 1 && mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
				if (mDeleteEffectAni == null) {
					mDeleteEffectAni = new AnimationDelEffect(mDelEffectInferface);
					Bitmap shadowImage = ((BitmapDrawable)getActivity().getResources().getDrawable(R.drawable.shadow_rect)).getBitmap();
					mDeleteEffectAni.onCreate(getActivity().findViewById(R.id.stubDeleteEffect), shadowImage);
				}
				if (mDeleteEffectAni != null && mDeleteEffectAni.startAnimation()) {
					isAnimationStarted = true;
				}
	        }
			// If the animation started, deletion happens later through
			// mDelEffectInferface.deletePage; otherwise the page is deleted here.
			if (!isAnimationStarted) {
				deleteCurrentPage();
				notifyEditPagePreviewChange();
			}
		}

		@Override
		public void last_page_delete() {
			// Unlike page_delete, the preview strip is not notified.
			deleteCurrentPage();
		}
		
		@Override
		public void grid() {
		}

		@Override
		public void add_page_by_template() {
			// Unlike menu item 10, no help flag is passed and mAddPageByTemplate is set to true
			// unconditionally, after the picker starts.
			Intent intent = new Intent(getActivity(), ChooseTemplateActivity.class);
			intent.putExtra("type", "add");
			getActivity().startActivityForResult(intent, 32);
			mAddPageByTemplate = true;
		}
		
		@Override
		public void toggleTools(boolean isCheck) {
			// The tip preference is committed first, then the bars toggle: shown bars are hidden,
			// hidden ones begin the show-button hide animation.
			if (mPreferenceEditor != null) {
				mPreferenceEditor.putBoolean("toggle_tools_tip", isCheck);
				mPreferenceEditor.commit();
			}
			if(isShowAll) {
				setHideAll();
			} else {
				showBtnHide();
			}
		}

		@Override
		public void add_index(String title, String color, boolean updatenote) {
			// A page lacking either a title or a color gets a new index with a toast; otherwise
			// the existing one is updated with false. The note is marked changed only when
			// updatenote is set.
			if (mPageIndexManager.getPageIndexTitle(mNote.getCurrentPageIndex()) == null ||
				mPageIndexManager.getPageIndexColor(mNote.getCurrentPageIndex()) == null) {
				mPageIndexManager.setPageIndex(mNote.getCurrentPageIndex(), title, color, true);
				Toast indexToast = Toast.makeText(mActivity, null, Toast.LENGTH_SHORT);
				indexToast.setText(R.string.string_added);
				indexToast.show();
			} else {
				mPageIndexManager.setPageIndex(mNote.getCurrentPageIndex(), title, color, false);
			}
			
			loadPageIndexInfo();
			if (updatenote)
				mNote.setNoteChanged(true);
			mNote.getCanvasHelper().updateScreen();
		}

		@Override
		public void remove_index() {
			// The toast shows before the removal; re-setting the current page reloads it without
			// the index.
			Toast indexToast = Toast.makeText(mActivity, null, Toast.LENGTH_SHORT);
			indexToast.setText(R.string.string_removed);
			indexToast.show();
			
			mPageIndexManager.removePageIndex(mNote.getCurrentPageDoc(), true);
			mNote.setCurrentPage(mNote.getCurrentPageIndex());
			
			loadPageIndexInfo();
			mNote.setNoteChanged(true);
			mNote.getCanvasHelper().updateScreen();
		}
		
		@Override
		public boolean hasIndexColor(View[] IndexColor, int pageindex) {
			String color = mPageIndexManager.getPageIndexColor(pageindex);
			boolean isSet = false;
			if (color != null) {
				for (int i = 0; i < mPageIndexManager.getMaxPageIndexCount(); i++) {
					if (color != null && color.equals(PageIndexManager.INDEXCOLOR[i]) && IndexColor[i] != null) {
						IndexColor[i].setSelected(true);
						isSet = true;
						break;
					}
				}
			}
			return isSet;
		}

		@Override
		public void close_note(boolean isSave) {
			if(!isSave) {
				if(mVoiceMemo != null) {
					mVoiceMemo.cancelVoicePlaying();
				}
				
				if( mNote.isNeedToDeleteNote() ) {
					mNote.removeCurrentNoteDoc();
				}
				
				if(mOldTagList != null) {
					cancelEditTag();
				}
				Log.e("NoteActionBar", "close_note(discard) finish()");
				if(mNote.getCanvasHelper().getControl() != null) {
					mNote.getCanvasHelper().closeControl();
				}
				
				
				mNote.discardCurrentNote();

				if(mHandler.hasMessages(1000)){
					mHandler.removeMessages(1000);
				}
				getActivity().finish();
			}
			else {
				saveVoiceRecording();
				closeObjectPanel();
				onNoteDocSave(NoteSaveMode.SAVE_EXIT_MODE);
				
				if(mFromCalendar || mIsPickMode) {
					// set Result
					Intent resultIntent = new Intent();
					// Result extras: full note path built as file path plus file name, a saved
					// canvas image path, the current page id, the page count and the lock flag.
					String NotePath = mNote.getCurrentNoteFilePath() + mNote.getCurrentNoteFileName();
					String filePath = saveCanvasImage();
					String page_id = mNote.getCurrentNoteDoc().getPageIdByIndex(mNote.getCurrentPageIndex());
					int page_count = mNote.getCurrentNoteDoc().getPageCount();
					
					resultIntent.putExtra("noteName", NotePath);
					resultIntent.putExtra("thumbnail", filePath);
					resultIntent.putExtra("page_id", page_id);
					resultIntent.putExtra("page_count", page_count);
					
					//for text extraction
					if (mIsPickMode) {
						// Text always comes from page 0, whatever page is current.
						String textData = mNote.getTextDataFromPage(0);
						resultIntent.putExtra(Intent.EXTRA_TEXT, textData);
					}
					
					if(mNote.isNoteLock() == true) {
						resultIntent.putExtra("SnbFileLock", true);
					} else {
						resultIntent.putExtra("SnbFileLock", false);
					}
					getActivity().setResult(Activity.RESULT_OK, resultIntent);
				}
			}
		}
		
		@Override
		public void saveNoteNew(String title) {
			// The progress UI is shown here and again inside saveAsNote.
			noteSaveProgressShow();
			saveAsNote(title);
		}
		@Override
		public void NewSaveDialog(NoteSaveMode mode, String filePath, String fileName) {
			showNewSaveDialog(mode, filePath, fileName);
		}
		
		@Override
		public void delete_sketch_record() {
			// Recorded objects are cleared, then the recording buttons are re-enabled.
			mNote.clearRecordedObject();
			sketchRecordingEnableBtn();
		}

		@Override
		public void setPenOnlyMode(boolean mode) {
			// Skipped when there is no note or canvas; otherwise the mode is applied and the UI
			// updated from it.
			if ( mNote != null && mNote.getCanvasHelper() != null ) {
				mNote.getCanvasHelper().setPenOnly(mode);
				updatePenOnlyMode();
			}
		}
		
		@Override
		public void notifyPreviewChange() {
			notifyEditPagePreviewChange();
		}
	};

	NoteSearchView.NoteSearchViewInterface mSearchViewInterface = new NoteSearchView.NoteSearchViewInterface() {
		@Override
		public void searchQuit() {
			Searcher.reset(false);
			mbSearchMode = false;
		}

		@Override
		public void searchHide() {
			if(mNoteSearchView != null) {
				mNoteSearchView.getView().post(new Runnable() {
					public void run() {
						if(mNoteSearchView != null) {
						}
					}
				});
			}
			mbSearchMode = false;
		}

		@Override
		public void searchShow() {
			if(mNoteSearchView != null) {
				// Visibility is posted to the view's queue, while the search flag is set at once.
				mNoteSearchView.getView().post(new Runnable() {
					public void run() {
						if(mNoteSearchView != null) {
							mNoteSearchView.setVisibility(true);
						}
					}
				});
			}
			mbSearchMode = true;
		}
	};
	
	/**
	 * Guards showEditPages against a second launch from repeated edit-button taps.
	 */
	private boolean mStartPageViewActivity = false;
	
	NoteEditPagePreView.NoteEditPagePreViewInterface mNoteEditPagePreViewInterface = new NoteEditPagePreView.NoteEditPagePreViewInterface() {
		@Override
		public void onEditButtonClicked() {
			if(!mStartPageViewActivity) {
				mStartPageViewActivity = true;
				showEditPages();
			}
		}

		@Override
		public void onCloseButtonClicked() {
			// In view mode, closing the strip restarts the bars' auto-hide timer.
			if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW){
				if(mHandler.hasMessages(1000)){
					mHandler.removeMessages(1000);
				}
				sendActionBarHideMessage();
			}
		}
		
		@Override
		public void onThumbnailItemClick(int position) {
			// The setting view is closed before the move so it does not stay over the new page.
			mNote.getCanvasHelper().closeSettingView();
			movePage(position);
		}
	};
	
	SketchRecordingView.SketchRecordingInterface mSkecthRecordingInterface = new SketchRecordingView.SketchRecordingInterface() {
		@Override
		public void RecordBtn() {
		
			// Toggles recording on the note's current recording state.
			if(mNote.isRecording()) 
			{
				stopRecord();
			}
			else 
			{
				startRecord();
			}
			
		}

		@Override
		public void PlayBtn() {
			
				// State 0 starts replay and states 1 and 2 both stop it; other values do nothing.
				switch(mNote.getReplayState()){
				
					case 0: 
						startReplay();
						break;
					case 1: 
						stopReplay();
						break;
					case 2: 
						stopReplay();
						break;
					default: 
						break;
				}
		}

		@Override
		public void CancelBtn() {
			hideSketchRecording();
		}
		@Override
		public void DeselectObject() {
			closeObjectPanel();	
		}
		@Override
		public void DeleteBtn() {
			mConfirmDialog.showDialog(24);			
		}		
		
	};
	
	/**
	 * Passes the panning bar's queries and commands straight to the canvas helper and current page
	 * document.
	 */
	PanningBarView.PanningBarViewInterface mPanningBarViewInterface = new PanningBarView.PanningBarViewInterface() {
		@Override
		public PointF getPan() {
			return mNote.getCanvasHelper().getPan();
		}

		@Override
		public void setPan(PointF point) {
			mNote.getCanvasHelper().setPan(point);
		}

		@Override
		public float getZoomRatio() {
			return mNote.getCanvasHelper().getZoomRatio();
		}

		@Override
		public CanvasConfigSpec.CanvasMode getCanvasMode() {
			return mNote.getCanvasHelper().getCanvasMode();
		}

		@Override
		public int getWidth() {
			return mNote.getCanvasHelper().getWidth();
		}

		@Override
		public int getHeight() {
			return mNote.getCanvasHelper().getHeight();
		}

		@Override
		public boolean isEmptyPage() {
			return mNote.getCanvasHelper().isEmptyPage();
		}

		@Override
		public boolean increseFlexiblePage() {
			return mNote.getCanvasHelper().increseFlexiblePage();
		}

		@Override
		public float getCurrentPageLimitSize() {
			return mNote.getCanvasHelper().getCurrentPageLimitSize();
		}

		@Override
		public int getCurrentPageGetWidth() {
			return mNote.getCurrentPageDoc().getWidth();
		}

		@Override
		public float getCurrentPageGetHeightLimit() {
			return mNote.getCurrentPageDoc().getHeight();
		}

		@Override
		public void closeObjectPanel() {
			// Closes the panel through a newly built ObjectManager rather than the shared
			// mObjectManager.
			ObjectManager objMgr = new ObjectManager();
			objMgr.closePanel();
		}

		@Override
		public void updateScreenFrameBuffer() {
			mNote.getCanvasHelper().updateScreenFrameBuffer();
		}

		@Override
		public void stopZoomPad() {
			// Skipped entirely when the product name code is 3.
			if (Common.getProductName() != 3) {
				mNote.getCanvasHelper().stopZoomPad();
				mPanningBarView.panningBarDraw(false);
			}
		}
	};
	
	private final SMultiWindowActivity.StateChangeListener mActivityStateChangeListener = new SMultiWindowActivity.StateChangeListener() {
		@Override
		public void onModeChanged(boolean isMultiwindowMode) {
			// Only on tablets with docking support while docking is on: entering multi-window
			// undocks the canvas and hides the docking toolbar, leaving it reapplies the saved
			// docking mode.
			if(Common.IsTabletModel() && Common.IsSupportDockingTool() && mNote.getCanvasHelper().getIsDockingMode()){
				if(isMultiwindowMode){
					setCanvasViewDockingNone(true);
					mNote.getCanvasHelper().setViewDockingTool(false);
					mToolBarView.setVisibleToolBar(CanvasConfigSpec.DockingToolMode.DOCKING_MODE_NONE);
				}else{
					mNaviBarView.setZoomPadVisible(View.VISIBLE);	// show zoom panel button
					setSettingPenDocking(mNote.getCanvasHelper().getDockingMode());
				}
			}
				
				// Phones in multi-window lose the zoom pad button and any running zoom pad; every
				// other case shows the button.
				if(isMultiwindowMode && !Common.IsTabletModel()){
					
					mNaviBarView.setZoomPadVisible(View.GONE);	//hide zoom panel button
					if(mNote.getCanvasHelper().isZoomPadEnabled()) {
						mNote.getCanvasHelper().stopZoomPad();
					}
				}else{
					mNaviBarView.setZoomPadVisible(View.VISIBLE);	//show zoom panel button
				}
				// Every multi-window change re-lays the panning bar and preview width, stops the
				// camera object and hides the air button.
				showPanningBarView();
				if(mNoteEditPagePreView != null) {
					mNoteEditPagePreView.changeScreenWidth();
				}
				mObjectManager.forceStopCameraSor(false);
				if(mAirbutton != null){
					mAirbutton.hide();
				}
			}

		@Override
		public void onSizeChanged(Rect mMultiWindowRect) {
			showPanningBarView();
			if(mNoteEditPagePreView != null) {
				mNoteEditPagePreView.changeScreenWidth();
			}
			mObjectManager.forceStopCameraSor(false);
			// When an object is playing, its rectangle is synced to the current control's new rect
			// after the resize.
			if(mObjectManager.isPlaySor()){
				if(mObjectManager.getCurrentControl()!=null) {
					mObjectManager.setRectSor(mObjectManager.getCurrentControl().getRect());
				}
			}
			if(mAirbutton != null){
				mAirbutton.hide();
			}
		}

		@Override
		public void onZoneChanged(int mMultiwindowLocation) {
			showPanningBarView();
			if(mNoteEditPagePreView != null) {
				mNoteEditPagePreView.changeScreenWidth();
			}
			mObjectManager.forceStopCameraSor(false); 
			if(mAirbutton != null){
				mAirbutton.hide();
			}
		}
	};
	
	/**
	 * Notified by noteToggleSpen only when non-null.
	 */
	private Handler mSmpsHandler = null;
	
	private final Handler mDropInsertHandler = new Handler();
	
	/**
	 * Read by message 3003, so the menus come back only if the keypad is still hidden when it
	 * runs.
	 */
	private boolean mKeypadShown = false;
	
	/**
	 * Created with no looper argument, so it runs on the looper of the thread that built this
	 * object.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			switch (msg.what) {
				case 1000: { // hide the bars in view mode
					// Without a note there is nothing to hide; outside view mode the message is
					// ignored.
					if(mNote == null){
						return;
					}else{
						if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW){
							setHideAll();
						}
					}
					break;
				}
				case 3000: { // close the note
					if (mActivity != null) {
						mActivity.finish();
					}
					break;
				}
				// Opens the tag editor.
				case 3002:
					tagActivity();
					break;
				case 3003: { // restore the menus once the keypad is gone
					if (!mKeypadShown) {
						// The navigation bar leaves text mode only while the bars are fully shown;
						// the insert and voice memo panels are restored either way.
						if (mNaviBarView != null && isShowAll) {
							mNaviBarView.setViewOnTextMode(false);
						}
						if (mInsertMenuView != null) {
							mInsertMenuView.setVisibility(View.VISIBLE);
						}
						if (mVoiceMemoView != null){
							mVoiceMemoView.setVisibility(View.VISIBLE);
						}
					}
					break;
				}
				// 3004 docks the pen settings on the left, 3005 docks the canvas view left, and
				// 3006 undocks it.
				case 3004:
					setSettingPenDocking(CanvasConfigSpec.DockingToolMode.DOCKING_MODE_LEFT);
					break;
				case 3005:
					setCanvasViewDockingLeft();
					break;
				case 3006:
					setCanvasViewDockingNone(true);
					break;
				case 3007: { // fit the zoom to the docked canvas width
					float zoomRation = 0.0F;
					if (mNote != null) {
						if (mNote.getCanvasHelper().getIsDockingMode()) {
							// Zoom is the docked canvas width over the page width, e.g. 1200 over
							// 1600 gives 0.75; without docking it stays 0. The minimum zoom is set
							// to the portrait minimum before the zoom is applied.
							zoomRation = (float) getCanvasViewWidth(CanvasConfigSpec.DockingToolMode.DOCKING_MODE_LEFT) / mNote.getCurrentPageWidth();
						}
						Log.e("dev_user", " zoomRation = " + zoomRation);
						mNote.getCanvasHelper().setMinZoomRatio(mNote.getCanvasHelper().getMinZoomRationPortrait());
						mNote.getCanvasHelper().setZoom(0.0F, 0.0F, zoomRation);
					}
					break;
				}
				default: {
					break;
				}
			}
		}

		// Takes the tag backup once, then opens the tag editor with request code 110, passing the
		// page index, full path, lock flag and current tags.
		private void tagActivity() {
			if(mOldTagList == null) {
				oldTagListBackUp();
			}
			Intent intent = new Intent(getActivity(), NoteAddTagActivity.class);
			intent.putExtra("tag_page", mNote.getCurrentPageIndex());
			intent.putExtra("tag_path", mNote.getCurrentNoteFullPath());
			intent.putExtra("tag_isLock", mNote.isNoteLock());
			intent.putExtra("tag_list", mNote.getTagCurrentPage());
			getActivity().startActivityForResult(intent, 110);
		}
	};

	public View.OnHoverListener holdActionbarHoverListener = new View.OnHoverListener() {

		@Override
		public boolean onHover(View view, MotionEvent event) {
			// Only in view mode with the bars shown: hovering cancels the pending auto-hide, and
			// leaving queues one if none is pending. Returns false so the view still handles the
			// event.
			if( mNote != null && mHandler != null 
					&& mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW && isShowAll ) 
			{
				switch(event.getAction()){
					case MotionEvent.ACTION_HOVER_MOVE:
						if(mHandler.hasMessages(1000)){
							mHandler.removeMessages(1000);
						}
						break;
					case MotionEvent.ACTION_HOVER_EXIT:
						if(!mHandler.hasMessages(1000)){
							sendActionBarHideMessage();
						}
						break;
					default:
						break;
				}
			}
			return false;
		}
	};
	
	public View.OnTouchListener holdActionbarTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// A pressed view cancels the auto-hide during down and move; an unpressed one, or
			// lifting the finger, queues it if none is pending. The event is never consumed.
			if ( mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW && isShowAll ) {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						if(view.isPressed()){
							if(mHandler.hasMessages(1000)){
								mHandler.removeMessages(1000);
							}
						}else{
							if(!mHandler.hasMessages(1000)){
								sendActionBarHideMessage();
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						if(!mHandler.hasMessages(1000)){
							sendActionBarHideMessage();
						}
						break;
					default:
						break;
				}
			}
			return false;
		}
	};
	
	public NoteActionBar(Activity activity, boolean helpMode) {
		// Help mode is stored before onCreate runs, so whatever onCreate sets up can read it.
		setHelpMode(helpMode);
		onCreate(activity);
	}
}
