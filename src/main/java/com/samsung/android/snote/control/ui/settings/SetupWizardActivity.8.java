/*
 * Runs the note app's first-run setup wizard: a welcome page with video, then cover, template and
 * account steps, ending in an animated "save" sequence that closes the activity. A leftward swipe
 * on the welcome page calls changedView, which swaps in the cover-selection page and sets
 * mCurrentType; finishSetupWizardSetting later reads mCurrentType to decide which page slides out.
 * The pixel fields filled by setupAnimation, and the cover, template and account fields, must be
 * set before finishSetupWizardSetting runs. The closing chain of animators ends with
 * savePreferences and finish, so the activity closes only when the last animation completes.
 */
package com.samsung.android.snote.control.ui.settings;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadResponseThreadListener;
import com.samsung.android.snote.control.ui.homescreenwidget.HomescreenWidgetProvider;
import com.samsung.android.snote.model.provider.SNotePreferences;
import com.sec.android.easing.SineIn33;

public class SetupWizardActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, DownloadResponseThreadListener
{
	private final String TAG = SetupWizardActivity.class.getSimpleName();
	/**
	 * Swipe threshold in pixels: a touch must end more than this far left of where it went down to
	 * leave the welcome page.
	 */
	private static int MOVE_X = 300;
	/**
	 * Threshold x stored on ACTION_DOWN as the down x minus MOVE_X; ACTION_UP compares against it.
	 */
	private float coordinatesX;
	private Context mContext;
	private LinearLayout mLayoutWelcome;
	private LinearLayout mLayoutSelCover;
	private GridView mSWCoverItemView;
	private LinearLayout mLayoutBg;
	private LinearLayout mLayoutSelCoverGrid;
	private LinearLayout mLayoutSelTemplate;
	private TextView mSWCoverTitle;
	private TextView mSWCoverTxt;
	private LinearLayout mAccountLayout;
	private int mSaveTemplateImg;
	private Button mSetupWizardBtn;
	private Button mSetupWizardPreBtn;
	private FrameLayout mLayoutSetupWizardBtn;
	private FrameLayout mLayoutSaveItem;
	private ImageView mSetupBGImg;
	private LinearLayout mLayoutSaveTemplate;
	private LinearLayout mLayoutIndicator;
	private ImageView mSaveRotateCover;
	private TextView mSaveTemplateTxt;
	private ImageView mSaveBottom;
	private ImageView mSavePage;
	private ImageView mSaveTemplate;
	private String mSaveTemplateName;
	private String mFileName;
	private String mFilePath;
	private Intent mIntent;
	/**
	 * Start and end pixel positions for the closing slide and indicator moves, loaded by
	 * setupAnimation; all stay 0 until it runs.
	 */
	private int mCoverStrartX;
	private int mCoverEndX;
	private int mPageEndX;
	private int mIndicatorStartY;
	private int mIndicatorEndY;
	/**
	 * Final scale applied to the cover, from 1.0, in the last shrink step of the save animation.
	 */
	private float mCoverScaleX;
	private float mCoverScaleY;
	/**
	 * Which wizard step is on screen; finishSetupWizardSetting and its end listener choose which
	 * page to slide out and hide from it.
	 */
	private swType mCurrentType;
	/**
	 * Indexed with the 1-based mSelectedItemNum, and each entry is itself a 1-based index into
	 * cover_item_image. For example, item 2 with mSaveCoverPath[1] = 5 picks array slot 4;
	 * mSelectedItemNum must be at least 1.
	 */
	private int[] mSaveCoverPath;
	/**
	 * Amplitudes in pixels of the curved path: translationX = mTemplateRotationX·sin(πv) and
	 * translationY = mTemplateRotationY·cos(πv).
	 */
	private int mTemplateRotationX;
	private int mTemplateRotationY;
	private int mTemplateDestinationX;
	private int mTemplateDestinationY;
	private int mSelectedItemNum;
	/**
	 * Scale targets, read as raw floats from dimension resources, that the saved template shrinks
	 * to from 1.0.
	 */
	private float mTemplateScaleWidthAni;
	private float mTemplateScaleHeightAni;
	/**
	 * Range of the animated value v, in multiples of π, that drives the template's curved path.
	 */
	private float mStartAngle;
	private float mEndAngle;
	private LinearLayout mSamsungAccountLayout;
	private accountType mAccountType;
	private SNotePreferences.SyncType mSyncType;
	private VideoView mSWVideo;
	/**
	 * Second video clips per orientation, played after the first clip completes.
	 */
	Uri mPortVideoUriSecond = null;
	Uri mLandVideoUriSecond = null;
	
	
	/**
	 * Set to true once the closing sequence has started.
	 */
	private boolean mIsBtn = false;
	/**
	 * Cleared when the first video clip completes and the second is queued.
	 */
	private boolean mIsVideoFirst = false;
	/**
	 * Eases the template scale and wobble set in the closing sequence.
	 */
	private final Interpolator decelerator;
	
	/**
	 * Wizard steps; changedView moves from swWelcome to swCover.
	 */
	private enum swType
	{
		swWelcome, swCover, swTemplate, swAccountSync, swSamsungAccountDownload
	}

	/**
	 * Gives the two wizard buttons a pressed look by swapping their arrow icon and text color on
	 * down, and restoring it on up or cancel. It returns false for them, so their normal click
	 * handling still runs. Any other view is treated as the swipe area and returns true, so
	 * Android keeps delivering the gesture's ACTION_UP to it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean rtn = false;
		
		Log.d(TAG, "Action = " + event.getAction());
		
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if(R.id.btn_sw_welcome == v.getId())
			{
				// setCompoundDrawables draws using the drawable's own bounds, so they must be set
				// to the intrinsic size first or the icon would not show.
				Drawable swNextBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow_press);
				swNextBtn.setBounds(0, 0, swNextBtn.getIntrinsicWidth(), swNextBtn.getIntrinsicHeight());
                mSetupWizardBtn.setTextColor(mContext.getResources().getColor(R.color.colorlist_353535));
				mSetupWizardBtn.setCompoundDrawables(null, null, swNextBtn, null);
			}
			else if(R.id.btn_sw_previous == v.getId())
			{
				Drawable swPreBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow_previous_press);
				swPreBtn.setBounds(0, 0, swPreBtn.getIntrinsicWidth(), swPreBtn.getIntrinsicHeight());
                mSetupWizardPreBtn.setTextColor(mContext.getResources().getColor(R.color.colorlist_353535));
				mSetupWizardPreBtn.setCompoundDrawables(swPreBtn, null, null, null);
			}
			else 
			{
				// For example, a touch down at x = 800 stores 500.
				coordinatesX = event.getX() - MOVE_X;
				rtn = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if(R.id.btn_sw_welcome == v.getId())
			{
				Drawable swNextBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow);
				swNextBtn.setBounds(0, 0, swNextBtn.getIntrinsicWidth(), swNextBtn.getIntrinsicHeight());
                mSetupWizardBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
				mSetupWizardBtn.setCompoundDrawables(null, null, swNextBtn, null);
			}
			else if(R.id.btn_sw_previous == v.getId())
			{
				Drawable swPreBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow_previous);
				swPreBtn.setBounds(0, 0, swPreBtn.getIntrinsicWidth(), swPreBtn.getIntrinsicHeight());
                mSetupWizardPreBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
				mSetupWizardPreBtn.setCompoundDrawables(swPreBtn, null, null, null);
			}
			else
			{
				// Continuing the example, a touch lifted at x = 450 (< 500) moves to the cover
				// step, while one lifted at x = 520 does nothing.
				if(event.getX() < coordinatesX)
				{
					changedView();
				}
				rtn = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if(R.id.btn_sw_welcome == v.getId())
			{
				Drawable swNextBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow);
				swNextBtn.setBounds(0, 0, swNextBtn.getIntrinsicWidth(), swNextBtn.getIntrinsicHeight());
                mSetupWizardBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
				mSetupWizardBtn.setCompoundDrawables(null, null, swNextBtn, null);
			}
			else if(R.id.btn_sw_previous == v.getId())
			{
				Drawable swPreBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow_previous);
				swPreBtn.setBounds(0, 0, swPreBtn.getIntrinsicWidth(), swPreBtn.getIntrinsicHeight());
                mSetupWizardPreBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
				mSetupWizardPreBtn.setCompoundDrawables(swPreBtn, null, null, null);
			}
			break;
		}
		return rtn;
	}

	/**
	 * Leaves the welcome page for the cover-selection page: it stops the video, picks the
	 * background for the orientation, and slides the welcome page out while the cover page slides
	 * in.
	 */
	private void changedView()
	{
		if (mSWVideo.isPlaying())
		{
			mSWVideo.stopPlayback();
		}
		Configuration sysConfig = Resources.getSystem().getConfiguration(); 
		// Orientation comes from the system-wide configuration, not this activity's resources.
		boolean isLandscape = (sysConfig.orientation & Configuration.ORIENTATION_LANDSCAPE) != 0;
		if (isLandscape) 
		{
			mSetupBGImg.setBackgroundResource(R.drawable.setupwizard_bg_land_img);
		}
		else 
		{
			mSetupBGImg.setBackgroundResource(R.drawable.setupwizard_bg_port_img);
		}
		// Next is disabled and dimmed to 40% here; nothing in this method enables it again.
		mSetupWizardBtn.setText(R.string.string_next);
		mSetupWizardBtn.setEnabled(false);
		mSetupWizardBtn.setAlpha(0.40f);
		Animation welcomeView_hide = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
		Animation selCoverTitle_show = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
		Animation selCoverTxt_show = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
		Animation selCover_show = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
		Animation selCoverBtn_show = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
		Animation imgBg_show = AnimationUtils.loadAnimation(mContext, R.anim.note_main_show);
		// This animation is shared by the grid container and the grid view; its listener pauses
		// and hides the video once the cover grid has arrived.
		selCover_show.setAnimationListener(new swWelcomeAniListener());
		// Staggered durations (700, 900, 1100 and 1300 ms) make the title, text, grid and button
		// row arrive one after another.
		welcomeView_hide.setDuration(700);
		selCoverTitle_show.setDuration(700);
		selCoverTxt_show.setDuration(900); 
		selCover_show.setDuration(1100);
		selCoverBtn_show.setDuration(1300);
		mLayoutWelcome.setVisibility(View.GONE);
		mLayoutSelCover.setVisibility(View.VISIBLE);
		mLayoutBg.setVisibility(View.VISIBLE);
		// Must be set here so that finishSetupWizardSetting and its listeners see the step that is
		// now showing.
		mCurrentType = swType.swCover;
		mLayoutBg.startAnimation(imgBg_show);
		mLayoutWelcome.startAnimation(welcomeView_hide);
		mSWCoverTitle.startAnimation(selCoverTitle_show);
		mSWCoverTxt.startAnimation(selCoverTxt_show);
		mLayoutSelCoverGrid.setAnimation(selCover_show);
		mSWCoverItemView.setAnimation(selCover_show);
		mLayoutSetupWizardBtn.setAnimation(selCoverBtn_show);
	}
	
	/**
	 * When the first clip ends, the view switches to the second clip for the current system
	 * orientation and starts it again through videoStart.
	 */
	@Override
	public void onCompletion(MediaPlayer mPlayer)
	{
		mIsVideoFirst = false;
		Configuration sysConfig = Resources.getSystem().getConfiguration();
		boolean isLandscape = (sysConfig.orientation & Configuration.ORIENTATION_LANDSCAPE) != 0;
		mSWVideo.setWFDTcpDisable(true);
		if (isLandscape)
		{
			mSWVideo.setVideoURI(mLandVideoUriSecond);
		}
		else
		{
			mSWVideo.setVideoURI(mPortVideoUriSecond);
		}
		videoStart(mSWVideo);
	}
	
	/**
	 * Changes the view's own LayoutParams object in place and returns it; the view's parent must
	 * be a LinearLayout, or the cast fails.
	 */
	private LinearLayout.LayoutParams setTitleLayout(TextView view, int topMargin)
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		params.topMargin = topMargin;
		return params;
	}
	
	/**
	 * Builds new MATCH_PARENT params with the given pixel margins; the caller applies them.
	 */
	private LinearLayout.LayoutParams setGridLayout(int left, int top, int right, int bottom)
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(left, top, right, bottom);
		return params;
	}
	
	/**
	 * Resolves the closing-animation dimensions to pixels. getDimensionPixelSize rounds,
	 * getDimensionPixelOffset truncates, and the two scale factors keep their raw float values.
	 */
	private void setupAnimation()
	{
		mCoverStrartX = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_translate_x_start);
		mCoverEndX = mContext.getResources().getDimensionPixelOffset(R.dimen.setupwizard_cover_translate_x_end);
		mPageEndX = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_page_translate_x_end);
		mIndicatorStartY = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_indicator_translate_y_start);
		mIndicatorEndY = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_indicator_translate_y_end);
		mTemplateRotationX = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_rotation_x_start);
		mTemplateRotationY = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_rotation_y_end);
		mTemplateDestinationX = mContext.getResources().getDimensionPixelOffset(R.dimen.setupwizard_template_translate_destination_x);
		mTemplateDestinationY = mContext.getResources().getDimensionPixelOffset(R.dimen.setupwizard_template_translate_destination_y);
		mTemplateScaleWidthAni = mContext.getResources().getDimension(R.dimen.setupwizard_template_scale_width);
		mTemplateScaleHeightAni = mContext.getResources().getDimension(R.dimen.setupwizard_template_scale_height);
	}
	
 	/**
 	 * Runs the closing "save" sequence. The current page and the button row slide out, and the
 	 * bottom, page and cover slide into place. The template shrinks along a curve while the cover
 	 * flips to face front, then shrinks as the indicator drops in. Only after that chain ends are
 	 * preferences saved and the activity finished.
 	 */
 	private void finishSetupWizardSetting()
 	{
		Log.d(TAG, "finishSetupWizardSetting = " + mAccountType);
		// With sync enabled, a false result from processSyncAccount stops here, before any UI
		// changes.
		if (!Common.isDisableEvernoteSync())
		{
			if (!processSyncAccount(mAccountType))
			{
				return;
			}
		}
		// Disabling and dimming Next keeps the sequence from being started twice while it runs.
		mIsBtn = true;
		mSetupWizardBtn.setEnabled(false);
		mSetupWizardBtn.setAlpha(0.40f);
		String startAct = mIntent.getStringExtra("startAct");
		int movingDelay = 0;
		// Pins the activity to the orientation it is in now (1 is portrait, 2 is landscape) for
		// the rest of the sequence, still allowing that orientation's 180-degree flip.
		if (getResources().getConfiguration().orientation == 1)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		else if (getResources().getConfiguration().orientation == 2)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		// A new note file name and path are prepared only when the wizard was launched from
		// MainHomeActivity.
		if (startAct != null)
		{
			if (startAct.equals("MainHomeActivity")) 
			{
				mFilePath = Common.SDCARD_PATH + "SnoteData/";
				mFileName = FileInfo.getInstance().createNoteFileName(mContext.getApplicationContext(), null);
			}
		}
		TypedArray coverImgArr = getResources().obtainTypedArray(R.array.cover_item_image);
		mLayoutSaveItem.setVisibility(View.VISIBLE);
		// Both indexes are 1-based, hence the two -1 adjustments; the TypedArray is recycled right
		// after its resource ids are read.
		mSaveRotateCover.setBackgroundResource(coverImgArr.getResourceId(mSaveCoverPath[mSelectedItemNum - 1] - 1, 0));
		mSaveTemplate.setBackgroundResource(mSaveTemplateImg);
		// Drops the extension for display, so "Meeting.spd" shows "Meeting". The name must contain
		// ".spd", or the substring call throws.
		mSaveTemplateTxt.setText(mSaveTemplateName.substring(0, mSaveTemplateName.lastIndexOf(".spd")));
		coverImgArr.recycle();
		Animation select_hide = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
		select_hide.setDuration(700);
		// On the account step with a sync type chosen, the account page is hidden at once instead
		// of sliding, and the template animations wait 300 ms.
		if (mCurrentType == swType.swAccountSync)
		{
			Log.d(TAG, "mSyncType = " + mSyncType);
			if (mSyncType != SNotePreferences.SyncType.SYNC_TYPE_NONE)
			{
				movingDelay = 300;
				mAccountLayout.setVisibility(View.GONE);
			}
			else 
			{
				mAccountLayout.startAnimation(select_hide);
			}
		}
		else if (mCurrentType == swType.swTemplate)
		{
			mLayoutSelTemplate.startAnimation(select_hide);
		}
		else if (mCurrentType == swType.swSamsungAccountDownload)
		{
			mSamsungAccountLayout.startAnimation(select_hide);
		}
		
		// Same condition as above: the button row vanishes immediately instead of sliding out.
		if (mCurrentType == swType.swAccountSync && mSyncType != SNotePreferences.SyncType.SYNC_TYPE_NONE)
		{
			mLayoutSetupWizardBtn.setVisibility(View.GONE);
		}
		else 
		{
			mLayoutSetupWizardBtn.startAnimation(select_hide);
		}
		
		// Bottom and cover slide from mCoverStrartX to mCoverEndX over 500 ms, while the page
		// stops at mPageEndX.
		AnimatorSet translateAni = new AnimatorSet();
		translateAni.playTogether(ObjectAnimator.ofFloat(mSaveBottom, "x", new float[] {mCoverStrartX, mCoverEndX}),
								  ObjectAnimator.ofFloat(mSavePage, "x", new float[] {mCoverStrartX, mPageEndX}), 
								  ObjectAnimator.ofFloat(mSaveRotateCover, "x", new float[] {mCoverStrartX, mCoverEndX}));
		translateAni.setDuration(500).start();
		
		selectedTemplateSaveAni();
		
		AnimatorSet selTemplateAni1 = new AnimatorSet();
		// Scales the saved template toward the resource factors, holds its pivot fixed, and
		// wobbles it 0 → 3 → 0 degrees.
		selTemplateAni1.playTogether(ObjectAnimator.ofFloat(mLayoutSaveTemplate, "scaleX", new float[] {1.0f, mTemplateScaleWidthAni}),
									 ObjectAnimator.ofFloat(mLayoutSaveTemplate, "scaleY", new float[] {1.0f, mTemplateScaleHeightAni}), 
									 ObjectAnimator.ofFloat(mLayoutSaveTemplate, "pivotY", new float[] {mLayoutSaveTemplate.getY(), mLayoutSaveTemplate.getY()}), 
									 ObjectAnimator.ofFloat(mLayoutSaveTemplate, "pivotX", new float[] {mLayoutSaveTemplate.getX(), mLayoutSaveTemplate.getX()}), 
									 ObjectAnimator.ofFloat(mLayoutSaveTemplate, "rotation", new float[] {0.0f, 3.0f, 0.0f}));
		selTemplateAni1.setInterpolator(decelerator);
		selTemplateAni1.setStartDelay(movingDelay);
		selTemplateAni1.setDuration(700);
		
		// Traced example: at v = 0 the offsets are (0, mTemplateRotationY); at v = 0.5 they are
		// (mTemplateRotationX, 0).
		ValueAnimator animator = ValueAnimator.ofFloat(mStartAngle, mEndAngle);
		animator.setStartDelay(movingDelay);
		animator.setDuration(700);
			
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				if (animation.getAnimatedValue() != null)
				{
					float value = (Float) animation.getAnimatedValue();
					// Move the template along a curved path driven by the animated angle
 					mLayoutSaveTemplate.setTranslationX((float) (mTemplateRotationX * Math.sin(value * Math.PI))); 		
 					mLayoutSaveTemplate.setTranslationY((float) (mTemplateRotationY * Math.cos(value * Math.PI))); 
				}
			}
		});
			
		animator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// After the curve ends, the template, the page that was showing and the button row
				// are all gone.
				mLayoutSaveTemplate.setVisibility(View.GONE);
				if (mCurrentType == swType.swAccountSync)
				{
					mAccountLayout.setVisibility(View.GONE);
				}
				else if (mCurrentType == swType.swTemplate)
				{
					mLayoutSelTemplate.setVisibility(View.GONE);
				}
				else if (mCurrentType == swType.swSamsungAccountDownload)
				{
					mSamsungAccountLayout.setVisibility(View.GONE);					
				}
				mLayoutSetupWizardBtn.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation)
		    {
		    }
		});
			
		// Runs the wobble set and the curved path together, so both share the same movingDelay and
		// 700 ms.
		AnimatorSet curveAni = new AnimatorSet();
		curveAni.playTogether(selTemplateAni1, animator);
		curveAni.start();

		// The cover starts edge-on at rotationY 270 and turns to face front at 360, with the page
		// starting at 280. Both widen from 0.3 to 1.0 over 1000 ms.
		AnimatorSet coverSet = new AnimatorSet();
		coverSet.playTogether(ObjectAnimator.ofFloat(mSaveRotateCover, "rotationY", new float[] {270.0f, 360.0f}), 
							  ObjectAnimator.ofFloat(mSaveRotateCover, "pivotY", new float[] {230.0f, 300.0f}), 
							  ObjectAnimator.ofFloat(mSaveRotateCover, "scaleX", new float[] {0.3f, 0.4f, 1.0f}), 
							  ObjectAnimator.ofFloat(mSavePage, "rotationY", new float[] {280.0f, 360.0f}), 
							  ObjectAnimator.ofFloat(mSavePage, "scaleX", new float[] {0.3f, 0.4f, 1.0f}), 
							  ObjectAnimator.ofFloat(mSavePage, "pivotY", new float[] {230.0f, 300.0f}));
		coverSet.setInterpolator(new DecelerateInterpolator());
		coverSet.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// The center is read only after the flip, once the cover has its laid-out size, so
				// the final shrink pivots on its middle.
				int centerY = mSaveRotateCover.getHeight() / 2;
				int centerX = mSaveRotateCover.getWidth() / 2;
				mSavePage.setVisibility(View.GONE);
				AnimatorSet saveAniSet = new AnimatorSet();
				saveAniSet.playTogether(ObjectAnimator.ofFloat(mSaveRotateCover, "pivotY", new float[] {centerY, centerY}), 
										ObjectAnimator.ofFloat(mSaveRotateCover, "pivotX", new float[] {centerX, centerX}), 
										ObjectAnimator.ofFloat(mSaveRotateCover, "scaleY", new float[] {1.0f, mCoverScaleY}),
										ObjectAnimator.ofFloat(mSaveRotateCover, "scaleX", new float[] {1.0f, mCoverScaleX}),
										ObjectAnimator.ofFloat(mLayoutIndicator, "y", new float[] {mIndicatorStartY, mIndicatorEndY}));
				// The cover shrinks to mCoverScaleX/Y as the indicator moves from mIndicatorStartY
				// to mIndicatorEndY over 700 ms.
				saveAniSet.setInterpolator(new SineIn33());
				saveAniSet.addListener(new Animator.AnimatorListener()
				{
					@Override
					public void onAnimationStart(Animator animation)
					{
						// The indicator becomes visible only as its move begins.
						mLayoutIndicator.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onAnimationRepeat(Animator animation)
					{
					}
					
					@Override
					public void onAnimationEnd(Animator animation)
					{
						// Reached about 1700 ms after the flip starts, because the 1000 ms flip is
						// followed by this 700 ms set.
						savePreferences();
						if (Common.IsCTCModel())
						{
							HomescreenWidgetProvider.startWidgetService(SetupWizardActivity.this);
						}
						// RESULT_OK is returned only to CheckExecutionActivity and HelperActivity
						// callers; every path finishes with the same fade transition, set right
						// after finish.
						if (startAct != null && (startAct.equals("CheckExecutionActivity") || startAct.equals("HelperActivity")))
						{
							setResult(RESULT_OK);
							finish();
							overridePendingTransition(R.anim.note_main_show, R.anim.note_main_hide);
						}
						else
						{
							finish();
							overridePendingTransition(R.anim.note_main_show, R.anim.note_main_hide);
						}
					}
		
					@Override
					public void onAnimationCancel(Animator animation)
					{
					}
				});
				saveAniSet.setDuration(700).start();
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}
		});
		coverSet.setDuration(1000).start();
 	}
	
	/**
	 * Runs when the cover-grid slide-in ends, pausing and hiding the welcome video so it no longer
	 * shows behind the cover page.
	 */
	private class swWelcomeAniListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationEnd(Animation animation)
		{
			Log.d(TAG, "swWelcomeAniListener - onAnimationEnd");
			mSWVideo.pause();
			mSWVideo.setVisibility(View.GONE);
		}
		
		@Override
		public void onAnimationRepeat(Animation animation)
		{
		}
		
		@Override
		public void onAnimationStart(Animation animation)
		{
		}
	}
}
