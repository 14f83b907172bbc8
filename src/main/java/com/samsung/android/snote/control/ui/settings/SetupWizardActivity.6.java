/*
 * Runs a multi-step setup flow: a welcome video, cover and template pickers, an account-sync step
 * and a list of cloud files to download, with mCurrentType recording which step is showing. The
 * lifecycle callbacks restart or stop the welcome video and register the sync receiver only while
 * the screen is visible. When an external sign-in or install screen returns, they decide whether
 * to carry on or fall back to the later choice. Every grid and list click arrives at onItemClick,
 * which dispatches on the parent view id; checkSamsungAccountListUpdate then derives the next
 * button's state from the tree of server files.
 */
package com.samsung.android.snote.control.ui.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.VideoView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.ResourceInitManager;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.sync.SyncAccount;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadResponseThreadListener;
import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;
import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListUtil;
import com.samsung.android.snote.helper.SnoteHelpResourceSyncTask;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class SetupWizardActivity extends Activity implements MediaPlayer.OnCompletionListener,
							MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, 
							AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, DownloadResponseThreadListener
{
	private final String TAG = SetupWizardActivity.class.getSimpleName();
	private enum swType		{ swWelcome, swCover, swTemplate, swAccountSync, swSamsungAccountDownload};
	private enum accountType	{ accountNone, accountSamsung, accountEvernote, accountLater};
	/**
	 * Selects the step-specific branches in onResume and onPause; the video is only restarted or
	 * stopped while it is swWelcome.
	 */
	private swType mCurrentType;
	private Intent mIntent;
	private Context mContext;
	
	/**
	 * Index 0 holds the items shown in mSWTemplateItemView and index 1 those in
	 * mSWTemplateItemViewLand; choosing in one grid clears every isSelect in the other, so at most
	 * one template stays selected across both.
	 */
	private TemplateType[] mTemplateType;
	private CoverItem[] mCoverItems;
	private Button mSetupWizardBtn;
	private CheckBox mSelectAllCheckBox;
	private VideoView mSWVideo;
	private GridView mSWTemplateItemView;
	private GridView mSWTemplateItemViewLand;
	private View mSelCoverItem;
	private View mSelTemplateItem;
	/*****************************************
	 * value.. setup wizard main..
	 *****************************************/
	private int mSelectedItemNum;
	/**
	 * One of these four is picked in onResume by the current orientation and mIsVideoFirst.
	 */
	Uri mPortVideoUriFirst = null;
	Uri mPortVideoUriSecond = null;
	Uri mLandVideoUriFirst = null;
	Uri mLandVideoUriSecond = null;
	/**
	 * Set while a cover shrink animation runs so a second tap on a cover is ignored until
	 * onAnimationEnd clears it.
	 */
	private boolean mIsCoverAni = false;
	/**
	 * Set when a template animation starts; nothing in this file clears it, so further template
	 * taps stay ignored until it is reset elsewhere.
	 */
	private boolean mIsItemSelAni = false;
	private boolean mIsPreviewSelBtn = false;
	private boolean mIsVideoFirst = false;
	/**
	 * While true, onResume posts the wizard's start message instead of restarting the video.
	 */
	private boolean mIsFirstStart = true;
	private boolean mIsPlaying = true;
	private int mSelTemplatePos;
	private AdapterView<?> mTemplateParent;
	
	private SyncAccount mSyncControl;
	private BroadcastReceiver mReceiver;
	private accountType mAccountType;
	private SyncAccount.EvernoteRequestType mEvernoteRequestType;
	
	/*****************************************
	 * value.. samsung account
	 *****************************************/
	private ArrayList<ImportSCloudListUtil.Node> mServerFileList;
	private ImportSCloudListUtil.ImportAdapter mAdapter;
	private ImportSCloudListUtil.Tree mTree;
	/**
	 * When set, the next button is relabelled with string_start once at least one file is checked.
	 */
	private boolean mDownloadComplateStart;
	
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		SharedPreferences mSetupWzardSettings;
		// Mode 0 is a private preferences file; isEnabled defaults to false, so nothing below runs
		// until it has been stored as true.
		mSetupWzardSettings = getSharedPreferences("setupWizard", 0);
		
		if(mSetupWzardSettings.getBoolean("isEnabled", false))
		{
			// From the helper entry, the activity finishes with RESULT_OK only after the help note
			// resources are built; if the help file already exists, no task starts and the
			// activity stays open.
			if("HelperActivity".equals(mIntent.getStringExtra("startAct")))
			{
				Refresh.getInstance().setRefreshing(true);
				if(!(new File(Common.HELP_NOTE_SPD_FILE)).exists())
				{
					SnoteHelpResourceSyncTask task = new SnoteHelpResourceSyncTask(this, ResourceInitManager.getInstance(this), new SnoteHelpResourceSyncTask.onInitializedListener()
					{
						@Override
						public void onInitialized()
						{
							setResult(RESULT_OK);
							finish();
							overridePendingTransition(R.anim.note_main_show, R.anim.note_main_hide);
						}
					}, null, true);

					// The thread pool executor lets this task run alongside other AsyncTasks
					// instead of waiting on the default serial queue.
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
			}
			
			// From the main-home or check-execution entry, the flow skips the rest of the wizard
			// and opens MainHomeActivity directly.
			if("MainHomeActivity".equals(mIntent.getStringExtra("startAct")) ||
				"CheckExecutionActivity".equals(mIntent.getStringExtra("startAct")))
			{
				Refresh.getInstance().setRefreshing(false);
				startActivity(new Intent(this, MainHomeActivity.class));
				finish();
				overridePendingTransition(R.anim.note_main_show, R.anim.note_main_hide);
			}
		}
	}
	
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		Log.d(TAG, "onResume");

		// Registered on every resume to pair with the unregister in onPause, so broadcasts only
		// arrive while the screen is visible.
		if(mSyncControl != null)
			registerReceiver(mReceiver, mSyncControl.getIntentFilter());

		// Back from the external account step: REQUEST_DO_NEXT after a sign-in request retries the
		// next action. If the same download or sign-in request is still pending, the user returned
		// without completing it, so the choice falls back to later.
		if(mCurrentType == swType.swAccountSync && mAccountType == accountType.accountEvernote)
		{
			if (mSyncControl != null)
			{
				SyncAccount.EvernoteRequestType type = mSyncControl.getNextEvernoteRequest();
				switch(type)
				{
					case REQUEST_DO_NEXT:
						if(mEvernoteRequestType == SyncAccount.EvernoteRequestType.REQUEST_SIGN_IN)
							retryToDoNextAfterSignIn();
						break;
					case REQUEST_DOWNLOAD_AND_INSTALL:
					case REQUEST_SIGN_IN:
						if(type == mEvernoteRequestType)
							changeAccountTypeToLater();
						break;
					default:
						break;
				}
			}
		}

		if(mIsFirstStart)
		{
			// start message for the setup wizard, shown without delay
			sendInnerHandlerMsg(102, 100, 0L, false);
		}
		else if(mSWVideo != null && !mSWVideo.isPlaying() && mCurrentType == swType.swWelcome)
		{
			Configuration sysConfig = Resources.getSystem().getConfiguration();
			boolean isLandscape;

			// Reads the system-wide configuration, not this activity's, to choose between the
			// landscape and portrait clips.
			if((sysConfig.orientation & Configuration.ORIENTATION_LANDSCAPE) != 0)
				isLandscape = true;
			else
				isLandscape = false;
			
			mSWVideo.setWFDTcpDisable(true);
			if(isLandscape)
			{
				if(mIsVideoFirst)
					mSWVideo.setVideoURI(mLandVideoUriFirst);
				else
					mSWVideo.setVideoURI(mLandVideoUriSecond);
			}
			else
			{
				if(mIsVideoFirst)
					mSWVideo.setVideoURI(mPortVideoUriFirst);
				else
					mSWVideo.setVideoURI(mPortVideoUriSecond);
			}
			
			// Marked playing before starting so the state matches the video; onPause clears it
			// when playback stops.
			mIsPlaying = true;
			videoStart(mSWVideo);
		}
		Log.d(TAG, "onResume end");
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		Log.d(TAG, "onPause");
		// Only the welcome step has a playing video to stop; the other steps leave the view alone.
		if(mSWVideo != null && mCurrentType == swType.swWelcome)
		{
			mIsPlaying = false;
			mSWVideo.stopPlayback();
		}

		//unregister receiver
		if(mSyncControl != null && mReceiver != null)
		{
			// Cleared after unregistering so a second onPause cannot unregister the same receiver
			// twice.
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Log.d(TAG, "onItemClick");
		// Any click restores the next button's white text and arrow drawable before the selection
		// logic runs.
		Drawable swBtnArrowImg = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow);
		swBtnArrowImg.setBounds(0, 0, swBtnArrowImg.getIntrinsicWidth(), swBtnArrowImg.getIntrinsicHeight());
		this.mSetupWizardBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
		this.mSetupWizardBtn.setCompoundDrawables(null, null, swBtnArrowImg, null);
		switch(parent.getId())
		{
			case R.id.sw_select_cover:
				if(!mIsCoverAni)
				{
					this.mSelCoverItem = null;
					// getChildAt indexes only visible children, so the adapter position is offset
					// by the first visible one; position 7 with first visible 4 gives child 3.
					this.mSelCoverItem = parent.getChildAt(position - parent.getFirstVisiblePosition());
					this.mIsCoverAni = true;
					
					final int coverSelPos = position;
					Animation coverReduction = AnimationUtils.loadAnimation(mContext, R.anim.setupwizard_select_item_ani);
					coverReduction.setAnimationListener(new Animation.AnimationListener() 
					{
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation)
						{
							CheckBox checkView = (CheckBox)mSelCoverItem.findViewById(R.id.select_cover_check);
							
							// Toggles the tapped cover once the shrink animation ends, keeping the
							// check box, its background and mSelectedItemNum in step with
							// isSelect.
							if(!mCoverItems[coverSelPos].isSelect)
							{
								mCoverItems[coverSelPos].isSelect = true;
								checkView.setChecked(true);
								checkView.setBackgroundResource(R.drawable.snote_list_check_on);
								mSetupWizardBtn.setEnabled(true);
								mSetupWizardBtn.setAlpha(1f);
								mSelectedItemNum++;
							}
							else if(mCoverItems[coverSelPos].isSelect)
							{
								mCoverItems[coverSelPos].isSelect = false;
								checkView.setChecked(false);
								checkView.setBackgroundResource(R.drawable.snote_list_check_off);
								mSelCoverItem.setAlpha(1f);
								
								mSelectedItemNum--;

								if(mSelectedItemNum == 0)
								{
									mSetupWizardBtn.setEnabled(false);
									mSetupWizardBtn.setAlpha(0.4f);
								}
							}
							
							mIsCoverAni = false;
						}
					});
					mSelCoverItem.startAnimation(coverReduction);
				}
				
				break;
			case R.id.sw_select_template:
				// While mIsPreviewSelBtn is set, portrait template taps are ignored entirely; the
				// landscape grid has no such check.
				if(!mIsPreviewSelBtn)
				{
					this.mSelTemplateItem = null;
					this.mSelTemplateItem = parent.getChildAt(position - parent.getFirstVisiblePosition());
					// Tapping a template that is already selected starts no animation, so a
					// template cannot be deselected by tapping it.
					if(!mTemplateType[0].mTemplateItems[position].isSelect && !mIsItemSelAni)
					{
						mIsItemSelAni = true;
						final int selItemPos = position;
						final AdapterView<?> selItemParent = parent;
						Animation templateReduction = AnimationUtils.loadAnimation(mContext, R.anim.setupwizard_select_item_ani);
						templateReduction.setAnimationListener(new Animation.AnimationListener() 
						{
							@Override
							public void onAnimationStart(Animation animation)	{}
							@Override
							public void onAnimationRepeat(Animation animation)	{}
							@SuppressLint("NewApi")
							@Override
							public void onAnimationEnd(Animation animation)
							{
								mSelTemplatePos = selItemPos;
								mTemplateParent = selItemParent;
								templateSelector(0, mSelTemplatePos);
								
								// Clears every landscape item's flag, but only background views
								// that currently exist as children can be reset.
								for(int i = 0; i < mTemplateType[1].mTemplateItems.length; i++)
								{
									View v = mSWTemplateItemViewLand.getChildAt(i);
									mTemplateType[1].mTemplateItems[i].isSelect = false;
									if(v != null)
									{
										View bgImg = v.findViewById(R.id.template_landscape_selected_bg);
										if(bgImg != null)
										{
											bgImg.setBackground(null);
										}
									}
								}
							}
						});
						mSelTemplateItem.startAnimation(templateReduction);
					}
				}
				break;
			case R.id.sw_select_template_landscape:
				// Mirrors the portrait case with the grids swapped: selects in index 1 and clears
				// index 0 and its views.
				View selItem = parent.getChildAt(position - parent.getFirstVisiblePosition());
				if(!mTemplateType[1].mTemplateItems[position].isSelect && !mIsItemSelAni)
				{
					mIsItemSelAni = true;
					final int selItemPos = position;
					final AdapterView<?> selItemParent = parent;
					Animation templateReduction = AnimationUtils.loadAnimation(mContext, R.anim.setupwizard_select_item_ani);
					templateReduction.setAnimationListener(new Animation.AnimationListener() 
					{
						@Override
						public void onAnimationStart(Animation animation)	{}
						@Override
						public void onAnimationRepeat(Animation animation)	{}
						@SuppressLint("NewApi")
						@Override
						public void onAnimationEnd(Animation animation)
						{
							mSelTemplatePos = selItemPos;
							mTemplateParent = selItemParent;
							templateSelector(1, mSelTemplatePos);
							
							for(int i = 0; i < mTemplateType[0].mTemplateItems.length; i++)
							{
								View v = mSWTemplateItemView.getChildAt(i);
								mTemplateType[0].mTemplateItems[i].isSelect = false;
								if(v != null)
								{
									View bgImg = v.findViewById(R.id.template_selected_bg);
									if(bgImg != null)
									{
										bgImg.setBackground(null);
									}
								}
							}
						}
					});
					selItem.startAnimation(templateReduction);
				}
				
				break;
			// A file entry toggles its check; a folder entry becomes the tree's current node and
			// its children replace the shown list.
			case R.id.samsung_account_list:
				ImportSCloudListUtil.Node node = mAdapter.getItem(position);

				if (node != null) 
				{
					if (!node.getData().getIsFolder()) 
					{
						CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox1);
						node.setChecked(!node.getData().getIsChecked());
						cb.setChecked(node.getData().getIsChecked());

						// Select-all is ticked only when every entry in the current list is
						// checked; an empty list leaves it ticked.
						boolean checkSelectAll = true;
						for(int index = 0; index < mServerFileList.size(); index++)
						{
							if(!mServerFileList.get(index).getData().getIsChecked())
							{

								checkSelectAll = false;
								break;
							}
						}

						if(checkSelectAll)
						{
							mSelectAllCheckBox.setChecked(true);
						}
						else
						{
							mSelectAllCheckBox.setChecked(false);
						}
					} 
					else 
					{
						// A folder with no children clears the shown list, so the adapter must be
						// told the data changed.
						mTree.setCurrentNode(node);
						if (node.getChildNodeList() != null && node.getChildNodeList().size() > 0) 
						{
							node.setChecked(false);
							mSelectAllCheckBox.setChecked(false);
							changeList(node.getChildNodeList());
						}
						else
						{
							mServerFileList.clear();
							mAdapter.notifyDataSetChanged();
						}
					}
					// Re-evaluates select-all and the next button after every list click, for both
					// file and folder entries.
					checkSamsungAccountListUpdate();
				}
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * Returns true exactly when the next button ends up enabled; with no tree loaded yet, both
	 * select-all and the button are disabled.
	 */
	private boolean checkSamsungAccountListUpdate()
	{
		boolean ret = false;
		if (mTree == null) 
		{
			mSelectAllCheckBox.setEnabled(false);
			mSetupWizardBtn.setEnabled(false);
			mSetupWizardBtn.setAlpha(0.4f);
		} 
		else 
		{
			// A current node with children enables select-all, and the button waits until at least
			// one file is checked. An empty folder still enables the button with the string_start
			// label, so the wizard can finish without downloading.
			if (mTree.getCurrentNode().getChildNodeList().size() != 0)
			{
				mSelectAllCheckBox.setEnabled(true);
				if (mTree.getCheckFileItem().size() == 0)
				{
					mSetupWizardBtn.setEnabled(false);
					mSetupWizardBtn.setAlpha(0.4f);
				}
				else
				{
					if(mDownloadComplateStart)
					{
						mSetupWizardBtn.setText(R.string.string_start);
						mSetupWizardBtn.setEnabled(true);
						mSetupWizardBtn.setAlpha(1f);
						ret = true;
					}
					else
					{
						mSetupWizardBtn.setEnabled(true);
						mSetupWizardBtn.setAlpha(1f);
						ret = true;
					}
				}
			}
			else
			{
				mSelectAllCheckBox.setEnabled(false);
				mSetupWizardBtn.setText(R.string.string_start);
				mSetupWizardBtn.setEnabled(true);
				mSetupWizardBtn.setAlpha(1f);
				ret = true;
			}
		}
		return ret;
	}	
}
