/*
 * Full-screen activity that shows notes grouped by the ViewByType passed in the launching intent.
 * The location type gets a ViewByLocationsFragment. Every other type gets a ViewByFragment wired
 * to an interface that opens notes through CheckNoteAsyncTask. A SecretService listener, set in
 * onCreate and cleared in onDestroy, makes that ViewByFragment leave picker mode and refresh
 * whenever the secret mode changes.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.WindowManager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;

public class ViewByActivity extends AbsMainHomeActivity implements SecretService.OnSecretmodeChangeListener{ 

	private SecretService mSecretService;
	private FileInfo.ViewByType mViewByType;
	private boolean mIsNoteStarting;
	private ViewByFragment mViewByFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.filemanager_view_by);
		
		WindowManager.LayoutParams winParams = getWindow().getAttributes();
		winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		// Platform-private window flag
		winParams.privateFlags |= 0x2000;
		getWindow().setAttributes(winParams);
		
		// A missing extra gives null, which is not the location type, so a ViewByFragment is
		// created with a null type.
		mViewByType = (FileInfo.ViewByType) getIntent().getSerializableExtra("ViewByType");

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();	
		if(mViewByType == FileInfo.ViewByType.VIEW_BY_TYPE_LOCATION) {
			// The location fragment is added only if none was restored under its tag; the other
			// branch likewise reuses a ViewByFragment restored under its own tag.
			if (fm.findFragmentByTag("ViewByLocation") == null) {
				ViewByLocationsFragment viewByLocationsFragment = new ViewByLocationsFragment();
				ft.add(R.id.viewByContainer, viewByLocationsFragment, "ViewByLocation");		
				ft.commit();
			}
		} else {
			mViewByFragment = (ViewByFragment) fm.findFragmentByTag("ViewBy");
			if (mViewByFragment == null) {
				mViewByFragment = new ViewByFragment();
				ft.add(R.id.viewByContainer, mViewByFragment, "ViewBy");
			}
			mViewByFragment.setNoteStartInterface(mFileManagerInterface);
			mViewByFragment.setViewByType(mViewByType);
			ft.commit();
		}

		
		mSecretService = new SecretService();
        mSecretService.setSecreModeListener(this);
	}
	

	@Override
	protected void onResume() {
		mIsNoteStarting = false;
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(mCheckNote != null) {
			if (mCheckNote.getStatus() == AsyncTask.Status.RUNNING) {
				// A running note check is cancelled on pause so it does not continue after the
				// activity leaves the foreground.
				mCheckNote.cancel(true);
			}
		}
		
		super.onPause();
	}
	

	@Override
	protected void onDestroy() {
		mSecretService.setSecreModeListener(null);
		super.onDestroy();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up finishes the activity directly, skipping the fragment's back handling that
				// the back key gets.
				finish();
				ret = true;
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}		
		return ret;
	}
	
	@Override
	public void onBackPressed() {
		// Only the tags type asks the fragment; the && short-circuit keeps mViewByFragment, which
		// is null for the location type, from being used. A true result consumes the press.
		if (mViewByType == FileInfo.ViewByType.VIEW_BY_TYPE_TAGS && mViewByFragment.onBackPressed()) {
			return;
		} else {
			super.onBackPressed();
		}
	}


	
	private final MainHomeInterface mFileManagerInterface = new MainHomeInterface() {
		@Override
		public void startNoteActivity(MainHomeNoteInfo info) {
			// A request with both path and name null is ignored, and a second one is dropped while
			// mIsNoteStarting is set.
			if (info.path != null || info.name != null) {
				if (!mIsNoteStarting) {
					mIsNoteStarting = true;
					mCheckNote = new CheckNoteAsyncTask(ViewByActivity.this);
					mCheckNote.setMainHomeInterface(mFileManagerInterface);
					mCheckNote.setNoteInfo(info);
					mCheckNote.execute();
				}
			}
		}

		@Override
		public void setShareviaIntent(Intent intent) {
			
		}
		
		@Override
		public void setNoteStarting(boolean isNoteStarting) {
			mIsNoteStarting = isNoteStarting;
		}
		
		@Override
		public boolean getNoteStarting() {
			return false;
		}

	};	
	
        @Override
        public void updateSecretMode(boolean bActive) {

            // The location type has no ViewByFragment, so nothing is refreshed for it.
            if (mViewByType != FileInfo.ViewByType.VIEW_BY_TYPE_LOCATION) {
                // The delete-tag dialog is closed and picker mode cleared before the refresh, so
                // no selection remains on items that may change.
                if (mViewByFragment.getPickerMode()) {                
                    mViewByFragment.dismissDeleteTagDialog();
                    mViewByFragment.clearPickerMode();
                }
                
                mViewByFragment.refreshViewByItem();
            }            
        }
}
