/*
 * Hosts the note screen: it shapes the options menu for view versus edit canvas mode, routes
 * chosen items to the action bar's option executor, holds back touches until the note and canvas
 * are ready, and unwinds open panels one step per back press before saving or closing. Menu
 * handling is a loop: each handled selection ends with invalidateOptionsMenu, so
 * onPrepareOptionsMenu rebuilds visibility from the current mode and note state. Touches pass
 * through ThreeFingerDetector before the fling detector and the view tree. It keeps per-pointer
 * start and end points and a two-finger timestamp across events to spot a quick three-finger
 * spread or pinch that hides or shows the tools.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Intent;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.samsung.android.service.gesture.GestureListener;
import com.samsung.android.service.gesture.GestureManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelper;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.ui.homescreenwidget.HomescreenWidgetProvider;
import com.samsung.android.snote.helpPopups.HelpPopup;

public class NoteActivity extends YouTubeBaseActivity implements
		GestureListener, GestureManager.ServiceConnectionListener, NoteActionBar.ActionBarListener, HelpPopup.IListener {
	// Managers for note application
	private ObjectManager mObjectManager;

	// Canvas/Document/Processor
	private NoteCanvas mNoteCanvas;
	private CanvasHelper mCanvasHelper;

	// Data/View Logic/UI
	private Note mNote;
	private NoteActionBar mNoteActionBar;

	/**
	 * While false, dispatchTouchEvent consumes every touch, so nothing reaches the canvas.
	 */
	private boolean mNoteInitialized = false;
	private GestureDetector mFlingGesture;
	
	/**
	 * Pointers down when the three-finger gesture began; set only when a third finger lands in
	 * time, and used as the divisor for the averages.
	 */
	private int mTouchCount;
	/**
	 * Start and end positions indexed by pointer id, with ten slots each; both arrays are replaced
	 * with fresh ones after a gesture is evaluated, so old points cannot enter the next average.
	 */
	private Point[] mBeforeTouch = new Point[10];
	private Point[] mAfterTouch = new Point[10];
	/**
	 * Time of the second finger's down in milliseconds; 0 means no two-finger window is open.
	 */
	private long mTwofingerTime;
	/**
	 * True from an in-time third finger until the last finger lifts; an expired window is dropped
	 * on move only while this is false.
	 */
	private boolean isMultiTouch = false;
	
	private SnoteHelperHandler mSnoteHelperHandler = null;
	
	/**
	 * Copied from the action bar on back press; when true, leaving saves with SAVE_EXIT_MODE
	 * instead of showing the confirm dialog.
	 */
	private boolean mIsOpendedWithConvert = false;
	/**
	 * Cleared on tablets when back closes the screen, together with clearing the cached
	 * opened-page thumbnail.
	 */
	private boolean mNeedToCaptureThumbnail = true;
	/**
	 * On back press for an unchanged note opened with convert, the note is saved only while this
	 * is true; that branch calls no finish itself.
	 */
	private boolean mIsOnResume = false;
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		// Returning false keeps the menu from showing until a note document is loaded.
		if (mNote == null || mNote.getCurrentNoteDoc() == null){
			return false;
		}else{	
			
			// The action bar sets up its own option menu state before the items below are toggled.
			this.mNoteActionBar.initNoteOptionMenu();
			
			// View mode exposes page-level actions such as delete, export, tags, index, print and
			// set as; any other mode exposes editing actions such as recording, hide tools and
			// save.
			if ((this.mCanvasHelper != null) && this.mCanvasHelper.getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
				menu.findItem(R.id.note_menu_delete).setVisible(true);
				menu.findItem(R.id.note_menu_export).setVisible(true);
				menu.findItem(R.id.note_menu_edit_pages).setVisible(true);
				menu.findItem(R.id.note_menu_sketch_recording).setVisible(false);
				
				MenuItem tagMenu = menu.findItem(R.id.note_menu_tag);
				// Tags can be edited only for notes whose full path lies under the app root or the
				// secret box directory.
				if (mNote.getCurrentNoteFullPath().contains(com.samsung.android.snote.control.core.common.Common.PATH_FULL_ROOT_NAME)
						|| mNote.getCurrentNoteFullPath().contains(SecretService.getSecretBoxDir())) {
					tagMenu.setVisible(true);
					tagMenu.setTitle(R.string.string_edit_tags_no_abb);
				} else {
					tagMenu.setVisible(false);
				}
				
				MenuItem indexMenu = menu.findItem(R.id.note_menu_index);
				indexMenu.setVisible(true);
				// The title reads edit or add depending on whether the current page already has an
				// index colour.
				if (this.mNoteActionBar.hasIndexColor(mNote.getCurrentPageIndex())) {
					indexMenu.setTitle(R.string.string_edit_index);
				} else {
					indexMenu.setTitle(R.string.string_add_index_no_abb);
				}
				
				menu.findItem(R.id.note_menu_create_event).setVisible(false);
				menu.findItem(R.id.note_menu_set_as_shortcut).setVisible(true);
				if (SNote.getInstance().isKnoxEnabled()) {
					menu.findItem(R.id.note_menu_print).setVisible(false); //Block printing of Note in Knox mode
				} else {
					menu.findItem(R.id.note_menu_print).setVisible(true);
				}
				menu.findItem(R.id.note_menu_hide_tools).setVisible(false);
				menu.findItem(R.id.note_menu_save).setVisible(false);
				// Set as is hidden for notes stored in the secret directory.
				if(SecretService.isSecretDir(getApplicationContext(),mNote.getCurrentNoteFilePath())) {
					menu.findItem(R.id.note_menu_set_as).setVisible(false);
				}else
				{
					menu.findItem(R.id.note_menu_set_as).setVisible(true);
				}
				
				menu.findItem(R.id.note_menu_docking_tool).setVisible(false);
				menu.findItem(R.id.note_menu_docking_tool_on).setVisible(false);
				menu.findItem(R.id.note_menu_docking_tool_off).setVisible(false);
			}else{						
				menu.findItem(R.id.note_menu_delete).setVisible(false);
				menu.findItem(R.id.note_menu_export).setVisible(false);
				menu.findItem(R.id.note_menu_edit_pages).setVisible(true);					
				menu.findItem(R.id.note_menu_sketch_recording).setVisible(true);
				
				menu.findItem(R.id.note_menu_tag).setVisible(false);
				menu.findItem(R.id.note_menu_index).setVisible(false);
				menu.findItem(R.id.note_menu_create_event).setVisible(false);

				// Every branch here leaves all three docking items hidden.
				if (Common.IsTabletModel()) {
					if (isPortrait() && !mNoteActionBar.getMultiWindowMode()) {
						menu.findItem(R.id.note_menu_docking_tool).setVisible(false);
						if (mNote.getCanvasHelper().getIsDockingMode() == false) {
							menu.findItem(R.id.note_menu_docking_tool_on).setVisible(false);
							menu.findItem(R.id.note_menu_docking_tool_off).setVisible(false);
						} else {
							menu.findItem(R.id.note_menu_docking_tool_on).setVisible(false);
							menu.findItem(R.id.note_menu_docking_tool_off).setVisible(false);
						}
					} else {
						menu.findItem(R.id.note_menu_docking_tool).setVisible(false);
						menu.findItem(R.id.note_menu_docking_tool_on).setVisible(false);
						menu.findItem(R.id.note_menu_docking_tool_off).setVisible(false);
					}					
				} else {
					menu.findItem(R.id.note_menu_docking_tool).setVisible(false);
					menu.findItem(R.id.note_menu_docking_tool_on).setVisible(false);
					menu.findItem(R.id.note_menu_docking_tool_off).setVisible(false);
				}

				// In easy launcher mode the shortcut item is disabled as well as hidden.
				if (Common.IsEasyLauncherMode()) {
					menu.findItem(R.id.note_menu_set_as_shortcut).setVisible(false);
					menu.findItem(R.id.note_menu_set_as_shortcut).setEnabled(false);
				} else {
					menu.findItem(R.id.note_menu_set_as_shortcut).setVisible(true);
				}
				
				menu.findItem(R.id.note_menu_print).setVisible(false);
				
				MenuItem hideToolsMenu = menu.findItem(R.id.note_menu_hide_tools);
				// While replay state is 1 the item is hidden, but its title and icon are still set
				// below to match whether the tools are shown.
				if ( mNote.getReplayState() == 1) {
					hideToolsMenu.setVisible(false);
				} else {					
					hideToolsMenu.setVisible(true);
				}
				if (mNoteActionBar.isShowAll()) {
					hideToolsMenu.setTitle(R.string.string_hide_tools);
					hideToolsMenu.setIcon(R.drawable.tw_action_bar_icon_hide_tools_holo_light);
				} else {
					hideToolsMenu.setTitle(R.string.string_show_tools);
					hideToolsMenu.setIcon(R.drawable.tw_action_bar_icon_show_tools_holo_light);
				}
								
				menu.findItem(R.id.note_menu_save).setVisible(true);
				menu.findItem(R.id.note_menu_set_as).setVisible(false);
			}						
			return true;
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Without the note, the action bar or its option executor nothing runs, not even the menu
		// refresh.
		if (mNote != null && 
				mNoteActionBar != null && 
				mNoteActionBar.getmOptionItemExecution() != null) {
			
			// Hide tools and sketch recording leave the recording panel as it is; any other item
			// closes it first.
			if (item.getItemId() != R.id.note_menu_hide_tools && item.getItemId() != R.id.note_menu_sketch_recording)
			{
				mNoteActionBar.hideSketchRecording();
			}
			
			// The page preview and any open pen or eraser control are closed before every action.
			mNoteActionBar.hideNoteEditPagePreView();

			if (mNote.getCanvasHelper().getControl() != null) { // hide both tool
				mNote.getCanvasHelper().closeControl();
			}
		
			switch(item.getItemId()) {
				case R.id.note_menu_delete:
					mNoteActionBar.getmOptionItemExecution().deletePage();
					break;
				case R.id.note_menu_share_via:
					mNoteActionBar.getmOptionItemExecution().shareVia();
					break;	
				case R.id.note_menu_export:
					mNoteActionBar.getmOptionItemExecution().export();
					break;
				case R.id.note_menu_edit_pages:
					mNoteActionBar.showEditPages();
					break;
				case R.id.note_menu_sketch_recording:
					mNoteActionBar.getmOptionItemExecution().recordSketching();
					break;
				case R.id.note_menu_tag:
					mNoteActionBar.getmOptionItemExecution().editTag();
					break;
				case R.id.note_menu_index:
					mNoteActionBar.getmOptionItemExecution().addIndex();
					break;
				case R.id.note_menu_set_as_shortcut:
					mNoteActionBar.getmOptionItemExecution().addShortcutToHome();
					break;
				case R.id.note_menu_print:
					mNoteActionBar.getmOptionItemExecution().print();
					break;
				case R.id.note_menu_hide_tools:
					mNoteActionBar.getmOptionItemExecution().hideTools();
					break;
				case R.id.note_menu_save:
					// A note never saved before goes through the new-save dialog with its current
					// path and name; an existing note saves in place.
					if (mNote.isNoteNewlyCreated()) {
						mNoteActionBar.showNewSaveDialog(NoteActionBar.NoteSaveMode.ONLY_SAVE_MODE, mNote.getCurrentNoteFilePath(), mNote.getCurrentNoteFileName());
					} else {
						mNoteActionBar.onNoteDocSave(NoteActionBar.NoteSaveMode.ONLY_SAVE_MODE);
					}
					break;
				case R.id.note_menu_save_as:
					mNoteActionBar.getmOptionItemExecution().saveAs();
					break;
				case R.id.note_menu_set_as:
					mNoteActionBar.getmOptionItemExecution().setAs();
					break;
				case R.id.note_menu_docking_tool:
					mNoteActionBar.showDockingDialog();
					break;
				// Toggling docking changes the tool layout, so the minimum zoom is recomputed for
				// the current orientation.
				case R.id.note_menu_docking_tool_on:
					mNoteActionBar.setDockingToolMode(true);
					mNoteCanvas.minZoomChangeInTemplateMode(getResources().getConfiguration().orientation);
					break;
				case R.id.note_menu_docking_tool_off:
					mNoteActionBar.setDockingToolMode(false);
					mNoteCanvas.minZoomChangeInTemplateMode(getResources().getConfiguration().orientation);
					break;
				default:
					break;
			}

			// Rebuilds the menu so onPrepareOptionsMenu reflects what the action changed, such as
			// the hide or show tools title.
			invalidateOptionsMenu();
		}
		// Returns false even when an item was handled.
		return false;
	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of activities started by menu actions go to the action bar; the superclass is
		// not called.
		if (mNoteActionBar != null)
			mNoteActionBar.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checks run in order and each true return consumes the event, so input reaches the views
		// only once the activity, the note and its canvas view are all ready.
		if (!mNoteInitialized) {
			Log.d("NoteActivity", "Can't pen write. mNoteInitialized == false");
			return true;
		} else if (NoteActivity.getHelpMode()) {
			// In help mode the grid help case blocks all touches; other help cases pass touches to
			// the views but skip both gesture detectors.
			if ("use_grid".equals(getHelpCase())) {
				return true;
			} else {
				return super.dispatchTouchEvent(ev);
			}
		} else if (mNote != null && !mNote.isInitialized()) {
			Log.d("NoteActivity", "Can't pen write. mNote.isInitialized == false");
			return true;
		} else if (mNote != null && !mNote.isCanvasViewAvail()) {
			Log.d("NoteActivity", "Can't pen write. isCanvasViewAvail == false");
			return true;
		} else if (this.ThreeFingerDetector(ev) == true) {
			Log.d("NoteActivity", "Can't pen write. ThreeFingerDetector == true");
			return true;
		} else {
			// Fling detection sees every event that goes on to the views.
			this.mFlingGesture.onTouchEvent(ev);
			return super.dispatchTouchEvent(ev);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Each press closes only the topmost layer: help mode, the option panel, playback, the
		// page preview, a pen or eraser control in edit mode, then replay, voice and zoom pad;
		// only when none is open does the note save or finish.
		if (NoteActivity.getHelpMode()) {
			Log.e("NoteActivity", "onBackPressed helpmode finish()");
			if (mSnoteHelperHandler != null) {
				// Pending help callbacks and messages are cancelled and the handler destroyed
				// before finishing.
				mSnoteHelperHandler.removeCallbacks(null);
				mSnoteHelperHandler.cancelDispatchMessage();
				mSnoteHelperHandler.destroy();
			}
			finish();
		} else if (mNote != null && mNote.isInitialized()) {
			if (mNoteActionBar == null) {
				Log.e("NoteActivity", "onBackPressed() finish()");
				// A note left with no pages is removed instead of kept.
				if (mNote != null && mNote.getTotalPageCount() <= 0) {					
					mNote.removeCurrentNoteDoc();	
				}
				finish();	
				
			} else {
				if (mNoteActionBar.isVisibleOption()) {
					mNoteActionBar.closeOption();
				} else if (mObjectManager.isPlaySor()) {
					// Stopping playback is the whole action for this press; its result is not
					// used.
					if (mObjectManager.forceStopSor(true)) {
					}
				} else if (mNoteActionBar.getShowStateNoteEditPagePreView()) {
					mNoteActionBar.hideNoteEditPagePreView();
				} else if(mCanvasHelper != null && mCanvasHelper.getControl() != null &&
						  mCanvasHelper.getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {  // close pen/eraser window when backbutton clicked
					mCanvasHelper.closeControl();
				} else {
					
					if (mCanvasHelper != null) {
						mNoteActionBar.hideSketchRecording();
						
						if(mNote.getReplayState() == 1) {
							mCanvasHelper.stopReplay();
						}
					}
					if (mNoteActionBar != null) {
						mNoteActionBar.stopVoiceplaying();
					}
					// An enabled zoom pad is turned off, and that alone handles the press.
					if (mNote.getCanvasHelper().isZoomPadEnabled()) {
						mNote.getCanvasHelper().stopZoomPad();
					} else {
						if(mCanvasHelper != null && mCanvasHelper.getControl() != null) {
							mCanvasHelper.closeControl();
						}

						mIsOpendedWithConvert = mNoteActionBar.getIsOpendedWithConvert();
						// A changed or recovered note shows a confirm dialog, or saves and exits
						// directly when it was opened with convert.
						if (mNote.isNoteChanged() || mNote.isNoteRecovered()) {
							if (!mIsOpendedWithConvert) {
								mNoteActionBar.showConfirmDialog(21);
							} else {
								mNoteActionBar.onNoteDocSave(NoteActionBar.NoteSaveMode.SAVE_EXIT_MODE);
							}
						} else {
							if(mIsOpendedWithConvert){
								if (mIsOnResume) {
									mNoteActionBar.onNoteDocSave(NoteActionBar.NoteSaveMode.SAVE_EXIT_MODE);								
								}
								
							} else {	
								// An unchanged note flagged for deletion is removed if it was in
								// edit mode; otherwise its current page index is stored and a home
								// screen widget update is sent with 1000L.
								if(mNote.isNeedToDeleteNote() && mCanvasHelper != null && 
									mCanvasHelper.getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
									mNote.removeCurrentNoteDoc();						
								} else {
									mNote.updatePageIndex((mNote.getCurrentPageIndex()));
							    	HomescreenWidgetProvider.sendWidgetUpdate(1000L);
								}
								
						    	Log.e("NoteActivity", "onBackPressed() finish()");
						    	
						    	if(Common.IsTabletModel()){
						    		mNeedToCaptureThumbnail = false;
						    		SNote.getInstance().setCurOpenedNotePageThumbnail(null);
						    	}
						    	
								finish();	
											    	
							}					
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns true for moves of a three-finger touch whose third finger landed within 100 ms of
	 * the second, so the caller consumes them. When the last finger lifts after such a touch, it
	 * compares the fingers' average distance from their centre at start and end. A change over 30
	 * pixels hides tools if they spread out and shows them if they closed in. View mode is never
	 * handled.
	 */
	private boolean ThreeFingerDetector(MotionEvent ev) {
		final int maskActionCode = 0x000000ff;
		final int maskPointerCode = 0x0000ff00;	
		final int trigerTimeLimit = 100; //100ms

		boolean retval = false;
		// The low byte is the action and the next byte the pointer index; action 0x0105 gives
		// ACTION_POINTER_DOWN (5) with pointer index 1.
		int actionCode = ev.getAction() & maskActionCode;
		int pointerId = ev.getAction() & maskPointerCode;
		pointerId = pointerId >> 8;
		// Points are stored by pointer id, not index, so a finger keeps its slot as others lift.
		int pid = ev.getPointerId(pointerId); 
		Point beforeCenter = new Point();
		Point afterCenter = new Point();
		float beforePointDistance = 0;
		float afterPointDistance = 0;

		if(mCanvasHelper.getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
			return false;
		}
		
		switch (actionCode){
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				mAfterTouch[pid] = new Point((int)ev.getX(pointerId), (int)ev.getY(pointerId));
				
				// Runs when the last finger lifts after a three-finger start; centres use integer
				// division.
				if(this.isMultiTouch && ev.getPointerCount() == 1) {
					// average distance of the touches from their center, before and after the gesture
					int sumX = 0, sumY = 0;
					for (int i = 0; i < mTouchCount; i++) {
						// Only slots 0 to mTouchCount minus 1 are read; if any is empty the
						// gesture is not evaluated.
						if (mBeforeTouch[i] == null) {
							return false;
						}
						sumX += mBeforeTouch[i].x;
						sumY += mBeforeTouch[i].y;
					}
					beforeCenter.x = sumX / mTouchCount;
					beforeCenter.y = sumY / mTouchCount;
					
					for (int i = 0; i < mTouchCount; i++) {
						beforePointDistance += Math.sqrt(Math.pow( Math.abs(mBeforeTouch[i].x - beforeCenter.x), 2) + Math.pow( Math.abs(mBeforeTouch[i].y - beforeCenter.y), 2) );
					}
					beforePointDistance /= (float)mTouchCount;
					
					sumX = 0;
					sumY = 0;
					for (int i = 0; i < mTouchCount; i++) {
						if (mAfterTouch[i] == null) {
							return false;
						}
						sumX += mAfterTouch[i].x;
						sumY += mAfterTouch[i].y;
					}
					afterCenter.x = sumX / mTouchCount;
					afterCenter.y = sumY / mTouchCount;
					
					for (int i = 0; i < mTouchCount; i++) {
						afterPointDistance += Math.sqrt(Math.pow( Math.abs(mAfterTouch[i].x - afterCenter.x), 2) + Math.pow( Math.abs(mAfterTouch[i].y - afterCenter.y), 2) );
					}
					afterPointDistance /= (float)mTouchCount;
					
					// Example: start points (0,0),(60,0),(0,60) give centre (20,20) and average
					// distance 39.2; end points (0,0),(120,0),(0,120) give centre (40,40) and
					// 78.5; the difference of 39.3 exceeds 30 and the fingers spread, so tools are
					// hidden.
					if (mCanvasListener != null &&
							Math.abs(beforePointDistance - afterPointDistance) > 30) {
						if (beforePointDistance < afterPointDistance) {
							mCanvasListener.toolHide();
						} else {
							mCanvasListener.toolShow();
						}
					}
					
					// Resets all gesture state so the next touch starts clean.
					mTwofingerTime = 0;
					mTouchCount = 0;
					mAfterTouch = new Point[10];
					mBeforeTouch = new Point[10];
					this.isMultiTouch = false;					
				} else {
					// A lift outside an evaluated gesture closes any open two-finger window.
					if (mTwofingerTime != 0) {
						mTwofingerTime = 0;
					}
				}
				
				break;
			case MotionEvent.ACTION_MOVE:
				// An open window older than 100 ms with no gesture under way is closed; moves with
				// three fingers inside the window are consumed.
				if (mTwofingerTime != 0 && (System.currentTimeMillis() - mTwofingerTime) > trigerTimeLimit && !this.isMultiTouch) {
					mTwofingerTime = 0;
					retval = false;
				} else if (mTwofingerTime != 0 && (System.currentTimeMillis() - mTwofingerTime) <= trigerTimeLimit && ev.getPointerCount() == 3) {
					retval = true;
				}
				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				mBeforeTouch[pid] = new Point((int)ev.getX(pointerId), (int)ev.getY(pointerId));
				
				// A second finger opens the window, and a third within 100 ms starts the gesture;
				// any other down, such as the first, a fourth or a late third finger, clears both.
				if (ev.getPointerCount() == 2) {
					mTwofingerTime = System.currentTimeMillis();
				} else if (ev.getPointerCount() == 3 && (System.currentTimeMillis() - mTwofingerTime) < trigerTimeLimit) {
					this.isMultiTouch = true;
					mTouchCount = ev.getPointerCount();
					retval = false;
				} else {
					this.isMultiTouch = false;
					mTwofingerTime = 0;
					retval = false;
				}
				break;
		}
				
		return retval;
	}
	
	
}
