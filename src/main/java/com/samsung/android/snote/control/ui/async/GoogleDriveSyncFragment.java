/*
 * Lets the user pick a Google account, connect to Google Drive through GoogleDriveSyncManager,
 * browse Drive folders, and then export the paths passed in the launching intent (SyncMode 0) or
 * import the Drive files the user checks (SyncMode 1). onCreate builds the list and starts the
 * account picker, and onActivityResult passes the chosen account to showConfirmSyncDialog, which
 * calls performConnect with three listeners. The browser listener refills mItemList, while the
 * progress and error listeners drive the loading dialog, the sync-item lock and exit. Folder
 * navigation keeps mFolderDepth, mFolderPath and mPrevItemList in step. Duplicate-name conflicts
 * come back through duplicateFileProcCallback and are resolved one dialog at a time before
 * performDuplicated is called.
 */
package com.samsung.android.snote.control.ui.async;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.AccountPicker;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.model.File;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.async.google.GoogleDriveSyncManager;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.drive.ConflictCallback;
import com.samsung.android.snote.control.core.drive.ConflictSyncTask;
import com.samsung.android.snote.control.core.drive.SyncItem;
import com.samsung.android.snote.control.ui.fileconverter.CheckDuplicationDialog;
import com.samsung.android.snote.view.async.GoogleDriveListView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as its own listener for the select-all checkbox, the row taps and the select-all holder
 * row.
 */
public class GoogleDriveSyncFragment extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener
{
	private LinearLayout mNoItemLayout;
	private Context mContext;
	private static final String TAG = GoogleDriveSyncFragment.class.getSimpleName();
	
	GoogleDriveListView mListView;
	CheckBox mSelectAllCheckBox;
	private static final String SLASH = "/";
	private LinearLayout mSelectAllLinearLayout;
	private LinearLayout mFolderNameLinearLayout;
	private TextView mFolderNameTextView;
	
	/**
	 * Paths from the "SyncList" intent extra, handed to performConnect; cleared and dropped in
	 * exit.
	 */
	private ArrayList<String> mFileList = null;
	GoogleDriveViewAdapter mTreeAdapter = null;
	/**
	 * 0 takes the export branches everywhere, any other value the import branches; read from the
	 * "SyncMode" extra, defaulting to 0.
	 */
	int mSyncMode;
	/**
	 * Contents of the folder being shown, folders first and then files, so an index here is also
	 * the list row position and the adapter checkbox index.
	 */
	ArrayList<File> mItemList = null;
	
	private String mServerRootId = null;
	/**
	 * mFolderDepth, mFolderPath and mPrevItemList move together: at depth n the stack holds n
	 * opened folders and the path holds n "title/" segments after the leading slash.
	 */
	int mFolderDepth = 0;
	String mFolderPath = null;
	ArrayList<File> mPrevItemList = null;
	private ArrayList<File> mDownList = null;
	/**
	 * Conflicts reported by the manager; duplicateCurrentCount is the 1-based number of the
	 * conflict on screen, so the entry in use is always duplicateCurrentCount - 1.
	 */
	private ArrayList<GoogleDriveSyncManager.DuplicateFileList> mDuplicateFileList = null;
	ArrayList<String> mExistFileList = null;
	int duplicateCurrentCount = 0;
	int duplicateTotal = 0;	
	boolean mMultiSelect = false;
	/**
	 * "Apply to all" state from the last duplication dialog; while true, later conflicts skip the
	 * choice dialog and open the rename dialog directly.
	 */
	boolean mIsCheck = false;
	/**
	 * Set around programmatic changes to the select-all box so onCheckedChanged does not re-check
	 * or uncheck every row.
	 */
	boolean mCheckStateChangedByItemClick;
	
	public static final String GOOGLE_TYPE = "com.google";

	private static final int CHOOSE_GOOGLE_ACCOUNT = 10;
	
	private static final int REQUEST_AUTHORIZATION = 20;
	
	/**
	 * When false, setOptionsMenuEnable disables the sync item; changed only through
	 * setItemClickLock.
	 */
	private boolean m_bItemClickSuccess = true;
	
	/**
	 * Null until an account is chosen, which keeps the sync item disabled until then.
	 */
	private GoogleDriveSyncManager mGoogleDriveSyncManager;
	
    /**
     * Shows the account picker limited to the "com.google" type; the choice arrives in
     * onActivityResult under CHOOSE_GOOGLE_ACCOUNT.
     */
    public void initializeAccount(){
		
		String[] ACCOUNT_TYPE = {GOOGLE_TYPE};

		Intent addAccountIntent = AccountPicker.newChooseAccountIntent(null, null, ACCOUNT_TYPE, false, null, null, null, null);
		startActivityForResult(addAccountIntent, CHOOSE_GOOGLE_ACCOUNT);
		
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{

		super.onResume();
		
		// getCheckedItemPosition never returns null, so this block always runs, reapplying the
		// current checked rows and then refreshing the layout and action bar.
		ArrayList<Integer> checkedPos = getCheckedItemPosition();
		
		if(checkedPos != null){
			
			mListView.clearChoices();
			
			for(Integer pos : checkedPos){
				mListView.setItemChecked(pos, true);
			}
			
			
			changeLayout();
			
			displayActionBar();

		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        
        mContext = this;
        
        this.setTheme(R.style.CustomTheme);
        
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Requests a fullscreen window before any content view is set.
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.privateFlags |= 0x2000;
        getWindow().setAttributes(lp);
        
        Intent intent = getIntent();
        
        mSyncMode = intent.getIntExtra("SyncMode", 0);
    	mFileList = intent.getStringArrayListExtra("SyncList");
    	
    	// initializeView must come first because changeLayout and displayActionBar use the views
    	// it looks up; initializeAccount only launches the picker and returns at once.
    	initializeView();
	    	    	
    	initializeAccount();
    	changeLayout();
    	
    	displayActionBar();
    	
	}
	
	/**
	 * In import mode with checked rows, the title shows the count, e.g. 3 checked rows give
	 * string_pd_selected formatted with 3; invalidateOptionsMenu then reruns onPrepareOptionsMenu
	 * and so setOptionsMenuEnable.
	 */
	void displayActionBar(){
	
		getActionBar().show();
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(false);
		if(getResources().getBoolean(R.bool.tablet_config)){
			getActionBar().setTitle(R.string.string_google_drive);
		} else{
			getActionBar().setDisplayShowTitleEnabled(false);
		}

		if(mSyncMode == 1)
		{
			int checkedCount = getCheckedItemCnt();
			
			if(checkedCount >= 1){
				getActionBar().setTitle(getString(R.string.string_pd_selected, checkedCount));
			}
		}
		
		invalidateOptionsMenu();
		
	}
	
	public boolean onPrepareOptionsMenu(Menu menu ) {
		setOptionsMenuEnable(menu);

		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Enables sync only when a manager exists, the click lock is off, and either the mode is
	 * export or at least one row is checked while an adapter exists.
	 */
	void setOptionsMenuEnable(Menu menu){
		if(mGoogleDriveSyncManager == null){
			menu.findItem(R.id.menu_google_drive_actionbar_sync).setEnabled(false);
		} else if(m_bItemClickSuccess == false){
			menu.findItem(R.id.menu_google_drive_actionbar_sync).setEnabled(false);
		} else {
			
			if(mSyncMode == 0){ //Export
				
				menu.findItem(R.id.menu_google_drive_actionbar_sync).setEnabled(true);
				
			} else {
			
				if(mTreeAdapter != null)
				{

					if(getCheckedItemCnt() == 0)
					{

						menu.findItem(R.id.menu_google_drive_actionbar_sync).setEnabled(false);
					}
					else
					{

						menu.findItem(R.id.menu_google_drive_actionbar_sync).setEnabled(true);
					}
				}
				else
				{
					menu.findItem(R.id.menu_google_drive_actionbar_sync).setEnabled(false);
				}
				
			}

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.menu_google_drive_actionbar_cancel:
				exit();
				finish();
				break;
			case R.id.menu_google_drive_actionbar_sync:
				// Export sends the files already given to performConnect, import sends the checked
				// Drive items; both report name conflicts through duplicateFileProcCallback.
				if(mSyncMode == 0){
					mGoogleDriveSyncManager.performExport(duplicateFileProcCallback);
				} else {
					mGoogleDriveSyncManager.performImport(getDownloadList(), duplicateFileProcCallback);
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
    /**
     * Maps the adapter's checkbox flags onto mItemList by index, e.g. flags [true, false, true]
     * yield items 0 and 2; mDownList is rebuilt on every call.
     */
    public ArrayList<File> getDownloadList()
	{
		boolean[] mIsItemChecked = mTreeAdapter.getCheckbox();

		mDownList = new ArrayList<File>();

		for (int fileIndex = 0; fileIndex < mIsItemChecked.length; fileIndex++)
		{
			if (mIsItemChecked[fileIndex])
			{
				mDownList.add(mItemList.get(fileIndex));
			}
		}
		return mDownList;
	}
	
	private void initializeView(){
                  
        setContentView(R.layout.googledrive_sync);
        
        mListView = (GoogleDriveListView) findViewById(R.id.googledrive_listView);
        mSelectAllCheckBox =  (CheckBox) findViewById(R.id.select_all);
        mSelectAllLinearLayout = (LinearLayout) findViewById(R.id.upper_folder_holder);
        mFolderNameLinearLayout = (LinearLayout) findViewById(R.id.layout_folder_name_holder);
        mFolderNameTextView = (TextView) findViewById(R.id.folder_name_text);
        
        mSelectAllCheckBox.setOnCheckedChangeListener(this);
        
        mListView.setVisibility(View.VISIBLE);
        
        // Starts empty; onSyncBrowserCallback fills it once the manager lists a folder.
        mItemList = new ArrayList<File>();
        mItemList.clear();
        
        mListView.setOnItemClickListener(this);

        mPrevItemList = new ArrayList<File>();
        mPrevItemList.clear();

        mSelectAllCheckBox.setOnCheckedChangeListener(this);
        // Stays disabled until changeLayout finds items in import mode.
        mSelectAllCheckBox.setEnabled(false);
        
        // Starts at the root: depth 0 and path "/".
        mFolderDepth = 0;
        mFolderPath = SLASH;
        
        mNoItemLayout = (LinearLayout)findViewById(R.id.googledrive_no_item);

        initListener();
        
        displayCurrentFolder();
        
	}
	private void initListener(){
		mSelectAllCheckBox.setOnClickListener(this);	
		mSelectAllLinearLayout.setOnClickListener(this);
		
	}
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_google_drive_async, menu);
        return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Builds the adapter once with the still-empty list and no root id; later folders reuse it
	 * through updateListItems.
	 */
	private void displayCurrentFolder(){
		
		mTreeAdapter = new GoogleDriveViewAdapter(mContext, mSyncMode, mItemList, mServerRootId);
		
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setAdapter(mTreeAdapter);
		mTreeAdapter.setOnAdapterCheckBoxClickListener(mAdapterCheckBoxClickListener);
		changeLayout();
    	displayActionBar();

	}
	
	public void onActivityResult (int requestCode, int resultCode, Intent data){
		
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result for the account picker is acted on; any cancelled result, from either
		// request, ends the activity through exit.
		if(resultCode == Activity.RESULT_OK)
		{
			
			switch (requestCode){
				case CHOOSE_GOOGLE_ACCOUNT:
					onActivityResult_chooseGoogleAccount(data);
					break;
			}
		} else if(resultCode == Activity.RESULT_CANCELED){
			exit();
		}
		
		

	}
	
	/**
	 * Connects only when the extras carry a non-empty name and the type "com.google".
	 */
	private void onActivityResult_chooseGoogleAccount(Intent data) {
		
		if(data != null){
		
			Bundle mAccountBundle = data.getExtras();
			
			if(mAccountBundle != null){			
				String accountName = mAccountBundle.getString(AccountManager.KEY_ACCOUNT_NAME);
				String accountType = mAccountBundle.getString(AccountManager.KEY_ACCOUNT_TYPE);
				if(accountType != null){
					if(accountName != null){
						
						if(accountType.equals(GOOGLE_TYPE) && accountName.length() > 0){
							
							showConfirmSyncDialog(accountName);
							
						} else {
							try {
								
								@SuppressWarnings("unused")
								AccountManagerCallback<Bundle> accountCallback = 
										new AccountManagerCallback<Bundle>() {
					
									@Override
									public void run(AccountManagerFuture<Bundle> future) {
										if(future != null){
											try {
												Bundle mBundle = future.getResult();
												if(mBundle != null){
													String accountType = mBundle.getString(AccountManager.KEY_ACCOUNT_TYPE);
													if(accountType != null)
													{
														if(accountType.equals(GOOGLE_TYPE)){
															showConfirmSyncDialog(null);
														}
													}
												}
											} catch (OperationCanceledException e) {
												e.printStackTrace();
											} catch (AuthenticatorException e) {
												e.printStackTrace();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
									}
								};
							} catch(Exception e){
								e.printStackTrace();
								
								Intent addAccountIntent = new Intent("android.settings.ADD_ACCOUNT_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(addAccountIntent);
							}
							
						}
						
					}
				}
			}
		}
	}
		
	/**
	 * Shows no dialog: it finds the named account among the device's Google accounts (the last
	 * match wins) and connects with it; a null or unknown name finds no account and nothing
	 * happens.
	 */
	private void showConfirmSyncDialog(String accountString){
		
		Account syncAccount = null;
		
		AccountManager mAccountManager = AccountManager.get(mContext);
		if(mAccountManager != null){
			Account[] mAccountArray = mAccountManager.getAccountsByType(GOOGLE_TYPE);
			
			for(int i = 0; i < mAccountArray.length; i++)
			{
				if(mAccountArray[i].name.equals(accountString)){
					syncAccount = mAccountArray[i];
				}
			}
		}
		
		// syncAccount is null? -> fail
		if(syncAccount != null)
		{
			if(syncAccount.type.equals(GOOGLE_TYPE)){
				// One manager is kept and reused if this runs again.
				if(mGoogleDriveSyncManager == null){
					mGoogleDriveSyncManager = new GoogleDriveSyncManager(mContext);
				}
				
				// Results come back only through the three listeners: progress, errors and folder
				// listings.
				mGoogleDriveSyncManager.performConnect(syncAccount,
						mFileList,
						mSyncMode,
						mOnGoogleSyncProgressUpdateListener,
						mOnGoogleSyncErrorCallbackListener,
						mOnGoogleSyncBrowserCallbackListener);
				
			}
		}
	}

	/**
	 * Export mode never shows the select-all row; import mode shows it and enables the box only
	 * when there are items. Both show the empty-state layout when the list is empty, and the
	 * folder name row appears only below the root.
	 */
	private void changeLayout(){
		
		if(mSyncMode == 0){
			
			mSelectAllLinearLayout.setVisibility(View.GONE);

			if(getSelectableFileCount() > 0){
				mNoItemLayout.setVisibility(View.GONE);
			} else {
				mNoItemLayout.setVisibility(View.VISIBLE);
			}
			
		} else {
			
			if(getSelectableFileCount() > 0){
				mNoItemLayout.setVisibility(View.GONE);
				mSelectAllCheckBox.setEnabled(true);
				
				mSelectAllLinearLayout.setVisibility(View.VISIBLE);

			} else {
				
				mSelectAllCheckBox.setEnabled(false);
				mSelectAllLinearLayout.setVisibility(View.GONE);

				mNoItemLayout.setVisibility(View.VISIBLE);
			}
		}
		if(mFolderDepth == 0){
			mFolderNameLinearLayout.setVisibility(View.GONE);
		} else {
			mFolderNameLinearLayout.setVisibility(View.VISIBLE);
			mFolderNameTextView.setText(mFolderPath);
		}
		
	}
	
	public void hideLoadingDialog(){
		
        if(mLoadingDialog != null){
        	mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
	}
	
	private ProgressDialog mLoadingDialog;
	/**
	 * Dismisses any earlier dialog first so mLoadingDialog holds at most one; touches outside
	 * never cancel it, and back cancels only when cancleable is true.
	 */
	public void showLoadingDialog(int resId, boolean cancleable, DialogInterface.OnCancelListener listener){

        String loadMsg = getResources().getString(resId);
    	
    	hideLoadingDialog();
        
    	mLoadingDialog = new ProgressDialog(mContext);
        mLoadingDialog.setMessage(loadMsg);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setCancelable(cancleable);
        
        if(listener != null){
        	mLoadingDialog.setOnCancelListener(listener);        	
        }
        mLoadingDialog.show();


	}

	/**
	 * Always returns RESULT_OK to the caller, whether the run succeeded, failed or was cancelled.
	 */
	private void exit(){

		if(mFileList != null){
			mFileList.clear();
			mFileList = null;
		}
		
		if(mPrevItemList != null){
			mPrevItemList.clear();
			mPrevItemList = null;
		}
				
		if(mDownList != null){
			mDownList.clear();
			mDownList = null;
		}
		
		Log.d(TAG, "exit()");
		hideLoadingDialog();
		Intent data = new Intent();
		setResult(Activity.RESULT_OK, data);
		finish();
	}
	
	/**
	 * Locks the sync item, reports the failure and leaves the activity.
	 */
	void showConnectingFailToast()
	{
		setItemClickLock(false);
		Toast.makeText(mContext, R.string.string_connecting_failed, Toast.LENGTH_SHORT).show();

		exit();
	}
	
	void showConnectingSuccessToast(){

		setItemClickLock(true);
		
		hideLoadingDialog();

	}
	
	void showSyncCompleteToast(){
		
		if(mSyncMode == 0){
			
			String msg;
			
			// A length of 1 means the root "/", so no path is shown; a path like "/Work/" gives
			// the exported text plus "\n(/Work/)".
			if(mFolderPath.length() == 1){
				msg = mContext.getResources().getString(R.string.string_exported);
			} else {
				msg = mContext.getResources().getString(R.string.string_exported) + "\n" + "(" + mFolderPath + ")";
			}
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();		
			
		} else {
			Toast.makeText(mContext, R.string.string_import_completed, Toast.LENGTH_SHORT).show();
		}
		exit();

	}
	
	private final GoogleDriveSyncManager.OnGoogleSyncErrorCallbackListener mOnGoogleSyncErrorCallbackListener = new GoogleDriveSyncManager.OnGoogleSyncErrorCallbackListener() {
		
		@Override
		public void onSyncErrorCallback(int errorCode, Exception e) {
		
			// Codes 0 and 99 dismiss the loading dialog and unlock sync; 1, 3 and 4 fail and exit;
			// 2 launches the consent screen only for a recoverable auth exception; all other codes
			// are ignored.
			switch(errorCode){
			case 0:
			case 99:
				showConnectingSuccessToast();
				break;
			case 1:
			case 3:
			case 4:
				showConnectingFailToast();
				break;
			case 2:
				if(e instanceof UserRecoverableAuthIOException){
					UserRecoverableAuthIOException mError = (UserRecoverableAuthIOException) e;
					startActivityForResult(mError.getIntent(), REQUEST_AUTHORIZATION);
					
					setItemClickLock(false);
					exit();
				}
				break;
			}
		}
	};

	private final GoogleDriveSyncManager.OnGoogleSyncProgressUpdateListener mOnGoogleSyncProgressUpdateListener = new GoogleDriveSyncManager.OnGoogleSyncProgressUpdateListener() {

		@Override
		public void onSyncProgressUpdate(int state) {
			// State 0 locks sync and shows a cancellable connecting dialog whose cancel calls the
			// manager's cancel; 2 shows completion and exits; 3 exits; other states are ignored.
			// The lock is lifted by error code 0 or 99.
			switch(state){
			case 0:

				setItemClickLock(false);
				
				showLoadingDialog(R.string.string_connecting_dot_dot_dot, true, new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						mGoogleDriveSyncManager.cancel(); 
						
					}
				});
				break;
				
			case 2:
				showSyncCompleteToast();
				break;
			case 3:
				exit();
				break;
			}
		}
		
	};
	
	private final GoogleDriveSyncManager.OnGoogleSyncBrowserCallbackListener mOnGoogleSyncBrowserCallbackListener = new GoogleDriveSyncManager.OnGoogleSyncBrowserCallbackListener() {
		
		@Override
		public void onSyncBrowserCallback(ArrayList<File> mFileItems,
				ArrayList<File> mFolderItems, String mRootId) {
			
			// Folders go before files so positions match the order in which isFolder checks are
			// expected on tap.
			mItemList.clear();
			
			if(mFolderItems != null){
				mItemList.addAll(mFolderItems);
			}
			
			if(mFileItems != null){
				mItemList.addAll(mFileItems);
			}
			
			mServerRootId = mRootId;

			mTreeAdapter.updateListItems(mItemList, mServerRootId);

			// Layout and title are recomputed from the new item count before the adapter redraws.
			changeLayout();
			displayActionBar();

			mTreeAdapter.notifyDataSetChanged();

		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Only a select-all change made outside the guard flag is copied to every row, in both the
		// ListView choice state and the adapter's checkbox flags.
		if(mCheckStateChangedByItemClick == false){
			
			for(int i = 0; i < mListView.getCount(); i++){
				
				mListView.setItemChecked(i, isChecked);
				mTreeAdapter.setCheckbox(i, isChecked);
				
			}
			
			changeLayout();
			
			displayActionBar();
		}
	}

	/**
	 * Drive marks folders by this MIME type rather than by a flag.
	 */
	public boolean isFolder(File item){
		return item.getMimeType().equals("application/vnd.google-apps.folder");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

		// Positions index mItemList directly, which holds because the adapter shows that list in
		// the same order.
		File item = mItemList.get(pos);
		
		if (isFolder(item) == true)
		{

			// Selections never carry into another folder.
			clearChoices();
			
			ViewHolder vh = (ViewHolder) mTreeAdapter.getView(pos, v, parent).getTag();

			CheckBox mCheckBox = vh.checkBoxItemChecked;
			mCheckBox.setChecked(false);

			// Entering "Work" from the root turns depth 0 into 1 and path "/" into "/Work/"; the
			// folder is pushed so onBackPressed can browse back to its parent by id.
			mFolderDepth++;
			mFolderPath += item.getTitle() + SLASH;

			mPrevItemList.add(item);
			// The new listing arrives asynchronously through onSyncBrowserCallback.
			mGoogleDriveSyncManager.performBrowser(item.getId(), mFolderDepth);

		} else {
			
			// For a file, the row's checkbox is flipped through the adapter's view holder, and the
			// select-all box is then synced under the guard flag.
			ViewHolder vh = (ViewHolder) mTreeAdapter.getView(pos, v, parent).getTag();
			boolean isChecked = vh.checkBoxItemChecked.isChecked();

			vh = (ViewHolder) mTreeAdapter.getView(pos, v, parent).getTag();
			CheckBox mCheckBox = vh.checkBoxItemChecked;
			mCheckBox.setChecked(!isChecked);
			
			mCheckStateChangedByItemClick = true;
			mSelectAllCheckBox.setChecked(isSelectAll(getCheckedItemCnt()));
			mCheckStateChangedByItemClick = false;

			changeLayout();
			displayActionBar();
		}
		
	}
	
	
	/**
	 * Keeps only true entries, because the sparse array can also hold false for rows that were
	 * unchecked; never returns null.
	 */
	private ArrayList<Integer> getCheckedItemPosition(){
		
		ArrayList<Integer> posList = new ArrayList<Integer>();
		
		SparseBooleanArray checkedItemPositions = mListView.getCheckedItemPositions();
		
		if(checkedItemPositions != null){
			for(int i = 0; i < checkedItemPositions.size() ; i++){
				if(checkedItemPositions.valueAt(i))
				{
					posList.add(checkedItemPositions.keyAt(i));
				}
			}
		}
		return posList;
	}
	
	int getCheckedItemCnt(){
		return getCheckedItemPosition().size();
	}
	
	@Override
	public void onBackPressed(){
		
		// At the root, back leaves the activity; deeper, it pops one level and asks the manager
		// for the parent listing.
		if(mFolderDepth == 0){
			
			super.onBackPressed();
			exit();
			
		} else {
			
			clearChoices();
			
			mFolderDepth--;
			// From "/Work/Sub/": dropping the trailing slash gives "/Work/Sub", the last slash is
			// at 5, and substring(0, 6) gives "/Work/".
			mFolderPath = mFolderPath.substring(0,mFolderPath.length() - 1 );
			int mStrIndex = mFolderPath.lastIndexOf(SLASH);
			mFolderPath = mFolderPath.substring(0, mStrIndex + 1);
			
			mPrevItemList.remove(mPrevItemList.size() - 1 );
			
			// Back at the root, a null id asks for the root listing; otherwise the folder now on
			// top of the stack is the parent to show.
			if(mFolderDepth == 0){
				
				mGoogleDriveSyncManager.performBrowser(null, mFolderDepth);
				
			} else {
				mGoogleDriveSyncManager.performBrowser(mPrevItemList.get(mPrevItemList.size() - 1).getId(), mFolderDepth);

			}
		}
	}
	
	/*
	 * if all files are selected, return true.
	 */
	boolean isSelectAll(int checkedCount){
		
		// Counts every row, folders included, so with 2 folders and 3 files all 5 must be checked
		// for select-all to turn on.
		return (getSelectableFileCount() == checkedCount) ? true : false; 
	}
	
	/**
	 * Unchecks select-all under the guard so the per-row loop in onCheckedChanged does not run
	 * again.
	 */
	protected void clearChoices(){
		mListView.clearChoices();
		
		mCheckStateChangedByItemClick = true;
		mSelectAllCheckBox.setChecked(false);
		mCheckStateChangedByItemClick = false;
	}
	
	private int getSelectableFileCount(){
		return mItemList.size();
	}

	/**
	 * Copies an adapter checkbox tap into the ListView choice state, which getCheckedItemCnt
	 * reads, then syncs select-all under the guard.
	 */
	private final GoogleDriveViewAdapter.OnAdapterCheckBoxClickListener mAdapterCheckBoxClickListener =
			new GoogleDriveViewAdapter.OnAdapterCheckBoxClickListener() {
				@Override
				public void onClickCheckBox(int pos, boolean isChecked) {
			
					mListView.setItemChecked(pos, isChecked);
					mCheckStateChangedByItemClick = true;
					mSelectAllCheckBox.setChecked(isSelectAll(getCheckedItemCnt()));
					mCheckStateChangedByItemClick = false; 

				changeLayout();				
				displayActionBar();
			}
	};
	
	/**
	 * Tapping the holder row toggles select-all while it is enabled, and onCheckedChanged then
	 * applies the new state to every row.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.upper_folder_holder:
			if(mSelectAllCheckBox.isEnabled()){
				boolean isChecked;
				isChecked = mSelectAllCheckBox.isChecked();
				mSelectAllCheckBox.setChecked(!isChecked);
			}
			break;
		}
	}
	
	/**
	 * Import takes the name and extension from the Drive file; export derives them from the local
	 * path, e.g. "dir/memo.txt" gives extension "txt" and name "memo.txt".
	 */
	private void duplicationRenameDialog()
	{
		String extension;
		String selectedItemForRename;
		if (mSyncMode == 1)
		{
			extension = mDuplicateFileList.get(duplicateCurrentCount - 1).file.getFileExtension();
			selectedItemForRename = mDuplicateFileList.get(duplicateCurrentCount - 1).file.getTitle();
		}
		else
		{
			int position = mDuplicateFileList.get(duplicateCurrentCount - 1).filePath.lastIndexOf('.');
			extension = mDuplicateFileList.get(duplicateCurrentCount - 1).filePath.substring(position + 1);
			position = mDuplicateFileList.get(duplicateCurrentCount - 1).filePath.lastIndexOf('/');
			selectedItemForRename = mDuplicateFileList.get(duplicateCurrentCount - 1).filePath.substring(position + 1);
		}
		GoogleDriveSyncRenameDialog mTextInputDialog = new GoogleDriveSyncRenameDialog(mContext, selectedItemForRename, extension, mExistFileList);
		final GoogleDriveSyncRenameDialog.OnTextInputDialogListener renameDialogListener = new GoogleDriveSyncRenameDialog.OnTextInputDialogListener() {

			@Override
			public void onRenameCompletion(String strSrc, String strDest, boolean bIsFolder) {

				// A null name means the rename was abandoned; stepping the counter back makes the
				// next duplicationDialog call show the same conflict again.
				if (strDest == null)
				{
					duplicateCurrentCount--;
					mIsCheck = false;
				}
				else
				{
					mDuplicateFileList.get(duplicateCurrentCount - 1).SetDuplicateFileList(
							GoogleDriveSyncManager.DuplicateFileList.CHANGED_TYPE.RENAMED, strDest);
					// remember the new name so later renames cannot reuse it
					mExistFileList.add(strDest);
				}
				duplicationDialog();
			}
		};
		mTextInputDialog.setOnTextInputDialogListener(renameDialogListener);
		mTextInputDialog.showDialog();
	}
	/**
	 * With 2 conflicts, the first call raises the count from 0 to 1 and shows entry 0, the next
	 * raises it to 2 and shows entry 1, and the third finds 2 >= 2 and finishes; an empty conflict
	 * list exits, otherwise performDuplicated applies the choices.
	 */
	private void duplicationDialog() {
		if (duplicateTotal <= duplicateCurrentCount)
		{
			if (mDuplicateFileList.size() == 0)
			{
				exit();
			}
			else
			{
				mGoogleDriveSyncManager.performDuplicated();
			}
		}
		else
		{
			duplicateCurrentCount++;
			if (mIsCheck == false)
			{
				CheckDuplicationDialog dlg = new CheckDuplicationDialog(mContext, dialogListener);
				dlg.setNegativeBtn(mContext.getString(R.string.string_cancel));
				dlg.setNeutralBtn(mContext.getString(R.string.string_rename));
				dlg.setPositiveBtn(mContext.getString(R.string.string_replace));
				int position;
				String message;
				// A single-file run uses a generic message; a multi-file run names the file and
				// offers "apply to all".
				if (mMultiSelect == false)
				{
					message = mContext.getString(R.string.string_a_file_with_this_name_already_exists_on_the_device_desc_q);
				}
				else
				{
					dlg.setCheckbox(mContext.getString(R.string.string_apply_to_all_selected_files));
					if (mSyncMode == 1)
					{
						message = String.format(mContext.getString(R.string.string_file_already_exists_on_the_device),
								mDuplicateFileList.get(duplicateCurrentCount - 1).file.getTitle());
					}
					else
					{
						position = mDuplicateFileList.get(duplicateCurrentCount - 1).filePath.lastIndexOf('/');
						message = mDuplicateFileList.get(duplicateCurrentCount - 1).filePath.substring(position + 1);
					}
				}


				if (mSyncMode == 1)
				{
					dlg.showDialog(mContext.getString(R.string.string_import), message);
				}
				else
				{
					dlg.showDialog(mContext.getString(R.string.string_export), message);
				}
			}
			else
			{
				duplicationRenameDialog();
			}
		}
	}


	private final CheckDuplicationDialog.OnDuplicationCheckListener dialogListener = new CheckDuplicationDialog.OnDuplicationCheckListener()
	{
		@Override
		public void OnFinishDuplicationCheck(int action, boolean isCheck) {

			// The checkbox state is kept so later conflicts know whether a choice applies to all.
			mIsCheck = isCheck;
			if (DialogInterface.BUTTON_NEGATIVE == action)
			{
				// With apply-to-all, this entry and every later one are cancelled, and the count
				// jumps to the total so the next duplicationDialog call finishes.
				if (isCheck == true)
				{
					for (int i = duplicateCurrentCount -1; i < duplicateTotal; i++)
					{
						mDuplicateFileList.get(i).SetDuplicateFileList(GoogleDriveSyncManager.DuplicateFileList.CHANGED_TYPE.CANCEL, null);
					}
					duplicateCurrentCount = duplicateTotal;

				}
				else
				{
					mDuplicateFileList.get(duplicateCurrentCount - 1).SetDuplicateFileList(GoogleDriveSyncManager.DuplicateFileList.CHANGED_TYPE.CANCEL, null);
				}
				duplicationDialog();
			}
			else if(DialogInterface.BUTTON_NEUTRAL == action)
			{
				duplicationRenameDialog();
			}
			else if (DialogInterface.BUTTON_POSITIVE == action)
			{
				// Same as cancel, but marks this and the remaining entries as replace.
				if (isCheck == true)
				{
					for (int i = duplicateCurrentCount -1; i < duplicateTotal; i++)
					{
						mDuplicateFileList.get(i).SetDuplicateFileList(GoogleDriveSyncManager.DuplicateFileList.CHANGED_TYPE.REPLACE, null);
					}
					duplicateCurrentCount = duplicateTotal;

				}
				else
				{
					mDuplicateFileList.get(duplicateCurrentCount -1).SetDuplicateFileList(GoogleDriveSyncManager.DuplicateFileList.CHANGED_TYPE.REPLACE, null);
				}
				duplicationDialog();
			}
		}

	};

	/**
	 * Resets the walk over the new conflicts; an empty list gives total 0, so duplicationDialog
	 * exits at once.
	 */
	private final GoogleDriveSyncManager.OnIsDuplicateFileListener duplicateFileProcCallback = new GoogleDriveSyncManager.OnIsDuplicateFileListener()
	{

		@Override
		public void onIsDuplicateFileCallback(
				ArrayList<GoogleDriveSyncManager.DuplicateFileList> duplicateFileList,
				ArrayList<String> existFileList, boolean multiSelect) {
			mDuplicateFileList = duplicateFileList;
			mExistFileList = existFileList;	
			mMultiSelect = multiSelect;
			duplicateCurrentCount = 0;
			duplicateTotal = mDuplicateFileList.size();
			duplicationDialog();
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// Re-evaluates whether the sync item is enabled after the menu is rebuilt for the new
		// configuration.
		invalidateOptionsMenu();
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Stores the lock and rebuilds the menu so setOptionsMenuEnable applies it at once.
	 */
	public void setItemClickLock(boolean clickSuccess){
		
		m_bItemClickSuccess = clickSuccess;
		
		invalidateOptionsMenu();
	}

	/**
	 * The two-way Drive client of the Drive* callbacks; syncRequest receives its conflicts.
	 */
	com.samsung.android.snote.control.core.drive.GoogleDriveSyncManager driveClient;
	ConflictCallback syncRequest;
	/**
	 * Conflicts from driveClient, walked by processNextItem with duplicateCurrentCount and
	 * duplicateTotal as duplicationDialog walks mDuplicateFileList.
	 */
	ArrayList<SyncItem> syncItems;
	String pageToken;
	/**
	 * Checked Drive files kept across folders, with their paths below mFolderPath.
	 */
	final ArrayList<File> selectedFiles = new ArrayList<File>();
	final ArrayList<String> selectedPaths = new ArrayList<String>();
	final ArrayList<String> pathNames = new ArrayList<String>();
	final ArrayList<Integer> multiSelectedPositions = new ArrayList<Integer>();
	final Handler menuHandler = new Handler(Looper.getMainLooper());
	ListPopupWindow selectAllPopup;
	CheckBox optionCheckBox;
	boolean optionChecked;

	void setOptionChecked(boolean checked) {
		optionChecked = checked;
	}

	/**
	 * Only import mode checks rows, so only it keeps the selection across folders.
	 */
	boolean isSelectionTracked() {
		return mSyncMode == 1;
	}

	void setFileSelected(boolean selected, File file) {
		String path = mFolderPath + file.getTitle();
		if (!selected) {
			selectedFiles.remove(file);
			selectedPaths.remove(path);
		} else if (!selectedFiles.contains(file)) {
			selectedFiles.add(file);
			selectedPaths.add(path);
		}
	}

	void appendPath(String segment) {
		mFolderPath += segment;
	}

	/**
	 * Shows the next conflict of syncItems; once each has a choice, driveClient applies them.
	 */
	void processNextItem() {
		if (duplicateTotal <= duplicateCurrentCount) {
			if (syncItems.size() == 0) {
				exit();
			} else {
				new ConflictSyncTask(driveClient).execute();
			}
		} else {
			duplicateCurrentCount++;
			if (mIsCheck) {
				showRenameDialog();
				return;
			}
			com.samsung.android.snote.control.ui.dialog.CheckDuplicationDialog dlg =
					new com.samsung.android.snote.control.ui.dialog.CheckDuplicationDialog(mContext, new DriveConflictDialogListener(this));
			dlg.setNegativeButtonLabel(getString(R.string.string_cancel));
			dlg.setNeutralButtonLabel(getString(R.string.string_rename));
			dlg.setPositiveButtonLabel(getString(R.string.string_replace));
			String message = getString(R.string.string_a_file_with_this_name_already_exists_on_the_device_desc_q);
			if (mMultiSelect) {
				dlg.setCheckBoxLabel(getString(R.string.string_apply_to_all_selected_files));
				message = String.format(getString(R.string.string_file_already_exists_on_the_device), conflictName());
			}
			dlg.show(getString(mSyncMode == 1 ? R.string.string_import : R.string.string_export), message);
		}
	}

	/**
	 * The Drive title of the conflict on screen when importing, else the local file name.
	 */
	private String conflictName() {
		SyncItem item = syncItems.get(duplicateCurrentCount - 1);
		return mSyncMode == 1 ? item.file.getTitle() : item.fileId.substring(item.fileId.lastIndexOf('/') + 1);
	}

	void showRenameDialog() {
		String name = conflictName();
		GoogleDriveSyncRenameDialog dialog = new GoogleDriveSyncRenameDialog(mContext, name,
				name.substring(name.lastIndexOf('.') + 1), mExistFileList);
		final DriveRenameCallback callback = new DriveRenameCallback(this);
		dialog.setOnTextInputDialogListener(new GoogleDriveSyncRenameDialog.OnTextInputDialogListener() {
			@Override
			public void onRenameCompletion(String strSrc, String strDest, boolean bIsFolder) {
				callback.onRenamed(strDest);
			}
		});
		dialog.showDialog();
	}
}
