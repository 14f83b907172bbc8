/*
 * Holds the state of a note screen's action bar. It gathers handler message codes and timing constants, references to views, dialogs, animations and
 * services, mode flags, and two enums for the UI mode and the save mode. It also declares callback
 * interfaces that other classes implement, and the listener fields through which its child views
 * report back.
 *
 * Couples the note editor's bar views (navigation bar, toolbar, page option menu, page preview
 * strip, voice memo panel, search view, sketch recorder and panning bar) to the open Note and its
 * CanvasHelper. Each view is handed one of the anonymous interface objects built here, and nearly
 * every callback first closes competing popups, stroke frames and object panels before it moves
 * pages, edits history, switches canvas mode, edits tags or indexes, or saves. The shared state is
 * mainly mNote, mObjectManager, mCurrentUseMode and isShowAll. mHandler serialises the delayed
 * work: the view-mode auto-hide of the bars (what 1000), closing the activity (3000), the tag
 * editor launch and docking changes. The mode-button animations are chained through
 * mAnimationListener, so the end of one animation starts the next.
 *
 * Sets up and drives the note screen's action area. onCreate starts the auto-save service, reads
 * the search keyword and launch flags from the launching intent, and calls initView, which creates
 * a fresh Note and ObjectManager and wires the tool bar, navigation bar and shared hover/touch
 * listeners to them. onPostInitialized must run after that, because it relies on mNote,
 * mSharePreference and the views found there. It adds the insert and voice memo fragments, builds
 * the page index, option, sketch recording and search views, starts a keyword search when one was
 * passed, and may show start-up dialogs. showPanningBarView sizes the panning bars against the
 * window or screen, and oldTagListBackUp snapshots every page's tags.
 *
 * Connects the note screen's action-bar widgets to the open Note and its CanvasHelper.
 * registerListener installs click handlers on the mode and show-all buttons, and listeners on the
 * Note, its CanvasHelper and the insert fragment. Canvas events such as pen and text changes,
 * zoom, flicks, replay, clear-all and drag-and-drop then flow back through these listeners into
 * the toolbar, navigation bar, panning bar and page index views. The fields hold the views and
 * helpers that the listeners share. Dropped clip items are handled later on mDropInsertHandler,
 * which turns them into text boxes, images or videos on the current page.
 *
 * Keeps the note editor's action-bar UI in step with the Note canvas. It switches between view and
 * edit UI modes when the canvas mode changes, refreshes the undo/redo buttons from the note
 * history, and builds the slide-in and slide-out animations for the mode and show-all buttons. It
 * also passes activity lifecycle events on to dialogs, the delete effect, the autosave service,
 * the panning bar and the canvas helper. onStart binds NoteAutoSaveService through mConnection and
 * onStop unbinds it, so the two calls must be paired. Most methods use mNote, mObjectManager or
 * mToolBarView without null checks, so these must be set before the methods are called.
 *
 * Drives the note editor's overlay controls: the mode button, navigation bar, tool bar, panning
 * bar, search view and voice memo strip. It switches them between a view layout and an edit
 * layout, and between shown and hidden. setEditMode and setViewMode rebuild the controls for a
 * canvas mode and always leave isShowAll true. setShowAll and setHideAll toggle visibility based
 * on the canvas mode, the sketch replay state and which panels are open. A pending message 1000 on
 * mHandler is cancelled or sent again as the controls change. onDestroy saves the pen-only
 * setting, stops the save service, removes queued messages and clears every view and listener,
 * after which most methods would hit cleared fields.
 *
 * Runs the note editor's action-bar work: saving the open note, adding and deleting pages,
 * printing, and closing the option panels that overlay the canvas. A save starts in
 * onNoteDocSave(mode), which shows a progress dialog and runs a SaveAsyncTask on the thread pool;
 * the ITaskResponse callback then refreshes search, widgets and media, and returns a result to
 * calendar or pick callers. Depending on the mode, the callback then finishes the activity or
 * switches the canvas to view mode. Every step reads and changes the shared mNote; mProgress is
 * created once and reused, and mRunningMode is static, so all instances share it.
 *
 * Drives the note screen's action bar: switching between view and edit UI, moving between pages,
 * sketch recording and replay, showing or hiding the tool and navigation bars, index and save
 * dialogs, restoring tags and drawing a dot grid. The methods share a few fields: isShowAll tracks
 * whether the bars are shown, mRunningMode records the save mode, and the handler receives a
 * delayed message. startRecord, stopRecord and the edit-mode branches of the replay methods use
 * mSketchRecordingView without a null check. It must already exist, for example after
 * hideSketchRecording has created it lazily.
 *
 * Connects the note screen's action bar widgets to the open Note model. It handles results from
 * other screens, such as adding a page from a template, play, share and print page selection, page
 * editing and tags, and applies them to mNote. It also handles page flings and keeps an active
 * search on the new page, and drives scripted help-mode steps. It looks up page-index areas and
 * keeps the voice memo panel positioned. Most paths share mNote, mOptionMenu and mHelpMode, and
 * some objects, such as mConfirmDialog and mPageIndexManager, are created on first use.
 *
 * Keeps the note screen's bars, buttons and dialogs in step with the keypad, docking and zoom
 * state of the shared Note. Keypad and docking changes adjust views at once, then post numbered
 * delayed messages to mHandler so follow-up work runs after the layout has had time to change.
 * Docking resizes the note layout to the display width minus the docking tool width and reports
 * the mode and width to the canvas helper. The inner CommonOptionItemExecution turns option-menu
 * choices into actions: multi-page notes open PageViewActivity in selection mode with a request
 * code per action, single-page notes go straight to a dialog, and sharing saves first when there
 * are unsaved changes.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.samsung.android.airbutton.AirButtonImpl;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.NoteAutoSaveService;
import com.samsung.android.snote.control.core.note.NoteTagHelper;
import com.samsung.android.snote.control.core.note.SaveAsyncTask;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.search.SearcherTraverseListener;
import com.samsung.android.snote.control.ui.note.actionbar.NavigationBarOptionView;
import com.samsung.android.snote.control.ui.note.actionbar.NoteEditPagePreView;
import com.samsung.android.snote.control.ui.note.actionbar.NoteSearchView;
import com.samsung.android.snote.control.ui.note.actionbar.PageIndexView;
import com.samsung.android.snote.control.ui.note.animation.AnimationDelEffect;
import com.samsung.android.snote.control.ui.note.pageoption.NoteChangeBackgroundDialog;
import com.samsung.android.snote.control.ui.note.pageoption.NoteConfirmDialog;
import com.samsung.android.snote.control.ui.note.pageoption.SketchRecordingView;
import com.samsung.android.snote.control.ui.object.ObjectInsertFragment;
import com.samsung.android.snote.control.ui.setasshoutcut.SetAsShortcutDialog;
import com.samsung.android.snote.control.ui.voicememo.VoiceMemoFragment;
import com.samsung.android.snote.view.note.actionbar.NavigationBarView;
import com.samsung.android.snote.view.note.actionbar.PanningBarView;
import com.samsung.android.snote.view.note.actionbar.ToolBarView;
import java.util.ArrayList;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ScrollView;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelper;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.search.Searcher;
import com.samsung.android.snote.control.ui.note.pageoption.NoteAddTagActivity;
import com.samsung.android.snote.control.ui.template.ChooseTemplateActivity;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.Utils;
import com.samsung.android.snote.view.voicememo.VoiceMemoInterface;
import java.math.BigDecimal;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.view.DragEvent;
import android.view.inputmethod.InputMethodManager;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelperListener;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.ui.note.common.NoteRecursiveRecycle;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdTagInfoItem;
import com.samsung.android.snote.control.core.sstream.SStreamTask;
import com.samsung.android.snote.control.core.sync.evernote.EvernoteSyncOperator;
import com.samsung.android.snote.control.ui.editpage.PageViewActivity;
import com.samsung.android.snote.control.ui.homescreenwidget.HomescreenWidgetProvider;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.SNoteHelper;
import java.io.File;
import java.io.FileOutputStream;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec.CanvasMode;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec.TransitionEffect;
import com.samsung.android.snote.view.note.actionbar.ToolBarView.ToolMode;
import android.os.Bundle;
import android.view.SoundEffectConstants;
import android.view.ViewConfiguration;
import com.samsung.android.sdk.look.airbutton.SlookAirButtonRecentMediaAdapter;
import com.samsung.android.sdk.pen.settingui.SpenSettingPenLayout;
import com.samsung.android.snote.control.core.note.PageIndexItem;
import com.samsung.android.snote.control.core.template.Template;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec.DockingToolMode;

/**
 * Suppressing deprecation warnings lets the class use deprecated platform types such as
 * ProgressDialog without warnings.
 */
@SuppressWarnings("deprecation")
public class NoteActionBar {
    /**
     * This message code sits apart from the 3000 range below, so a handler that switches on
     * message codes can never confuse an auto-hide request with those messages.
     */
    private static final int MSG_ACTIONBAR_HIDE = 1000;
    private static final int ACTIONBAR_AUTO_HIDE_TIME = 4000;
    /**
     * 0x20 is 32 in decimal. It must not equal any other request code the activity uses, or the
     * results of two requests could not be told apart.
     */
    private static final int REQUEST_IMPORT_TEMPLATE = 0x20;
    private static final int NORMAL_COUNT = 6;
    private static final int TABLET_COUNT = 4;
    /**
     * The codes from here through 3007 are consecutive. A new message should take the next free
     * value, because two equal codes would be dispatched to the same case.
     */
    private static final int MSG_HELP_FINISH = 3000;
    private static final int MSG_DISABLE_GUIDE_TEXT = 3001;
    private static final int MSG_RUNNING_TAG = 3002;
    private static final int MSG_SHOW_HIDE_KEYPAD = 3003;
    private static final int MSG_DOCKING_TOOL_LEFT_INIT = 3004;
    private static final int MSG_DOCKING_TOOL_LEFT = 3005;
    private static final int MSG_DOCKING_TOOL_NONE = 3006;
    private static final int MSG_DOCKING_TOOL_AUTO_FIT = 3007;
    private static final int DOCKING_TOOL_TOP_MARGIN = 0;
    
    private static final String TAG = "NoteActionBar";
    // Matches every HTML tag except p, b, br and div (opening and closing)
    private static String regex2 = "(?i)<[^/bpd][^>]*>|<p[a-z][^>]*>|<b[^r][^>]*>|<br[a-z][^>]*>|<d[^i][^v][^>]*>|<div[a-z][^>]*>|</[^bpd]+>|</p[a-z]+>|</b[^r]+>|</br[a-z]+>|</d[^i][^v]+>|</div[a-z]+>";
    private Activity mActivity;

    private AirButtonImpl mAirbutton = null;
    private NoteChangeBackgroundDialog mBackgroundColorDialog;
    private View mView;
    private FrameLayout mNoteActivityLayout;
    private ImageButton mButtonMode;
    private NoteOptionMenu mOptionMenu;
    private AlertDialog mDockingDialog;
    private SharedPreferences mSharePreference;
    private SharedPreferences.Editor mPreferenceEditor;

    /**
     * Container for the voice memo panel; changeVoiceMemoLayoutMargin casts its layout params to
     * RelativeLayout.LayoutParams and changes only the bottom margin.
     */
    private RelativeLayout mVoiceMemoView = null;
    private RelativeLayout mPanningBarViewStub;
    private PageIndexManager mPageIndexManager;
    private TextView mZoomPercent;
    private Animation mZoomTextHideAni;
    private NoteEditPagePreView mNoteEditPagePreView = null;
    NavigationBarView mNaviBarView;
    private View mNaviBarNextBtn;
    private View mNaviBarNextHover;
    private View mNaviBarPage;
    private View mNaviBarPrevBtn;
    private View mNaviBarPrevHover;
    private PageIndexView mPageIndexView;
    private ToolBarView mToolBarView;
    private VoiceMemoFragment mVoiceMemo = null;
    private PanningBarView mPanningBarView;

    private ObjectInsertFragment mInsertFragment = null;
    private ObjectManager mObjectManager;
    private LinearLayout mHasTagListLayout;
    private TextView mTextView;
    private NoteTagHelper mNoteTagHelper;
    private Note mNote;
    private Animation mShowBtnHideAni;
    private Animation mShowBtnShowAni;
    private Animation mModeBtnHideAni;
    private Animation mModeBtnShowAni;
    private Animation mModeBtnHideAni_inZoomPad;
    private Animation mModeBtnShowAni_inZoomPad;
    private Animation mShowBtnHideAni_inZoomPad;
    private Animation mShowBtnShowAni_inZoomPad;
    private Animation mTextViewShowAni;
    private Button mShowAllBtn;
    /**
     * Frame holding the insert menu; noteShowInsertHelpMode brings it to the front after showing
     * mInsertFragment.
     */
    private FrameLayout mInsertMenuView = null;
    private NavigationBarOptionView mNaviBarOption;
    private CommonOptionItemExecution mOptionItemExecution;
    private NoteConfirmDialog mConfirmDialog;
    private AnimationDelEffect mDeleteEffectAni;
    private boolean mAddPageByTemplate = false;
    private Toast mToast;
    /**
     * Starts at 1.0f, a factor rather than a percent count, even though the name says percentage.
     */
    private float mZoomPercentage = 1.0f;
    private boolean mHelpMode;
    private String mKeyword;
    private SMultiWindowActivity mMultiWindowActivity;
    private SearcherTraverseListener mNoteSearchListner;
    private ProgressDialog mProgress;
    private SaveAsyncTask mSaveAsyncTask;
    private Intent mSaveServiceIntent;
    private NoteAutoSaveService mService;
    private Bitmap mVisualCueBitmap;
	private final float mDefaultRatio = 1.0F;
    /**
     * All the mode flags from here down start false, so a freshly built instance is in no special
     * mode until something sets one.
     */
    private boolean isShowAll = false;
    private boolean isToolHide = false;
    private boolean mbSearchMode = false;
    private boolean mStartPageViewActivity = false;
    private boolean mIsPickMode = false;
    private boolean mIsShareViaMode = false;
    private boolean mFromCall = false;
    private boolean mFromCalendar = false;
    /**
     * Static, so one value is shared by every NoteActionBar in the process. A save mode set
     * through one instance is seen by all the others. Its default is null, not SAVE_MODE_NONE, so
     * a check for SAVE_MODE_NONE alone misses the never-set case.
     */
    private static NoteSaveMode mRunningMode;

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

    public static enum NoteSaveMode {
        SAVE_MODE_NONE,
        SAVE_VIEW_MODE,
        SAVE_EXIT_MODE,
        ONLY_SAVE_MODE,
        SAVE_AS_MODE,
        AUTO_SAVE_MODE,
        EMERGENCY_MODE;
    }
	
	private NoteActionBar.NoteUiMode mCurrentUseMode = NoteUiMode.NONE;
	private DisplayMetrics mOutMetrics = new DisplayMetrics();
    private SketchRecordingView mSketchRecordingView;
    private NoteSearchView mNoteSearchView;
    private boolean mKeypadShown = false;
    private boolean mIsOpendedWithConvert = false;
	
	private ActionBarListener mActionBarListener = null;
	private SetAsShortcutDialog mSetAsShortcutDialog = null;
    
    /**
     * Each element pairs a list of tags with the index of the page it belongs to.
     */
    private ArrayList<tempTagItem> mOldTagList;
	
	/**
	 * Pairs a page index with the tags loaded for that page.
	 */
	private class tempTagItem {
		public ArrayList<String> tagList;
		public int currentPageIndex;
	}
    
    /**
     * Implementers get one callback when the mode changes and another when the page changes.
     * Neither carries arguments, so the receiver must read the new state itself.
     */
    public interface NoteActionBarChangeListener {
		public void onModeChanged();
		public void onPageChanged();
    }

    public static interface ActionBarListener {
        public void onIndexChanged();
    }
	
	private final Handler mDropInsertHandler = new Handler();
	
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
				mZoomPercent.setVisibility(View.GONE);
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
	public NavigationBarView.NavigationBarInterface navigationInterface = new NavigationBarView.NavigationBarInterface() {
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
				searcher.updateSeachingPage(mNote.getCurrentPageIndex());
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
			return (float) outMetrics.widthPixels / mNote.getCurrentPageWidth();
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
	
	AnimationDelEffect.AnimationDelEffectInterface mDelEffectInterface = new AnimationDelEffect.AnimationDelEffectInterface() {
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
					mDeleteEffectAni = new AnimationDelEffect(mDelEffectInterface);
					Bitmap shadowImage = ((BitmapDrawable)getActivity().getResources().getDrawable(R.drawable.shadow_rect)).getBitmap();
					mDeleteEffectAni.onCreate(getActivity().findViewById(R.id.stubDeleteEffect), shadowImage);
				}
				if (mDeleteEffectAni != null && mDeleteEffectAni.startAnimation()) {
					isAnimationStarted = true;
				}
	        }
			// If the animation started, deletion happens later through
			// mDelEffectInterface.deletePage; otherwise the page is deleted here.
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
	
	SketchRecordingView.SketchRecordingInterface mSketchRecordingInterface = new SketchRecordingView.SketchRecordingInterface() {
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
	
	private float mInterval = 0f;
	private Paint mPaint = null;
	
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
	
	private void setActivity(Activity activity) {
		mActivity = activity;
	}
	
	Activity getActivity() {
		return mActivity;
	}
	
	private void setView(View view) {
		mView = view;
	}
	
	public View getView() {
		return mView;
	}
	
	/**
	 * Activity and view are stored before initView because initView reaches every view through
	 * getActivity(). The four launch flags are read after initView, so initView cannot depend on
	 * them.
	 */
	public void onCreate(Activity activity) {
		mSaveServiceIntent = new Intent(activity, NoteAutoSaveService.class);
		activity.startService(mSaveServiceIntent);
		mKeyword = activity.getIntent().getStringExtra("search_keyword");
		View view = activity.findViewById(R.id.note_actionbar);
		setActivity(activity);
		setView(view);
		initView();
		mFromCalendar = activity.getIntent().getBooleanExtra("from_calendar", false);
		mIsPickMode = activity.getIntent().getBooleanExtra("pick_mode", false);
		mIsShareViaMode = activity.getIntent().getBooleanExtra("shareVia_mode", false);
		mFromCall = activity.getIntent().getBooleanExtra("from_call", false);
	}
	
	/**
	 * Each flag defaults to false when its extra is absent, so a plain launch returns false.
	 */
	public boolean isExternalApp() {
		boolean ret = false;
		if (mFromCalendar || mIsPickMode || mIsShareViaMode || mFromCall) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Creates a new Note and ObjectManager on every call, so calling it again drops the previous
	 * note instance.
	 */
	public void initView() {
		mNote = new Note();
		mObjectManager = new ObjectManager();
		
		mButtonMode = (ImageButton) getActivity().findViewById(R.id.btnMode);
		mShowAllBtn =(Button) getActivity().findViewById(R.id.btnShowAll);
		mTextView =(TextView) getActivity().findViewById(R.id.textView);
		mZoomPercent = (TextView) getActivity().findViewById(R.id.zoomPercentText);
		
		mToolBarView = (ToolBarView) getActivity().findViewById(R.id.ToolBar);
		
		mToolBarView.setInterface(mToolBarButtonInterface);
		mToolBarView.changeCurrentPenStyle(mNote.getCanvasHelper().getSettingPenName());
		mToolBarView.changeButtonColor(mNote.getCanvasHelper().getSettingPenColor(), ToolBarView.ToolMode.DRAW);
		mToolBarView.changeButtonColor(mNote.getCanvasHelper().getSettingTextColor(), ToolBarView.ToolMode.TEXT);
		mToolBarView.changeCurrentTypeImage(mNote.getCanvasHelper().getSettingSelectionType(), ToolBarView.ToolMode.SELECT);
		
		mInsertMenuView = (FrameLayout) getActivity().findViewById(R.id.container_insertmenu);
		mVoiceMemoView = (RelativeLayout) getActivity().findViewById(R.id.container_voicememo);
		
		mNaviBarView = (NavigationBarView) getActivity().findViewById(R.id.navibar_view);
		mNaviBarView.setup(navigationInterface);
		
		// In help mode the counter is filled by updatePageCountInHelpMode instead of the note's
		// real index and total.
		if (!mHelpMode) {
			mNaviBarView.updatePageCount(mNote.getCurrentPageIndex(), mNote.getTotalPageCount(), mNote.isRecorded());
		} else {
			updatePageCountInHelpMode();
		}
		
		mNaviBarPrevHover = mNaviBarView.findViewById(R.id.navigation_bar_prev_page_hover);
		mNaviBarNextHover = mNaviBarView.findViewById(R.id.navigation_bar_next_page_hover);
		mNaviBarPrevBtn = mNaviBarView.findViewById(R.id.navigation_bar_prev_page);
		mNaviBarNextBtn = mNaviBarView.findViewById(R.id.navigation_bar_next_page);
		mNaviBarPage = mNaviBarView.findViewById(R.id.navigation_bar_page_count);
		try {
			View.class.getMethod("setHoverPopupType", int.class).invoke(mNaviBarPage, 1);
		} catch (Exception e) {
			// The hover popup is a device framework call the platform build may lack.
		}

		// One touch listener is shared by the page counter, both page buttons and the mode button,
		// and one hover listener by the mode button and both hover areas.
		mNaviBarPage.setOnTouchListener(holdActionbarTouchListener);
		mNaviBarPrevBtn.setOnTouchListener(holdActionbarTouchListener);
		mNaviBarNextBtn.setOnTouchListener(holdActionbarTouchListener);
		mButtonMode.setOnTouchListener(holdActionbarTouchListener);
		
		mButtonMode.setOnHoverListener(holdActionbarHoverListener);
		mNaviBarPrevHover.setOnHoverListener(holdActionbarHoverListener);
		mNaviBarNextHover.setOnHoverListener(holdActionbarHoverListener);

		mMultiWindowActivity = new SMultiWindowActivity(getActivity());
        if (mMultiWindowActivity != null) {
        	mMultiWindowActivity.setStateChangeListener(mActivityStateChangeListener);
        }
		initAnimation();
	
		// The same private preference file supplies pen_only_mode here and note_first_start and
		// note_snb_download in onPostInitialized.
		mSharePreference = getActivity().getSharedPreferences("note_activity_preference",
				Context.MODE_PRIVATE);
		mPreferenceEditor = mSharePreference.edit();
		
		// Pen-only mode is off unless the preference has stored true.
		mNote.getCanvasHelper().setPenOnly(mSharePreference.getBoolean("pen_only_mode",false));		
		mVisualCueBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.template_cue_icon);	
		
		// The note activity layout is kept only on tablets and is null on other devices.
		if (Common.IsTabletModel()) {
			mNoteActivityLayout = (FrameLayout) getActivity().findViewById(R.id.note_activity);				
		} else {
			mNoteActivityLayout = null;
		}
		
		if (mNote != null)
			mNote.getCanvasHelper().setZoomPadBoxPosition(getTextboxPos());
	}
	
	public Note getCurrentNote() {
		return mNote;
	}
	
	public ToolBarView getToolBar() {
		return mToolBarView;
	}
	
	/**
	 * The ViewStub can be inflated only once, and after inflation its id no longer resolves, so
	 * the inflated layout is cached in mPanningBarViewStub and later calls reuse it.
	 */
	public void showPanningBarView() {
		if (mPanningBarViewStub == null) {	
			ViewStub Stub = (ViewStub) getActivity().findViewById(R.id.viewpage_panningbar_layout);
			if (Stub != null) {
				mPanningBarViewStub = (RelativeLayout) Stub.inflate();
				mPanningBarView = (PanningBarView) mPanningBarViewStub.findViewById(R.id.PanningBarView);
				mPanningBarView.setInterface(mPanningBarViewInterface);
				mPanningBarView.setVisibility(View.VISIBLE);
			}
		}
		if (mNote != null && mNote.getCanvasHelper() != null) {
			// In view mode both bars are hidden. Otherwise each axis starts GONE and becomes
			// VISIBLE only when the page, scaled by zoom, is larger than the visible area on that
			// axis.
			if (mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
				mPanningBarView.hidePanningBarDisplay();
			} else {
				int verticalVisibility = View.GONE;
				int horizontalVisibility = View.GONE;
				// In multi-window mode the window rectangle is the visible area. For example, with
				// a window 800 tall and a page 1000 tall, zoom 0.75 gives 750, so the vertical bar
				// stays GONE, while zoom 1.0 gives 1000 and shows it.
				if (mMultiWindowActivity != null && mMultiWindowActivity.isMultiWindow()) {
					Rect windowRect = mMultiWindowActivity.getRectInfo();
					if (windowRect != null) {
						if ((windowRect.bottom - windowRect.top) <
								(mNote.getCurrentPageHeight() * mNote.getCanvasHelper().getZoomRatio())){
							verticalVisibility = View.VISIBLE;
						}
						
						if ((windowRect.right - windowRect.left) <
								(mNote.getCurrentPageWidth() * mNote.getCanvasHelper().getZoomRatio())){
							horizontalVisibility = View.VISIBLE;
						}		
					}
				} else {
					getActivity().getWindowManager().getDefaultDisplay().getMetrics(mOutMetrics);
					if (mOutMetrics != null) {
						if (Common.IsTabletModel()) {
							// On tablets the zoom is truncated toward zero to two decimals before
							// comparing. For example, zoom 1.237 becomes 1.23, so a page 2000 tall
							// is compared as 2460 rather than 2474.
							BigDecimal mFontPointPixel = new BigDecimal(mNote.getCanvasHelper().getZoomRatio()).setScale(2, BigDecimal.ROUND_DOWN);					
							float lat = (float)Double.parseDouble(mFontPointPixel.toString());
							if (mOutMetrics.heightPixels < mNote.getCurrentPageHeight() * lat) {
								verticalVisibility = View.VISIBLE;
							}
							if (mOutMetrics.widthPixels < mNote.getCurrentPageWidth() * lat) {
								horizontalVisibility = View.VISIBLE;
							}							
						} else {
							if (mOutMetrics.heightPixels < mNote.getCurrentPageHeight() * mNote.getCanvasHelper().getZoomRatio()) {
								verticalVisibility = View.VISIBLE;
							}
							if (mOutMetrics.widthPixels < mNote.getCurrentPageWidth() * mNote.getCanvasHelper().getZoomRatio()) {
								horizontalVisibility = View.VISIBLE;
							}
						}
					}
				}				
				mPanningBarView.showPanningBarDisplay(verticalVisibility, horizontalVisibility);
			}
		}
	}
	
	/**
	 * Must run after initView, because it reads mNote, mCurrentUseMode and mSharePreference.
	 */
	public void onPostInitialized() {
		FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();	
		
		// An insert fragment already held by the fragment manager is reused. Otherwise a new one
		// is created and queued for the container.
		if (getActivity().getFragmentManager().findFragmentById(R.id.container_insertmenu) == null) {
			mInsertFragment = new ObjectInsertFragment();
			mInsertFragment.setActivity(mActivity);
			// Returns before the transaction is committed, so neither fragment is added and
			// nothing below runs.
			if (getView().findViewById(R.id.container_insertmenu) == null)
				return;
			ft.replace(R.id.container_insertmenu, mInsertFragment);
		} else {
			mInsertFragment = (ObjectInsertFragment) getActivity().getFragmentManager().findFragmentById(
					R.id.container_insertmenu);
		}
		
		createAirbuttonMenuWidgetFromView(getView().findViewById(R.id.navigation_bar_insert_option));

		// The voice memo fragment is always new and replaces whatever is in its container.
		mVoiceMemo = new VoiceMemoFragment();	
		ft.replace(R.id.container_voicememo, mVoiceMemo);	
		// Allows the commit even after the activity state was saved; the transaction is then lost
		// if that state is restored.
		ft.commitAllowingStateLoss();

		// The page index manager is bound to the current note document before updateHistory and
		// loadPageIndexInfo use it.
		mPageIndexManager = new PageIndexManager(mNote.getCurrentNoteDoc());
		updateHistory();
		
		mNaviBarOption = new NavigationBarOptionView(getActivity(),
				mNavibarOptionListner,
				mNote.getCurrentNoteFullPath());
		
		mPageIndexView = new PageIndexView(getActivity(), mPageIndexListner,
				mNote.isLandscapeTemplateCurrentNote());
		
		mVoiceMemo.setVoiceNaviInterface(mVoiceRecordingInterface);
		// In view mode the voice memo's edit mode is left untouched.
		if (mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW)
			mVoiceMemo.setEditMode(mCurrentUseMode == NoteUiMode.EDIT);
		
		mSketchRecordingView = new SketchRecordingView(getActivity(), mSketchRecordingInterface);
		
		// The search listener and search view refer to each other: the view drives the search, and
		// the listener reports highlight status back to it.
		mNoteSearchListner = new SearcherTraverseListener(getActivity(), mNote);
		mNoteSearchView = new NoteSearchView(getActivity(), mNoteSearchListner,
				mSearchViewInterface);
		mNoteSearchListner.setOnSearchHighlightStatusListener(mNoteSearchView);
		
		registerListener();
		
		loadPageIndexInfo();
		
		if (mKeyword != null) {
			if (mKeyword.isEmpty()) {
				mNoteSearchView.setEnableTraverse(false);
				mbSearchMode = false;
				mNoteSearchView.setVisibility(false);
			} else {
				// In landscape the canvas is reset to zoom 1 at the origin and redrawn before the
				// search starts.
				if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {	
					mNote.getCanvasHelper().setZoom(0, 0, 1);
					mNote.getCanvasHelper().updateScreenFrameBuffer();
				}				
				mNoteSearchListner.searchStart(mKeyword);
				mNoteSearchView.setVisibility(true);
			}
		}
		
		// The preference defaults to true, so this dialog is offered until the key is stored as
		// false. It is skipped in view mode, in help mode and on devices without the pen feature.
		if (mSharePreference.getBoolean("note_first_start", true)
				&& mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW
				&& Common.hasSPenFeature(mActivity) && !getHelpMode()){
			showConfirmDialog(25);
		}

		// Needs the stored flag, which defaults to true, a non-view canvas mode, no help mode and
		// a passing account check.
		if (mSharePreference.getBoolean("note_snb_download", true)
				&& mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW
				&& !getHelpMode()
				&& Utils.checkSamsungAccount(getActivity().getApplicationContext()))
		{
			showConfirmDialog(26);
		}

		// Opening in text canvas mode inserts or focuses a text box straight away.
		if (mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT) {
			insertOrFocusTextbox();
		}
	}
	
	/**
	 * Reuses and clears the previous snapshot, then loads tags for every page index from 0 to the
	 * total minus one. Pages whose list comes back null are skipped, so indexes can have gaps:
	 * with three pages and page 1 returning null, only items for 0 and 2 are kept.
	 */
	private void oldTagListBackUp() {
		if (mNoteTagHelper == null) {
			mNoteTagHelper = new NoteTagHelper();
		}
		
		if (mOldTagList == null) {
			mOldTagList = new ArrayList<tempTagItem>();
		} else {
			mOldTagList.clear();
		}		
		
		for(int i = 0; i < mNote.getTotalPageCount(); i++) {
			tempTagItem item = new tempTagItem();
			item.currentPageIndex = i;			
			item.tagList = mNoteTagHelper.loadPageTagList(getActivity(), i, mNote.getCurrentNoteFullPath());
			if (item.tagList != null) {
				mOldTagList.add(item);
			}			
		}
	}
    
	/**
	 * Returns null until onPostInitialized has created the voice memo fragment.
	 */
	public VoiceMemoInterface getVoiceMemoInterface() {
		return mVoiceMemo == null ? null : mVoiceMemo.getVoiceInterface();
	}

  /**
   * Installs every listener this class relies on. mButtonMode, mShowAllBtn, mNote with its
   * CanvasHelper, and mInsertFragment are used directly, so they must be set before this runs. The
   * screen update at the end comes only after all handlers are in place.
   */
  private void registerListener() {

    // Click event handling
    mButtonMode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // The button toggles between view and edit. In view mode it closes the insert panel, stops
        // any replay in state 1 or 2, and switches to edit. If the mode that results is text, a
        // text box is inserted or focused at once.
        if (mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
          mButtonMode.setContentDescription("");

          if (mInsertFragment != null) {
            mInsertFragment.forceClosePanel();
          }

          if (mNote.getReplayState() == 1 || mNote.getReplayState() == 2) {
            mNote.getCanvasHelper().stopReplay();
            mNaviBarView.setViewSketchActivate(false);
          }
          // The text-mode check below reads the mode again after this switch, so it sees the mode
          // that setCanvasEditMode chose and not view mode.
          setCanvasEditMode();
          if (mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT) {
            insertOrFocusTextbox();
          }
        } else {
          mButtonMode.setContentDescription("");

          // Leaving edit mode tears down sketch recording, the object panel and the options first,
          // so that none stays open over the view-mode canvas.
          hideSketchRecording();
          closeObjectPanel();
          closeOption();

          // The zoom pad is stopped here only when the canvas reports it cannot zoom.
          if (!mNote.getCanvasHelper().isZoomable()) {
            mNote.getCanvasHelper().stopZoomPad();
          }

          // A note that has never been saved needs a name and location, so it gets the save
          // dialog, seeded with the current path and file name. An existing note saves any voice
          // recording in progress and then saves the document directly.
          if (mNote.isNoteNewlyCreated()) {
            showNewSaveDialog(NoteSaveMode.SAVE_VIEW_MODE, mNote.getCurrentNoteFilePath(),
                    mNote.getCurrentNoteFileName());
          } else {
            mVoiceMemo.saveVoiceRecording();
            onNoteDocSave(NoteSaveMode.SAVE_VIEW_MODE);
          }

          mIsOpendedWithConvert = false;
        }
      }
    });

    mShowAllBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // With the zoom pad on, the button shows the navigation again. Otherwise it only hides
        // itself.
        if (mNote != null && mNote.getCanvasHelper().getSpenView().isZoomPadEnabled()) {
          SetHideShowNavigation(true);
        } else {
          showBtnHide();
        }
      }
    });

    // The history listener is attached here once and attached again on every page change by
    // onChangedPage below.
    mNote.setOnPageHistoryListener(mHistoryListener);

    mNote.setOnUpdateListener(new Note.onUpdateListener() {

      @Override
      public void onChangedPage(int currentPage, String pageId) {
        // Re-attaches the history listener for the new page before the history buttons are
        // refreshed a few lines down.
        if (mNote != null) {
          mNote.setOnPageHistoryListener(mHistoryListener);
        }

        if (mVoiceMemo != null) {
          mVoiceMemo.onChangedPage(currentPage, pageId);
        }

        // On a page change, the page count, the undo history, the object panel and the page index
        // all follow the new page. The page index info is loaded last.
        hideSketchRecording();
        updatePageCount();
        updateHistory();
        closeObjectPanel();

        loadPageIndexInfo();
      }

      @Override
      public void onChangedPageHistory() {
      }

    });

    mNote.getCanvasHelper().setCanvasHelperPenDetachListener(
            new CanvasHelperListener.CanvasHelperPenDetachListener() {

              @Override
              public void onDetached(boolean bDetached) {
                // Returns early when the pen is detached, and also while the "note_first_start"
                // preference is true (it reads as true when absent). So the lines below run only
                // when the pen is re-inserted after the first start, and setPenOnly then always
                // receives true.
                if (bDetached || mSharePreference.getBoolean("note_first_start", true)) {
                  return;
                }

                mNote.getCanvasHelper().setPenOnly(bDetached ? false : true);
                // The navigation bar shows pen-only mode only outside view mode. The canvas
                // setting above is changed in every mode.
                if (mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
                  mNaviBarView.updatePenMode(mNote.getCanvasHelper().getPenOnly());
                }
              }

            });

    mNote.getCanvasHelper().setCanvasHelperPenChangeListener(
            new CanvasHelperListener.CanvasHelperPenChangeListener() {

              @Override
              public void onChangedPenStyle(String style) {
                // The toolbar shows the new style first. The same style string is then passed on
                // to mSmpsHandler when one is set.
                mToolBarView.changeCurrentPenStyle(style);

                if (mSmpsHandler != null) {
                  Message msg = Message.obtain();
                  msg.what = 1;
                  msg.obj = style;
                  mSmpsHandler.sendMessage(msg);
                }
              }

              @Override
              public void onChangedPenColor(int color) {
                mToolBarView.changeButtonColor(color, ToolBarView.ToolMode.DRAW);
              }

              @Override
              public void onChangedPenSize(float size) {
                // The size travels as a boxed Float in msg.obj, with what set to 3 so the receiver
                // can tell it apart from style messages.
                if (mSmpsHandler != null) {
                  Message msg = Message.obtain();
                  msg.what = 3;
                  msg.obj = size;
                  mSmpsHandler.sendMessage(msg);
                }
              }

              @Override
              public void changePenModeForced() {
                mToolBarView.changeToolbarMode(ToolBarView.ToolMode.DRAW);
              }
            });

    mNote.getCanvasHelper().setCanvasHelperTextChangeListener(new CanvasHelperListener.CanvasHelperTextChangeListener() {

      @Override
      public void onChanged(int color) {
        mToolBarView.changeButtonColor(color, ToolBarView.ToolMode.TEXT);
      }

      @Override
      public int getCurrentTextButtonColor() {
        // Gives -1 when no toolbar exists, so callers get a fixed value instead of a null
        // dereference.
        return null != mToolBarView ? mToolBarView.getCurrentTextButtonColor() : -1;
      }

      @Override
      public boolean onSelectionChange(int start, int end) {
        // Selection changes in a text box are left to the insert fragment to decide.
        return mInsertFragment.onSelectionChange(start, end);
      }

      @Override
      public void onMoreButtonDown(String text) {
        // The text is stored before the confirm dialog opens, so the dialog works on the text from
        // this press.
        setObjectText(text);
        showConfirmDialog(20);
      }

      @Override
      public void onFocusChanged(boolean hasFocus) {
        InputMethodManager mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keypad is shown or hidden only when the input method reports a non-zero accessory
        // keyboard state and the canvas is not in view mode.
        if (mImm != null && accessoryKeyboardState(mImm) != 0) {
          if (mNote != null && mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
            showHideKeypadOnTextMode(hasFocus);
          }
        }
      }
    });

    mNote.getCanvasHelper().setCanvasHelperSelectionChangeListener(
            new CanvasHelperListener.CanvasHelperSelectionChangeListener() {

              @Override
              public void onChanged(int type) {
                mToolBarView.changeCurrentTypeImage(type, ToolBarView.ToolMode.SELECT);
              }
            });

    mNote.getCanvasHelper().setCanvasHelperZoomListener(new CanvasHelperListener.CanvasHelperZoomListener() {

      @Override
      public void onZoom(float x, float y, float percent) {
        // While a stroke frame is playing, zoom events are ignored completely, and mZoomPercentage
        // keeps its old value.
        if (mObjectManager != null && mObjectManager.isPlayStrokeFrame()) {
          return;
        }

        // Reacts only to a real change. For example, a ratio of 1.5 shows "150%". The int cast
        // truncates, so 0.999 shows "99%".
        if (percent != mZoomPercentage) {
          mZoomPercentage = percent;

          // When the label is hidden, making it GONE and then VISIBLE on the UI thread brings it
          // back. The text and animation below are set on the calling thread.
          if (mZoomPercent.getVisibility() != View.VISIBLE) {
            mActivity.runOnUiThread(new Runnable() {

              @Override
              public void run() {
                mZoomPercent.setVisibility(View.GONE);
                mZoomPercent.setVisibility(View.VISIBLE);
              }
            });

          }
          mZoomPercent.setText((int) (mZoomPercentage * 100) + "%");
          // Restarting the hide animation on each change keeps the label up while zooming goes on,
          // and the panning bar is shown with it.
          mZoomPercent.startAnimation(mZoomTextHideAni);
          showPanningBarView();
        }
      }
    });

    // Zoom Pad Listener
    mNote.getCanvasHelper().setCanvasHelperZoomPadListener(new CanvasHelperListener.CanvasHelperZoomPadListener() {

      @Override
      public void onStop() {
        // Once the zoom pad stops, show-all is no longer active.
        isShowAll = false;

        // With the tools hidden, only the frame buffer is refreshed. Otherwise the show-all button
        // is toggled, the navigation layout is hidden, and the panning bar is redrawn before the
        // refresh.
        if (getToolHide()) {
          mNote.getCanvasHelper().updateScreenFrameBuffer();
        } else {

          // A visible show-all button is hidden. A hidden one is brought back through setShowAll.
          if (mShowAllBtn.getVisibility() == View.VISIBLE) {
            showBtnHide();
          } else {
            setShowAll();
          }

          mNaviBarView.setLayoutShow(false);
          mPanningBarView.panningBarDraw();

          mNote.getCanvasHelper().updateScreenFrameBuffer();
        }
      }
    });

    mNote.getCanvasHelper().setCanvasHelperSettingViewInterfaceListener(
            new CanvasHelperListener.CanvasHelperSettingViewListener() {

              @Override
              public void setObjectContextMenu(boolean show) {
                // Context menu visibility goes to the object manager only when one exists.
                if (mObjectManager != null) {
                  mObjectManager.setVisibleContextMenu(show);
                }

              }
            });

    mNote.getCanvasHelper().setCanvasHelperDrawListener(new CanvasHelperListener.CanvasHelperDrawListener() {

      @Override
      public void onPostDraw(Canvas canvas, float canvasWidth, float canvasHeight, float contentOffSet,
              float pageOffSetx, float pageOffSety, RectF invalRect) {

        // The grid is drawn only outside view mode, only when the guide-line size is positive, and
        // only while the canvas can zoom.
        if (mNote != null && mNote.getCanvasHelper() != null
                && mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
          mInterval = mNote.getGuideLineHelper().getCoordinateSize();

          if (mInterval > 0 && mNote.getCanvasHelper().isZoomable()) {
            showGrid(canvas, canvasWidth, canvasHeight, contentOffSet, invalRect);
          }
        }

        // The page index overlay is drawn in every view-mode pass. In the other modes it is drawn
        // only while the tools are not hidden.
        if (mPageIndexView != null) {
          float mCanvasWidth = mNote.getCanvasHelper().getWidth();
          float mCanvasHeight = mNote.getCanvasHelper().getHeight();

          float mCurrentPageHeight = mNote.getCurrentPageHeight();
          float mCurrentPageWidth = mNote.getCurrentPageWidth();

          if (mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {

            if (!getToolHide()) {
              mPageIndexView.showResizeIndexView(contentOffSet, mCanvasWidth, mCanvasHeight, mCurrentPageHeight,
                      mCurrentPageWidth, canvas, mPageIndexManager);
            }
          } else {
            mPageIndexView.showResizeIndexView(contentOffSet, mCanvasWidth, mCanvasHeight, mCurrentPageHeight,
                    mCurrentPageWidth, canvas, mPageIndexManager);
          }
        }
      }
    });

    // Flick direction 0 moves to the previous page, 1 to the next page.
    mNote.getCanvasHelper().setCanvasHelperFlickListener(new CanvasHelperListener.CanvasHelperFlickListener() {

      @Override
      public boolean onFlick(int direction) {
        // Returns true when the flick turned the page and false otherwise.
        boolean flag = true;

        // The fit-to-screen ratio is read on every flick. A backward flick turns the page only
        // when the canvas is zoomed no further than this ratio: with a fit ratio of 1.0, a zoom of
        // 1.5 blocks it.
        float naturalZoomRatio = getScreenFitRatio();

        if (direction == 0) {
          // Going back also needs a page before the current one. After the move, the page
          // navigation buttons are disabled.
          if (mNote.getCurrentPageIndex() > 0 && mNote.getCanvasHelper().getZoomRatio() <= naturalZoomRatio) {
            navigationInterface.noteMovePrev();
            mNaviBarView.disablePageNaviButton();

            return flag;
          }
        } else if (direction == 1) {
          // A forward flick always asks for the next page, whatever the zoom.
          navigationInterface.noteMoveNext();

          return flag;
        }

        // Direction 0 when blocked, and any direction other than 0 or 1, end here and report the
        // flick as not handled.
        return !flag;
      }
    });

    mNote.getCanvasHelper().setCanvasHelperReplayListener(new CanvasHelperListener.CanvasHelperReplayListener() {
      @Override
      public void onProgressChanged(int startFrame, int endFrame) {
      }

      @Override
      public void onStop() {
        // The sketch button is switched off only when the replay stops in view mode.
        if (mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
          mNaviBarView.setViewSketchActivate(false);
        }
      }

      @Override
      public void onCompleted() {
        // stopReplay is run through runOnUiThread, so it reaches the views on the UI thread
        // whichever thread reports completion.
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            stopReplay();
          }
        });
      }
    });

    mNote.getCanvasHelper().setCanvasHelperDragListener(new CanvasHelperListener.CanvasHelperDragListener() {
      @Override
      @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
      public boolean onDrag(View v, final DragEvent event) {
        // Returning true for ACTION_DRAG_STARTED is what keeps this view receiving the rest of the
        // drag. Every other action except an accepted drop returns false.
        switch (event.getAction()) {
          case DragEvent.ACTION_DRAG_STARTED:
            return true;
          case DragEvent.ACTION_DRAG_ENTERED:
            break;
          case DragEvent.ACTION_DRAG_LOCATION:
            break;
          case DragEvent.ACTION_DRAG_EXITED:
            break;
          case DragEvent.ACTION_DRAG_ENDED:
            break;
          case DragEvent.ACTION_DROP:
            // Drops are taken only outside view mode, and only when they carry clip data.
            if (mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
              final ClipData clipData = event.getClipData();
              if (null != clipData) {
                final ClipDescription clipDes = event.getClipDescription();
                final CharSequence ClipLabel = clipDes.getLabel();
                // A drop whose clip label equals "com.android.email.MESSAGE_LIST_ITEMS" is
                // declined before any work is posted.
                if (ClipLabel != null && ClipLabel.equals("com.android.email.MESSAGE_LIST_ITEMS")) {
                  return false;
                }

                // All parsing and insertion is deferred to mDropInsertHandler. The final event and
                // clipData are captured for later use.
                mDropInsertHandler.post(new Runnable() {
                  @Override
                  public void run() {
                    boolean dragTextResult = true;
                    boolean dragObjectResult = true;
                    // The drop point is the base position for images and videos. Each image or uri
                    // video inserted moves it one zoomed gap down and to the right.
                    int dragPosX = (int) event.getX();
                    int dragPosY = (int) event.getY();
                    // A single invalid-format toast is created on first need and shown again for
                    // each later bad item.
                    Toast mToast = null;
                    int mMaxNumberOfItems = 10;

                    // At most 10 items are processed. A drop of 14 handles the first 10 and shows
                    // the warning toast after the loop.
                    int mDroppedItemCount = clipData.getItemCount() > mMaxNumberOfItems ? mMaxNumberOfItems : clipData
                            .getItemCount();
                    for (int i = 0; i < mDroppedItemCount; i++) {
                      ClipData.Item item = clipData.getItemAt(i);

                      // Each item is classed by the first field present, in this order: HTML text,
                      // intent, plain text, uri. An item with both HTML and plain text follows the
                      // HTML path.
                      if (item.getHtmlText() != null) {
                        // After one text insertion fails, every later text item is skipped. Images
                        // and videos are tracked apart through dragObjectResult.
                        if (!dragTextResult) {
                          continue;
                        }

                        String htmlTextResult = item.getHtmlText();
                        // Matches of regex2 are removed before the HTML is parsed. Only the plain
                        // text from Html.fromHtml goes into the box.
                        htmlTextResult = htmlTextResult.replaceAll(regex2, "");
                        CharSequence htmlText = Html.fromHtml(htmlTextResult);
                        SpenObjectTextBox mTextObject = new SpenObjectTextBox();
                        mTextObject.setText(htmlText.toString());

                        // Dropped text boxes take their size and position from resource
                        // dimensions, not from the drop point.
                        float defaultWidth = getActivity().getResources().getDimension(
                                R.dimen.insert_object_textbox_blank_default_width);
                        float defaultHeight = getActivity().getResources().getDimension(
                                R.dimen.insert_object_textbox_blank_default_height);
                        float defaultEndX = getActivity().getResources().getDimension(
                                R.dimen.insert_object_textbox_blank_default_left);
                        float defaultEndY = getActivity().getResources().getDimension(
                                R.dimen.insert_object_textbox_blank_default_top);
                        dragTextResult = mObjectManager.dragNdropText(mTextObject, defaultEndX, defaultEndY,
                                defaultWidth, defaultHeight);
                      } else if (item.getIntent() != null) {
                        Intent intent = item.getIntent();
                        Uri uri = null;
                        Bitmap bitmap = null;
                        String filePath = null;
                        String param = null;
                        String intentType = intent.getType();

                        // For image MIME types, only the EXTRA_STREAM uri is taken, and the shared
                        // image path below handles it. Any other type, or a missing extras bundle,
                        // leaves uri null.
                        if (intentType != null && intentType.startsWith("image/", 0) && intent.getExtras() != null) {
                          uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
                        } else if (intentType != null && intentType.startsWith("text/plain", 0)
                                && intent.getExtras() != null) {
                          if (!dragTextResult) {
                            continue;
                          }

                          // Plain-text intents put EXTRA_TEXT into a text box with the same
                          // default dimensions as dropped HTML.
                          String htmlTextResult = (String) intent.getExtras().get(Intent.EXTRA_TEXT);
                          if (htmlTextResult == null) {
                            continue;
                          }

                          SpenObjectTextBox mTextObject = new SpenObjectTextBox();
                          mTextObject.setText(htmlTextResult.toString());

                          float defaultWidth = getActivity().getResources().getDimension(
                                  R.dimen.insert_object_textbox_blank_default_width);
                          float defaultHeight = getActivity().getResources().getDimension(
                                  R.dimen.insert_object_textbox_blank_default_height);
                          float defaultEndX = getActivity().getResources().getDimension(
                                  R.dimen.insert_object_textbox_blank_default_left);
                          float defaultEndY = getActivity().getResources().getDimension(
                                  R.dimen.insert_object_textbox_blank_default_top);
                          dragTextResult = mObjectManager.dragNdropText(mTextObject, defaultEndX, defaultEndY,
                                  defaultWidth, defaultHeight);
                          // Skips the image handling below, which applies only to image intents.
                          continue;
                        } else if (intentType != null && intentType.startsWith("video/", 0) && intent.getExtras() != null) {
                          if (!dragObjectResult) {
                            continue;
                          }

                          // Intent videos go in at the current drop point. Unlike the uri path,
                          // they do not advance the position or shift for several items.
                          uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
                          dragObjectResult = mInsertFragment.insertVideo(uri, new Point(dragPosX, dragPosY));

                          continue;
                        }

                        // An intent that yielded no uri counts as an unsupported format.
                        if (uri == null) {
                          if (mToast == null) {
                            mToast = Toast.makeText(mActivity, R.string.string_invalid_file_format, Toast.LENGTH_SHORT);
                          }
                          mToast.show();

                          continue;
                        }

                        filePath = ObjectUtil.getRealPathFromURI(mActivity, uri);
                        if (filePath != null) {
                          // The extension is everything after the last dot, lowercased:
                          // "/a/photo.JPG" gives "jpg". A path with no dot yields the whole path,
                          // which then fails the check below.
                          param = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
                          param = param.toLowerCase(Locale.getDefault());
                        }

                        // Only jpg, jpeg, png, bmp and gif pass. Anything else, or a path that
                        // cannot be resolved, shows the invalid-format toast and moves to the next
                        // item.
                        if (filePath == null || param == null
                                || !(param.equalsIgnoreCase("jpg") || param.equalsIgnoreCase("jpeg")
                                        || param.equalsIgnoreCase("png") || param.equalsIgnoreCase("bmp") || param
                                        .equalsIgnoreCase("gif"))) {
                          if (mToast == null) {
                            mToast = Toast.makeText(mActivity, R.string.string_invalid_file_format, Toast.LENGTH_SHORT);
                          }
                          mToast.show();

                          continue;
                        }

                        // Once getObjectList(4) on the current page holds 100 entries, the toast
                        // is shown and break ends the whole loop, so no later items are handled.
                        int curWindows = mNote.getCurrentPageDoc().getObjectList(4).size();
                        final int actionBarMaxImageCount = 100;
                        if (curWindows >= actionBarMaxImageCount) {
                          Toast
                                  .makeText(
                                          SNote.getInstance(),
                                          SNote.getInstance().getString(
                                                  R.string.string_maximum_number_of_objects_hpd_reached,
                                                  actionBarMaxImageCount), Toast.LENGTH_SHORT).show();
                          break;
                        }

                        if (!dragObjectResult) {
                          continue;
                        }

                        // Paths that start with "http" are loaded through MediaStore from the uri.
                        // If that throws, the trace is printed, bitmap stays null, and the item is
                        // skipped without a toast.
                        if (filePath.indexOf("http") == 0) {
                          try {
                            bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), uri);
                          } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                          } catch (IOException e2) {
                            e2.printStackTrace();
                          }
                        } else {
                          if (!ObjectUtil.isValidImagePath(filePath)) {
                            // An invalid local path ends the whole loop through break, not just
                            // this item.
                            break;
                          }

                          bitmap = ObjectUtil.getResizedImageFromFilePath(filePath);
                          if (bitmap != null) {
                            bitmap = ObjectUtil.checkRotate(filePath, bitmap);
                          }
                        }

                        if (bitmap != null) {
                          float mMultipleImagesInterval = 0;
                          // Only on the first item of a multi-item drop: if the diagonal run would
                          // pass the page's right edge, the start moves left by the full run. With
                          // 3 items, a gap of 20, page width 1000 and x 970, the run of 40 exceeds
                          // 30, so images land at x 930, 950 and 970.
                          if (mDroppedItemCount > 1 && i == 0
                                  && (mDroppedItemCount - 1) * ObjectUtil.getZoomedGap() > mNote.getCurrentPageWidth()
                                          - dragPosX) {
                            mMultipleImagesInterval = (mDroppedItemCount - 1) * ObjectUtil.getZoomedGap();
                          }

                          dragPosX = (int) (dragPosX - mMultipleImagesInterval);
                          dragObjectResult = mObjectManager.insertImage(filePath, bitmap,
                                  ObjectConfigSpec.ObjectType.TYPE_IMAGE_BASIC, new Point(dragPosX, dragPosY));
                          // The offset advances after each decoded image, even when insertImage
                          // reports failure.
                          dragPosX += ObjectUtil.getZoomedGap();
                          dragPosY += ObjectUtil.getZoomedGap();

                        }
                      } else if (item.getText() != null) {
                        if (!dragTextResult) {
                          continue;
                        }

                        CharSequence text = item.getText();
                        SpenObjectTextBox mTextObject = new SpenObjectTextBox();
                        mTextObject.setText(text.toString());

                        float defaultWidth = getActivity().getResources().getDimension(
                                R.dimen.insert_object_textbox_blank_default_width);
                        float defaultHeight = getActivity().getResources().getDimension(
                                R.dimen.insert_object_textbox_blank_default_height);
                        float defaultEndX = getActivity().getResources().getDimension(
                                R.dimen.insert_object_textbox_blank_default_left);
                        float defaultEndY = getActivity().getResources().getDimension(
                                R.dimen.insert_object_textbox_blank_default_top);
                        dragTextResult = mObjectManager.dragNdropText(mTextObject, defaultEndX, defaultEndY,
                                defaultWidth, defaultHeight);
                      } else if (item.getUri() != null) {
                        // Bare uris are sorted by file extension: image types are inserted as
                        // pictures, the listed video types as videos, and everything else gets the
                        // invalid-format toast.
                        Uri uri = item.getUri();
                        Bitmap bitmap = null;
                        String filePath = ObjectUtil.getRealPathFromURI(mActivity, uri);
                        String param = null;
                        if (filePath != null) {
                          param = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
                          param = param.toLowerCase(Locale.getDefault());
                        }

                        if (filePath != null && param != null
                                && (param.equalsIgnoreCase("jpg") || param.equalsIgnoreCase("jpeg")
                                        || param.equalsIgnoreCase("png") || param.equalsIgnoreCase("bmp") || param
                                        .equalsIgnoreCase("gif"))) {

                          int curWindows = mNote.getCurrentPageDoc().getObjectList(4).size();
                          final int actionBarMaxImageCount = 100;
                          if (curWindows >= actionBarMaxImageCount) {
                            Toast
                                    .makeText(
                                            SNote.getInstance(),
                                            SNote.getInstance().getString(
                                                    R.string.string_maximum_number_of_objects_hpd_reached,
                                                    actionBarMaxImageCount), Toast.LENGTH_SHORT).show();
                            // Hitting the 100 cap here also ends the whole loop.
                            break;
                          }

                          if (!dragObjectResult) {
                            continue;
                          }

                          if (filePath.indexOf("http") == 0) {
                            try {
                              bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), uri);
                            } catch (FileNotFoundException e1) {
                              e1.printStackTrace();
                            } catch (IOException e2) {
                              e2.printStackTrace();
                            }
                          } else {
                            if (!ObjectUtil.isValidImagePath(filePath)) {
                              // As on the intent path, an invalid local path stops every remaining
                              // item.
                              break;
                            }

                            bitmap = ObjectUtil.getResizedImageFromFilePath(filePath);
                            if (bitmap != null) {
                              bitmap = ObjectUtil.checkRotate(filePath, bitmap);
                            }

                          }

                          if (bitmap != null) {
                            float mMultipleImagesInterval = 0;
                            if (mDroppedItemCount > 1 && i == 0
                                    && (mDroppedItemCount - 1) * ObjectUtil.getZoomedGap() > mNote.getCurrentPageWidth()
                                            - dragPosX) {
                              mMultipleImagesInterval = (mDroppedItemCount - 1) * ObjectUtil.getZoomedGap();
                            }

                            dragPosX = (int) (dragPosX - mMultipleImagesInterval);
                            dragObjectResult = mObjectManager.insertImage(filePath, bitmap,
                                    ObjectConfigSpec.ObjectType.TYPE_IMAGE_BASIC, new Point(dragPosX, dragPosY));
                            dragPosX += ObjectUtil.getZoomedGap();
                            dragPosY += ObjectUtil.getZoomedGap();

                          }
                        } else if (filePath != null && param != null
                                && (param.equalsIgnoreCase("avi") || param.equalsIgnoreCase("mp4")
                                        || param.equalsIgnoreCase("3gp") || param.equalsIgnoreCase("wmv")
                                        || param.equalsIgnoreCase("mpeg") || param.equalsIgnoreCase("mpg"))) {

                          // Videos stop being inserted once an object insertion has failed.
                          if (!dragObjectResult) {
                            continue;
                          }

                          // Videos use the same left shift as images: (count - 1) times the zoomed
                          // gap, applied on the first item only when that run would pass the page
                          // width.
                          float mMultipleVideosInterval = 0;
                          if (mDroppedItemCount > 1 && i == 0
                                  && (mDroppedItemCount - 1) * ObjectUtil.getZoomedGap() > mNote.getCurrentPageWidth()
                                          - dragPosX) {
                            mMultipleVideosInterval = (mDroppedItemCount - 1) * ObjectUtil.getZoomedGap();
                          }

                          dragPosX = (int) (dragPosX - mMultipleVideosInterval);
                          dragObjectResult = mInsertFragment.insertVideo(uri, new Point(dragPosX, dragPosY));
                          dragPosX += ObjectUtil.getZoomedGap();
                          dragPosY += ObjectUtil.getZoomedGap();
                        } else {
                          // The same toast object is reused, so several bad items do not stack up
                          // new toasts.
                          if (mToast == null) {
                            mToast = Toast.makeText(mActivity, R.string.string_invalid_file_format, Toast.LENGTH_SHORT);
                          }
                          mToast.show();
                        }
                      }
                    }

                    // Tells the user that only the first 10 items were inserted. The limit fills
                    // both placeholders of the message.
                    if (clipData.getItemCount() > mMaxNumberOfItems) {
                      String message;
                      message = String
                              .format(
                                      mActivity
                                              .getString(R.string.string_maximum_number_of_items_pd_exceeded_only_first_pd_will_be_inserted),
                                      mMaxNumberOfItems, mMaxNumberOfItems);
                      Toast toast = Toast.makeText(mActivity, message, Toast.LENGTH_LONG);
                      toast.show();
                    }
                  }
                });
                // The drop is reported as accepted as soon as the work is posted. Insertion
                // results never affect this value.
                return true;
              } else {
                break;
              }
            }
            // Reached when the canvas is in view mode or the drop has no clip data. The drop is
            // then declined through the final return.
            break;
          default:
            Log.e("NoteActionBar", "unknown type of drag action");
            break;
        }

        return false;
      }
    });

    mNote.getCanvasHelper().setCanvasHelperClearAllListener(new CanvasHelperListener.CanvasHelperClearAllListener() {

      @Override
      public void onClearedAll() {
        // The current page is cleared only when the note is initialized. The voice memo is told
        // about the clear either way.
        if (mNote != null) {
          if (mNote.isInitialized()) {
            mNote.clearAllCurrentPage();
          }
        }

        if (mVoiceMemo != null) {
          mVoiceMemo.onClearedAll();
        }

        // The toolbar returns to the input mode that was active before. Only pen and text are
        // mapped, and any other previous mode leaves the toolbar as it is.
        CanvasConfigSpec.CanvasMode mode = mNote.getCanvasHelper().getPreviousInputCanvasMode();
        if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN) {
          mToolBarView.changeToolbarMode(ToolBarView.ToolMode.DRAW);
        } else if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT) {
          mToolBarView.changeToolbarMode(ToolBarView.ToolMode.TEXT);
        }

        // The sketch recording button is enabled again after the page has been cleared.
        sketchRecordingEnableBtn();
      }
    });

    mNote.getCanvasHelper().setDockingToolListener(new CanvasHelper.DockingToolListener() {
      @Override
      public void onChangeMode(final CanvasConfigSpec.CanvasMode mode) {
        // The toolbar follows a docking tool only when the mode actually differs. Pen, text,
        // stroke remover and select map to DRAW, TEXT, ERASE and SELECT, and any other mode is
        // ignored.
        if (mNote.getCanvasHelper().getCanvasMode() != mode) {
          if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN) {
            mToolBarView.changeToolbarMode(ToolBarView.ToolMode.DRAW);
          } else if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT) {
            mToolBarView.changeToolbarMode(ToolBarView.ToolMode.TEXT);
          } else if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_STROKE_REMOVER) {
            mToolBarView.changeToolbarMode(ToolBarView.ToolMode.ERASE);
          } else if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_SELECT) {
            mToolBarView.changeToolbarMode(ToolBarView.ToolMode.SELECT);
          }
        }
      }
    });

    mInsertFragment.setInsertFragmentInterface(new ObjectInsertFragment.InsertFragmentInterface() {

      @Override
      public void onChangeToolbarMode(final CanvasConfigSpec.CanvasMode mode) {
        // The same mode-to-toolbar mapping as the docking listener, used when the insert fragment
        // asks for a mode change.
        if (mNote.getCanvasHelper().getCanvasMode() != mode) {
          if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN) {
            mToolBarView.changeToolbarMode(ToolBarView.ToolMode.DRAW);
          } else if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT) {
            mToolBarView.changeToolbarMode(ToolBarView.ToolMode.TEXT);
          } else if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_STROKE_REMOVER) {
            mToolBarView.changeToolbarMode(ToolBarView.ToolMode.ERASE);
          } else if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_SELECT) {
            mToolBarView.changeToolbarMode(ToolBarView.ToolMode.SELECT);
          }
        }
      }

      @Override
      public void onToggleVoiceMemo() {
        // Voice recording is toggled only when none is in progress. The voice icon is updated
        // first, with the flags true, true, false.
        if (!mVoiceMemo.getVoiceInterface().isRecording()) {
          mNaviBarView.setVoiceIcon(true, true, false);
          navigationInterface.noteToggleVoice();
        }
      }

      @Override
      public void hideEditPagePreview() {
        hideNoteEditPagePreView();
      }

      @Override
      public void onChangeSorRunStatus(boolean bEnable) {
        // Enabling rebuilds the history buttons from the note's state. Disabling passes false for
        // both history flags.
        if (bEnable) {
          updateHistory();
        } else {
          mToolBarView.updateHistory(bEnable, bEnable);
        }
      }

      @Override
      public boolean isVisibleOtherBtn() {
        // True only when both the zoom pad button and the voice button are visible.
        return mNaviBarView.isVisibleZoomPadBtn() && mNaviBarView.isVisibleVoiceBtn();
      }
    });

    // The screen update is requested last, after every listener above has been installed.
    mNote.getCanvasHelper().updateScreen();

  }
    
    /**
     * Passes null to every listener slot on the buttons, the note, its canvas helper and the
     * insert fragment. Only the buttons and the fragment are null-checked, so mNote must be set
     * when this runs.
     */
    private void unRegisterListener() {
    	if(null != mButtonMode) mButtonMode.setOnClickListener(null);
    	if(null != mShowAllBtn) mShowAllBtn.setOnClickListener(null);
    			
        mNote.setOnPageHistoryListener(null);
        mNote.setOnUpdateListener(null);
        mNote.getCanvasHelper().setCanvasHelperPenDetachListener(null);
        mNote.getCanvasHelper().setCanvasHelperPenChangeListener(null);
        mNote.getCanvasHelper().setCanvasHelperTextChangeListener(null);
        mNote.getCanvasHelper().setCanvasHelperSelectionChangeListener(null);
        mNote.getCanvasHelper().setCanvasHelperZoomListener(null);
        mNote.getCanvasHelper().setCanvasHelperZoomPadListener(null);
        mNote.getCanvasHelper().setCanvasHelperDrawListener(null);
        mNote.getCanvasHelper().setCanvasHelperFlickListener(null);
        mNote.getCanvasHelper().setCanvasHelperReplayListener(null);
        mNote.getCanvasHelper().setCanvasHelperDragListener(null);
        mNote.getCanvasHelper().setCanvasHelperClearAllListener(null);

        if (null != mInsertFragment) mInsertFragment.setInsertFragmentInterface(null);
    }


    public void updatePenOnlyMode() {
        if (mNaviBarView != null) {
            mNaviBarView.updatePenMode(mNote.getCanvasHelper().getPenOnly());
        }
    }

    public void canvasModeChanged(final CanvasConfigSpec.CanvasMode canvasMode) {
    	
    	// Every canvas mode other than CANVAS_MODE_VIEW maps to EDIT, so setViewMode or
    	// setEditMode runs only when that mapping actually changes.
    	final NoteUiMode nextMode = (canvasMode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW? NoteUiMode.VIEW : NoteUiMode.EDIT);
		if (nextMode != mCurrentUseMode) {
			mCurrentUseMode = nextMode;
	    	if(mCurrentUseMode == NoteUiMode.VIEW) {
	    		setViewMode();
	    	} else if(mCurrentUseMode == NoteUiMode.EDIT){
	    		setEditMode();
	            // Entering edit mode drops any message 3001 still queued on mHandler, so it cannot
	            // fire after the switch.
	            if (mHandler.hasMessages(3001)) {
	                mHandler.removeMessages(3001);
	            }
	    	}
		}
    	
        // The guide redraw, screen update and onModeChanged notification run on every call, even
        // when the mode did not change.
        if(mNote != null) {
			mNote.getCanvasObjectGuideDrawer().drawGuide();
        	mNote.getCanvasHelper().updateScreen();
        }
        if (mNoteActionBarChangeListener != null) {
            mNoteActionBarChangeListener.onModeChanged();
        }
    }

    public void updateHistory() {

        // While isPlaySor reports true, the history buttons and the note's changed flag are left
        // as they are.
        if (mObjectManager != null && mObjectManager.isPlaySor()) {
            Log.d(this, "updateHistory(), skip update hisotry, isPlaySor:" + mObjectManager.isPlaySor());
        } else {
        	mToolBarView.updateHistory(mNote.isUndoable(), mNote.isRedoable());
        	// Any undo or redo history enables the sketch recording button. It marks the note
        	// changed only outside view mode: after one stroke in edit mode, undo is enabled and
        	// the note is flagged changed.
        	if( mNote.isUndoable() || mNote.isRedoable() ) {
        	   if( mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW ){
        	       mNote.setNoteChanged(true);
        	   }
        	   sketchRecordingEnableBtn();
        	}
        }
    }

    public void closeObjectPanel() {
        mObjectManager.forceClosePanel();
    }

    public void closeClipboard() {
        mObjectManager.closeClipboard();
    }


    public void unloadObjectRuntime() {
        mObjectManager.unloadSor();
    }

    /**
     * Ignored unless the UI is in EDIT mode, including before the first mode has been applied.
     */
    public void setVisbleObjectContextMenu(final boolean isShown) {
        if (mCurrentUseMode == NoteUiMode.EDIT) {
            mObjectManager.setVisibleContextMenu(isShown);
        }
    }

    /**
     * Offsets are fractions of each view's own height: show moves from -1.5 to 0, sliding down
     * from one and a half heights above, and hide reverses this. The zoom-pad set uses the same
     * values but separate Animation instances, so each button can animate on its own.
     */
    public void initAnimation() {
        mModeBtnShowAni = getTranslateAnimation(0f, 0f, -1.5f, 0f); 
        mModeBtnHideAni = getTranslateAnimation(0f, 0f, 0f, -1.5f); 
        mShowBtnShowAni = getTranslateAnimation(0f, 0f, -1.5f, 0f);
        mShowBtnHideAni = getTranslateAnimation(0f, 0f, 0f, -1.5f);
        mTextViewShowAni = getAnimation(R.anim.note_view_edit_text_alpha);
        mZoomTextHideAni = getAnimation(R.anim.note_zoom_text_hide_ani);
        
        mModeBtnShowAni_inZoomPad = getTranslateAnimation(0f, 0f, -1.5f, 0f); 
        mModeBtnHideAni_inZoomPad = getTranslateAnimation(0f, 0f, 0f, -1.5f); 
        mShowBtnShowAni_inZoomPad = getTranslateAnimation(0f, 0f, -1.5f, 0f);
        mShowBtnHideAni_inZoomPad = getTranslateAnimation(0f, 0f, 0f, -1.5f);
    }
    
    /**
     * Loads the resource against the activity and returns null if nothing loads. Otherwise it
     * attaches the shared mAnimationListener, so all animations report to one listener.
     */
    public Animation getAnimation(final int resId) {
        final Animation tAni = AnimationUtils.loadAnimation(getActivity(), resId);

        if (tAni == null) {
            return null;
        }
        tAni.setAnimationListener(mAnimationListener);
        return tAni;

    }
    
    public Animation getTranslateAnimation(final float fromX, final float toX, final float fromY, final float toY) {
        final Animation tAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY); 
        // Every translate animation built here lasts a fixed 400 ms.
        tAni.setDuration(400);
        
        tAni.setAnimationListener(mAnimationListener);
        return tAni;      
    }

    
    public void onStart() {
    	// BIND_AUTO_CREATE creates the autosave service if it is not running; the binding is
    	// released only by unbindService in onStop.
    	getActivity().bindService(new Intent(getActivity(), NoteAutoSaveService.class), mConnection, Context.BIND_AUTO_CREATE);
    }
    
    public void onPause() {
        if (mDeleteEffectAni != null) mDeleteEffectAni.onPause();
        // The autosave service is stopped only once mService has been set; before that the call is
        // skipped.
        if(mService != null)
        	mService.stopService(mSaveServiceIntent);

        if (mNote.getReplayState() == 1) {
        	stopReplay();
        }
        
        if (mSetAsShortcutDialog != null) {
            mSetAsShortcutDialog.onPause();
        }
        
        if (mAirbutton != null) {
        	mAirbutton.hide(); //hide when activity is paused.
        }
    }
    
    public void onResume() {
	    // A note in a secret folder while secret mode is off is not shown again. Unsaved changes
	    // go through close_note(false), and in view mode the activity finishes. None of the normal
	    // resume steps below run in this case.
	    if(SecretService.isSecretDir(getActivity(), mNote.getCurrentNoteFilePath()) && false == SecretService.isSecretMode()){
            if(mNote.isNoteChanged()){
                mNoteConfirmDialogListner.close_note(false);
            }
            if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW){
                getActivity().finish();
            }
	    }else{
        if (mDeleteEffectAni != null) mDeleteEffectAni.onResume();
        
        if (mConfirmDialog != null) {
            mConfirmDialog.onResume();
        }
        mStartPageViewActivity = false;
       
        // The page refresh on resume is skipped in help mode.
        if (!getHelpMode()) {
        	updatePageOnResume();
        }
        
        // Restarts the autosave service stopped in onPause, again only when mService is set.
        if(mService != null)
        	mService.startService(mSaveServiceIntent);
       
        if (mSetAsShortcutDialog != null) {
            mSetAsShortcutDialog.onResume();
        }
	    }
    }
    
    public void onConfigurationChanged(final Configuration newConfig) {

    	if (mDeleteEffectAni != null) mDeleteEffectAni.onConfigurationChanged();
    	if (mNoteSearchView != null) mNoteSearchView.onConfigurationChanged();
    	
    	// Replay cancelling and hide-all run only once the note is initialized with a canvas view
    	// and the sketch recording view exists. Hide-all then applies only in view mode.
    	if(mNote != null && mNote.isInitialized() && mNote.isCanvasViewAvail()) {
    		if (null != mSketchRecordingView) {
    			// cancel replay
    			if (mNote.getReplayState() == 1) {
    				stopReplay();
    			}
    			if (mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
    				setHideAll();
    			}
    		}
    	}
    	
    	// The panning bar is shown again after the change, or an error is logged when there is no
    	// note.
    	if (mPanningBarView != null) {
    		if (mNote != null) {
    			showPanningBarView();
    		} else {
    			Log.e("NoteActionBar", "onConfigurationChanged() ,mNote is null");
    		}
    	}
    	
    	if (mSketchRecordingView != null) {
    		mSketchRecordingView.customConfigurationChanged();
    	}
    	
    	if (mAirbutton != null) {
    		mAirbutton.hide(); //hide when configuration is changed.
    	}
    	
		// On tablets the screen is redrawn only when the page index manager holds at least one
		// page.
		if (Common.IsTabletModel()) {
			if (mPageIndexManager != null && mNote != null) {
				if(mPageIndexManager.getPageIndexCount() > 0){
					mNote.getCanvasHelper().updateScreen();
				}
			}
			if (Common.IsSupportDockingTool()) {
				// Portrait turns docking off: canvas docking is cleared, the helper is told no
				// docking tool is shown, and the toolbar switches to DOCKING_MODE_NONE.
				if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (mNote.getCanvasHelper().getIsDockingMode()) {
						setCanvasViewDockingNone(true);
						mNote.getCanvasHelper().setViewDockingTool(false);
						mToolBarView.setVisibleToolBar(CanvasConfigSpec.DockingToolMode.DOCKING_MODE_NONE);
					}
				} else {
					// docking, only outside multi window
					if (mMultiWindowActivity == null || !mMultiWindowActivity.isMultiWindow()) {
						if (null != mNote) {
							if (mNote.getCanvasHelper().getIsDockingMode()) {
								closeOption();
								mNote.getCanvasHelper().setDockingToolMode(mNote.getCanvasHelper().getCanvasMode());
								setSettingPenDocking(mNote.getCanvasHelper().getDockingMode());
							}
						}
					}
				}
			}
		} else {
			// On non-tablet devices only the confirm dialog is told about the change, with
			// mConfirmDialog used unchecked.
			mConfirmDialog.dialogOnConfiguration();
		}
		
		// The panning bar is redrawn only when the zoom pad is on and the bar is visible.
		if (mNote.getCanvasHelper().isZoomPadEnabled() && mPanningBarView.getVisibility() == View.VISIBLE) {
			mPanningBarView.panningBarDraw(true);
		}

		// While the zoom pad is enabled, every configuration change ends with setZoom(0, 0, 1.0)
		// on the canvas helper.
		if (null != mNote && mNote.getCanvasHelper().isZoomPadEnabled()) {
			mNote.getCanvasHelper().setZoom(0.0f, 0.0f, 1.0f);
		}
    }
    
    public void onStop() {
	       // Releases the binding made in onStart; calling this without that bind makes Android's
	       // unbindService throw IllegalArgumentException.
	       getActivity().unbindService(mConnection);
	       if (mHandler != null) {
	    	   // Drops any message 1000 still queued, so it cannot run after the activity stops.
	    	   if (mHandler.hasMessages(1000)) {
	    		   mHandler.removeMessages(1000);
	    	   }
	       }
    }
	
	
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
		
		if(mZoomPercent != null){
			mZoomPercent.setAnimation(null);
			mZoomPercent = null;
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
				if(Imm != null && accessoryKeyboardState(Imm) == 0){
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

    public void onNoteDocSave(final NoteSaveMode mode) {
        try{
            // Marks the note doc as the opened one and flushes any voice recording before the save
            // task snapshots the note.
            mNote.setOpenedNoteDoc();
            // Save voice recording operation
            saveVoiceRecording();
            // Called when the save task completes; param[0] carries the Boolean success flag. Code
            // in here therefore runs after onNoteDocSave has already returned.
            ITaskResponse task = new ITaskResponse() {
                @Override
                public void onResponse(Object... param) {
                    // A null flag would throw NullPointerException on unboxing, which the catch at
                    // the end of this callback swallows.
                    boolean result = (Boolean) param[0];
                    // Refresh file manager search results
                    sendBroadcastFileMangerSearching();
                    try{
                        if(result) {
                            // Upload note to Evernote account
                            String NoteName = mNote.getCurrentNoteFileName();
                            String NotePath = mNote.getCurrentNoteFilePath() + NoteName;
                            EvernoteSyncOperator.getInstance().uploadNote(getActivity(), NotePath, false, true);
                            NoteFragmentPost mFragmentPost = new NoteFragmentPost(getActivity());
                            mFragmentPost.setNoteInfo(mNote);
                            mFragmentPost.execute();
                            mNote.setNoteOpenTime();
                        }
                        else {
                            // Failure only shows a toast; the refreshes and the mode handling
                            // below still run.
                            if(getActivity() != null)showToast(getActivity(),getActivity().getResources().getString(R.string.string_failed_to_save_document));
                        }
                        // Refresh widgets
                        HomescreenWidgetProvider.sendWidgetUpdate(1000L);
                        // Refresh media store
                        if(mActivity != null)Common.refreshMediaDb(mActivity, null);
                        // Calendar and pick callers get back the note's full path, a thumbnail
                        // path, the current page id and the page count. The activity is then
                        // finished, so the mode branches below run against a finishing activity.
                        if(mFromCalendar||mIsPickMode) {
                            Intent intent = new Intent();
                            String NoteName = mNote.getCurrentNoteFilePath() + mNote.getCurrentNoteFileName();
                            String filePath = saveCanvasImage();
                            String page_id = mNote.getCurrentNoteDoc().getPageIdByIndex(mNote.getCurrentPageIndex());
                            int page_count = mNote.getCurrentNoteDoc().getPageCount();
                            intent.putExtra("noteName", NoteName);
                            intent.putExtra("thumbnail", filePath);
                            intent.putExtra("page_id", page_id);
                            intent.putExtra("page_count", page_count);
                            if(mIsPickMode) {
                                // Always takes the text of page 0, not of the current page.
                                String textData = mNote.getTextDataFromPage(0); 
                                intent.putExtra(Intent.EXTRA_TEXT, textData);
                            }
                            // The lock flag is always written, as true or false, so the caller
                            // never finds it missing.
                            if(mNote.isNoteLock()) {
                                intent.putExtra("SnbFileLock", true);
                            } else {
                                intent.putExtra("SnbFileLock", false);
                            }
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            if(mFromCalendar||mIsPickMode) {
                                getActivity().finish();
                            }
                        }
                        
                        if (mode == NoteSaveMode.SAVE_EXIT_MODE) {
                            Log.e("NoteActionBar", "onResponse() finish()");
                            // Remove the note if it has no pages left
                            if(mNote!=null&&mNote.getTotalPageCount()<=0) {
                                mNote.removeCurrentNoteDoc();
                            }
                            getActivity().finish();
                        } else if (mode == NoteSaveMode.SAVE_VIEW_MODE){
                            // Leaving edit mode: the spuit setting view is forced closed and the
                            // canvas goes to view mode. The changed flag is cleared so the note no
                            // longer counts as unsaved.
                            mNote.getCanvasHelper().changeVisibilitySpuitSettingViewForced();
                            setCanvasViewMode();
                            mNote.setNoteChanged(false);
                        } 
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            };
            // Returns as soon as the task is queued; the callback above runs later.
            onNoteDocSave(task, mode);
            // Runs right after the task is started, not after it finishes.
            oldTagListBackUp();
        }catch(NullPointerException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The broadcast is skipped when the activity is gone.
     */
    private void sendBroadcastFileMangerSearching() {
        Intent intent = new Intent("com.samsung.android.snote.control.ui.filemanager.search.refresh");
        if(getActivity()!=null)getActivity().sendBroadcast(intent);
    }

    /**
     * Lets callers supply their own completion callback; the shared progress dialog and mService
     * are passed to the task.
     */
    public void onNoteDocSave(ITaskResponse task, NoteSaveMode Mode) {
        // Must come before the task is built, because the task receives mProgress and needs it
        // non-null.
        noteSaveProgressShow();
        //Create SaveAsyncTask
        mSaveAsyncTask = new SaveAsyncTask(mProgress, mService, task, Mode);
        //Save note
        mSaveAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    private void noteSaveProgressShow() {
        // Built only once and then reused; it cannot be cancelled, so the user cannot dismiss it
        // while a save is running.
        if(mProgress == null) {
            mProgress = new ProgressDialog(getActivity());
            mProgress.setMessage(getActivity().getResources().getString(R.string.string_saving_dot_dot_dot));
            mProgress.setIndeterminate(true);
            mProgress.setCancelable(false);
        }
        if(mProgress != null && !mProgress.isShowing()) {
            mProgress.show();
        }
    }
    
    private void showToast(Context context, String msg) {
        // Cancelling the previous toast makes repeated messages replace each other instead of
        // queueing up.
        if(mToast!=null)mToast.cancel();
        mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Must run before showConfirmDialog or setObjectText: showConfirmDialog does nothing without a
     * dialog, and setObjectText dereferences it directly.
     */
    public void createDialog() {
        mConfirmDialog = new NoteConfirmDialog(
                getActivity(), mNoteConfirmDialogListner);
    }

    /**
     * Same body as updatePageOnResume: refreshes the page counter and the prev/next buttons, then
     * notifies the listener.
     */
    public void updatePageCount() {
        mNaviBarView.updatePageCount(mNote.getCurrentPageIndex(),
                mNote.getTotalPageCount(), mNote.isRecorded());
        updatePrevAndNextButton();
        if(mNoteActionBarChangeListener != null) {
            mNoteActionBarChangeListener.onPageChanged();
        }
    }
    
    public void updatePageOnResume() {
        mNaviBarView.updatePageCount(mNote.getCurrentPageIndex(),
                mNote.getTotalPageCount(), mNote.isRecorded());
        updatePrevAndNextButton();
        if(mNoteActionBarChangeListener != null) {
            mNoteActionBarChangeListener.onPageChanged();
        }
    }

    public void setNoteActionBarChangeListener(NoteActionBarChangeListener l) {
        mNoteActionBarChangeListener = l;
    }

    public void showConfirmDialog(int id) {
        // Every id except 18 closes the object panel before the dialog opens.
        if (id != 18) {
            closeObjectPanel();
        }

        if (mConfirmDialog != null) {

            // The convert flag is reset for every other id, so a value set for id 21 does not
            // carry over to later dialogs.
            if(mIsOpendedWithConvert && id == 21) {
                mConfirmDialog.setIsOpendedWithConvert(true);
            } else {
                mConfirmDialog.setIsOpendedWithConvert(false);
            }
            
            mConfirmDialog.showDialog(id);
        }
    }

    /**
     * Adds a page after the current one, choosing its template from the "settings_add_page"
     * preference. The current template is located in the preload list and its plain counterpart is
     * looked up at the same index. Returns true only if a page was actually added; it returns
     * false when a confirm dialog is shown instead.
     */
    public boolean addPageAsSetting() {
        boolean result = false;

        String currentPageTemplatePath = mNote.getCurrentNoteDoc()
                .getTemplateUri();
        // A doc without a template URI is treated as using the blank portrait template.
        if (currentPageTemplatePath == null)
            currentPageTemplatePath = "template_portrait/blank.spd";

        String strDirPath = getActivity().getFilesDir().toString()
                + File.separator;
        // Cuts off as many leading characters as the files-dir path has, e.g.
        // "<filesDir>/template_portrait/a.spd" becomes "template_portrait/a.spd".
        if (currentPageTemplatePath.length() > strDirPath.length()) {
            currentPageTemplatePath = currentPageTemplatePath
                    .substring(strDirPath.length());
        }
        // Keeps the part after the first slash: "template_portrait/blank.spd" gives "blank.spd",
        // which is compared against the list entries.
        String url = currentPageTemplatePath.substring(currentPageTemplatePath
                .indexOf("/") + 1);

        // Orientation 0 selects a portrait list (an alternate one when IsJPNCModel is true); any
        // other value selects the landscape list.
        TypedArray typedArray = mNote.getCurrentPageDoc().getOrientation() == 0 ?
                (Common.IsJPNCModel() ?
                mActivity.getResources().obtainTypedArray(R.array.preload_template_file_jpn)
                : mActivity.getResources().obtainTypedArray(R.array.preload_template_file))
                : mActivity.getResources().obtainTypedArray(R.array.preload_template_file_landscape);
        String orientation = mNote.getCurrentPageDoc().getOrientation() == 0 ?
                "template_portrait/" : "template_landscape/";
        int index = 1;
        // The search starts at 1, so entry 0 never counts as a match; it ends at the first equal
        // entry or at length.
        for (index = 1; index < typedArray.length()
                && !typedArray.getString(index).equals(url); index++) {
            // no operation
        }

        // selected template is not contained in list.
        if (index == typedArray.length()) {
            index = 0;
            currentPageTemplatePath = orientation
                    + typedArray.getString(index);
        }

        String dirPath;
        TypedArray typedArrayPlain = mNote.getCurrentPageDoc().getOrientation() == 0 ?
                (Common.IsJPNCModel() ?
                mActivity.getResources().obtainTypedArray(R.array.preload_template_plain_file_jpn)
                : mActivity.getResources().obtainTypedArray(R.array.preload_template_plain_file))
                : mActivity.getResources().obtainTypedArray(R.array.preload_template_plain_file_landscape);

        // The plain list is read with the index from the regular list. An empty plain entry, or
        // index 0, makes dirPath fall back to the regular entry itself.
        if (typedArrayPlain.getString(index).equals("") || index == 0) {
            dirPath = orientation
                    + typedArray.getString(index);
        } else {
            dirPath = orientation
                    + typedArrayPlain.getString(index);
        }

        // Both arrays are recycled only after their strings have been copied out.
        typedArray.recycle();
        typedArrayPlain.recycle();

        // The value is stored as a string; a non-numeric value makes parseInt throw, and any
        // number other than 0, 1 or 2 adds no page and returns false.
        final String addPage = PreferenceManager.getDefaultSharedPreferences(
                mActivity).getString("settings_add_page", "0");

        // 0 : use template of current page if it is plain, otherwise ask, 1 : use plain template, 2: use template of current page
        switch (Integer.parseInt(addPage)) {
        case 0:
            // The page is added directly only when the current template already equals its plain
            // counterpart; otherwise confirm dialog 23 opens and the method returns false.
            if (currentPageTemplatePath.equals(dirPath)) {
                result = mNote.addPage(mNote.getCurrentPageIndex() + 1,
                        currentPageTemplatePath);
                if (result) {
                    // In help mode, a successful add ends the help session unless the section is
                    // one of the three listed first.
                    if (NoteActivity.getHelpMode()) {
                        HelpSection section = SNoteHelper.getSection(((NoteActivity) mActivity).getIntent());
                        if (mActivity != null && section != null) {
                            switch (section) {
                            case PictureVideo:
                            case UseTextMode:
                            case ZoomPad:
                                break;
                            case AddPageExistNote:
                                // AddPageExistNote waits 1500 ms before finishing help mode; the
                                // default case posts with 0 ms, which still defers the finish
                                // until the current message is done.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mActivity != null) {
                                            NoteActivity.finishActivityHelpMode();
                                        }
                                    }
                                }, 1500);
                                break;
                            default:
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mActivity != null) {
                                            NoteActivity.finishActivityHelpMode();
                                        }
                                    }
                                }, 0);
                            }
                        }
                    }
                } else {
                    // A failed add in help mode ends the help session at once.
                    if (NoteActivity.getHelpMode()) {
                        NoteActivity.finishActivityHelpMode();
                    }
                }
            } else {
                showConfirmDialog(23);
            }
            break;
        case 1:
            result = mNote.addPage(mNote.getCurrentPageIndex() + 1,
                    dirPath);
            break;
        case 2:
            result = mNote.addPage(mNote.getCurrentPageIndex() + 1,
                    currentPageTemplatePath);
            break;
        }
        return result;
    }

    public void setObjectText(String text) {
        mConfirmDialog.setObjectText(text);
    }

    /**
     * Restores the object context menu only if some panel was really closed; the setting view is
     * closed only when finish is true.
     */
    public void dismissOption(boolean finish) {
        if (closeOptionView()) {
            setVisbleObjectContextMenu(true);
        }

        if(finish) {
            mNote.getCanvasHelper().closeSettingView();
        }
    }

    public void closeOption() {
        // Hover tooltips are turned back on except in view mode; the setting view is always closed
        // here.
        if (mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW)
            mNote.getCanvasHelper().enableHoverTooltip(true);
        if (closeOptionView()) {
            setVisbleObjectContextMenu(true);
        }
        mNote.getCanvasHelper().closeSettingView();
    }

    /**
     * Closes every visible panel, not just the first one found; returns true if any was closed. A
     * show state of 0 counts as the option view being shown.
     */
    public boolean closeOptionView() {
        boolean flag = false;

        if (mInsertFragment != null && mInsertFragment.isVisible()) {
            mInsertFragment.hide();
            flag = true;
        }
        if (mVoiceMemo != null && mVoiceMemo.isVisible()) {
            mVoiceMemo.hide();
            flag = true;
        }
        if(mNaviBarOption != null && mNaviBarOption.getShowState() == View.VISIBLE) {
            mNaviBarOption.dismissOption();
            flag = true;
        }
        if(mHasTagListLayout != null && mHasTagListLayout.getVisibility() == View.VISIBLE) {
            mHasTagListLayout.setVisibility(View.GONE);
            flag = true;
        }
        return flag;
    }

    /**
     * Unlike closeOptionView, the tag list layout is not checked here.
     */
    public boolean isVisibleOption() {
        if(mInsertFragment != null && mInsertFragment.isVisible()
                || mVoiceMemo != null && mVoiceMemo.isVisible()
                || mNaviBarOption != null && mNaviBarOption.getShowState() == View.VISIBLE) {
            return true;
        }
        return false;
    }
    
    private void cancelStrokeFrame() {
        // Cancels only while a stroke frame is playing.
        if(mObjectManager.isPlayStrokeFrame()) {
            mObjectManager.cancelStrokeFrame();
        }
    }
    
    private void insertOrFocusTextbox() {
        // change to text mode.
        mNote.getCanvasHelper().setCanvasMode(CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT);
        mObjectManager.closePanel();
        // The textbox check runs 100 ms later on the main thread through a Handler. If the page
        // has no main textbox, one is inserted at the default dimension-resource position and
        // size; otherwise the existing one gets focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mObjectManager.findMainTextBox().size() == 0) {
                    float width = getActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_width);
                    float height = getActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_height);
                    float left = getActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_left);
                    float top = getActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_top);
                    mObjectManager.insertMainTextBox(left, top, width, height);
                }else {
                    mObjectManager.focusMainTextBox();
                }
            }
        }, 100);
    }

    public void loadPageIndexInfo() {
        // Does nothing until both the page index view and its manager exist; after loading, the
        // canvas frame buffer is redrawn.
        if (mPageIndexView == null || mPageIndexManager == null)
            return;
        mPageIndexManager.loadPageIndexInfo();
        mNote.getCanvasHelper().updateScreenFrameBuffer();
    }

    public void showEditPages() {
        hideSketchRecording();

        // disable current playing strokeframe.
        cancelStrokeFrame();

        // The thumbnail is regenerated first, so the page view shows the current page's latest
        // content.
        mNote.createThumbnailCurrentPageForced();

        Intent intent = new Intent(getActivity(), PageViewActivity.class);
        // NO_HISTORY keeps the page view off the back stack; its result comes back with request
        // code 106.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("help_mode",getHelpMode());
        getActivity().startActivityForResult(intent, 106);
        hideNoteEditPagePreView();
        // In view mode all bars are hidden while the page view is open.
        if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
            setHideAll();
        }
    }

    /**
     * Both buttons print the same pages; the boolean only records whether the user chose OK (true)
     * or Cancel (false).
     */
    private void showPrintPageNumberDialog(final ArrayList<Integer> aIndexArray) {
        final AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity()).setTitle(getActivity().getText(R.string.string_print));
        dlg.setMessage(getActivity().getText(R.string.string_print_page_number));
        dlg.setPositiveButton(getActivity().getText(R.string.string_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mOptionMenu.requestPrint(aIndexArray, true);
                    }
                });
        dlg.setNegativeButton(getActivity().getText(R.string.string_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mOptionMenu.requestPrint(aIndexArray, false);
                    }
                });
        dlg.show();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 and returns the path even when writing failed.
     */
    static String notepageToBitmapPath(String cachepath, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(cachepath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachepath;
    }
    
    private void deleteCurrentTag() {
        // Delete current tag
        SpdTagInfoItem item = new SpdTagInfoItem();
        item.m_nPageIndex = mNote.getCurrentPageIndex();
        item.m_strPath = mNote.getCurrentNoteFilePath()
                + mNote.getCurrentNoteFileName();
        item.m_strTag = null;
        TagDbManager.deleteTagCurrentPage(SNote.getInstance(), item);
    }

    private void deleteCurrentPage() {
        // Deleting the only page deletes the whole note and closes the editor; the search refresh
        // is sent only when a non-empty keyword is set.
        if (mNote.getTotalPageCount() == 1) {
            mNote.removeCurrentNoteDoc();
            Common.refreshMediaDb(mActivity, null);
            Log.e("NoteActionBar", "deleteCurrentPage() finish()");
            // Refresh file manager search results
            if(mKeyword != null && !mKeyword.isEmpty()) {
                sendBroadcastFileMangerSearching();
            }
            getActivity().finish();
        } else {
            // Delete the tag of the page to be removed
            if (mNote.getTagCurrentPage().size() > 0) {
                deleteCurrentTag();
            }
            // The page index entry is removed while the current page doc is still the page being
            // deleted, so this must come before removeCurrentPage.
            mPageIndexManager.removePageIndex(mNote.getCurrentPageDoc(), true);
            mNote.removeCurrentPage();
            // Refresh pageindex Info
            loadPageIndexInfo();
            updatePageCount();
            new SStreamTask().start();
        }
    }
    
    /**
     * str is a file name in the current note's folder. Save-as inserts one tag row per tag for
     * every page under the new path, stamped with each page's last-edit time. Any other mode only
     * renames existing tag rows when the path changed, and does nothing when the path is the same.
     */
    private void saveTagInfoDb(String str, NoteSaveMode saveMode) {
        String strSavePath = mNote.getCurrentNoteFilePath() + str;
        String oldNotePath = mNote.getCurrentNoteFilePath()
                + mNote.getCurrentNoteFileName();
        int nCount = mNote.getTotalPageCount();
        SpdTagInfoItem item = new SpdTagInfoItem();
        item.m_strPath = strSavePath;
        // The lock state is read from the file at the new path.
        item.m_bIsLock = SpenNoteFile.isLocked(strSavePath);
        if (saveMode == NoteSaveMode.SAVE_AS_MODE) {
            for (int i = 0; i < nCount; i++) {
                SpenPageDoc page = mNote.getPageDoc(i);
                ArrayList<String> tag = page.getTag();
                item.m_nPageIndex = i;
                if (tag != null) {
                    item.m_nModifiedTime = page.getLastEditedTime();
                    for (int j = 0; j < tag.size(); j++) {
                        item.m_strTag = tag.get(j);
                        TagDbManager
                                .insertTagPage(SNote.getInstance(), item);
                    }
                }
            }
        } else {
            if (!strSavePath.equals(oldNotePath)) {
                TagDbManager.renameTagNote(SNote.getInstance(),
                        oldNotePath, strSavePath, null);
            }
        }
    }

	/**
	 * Creates the index manager lazily from the current note document and loads its stored info
	 * before removing anything. After the creation branch the second check always passes. Setting
	 * the current page to its own index, followed by updateNote, redraws the page without its
	 * index.
	 */
	public void removeCurrentPageIndex() {

		if (mPageIndexManager == null) {
			mPageIndexManager = new PageIndexManager(mNote.getCurrentNoteDoc());
			mPageIndexManager.loadPageIndexInfo();
		}
		if (mPageIndexManager != null) {
			mPageIndexManager.removePageIndex(mNote.getCurrentPageDoc(), true);
			mNote.setCurrentPage(mNote.getCurrentPageIndex());
			mNote.updateNote();

			mPageIndexManager.clearPageIndexDraw();

		}

	}

	/**
	 * Deletes every tag for the note path first, then re-inserts each saved tag with its page
	 * index and the note's lock state, so the saved tags are rewritten from a cleared state.
	 * Example: pages holding tags a, b and c produce one delete and three inserts.
	 */
	private void cancelEditTag() {

		if (mOldTagList != null) {
			TagDbManager.deleteTagNote(getActivity(), mNote.getCurrentNoteFullPath());
			for (int i = 0; i < mOldTagList.size(); i++) {
				for (int j = 0; j < mOldTagList.get(i).tagList.size(); j++) {
					mNoteTagHelper.insertTagCurrentNote(getActivity(), mOldTagList.get(i).tagList.get(j).toString(),
							mOldTagList.get(i).currentPageIndex, mNote.getCurrentNoteFullPath(), mNote.isNoteLock());
				}
			}
		}
	}

	/**
	 * Same sequence as the public overload, except that it passes the transition effect and false
	 * to updateNote.
	 */
	private void movePage(int currentpage, TransitionEffect effect) {
		hideSketchRecording();

		// The thumbnail must be taken before setCurrentPage, while the page being left is still
		// current. Otherwise the new page's image would be stored. This happens only outside view
		// mode.
		if (mNote.getCanvasHelper().getCanvasMode() != CanvasMode.CANVAS_MODE_VIEW) {

			mNote.createThumbnailCurrentPage();
			updateEditPagePreviewItem(mNote.getCurrentPageIndex());

		}

		mNote.setCurrentPage(currentpage);
		mNote.updateNote(effect, false);

		updatePageCount();

		notifyEditPagePreviewChange();

		// update the searching highlight
		if (Searcher.isSearching()) {
			// The running search is reset and rerun against the new page number so its highlights
			// follow the page.
			Searcher.reset(true);
			Searcher searcher = new Searcher(getActivity());
			searcher.updateSeachingPage(currentpage);
			searcher.run(null);
		}

		// turn off zoom-pad and reposition its box
		if (mNote != null) {
			if (mNote.getCanvasHelper().isZoomPadEnabled()) {
				mNote.getCanvasHelper().stopZoomPad();
			}
			// The box is repositioned whether or not the zoom pad had been running.
			mNote.getCanvasHelper().setZoomPadBoxPosition(getTextboxPos());
		}
	}

	public void movePage(int currentpage) {
		hideSketchRecording();

		if (mNote.getCanvasHelper().getCanvasMode() != CanvasMode.CANVAS_MODE_VIEW) {

			mNote.createThumbnailCurrentPage();
			updateEditPagePreviewItem(mNote.getCurrentPageIndex());

		}

		mNote.setCurrentPage(currentpage);
		mNote.updateNote();

		updatePageCount();

		notifyEditPagePreviewChange();

		// update the searching highlight
		if (Searcher.isSearching()) {

			Searcher.reset(true);
			Searcher searcher = new Searcher(getActivity());
			searcher.updateSeachingPage(currentpage);
			searcher.run(null);
		}

		// turn off zoom-pad and reposition its box
		if (mNote != null) {
			if (mNote.getCanvasHelper().isZoomPadEnabled()) {
				mNote.getCanvasHelper().stopZoomPad();
			}
			mNote.getCanvasHelper().setZoomPadBoxPosition(getTextboxPos());
		}
	}

	public void showNewSaveDialog(NoteSaveMode mode, String currentNoteDocFilePath, String currentNoteDocFileName) {
		if (mConfirmDialog != null) {
			// The mode is stored only when a dialog exists. Otherwise the previous mode stays.
			mRunningMode = mode;
			mConfirmDialog.showNewSaveDialog(currentNoteDocFilePath, currentNoteDocFileName);
		}
	}

	public void showSaveAsDialog(NoteSaveMode mode, String currentNoteDocFilePath, String currentNoteDocFileName) {
		if (mConfirmDialog != null) {
			mRunningMode = mode;
			mConfirmDialog.showSaveAsDialog(currentNoteDocFilePath, currentNoteDocFileName);
		}
	}

	public void showIndexDialog(int page) {

		// The toast appears only when the index limit is reached and the current page has no title
		// yet. Example: with a maximum of 10, a count of 10 and a page that already has a title,
		// the dialog still opens.
		if (mPageIndexManager.getPageIndexCount() >= mPageIndexManager.getMaxPageIndexCount()
				&& mPageIndexManager.getPageIndexTitle(mNote.getCurrentPageIndex()) == null) {
			Toast toast = Toast.makeText(getActivity(),
					String.format(getActivity().getResources().getString(R.string.string_maximum_number_of_index_sections_pd_reached), mPageIndexManager.getMaxPageIndexCount()), Toast.LENGTH_SHORT);
			if (toast != null) {
				toast.show();
			}
		} else {
			if (mConfirmDialog != null) {
				mConfirmDialog.showAddIndexDialog(page, getHelpMode());
			}

		}
	}

	public boolean hasIndexColor(int index) {
		boolean ret = false;
		if (mConfirmDialog != null) {
			ret = mConfirmDialog.hasCurrentIndexColor(index);
		}
		return ret;
	}

	public boolean isShowAll() {
		return isShowAll;
	}

	/** Switches between view and edit mode, as the mode button does. */
	public void onPageModeChanged() {
		mButtonMode.performClick();
	}

	public void toggleTools() {
		if (mSharePreference != null) {
			// Until the "toggle_tools_tip" preference is true, the confirm dialog is shown instead
			// of toggling anything. Without a SharedPreferences object, nothing happens.
			if (mSharePreference.getBoolean("toggle_tools_tip", false)) {

				if (mNote != null && mNote.getCanvasHelper().getSpenView().isZoomPadEnabled()) {
					// in zoom-pad mode only toggle the navigation bar

					if (isShowAll) {
						SetHideShowNavigation(false);
					} else {
						SetHideShowNavigation(true);
					}

				} else {

					// show or hide the tools
					if (isShowAll) {

						setToolHide(true);
						setHideAll();

					} else {

						setToolHide(false);
						showBtnHide();
					}
				}

			} else {
				showConfirmDialog(18);
			}
		}
	}

	public void showSketchReocording() {
		if (mSketchRecordingView != null) {
			mSketchRecordingView.show();
			sketchRecordingEnableBtn();
		}
	}

	public void hideSketchRecording() {
		
		// Returns early when there is no note. The view is then created lazily so that later
		// recording calls find it. An active recording is stopped, or a replay when the replay
		// state is 1, and the view is hidden only if it is visible.
		if (mNote == null) {
			Log.e("NoteActionBar", "hideSketchRecording , mNote is null");
			return;
		}
		if (mSketchRecordingView == null) {
			mSketchRecordingView = new SketchRecordingView(mActivity, mSketchRecordingInterface);
		}

		if (mNote.isRecording()) {
			stopRecord();
		} else if (mNote.getReplayState() == 1) {
			stopReplay();
		}

		if (getSketchRecordingShowState() == View.VISIBLE) {

			mSketchRecordingView.hide();
		}

	}

	public int getSketchRecordingShowState() {
		// Reports GONE when the view has never been created.
		return (mSketchRecordingView == null) ? View.GONE : mSketchRecordingView.getShowState();

	}

	private void sketchRecordingEnableBtn() {
		if (mSketchRecordingView != null) {

			// Play is enabled only when a recording exists and none is in progress. Record is
			// enabled only when the replay state is 0.
			if (!mNote.isRecording() && mNote.isRecorded()) {
				mSketchRecordingView.playBtnEnable(true);
			} else {
				mSketchRecordingView.playBtnEnable(false);
			}

			if (mNote.getReplayState() == 0) {
				mSketchRecordingView.recordBtnEnable(true);
			} else {
				mSketchRecordingView.recordBtnEnable(false);
			}
		}
	}

	/**
	 * On tablets the zoom fits the page to the screen. Landscape templates use the width ratio and
	 * others use the height ratio. Example: widthPixels 2560 over a page width of 1280 gives a
	 * zoom of 2.0. Other devices use a zoom of 1.
	 */
	private void SketchRecordingFitRatio() {

		if (mNote != null && mOutMetrics != null) {

			if (Common.IsTabletModel()) {
				// Refreshes mOutMetrics in place on every call, so the ratio follows the current
				// orientation.
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(mOutMetrics);
				// fit the page to the screen
				float ratio;
				if (mNote.isLandscapeTemplateCurrentNote()) {
					ratio = (float) mOutMetrics.widthPixels / mNote.getCurrentPageWidth();
				} else {
					ratio = (float) mOutMetrics.heightPixels / mNote.getCurrentPageHeight();
				}

				mNote.getCanvasHelper().setZoom(0, 0, ratio);
			} else {
				mNote.getCanvasHelper().setZoom(0, 0, 1);
			}
		}

	}

	public boolean stopRecord() {

		// The note stops first, so the view and the button states read the stopped state. The
		// navigation bar offers replay only if something was recorded.
		mNote.stopRecord();
		mSketchRecordingView.stopRecord();
		sketchRecordingEnableBtn();

		mNaviBarView.setIsReplay(mNote.isRecorded());
		mNaviBarView.setVoiceMemoEnable(true);

		return true;
	}

	public boolean startRecord() {

		mNote.startRecord();
		mSketchRecordingView.startRecord();
		sketchRecordingEnableBtn();

		return true;
	}

	public boolean stopReplay() {

		mNote.getCanvasHelper().stopReplay();
		// Mirrors startReplay. View mode restores all the bars. In edit mode a true isShowAll is
		// cleared and the show button returns, otherwise all bars are shown.
		if (mNote.getCanvasHelper().getCanvasMode() == CanvasMode.CANVAS_MODE_VIEW) {
			mNaviBarView.setViewSketchActivate(false);
			setShowAll();
		} else {

			if (isShowAll) {
				isShowAll = false;
				showBtnShow();
			} else {

				setShowAll();
			}
			mSketchRecordingView.stopReplay();
			sketchRecordingEnableBtn();
			mNaviBarView.setVoiceMemoEnable(true);
			mActivity.invalidateOptionsMenu();
			mActivity.closeOptionsMenu();
		}
		return true;
	}

	public boolean startReplay() {

		// ignore the request while the mode button animation has not finished
		if (!mModeBtnShowAni.isInitialized() || mModeBtnShowAni.hasEnded()) {
			SketchRecordingFitRatio();

			mObjectManager.closePanel();

			mNote.getCanvasHelper().startReplay();
			if (mNote.getCanvasHelper().getCanvasMode() == CanvasMode.CANVAS_MODE_VIEW) {
				mNaviBarView.setViewSketchActivate(true);
				hideNoteEditPagePreView();
				setHideAll();
			} else {

				// In edit mode the inverse of stopReplay applies: if the bars were marked hidden,
				// the flag is set and the hide button shown, otherwise every bar is hidden.
				if (!isShowAll) {
					isShowAll = true;
					showBtnHide();
				} else {
					setHideAll();
				}
				mSketchRecordingView.startReplay();
				sketchRecordingEnableBtn();
				mNaviBarView.setVoiceMemoEnable(false);
				mActivity.invalidateOptionsMenu();
				mActivity.closeOptionsMenu();
			}

			return true;
		}

		return false;

	}

	public void onChangedActionbarState() {
		// Acts only in view mode. The mode button's visibility serves as the indicator of whether
		// the bars are currently shown.
		if (mNote.getCanvasHelper().getCanvasMode() == CanvasMode.CANVAS_MODE_VIEW) {

			if (mButtonMode.getVisibility() == View.VISIBLE) {
				setHideAll();
			} else {
				setShowAll();
			}
		}
	}

	public void sendActionBarHideMessage() {
		// Message code 1000 is delivered after 4000 ms. Each call queues another message, and none
		// are removed here.
		Message msg = mHandler.obtainMessage(1000);
		// Hide the bars after 4 sec.
		mHandler.sendMessageDelayed(msg, 4000);
	}

	private void setSelectedToolbarButton(CanvasMode mode) {
		// The zoom-pad control is hidden first and shown again only for pen mode. Modes not listed
		// leave the toolbar selection unchanged.
		mNaviBarView.setZoomPadVisible(View.GONE);
		// Draw button.
		if (mode == CanvasMode.CANVAS_MODE_PEN) {
			mToolBarView.setSelectedToolbarButton(ToolMode.DRAW);
			mNaviBarView.setZoomPadVisible(View.VISIBLE);
		}
		// Text button.
		else if (mode == CanvasMode.CANVAS_MODE_TEXT) {
			mToolBarView.setSelectedToolbarButton(ToolMode.TEXT);
		}
		// Eraser button.
		else if (mode == CanvasMode.CANVAS_MODE_STROKE_REMOVER) {
			mToolBarView.setSelectedToolbarButton(ToolMode.ERASE);
		}
		// Select button.
		else if (mode == CanvasMode.CANVAS_MODE_SELECT) {
			mToolBarView.setSelectedToolbarButton(ToolMode.SELECT);
		}
	}



	
	public void setCanvasViewMode() {
		// View mode disables hover tooltips and closes the clipboard. Edit mode re-enables them
		// and restores the last input mode.
		mNote.getCanvasHelper().enableHoverTooltip(false);
		mNote.getCanvasHelper().setCanvasMode(CanvasMode.CANVAS_MODE_VIEW);		
		showPanningBarView();
		closeClipboard();
	}

	public void setCanvasEditMode() {
		mNote.getCanvasHelper().enableHoverTooltip(true);
		mNote.setLastInputCanvasMode();
		showPanningBarView();
	}

	/**
	 * Sets up the mode button, label animation and bars for the starting mode. View mode also
	 * schedules the delayed hide message and hides the mode button when the intent's "path" extra
	 * contains the email package name. Both modes end with isShowAll set to true.
	 */
	public void setStartMode(boolean isEdit) {
		mButtonMode.setVisibility(View.VISIBLE);

		if (isEdit) {
			mButtonMode.setImageResource(R.drawable.snote_done_normal);
			mButtonMode.setContentDescription(mActivity.getResources().getString(R.string.string_save));
			mCurrentUseMode = NoteUiMode.EDIT;
			setSelectedToolbarButton(mNote.getCanvasHelper().getCanvasMode());

			mToolBarView.setStartMode();

			mNaviBarView.setStartMode(isEdit);
			mTextView.setText(R.string.string_edit_capital);
			if (mZoomTextHideAni != null) {
				mTextView.startAnimation(mZoomTextHideAni);
			}
			 // A stored preference wins. Otherwise pen-only defaults to false when a pen is
			 // attached and to true when none is attached.
			 boolean penonly = mSharePreference.getBoolean("pen_only_mode", (mNote.getCanvasHelper().getPenAttached()) ? false
					: true);
			 mNote.getCanvasHelper().setPenOnly(penonly);
			 mNaviBarView.updatePenMode(penonly);
			 
		} else {
			mButtonMode.setImageResource(R.drawable.snote_edit_normal);
			mButtonMode.setContentDescription(mActivity.getResources().getString(R.string.string_edit));
			mCurrentUseMode = NoteUiMode.VIEW;

			mNaviBarView.setStartMode(isEdit);
			if (mNote.hasVoiceMemo()) {
				mNaviBarView.setViewVoiceVisible(View.VISIBLE);
			}
			mTextView.setText(R.string.string_view_capital);
			if (mZoomTextHideAni != null) {
				mTextView.startAnimation(mZoomTextHideAni);
			}

			sendActionBarHideMessage();

			// opened from email: hide the mode button
			String path = getActivity().getIntent().getStringExtra("path");
			if (path != null && path.contains("com.android.email")) {
				mButtonMode.setVisibility(View.GONE);
			}
		}



		updatePrevAndNextButton();

		isShowAll = true;

	}

	public void setTouchable(boolean isTouchable) {
		mToolBarView.setTouchable(isTouchable);
		mNaviBarView.setTouchable(isTouchable);
	}

	/**
	 * Draws dots every 18 page units scaled by ratio. A page smaller than the canvas is centred,
	 * and a larger one is offset by the scroll position x or y times ratio. Example: ratio 2 gives
	 * a spacing of 36 px, and with x = 50 a page 800 px wide starts at -100 and runs to the canvas
	 * edge.
	 */
	void showGrid(Canvas canvas, float x, float y, float ratio, RectF updateRect) {

		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setColor(0xff4bd3ff);
		}

		float canvasWidth = mNote.getCanvasHelper().getWidth();
		float canvasHeight = mNote.getCanvasHelper().getHeight();

		float noteWidth = mNote.getCurrentPageDoc().getWidth();
		float noteHeight = mNote.getCurrentPageDoc().getHeight();

		int mPt_max = 0;
		int mPointInterval = 18;

		int mPt_idx = 0;
		float PointInterval = mPointInterval * ratio;
		if (PointInterval > 0) {
			float w2 = Math.min(canvasWidth, noteWidth * ratio);
			float h2 = Math.min(canvasHeight, noteHeight * ratio);
			// Estimates the point count from the visible page area. The array holds two floats per
			// point.
			mPt_max = (int) ((int) (w2 / PointInterval + 1) * (h2 / PointInterval + 1));
		}
		float[] mPts = new float[mPt_max * 2];
		float xStart = 0;
		float xEnd = 0;
		float ystart = 0;
		float yEnd = 0;

		int xInterval = 0;
		int yInterval = 0;

		// Example: canvasHeight 1000, noteHeight 400 and ratio 2 give 800, so ystart = 100 and
		// yEnd = 900.
		if (noteHeight * ratio <= canvasHeight) {

			ystart = (canvasHeight - noteHeight * ratio) / 2;
			yEnd = canvasHeight - ystart;
		} else {

			ystart = -y * ratio;
			yEnd = canvasHeight;
		}

		if (noteWidth * ratio <= canvasWidth) {

			xStart = (canvasWidth - noteWidth * ratio) / 2;
			xEnd = canvasWidth - xStart;

		} else {

			xStart = -x * ratio;
			xEnd = canvasWidth;

		}

		// xInterval advances once per row and yInterval once per column, and yInterval resets at
		// each row. Dots at coordinates of zero or less are skipped, but the counters still
		// advance, so grid lines stay anchored to the page origin. A dot is kept when either
		// counter is divisible by the int value of mInterval. Example: with mInterval 90, every
		// fifth row and column of dots is drawn as a full line.
		for (float ypos = ystart; ypos < yEnd; ypos += PointInterval, xInterval += mPointInterval) {
			if (ypos > 0) {
				for (float xpos = xStart; xpos < xEnd; xpos += PointInterval, yInterval += mPointInterval) {

					if (xpos > 0) {
						if ((xInterval % (int) mInterval == 0) || (yInterval % (int) mInterval == 0)) {
							mPts[mPt_idx++] = xpos;
							mPts[mPt_idx++] = ypos;
						}
					}
				}
			}
			yInterval = 0;
		}

		// Stroke width is 4 px, and one drawPoints call renders the whole array.
		mPaint.setStrokeWidth(4);
		canvas.drawPoints(mPts, mPaint);
	}

    /**
     * Dispatches on requestCode. Each case checks its own mix of resultCode, data and mNote, and
     * unknown codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 32: {
                // add page from template
                if (mHelpMode && resultCode == Activity.RESULT_CANCELED) {
                    getActivity().finish();
                } else if (data != null) {
                    String filePath = data.getStringExtra("filepath");
                    String fileName = data.getStringExtra("filename");
                    // A missing "filetype" extra yields -1. 1 maps to DOWNLOAD, 2 to USER_CREATED,
                    // and anything else to PRELOAD.
                    int filetype = data.getIntExtra("filetype", -1);

                    Template.TemplateForm type = Template.TemplateForm.PRELOAD;
                    if (filetype == 1) {
                        type = Template.TemplateForm.DOWNLOAD;
                    } else if (filetype == 2) {
                        type = Template.TemplateForm.USER_CREATED;
                    }

                    int mCurrentPageIndex = mNote.getCurrentPageIndex();
                    // The template page always goes right after the current page, for example
                    // index 3 when the current index is 2.
                    int mNextPageIndex = mCurrentPageIndex + 1;
                    // Every form takes the same path, filePath and fileName joined with no
                    // separator, so "filepath" must already end with one.
                    if (type == Template.TemplateForm.PRELOAD) {
                        mNote.addPage(mNextPageIndex, filePath + fileName);

                    } else if (type == Template.TemplateForm.DOWNLOAD || type == Template.TemplateForm.USER_CREATED) {
                        mNote.addPage(mNextPageIndex, filePath + fileName);
                    }
                    // In replace mode one page is added and the current page is then removed,
                    // along with its index entry, so the total page count is unchanged.
                    if (!mAddPageByTemplate) {
                        removeCurrentPageIndex();
                        mNote.removeCurrentPage();
                    } else {
                        // In add mode the new page becomes current and the note is refreshed.
                        mNote.setCurrentPage(mNextPageIndex);
                        mNote.updateNote();
                    }

                    // Both branches end by refreshing the page count and the edit-page preview so
                    // they match the new page list.
                    updatePageCount();
                    notifyEditPagePreviewChange();

                    /** help mode */
                    if (mHelpMode && HelpSection.AddPage.isHelpMode(data)) {
                        HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(data);

                        // Only the AddPage_Templates_View step ends help mode. The 500 ms delay
                        // lets the page change show first, and the instanceof check keeps the
                        // static NoteActivity call to NoteActivity hosts.
                        if (helperStep == HelpStep.AddPage_Templates_View) {
                            Handler mHandler = new Handler();

                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mActivity != null && mActivity instanceof NoteActivity) {
                                        NoteActivity.finishActivityHelpMode();
                                    }
                                }
                            }, 500L);
                        }
                    }
                }
                break;
            }
            case 104: {
                // play
                if (data != null && Activity.RESULT_OK == resultCode && mNote != null) {
                    // PAGE_INDEX carries the page indexes picked on the selection screen; play
                    // uses type 0 and share uses type 2.
                    final ArrayList<Integer> pageList = data.getIntegerArrayListExtra("PAGE_INDEX");

                    // The recording is saved first so it is included in the save. If the note
                    // changed, the play dialog opens only from the save callback, after the
                    // changed flag is cleared and the media database is refreshed.
                    saveVoiceRecording();
                    if (mNote.isNoteChanged()) {
                        onNoteDocSave(new ITaskResponse() {
                            @Override
                            public void onResponse(Object... param) {
                                mNote.setNoteChanged(false);
                                Common.refreshMediaDb(getActivity(), null);
                                mOptionMenu.showSelectTypeDialog(0, pageList, mNote.hasVoiceMemo());
                            }
                        }, NoteSaveMode.ONLY_SAVE_MODE);
                    } else {
                        mOptionMenu.showSelectTypeDialog(0, pageList, mNote.hasVoiceMemo());
                    }
                }
                break;
            }
            case 105: {
                // share
                if (data != null && Activity.RESULT_OK == resultCode) {
                    final ArrayList<Integer> pageList = data.getIntegerArrayListExtra("PAGE_INDEX");
                    mOptionMenu.showSelectTypeDialog(2, pageList);
                }
                break;
            }
            case 107: {
                // print
                if (data != null && Activity.RESULT_OK == resultCode) {
                    final ArrayList<Integer> pageList = data.getIntegerArrayListExtra("PAGE_INDEX");
                    // Print takes the same PAGE_INDEX selection but opens the print page-number
                    // dialog instead of the select-type dialog.
                    showPrintPageNumberDialog(pageList);
                }
                break;
            }
            case 106: {
                // edit pages
                if (resultCode == Activity.RESULT_CANCELED && getHelpMode() == true) {
                    Log.e("NoteActionBar", "onActivityResult() REQUEST_CODE_EDIT_PAGES finish()");
                    getActivity().finish();
                    break;
                } 

                // A null intent reloads index info and the current page document whatever the
                // result code.
                if (data == null) {
                    loadPageIndexInfo();
                    if (mNote != null) {
                        mNote.updateCurrentPageDoc();
                    }
                    break;
                }

                if (Activity.RESULT_OK == resultCode && mNote != null) {
                    boolean isNoteDeleted = data.getBooleanExtra("NOTE_DELETED", false);
                    // A deleted note removes its file and finishes without the save path.
                    if (isNoteDeleted) {
                        // Exit without save~!
                        mNote.removeNoteDoc(mNote.getCurrentNoteFullPath());                            
                        Log.e("NoteActionBar", "onActivityResult() REQUEST_CODE_EDIT_PAGES finish()");
                        getActivity().finish();
                        break;

                    }

                    boolean isNoteChanged = data.getBooleanExtra("NOTE_CHANGED", false);
                    ArrayList<String> voicefilePaths = data.getStringArrayListExtra("EDITPAGE_VOICEFILEPATH");
                    
                    // The flag is only raised here. A note already marked changed is never reset
                    // when the editor reports no change.
                    if (!mNote.isNoteChanged()) {
                        mNote.setNoteChanged(isNoteChanged);
                    }
                    
                    if (isNoteChanged) {
                        // PAGE_INDEX defaults to 0, the first page. Voice files are saved only
                        // when the list is non-empty and the voice memo interface exists.
                        movePage(data.getIntExtra("PAGE_INDEX", 0));

                        if (voicefilePaths != null && !voicefilePaths.isEmpty() && getVoiceMemoInterface() != null) {
                            getVoiceMemoInterface().saveVoiceFilefromAddPage(voicefilePaths);
                        }
                    }
                    
                    // Runs for every OK result, changed or not, so index info and the current page
                    // are rebuilt after any page edit.
                    loadPageIndexInfo();
                    setShowAll();
                    mNote.updateCurrentPageDoc();
                    
                }
                break;
            }
            case 110: {
                // tag
                if (resultCode == Activity.RESULT_OK) {
                    
                    if (mNote != null) {
                        // Tags are replaced, not merged: every current tag is removed, the list
                        // saved for this page index and note path is loaded through NoteTagHelper,
                        // and the note is marked changed even if the tags are the same.
                        ArrayList<String> checkTagList = mNote.getTagCurrentPage();
                        for (String tag : checkTagList) {
                            mNote.removeTagCurrentPage(tag);
                        }
        
                        NoteTagHelper noteTagHelper = new NoteTagHelper();
                        final ArrayList<String> saveTagList = noteTagHelper.loadPageTagList(this.getActivity(),
                                mNote.getCurrentPageIndex(), mNote.getCurrentNoteFullPath());
        
                        for (String tag : saveTagList) {
                            mNote.addTagCurrentPage(tag);
                        }

                        mNote.setNoteChanged(true);
                    }
                }
                break;
            }
            case 113: {
                // The loading dialog is hidden only when a result intent came back.
                if (data != null && mOptionMenu != null) {
                    mOptionMenu.hideLoadingDialog();
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Writes the current page as a JPEG under the external cache directory's "sync" folder and
     * returns the full path. For note file name "a" and page ID "p1" the name is
     * SPlanner_thumbnail_a_p1.jpg. If the folder is missing and mkdirs fails, nothing is written
     * and the empty string is returned.
     */
    private String saveCanvasImage() {
        String pageID = mNote.getCurrentNoteDoc().getPageIdByIndex(mNote.getCurrentPageIndex());
        String path = getActivity().getExternalCacheDir() + "/sync";
        String fileName = "SPlanner_thumbnail_" + mNote.getCurrentNoteFileName() + "_" + pageID + ".jpg";
        String thumbnailPath = "";
        File filepath = new File(path);
        if (filepath.exists()) {
            mNote.currentPageToImageFile(path + "/" + fileName);
            thumbnailPath = path + "/" + fileName;
        } else {
            if (filepath.mkdirs()) {
                mNote.currentPageToImageFile(path + "/" + fileName);
                thumbnailPath = path + "/" + fileName;
            }
        }
        return thumbnailPath;
    }

    public void saveVoiceRecording() {
        if (mVoiceMemo != null) {
            mVoiceMemo.saveVoiceRecording();
        }
    }
    
    public void stopVoiceplaying() {
        if (mVoiceMemo != null) {
            mVoiceMemo.stopVoiceplaying();
        }
    }

    /**
     * This method calculates ratio to fit screen.
     * 
     * @return float
     */
    private float getScreenFitRatio() {
        // The ratio is display width in pixels divided by page width; a 1080 px wide display and a
        // page width of 720 give 1.5.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mOutMetrics);
        return (float) mOutMetrics.widthPixels / mNote.getCurrentPageWidth();
    }

    /**
     * Moves to the next page. Options, sketch recording, the object runtime and canvas controls
     * are closed first so nothing on screen stays tied to the page being left.
     */
    public void flingRight() {
        closeOption();
        hideSketchRecording();
        unloadObjectRuntime();

        mNote.getCanvasHelper().closeControl();

        // A thumbnail is made only outside view mode, where the page could have been edited.
        if (mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
            mNote.createThumbnailCurrentPage();
        }

        // on the last page in edit mode, move on only if a new page is added in pen-only mode
        if (mNote.getCurrentPageIndex() + 1 != mNote.getTotalPageCount()
                || mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW
                || mNote.getCanvasHelper().getPenOnly() && addPageAsSetting()) {
            // The condition short-circuits, so addPageAsSetting runs only on the last page,
            // outside view mode, with pen-only on. For example, with 5 pages at index 4 in edit
            // mode and pen-only off, the fling does nothing.
            mNote.setNextPage();
            notifyEditPagePreviewChange();
            // An active search is reset and run again on the new current page so its results
            // follow the page change.
            if (Searcher.isSearching()) {
                Searcher.reset(true);
                Searcher searcher = new Searcher(getActivity());
                searcher.updateSeachingPage(mNote.getCurrentPageIndex());
                searcher.run(null);
            }
        }
    }

    /**
     * Same clean-up, thumbnail and search refresh as flingRight, but with no last-page check
     * before setPrevPage.
     */
    public void flingLeft() {
        
        closeOption();
        hideSketchRecording();
        unloadObjectRuntime();

        mNote.getCanvasHelper().closeControl();

        if (mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
            mNote.createThumbnailCurrentPage();
        }

        mNote.setPrevPage();
        notifyEditPagePreviewChange();

        if (Searcher.isSearching()) {
            Searcher.reset(true);
            Searcher searcher = new Searcher(getActivity());
            searcher.updateSeachingPage(mNote.getCurrentPageIndex());
            searcher.run(null);
        }
    }

    /**
     * This method set SmpsHandler.
     * 
     * @param smpsHandler
     *            SmpsHandler
     */
    public void setSmpsHandler(Handler smpsHandler) {
        mSmpsHandler = smpsHandler;
    }

    /**
     * Ignores a null view. Otherwise it attaches a recent-media air button with the "image" option
     * set and routes selections to mCallback.
     */
    public void createAirbuttonMenuWidgetFromView(View view) {
        if (view != null) {
            Bundle option = new Bundle();
            option.putBoolean("image", true);
            mAirbutton = new AirButtonImpl(view, new SlookAirButtonRecentMediaAdapter(view, option), 2);
            mAirbutton.setDirection(1);
            mAirbutton.setOnItemSelectedListener(mCallback);
            mAirbutton.setGravity(1);
            mAirbutton.setPosition(100, 0);
        }
    }

    /**
     * Disables the mode button and puts the toolbar, navigation bar and, if present, panning bar
     * into the help view state for the given package.
     */
    public void setViewState(String packageName) {
        mButtonMode.setEnabled(false);
        mToolBarView.setViewInHelpMode(packageName);
        mNaviBarView.setViewInHelpMode(packageName);
        if (mPanningBarView != null) {
            mPanningBarView.setViewInHelpMode(packageName);
        }
    }

    public void hideToolbarHelpMode() {
        mToolBarView.hideToolbarHelpMode();
    }

    /** Told once the toolbar help is dismissed, that the lite toolbar is in use. */
    public void showSnoteLiteNotice() {
        Toast.makeText(mActivity, R.string.string_snote_lite_notice, Toast.LENGTH_SHORT).show();
    }

    public void updatePageCountInHelp() {
        mNaviBarView.updatePageCount(mNote.getCurrentPageIndex(), mNote.getTotalPageCount(), mNote.isRecorded());
    }

    /**
     * For the picture/video insert, text mode and zoom pad help steps, the shown page comes from
     * the intent's "pageindex" plus one, so 2 shows as 3. It also opens the option menu and
     * selects option item 9. Other steps use the note's current index.
     */
    public void updatePageCountInHelpMode() {

        int currentPageIndex = mNote.getCurrentPageIndex();
        HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(getActivity().getIntent());

        // get back current page index..
        if (helperStep == HelpStep.PictureVideo_Insert || helperStep == HelpStep.UseTextMode_Text_Mode
                || helperStep == HelpStep.ZoomPad_Open) {
            currentPageIndex = getActivity().getIntent().getIntExtra("pageindex", 0) + 1;
            initNoteOptionMenu();
            mNavibarOptionListner.onOptionsItemSelected(9);
        }

        mNaviBarView.updatePageCount(currentPageIndex, mNote.getTotalPageCount(), mNote.isRecorded());
    }

    protected void setHelpModeUsingText() {
        insertOrFocusTextbox();
    }

    private void setHelpMode(boolean helpMode) {
        mHelpMode = helpMode;
    }

    private boolean getHelpMode() {
        return mHelpMode;
    }

    public void noteToggleSpenHelpMode(boolean penOnly) {
        mNaviBarView.updatePenMode(penOnly);
    }

    public void noteTogglePageOptionHelpMode() {
        closeOption();
        mNaviBarOption.showOptionHelpMode();
        unloadObjectRuntime();
        setVisbleObjectContextMenu(false);
    }

    /**
     * Builds the option menu before showing it and returns its view for the help overlay.
     */
    public View noteOptionMenuHelpMode(NoteUiMode mode) {

        initNoteOptionMenu();

        if (ViewConfiguration.get(mActivity).hasPermanentMenuKey()) {
            mNaviBarOption.showOption(NoteUiMode.NONE);
        } else {
            mNaviBarOption.showOption(mode);
        }

        return mNaviBarOption.getView();
    }

    /**
     * The 100 ms delay lets pending layout run before the grid help option is shown.
     */
    public void noteShowGridlandHelpMode() {
        Handler mHandler = new Handler();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNaviBarOption.showGridlandHelpMode();
            }

        }, 100);
    }

    /**
     * After 100 ms it shows the insert fragment, raises its frame above other views and hides the
     * object context menu.
     */
    public void noteShowInsertHelpMode() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInsertFragment.show();
                mInsertMenuView.bringToFront();
                setVisbleObjectContextMenu(false);
            }

        }, 100);
    }

    /**
     * Both arguments are ignored; it only moves to the next page through the navigation interface.
     */
    public void addPageHelpMode(boolean checkPenOnlySetting, boolean showDialog) {
        navigationInterface.noteMoveNext();
    }

    public void addPageHelpMode() {
        showConfirmDialog(23);
    }

    /**
     * The confirm dialog is created on first use and reused by later calls.
     */
    public void addIndexHelpMode() {
        if (mConfirmDialog == null) {
            createDialog();
        }
        mConfirmDialog.showAddIndexDialog(mNote.getCurrentPageIndex());
    }

    public void showGridHelpMode() {
        showConfirmDialog(16);
    }

    /**
     * Shows the pen settings view, moves its layout to the top-left corner by zeroing both
     * margins, and disables touch before returning the frame for the help overlay.
     */
    public FrameLayout resizingToolbarHelpMode() {
        CanvasHelper canvasHelper = mNote.getCanvasHelper();
        FrameLayout view = canvasHelper.getSettingViewForHelpmode();
        canvasHelper.showSettingView(CanvasConfigSpec.SettingViewMode.SETTING_VIEW_MODE_PEN, 130);

        // move view to top
        if (canvasHelper.getSettingLayoutForHelpmode() != null) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) canvasHelper.getSettingLayoutForHelpmode()
                    .getLayoutParams();
            if (param != null) {
                param.topMargin = 0;
                param.leftMargin = 0;
                canvasHelper.getSettingLayoutForHelpmode().setLayoutParams(param);
            }
        }
        setTouchable(false);
        return view;
    }

    public SpenSettingPenLayout resizingToolbarGetSettingPenLayout() {
        CanvasHelper canvasHelper = mNote.getCanvasHelper();
        return canvasHelper.getSettingLayoutForHelpmode();
    }

    public boolean getShowStateNoteEditPagePreView() {
        // get isShow state of editPagePreView
        boolean ret = false;
        if (mNoteEditPagePreView != null) {
            ret = mNoteEditPagePreView.getShowState();
        }
        return ret;
    }

    /**
     * Returns true only if the preview was showing and is now hidden, so a caller can tell whether
     * anything was closed.
     */
    public boolean hideNoteEditPagePreView() {
        boolean ret = false;
        if (mNoteEditPagePreView != null) {
            if (mNoteEditPagePreView.getShowState() == true) {
                mNoteEditPagePreView.hide();
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Steps forward four times through the navigation interface.
     */
    public void goToLastPageHelpMode() {
        int pageCount = 4;
        for (int i = 0; i < pageCount; i++) {
            navigationInterface.noteMoveNext();
        }
    }

    public void setActionBarListener(ActionBarListener listener) {
        mActionBarListener = listener;
    }

    /**
     * Returns null when no index manager exists. Unlike getPageIndexItem, it never creates one.
     */
    public String getPageIndexManagerArea(int yPosition, int doc) {
        String pageID = null;
        if (mPageIndexManager != null) {
            pageID = mPageIndexManager.getIndexArea(yPosition, doc);
        }
        return pageID;
    }

    /**
     * Makes the same getIndexArea lookup as getPageIndexManagerArea but also needs the index view
     * to exist.
     */
    public String getPageIndexManagerTitle(int yPosition, int doc) {
        String tile = null;
        if (mPageIndexView != null && mPageIndexManager != null) {
            tile = mPageIndexManager.getIndexArea(yPosition, doc);
        }
        return tile;
    }

    public void showHoverIndex(int area, int y, PageIndexItem indexItem) {
        if (mPageIndexView != null) {
            mPageIndexView.showHoverIndexView(area, y, indexItem);
        }
    }

    public void hideHoverIndex() {
        if (mPageIndexView != null) {
            mPageIndexView.hideHoverIndexView();
        }
    }

    /**
     * Creates the manager on first use from the current note document; later calls reuse that
     * instance.
     */
    public PageIndexItem getPageIndexItem(int area, int y) {
        if (mPageIndexManager == null) {
            mPageIndexManager = new PageIndexManager(mNote.getCurrentNoteDoc());
        }
        return mPageIndexManager.getIndexItemArea(area, y);
    }

    /**
     * A null ID is ignored. Otherwise it plays a click and moves only if the page differs, sliding
     * left for an earlier page and right for a later one. Lookup or move exceptions are printed
     * and swallowed.
     */
    public void moveIndexPage(final String PageId) {
        if (PageId != null) {
            if (mView != null) {
                mView.playSoundEffect(SoundEffectConstants.CLICK);
            }
            try {
                final int pageIndex = mNote.getCurrentNoteDoc().getPageIndexById(PageId);
                if (pageIndex != mNote.getCurrentPageIndex()) {
                    if (pageIndex < mNote.getCurrentPageIndex()) {
                        movePage(pageIndex, CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_LEFT);
                    } else {
                        movePage(pageIndex, CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_RIGHT);
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the bottom margin by canvas edit mode, using the edit or view dimension, and keeps
     * the other three margins as they are.
     */
    private void changeVoiceMemoLayoutMargin() {
        int marginBottom;
        RelativeLayout.LayoutParams lp;
        if (mVoiceMemo.getVoiceInterface().getCanvasEditMode() == true) {
            marginBottom = (int)getActivity().getResources().getDimension(R.dimen.voicememo_dialog_edit_margin_bottom);
            lp = (RelativeLayout.LayoutParams)mVoiceMemoView.getLayoutParams();
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, marginBottom);
            mVoiceMemoView.setLayoutParams(lp);
        } else {
            marginBottom = (int)getActivity().getResources().getDimension(R.dimen.voicememo_dialog_view_margin_bottom);
            lp = (RelativeLayout.LayoutParams)mVoiceMemoView.getLayoutParams();
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, marginBottom);
            mVoiceMemoView.setLayoutParams(lp);
        }
    }
    public void setIsOpendedWithConvert(boolean isOpendedWithConvert) {
        this.mIsOpendedWithConvert = isOpendedWithConvert;
    }

    public boolean getIsOpendedWithConvert() {
        return this.mIsOpendedWithConvert;
    }


    /**
     * With the keypad shown, hides the zoom percentage, insert menu, voice memo panel and any
     * visible edit page preview; with it hidden, nothing is shown again here and the restore is
     * left to message 3003. The panning bar is told the new state in both cases.
     */
    public void showHideKeypadOnTextMode(boolean keypadShown){
		mKeypadShown = keypadShown;
		// Show/Hide NavigationBar on TextMode
		if(keypadShown){
			if(mNaviBarView != null && isShowAll){
				mNaviBarView.setViewOnTextMode(true);
			}
			
			if(mZoomPercent != null && mZoomPercent.getVisibility()==View.VISIBLE){
				mZoomPercent.setVisibility(View.GONE);
			}
			
			if (mInsertMenuView != null) {
				mInsertMenuView.setVisibility(View.GONE);
			}

			if (mVoiceMemoView != null) {
				mVoiceMemoView.setVisibility(View.GONE);
			}
			
			if(getShowStateNoteEditPagePreView()){
				mNoteEditPagePreView.hide();
			}
		} else if (mHandler != null){
			mHandler.sendEmptyMessageDelayed(3003, 50);
		}
		if (mPanningBarView != null){
			mPanningBarView.setViewOnTextMode(keypadShown);
		}
	}

	public void notifyEditPagePreviewChange()
	{
		if(mNoteEditPagePreView != null)
			mNoteEditPagePreView.notifyPreviewChange();
	}
	public void updateEditPagePreviewItem(int index)
	{
		if(getShowStateNoteEditPagePreView()){
			mNoteEditPagePreView.updatePreviewItem(index);
		}
	}

	/**
	 * Shifts the note layout right by the docking tool width and narrows it by the same amount,
	 * then posts 3007 after 100 ms. Example: a 1280 px display with an 80 px tool gives X = 80 and
	 * width 1200. The layout's params must be RelativeLayout.LayoutParams or the cast fails.
	 */
	public void setCanvasViewDockingLeft()
	{
	    DisplayMetrics metrics = new DisplayMetrics();
	    mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;

		int toolBarWidth = (int) getActivity().getResources().getDimension(R.dimen.dockingtool_width);
		int updateWidth = width - toolBarWidth;

		mNote.getCanvasHelper().setDockingLayoutView(0);
		mNoteActivityLayout.setX(toolBarWidth);

		RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)mNoteActivityLayout.getLayoutParams();
		layoutParam.width = updateWidth;
		mNoteActivityLayout.setLayoutParams(layoutParam);
		
		mHandler.sendEmptyMessageDelayed(3007, 100);

	}
	
	/**
	 * Always gives the note layout the full display width. With the flag set, the X offset goes
	 * back to 0 and the canvas docking layout keeps the top-margin dimension; without it, X is
	 * left as is, the docking toolbar is hidden and the canvas helper is told NONE with the full
	 * width.
	 */
	public void setCanvasViewDockingNone(boolean isNeedSetLayoutGravity)
	{
	    DisplayMetrics metrics = new DisplayMetrics();
	    mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		mNote.getCanvasHelper().setDockingLayoutView((int) getActivity().getResources().getDimension(R.dimen.note_view_toolbar_settingview_margin_top));
		if(isNeedSetLayoutGravity)
			mNoteActivityLayout.setX(0);

		RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)mNoteActivityLayout.getLayoutParams();
		layoutParam.width = width;
		mNoteActivityLayout.setLayoutParams(layoutParam);

		if(isNeedSetLayoutGravity)
			mNote.getCanvasHelper().setDockingLayoutView((int) getActivity().getResources().getDimension(R.dimen.note_view_toolbar_settingview_margin_top));
		else
		{
			mToolBarView.setVisibleToolBar(DockingToolMode.DOCKING_MODE_NONE);				
			mNote.getCanvasHelper().setDockingMode(DockingToolMode.DOCKING_MODE_NONE, getCanvasViewWidth(DockingToolMode.DOCKING_MODE_NONE));
		}
	}
	
	/**
	 * LEFT and RIGHT both give display width minus the docking tool width, NONE gives the full
	 * width, and any other value leaves the result at 0. getDimension returns float pixels, which
	 * the cast truncates; 1280 px with an 80.6 px tool gives 1200.
	 */
	public int getCanvasViewWidth(DockingToolMode mode)
	{
		int updateWidth = 0;
	    DisplayMetrics metrics = new DisplayMetrics();
	    mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;

		int toolBarWidth = (int) getActivity().getResources().getDimension(R.dimen.dockingtool_width);

		if(mode == DockingToolMode.DOCKING_MODE_LEFT)
		{
			updateWidth = width - toolBarWidth;
		}
		else if(mode == DockingToolMode.DOCKING_MODE_RIGHT)
		{
			updateWidth = width - toolBarWidth;
		} else if (mode == DockingToolMode.DOCKING_MODE_NONE)
		{
			updateWidth = width;

		}
		return updateWidth;
	}
	
	/**
	 * Without a permanent menu key, the show-all button is disabled, removed from layout and given
	 * the hide animation; with one, setShowAll is called instead.
	 */
	public void showBtnHide(){
		if(!Common.hasPermanentMenuKey(mActivity)){
			mShowAllBtn.setEnabled(false);
			mShowAllBtn.setVisibility(View.GONE);
	    	mShowAllBtn.startAnimation(mShowBtnHideAni);
		}else{
            setShowAll();
		}
	}
	/**
	 * Same as showBtnHide but with the zoom-pad animation; on menu-key devices the mode button
	 * plays its show animation instead of anything else.
	 */
	public void showBtnHide_inZoomPad(){
		if(!Common.hasPermanentMenuKey(mActivity)){
			mShowAllBtn.setEnabled(false);
			mShowAllBtn.setVisibility(View.GONE);
	    	mShowAllBtn.startAnimation(mShowBtnHideAni_inZoomPad);
		}else{
			mButtonMode.startAnimation(mModeBtnShowAni_inZoomPad);
		}
	}
	/**
	 * Does nothing on menu-key devices or while the replay state is 1.
	 */
	public void showBtnShow(){
		if(!Common.hasPermanentMenuKey(mActivity) && mNote.getReplayState() != 1){
			mShowAllBtn.setEnabled(true);
			mShowAllBtn.setVisibility(View.VISIBLE);
	    	mShowAllBtn.startAnimation(mShowBtnShowAni);
		}
	}
	public void showBtnShow_inZoomPad(){
		if(!Common.hasPermanentMenuKey(mActivity) && mNote.getReplayState() != 1){
			mShowAllBtn.setEnabled(true);
			mShowAllBtn.setVisibility(View.VISIBLE);
	    	mShowAllBtn.startAnimation(mShowBtnShowAni_inZoomPad);
		}
	}

	/**
	 * Acts only on tablets. For LEFT, if initDockingTool returns true the rest is deferred to
	 * message 3004 after 800 ms; otherwise the docking layout offset is set to 0, the tool mode
	 * follows the current canvas mode, the toolbar is shown and the canvas gets LEFT with the
	 * reduced width, followed by 3005 after 200 ms.
	 */
	public void setSettingPenDocking(DockingToolMode dockingToolMode)
	{
		if(Common.IsTabletModel()){
			if (dockingToolMode == DockingToolMode.DOCKING_MODE_LEFT)
			{
				if(mNote.getCanvasHelper().initDockingTool())
				{
						mHandler.sendEmptyMessageDelayed(3004, 800);
				}
				else
				{
					mNote.getCanvasHelper().setDockingLayoutView(0);
					mNote.getCanvasHelper().setDockingToolMode(mNote.getCanvasHelper().getCanvasMode());
					mToolBarView.setVisibleToolBar(dockingToolMode);				
					mNote.getCanvasHelper().setDockingMode(DockingToolMode.DOCKING_MODE_LEFT, getCanvasViewWidth(dockingToolMode));

					mHandler.sendEmptyMessageDelayed(3005, 200);
				}
			}
			else
			{
				// RIGHT as well as NONE reaches this branch, so the canvas returns to full width
				// and 3006 follows after 200 ms.
				setCanvasViewDockingNone(false);
				mHandler.sendEmptyMessageDelayed(3006, 200);
			}
		}
	}

	/**
	 * Needs both docking support and a tablet model; true maps to LEFT and false to NONE.
	 */
	public void setDockingToolMode(boolean isSetEnable)
	{
		if(Common.IsSupportDockingTool())
		{
			if (Common.IsTabletModel()) {
				if(isSetEnable)
					setSettingPenDocking(DockingToolMode.DOCKING_MODE_LEFT);
				else
					setSettingPenDocking(DockingToolMode.DOCKING_MODE_NONE);
			}
		}
	}

	/**
	 * Tablets only. The list starts with no selection (-1) and each tap applies its position at
	 * once: index 0 is LEFT, 1 is NONE, 2 is RIGHT. The built dialog is kept in mDockingDialog.
	 */
	public void showDockingDialog(){
		if(Common.IsTabletModel()){
			final String[] items = new String[]{"Left Docking","Center Docking","Right Docking"};
			AlertDialog.Builder dockingDialog = new AlertDialog.Builder(mActivity);
			dockingDialog.setTitle("Select Docking Position");
			dockingDialog.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					DockingToolMode DockingMode = DockingToolMode.DOCKING_MODE_NONE;
					if (item==0){
						DockingMode = DockingToolMode.DOCKING_MODE_LEFT;
					}   else if (item==1) {
						DockingMode = DockingToolMode.DOCKING_MODE_NONE;
					}   else if (item==2) {
						DockingMode = DockingToolMode.DOCKING_MODE_RIGHT;
					}
					setSettingPenDocking(DockingMode);
				}
			});

			mDockingDialog = dockingDialog.create();
			mDockingDialog.show();
		}
	}

	/**
	 * Returns false while no multi-window activity has been set.
	 */
	public boolean getMultiWindowMode() {
		if(mMultiWindowActivity != null)
			return mMultiWindowActivity.isMultiWindow();
		else
			return false;
	}

	/**
	 * Runs only when the canvas view is available. The zoom is page width over screen width,
	 * applied at origin (0,0); a 1440 px page on a 720 px screen gives 2.0.
	 */
	private void NoteFitToScreen()
	{
		if( mNote.isCanvasViewAvail() == true )
		{
			// get screen size
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

			Log.i("NoteActionBar", "NoteFitToScreen outMetrics.widthPixels = " + (float)metrics.widthPixels);
			Log.i("NoteActionBar", "NoteFitToScreen outMetrics.heightPixels = " + (float)metrics.heightPixels);

			// get image size
			Log.i("NoteActionBar", "NoteFitToScreen mNote.getCurrentPageWidth() = " + (float)mNote.getCurrentPageWidth());
			Log.i("NoteActionBar", "NoteFitToScreen mNote.getCurrentPageHeight() = " + (float)mNote.getCurrentPageHeight());

			float ratio = (float)mNote.getCurrentPageWidth()/(float)metrics.widthPixels;

			mNote.getCanvasHelper().setZoom(0, 0, ratio );
		}
	}
	/**
	 * Uses the top-left corner of the first main text box found by a new ObjectManager; when the
	 * list is null or empty, falls back to the default left and top dimensions.
	 */
	private PointF getTextboxPos(){
		PointF textBoxPos = new PointF();
		ObjectManager objectManager = new ObjectManager();
		ArrayList<SpenObjectTextBox> mainTextBoxList = objectManager.findMainTextBox();
		if(mainTextBoxList != null && mainTextBoxList.size() != 0){
			textBoxPos.x = mainTextBoxList.get(0).getRect().left;
			textBoxPos.y = mainTextBoxList.get(0).getRect().top;
		}else{
			float x = getActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_left);
			float y = getActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_top);
			textBoxPos.x = x;
			textBoxPos.y = y;
		}
		return textBoxPos;
	}
	/**
	 * Zoom is a screen dimension over the page width, chosen by orientation and template: in
	 * portrait, a landscape template uses height and others use width; in landscape it is the
	 * reverse. Example: landscape 1280x752 with a portrait page 1600 wide gives 752/1600 = 0.47.
	 * Orientation comes from the application instance's configuration.
	 */
	private void NoteFitToScreenOnTablet()
	{
		if( mNote != null && mNote.isCanvasViewAvail() == true )
		{
			// get screen size
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

			float ratio = 1;
			if (SNote.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				if(mNote.isLandscapeTemplateCurrentNote()){
					ratio = (float)metrics.heightPixels / (float) mNote.getCurrentPageWidth();
				}else{
					ratio = (float)metrics.widthPixels / (float) mNote.getCurrentPageWidth();
				}
			} else
			{
				if(mNote.isLandscapeTemplateCurrentNote()){
					ratio = (float)metrics.widthPixels / (float) mNote.getCurrentPageWidth();
				}else{
					ratio = (float)metrics.heightPixels / (float) mNote.getCurrentPageWidth();
				}
			}
			mNote.getCanvasHelper().setZoom(0, 0, ratio );
		}
	}

	/**
	 * Returns null until initNoteOptionMenu has run.
	 */
	public CommonOptionItemExecution getmOptionItemExecution() {
		return mOptionItemExecution;
	}

    /**
     * Creates each helper only once, so repeated calls are harmless. It must run before the option
     * actions, since shareVia and export use mOptionMenu without a null check.
     */
    public void initNoteOptionMenu() {
        if (mOptionMenu==null) {
            mOptionMenu = new NoteOptionMenu(getActivity());
        }
        if (mOptionItemExecution==null) {
            mOptionItemExecution = new CommonOptionItemExecution();
        }
    }
	/**
	 * A non-static inner class, so every action works on the outer mNote, mHandler and
	 * mOptionMenu.
	 */
	public class CommonOptionItemExecution {

		/**
		 * Chooses confirm dialog 15 for a single-page note and 14 otherwise. Outside view mode the
		 * note is updated right after the dialog is shown, before any answer is given.
		 */
		public void deletePage()
		{
			if( mNote.getTotalPageCount() == 1 )
			{
				// when page is last
				showConfirmDialog(15);
			}
			else
			{
				// when page is not last
				showConfirmDialog(14);
			}
			if(mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
				mNote.updateNote();
			}
		}

		/**
		 * Multi-page notes go to PageViewActivity in selection mode (request 104); single-page
		 * notes go to the select-type dialog with type 0. In both paths a save is done first when
		 * the note has changed, and for a single page also when it was never opened.
		 */
		public void shareVia() {
			if (mNote.getTotalPageCount() > 1) {
				if (mNote.isNoteChanged()) {
					mNote.createThumbnailCurrentPageForced();
					mNote.setOpenedNoteDoc();
					// The launch sits in the save callback so it runs only after the save reports
					// back, with the changed flag cleared and the media database refreshed.
					onNoteDocSave(new ITaskResponse() {
						@Override
						public void onResponse(Object... param) {
							mNote.setNoteChanged(false);
							Common.refreshMediaDb(getActivity(), null);
							Intent intent = new Intent(getActivity(), PageViewActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							intent.putExtra("SELECT", true);
							getActivity().startActivityForResult(intent, 104);
						}
					}, NoteSaveMode.ONLY_SAVE_MODE);
				} else {
					Intent intent = new Intent(getActivity(), PageViewActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.putExtra("SELECT", true);
					getActivity().startActivityForResult(intent, 104);
				}
			} else {
				if (mNote.isNoteChanged() || (mNote.isOpenedNoteDoc() == Common.IS_NOTE_NOT_OPENED)) {
					mNote.setOpenedNoteDoc();
					// Voice recording is saved before the document save begins.
					saveVoiceRecording();
					onNoteDocSave(new ITaskResponse() {
						@Override
						public void onResponse(Object... param) {
							mNote.setNoteChanged(false);
							Common.refreshMediaDb(getActivity(), null);
							mOptionMenu.showSelectTypeDialog(0, null, mNote.hasVoiceMemo());
						}
					}, NoteSaveMode.ONLY_SAVE_MODE);
				} else {
					mOptionMenu.showSelectTypeDialog(0, null, mNote.hasVoiceMemo());
				}
			}
		}

		/**
		 * Multi-page notes use request code 105 for the page picker; a single page opens
		 * select-type dialog 2 directly.
		 */
		public void export() {
			if (mNote.getTotalPageCount() > 1)
			{
				Intent intent = new Intent(getActivity(), PageViewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtra("SELECT", true);
				getActivity().startActivityForResult(intent, 105);
			} else
			{
				mOptionMenu.showSelectTypeDialog(2, null);
			}
		}

		/**
		 * Removing any pending 3002 before posting means rapid taps collapse into one message 100
		 * ms after the last.
		 */
		public void editTag() {
			if (mHandler.hasMessages(3002))
				mHandler.removeMessages(3002);
			mHandler.sendEmptyMessageDelayed(3002, 100);
		}

		public void addIndex() {
			showIndexDialog(mNote.getCurrentPageIndex());
		}

		/**
		 * The note is saved before the dialog gets its full path and page index; no dialog is
		 * shown if the activity has no intent.
		 */
		public void addShortcutToHome() {
			onNoteDocSave(NoteSaveMode.ONLY_SAVE_MODE);
			final Intent setAsShortcutIntent = getActivity().getIntent();
			if (setAsShortcutIntent != null) {
                mSetAsShortcutDialog = new SetAsShortcutDialog();
                mSetAsShortcutDialog.setOnSetAsShortcutDialogListener(null);
                mSetAsShortcutDialog.show(getActivity(), mNote.getCurrentNoteFullPath(), mNote.getCurrentPageIndex());
			}
		}

		/**
		 * Uses request code 107 for more than one page and the page-number dialog for exactly one;
		 * a count of 0 does nothing.
		 */
		public void print() {
			int totalPageCount = mNote.getTotalPageCount();

			if (totalPageCount > 1)
			{
				Intent intent = new Intent(getActivity(), PageViewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtra("SELECT", true);
				getActivity().startActivityForResult(intent, 107);
			} else if (totalPageCount == 1)
			{
				showPrintPageNumberDialog(null);
			}

		}

		public void saveAs() {
			showSaveAsDialog(
					NoteSaveMode.SAVE_AS_MODE,
					mNote.getCurrentNoteFilePath(),
					mNote.getCurrentNoteFileName());
		}

		/**
		 * Writes the captured page to one fixed cache file, so each call overwrites the last
		 * image, then offers it to ACTION_ATTACH_DATA handlers through a chooser. Nothing happens
		 * when the capture is null or there is no external cache directory.
		 */
		public void setAs() {
			String cachepath;
			String fileName;
			File outFile;
			Bitmap bitmap = mNote.captureCurrentPage(false);
			if (bitmap != null) {
				File folder = getActivity().getApplicationContext().getExternalCacheDir();
				if (folder != null) {
					cachepath = folder.getAbsolutePath() + "/.temp_setas_image.jpg";
					fileName = notepageToBitmapPath(cachepath, bitmap);
					// The bitmap is recycled once written, since only the file is used from here
					// on.
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}

					outFile = new File(fileName);
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(Uri.fromFile(outFile), "image/*");
					intent.putExtra("mimeType", "image/jpg");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.putExtra("theme", 2);
					getActivity().startActivity(Intent.createChooser(intent,
							getActivity().getResources().getString(R.string.string_set_as)));

				}
			}
		}

		public void recordSketching() {
			// A state of 0 leads to hiding; any other value leads to showing.
			if (getSketchRecordingShowState() == 0) {
				hideSketchRecording();
			} else {
				showSketchReocording();
			}
		}

		public void hideTools() {
			toggleTools();
		}
	}

    /**
     * The accessory keyboard state is a device framework call that the platform build may lack;
     * without it no accessory keyboard (0) is reported.
     */
    static int accessoryKeyboardState(InputMethodManager imm) {
        try {
            return (Integer) InputMethodManager.class.getMethod("isAccessoryKeyboardState").invoke(imm);
        } catch (Exception e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Members that the action bar's handlers (ActionBarListener*, NoteActionBarCallback,
    // NoteViewInitializer, CanvasModeListener, NoteHandler, ...) read and set. The handlers keep
    // their own state here, beside the fields above.
    // ------------------------------------------------------------------------------------------
    public NoteActivity activity;
    public com.samsung.android.snote.control.core.note.NoteHelper noteSession;
    public com.samsung.android.snote.control.core.note.settings.CanvasHelper editState;
    public com.samsung.android.snote.control.core.note.settings.CanvasHelper editState2;
    public NoteViewMode noteViewMode;
    public com.samsung.android.snote.control.core.clipboard.ObjectManager textManager;
    public ToolBarView toolBar;
    public com.samsung.android.snote.control.ui.note.actionbar.NavigationBarView navigationBar;
    public com.samsung.android.snote.control.ui.note.actionbar.ActionBarController navigationBarCallback;
    public com.samsung.android.snote.control.ui.note.actionbar.PenPresetBar penPresetBar;
    public com.samsung.android.snote.control.ui.note.actionbar.PageSelectionListener actionBarCallback;
    public SketchRecordingView sketchRecorder;
    public VoiceMemoFragment voiceMemoView;
    public PanningBarView panningBar;
    public com.samsung.android.snote.control.ui.note.background.ChangeBackgroundDialog backgroundDialog;
    public com.samsung.android.snote.control.core.init.PageIndexManager fileCoverTask;
    public NoteOptionMenu helperViews;
    public android.widget.PopupMenu moreMenu;
    public boolean moreMenuOpen;
    public RelativeLayout moreMenuAnchor;
    public ImageButton moreButtonLeft;
    public ImageButton moreButtonRight;
    public ImageButton pauseIndicator;
    public ImageButton presetCallButton;
    public TextView textLabel;
    public TextView zoomPercentLabel;
    public TextView titleText;
    public TextView zoomText;
    public Animation titleAnimation;
    public FrameLayout insertMenuContainer;
    public RelativeLayout voiceMemoContainer;
    public View touchOverlay;
    public View hoverOverlay;
    public View prevPageHover;
    public View nextPageHover;
    public View prevPageButton;
    public View nextPageButton;
    public View pageCountButton;
    public View pageNavigator;
    public View penShortcutView;
    public View penPresetContainer;
    public View presetPensView;
    public View presetBarView;
    public View bottomBar;
    public View voiceMemoIndicator;
    public View.OnTouchListener touchListener;
    public View.OnHoverListener hoverListener;
    public com.samsung.android.snote.control.core.note.settings.OnStateChangeListener stateChangeListener;
    public android.hardware.display.DisplayManager displayManager;
    public android.hardware.display.DisplayManager.DisplayListener displayListener;
    public int anchorPosition;
    public Handler uiHandler;
    public Handler gridHandler;
    public AirButtonImpl airButton;
    public Animation leftSlideInAnim;
    public Animation upSlideInAnim;
    public Animation leftSlideInLongAnim;
    public Animation upSlideInLongAnim;
    public Animation leftSlideOutAnim;
    public Animation upSlideOutAnim;
    public Animation leftSlideOutLongAnim;
    public Animation upSlideOutLongAnim;
    public Animation editTextAlphaAnim;
    public Animation zoomTextHideAnim;
    public Animation editModeHideAnim;
    public Animation toolbarAnimation;
    public android.view.animation.AlphaAnimation alphaShowAnim;
    public android.view.animation.AlphaAnimation alphaHideAnim;
    public android.view.animation.AnimationSet navibarShowUpAnim;
    public android.view.animation.AnimationSet navibarHideUpAnim;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Bitmap scratchBitmap;
    public Runnable pendingRunnable;
    public Intent autoSaveIntent;
    public android.app.Dialog savingDialog;
    public com.samsung.android.snote.control.core.init.EventCallback saveListener;
    public BooleanCallback noteViewListener;
    public ArrayList<String> resolverEntries;
    public float gridStrokeSpacing;
    public int zoomPercent;
    public boolean animating;
    public boolean allToolbarsShown;
    public boolean toolbarShown;
    public boolean toolbarShownPending;
    public boolean toolbarHiddenByUser;
    public boolean tabletToolbarShown;
    public boolean pendingShowAll;
    public boolean flingEnabled;
    public boolean dialogOpen;
    public boolean printing;
    public boolean fromCalendar;
    public boolean pickMode;
    public boolean textOnlyMode;
    public boolean hasLocationTag;
    public InfoViewManager infoViewManager;
    /** The voice memo panel that hyper text tags are added to. */
    public com.samsung.android.snote.control.ui.voicememo.VoiceMemoCallback voiceMemoPanel;
    public com.samsung.android.snote.view.note.actionbar.ToolBarListener toolBarCallback;
    public com.samsung.android.snote.view.note.actionbar.NoteToolbarListener tabletCallback;
    public com.samsung.android.snote.view.note.actionbar.NoteToolbar tabletToolBar;
    public com.samsung.android.snote.control.ui.note.actionbar.PreviewBarController pageSelectorBar;
    public com.samsung.android.snote.control.ui.object.InsertObjectFragment objectPanel;
    public com.samsung.android.snote.control.ui.dialog.NoteDialogManager dialogManager;
    public NoteMenuHandler moreMenuHandler;
    public com.samsung.android.snote.control.ui.note.actionbar.PageIndexDrawer presenter;
    public NoteHost contextHost;
    public com.samsung.android.snote.control.core.note.NoteAutoSaveService autoSaveService;
    /** Bars that a hovering pen hid; only these come back when it leaves. */
    public boolean toolbarHidden;
    public boolean navigationBarHidden;
    public boolean floatingPanelHidden;
    public boolean bottomBarHidden;

    /** Slides by fractions of the view's own size: from (fromX, fromY) to (toX, toY). */
    Animation createTranslateAnimation(float toX, float toY, float fromX, float fromY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(200L);
        return animation;
    }

    Animation loadAnimation(int animationId) {
        return AnimationUtils.loadAnimation(getActivity(), animationId);
    }




    static void setMoreMenu(NoteActionBar actionBar, android.widget.PopupMenu popupMenu) {
        actionBar.moreMenu = popupMenu;
    }


    /** Whether the point (in screen coordinates) lies on the view. */
    static boolean isPointInView(float x, float y, View view) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return x >= location[0] && x <= location[0] + view.getWidth() && y >= location[1] && y <= location[1] + view.getHeight();
    }

    static void showWarning(NoteActionBar actionBar, String message) {
        actionBar.showToast(actionBar.getActivity(), message);
    }

    /** The thumbnail file of the open note, beside the note file. */
    static String getThumbnailPath(NoteActionBar actionBar) {
        return actionBar.noteSession.noteDirectory + actionBar.noteSession.noteFileName + ".jpg";
    }

    /** The point where the zoom pad opens: the centre of the canvas. */
    PointF getInitialPoint() {
        return new PointF(editState2.getCanvasWidth() / 2f, editState2.getCanvasHeight() / 2f);
    }

    void loadResolverEntries() {
        resolverEntries = com.samsung.android.snote.control.core.resolver.TagQueryHelper.getAllTagNames(getActivity());
    }

    static void clearResolverEntries(NoteActionBar actionBar) {
        actionBar.resolverEntries = null;
    }

    boolean hasLocationTag() {
        return hasLocationTag;
    }

    static void setAutoSaveIntent(NoteActionBar actionBar, Intent intent) {
        actionBar.autoSaveIntent = intent;
    }

    static void setPendingRunnable(NoteActionBar actionBar, Runnable runnable) {
        actionBar.pendingRunnable = runnable;
    }

    static void setPrintingState(NoteActionBar actionBar, boolean printing) {
        actionBar.printing = printing;
    }

    static void setToolbarHidden(NoteActionBar actionBar, boolean hidden) {
        actionBar.toolbarHiddenByUser = hidden;
    }

    void setDirty(boolean dirty) {
        if (noteSession != null) {
            noteSession.noteChanged = dirty;
        }
    }

    /** Moves to the page; the transition is the given one, or none. */
    void changePage(int pageIndex, com.samsung.android.snote.control.core.note.settings.TransitionEffect effect) {
        if (noteSession != null) {
            noteSession.setCurrentPage(pageIndex);
            noteSession.updateNote2(effect != null ? effect : com.samsung.android.snote.control.core.note.settings.TransitionEffect.TRANSITION_EFFECT_NONE, false);
            refreshNavigation();
        }
    }

    boolean moveToNextPage() {
        if (noteSession == null || noteSession.getCurrentPageIndex() + 1 >= noteSession.getPageCount()) {
            return false;
        }
        changePage(noteSession.getCurrentPageIndex() + 1, com.samsung.android.snote.control.core.note.settings.TransitionEffect.TRANSITION_EFFECT_RIGHT);
        return true;
    }

    boolean moveToPreviousPage() {
        if (noteSession == null || noteSession.getCurrentPageIndex() <= 0) {
            return false;
        }
        changePage(noteSession.getCurrentPageIndex() - 1, com.samsung.android.snote.control.core.note.settings.TransitionEffect.TRANSITION_EFFECT_LEFT);
        return true;
    }

    /** Shows the current page number and count on the navigation bar. */
    void refreshNavigation() {
        if (navigationBar != null && noteSession != null) {
            navigationBar.setPageText(noteSession.getCurrentPageIndex(), noteSession.getPageCount());
        }
    }

    void refreshIndexSection() {
        if (fileCoverTask != null) {
            fileCoverTask.rebuildIndex();
        }
    }

    /** Sets the undo and redo buttons from the note's history. */
    void updateHistory2() {
        if (noteSession == null) {
            return;
        }
        if (toolBar != null) {
            toolBar.setUndoRedoEnabled(noteSession.isUndoable(), noteSession.isRedoable());
        }
    }

    static void refreshUndoState(NoteActionBar actionBar) {
        actionBar.updateHistory2();
    }

    static void onHistoryChanged(NoteActionBar actionBar) {
        actionBar.updateHistory2();
    }

    static void refreshVoiceState(NoteActionBar actionBar) {
        if (actionBar.navigationBar != null && actionBar.noteSession != null) {
            actionBar.navigationBar.setVoiceIcon(actionBar.noteSession.hasVoiceMemo());
        }
    }

    static void updateToolState(NoteActionBar actionBar) {
        if (actionBar.toolBar != null && actionBar.editState2 != null) {
            actionBar.toolBar.updateToolState(actionBar.editState2.toolState);
        }
    }

    static void updatePresetBarState(NoteActionBar actionBar) {
        if (actionBar.penPresetBar != null) {
            actionBar.penPresetBar.populatePresets();
        }
    }

    static void updateToolbarLayout(NoteActionBar actionBar) {
        if (actionBar.toolBar != null) {
            actionBar.toolBar.updateLayout();
        }
    }

    boolean isToolbarShown() {
        return toolbarShown;
    }

    void setToolbarVisible(boolean visible) {
        toolbarShown = visible;
        if (toolBar != null) {
            toolBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    void showAllToolbars() {
        allToolbarsShown = true;
        setToolbarVisible(true);
        if (navigationBar != null) {
            navigationBar.setVisibility(View.VISIBLE);
        }
    }

    void hideAllToolbars() {
        allToolbarsShown = false;
        setToolbarVisible(false);
        if (navigationBar != null) {
            navigationBar.setVisibility(View.INVISIBLE);
        }
    }

    /** In view mode the bars hide after a while; a pending hide is sent again. */
    void scheduleAutoHide() {
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_ACTIONBAR_HIDE);
            uiHandler.sendEmptyMessageDelayed(MSG_ACTIONBAR_HIDE, ACTIONBAR_AUTO_HIDE_TIME);
        }
    }

    void hideSubmenus() {
        if (moreMenu != null && moreMenuOpen) {
            moreMenu.dismiss();
        }
        if (penPresetBar != null) {
            penPresetBar.hide();
        }
    }

    boolean hasOpenPopups() {
        return moreMenuOpen || (penPresetBar != null && penPresetBar.isShown());
    }

    void ensurePanningBar() {
        if (panningBar == null) {
            panningBar = mPanningBarView;
        }
    }

    void ensureHelperViews() {
        if (helperViews == null) {
            helperViews = mOptionMenu;
        }
    }

    void initPenPresetBar() {
        if (penPresetBar == null) {
            penPresetBar = new com.samsung.android.snote.control.ui.note.actionbar.PenPresetBar(getActivity(), noteSession);
        }
        penPresetBar.populatePresets();
    }

    void showPresetPens() {
        if (penPresetBar == null) {
            initPenPresetBar();
        }
        if (penPresetBar.presetView != null) {
            penPresetBar.presetView.setVisibility(View.VISIBLE);
        }
    }

    void animatePresetPens(boolean show) {
        if (penPresetBar == null) {
            return;
        }
        animating = true;
        if (show) {
            showPresetPens();
        } else {
            penPresetBar.hideAnimated();
        }
        animating = false;
    }

    void setPenInputEnabled(boolean enabled) {
        if (editState2 != null) {
            editState2.setMenuShowing(!enabled);
        }
    }

    void stopTextSelection() {
        if (textManager != null) {
            textManager.cancelSelection();
        }
    }

    void switchToTextMode() {
        if (editState2 != null) {
            editState2.setCanvasMode(com.samsung.android.snote.control.core.note.settings.CanvasMode.CANVAS_MODE_TEXT);
        }
    }

    void setTextMode(boolean textMode) {
        if (navigationBar != null) {
            navigationBar.setViewOnTextMode(textMode);
        }
    }

    void setSearchText(String text) {
        if (noteSession != null) {
            noteSession.searchText = text;
        }
    }

    /** Closes the zoom pad; true when one was open. */
    boolean hideMagnifier() {
        if (editState2 != null && editState2.isZoomPadEnabled()) {
            editState2.stopZoomPadMode();
            return true;
        }
        return false;
    }

    /** Closes the open submenus; true when one was open. */
    boolean dismissPopups() {
        boolean open = hasOpenPopups();
        hideSubmenus();
        return open;
    }

    com.samsung.android.snote.control.ui.voicememo.VoiceMemoCallback getVoiceMemoPanel() {
        return voiceMemoPanel;
    }

    boolean isMagnifiedShown() {
        return editState2 != null && editState2.isZoomPadEnabled();
    }

    void hideDrawButton() {
        if (toolBar != null) {
            toolBar.hideDrawButton();
        }
    }


    void hideIndexPanel(boolean animate) {
        if (mPageIndexView != null) {
            mPageIndexView.hideHoverIndexView();
        }
    }

    void handleDimmedView(boolean dimmed) {
        if (toolBar != null) {
            toolBar.setAlpha(dimmed ? 0.4f : 1.0f);
        }
    }

    void syncPanningBar() {
        if (panningBar != null) {
            panningBar.update();
        }
    }

    void flushVoice() {
        if (voiceMemoView != null) {
            voiceMemoView.saveVoiceRecording();
        }
    }

    void updateNote() {
        if (noteSession != null) {
            noteSession.updateNote2(com.samsung.android.snote.control.core.note.settings.TransitionEffect.TRANSITION_EFFECT_NONE, false);
        }
    }

    void updateMenu() {
        getActivity().invalidateOptionsMenu();
    }

    void onNoteOpened() {
        refreshNavigation();
        updateHistory2();
    }

    void onNoteClosed() {
        if (noteSession != null) {
            noteSession.closing = true;
        }
    }

    void onSaveRequested() {
        saveNote(com.samsung.android.snote.control.core.note.SaveMode.ONLY_SAVE_MODE);
    }

    /** Saves the note; the save listener carries out the mode when the save ends. */
    void saveNote(com.samsung.android.snote.control.core.note.SaveMode mode) {
        startSaveTask(new SaveResponseListener(this, mode), mode);
    }

    static void saveNoteWithFlag(NoteActionBar actionBar, boolean exit) {
        actionBar.saveNote(exit ? com.samsung.android.snote.control.core.note.SaveMode.SAVE_EXIT_MODE
                : com.samsung.android.snote.control.core.note.SaveMode.SAVE_VIEW_MODE);
    }

    void startSaveTask(com.samsung.android.snote.control.core.init.EventCallback callback, com.samsung.android.snote.control.core.note.SaveMode mode) {
        if (noteSession != null) {
            noteSession.saveListener = callback;
            noteSession.savePage();
        }
    }

    void showSaveProgress(com.samsung.android.snote.control.core.note.SaveMode mode, String directory, String fileName) {
        savingDialog = ProgressDialog.show(getActivity(), null, getActivity().getString(R.string.string_saving_dot_dot_dot), true);
        startSaveTask(new SaveResponseListener(this, mode), mode);
    }

    void exitEditPage(boolean save) {
        if (save) {
            saveNote(com.samsung.android.snote.control.core.note.SaveMode.SAVE_EXIT_MODE);
        } else {
            getActivity().finish();
        }
    }

    void openPageEditor() {
        Intent intent = new Intent(getActivity(), PageViewActivity.class);
        getActivity().startActivity(intent);
    }

    static void enterEditMode(NoteActionBar actionBar) {
        if (actionBar.toolBar != null) {
            actionBar.toolBar.enterEditMode();
        }
    }


    void showDialogForId(int dialogId) {
        getActivity().showDialog(dialogId);
    }

    void initDialogHelper() {
        ensureHelperViews();
    }

    void playTitleAnimation() {
        if (titleText != null && titleAnimation != null) {
            titleText.startAnimation(titleAnimation);
        }
    }

    /** The toolbar shows the button of the canvas mode. */
    void selectToolButton(com.samsung.android.snote.control.core.note.settings.CanvasMode mode) {
        if (toolBar != null) {
            toolBar.updateToolState(mode);
        }
    }

    /** The more-options popup on the anchor, from the menu resource. */
    android.widget.PopupMenu createMorePopup(View anchor, int menuRes) {
        android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(getActivity(), anchor);
        popupMenu.inflate(menuRes);
        return popupMenu;
    }

    /** The more popup's item and dismiss listeners. */
    void setMenuListeners() {
        if (moreMenu != null) {
            moreMenu.setOnMenuItemClickListener(new NoteMoreMenuListener(this));
            final PopupDismissListener dismissListener = new PopupDismissListener(this);
            moreMenu.setOnDismissListener(new android.widget.PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(android.widget.PopupMenu menu) {
                    moreMenuOpen = false;
                    dismissListener.onDismiss(menu);
                }
            });
        }
    }

    /** The more popup hangs on the view mode's button in view mode, else on the edit toolbar's. */
    void createMoreMenu() {
        boolean viewMode = editState2 != null && editState2.canvasMode == com.samsung.android.snote.control.core.note.settings.CanvasMode.CANVAS_MODE_VIEW;
        moreMenu = createMorePopup(viewMode ? moreButtonLeft : moreButtonRight, R.menu.menu_note_more_option);
        setMenuListeners();
    }

    void showMoreMenu() {
        if (moreMenu == null) {
            createMoreMenu();
        }
        moreMenuOpen = true;
        moreMenu.show();
    }

    /** In view mode the more popup hangs on the view mode's button. */
    static void showViewModeOptions(NoteActionBar actionBar) {
        actionBar.moreMenu = actionBar.createMorePopup(actionBar.moreButtonLeft, R.menu.menu_note_more_option);
        actionBar.setMenuListeners();
    }

    /** Carries out an item of the more popup. */
    void onMoreMenuItemSelected(int itemId) {
        if (itemId == R.id.note_more_menu_add_page) {
            moreMenuHandler.onPageSwitchRequested();
        } else if (itemId == R.id.note_more_menu_delete_page) {
            moreMenuHandler.refreshPageState();
        } else if (itemId == R.id.note_more_menu_page_options) {
            showDialogForId(27);
        } else if (itemId == R.id.note_more_menu_hide_toolbar) {
            hideAllToolbars();
        }
    }

    void hideObjectPanel() {
        if (objectPanel != null && objectPanel.isInsertMenuShowing()) {
            objectPanel.dismissInsertMenu();
        }
    }

    void clearBoundingRect() {
        if (textManager != null) {
            textManager.clearSelection();
        }
    }

    /** An object was pasted or inserted: the history buttons follow. */
    void onObjectInserted() {
        updateHistory2();
    }

}
