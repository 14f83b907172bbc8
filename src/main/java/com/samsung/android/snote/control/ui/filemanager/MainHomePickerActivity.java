/*
 * Hosts a single library fragment as a folder picker. onCreate reads the picker type and the
 * starting folder from the launching intent, plus a selected position and paste type for some
 * types, then builds the fragment and passes those values into it. Back presses go to the fragment
 * first; when it reports it is done, the activity returns the fragment's current folder path as
 * its result. A static flag keeps a second note-check task from starting while one is pending. The
 * flag is cleared on resume, and a running task is cancelled on pause. Keyboard shortcuts and
 * shift-arrow keys reach the fragment only for picker type 22.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileTree;

public class MainHomePickerActivity extends AbsMainHomeActivity {
	 
	private static String FRAGMENT_TAG_LIBRARY = "libraryPicker";
	public static int PICKER_TYPE_COPY = 0;
	public static int PICKER_TYPE_MOVE = 1;
	public static int PICKER_TYPE_DELETE = 2;
	private int pickerType;
	private String mFolderPath;
	
	/**
	 * Static, so this guard is shared by every instance of the activity; it is set when a note
	 * check starts and cleared in onResume or through setNoteStarting.
	 */
	private static boolean mIsNoteStarting = false;
	
	private Integer mSelectedItemPosition; 
	private int mPasteType;
	
	/**
	 * Callback handed to the fragment; opening a note goes through CheckNoteAsyncTask, and the
	 * callback passes itself to that task so the task can reach the starting flag.
	 */
	private final MainHomeInterface mFileManagerInterface = new MainHomeInterface() {

		public void startNoteActivity(MainHomeNoteInfo item) {
			// Needs a path or a name, and ignores taps while a check is already pending, so a
			// double tap starts only one task.
			if ((item.path != null || item.name != null) && !mIsNoteStarting) {
				mIsNoteStarting = true;
				
		        mCheckNote = new CheckNoteAsyncTask(MainHomePickerActivity.this);
		        mCheckNote.setMainHomeInterface(mFileManagerInterface);
		        mCheckNote.setNoteInfo(item);
		        mCheckNote.execute();
			}

		}

		public void setShareviaIntent(Intent shareVia) {
			// do nothing
			
		}

		public void setNoteStarting(boolean isNoteStarting) {
			mIsNoteStarting = isNoteStarting;
		}

		public boolean getNoteStarting() {
			return mIsNoteStarting;
		}
	};




	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Theme and window flags are applied before super.onCreate so they take effect before any
		// content is created.
		super.setTheme(R.style.CustomTheme);
	
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		p.privateFlags |= 0x2000;
		getWindow().setAttributes(p);
		
		super.onCreate(savedInstanceState);
		    
		final Intent intent = getIntent();
		pickerType = intent.getIntExtra("pickerType", 0);
		mFolderPath = intent.getStringExtra("folderPath");

		// Only type 22 and types 4 and 5 carry a selected position; for every other type
		// mSelectedItemPosition stays null, and setToLibraryFragment never passes it on.
		if(pickerType == 22)
		{
			mSelectedItemPosition = intent.getIntExtra("selectPosition", 0);
		}
		if(pickerType == 4 || pickerType == 5 )
		{
			mSelectedItemPosition = intent.getIntExtra("selectPosition", 0);
			mPasteType = intent.getIntExtra("pasteType", 0);
		}

		setContentView(R.layout.filemanager_picker);
		
		setToLibraryFragment(pickerType);
		

	}

	/**
	 * onResume <br>
	 */
	@Override
	protected void onResume() {
		// Clears the guard so notes can be opened again once the activity is back in front.
		mIsNoteStarting = false;	
		overridePendingTransition(0, 0);
		super.onResume();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {		
		case android.R.id.home:
			finish();
			return true;			
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// The fragment decides whether this back press closes the picker; only when it returns
		// true is its current folder path sent back with RESULT_OK and the activity finished.
		if (mLibraryFragment.onBackPressed(false)) {
			Intent intent = new Intent();
			intent.putExtra("folderPath", mLibraryFragment
					.getCurrentFolderPath());
			setResult(RESULT_OK, intent);
			super.onBackPressed();
			overridePendingTransition(0, 0);
		}
	}
	
	@Override
	protected void onPause() {
		// Cancels a note check that is still running when the activity pauses; a null task means
		// none was started.
		if(mCheckNote != null && mCheckNote.getStatus() == AsyncTask.Status.RUNNING){
			mCheckNote.cancel(true);
		}
		
		super.onPause();
		overridePendingTransition(0,0);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void setToLibraryFragment(int pickerType) {
		// A fresh fragment is built on every call; addFragmentControl replaces any fragment
		// already registered under the same tag, such as one the FragmentManager restored from
		// saved state.
		mLibraryFragment = new MainHomeLibraryFragment(pickerType);//init fragment
		 
		addFragmentControl(mLibraryFragment, FRAGMENT_TAG_LIBRARY);
		mLibraryFragment.setOnFileManagerInterface(mFileManagerInterface);
		mLibraryFragment.setSettedFolderPath(mFolderPath);
		
		if(pickerType == 4 || pickerType == 5 )
		{
			// pasteType 1 maps to copy and 2 maps to move; any other value leaves the fragment's
			// paste type as it was.
			if(mPasteType == 1)	mLibraryFragment.setPasteType(FileTree.PasteType.PASTE_TYPE_COPY);
			else if(mPasteType == 2) mLibraryFragment.setPasteType(FileTree.PasteType.PASTE_TYPE_MOVE);

			mLibraryFragment.setSelectedPosFromItemLongClick(mSelectedItemPosition);
		}
		
		if(pickerType == 22)
		{
			mLibraryFragment.setSelectedPosFromItemLongClick(mSelectedItemPosition);
		}

	
	}

	
	private void addFragmentControl(Fragment fragment, String tag) {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		// Removing the old fragment in the same transaction keeps at most one fragment under this
		// tag in the container.
		if (fm.findFragmentByTag(tag) != null) {			
			ft.remove(fm.findFragmentByTag(tag));
		}

		ft.add(R.id.fragement_home_library_picker_layout, fragment, tag);	
		ft.commit();
	}
	
	@Override
	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		// Ctrl bits are masked out, so Ctrl+A and the like count as having no modifiers, while a
		// shortcut that also holds Shift or Alt is ignored.
		final int filteredMetaState = event.getMetaState() & ~KeyEvent.META_CTRL_MASK;
		int mFileManagerMode = mLibraryFragment.getFileManagerMode().getOperationMode();
		if (pickerType == 22 && KeyEvent.metaStateHasNoModifiers(filteredMetaState)) {
			switch (keyCode) {

			case KeyEvent.KEYCODE_A:					

				if (mLibraryFragment.isSelectAll(mLibraryFragment.getCheckedItemCnt())) {
					mLibraryFragment.doSelectAll(false);
				} else {	
					mLibraryFragment.doSelectAll(true);
				}
				break;
				
			case KeyEvent.KEYCODE_C: // Edit mode - Copy
						
				mLibraryFragment.startLibaryCopyMenu();
				break;

			case KeyEvent.KEYCODE_D: // Edit mode - Delete
				
				mLibraryFragment.startLibaryDeleteMenu();
				break;

			// Paste starts only when the fragment's operation mode matches a paste kind that it
			// reports as possible.
			case KeyEvent.KEYCODE_V: { // Paste
				Boolean bStartPaste = false;
				// 5: move paste mode, 4: copy paste mode
				if(mLibraryFragment.isPossibleMovePaste() && mFileManagerMode == 5 ){
					bStartPaste = true;
				} else if(mLibraryFragment.isPossibleCopyPaste() && mFileManagerMode == 4 ){
					bStartPaste = true;	
				}					
									
				if(bStartPaste){
					mLibraryFragment.startLibaryCopyMoveHereMenu();						
				}
				break;
			}

			case KeyEvent.KEYCODE_X: // Edit mode - Move
				
				mLibraryFragment.startLibaryMoveMenu();
				break;

			default:
				break;
			}
		}
		 
		 // Returns false even after a key is handled, so the event is never reported as consumed.
		 return false;
	}
	 
	  @Override
	    public boolean onKeyUp(int keyCode, KeyEvent event) {
	        switch (keyCode) {
	          case KeyEvent.KEYCODE_DPAD_UP:
	          case KeyEvent.KEYCODE_DPAD_DOWN:
	          case KeyEvent.KEYCODE_DPAD_LEFT:
	          case KeyEvent.KEYCODE_DPAD_RIGHT:
	            // Releasing an arrow key with Shift held calls the fragment's shortcut selection
	            // handling and consumes the event; every other case falls through to the default
	            // handling.
	            if ( pickerType == 22 && event.isShiftPressed()) {
	            	mLibraryFragment.setSelectionModeKeyShortcutItem();
	                return true;
	            }
	            break;
	        }
	        return super.onKeyUp(keyCode, event);
	    }

}
