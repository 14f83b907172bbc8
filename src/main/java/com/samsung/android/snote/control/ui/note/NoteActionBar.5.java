/*
 * Keeps the note editor's action-bar UI in step with the Note canvas. It switches between view and
 * edit UI modes when the canvas mode changes, refreshes the undo/redo buttons from the note
 * history, and builds the slide-in and slide-out animations for the mode and show-all buttons. It
 * also passes activity lifecycle events on to dialogs, the delete effect, the autosave service,
 * the panning bar and the canvas helper. onStart binds NoteAutoSaveService through mConnection and
 * onStop unbinds it, so the two calls must be paired. Most methods use mNote, mObjectManager or
 * mToolBarView without null checks, so these must be set before the methods are called.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;

import com.samsung.android.airbutton.AirButtonImpl;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.NoteAutoSaveService;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.ui.note.actionbar.NoteSearchView;
import com.samsung.android.snote.control.ui.note.animation.AnimationDelEffect;
import com.samsung.android.snote.control.ui.note.pageoption.NoteConfirmDialog;
import com.samsung.android.snote.control.ui.note.pageoption.SketchRecordingView;
import com.samsung.android.snote.control.ui.object.ObjectInsertFragment;
import com.samsung.android.snote.control.ui.setasshoutcut.SetAsShortcutDialog;
import com.samsung.android.snote.view.note.actionbar.NavigationBarView;
import com.samsung.android.snote.view.note.actionbar.PanningBarView;
import com.samsung.android.snote.view.note.actionbar.ToolBarView;

public class NoteActionBar {
	
    /**
     * The note whose canvas helper, history and replay state drive every update here; most methods
     * dereference it directly.
     */
    private Note mNote;
	private boolean mStartPageViewActivity;
	private SMultiWindowActivity mMultiWindowActivity;
	
    private final Animation.AnimationListener mAnimationListener;

    public enum NoteUiMode {
        NONE, VIEW, EDIT
    }
    
    /**
     * Holds the UI mode last applied by canvasModeChanged and starts as null, so the first call
     * always applies a mode.
     */
    private NoteUiMode mCurrentUseMode;

    private AnimationDelEffect mDeleteEffectAni;
    
    private Intent mSaveServiceIntent;
    private NoteAutoSaveService mService;


    private ImageButton mButtonMode;
    private Button mShowAllBtn;

    private Animation mModeBtnShowAni;
    private Animation mModeBtnHideAni;
    private Animation mShowBtnShowAni;
    private Animation mShowBtnHideAni;
    private Animation mTextViewShowAni;
    private Animation mZoomTextHideAni;
    
	private Animation mModeBtnShowAni_inZoomPad;
	private Animation mModeBtnHideAni_inZoomPad;
	private Animation mShowBtnShowAni_inZoomPad;
	private Animation mShowBtnHideAni_inZoomPad;

    private ObjectInsertFragment mInsertFragment;
    private NoteConfirmDialog mConfirmDialog;
    private NoteSearchView mNoteSearchView;
    private PanningBarView mPanningBarView;
    private SetAsShortcutDialog mSetAsShortcutDialog;
    
    private PageIndexManager mPageIndexManager;
    
    private ObjectManager mObjectManager;
    private ToolBarView mToolBarView;
    private NavigationBarView mNaviBarView;
    private SketchRecordingView mSketchRecordingView;
    private AirButtonImpl mAirbutton;
    
    private NoteActionBarChangeListener mNoteActionBarChangeListener;
    
    NoteConfirmDialog.NoteConfirmDialogInterface mNoteConfirmDialogListner;
    
    private final Handler mHandler;

    private final ServiceConnection mConnection;
    
    /**
     * Passes null to every listener slot on the buttons, the note, its canvas helper and the
     * insert fragment. Only the buttons and the fragment are null-checked, so mNote must be set
     * when this runs.
     */
    private void unRegisterListener() {
    	if(null != mButtonMode) mButtonMode.setOnClickListener(null);
    	if(null != mShowAllBtn) mShowAllBtn.setOnClickListener(null);
    			
        mNote.setOnPageHistoryListener(null);
        mNote.setOnUpdateListener(null);
        mNote.getCanvasHelper().setCanvasHelperPenDetachListener(null);
        mNote.getCanvasHelper().setCanvasHelperPenChangeListener(null);
        mNote.getCanvasHelper().setCanvasHelperTextChangeListener(null);
        mNote.getCanvasHelper().setCanvasHelperSelectionChangeListener(null);
        mNote.getCanvasHelper().setCanvasHelperZoomListener(null);
        mNote.getCanvasHelper().setCanvasHelperZoomPadListener(null);
        mNote.getCanvasHelper().setCanvasHelperDrawListener(null);
        mNote.getCanvasHelper().setCanvasHelperFlickListener(null);
        mNote.getCanvasHelper().setCanvasHelperReplayListener(null);
        mNote.getCanvasHelper().setCanvasHelperDragListener(null);
        mNote.getCanvasHelper().setCanvasHelperClearAllListener(null);

        if (null != mInsertFragment) mInsertFragment.setInsertFragmentInterface(null);
    }


    public void updatePenOnlyMode() {
        if (mNaviBarView != null) {
            mNaviBarView.updatePenMode(mNote.getCanvasHelper().getPenOnly());
        }
    }

    public void canvasModeChanged(final CanvasConfigSpec.CanvasMode canvasMode) {
    	
    	// Every canvas mode other than CANVAS_MODE_VIEW maps to EDIT, so setViewMode or
    	// setEditMode runs only when that mapping actually changes.
    	final NoteUiMode nextMode = (canvasMode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW? NoteUiMode.VIEW : NoteUiMode.EDIT);
		if (nextMode != mCurrentUseMode) {
			mCurrentUseMode = nextMode;
	    	if(mCurrentUseMode == NoteUiMode.VIEW) {
	    		setViewMode();
	    	} else if(mCurrentUseMode == NoteUiMode.EDIT){
	    		setEditMode();
	            // Entering edit mode drops any message 3001 still queued on mHandler, so it cannot
	            // fire after the switch.
	            if (mHandler.hasMessages(3001)) {
	                mHandler.removeMessages(3001);
	            }
	    	}
		}
    	
        // The guide redraw, screen update and onModeChanged notification run on every call, even
        // when the mode did not change.
        if(mNote != null) {
			mNote.getCanvasObjectGuideDrawer().drawGuide();
        	mNote.getCanvasHelper().updateScreen();
        }
        if (mNoteActionBarChangeListener != null) {
            mNoteActionBarChangeListener.onModeChanged();
        }
    }

    public void updateHistory() {

        // While isPlaySor reports true, the history buttons and the note's changed flag are left
        // as they are.
        if (mObjectManager != null && mObjectManager.isPlaySor()) {
            Log.d(this, "updateHistory(), skip update hisotry, isPlaySor:" + mObjectManager.isPlaySor());
        } else {
        	mToolBarView.updateHistory(mNote.isUndoable(), mNote.isRedoable());
        	// Any undo or redo history enables the sketch recording button. It marks the note
        	// changed only outside view mode: after one stroke in edit mode, undo is enabled and
        	// the note is flagged changed.
        	if( mNote.isUndoable() || mNote.isRedoable() ) {
        	   if( mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW ){
        	       mNote.setNoteChanged(true);
        	   }
        	   sketchRecordingEnableBtn();
        	}
        }
    }

    public void closeObjectPanel() {
        mObjectManager.forceClosePanel();
    }

    public void closeClipboard() {
        mObjectManager.closeClipboard();
    }


    public void unloadObjectRuntime() {
        mObjectManager.unloadSor();
    }

    /**
     * Ignored unless the UI is in EDIT mode, including before the first mode has been applied.
     */
    public void setVisbleObjectContextMenu(final boolean isShown) {
        if (mCurrentUseMode == NoteUiMode.EDIT) {
            mObjectManager.setVisibleContextMenu(isShown);
        }
    }

    /**
     * Offsets are fractions of each view's own height: show moves from -1.5 to 0, sliding down
     * from one and a half heights above, and hide reverses this. The zoom-pad set uses the same
     * values but separate Animation instances, so each button can animate on its own.
     */
    public void initAnimation() {
        mModeBtnShowAni = getTranslateAnimation(0f, 0f, -1.5f, 0f); 
        mModeBtnHideAni = getTranslateAnimation(0f, 0f, 0f, -1.5f); 
        mShowBtnShowAni = getTranslateAnimation(0f, 0f, -1.5f, 0f);
        mShowBtnHideAni = getTranslateAnimation(0f, 0f, 0f, -1.5f);
        mTextViewShowAni = getAnimation(R.anim.note_view_edit_text_alpha);
        mZoomTextHideAni = getAnimation(R.anim.note_zoom_text_hide_ani);
        
        mModeBtnShowAni_inZoomPad = getTranslateAnimation(0f, 0f, -1.5f, 0f); 
        mModeBtnHideAni_inZoomPad = getTranslateAnimation(0f, 0f, 0f, -1.5f); 
        mShowBtnShowAni_inZoomPad = getTranslateAnimation(0f, 0f, -1.5f, 0f);
        mShowBtnHideAni_inZoomPad = getTranslateAnimation(0f, 0f, 0f, -1.5f);
    }
    
    /**
     * Loads the resource against the activity and returns null if nothing loads. Otherwise it
     * attaches the shared mAnimationListener, so all animations report to one listener.
     */
    public Animation getAnimation(final int resId) {
        final Animation tAni = AnimationUtils.loadAnimation(getActivity(), resId);

        if (tAni == null) {
            return null;
        }
        tAni.setAnimationListener(mAnimationListener);
        return tAni;

    }
    
    public Animation getTranslateAnimation(final float fromX, final float toX, final float fromY, final float toY) {
        final Animation tAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY); 
        // Every translate animation built here lasts a fixed 400 ms.
        tAni.setDuration(400);
        
        tAni.setAnimationListener(mAnimationListener);
        return tAni;      
    }

    
    public void onStart() {
    	// BIND_AUTO_CREATE creates the autosave service if it is not running; the binding is
    	// released only by unbindService in onStop.
    	getActivity().bindService(new Intent(getActivity(), NoteAutoSaveService.class), mConnection, Context.BIND_AUTO_CREATE);
    }
    
    public void onPause() {
        if (mDeleteEffectAni != null) mDeleteEffectAni.onPause();
        // The autosave service is stopped only once mService has been set; before that the call is
        // skipped.
        if(mService != null)
        	mService.stopService(mSaveServiceIntent);

        if (mNote.getReplayState() == 1) {
        	stopReplay();
        }
        
        if (mSetAsShortcutDialog != null) {
            mSetAsShortcutDialog.onPause();
        }
        
        if (mAirbutton != null) {
        	mAirbutton.hide(); //hide when activity is paused.
        }
    }
    
    public void onResume() {
	    // A note in a secret folder while secret mode is off is not shown again. Unsaved changes
	    // go through close_note(false), and in view mode the activity finishes. None of the normal
	    // resume steps below run in this case.
	    if(SecretService.isSecretDir(getActivity(), mNote.getCurrentNoteFilePath()) && false == SecretService.isSecretMode()){
            if(mNote.isNoteChanged()){
                mNoteConfirmDialogListner.close_note(false);
            }
            if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW){
                getActivity().finish();
            }
	    }else{
        if (mDeleteEffectAni != null) mDeleteEffectAni.onResume();
        
        if (mConfirmDialog != null) {
            mConfirmDialog.onResume();
        }
        mStartPageViewActivity = false;
       
        // The page refresh on resume is skipped in help mode.
        if (!getHelpMode()) {
        	updatePageOnResume();
        }
        
        // Restarts the autosave service stopped in onPause, again only when mService is set.
        if(mService != null)
        	mService.startService(mSaveServiceIntent);
       
        if (mSetAsShortcutDialog != null) {
            mSetAsShortcutDialog.onResume();
        }
	    }
    }
    
    public void onConfigurationChanged(final Configuration newConfig) {

    	if (mDeleteEffectAni != null) mDeleteEffectAni.onConfigurationChanged();
    	if (mNoteSearchView != null) mNoteSearchView.onConfigurationChanged();
    	
    	// Replay cancelling and hide-all run only once the note is initialized with a canvas view
    	// and the sketch recording view exists. Hide-all then applies only in view mode.
    	if(mNote != null && mNote.isInitialized() && mNote.isCanvasViewAvail()) {
    		if (null != mSketchRecordingView) {
    			// cancel replay
    			if (mNote.getReplayState() == 1) {
    				stopReplay();
    			}
    			if (mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
    				setHideAll();
    			}
    		}
    	}
    	
    	// The panning bar is shown again after the change, or an error is logged when there is no
    	// note.
    	if (mPanningBarView != null) {
    		if (mNote != null) {
    			showPanningBarView();
    		} else {
    			Log.e("NoteActionBar", "onConfigurationChanged() ,mNote is null");
    		}
    	}
    	
    	if (mSketchRecordingView != null) {
    		mSketchRecordingView.customConfigurationChanged();
    	}
    	
    	if (mAirbutton != null) {
    		mAirbutton.hide(); //hide when configuration is changed.
    	}
    	
		// On tablets the screen is redrawn only when the page index manager holds at least one
		// page.
		if (Common.IsTabletModel()) {
			if (mPageIndexManager != null && mNote != null) {
				if(mPageIndexManager.getPageIndexCount() > 0){
					mNote.getCanvasHelper().updateScreen();
				}
			}
			if (Common.IsSupportDockingTool()) {
				// Portrait turns docking off: canvas docking is cleared, the helper is told no
				// docking tool is shown, and the toolbar switches to DOCKING_MODE_NONE.
				if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (mNote.getCanvasHelper().getIsDockingMode()) {
						setCanvasViewDockingNone(true);
						mNote.getCanvasHelper().setViewDockingTool(false);
						mToolBarView.setVisibleToolBar(CanvasConfigSpec.DockingToolMode.DOCKING_MODE_NONE);
					}
				} else {
					// docking, only outside multi window
					if (mMultiWindowActivity == null || !mMultiWindowActivity.isMultiWindow()) {
						if (null != mNote) {
							if (mNote.getCanvasHelper().getIsDockingMode()) {
								closeOption();
								mNote.getCanvasHelper().setDockingToolMode(mNote.getCanvasHelper().getCanvasMode());
								setSettingPenDocking(mNote.getCanvasHelper().getDockingMode());
							}
						}
					}
				}
			}
		} else {
			// On non-tablet devices only the confirm dialog is told about the change, with
			// mConfirmDialog used unchecked.
			mConfirmDialog.dialogOnConfiguration();
		}
		
		// The panning bar is redrawn only when the zoom pad is on and the bar is visible.
		if (mNote.getCanvasHelper().isZoomPadEnabled() && mPanningBarView.getVisibility() == View.VISIBLE) {
			mPanningBarView.panningBarDraw(true);
		}

		// While the zoom pad is enabled, every configuration change ends with setZoom(0, 0, 1.0)
		// on the canvas helper.
		if (null != mNote && mNote.getCanvasHelper().isZoomPadEnabled()) {
			mNote.getCanvasHelper().setZoom(0.0f, 0.0f, 1.0f);
		}
    }
    
    public void onStop() {
	       // Releases the binding made in onStart; calling this without that bind makes Android's
	       // unbindService throw IllegalArgumentException.
	       getActivity().unbindService(mConnection);
	       if (mHandler != null) {
	    	   // Drops any message 1000 still queued, so it cannot run after the activity stops.
	    	   if (mHandler.hasMessages(1000)) {
	    		   mHandler.removeMessages(1000);
	    	   }
	       }
    }
        
}
