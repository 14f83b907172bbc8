/*
 * An activity that runs a step-by-step setup screen, with the current step held in mCurrentType,
 * and lays its views out again from dimension resources whenever the device configuration changes.
 * onConfigurationChanged reloads every margin, padding and size field, swaps the welcome video to
 * the URI for the new orientation, and only repositions the later-step views once mIsStart is
 * false. deinitSyncControl releases the sync dialogs, the download task and mSyncControl, and
 * onDestroy calls it after the platform teardown. onUserLeaveHint reads the launch intent to
 * decide whether to reset the shared Refresh state.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.sync.SyncAccount;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadResponseThreadListener;
import com.samsung.android.snote.control.ui.settings.sync.DownloadFileTask;

/**
 * Implements the media, view, adapter and download listener interfaces so the activity itself can
 * be registered as the callback for each of those event sources.
 */
public class SetupWizardActivity extends Activity
	 implements	MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener,
	 View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, DownloadResponseThreadListener{

	/**
	 * Log tag used by the Log.d calls in onConfigurationChanged and onDestroy.
	 */
	private final String TAG = SetupWizardActivity.class.getSimpleName();
	/**
	 * Every resource lookup in onConfigurationChanged goes through this context, so it must be
	 * assigned before the first configuration change arrives.
	 */
	private Context mContext	= null;
	/**
	 * onUserLeaveHint reads the startAct extra from this intent without a null check, so it must
	 * be set before the user can leave the screen.
	 */
	private Intent mIntent		= null;

	/**
	 * Cleared in onDestroy so the activity stops holding the handler once it is torn down.
	 */
	private SetupWizardInnerHandler mInnerHandler = null;

	private ImageView mSetupBGImg		= null;
	
	private TextView mWelcomeTxt		= null;
	private TextView mWelcomSub			= null;
	private TextView mSNote				= null;
	private TextView mCopyrightTxt		= null;

	private TextView mSWCoverTitle		= null;
	private GridView mSWCoverItemView	= null;

	private TextView mSWTemplateItemTitle	= null;

	private ImageView mSaveRotateCover	= null;
	private ImageView mSavePage			= null;
	private ImageView mSaveBottom			= null;

	private Button mSetupWizardBtn		= null;
	private Button mSetupWizardPreBtn	= null;

	private LinearLayout mLayoutSelCoverGrid			= null;
	private LinearLayout mGroupTemplateScrollViewLayout	= null;
	private LinearLayout mLayoutSaveTemplate			= null; 
	private LinearLayout mAccountSelectLayout			= null;
	private LinearLayout mAccountSamsungLayout			= null;
	private LinearLayout mAccountEvernoteLayout			= null;
	private LinearLayout mAccountLaterLayout			= null;
	private FrameLayout mAccountSamsungDownloadLayout	= null;
	private ScrollView mGroupTemplateScrollView			= null;
	private TextView mGroupTextPort						= null;
	private TextView mGroupTextLand						= null;
	private TextView mAccountTitle						= null;

	private GridView mSWTemplateItemView				= null;
	private GridView mSWTemplateItemViewLand			= null;

	/**
	 * These pixel values are fetched again on every configuration change, so they always match the
	 * resource qualifiers of the current orientation rather than the orientation at creation.
	 */
	private int mCoverTitleMarginTop			= 0;
	private int mCoverMarginTop					= 0;
	private int mCoverMarginLeft				= 0;
	private int mCoverMarginRight				= 0;
	private int mCoverMarginBottom				= 0;
	private int mCoverPaddingBottom				= 0;
	private int mCoverPaddingTop				= 0;
	private int mCoverPaddingLeft				= 0;
	private int mCoverPaddingRight				= 0;
	private int mCoverVSpacing					= 0;
	private int mCoverHSpacing					= 0;

	private int mTemplateTitleMarginTop			= 0;
	private int mTemplateScrollPaddingBottom	= 0;
	private int mTemplateMarginTop				= 0;
	private int mTemplateMarginLeft				= 0;
	private int mTemplateMarginRight			= 0;
	private int mTemplateMarginBottom			= 0;
	private int mTemplateGirdViewHeight			= 0;
	private int mTemplateGridViewLandHeight		= 0;
	private int mTemplateHSpacing				= 0;
	private int mTemplateLandHSpacing			= 0;
	private int mTemplateSaveMarginLeft			= 0;
	private int mTemplateSaveMarginTop			= 0;
	private int mTemplateTVLMarginLeft			= 0;
	private int mTemplateTVLMarginRight			= 0;

	private int mSelectCoverWidth				= 0;
	private int mSelectCoverHeight				= 0;
	private int mSelectCoverTopMargin			= 0;

	private int mSaveBottomViewWidth			= 0;
	private int mSaveBottomViewHeight			= 0;

	private int mSavePageViewWidth				= 0;
	private int mSavePageViewHeight				= 0;

	private int mBtnTxtMarginRight				= 0;
	private int mBtnPreTxtMarginLeft			= 0;

	/**
	 * The steps of the wizard; in this code only swWelcome is checked, to decide whether the video
	 * is touched on rotation.
	 */
	private enum swType{swWelcome, swCover, swTemplate, swAccountSync, swSamsungAccountDownload};
	/**
	 * Stays null until a step is assigned, and while null both swWelcome comparisons are false, so
	 * no video handling runs.
	 */
	private swType mCurrentType			= null;

	private VideoView mSWVideo  		= null;
	/**
	 * Portrait and landscape video sources; onConfigurationChanged loads one of them into mSWVideo
	 * each time the welcome step is rotated.
	 */
	Uri mPortVideoUriSecond = null;
	Uri mLandVideoUriSecond = null;
	/**
	 * Reset to false whenever the welcome video source is replaced after a rotation.
	 */
	private boolean mIsVideoFirst		= false;
	/**
	 * The two dialogs, the download task and the sync control below are all released together in
	 * deinitSyncControl.
	 */
	private ProgressDialog mSamsungAccountProgressDialog	= null;
	private AlertDialog mSamsungAccountVerificationDialig	= null;
	/**
	 * While true, onConfigurationChanged only resizes the welcome texts and skips the background
	 * and the repositioning of the later-step views.
	 */
	private boolean mIsStart							= true;
	private DownloadFileTask mDownloadFileTask			= null;
	private SyncAccount mSyncControl					= null;
	/**
	 * Decides whether the video reloaded after a rotation is started or stopped right away.
	 */
	private boolean	mIsPlaying = true;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged");

		// The background switch uses this orientation from the new configuration, while the video
		// choice below reads the system configuration.
		final int ori = newConfig.orientation;
		setCoverScale();
		// Video is show only first page.
		if(mCurrentType== swType.swWelcome){
			// Playback is paused and the view hidden before its source is replaced, and the view
			// is shown again once the new source is set.
			mSWVideo.pause();
			mSWVideo.setVisibility(View.GONE);
			boolean isLand = false;
			Configuration config = Resources.getSystem().getConfiguration();
            // ORIENTATION_PORTRAIT is 1 and ORIENTATION_LANDSCAPE is 2, so for portrait 1 & 2
            // gives 0 and isLand stays false, while for landscape 2 & 2 gives 2 and isLand becomes
            // true.
            if((config.orientation & Configuration.ORIENTATION_LANDSCAPE) != 0){
                isLand = true;
            }
			mSWVideo.setWFDTcpDisable(true);
			if(isLand){
				mSWVideo.setVideoURI(mLandVideoUriSecond);
			}else{
				mSWVideo.setVideoURI(mPortVideoUriSecond);
			}
			// When mIsPlaying is false the new source is loaded but playback is stopped, so a
			// rotation never restarts a video the user had stopped.
			if (mIsPlaying)
				videoStart(mSWVideo);
			else
				mSWVideo.stopPlayback();
			mSWVideo.setVisibility(View.VISIBLE);
			mIsVideoFirst = false;
		}

		// Reloaded on every change because resources resolve against the new configuration and can
		// give different pixel sizes per orientation.
		mCoverTitleMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_title_margin_top);
		mCoverMarginTop	= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_margin_top);
		mCoverMarginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_margin_left);
		mCoverMarginRight	= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_margin_right);
		mCoverMarginBottom= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_margin_bottom);
		// Used as the bottom margin for both the cover grid and the template scroll view, which
		// keeps their shadow spacing the same.
		final int coverGridShadowMarginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_shadow_margin_bottom);
		mCoverPaddingBottom = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_padding_bottom);
		mCoverPaddingTop	= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_padding_top);
		mCoverPaddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_padding_left);
		mCoverPaddingRight = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_padding_right);
		mCoverVSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_v_spacing);
		mCoverHSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_h_spacing);

		mTemplateTitleMarginTop	= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_title_margin_top);
		mTemplateScrollPaddingBottom	= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_group_scroll_padding_bottom);
		mTemplateMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_grid_margin_top);
		mTemplateMarginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_grid_margin_left);
		mTemplateMarginRight = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_grid_margin_right);
		mTemplateMarginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_grid_margin_bottom);
		// Common.IsJPNCModel picks a separate portrait template grid height resource; the
		// landscape height below has only one resource.
		if(Common.IsJPNCModel()){
			mTemplateGirdViewHeight	= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_gridview_height_jpn);
		}
		else{
			mTemplateGirdViewHeight	= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_gridview_height);
		}
		mTemplateGridViewLandHeight	= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_gridview_land_height);
		// getDimensionPixelOffset truncates the value, whereas the neighbouring calls use
		// getDimensionPixelSize, which rounds and gives at least one pixel for a nonzero
		// dimension.
		mTemplateHSpacing = mContext.getResources().getDimensionPixelOffset(R.dimen.setupwizard_template_grid_h_spacing);
		mTemplateLandHSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_land_grid_h_spacing);			
		mTemplateSaveMarginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_layout_save_template_margin_left);
		mTemplateSaveMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_layout_save_template_margin_top);
		mTemplateTVLMarginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_text_margin_left);
		mTemplateTVLMarginRight = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_text_margin_right);

		mSelectCoverWidth = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_save_cover_width);
		mSelectCoverHeight = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_save_cover_height);
		mSaveBottomViewWidth = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_save_bottom_width);
		mSaveBottomViewHeight = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_save_bottom_height);
		mSavePageViewWidth = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_save_page_width);
		mSavePageViewHeight = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_save_page_height);

		int textMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_snote_text_margin_top);
		int subTxtWidth = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_welcome_sub_txt_width);
		int copyrightTxtTopMargin = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_welcome_copyright_text_margin_top);
		// The welcome texts are resized only when their fields are non-null, so this part can run
		// even while the views below, which are used without checks, must still be assigned before
		// mIsStart turns false.
		if(null != mWelcomSub) {
			final LinearLayout.LayoutParams sublayoutParams = (LinearLayout.LayoutParams) mWelcomSub.getLayoutParams();
			// The main welcome text and the sub text get the same width, so both wrap at the same
			// edge.
			sublayoutParams.width = subTxtWidth;
			mWelcomSub.setLayoutParams(sublayoutParams);
		}
		if(null != mWelcomeTxt) {
			final LinearLayout.LayoutParams mainlayoutParams = (LinearLayout.LayoutParams) mWelcomeTxt.getLayoutParams();
			mainlayoutParams.width = subTxtWidth;
			mWelcomeTxt.setLayoutParams(mainlayoutParams);
		}

		if(null != mSNote) {
			final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSNote.getLayoutParams();
			layoutParams.topMargin = textMarginTop;
			mSNote.setLayoutParams(layoutParams);
		}
		
		if(null != mCopyrightTxt) {
			final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCopyrightTxt.getLayoutParams();
			layoutParams.topMargin = copyrightTxtTopMargin;
			mCopyrightTxt.setLayoutParams(layoutParams);
		}

		// Everything in this block dereferences its views directly, so it depends on all of them
		// being assigned before mIsStart is cleared.
		if(!mIsStart){
			// Only portrait and landscape are handled, so any other orientation value leaves the
			// current background as it is.
			switch(ori) {
			case Configuration.ORIENTATION_PORTRAIT:
				mSetupBGImg.setBackgroundResource(R.drawable.setupwizard_bg_port_img);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				mSetupBGImg.setBackgroundResource(R.drawable.setupwizard_bg_land_img);
				break;
			}
			mSelectCoverTopMargin = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_save_cover_margin_top);
			mBtnTxtMarginRight = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_btn_margin_right);
			mBtnPreTxtMarginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_prebtn_margin_left);

			setupAnimation();
			// Positioning.

			mSWCoverTitle.setLayoutParams(setTitleLayout(mSWCoverTitle, mCoverTitleMarginTop));
			mSWTemplateItemTitle.setLayoutParams(setTitleLayout(mSWTemplateItemTitle, mTemplateTitleMarginTop));
			mAccountTitle.setLayoutParams(setTitleLayout(mSWTemplateItemTitle, mTemplateTitleMarginTop));

			// The margins are passed in left, top, right, bottom order, so the outer cover layout
			// carries the side margins.
			mLayoutSelCoverGrid.setLayoutParams(setGridLayout(mCoverMarginLeft, mCoverMarginTop, mCoverMarginRight, mCoverMarginBottom));
			// The grid itself has no side margins, only the shadow bottom margin; its inner
			// spacing comes from the padding and the cell spacing set next.
			mSWCoverItemView.setLayoutParams(setGridLayout(0, 0, 0, coverGridShadowMarginBottom));
			mSWCoverItemView.setPadding(mCoverPaddingLeft, mCoverPaddingTop, mCoverPaddingRight, mCoverPaddingBottom);
			mSWCoverItemView.setVerticalSpacing(mCoverVSpacing);
			mSWCoverItemView.setHorizontalSpacing(mCoverHSpacing);

			mGroupTemplateScrollViewLayout.setLayoutParams(setGridLayout(mTemplateMarginLeft, mTemplateMarginTop, mTemplateMarginRight, mTemplateMarginBottom));
			mGroupTemplateScrollView.setLayoutParams(setGridLayout(0, 0, 0, coverGridShadowMarginBottom));
			mGroupTemplateScrollView.setPadding(0, 0, 0, mTemplateScrollPaddingBottom);
			// Both the portrait and landscape group labels get the same horizontal margins from
			// the template text dimensions.
			LinearLayout.LayoutParams ftPort = (LinearLayout.LayoutParams) mGroupTextPort.getLayoutParams();
			ftPort.leftMargin = mTemplateTVLMarginLeft;
			ftPort.rightMargin = mTemplateTVLMarginRight;
			mGroupTextPort.setLayoutParams(ftPort);
			LinearLayout.LayoutParams ftLand = (LinearLayout.LayoutParams) mGroupTextLand.getLayoutParams();
			ftLand.leftMargin = mTemplateTVLMarginLeft;
			ftLand.rightMargin = mTemplateTVLMarginRight;
			mGroupTextLand.setLayoutParams(ftLand);

			// The portrait and landscape template grids get fixed heights and their own horizontal
			// spacing, so each keeps its size after the switch.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mTemplateGirdViewHeight);
			mSWTemplateItemView.setLayoutParams(layoutParams);
			mSWTemplateItemView.setHorizontalSpacing(mTemplateHSpacing);
			layoutParams	= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mTemplateGridViewLandHeight);
			mSWTemplateItemViewLand.setLayoutParams(layoutParams);
			mSWTemplateItemViewLand.setHorizontalSpacing(mTemplateLandHSpacing);

			FrameLayout.LayoutParams layoutFParams = (FrameLayout.LayoutParams) mLayoutSaveTemplate.getLayoutParams(); 
			layoutFParams.leftMargin =mTemplateSaveMarginLeft;
			layoutFParams.topMargin = mTemplateSaveMarginTop;
			layoutParams = (LinearLayout.LayoutParams) mAccountSelectLayout.getLayoutParams();
			layoutParams.topMargin = mTemplateMarginTop;
			// The cover image first receives new FrameLayout params, so the cast just below is
			// sure to succeed, and its top margin is then set on that same object.
			mSaveRotateCover.setLayoutParams(new FrameLayout.LayoutParams(mSelectCoverWidth, mSelectCoverHeight, Gravity.CENTER));
	
			layoutFParams = (FrameLayout.LayoutParams)mSaveRotateCover.getLayoutParams();
			layoutFParams.topMargin= mSelectCoverTopMargin;
			layoutFParams.width 	= mSelectCoverWidth;
			layoutFParams.height= mSelectCoverHeight;
			layoutFParams.gravity	= Gravity.CENTER;
			// The page and bottom images use the same top margin and centre gravity as the cover
			// image, each with its own width and height.
			layoutFParams = (FrameLayout.LayoutParams)mSavePage.getLayoutParams();
			layoutFParams.topMargin= mSelectCoverTopMargin;
			layoutFParams.width= mSavePageViewWidth;	
			layoutFParams.height= mSavePageViewHeight;
			layoutFParams.gravity = Gravity.CENTER;
			mSavePage.setLayoutParams(layoutFParams);		
			layoutFParams = (FrameLayout.LayoutParams)mSaveBottom.getLayoutParams();
			layoutFParams.topMargin= mSelectCoverTopMargin;
			layoutFParams.width= mSaveBottomViewWidth;	
			layoutFParams.height= mSaveBottomViewHeight;
			layoutFParams.gravity = Gravity.CENTER;
			mSaveBottom.setLayoutParams(layoutFParams);
	
			// The forward and back buttons are inset from opposite sides, using the right margin
			// for one and the left margin for the other.
			layoutFParams = (FrameLayout.LayoutParams)mSetupWizardBtn.getLayoutParams();
			layoutFParams.rightMargin= mBtnTxtMarginRight;
			mSetupWizardBtn.setLayoutParams(layoutFParams);
	
			layoutFParams = (FrameLayout.LayoutParams)mSetupWizardPreBtn.getLayoutParams();
			layoutFParams.leftMargin= mBtnPreTxtMarginLeft;
			mSetupWizardPreBtn.setLayoutParams(layoutFParams);
			// Keep text align left.
		    mSetupWizardBtn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		    // Account rows are taller when the download option is shown.
		    if(mSyncControl != null && mSyncControl.requestScloudSyncSetting()) {
		    	LinearLayout.LayoutParams layoutParams_ = (LinearLayout.LayoutParams) mAccountSamsungLayout.getLayoutParams();
		    	layoutParams_.height = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_account_samsung_height_download);
		    	mAccountSamsungLayout.setLayoutParams(layoutParams_);
		    	layoutParams_ = (LinearLayout.LayoutParams) mAccountEvernoteLayout.getLayoutParams();
		    	layoutParams_.height = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_account_erernote_height_download);
		    	mAccountEvernoteLayout.setLayoutParams(layoutParams_);
		    	layoutParams_ = (LinearLayout.LayoutParams) mAccountLaterLayout.getLayoutParams();
		    	layoutParams_.height = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_account_later_height_download);
		    	mAccountLaterLayout.setLayoutParams(layoutParams_);
		    	// The download layout is sized only in this branch; in the compact branch its
		    	// height is left at whatever it was before.
		    	LinearLayout.LayoutParams layoutParams_download = (LinearLayout.LayoutParams) mAccountSamsungDownloadLayout.getLayoutParams();
		    	layoutParams_download.height = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_account_samsung_download_height);
		    	mAccountSamsungDownloadLayout.setLayoutParams(layoutParams_download);
		    } else {
		    	LinearLayout.LayoutParams layoutParams_ = (LinearLayout.LayoutParams) mAccountSamsungLayout.getLayoutParams();

		    	layoutParams_.height = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_account_samsung_height);
		    	mAccountSamsungLayout.setLayoutParams(layoutParams_);
		    	layoutParams_ = (LinearLayout.LayoutParams) mAccountEvernoteLayout.getLayoutParams();
		    	layoutParams_.height = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_account_erernote_height);
		    	mAccountEvernoteLayout.setLayoutParams(layoutParams_);
		    	layoutParams_ = (LinearLayout.LayoutParams) mAccountLaterLayout.getLayoutParams();
		    	layoutParams_.height = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_account_later_height);
		    	mAccountLaterLayout.setLayoutParams(layoutParams_);     	
		    }
		}

		// Repeats the stop after all the layout work so the welcome video stays stopped when
		// mIsPlaying is false.
		if(mCurrentType==swType.swWelcome) {
			if (!mIsPlaying) {
				mSWVideo.stopPlayback();
			}
		}

		// The platform requires the super call; here it runs last, after all views have been laid
		// out for the new configuration.
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Hides each dialog only if it is showing, cancels any download task, and nulls every
	 * reference, so a second call finds only nulls and does nothing.
	 */
	private void deinitSyncControl() {
		
		if ((mSamsungAccountVerificationDialig != null)
				&& (mSamsungAccountVerificationDialig.isShowing() == true)) {
			mSamsungAccountVerificationDialig.hide();
		}
		mSamsungAccountVerificationDialig = null;
		if ((mSamsungAccountProgressDialog != null) 
				&& (mSamsungAccountProgressDialog.isShowing() == true)) {
			mSamsungAccountProgressDialog.hide();
		}
		mSamsungAccountProgressDialog = null;
		if (mDownloadFileTask != null) {
			// Passing true also asks the task to interrupt work that is already running, not only
			// to skip work that has not started.
			mDownloadFileTask.cancel(true);
		}
		mDownloadFileTask = null;
		
		// With the sync control cleared, a later configuration change sizes the account rows with
		// the compact heights.
		mSyncControl = null;
	}

	@Override
	protected void onDestroy() {
		// The platform teardown runs first, and the sync resources are released after it.
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		if(mInnerHandler != null)
			mInnerHandler = null;
		deinitSyncControl();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Putting the constant first keeps this from throwing when the startAct extra is missing,
		// because equals(null) just returns false. Refresh is reset only for launches that came
		// with that extra.
		if("HelperActivity".equals(mIntent.getStringExtra("startAct"))) { 
			Refresh.getInstance().setRefreshing(false);
		}
	}
}
