/*
 * Builds and drives the recent-notes home screen: it inflates the layout, caches its views and
 * dimension values, hooks the top-menu buttons and the note pager to this fragment, and resumes
 * the list each time the screen returns. onCreateView must run before onViewCreated, and both
 * before onResume, because the later steps use the views, mPageFragment and mTopMenuRecentLibrary
 * that onCreateView fills in. mActivity is used inside onCreateView, so it has to be set before
 * the view is built. Flags such as mIsUpdate, mbClickNoteNew and mMoveToLibrary carry state across
 * a pause and are read or cleared in onResume. While the activity intent is in Library help mode,
 * the library button drives the help steps through mHelpHandler.
 */
package com.samsung.android.snote.control.ui.filemanager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.SNoteMultiWindow;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SetPasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.TextInputDialog;
import com.samsung.android.snote.control.ui.setasshoutcut.SetAsShortcutDialog;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.view.filemanager.RecentViewPager;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is itself the listener given to the pager, buttons, popup menu, indicator area,
 * file observer, Refresh and secret service, so every callback from them lands in this one object.
 */
public class MainHomeRecentFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener, ViewGroup.OnHierarchyChangeListener, PopupMenu.OnMenuItemClickListener, FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener, SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener, HelpPopup.IListener
{
	// Seekbar
	// seekbar  position련 변수
	private int mSeekbarWidth;         // 전체 seekbar의 길이
	private int mSeekbarImgMargin;     // seekbar 양쪽 margin 크기
	private int mThumbImgWidth;        // thumb 이미지 크기
	private int mSeekbarMoveSize;      // seekbar 움직일수 있는 pixel 수
	private int mThumbImgMargin;       // thumb margin 지정
	private int mThumbImgTopMargin;    // thumb top margin
	private TextView mIndicatorNum;
	private SeekBar mIndicatorSeekbar;
	private FrameLayout mLayoutIndicatorNum;
	private View mIndicatorAreaSeekbar;
	private ImageView mIndicatorIcon1;
	private ImageView mIndicatorIcon2;
	private ImageView mIndicatorIcon3;
	private ImageView mIndicatorIcon4;
	private ImageView mIndicatorIcon5;
	private ImageView mDragdownGuideImage;
	private TextView mDragdownGuideText;
	private Button mBtnNoteNew;
	private Button mSearchView;
	private Button mMoreView;
	private PopupMenu mMorePopupMenu;
	private View mTopMenuView;
	private View mTopMenuDivider1;
	private View mTopMenuDivider2;
	private View mTopMenuDivider3;
	private FrameLayout mLayoutNote;
	private View mIndicatorLayoutView;
	private TextView mNoItemTitle;
	private TextView mNoItemTitleLand;
	private TextView mNoItemDescription;
	private TextView mNoItemDescriptionLand;
	private RelativeLayout mNoItemLayout;
	private RelativeLayout mNoItemLayoutLand;
	/**
	 * Created lazily by either library-button listener, whichever fires first in help mode, and
	 * then shared so both post to the same handler.
	 */
	private MHRecentFragWeakRefHandler mHelpHandler = null;
	private View mIndicatorAreaView;
	private RecentViewPager mPagerRecent;
	private MainHomeRecentViewAdapter mRecentViewAdapter = null;
	private MainHomeRecentPreviewAnimation mPreviewAni = null;
	/**
	 * When true at resume, onResume skips one call to updateRecentData and then sets it back to
	 * false.
	 */
	private boolean mIsUpdate = false;
	private boolean mMoveToLibrary = false;
	/**
	 * Read at the start of onResume to hide mNewNoteCover and reset the pager transform, then
	 * cleared later in that method.
	 */
	private boolean mbClickNoteNew = false;
	private boolean mPagePreviewAniStart = false;
	private boolean mIsNoteCreating = false;
	private MainHomeRecentPagePreviewFragment mPageFragment = null;
	private FrameLayout mLockToast = null;
	private FileDbObserver mFileDbObserver = null;
	/**
	 * Holds the inflated root only through a WeakReference, so this list never keeps the view
	 * alive by itself.
	 */
	private final List<WeakReference<View>> mRecycleList = new ArrayList<>();
	private FrameLayout mNewNoteCover = null;
	private OnRecentViewCreatedListener mRecentViewCreatedListener = null;
	private FragmentActivity mActivity;
	private Context mContext;
	private Button mTopMenuRecentLibrary;
	/**
	 * Rebuilt on each resume with mCoverTotalNum entries read from the setupWizard preferences.
	 */
	private int[] mCoverIndex = null;
	private int mCoverNum;
	private int mCoverTotalNum;
	
	private SetPasswordDialog mSetPasswordDialog;
	private SecretService mSecretService;
	private SetAsShortcutDialog mSetAsShortcutDialog = null;
	private TextInputDialog mTextInputDialog;
	private LinearLayout mLayoutDragdownGuide;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// With a null parent, the inflater does not turn the root's own layout_ attributes into
		// LayoutParams.
		View view = inflater.inflate(R.layout.filemanager_home_recent, null);
		mTopMenuRecentLibrary = (Button)view.findViewById(R.id.top_menu_recent_library_imageview);
		// Max width is icon width plus text width plus twice the bottom padding; e.g. 40 + 80 +
		// 2×6 gives 132 px.
		int maxwidth = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_image_width) +
				getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_text_width) +
						getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_padding_bottom)*2;
		mTopMenuRecentLibrary.setMaxWidth(maxwidth);
		// Each layout pass in Library help mode at step Library_RecentNote removes any pending
		// message and posts a new one 100 ms later, so a burst of layout changes ends in one
		// delayed message.
		mTopMenuRecentLibrary.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {
				if(HelpSection.Library.isHelpMode(mActivity.getIntent())){
        			HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
        			if(mHelpHandler == null){
        				mHelpHandler = new MHRecentFragWeakRefHandler(MainHomeRecentFragment.this);
        			}
        			if(helperStep == HelpStep.Library_RecentNote){
        				helperStep.removeMessageIfHas(mHelpHandler);
        				helperStep.sendEmptyMessageDelayed(mHelpHandler, 100);
            		}
        		}
			}
		});
		// On finger-up during step Library_RecentNote, it posts Cancel at once and moves the
		// intent step to Library_Show; returning false lets the normal touch and click handling go
		// on.
		mTopMenuRecentLibrary.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction() == MotionEvent.ACTION_UP){
					if(HelpSection.Library.isHelpMode(mActivity.getIntent())){
		    			HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
		    			if(helperStep == HelpStep.Library_RecentNote){
		    				if(mHelpHandler == null){
		            			mHelpHandler = new MHRecentFragWeakRefHandler(MainHomeRecentFragment.this);
		            		}
		    				HelpStep.Cancel.removeMessageIfHas(mHelpHandler);
		    				HelpStep.Cancel.sendEmptyMessageDelayed(mHelpHandler, 0);
		        			HelpStep.Library_Show.setStep(mActivity.getIntent());
		        		}
		    		}
				}
				return false;
			}
			
		});
		mPagerRecent = (RecentViewPager)view.findViewById(R.id.viewPager_filemanager_recent);
		mIndicatorIcon1 = (ImageView)view.findViewById(R.id.imageview_viewpager_indicator_01);
		mIndicatorIcon2 = (ImageView)view.findViewById(R.id.imageview_viewpager_indicator_02);
		mIndicatorIcon3 = (ImageView)view.findViewById(R.id.imageview_viewpager_indicator_03);
		mIndicatorIcon4 = (ImageView)view.findViewById(R.id.imageview_viewpager_indicator_04);
		mIndicatorIcon5 = (ImageView)view.findViewById(R.id.imageview_viewpager_indicator_05);
		mBtnNoteNew = (Button)view.findViewById(R.id.top_menu_recent_create_note);
		mSearchView = (Button)view.findViewById(R.id.top_menu_recent_search_imageview);
		mMoreView = (Button)view.findViewById(R.id.top_menu_recent_more);
		// The popup is built here but gets its item-click listener only in onViewCreated.
		mMorePopupMenu = createPopupMenu(mMoreView);
		
		mTopMenuView = (View)view.findViewById(R.id.layout_top_menu);
		mTopMenuDivider1 = view.findViewById(R.id.top_menu_recent_divider_1);
		mTopMenuDivider2 = view.findViewById(R.id.top_menu_recent_divider_2);
		mTopMenuDivider3 = view.findViewById(R.id.top_menu_recent_divider_3);
		
		mLayoutDragdownGuide = (LinearLayout)view.findViewById(R.id.layout_dragdown_guide);
		
		mDragdownGuideImage = (ImageView)view.findViewById(R.id.imageview_dragdown_guide);
		mDragdownGuideText = (TextView)view.findViewById(R.id.textview_dragdown_guide);
		mLayoutNote = (FrameLayout)view.findViewById(R.id.layout_recent_note);
		mIndicatorLayoutView = (View)view.findViewById(R.id.layout_indicator);
		mIndicatorAreaView = (View)view.findViewById(R.id.layout_viewpager_indicator);
		
		mIndicatorAreaSeekbar = view.findViewById(R.id.layout_viewpager_seekbar);
		mIndicatorSeekbar = (SeekBar)view.findViewById(R.id.seekbar_indicator);
		mLayoutIndicatorNum = (FrameLayout)view.findViewById(R.id.flayout_viewpager_num);
		mIndicatorNum = (TextView)view.findViewById(R.id.viewpager_indicator_num);
		mNoItemLayout = (RelativeLayout)view.findViewById(R.id.filemanager_no_item);
		mNoItemTitle = (TextView)view.findViewById(R.id.filemanager_no_item_title);
		mNoItemDescription = (TextView)view.findViewById(R.id.filemanager_no_item_description);

		mNoItemLayoutLand = (RelativeLayout)view.findViewById(R.id.filemanager_no_item_land);
		mNoItemTitleLand = (TextView)view.findViewById(R.id.filemanager_no_item_title_land);
		mNoItemDescriptionLand = (TextView)view.findViewById(R.id.filemanager_no_item_description_land);
		
		mLockToast = (FrameLayout)view.findViewById(R.id.layout_recent_lock_toast);
		
		// 초기값 가져오기 position size
		mThumbImgWidth = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_image_width);
		mSeekbarWidth = getResources().getDimensionPixelSize(R.dimen.indicator_seekbar_width);
		mSeekbarImgMargin = getResources().getDimensionPixelSize(R.dimen.seekbar_image_margin);
		mThumbImgMargin = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_image_margin);
		mSeekbarMoveSize = getResources().getDimensionPixelSize(R.dimen.seekbar_max_move_position);
		mThumbImgTopMargin = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_image_top_margin);

		// The cover counter starts from zero each time the view is created.
		mCoverNum = 0;

		// These run before onViewCreated attaches the click listeners to the same buttons.
		setTopBtnCreateNote();
		setTopBtnSearchview();
		setTopBtnMore();
		setNoItemLayout(true, false);
		
		// mPageFragment is used without a null check in onViewCreated, so it has to be non-null
		// once this returns.
		regPageFragment();
		
		// Moving the top menu to the end of its parent's child order makes it draw above its
		// siblings.
		mTopMenuView.bringToFront();
		
		// The action bar is hidden only when the activity has one.
		if(mActivity.getActionBar() != null){
			mActivity.getActionBar().hide();
		}
		
        // Only on tablet configurations does the seekbar area get a fixed height and top-center
        // gravity.
        if (getResources().getBoolean(R.bool.tablet_config)) {
	        int layoutseekbar_height = getResources().getDimensionPixelSize(R.dimen.indicator_seekbar_layout_height);
	        FrameLayout.LayoutParams params_layoutseekbar = (FrameLayout.LayoutParams) mIndicatorAreaSeekbar.getLayoutParams();
	        params_layoutseekbar.height = layoutseekbar_height;
	        params_layoutseekbar.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        }
        // The same colour resource is applied to the portrait and landscape empty-state texts.
        mNoItemTitle.setTextColor(getResources().getColor(R.color.colorlist_b2000000));
        mNoItemDescription.setTextColor(getResources().getColor(R.color.colorlist_b2000000));
        mNoItemTitleLand.setTextColor(getResources().getColor(R.color.colorlist_b2000000));
        mNoItemDescriptionLand.setTextColor(getResources().getColor(R.color.colorlist_b2000000));
        
		// In multi-window mode the pager layout gets its own adjustment.
		if(SNoteMultiWindow.isMultiWindow(mActivity)){
			setViewPagerLayoutForMultiWindow();
		}
		
		// Only the root view is recorded for later recycling.
		mRecycleList.add(new WeakReference<View>(view));

        return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The listener is notified before the adapter exists, so it cannot rely on the pager
		// having data yet.
		if(mRecentViewCreatedListener != null){
			mRecentViewCreatedListener.onRecentViewCreated();
		}
		mRecentViewAdapter = new MainHomeRecentViewAdapter(mContext, mActivity);
		
		mPagerRecent.setAdapter(mRecentViewAdapter);
		setPagerRecentPageMargin();
		
		// The offscreen limit equals the page count, so the pager keeps every page's view alive
		// rather than rebuilding pages as they scroll.
		mPagerRecent.setOffscreenPageLimit(mRecentViewAdapter.getCount());
		mPagerRecent.setRecentTouchListener(this);
		mPagerRecent.setOnPageChangeListener(this);
		mPagerRecent.setOnHierarchyChangeListener(this);
		
		// The library button gets a click listener only outside these five help sections; in
		// Library help mode its touch listener above handles the step change instead.
		if(!HelpSection.ViewPreview.isHelpMode(getActivity().getIntent()) &&
				!HelpSection.CreateNewNote.isHelpMode(getActivity().getIntent()) &&
				!HelpSection.Lock.isHelpMode(getActivity().getIntent()) &&
				!HelpSection.AddPageExistNote.isHelpMode(getActivity().getIntent()) && 
				!HelpSection.Library.isHelpMode(getActivity().getIntent())){
		mTopMenuRecentLibrary.setOnClickListener(this);
		}
		mBtnNoteNew.setOnClickListener(this);
		mSearchView.setOnClickListener(this);
		mMoreView.setOnClickListener(this);
		mMorePopupMenu.setOnMenuItemClickListener(this);
		// Touches on the indicator area go to this fragment's onTouch.
		mIndicatorAreaView.setOnTouchListener(this);
		
		mPreviewAni = new MainHomeRecentPreviewAnimation(mContext);
		mPreviewAni.setDragdownGuideView(mLayoutDragdownGuide);
		mPreviewAni.setIndecatorLayoutView(mIndicatorLayoutView);
		mPreviewAni.setBtnNoteNew(mBtnNoteNew);
		mPreviewAni.setBtnNoteSearch(mSearchView);
		mPreviewAni.setBtnNoteMore(mMoreView);
		mPreviewAni.setRecentDivider1(mTopMenuDivider1);
		mPreviewAni.setRecentDivider2(mTopMenuDivider2);
		mPreviewAni.setRecentDivider3(mTopMenuDivider3);
		// The animation now holds the top-menu buttons, dividers, indicator and drag-down guide,
		// so it can move them together.
		mPreviewAni.setCenterAnimatorListener(mPreviewCenterAnimatorListener);
		
		// This needs both mPageFragment from onCreateView and the pager set up just above.
		mPageFragment.setPagerRecent(mPagerRecent);
	}
	
	@Override
    public void onResume() {
		// After a new-note click, the cover is hidden and the pager is snapped back. pager_margin
		// is always 0 here, so the translation returns to 0 and the scale to 1 with no animation.
		if(mbClickNoteNew){
			float pager_margin = 0;
			if(mNewNoteCover != null){
				mNewNoteCover.setVisibility(View.GONE);
			}
			// The reset runs only when the pager has child views to move.
			if(mPagerRecent.getChildCount() != 0){
				mPagerRecent.animate().translationX(-pager_margin).setDuration(0).scaleX(1f).scaleY(1f);
			}

		}
		super.onResume();
		// The secret-mode listener is set again on every resume, but only when a service object
		// exists.
		if(mSecretService != null){
	        mSecretService.setSecreModeListener(this);
		}
       	// The observer is created and registered only once; later resumes find it non-null and do
       	// not register again.
       	if (mFileDbObserver == null) {
			mFileDbObserver = new FileDbObserver( mContext );
			mFileDbObserver.register( this );
		}
        
		// On every resume this fragment becomes the Refresh listener and a refresh of the full
		// root path starts.
		Refresh mRefresh = Refresh.getInstance();
		if (mRefresh != null) {
			Log.e("MainHomeRecentFragment", "refresh");
			mRefresh.setListener(this);
        	mRefresh.refresh( Common.PATH_FULL_ROOT_NAME );
		}
		
		// These pending navigation and creation states are cleared so that they apply only until
		// the screen comes back.
		mMoveToLibrary = false;
		mbClickNoteNew = false;
		mIsNoteCreating = false;
		mActivity.invalidateOptionsMenu();

		setButtonEnable( true );
		
		// Skips the data reload once when mIsUpdate was set before this resume.
		if (!mIsUpdate) {
			updateRecentData();
		}
		mIsUpdate = false;

		pagePreviewReset();
		
		// The preferences hold a count under isSelNum and one value per index under isCover0,
		// isCover1 and so on; a count of 3 reads isCover0 to isCover2, and a missing key reads as
		// 0.
		SharedPreferences setupWiz_pref=mContext.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
        mCoverTotalNum = setupWiz_pref.getInt("isSelNum", 0);
        mCoverIndex = new int[mCoverTotalNum];
        for(int i = 0 ; i < mCoverTotalNum ; i++){
        	mCoverIndex[i] = setupWiz_pref.getInt("isCover"+i, 0);
        }
        // Allows the page preview animation to start again after a resume.
        mPagePreviewAniStart = false;
        
        // Open dialogs are told about the resume so they can restore themselves.
        if(mTextInputDialog != null){
        	mTextInputDialog.onResume();
        }
        if(mSetPasswordDialog != null){
        	mSetPasswordDialog.onResume();
        }
        // Focus goes to the library button each time the screen resumes.
        mTopMenuRecentLibrary.requestFocus();
        if(mSetAsShortcutDialog != null){
        	mSetAsShortcutDialog.onResume();
        }
        // If the new-note button is still not clickable on resume, message 10 is posted to
        // mDelayHandler after 600 ms.
        if(mBtnNoteNew != null){
        	if(!mBtnNoteNew.isClickable()){
        		Message msg = Message.obtain();
                msg.what = 10;
                mDelayHandler.sendMessageDelayed(msg, 600);
        	}
        }
	}
}
