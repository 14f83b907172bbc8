/*
 * Sets up and drives the note screen's action area. onCreate starts the auto-save service, reads
 * the search keyword and launch flags from the launching intent, and calls initView, which creates
 * a fresh Note and ObjectManager and wires the tool bar, navigation bar and shared hover/touch
 * listeners to them. onPostInitialized must run after that, because it relies on mNote,
 * mSharePreference and the views found there. It adds the insert and voice memo fragments, builds
 * the page index, option, sketch recording and search views, starts a keyword search when one was
 * passed, and may show start-up dialogs. showPanningBarView sizes the panning bars against the
 * window or screen, and oldTagListBackUp snapshots every page's tags.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.NoteAutoSaveService;
import com.samsung.android.snote.control.core.note.NoteTagHelper;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.search.SearcherTraverseListener;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.Utils;
import com.samsung.android.snote.control.ui.note.actionbar.NavigationBarOptionView;
import com.samsung.android.snote.control.ui.note.actionbar.NoteSearchView;
import com.samsung.android.snote.control.ui.note.actionbar.PageIndexView;
import com.samsung.android.snote.control.ui.note.pageoption.SketchRecordingView;
import com.samsung.android.snote.control.ui.object.ObjectInsertFragment;
import com.samsung.android.snote.control.ui.voicememo.VoiceMemoFragment;
import com.samsung.android.snote.view.note.actionbar.NavigationBarView;
import com.samsung.android.snote.view.note.actionbar.PanningBarView;
import com.samsung.android.snote.view.note.actionbar.ToolBarView;
import com.samsung.android.snote.view.voicememo.VoiceMemoInterface;
import java.math.BigDecimal;
import java.util.ArrayList;

public class NoteActionBar {
	private ImageButton mButtonMode;
	private Button mShowAllBtn;
	private TextView mTextView;
	
	private FrameLayout mInsertMenuView;
	private ToolBarView mToolBarView;
	private PanningBarView mPanningBarView;
	private RelativeLayout mPanningBarViewStub;
	private NavigationBarView mNaviBarView;
	
	private RelativeLayout mVoiceMemoView;
	private SketchRecordingView mSketchRecordingView;
	private Intent mSaveServiceIntent;
	private FrameLayout mNoteActivityLayout;
	
	/**
	 * Chooses how initView fills the page counter: the note's real index and total, or
	 * updatePageCountInHelpMode.
	 */
	private boolean mHelpMode;
	private View mView;
	private Activity mActivity;
	private View mNaviBarPage;
	private View mNaviBarPrevBtn;
	private View mNaviBarNextBtn;
	private View mNaviBarPrevHover;
	private View mNaviBarNextHover;
	
	/**
	 * Filled only by oldTagListBackUp; holds one entry per page whose tag list loaded as non-null.
	 */
	private ArrayList<tempTagItem> mOldTagList;
	private PageIndexManager mPageIndexManager;
	private NoteSearchView mNoteSearchView;
	private SearcherTraverseListener mNoteSearchListner;
	
	/**
	 * Null means no search was requested; an empty string turns the search UI off in
	 * onPostInitialized.
	 */
	private String mKeyword;
	private Note mNote;
	
	private ObjectManager mObjectManager;
	
	private NavigationBarOptionView mNaviBarOption;
	private PageIndexView mPageIndexView;
	private VoiceMemoFragment mVoiceMemo;
	
	private boolean mFromCall;
	private boolean mFromCalendar;
	private boolean mIsShareViaMode;
	private boolean mIsPickMode;
	
	private ObjectInsertFragment mInsertFragment;
	private NoteTagHelper mNoteTagHelper;
	
	private boolean mbSearchMode;
	
	private SharedPreferences mSharePreference;
	private SharedPreferences.Editor mPreferenceEditor;
	
	private Bitmap mVisualCueBitmap;
	/**
	 * Compared against EDIT in onPostInitialized to set the voice memo's edit mode.
	 */
	private NoteUiMode mCurrentUseMode;
	
	/**
	 * Filled in place by getMetrics in showPanningBarView on the non-multi-window path.
	 */
	private DisplayMetrics mOutMetrics;
	
	private SMultiWindowActivity mMultiWindowActivity;
	private TextView mZoomPecent;

	NavigationBarView.NavigationBarInterface navigationInterface;
	ToolBarView.ToolBarButtonInterface mToolBarButtonInterface;
	PageIndexView.PageIndexViewInterface mPageIndexListner;
	NavigationBarOptionView.NaviBarOptionInterface mNavibarOptionListner;
	VoiceMemoFragment.VoiceRecordingInterface mVoiceRecordingInterface;
	NoteSearchView.NoteSearchViewInterface mSearchViewInterface;
	SketchRecordingView.SketchRecordingInterface mSkecthRecordingInterface;
	PanningBarView.PanningBarViewInterface mPanningBarViewInterface;
	/**
	 * Registered on the SMultiWindowActivity created in initView.
	 */
	private final SMultiWindowActivity.StateChangeListener mActivityStateChangeListener;
	public View.OnHoverListener holdActionbarHoverListener;
	public View.OnTouchListener holdActionbarTouchListener;

	public enum NoteUiMode {
		NONE,
		VIEW,
		EDIT
	}
	
	private void setActivity(Activity activity) {
		mActivity = activity;
	}
	
	private Activity getActivity() {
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
		mZoomPecent = (TextView) getActivity().findViewById(R.id.zoomPercentText);
		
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
		mNaviBarPage.setHoverPopupType(1);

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
		
		mSketchRecordingView = new SketchRecordingView(getActivity(), mSkecthRecordingInterface);
		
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
	 * Pairs a page index with the tags loaded for that page.
	 */
	private class tempTagItem {
		public int currentPageIndex;
		public ArrayList<String> tagList;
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
}
