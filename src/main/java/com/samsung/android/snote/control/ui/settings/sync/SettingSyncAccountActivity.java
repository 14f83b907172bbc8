/*
 * Lets the user choose which server notes sync with (SYNC_TYPE_SCLOUD or SYNC_TYPE_EVERNOTE) and
 * then drives the account steps that follow. The stored sync type, read through getSyncType, is
 * the source of truth; the radio buttons are rebuilt from it on create, on resume and when the
 * attention dialog is cancelled. A row click switches at once when no type is set, asks for
 * confirmation when leaving the other server, or goes straight to the next account request when
 * the same server is chosen again. Each switch runs a SyncAccountSwitchingTask on the thread pool,
 * and its callback asks mSyncControl what comes next (install, sign in, verify, show settings) or
 * leaves through onBackPressed. Broadcasts and activity results from account flows are passed back
 * through mSyncControl.
 */
package com.samsung.android.snote.control.ui.settings.sync;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.sync.SyncAccount;
import com.samsung.android.snote.control.core.sync.SyncAccountHelper;
import com.samsung.android.snote.model.provider.SNotePreferences;
import com.samsung.android.snote.model.provider.SNotePreferences.SyncType;

/**
 * Acts as the listener for both dialog buttons and account row clicks. The attention dialog's own
 * radio buttons also reach onClick(View), where they fall to the default case.
 */
public class SettingSyncAccountActivity extends Activity implements DialogInterface.OnClickListener, View.OnClickListener{

	// dialog type one
	private static final int DIALOG_TYPE_BACKUP_ATTENTION = 0;
	
	/**
	 * Built on first use by getDialogInstance and reused afterwards; its message is rewritten on
	 * every fetch. onClick(DialogInterface) tells the two dialogs apart by comparing against these
	 * fields.
	 */
	private AlertDialog mBackupAttentionDialog;
	
	// dialog type two
	private static final int DIALOG_TYPE_SAMSUNG_ACCOUNT_VERIFICATION = 1;
	
	/**
	 * Cached the same way; its positive button starts the account validation check behind a
	 * progress dialog.
	 */
	private AlertDialog mSamsungAccountVerificationDialog;
	
	// sync controller class
	private SyncAccount mSyncControl;
	
	// context
	Context mContext;
	
	// views
	private LinearLayout mSettingSyncAccountLayoutLeft, mSettingSyncAccountLayoutRight;
	private TextView mSamsungAccountView, mEverNoteView;
	private ImageView mSamsungAccountSettingButton, mEvernoteSettingButton;
	/**
	 * These follow the stored sync type, except briefly after a row click while the attention
	 * dialog is open.
	 */
	private RadioButton mSamsungAccountRadioButton, mEvetNoteRadioButton;
	
	// progress dialog
	ProgressDialog mSamsungAccountProgressDialog;
	
	// sync account switching task
	private SyncAccountSwitchingTask mSyncAccountSwitchingTask = null;

	/**
	 * The account helper and switch task of the EventCallback listeners (SCloudResultListener,
	 * EvernoteResultListener, BackupChoiceListener, ...).
	 */
	SyncAccountHelper syncManager;
	SyncDeleteTask syncTask;
	
	// alert dialog view 
	private View mRadioButtonView;
	/**
	 * Inflated only once, so a rebuilt dialog would get the same view. Whether
	 * mRadioButtonBackupAllNotes is checked becomes the backupNotes argument of changeSyncSetting.
	 */
	private RadioButton mRadioButtonBackupAllNotes, mRadioButtonRemoveAllNotes;
	
	//setting button 
	private final View.OnClickListener mSettingButtonOnClickListener = new View.OnClickListener() { 
	    
		// A settings button acts only when its server is the current sync type and mSyncControl
		// allows settings for it. Otherwise the click is ignored, matching the enabled state set
		// by updateSettingButtonStatus.
		public void onClick(View view) { 
	       if (view.equals(mSamsungAccountSettingButton)) 
	       { 
	    	   if (getSyncType() == SNotePreferences.SyncType.SYNC_TYPE_SCLOUD) 
	    	   { 
	    	   	if (mSyncControl.requestScloudSyncSetting()) { 
	    	   		mSyncControl.requestShowSyncSetting(SNotePreferences.SyncType.SYNC_TYPE_SCLOUD); 
	    	   		} 
	    	   }
	       }
	       else if (view.equals(mEvernoteSettingButton)) 
	       {
	    	   if (getSyncType() == SNotePreferences.SyncType.SYNC_TYPE_EVERNOTE)
	    	   {
	    		   if (mSyncControl.requestEvernoteSyncSetting()) {
	    			   
	    			   mSyncControl.requestShowSyncSetting(SNotePreferences.SyncType.SYNC_TYPE_EVERNOTE); 
	    			   } 
	    	   }
	       }
	    }; 
	};
	
	// private vars
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The progress dialog is hidden before anything else, because any reply ends the wait
			// started by the verification dialog's positive button, whatever the result.
			hideSamsungAccountProgressDialog();
			if (mSyncControl != null) {
				// Only REQUEST_VERIFY is acted on; the intent is handed back for the required
				// action, and every other result is ignored.
				switch (mSyncControl.processSamsungAccountOnReceiver(intent)) {
				case REQUEST_VERIFY:
					mSyncControl.requestSamsungAccountRequiredAction(intent);
					break;
				case REQUEST_NONE:
					break;
				default:
					break;
				}
				
			}
		}
	};
	
	/**
	 * Both enabled states are recomputed from false each time, so at most one button is enabled:
	 * the one for the current type, and only if its request...SyncSetting call returns true. With
	 * SYNC_TYPE_NONE both are disabled.
	 */
	private void updateSettingButtonStatus(){
		boolean enableSamsungAccountSettingButton = false;
		boolean enableEvernoteSettingButton = false;
		
		switch (getSyncType()) {
		case SYNC_TYPE_SCLOUD:
			if (mSyncControl.requestScloudSyncSetting()) {
				enableSamsungAccountSettingButton = true;
			}
			break;
		case SYNC_TYPE_EVERNOTE:
			if (mSyncControl.requestEvernoteSyncSetting()) {
				enableEvernoteSettingButton = true;
			}
			break;
		default:
			// do nothing
			break;
		}
		
		mSamsungAccountSettingButton.setEnabled(enableSamsungAccountSettingButton);
		mEvernoteSettingButton.setEnabled(enableEvernoteSettingButton);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
		// Kept for inflating the dialog view and for reading the orientation in
		// configureSettingSyncAccountLayout.
		mContext = this;
		setContentView(R.layout.setting_sync_account_layout);
		
		// window layout setting
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.privateFlags |= 0x2000;
        getWindow().setAttributes(lp);
        
        // action bar
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.string_sync_account);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
        
        // views
        mSamsungAccountView 			= (TextView)findViewById(R.id.sync_account_samsung_summary);
        mEverNoteView 					= (TextView)findViewById(R.id.sync_account_evernote_summary);
        mSamsungAccountRadioButton		= (RadioButton)findViewById(R.id.sync_account_samsung_radiobtn);
        mEvetNoteRadioButton			= (RadioButton)findViewById(R.id.sync_account_evernote_radiobtn);        
        mSamsungAccountSettingButton 	= (ImageView)findViewById(R.id.sync_account_samsung_settings);
        mEvernoteSettingButton 			= (ImageView)findViewById(R.id.sync_account_evernote_settings);
        
                
        mSamsungAccountSettingButton.setOnClickListener(mSettingButtonOnClickListener);
        mEvernoteSettingButton.setOnClickListener(mSettingButtonOnClickListener);        
        
        // When Common.IsCTCModel() is true, only the Evernote row is hidden; its radio button and
        // settings button are still looked up and used.
        if(Common.IsCTCModel()){
        	((LinearLayout) findViewById(R.id.sync_account_evernote_layout)).setVisibility(android.widget.LinearLayout.GONE);
        }
        
		// Sets the first radio state before mSyncControl exists. onResume repeats this through
		// refreshSyncAcount.
		if (getSyncType() == SNotePreferences.SyncType.SYNC_TYPE_SCLOUD) {
			mSamsungAccountRadioButton.setChecked(true);
			mEvetNoteRadioButton.setChecked(false);
		} else if(getSyncType() == SNotePreferences.SyncType.SYNC_TYPE_EVERNOTE){
			mSamsungAccountRadioButton.setChecked(false);
			mEvetNoteRadioButton.setChecked(true);
		} else {
			mSamsungAccountRadioButton.setChecked(false);
			mEvetNoteRadioButton.setChecked(false);
		}
		
		// cxreate sync control class
		mSyncControl = new SyncAccount(new SyncAccount.SyncAccountInterface() {
			
			@Override
			public void startActivityForResult(Intent intent, int type) {
				SettingSyncAccountActivity.this.startActivityForResult(intent, type);
			}
			
			@Override
			public void startActivity(Intent intent) {
				SettingSyncAccountActivity.this.startActivity(intent);
			}
			
			@Override
			public Context getContext() {
				return SettingSyncAccountActivity.this;
			}
			
			@Override
			public void sendBroadcast(Intent intent) {
				SettingSyncAccountActivity.this.sendBroadcast(intent);
			}
		});	
		
		// These may be null in some layouts, which is why configureSettingSyncAccountLayout checks
		// them first.
		mSettingSyncAccountLayoutLeft = (LinearLayout)findViewById(R.id.setting_sync_account_layout_left);
		mSettingSyncAccountLayoutRight = (LinearLayout)findViewById(R.id.setting_sync_account_layout_right);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// instance state is intentionally not saved
	}
	
	@Override
	protected void onDestroy() {
		// Showing dialogs are dismissed so they don't outlive the window. The task is cancelled
		// with interruption. Clearing mSyncControl makes the null checks in onActivityResult and
		// the receiver skip their work.
		super.onDestroy();
		
		if (mBackupAttentionDialog != null) {
			if (mBackupAttentionDialog.isShowing()) {
				mBackupAttentionDialog.dismiss();
			}
			mBackupAttentionDialog = null;
		}
		
		if (mSamsungAccountVerificationDialog != null) {
			if (mSamsungAccountVerificationDialog.isShowing()) {
				mSamsungAccountVerificationDialog.dismiss();
			}
			mSamsungAccountVerificationDialog = null;
		}
		
		if (mSyncAccountSwitchingTask != null) {
			if (!mSyncAccountSwitchingTask.isCancelled()) {
				mSyncAccountSwitchingTask.cancel(true);
			}
		}

		mSamsungAccountProgressDialog		= null; 
		mSyncControl						= null;
	}
	
	/**
	 * Returns the cached dialog for the type, creating it on first use. Any other type returns
	 * null, so callers that call show() must pass one of the two constants.
	 */
	AlertDialog getDialogInstance(int type){
		AlertDialog dialog = null;
		
		switch(type){
		case DIALOG_TYPE_BACKUP_ATTENTION:
			if (mBackupAttentionDialog == null) {
				if (mRadioButtonView == null) {
					mRadioButtonView = View.inflate(mContext, R.layout.setting_sync_attention_dialog, null);
					mRadioButtonBackupAllNotes = (RadioButton)mRadioButtonView.findViewById(R.id.radio_backup_all_notes);
					mRadioButtonBackupAllNotes.setOnClickListener(this);
					mRadioButtonRemoveAllNotes = (RadioButton)mRadioButtonView.findViewById(R.id.radio_remove_all_notes);
					mRadioButtonRemoveAllNotes.setOnClickListener(this);
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.string_attention);
				builder.setView(mRadioButtonView);
				builder.setPositiveButton(R.string.string_ok, this);
				builder.setNegativeButton(R.string.string_cancel, this);
				mBackupAttentionDialog = builder.create();
			}
			dialog = mBackupAttentionDialog;
			// update message
			int syncServerStringId = R.string.string_samsung_account;
			// The message names the server whose radio button is checked, which is the one being
			// switched to. For example, clicking the Evernote row while SCLOUD is active checks
			// mEvetNoteRadioButton, so string_evernote is formatted in.
			if (!mSamsungAccountRadioButton.isChecked()) {
				syncServerStringId = R.string.string_evernote;
			}
			dialog.setMessage(String.format(getString(R.string.string_switching_sync_server_will_remove_all_your_synced_notes_from_your_device_desc), getString(syncServerStringId)));
			break;
		case DIALOG_TYPE_SAMSUNG_ACCOUNT_VERIFICATION:
			if (mSamsungAccountVerificationDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.string_attention);
				builder.setMessage(R.string.string_not_verified_yet_desc_q);
				builder.setPositiveButton(R.string.string_yes, this);
				builder.setNegativeButton(R.string.string_cancel, this);
				mSamsungAccountVerificationDialog = builder.create();
			}
			dialog = mSamsungAccountVerificationDialog;
			break;
		default:
			// do nothing
			break;
		}
		return dialog;
	}
	
	/**
	 * A null account name shows a sign-in prompt instead. The radios are then reset from the
	 * stored type, which also undoes a selection the user made and then cancelled.
	 */
	void refreshSyncAcount() {
		
		// getSyncServerSetting value
		String summaryString = mSyncControl.getScloudAccountName();
		
		if (summaryString != null) {
			mSamsungAccountView.setText(summaryString);
		}else{
			mSamsungAccountView.setText(R.string.string_sign_in_to_your_samsung_account);
		}
		
		summaryString = mSyncControl.getEverntAccountName();
		
		if(summaryString != null) {
			mEverNoteView.setText(summaryString);
		}else{
			mEverNoteView.setText(getString(R.string.string_sign_in_to_your_ps_account,getString(R.string.string_evernote)));
		}
		
		if (getSyncType() == SNotePreferences.SyncType.SYNC_TYPE_SCLOUD) {
			mSamsungAccountRadioButton.setChecked(true);
			mEvetNoteRadioButton.setChecked(false);
		} else if(getSyncType() == SNotePreferences.SyncType.SYNC_TYPE_EVERNOTE){
			mSamsungAccountRadioButton.setChecked(false);
			mEvetNoteRadioButton.setChecked(true);
		} else {
			mSamsungAccountRadioButton.setChecked(false);
			mEvetNoteRadioButton.setChecked(false);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same null check as the registration in onResume, so the code never unregisters
		// a receiver that was never registered.
		if (mSyncControl != null) {
			unregisterReceiver(mReceiver);
		}
		
	}
	
	@Override
	protected void onResume() {
		
		// configureSettingSyncAccountLayout onResume
		configureSettingSyncAccountLayout();
		
		super.onResume();
		if (mSyncControl != null) {
			refreshSyncAcount();
			// The receiver is registered only between resume and pause, so account broadcasts that
			// arrive while paused are not handled.
			registerReceiver(mReceiver, mSyncControl.getIntentFilter());
			
			// update setting button status
			updateSettingButtonStatus();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Recomputes side pane visibility when the orientation changes without the activity being
		// recreated.
		configureSettingSyncAccountLayout();
		
		super.onConfigurationChanged(newConfig);
	}
	
	// side layouts are shown only in landscape when full screen background is supported
	private void configureSettingSyncAccountLayout() {
		// For example, with support_full_screen_bg true, landscape shows both panes and portrait
		// hides them. When it is false, visibility is left as the layout defines it.
		if (getResources().getBoolean(R.bool.support_full_screen_bg)) {
			if (mSettingSyncAccountLayoutLeft != null && mSettingSyncAccountLayoutRight != null) {
				if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					mSettingSyncAccountLayoutLeft.setVisibility(View.VISIBLE);
					mSettingSyncAccountLayoutRight.setVisibility(View.VISIBLE);
				} else {
					mSettingSyncAccountLayoutLeft.setVisibility(View.GONE);
					mSettingSyncAccountLayoutRight.setVisibility(View.GONE);
				}
			}			
		}

	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mSyncControl != null) {
			// REQUEST_VERIFY shows the verification dialog, REQUEST_NONE leaves the screen, and
			// any other result keeps the activity open.
			switch (mSyncControl.processSamsungAccoutResultCode(requestCode, resultCode)) {
			case REQUEST_VERIFY:
				getDialogInstance(DIALOG_TYPE_SAMSUNG_ACCOUNT_VERIFICATION).show();
				break;
			case REQUEST_NONE:
				onBackPressed();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Called only from the attention dialog's OK, so the current type is the server being left,
	 * and the switch goes to the other one. The stored setting is changed before the task starts.
	 * With SYNC_TYPE_NONE nothing happens.
	 */
	private void changeSyncSetting(boolean backupNotes) {
		Log.d(this, "changeSyncSetting backupNotes [%s]", backupNotes);		
		switch (getSyncType()) {
		case SYNC_TYPE_SCLOUD:
			mSyncControl.changeSyncSetting(SyncType.SYNC_TYPE_EVERNOTE);
			
			mSyncAccountSwitchingTask = new SyncAccountSwitchingTask(this, SyncType.SYNC_TYPE_EVERNOTE, backupNotes, new ITaskResponse() {
				@Override
				public void onResponse(Object... param) {
					// switching complete :: make a decision which request to do next
					switch (mSyncControl.getNextEvernoteRequest()) {
					case REQUEST_DOWNLOAD_AND_INSTALL:
						mSyncControl.requestEvernoteInstallation();
						break;
					case REQUEST_SIGN_IN:
						mSyncControl.requestEvernoteSignIn();
						break;
					case REQUEST_NONE:
					default:
						onBackPressed();
						break;
					}
				}
			});
			mSyncAccountSwitchingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
			break;
		case SYNC_TYPE_EVERNOTE:
			mSyncControl.changeSyncSetting(SyncType.SYNC_TYPE_SCLOUD);
			
			mSyncAccountSwitchingTask = new SyncAccountSwitchingTask(this, SyncType.SYNC_TYPE_SCLOUD, backupNotes, new ITaskResponse() {
				@Override
				public void onResponse(Object... param) {
					// switching complete :: make a decision which request to do next
					switch (mSyncControl.getNextSamsungAccountRequest()) {
					case REQUEST_VERIFY:
						getDialogInstance(DIALOG_TYPE_SAMSUNG_ACCOUNT_VERIFICATION).show();
						break;
					case REQUEST_SIGN_IN:
						mSyncControl.requestSamsungAccountSignin();
						break;
					case REQUEST_SHOW_SYNC_SETTING:
						mSyncControl.requestShowSyncSetting(SyncType.SYNC_TYPE_SCLOUD);
						break;
					case REQUEST_NONE:
					default:
						onBackPressed();
						break;
					}
				}
			});
			mSyncAccountSwitchingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
			break;
		default:
			// do nothing
			break;
		}
	}
	
	@Override
	public void onClick(DialogInterface dlg, int id) {
		
		// Both dialogs are dismissed before acting, and they are told apart by comparing with the
		// cached fields.
		if (dlg != null) {
			dlg.dismiss();
			
			if (dlg.equals(mBackupAttentionDialog)) {
				switch (id) {
				case DialogInterface.BUTTON_POSITIVE:
					// The attention dialog's radio choice decides whether notes are backed up; if
					// neither radio is checked, false is passed.
					changeSyncSetting(mRadioButtonBackupAllNotes.isChecked());
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					// Cancel restores the radios from the stored type, undoing the tentative check
					// made in onClick(View). It then falls through to the harmless default.
					refreshSyncAcount();
				default:
					break;
				}
			} else if (dlg.equals(mSamsungAccountVerificationDialog)) {
				switch (id) {
				case DialogInterface.BUTTON_POSITIVE:
					if (mSyncControl != null) {
						// The progress dialog can't be cancelled; it closes only when mReceiver
						// gets the validation reply.
						showSamsungAccountProgressDialog();
						mSyncControl.requestSamsungAccountCheckValidation();
					}					
					break;
				default:
					break;
				}
			}
		}		
	}

	private SyncType getSyncType() {
		// Not cached here; every branch in this class reads the type again through this call.
		return SyncAccount.getSyncType(getBaseContext());
	}
	
	private void showSamsungAccountProgressDialog() {
		// create progress dialog
		if (mSamsungAccountProgressDialog == null) {
			mSamsungAccountProgressDialog = new ProgressDialog(this);
			mSamsungAccountProgressDialog.setMessage(getString(R.string.string_in_progress_dot_dot_dot));
			mSamsungAccountProgressDialog.setCancelable(false);
		}
	
		// show progress dialog
		if (mSamsungAccountProgressDialog != null) {
			mSamsungAccountProgressDialog.show();
		}
	}
	
	private void hideSamsungAccountProgressDialog() {
		if (mSamsungAccountProgressDialog != null) {
			if (mSamsungAccountProgressDialog.isShowing()) {
				mSamsungAccountProgressDialog.dismiss();
			}
		}
	}
	@Override
	public void onClick(View view) {
		
		// Dispatches on the row view id. The attention dialog's radio buttons also land here and
		// fall to default, so their state is read only when OK is pressed.
		switch(view.getId()) {
		
		//Samsung Account click event
		case R.id.sync_account_samsung:
			
			// The radio is checked at once as a tentative choice; cancelling the attention dialog
			// reverts it.
			if (mEvetNoteRadioButton.isChecked()) {
				mEvetNoteRadioButton.setChecked(false);
			}
			mSamsungAccountRadioButton.setChecked(true);
			
			if (getSyncType() == SNotePreferences.SyncType.SYNC_TYPE_EVERNOTE) {
				getDialogInstance(DIALOG_TYPE_BACKUP_ATTENTION).show();
			} else if (getSyncType() == SNotePreferences.SyncType.SYNC_TYPE_NONE) {
				mSyncControl.changeSyncSetting(SyncType.SYNC_TYPE_SCLOUD);
				
				// Starting from SYNC_TYPE_NONE, no confirmation is asked and backupNotes is fixed
				// at true.
				mSyncAccountSwitchingTask = new SyncAccountSwitchingTask(this, SyncType.SYNC_TYPE_SCLOUD, true, new ITaskResponse() {
					@Override
					public void onResponse(Object... param) {
						// switching complete :: make a decision which request to do next
						switch (mSyncControl.getNextSamsungAccountRequest()) {
						case REQUEST_VERIFY:
							getDialogInstance(DIALOG_TYPE_SAMSUNG_ACCOUNT_VERIFICATION).show();
							break;
						case REQUEST_SIGN_IN:
							mSyncControl.requestSamsungAccountSignin();
							break;
						case REQUEST_NONE:
						default:
							onBackPressed();
							break;
						}
					}
				});
				mSyncAccountSwitchingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
			} else {
				// same type, start sign in after. (e.g. change samsung account)
				switch (mSyncControl.getNextSamsungAccountRequest()) {
				case REQUEST_VERIFY:
					getDialogInstance(DIALOG_TYPE_SAMSUNG_ACCOUNT_VERIFICATION).show();
					break;
				case REQUEST_SIGN_IN:
					mSyncControl.requestSamsungAccountSignin();
					break;
				case REQUEST_NONE:
				default:
					onBackPressed();
					break;
				}
			}
			break;
		// Evernote click event	
		case R.id.sync_account_evernote:
			
			// Mirrors the Samsung account row: the radio is checked tentatively, and the stored
			// type decides whether to confirm, switch at once, or go straight to the next request.
			if (mSamsungAccountRadioButton.isChecked()) {
				mSamsungAccountRadioButton.setChecked(false);
			}
			mEvetNoteRadioButton.setChecked(true);
			
			if (getSyncType() == SNotePreferences.SyncType.SYNC_TYPE_SCLOUD) {
				getDialogInstance(DIALOG_TYPE_BACKUP_ATTENTION).show();
			} else if (getSyncType() == SNotePreferences.SyncType.SYNC_TYPE_NONE) {
				mSyncControl.changeSyncSetting(SyncType.SYNC_TYPE_EVERNOTE);
				
				// From SYNC_TYPE_NONE the switch to Evernote starts without confirmation and with
				// backupNotes fixed at true.
				mSyncAccountSwitchingTask = new SyncAccountSwitchingTask(this, SyncType.SYNC_TYPE_EVERNOTE, true, new ITaskResponse() {
					@Override
					public void onResponse(Object... param) {
						// switching complete :: make a decision which request to do next
						switch (mSyncControl.getNextEvernoteRequest()) {
						case REQUEST_DOWNLOAD_AND_INSTALL:
							mSyncControl.requestEvernoteInstallation();
							break;
						case REQUEST_SIGN_IN:
							mSyncControl.requestEvernoteSignIn();
							break;
						case REQUEST_NONE:
						default:
							onBackPressed();
							break;
						}
					}
				});
				mSyncAccountSwitchingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
			} else {
				// same type, start sign in after. (e.g. change evernote account)
				switch (mSyncControl.getNextEvernoteRequest()) {
				case REQUEST_DOWNLOAD_AND_INSTALL:
					mSyncControl.requestEvernoteInstallation();
					break;
				case REQUEST_SIGN_IN:
					mSyncControl.requestEvernoteSignIn();
					break;
				case REQUEST_NONE:
				default:
					onBackPressed();
					break;
				}
			}
			break;
			
		default:
			break;
		}
	}
}
