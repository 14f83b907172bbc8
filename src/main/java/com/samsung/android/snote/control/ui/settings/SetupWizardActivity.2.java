/*
 * Runs the welcome step of a setup wizard. swInitVideo builds raw-resource video URIs and must run
 * before swPlayVideo, which picks the clip from the orientation and mIsVideoFirst and starts the
 * VideoView. swStartView fades in the welcome layout after a delay, then inflates the next view
 * and enables the wizard button. initSyncControl wraps the activity in a SyncAccount callback
 * object and resets the request types that account requests use.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.sync.SyncAccount;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadResponseThreadListener;
import com.sec.android.easing.SineIn33;

public class SetupWizardActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, DownloadResponseThreadListener
{
	private final String TAG = SetupWizardActivity.class.getSimpleName();

	private Context mContext = null;
	private VideoView mSWVideo = null;
	private LinearLayout mLayoutWelcome = null;

	private Button mSetupWizardBtn	= null;

	/**
	 * These stay null until swInitVideo runs, and swPlayVideo reads them, so that order is
	 * required.
	 */
	Uri mPortVideoUriFirst = null;
	Uri mPortVideoUriSecond = null;
	Uri mLandVideoUriFirst = null;
	Uri mLandVideoUriSecond = null;

	private SyncAccount mSyncControl = null;

	/**
	 * swPlayVideo uses this to choose the first or second clip of a pair; swInitVideo sets it to
	 * true.
	 */
	private boolean mIsVideoFirst = false;
    
    /**
     * setCoverScale sets both from the orientation: 1.42 and 1.45 in portrait, 1.0 and 1.0 in
     * landscape.
     */
    private float mCoverScaleX;
    private float mCoverScaleY;

	/**
	 * Marks the current wizard step; swInitVideo sets it to swWelcome.
	 */
	private swType mCurrentType;

	private enum swType
    {
        swWelcome,
        swCover,
        swTemplate,
        swAccountSync,
        swSamsungAccountDownload
    }

	private SyncAccount.SamsungAccountRequestType mSamsungAccountRequestType = null;
	private SyncAccount.EvernoteRequestType mEvernoteRequestType = null;

	/**
	 * Reads the activity's own configuration. Any orientation other than portrait or landscape
	 * leaves the previous values, which start at 0.
	 */
	private void setCoverScale()
    {
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
			mCoverScaleX = 1.42f;
			mCoverScaleY= 1.45f;
        }
		else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
			mCoverScaleX = 1.0f;
			mCoverScaleY= 1.0f;
        }
        
    }
	
	private void swInitVideo()
	{
		Log.d(TAG, "swInitVideo");
		
		mCurrentType = swType.swWelcome;
		mIsVideoFirst = true;
		// Each URI names a raw resource in this app's package, so only the file name differs
		// between the four.
		mPortVideoUriFirst = Uri.parse("android.resource://" + getPackageName() + "/raw/snoteport");
		mPortVideoUriSecond = Uri.parse("android.resource://" + getPackageName() + "/raw/snoteportblur");
		mLandVideoUriFirst = Uri.parse("android.resource://" + getPackageName() + "/raw/snoteland");
		mLandVideoUriSecond = Uri.parse("android.resource://" + getPackageName() + "/raw/snotelandblur");
		// The activity itself receives the clip's completion callback.
		mSWVideo.setOnCompletionListener(this);
		
		Log.d(TAG, "swInitVideo end");
	}
	
	private void swPlayVideo()
	{
		Log.d(TAG, "swPlayVideo");
		
		// Uses the system-wide configuration, not the activity's as setCoverScale does. The bit
		// test with LANDSCAPE (2) is nonzero for 2 and zero for portrait (1) or undefined (0), so
		// those play the portrait clips.
		Configuration sysConfig = Resources.getSystem().getConfiguration();
	    boolean isLandscape = false;
	    if ( (sysConfig.orientation & Configuration.ORIENTATION_LANDSCAPE) != 0 ) {
	    	isLandscape = true;
	    }

		mSWVideo.setWFDTcpDisable(true);
		if(isLandscape) {
			if(mIsVideoFirst) mSWVideo.setVideoURI(mLandVideoUriFirst);
			else  mSWVideo.setVideoURI(mLandVideoUriSecond);
		} else {
			if(mIsVideoFirst) mSWVideo.setVideoURI(mPortVideoUriFirst);
			else mSWVideo.setVideoURI(mPortVideoUriSecond);
		}
        // The catch takes any Throwable, including Errors, so a failure here is only printed and
        // videoStart still runs.
        try
        {
            mSWVideo.setStopMusic(false);
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }
		videoStart(mSWVideo);
		
		Log.d(TAG, "swPlayVideo end");
	}
	
	private void swStartView()
	{
		Log.d(TAG, "swStartView");

		// Start offset 2100 ms plus duration 700 ms means the welcome layout is fully shown about
		// 2.8 s after the animation starts.
		Animation welcomeView = AnimationUtils.loadAnimation(mContext, R.anim.note_setupwizard_main_show);
		welcomeView.setDuration(700);
		welcomeView.setStartOffset(2100);
		welcomeView.setInterpolator(new SineIn33());
		welcomeView.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation anim)
			{
			}
			public void onAnimationRepeat(Animation anim)
			{
			}
			public void onAnimationEnd(Animation anim)
			{
				ViewStub mainViewStub = (ViewStub)findViewById(R.id.sw_next_viewstub);
				// A ViewStub leaves the view tree once inflated, so a later lookup returns null.
				// The check keeps a second animation end from inflating it again.
				if(mainViewStub != null)
				{
					LinearLayout mainLayout = (LinearLayout) mainViewStub.inflate();
					mainLayout.setVisibility(View.VISIBLE);
				}
				initSetupWizardView(false);
				// The wizard button becomes enabled, opaque and focused only here, after the
				// welcome animation ends.
				mSetupWizardBtn.setEnabled(true);
				mSetupWizardBtn.setAlpha(1.0f);
				mSetupWizardBtn.requestFocus();
			}
		});

		mLayoutWelcome.setVisibility(View.VISIBLE);
		mLayoutWelcome.setAnimation(welcomeView);

	}

	private void initSyncControl()
	{
		// Both request types go back to REQUEST_NONE before a new SyncAccount is built.
		mSamsungAccountRequestType = SyncAccount.SamsungAccountRequestType.REQUEST_NONE;
		mEvernoteRequestType = SyncAccount.EvernoteRequestType.REQUEST_NONE;
		// The adapter routes SyncAccount's calls to this activity, so results of its
		// startActivityForResult calls come back to this activity.
		mSyncControl = new SyncAccount(new SyncAccount.SyncAccountInterface() {
			@Override
			public void startActivityForResult(Intent intent, int requestCode) {
				SetupWizardActivity.this.startActivityForResult(intent, requestCode);
			}

			@Override
			public void startActivity(Intent intent) {
				SetupWizardActivity.this.startActivity(intent);
			}

			@Override
			public void sendBroadcast(Intent intent) {
				SetupWizardActivity.this.sendBroadcast(intent);
			}

			@Override
			public Context getContext() {
				return SetupWizardActivity.this;
			}
		});
	}

}
