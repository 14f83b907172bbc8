/*
 * Sets up a note help session: the constructor records the help case, inflates the note_help stub
 * when present, stores the activity, then builds a Note whose canvas is configured for that case
 * and updates the action bar. The pen-only preference is read at construction and written back in
 * onDestroy, which also deletes the help sample file through ResourceInitManager. The two toolbar
 * setting cases additionally start a ResizeToolbarSetting.
 */
package com.samsung.android.snote.control.ui.note.help;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewStub;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.ResourceInitManager;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelper;
import com.samsung.android.snote.control.ui.note.NoteActionBar;
import com.samsung.android.snote.control.ui.note.NoteActivity;
import com.samsung.android.snote.control.ui.note.common.NoteConfig;

public class NoteHelp {
	private final Boolean mPenMode;
	private Activity mActivity;
	private Note mNote;
	private View mView;
	private String mCaseInHelp;
	private final NoteActionBar mNoteActionBar;

	
	public NoteHelp(Activity activity, String mCaseInHelp, NoteActionBar noteActionBar ) {
		mNoteActionBar = noteActionBar;
		setHelpCase(mCaseInHelp);
		onCreate(activity);
		// Must follow onCreate, because mActivity is only assigned there; the flag defaults to
		// false when nothing was saved.
		SharedPreferences preferences = mActivity.getSharedPreferences(NoteConfig.KEY_NOTE_ACTIVITY_PREFERENCE, Activity.MODE_PRIVATE);
		mPenMode = preferences.getBoolean(NoteConfig.KEY_PEN_ONLY_MODE, false);
	}

	private void onCreate(Activity activity) {
		ViewStub stub = (ViewStub) activity.findViewById(R.id.note_help);
		View view = null;
		// With no stub found, the stored view stays null and getView returns null.
		if (stub != null) {
			view = stub.inflate();
			setView(view);
		} else {
			setView(null);
		}
		setActivity(activity);
		NoteHelpStep();
	}

	public void onStart() {

	}

	public void onPause() {

	}

	public void onStop() {

	}

	public void onResume() {
	}

	public void onDestroy() {
		// Writes back the pen-only value read at construction, overwriting whatever the help
		// session stored.
		resetPenModeFromEndHelp(mPenMode);// reset pen mode
		startDeleteFile();
	}
	
	private void resetPenModeFromEndHelp(Boolean mPenOnly) {

		SharedPreferences mSharePreference = mActivity.getSharedPreferences(NoteConfig.KEY_NOTE_ACTIVITY_PREFERENCE, Activity.MODE_PRIVATE);
		SharedPreferences.Editor mPreferenceEditor = mSharePreference.edit();
		mPreferenceEditor.putBoolean(NoteConfig.KEY_PEN_ONLY_MODE, mPenOnly);
		// commit writes synchronously, so the value is saved before the sample file is deleted.
		mPreferenceEditor.commit();
	}

	private void startDeleteFile() {
		ResourceInitManager initManager = ResourceInitManager.getInstance(mActivity);
		initManager.deleteHelpSampleSpd();
	}

    private void NoteHelpStep() {
		mNote = new Note(); 
        setToolTypeActionInSdk(getHelpCase());
        if (mNoteActionBar !=null){
            mNoteActionBar.noteToggleSpenHelpMode(mNote.getCanvasHelper().getPenOnly());
            mNoteActionBar.setViewState(getHelpCase());
        }
    	// Either toolbar case launches ResizeToolbarSetting; a null case fails both tests.
    	if( getHelpCase()!=null && "resize_toolbar_setting".equals(getHelpCase())
    			 || getHelpCase()!= null && "use_pen_setting".equals(getHelpCase())) {
			new ResizeToolbarSetting(mActivity, mNoteActionBar, getHelpCase());
		}	
	}

	private void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	private void setView(View view) {
		this.mView = view;
	}

	public View getView() {
		return this.mView;
	}

    public void setToolTypeActionInSdk(String helpCase){
		CanvasHelper canvasHelper = mNote.getCanvasHelper();
		if (canvasHelper != null) {
			canvasHelper.setToolTypeActionInHelp(helpCase);
    	}
    }
    
	public void setHelpCase(String noteCase) {
		this.mCaseInHelp = noteCase;
	}

	public String getHelpCase() {
		return this.mCaseInHelp;
	}
	
	/**
	 * The help case is read from the activity rather than mCaseInHelp, so mActivity must be a
	 * NoteActivity.
	 */
	public void deleteLastPage() {
		if(mNote == null) {
			mNote = new Note();
		}
		int totalCount = mNote.getTotalPageCount();
		if ("add_page_edit".equals(((NoteActivity)mActivity).getHelpCase())) {
			// For add_page_edit only one page, at index 2, is removed, and only when more than
			// four exist.
			if(totalCount>4) mNote.removePage(2);
		} else {
		  	// Each removal shifts later pages down to index 4, so the loop leaves four pages; e.g.
		  	// 7 pages gives three removals.
		  	for(int i = 4; i < totalCount; i++) {
		  		mNote.removePage(4);
		    }
		}
	 }
}
