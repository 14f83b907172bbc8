/*
 * Hosts one library fragment in search mode inside a full-screen window and refreshes it when the
 * data behind it changes. The fragment is created and added in onCreate and receives
 * mFileManagerInterface. Through that interface, note-open requests pass a guard flag and start a
 * CheckNoteAsyncTask. Refreshes come from two sources: a search-refresh broadcast, whose receiver
 * lives from onCreate to onDestroy, and SecretBoxReceiver data changes, whose listener is attached
 * only between onResume and onPause.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretBoxReceiver;

public class MainHomeSearchActivity extends AbsMainHomeActivity 
implements SecretBoxReceiver.OnUpdateSnoteDataChange{
	
	
	
	/**
	 * Tag under which the library fragment is added, and later looked up by updateSnoteData to
	 * confirm it is still registered.
	 */
	private static String FRAGMENT_TAG_LIBRARY="librarySearch";

	private BroadcastReceiver mSearchRefreshReceiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the layout inflates with it.
		setTheme(R.style.CustomTheme);
		
		Window win = getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// ADJUST_RESIZE shrinks the window content when the soft keyboard appears instead of
		// letting the keyboard cover it.
		win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Platform-private window flags
		winParams.privateFlags |= 0x3000;
		win.setAttributes(winParams);
	
		setContentView(R.layout.filemanager_picker);	
		// Search operation mode
		setToLibraryFragment(8);
		registerForSearchRefresh();
	}
	
	@Override
	protected void onResume() {
		// Clears the open-in-progress guard so that, after coming back from a note, a new tap can
		// open one again.
		mIsNoteStarting = false;
		// This listener is registered only while the activity is in the foreground; onPause
		// removes it, so updateSnoteData is not called while paused.
		SecretBoxReceiver.setUpdateSnoteDataListener(this);
		super.onResume();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
			case android.R.id.home:
				// The Up button goes through the same path as the back key, so the fragment can
				// consume it first.
				onBackPressed();
				ret = true;
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}		
		return ret;
	}

	@Override
	public void onBackPressed() {
		// A false result from the fragment means it consumed the press, and the activity stays
		// open.
		if (mLibraryFragment.onBackPressed(false)) {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onPause() {
		if(mCheckNote != null) {
			// An in-flight note check is cancelled on pause so it does not carry on after the
			// activity leaves the foreground.
			if (mCheckNote.getStatus() == AsyncTask.Status.RUNNING) {
				mCheckNote.cancel(true);
			}
		}
		SecretBoxReceiver.setUpdateSnoteDataListener(null);
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		// The receiver is unregistered once and the field is cleared, so a second unregister
		// cannot happen.
		if (mSearchRefreshReceiver != null) {
			unregisterReceiver(mSearchRefreshReceiver);
			mSearchRefreshReceiver = null;
		}
		super.onDestroy();
	}


	private final MainHomeInterface mFileManagerInterface = new MainHomeInterface() {
		@Override
		public void startNoteActivity(MainHomeNoteInfo info) {
			// A request with both path and name null is ignored.
			if (info.path != null || info.name != null) {
				// While a check is running, further taps are dropped until the flag is cleared by
				// onResume or by setNoteStarting(false).
				if (!mIsNoteStarting) {
					mIsNoteStarting = true;
					mCheckNote = new CheckNoteAsyncTask(MainHomeSearchActivity.this);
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
			return mIsNoteStarting;
		}
	};
	
	
	private void setToLibraryFragment(int operationMdoe) {
		// A new fragment is built on every call, and addFragmentControl replaces any fragment
		// already under the tag, so a restored copy is swapped out rather than duplicated.
		mLibraryFragment = new MainHomeLibraryFragment(operationMdoe);
		addFragmentControl(mLibraryFragment,FRAGMENT_TAG_LIBRARY);		
		// The interface is set after commit; commit only schedules the transaction, so this runs
		// before the fragment's lifecycle callbacks.
		mLibraryFragment.setOnFileManagerInterface(mFileManagerInterface);		
	}
	
	private void addFragmentControl(Fragment fragment, String tag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (fragmentManager.findFragmentByTag(tag) != null) {
			// The old fragment is removed in the same transaction that adds the new one, so the
			// container never holds both.
			ft.remove(fragmentManager.findFragmentByTag(tag));
		}
		ft.add(R.id.fragement_home_library_picker_layout, fragment, tag);		
		ft.commit();
	}
	
	private void registerForSearchRefresh() {
		mSearchRefreshReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (mLibraryFragment != null) {
					// This only marks the fragment for a refresh; the fragment itself decides when
					// to reload.
					mLibraryFragment.setSearchRefresh(true);
				}
			}
		};
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.samsung.android.snote.control.ui.filemanager.search.refresh");
		registerReceiver(mSearchRefreshReceiver, iFilter);
	}

	
	@Override
	public void updateSnoteData(String path) {
		// Skip refresh in import (9) and export (10) operation modes
		if(mLibraryFragment != null &&
				mLibraryFragment.isAdded() &&
				findFragmentControl(FRAGMENT_TAG_LIBRARY) &&
				mLibraryFragment.getFileManagerMode().getOperationMode() != 9 &&
				mLibraryFragment.getFileManagerMode().getOperationMode() != 10) {
			mLibraryFragment.updateRefreshData();
		}
	}	
	
	/**
	 * Returns true only when a fragment is registered under the tag; a null tag gives false.
	 */
	private boolean findFragmentControl(String fragmentTag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = null;
		if (fragmentTag != null) {
			fragment = fragmentManager.findFragmentByTag(fragmentTag);
		}
		if (fragment != null) {
			return true;
		}
		return false;
	}
}
