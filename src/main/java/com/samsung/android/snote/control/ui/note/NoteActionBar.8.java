/*
 * Drives the note screen's action bar: switching between view and edit UI, moving between pages,
 * sketch recording and replay, showing or hiding the tool and navigation bars, index and save
 * dialogs, restoring tags and drawing a dot grid. The methods share a few fields: isShowAll tracks
 * whether the bars are shown, mRunningMode records the save mode, and the handler receives a
 * delayed message. startRecord, stopRecord and the edit-mode branches of the replay methods use
 * mSketchRecordingView without a null check. It must already exist, for example after
 * hideSketchRecording has created it lazily.
 */
package com.samsung.android.snote.control.ui.note;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.NoteTagHelper;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec.CanvasMode;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec.TransitionEffect;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.search.Searcher;
import com.samsung.android.snote.control.ui.note.pageoption.NoteConfirmDialog;
import com.samsung.android.snote.control.ui.note.pageoption.SketchRecordingView;
import com.samsung.android.snote.view.note.actionbar.NavigationBarView;
import com.samsung.android.snote.view.note.actionbar.ToolBarView;
import com.samsung.android.snote.view.note.actionbar.ToolBarView.ToolMode;
import java.util.ArrayList;

public class NoteActionBar {

	public enum NoteSaveMode {
		SAVE_MODE_NONE, SAVE_VIEW_MODE, SAVE_EXIT_MODE, ONLY_SAVE_MODE, SAVE_AS_MODE, AUTO_SAVE_MODE, EMERGENCY_MODE,
	}

	public enum NoteUiMode {
		NONE, VIEW, EDIT
	}

	/**
	 * Static, so one value is shared by every NoteActionBar instance. It is written only when a
	 * save dialog is actually shown.
	 */
	private static NoteSaveMode mRunningMode;

	private Activity mActivity;
	private Note mNote;
	private ToolBarView mToolBarView;
	private NavigationBarView mNaviBarView;
	private PageIndexManager mPageIndexManager;
	private NoteTagHelper mNoteTagHelper;
	private ObjectManager mObjectManager;
	private Animation mModeBtnShowAni;
	private Animation mZoomTextHideAni;
	private ImageButton mButtonMode;
	private TextView mTextView;
	private SharedPreferences mSharePreference;
	/**
	 * Tag snapshot that cancelEditTag writes back. When it is null, cancelling leaves the stored
	 * tags untouched.
	 */
	private ArrayList<tempTagItem> mOldTagList;
	private NoteConfirmDialog mConfirmDialog;
	private NoteUiMode mCurrentUseMode;

	/**
	 * True while the bars count as shown. setStartMode sets it to true, and toggleTools,
	 * startReplay and stopReplay branch on it.
	 */
	private boolean isShowAll;

	SketchRecordingView.SketchRecordingInterface mSkecthRecordingInterface;

	private DisplayMetrics mOutMetrics;

	private SketchRecordingView mSketchRecordingView;

	private final Handler mHandler;

	/**
	 * Creates the index manager lazily from the current note document and loads its stored info
	 * before removing anything. After the creation branch the second check always passes. Setting
	 * the current page to its own index, followed by updateNote, redraws the page without its
	 * index.
	 */
	public void removeCurrentPageIndex() {

		if (mPageIndexManager == null) {
			mPageIndexManager = new PageIndexManager(mNote.getCurrentNoteDoc());
			mPageIndexManager.loadPageIndexInfo();
		}
		if (mPageIndexManager != null) {
			mPageIndexManager.removePageIndex(mNote.getCurrentPageDoc(), true);
			mNote.setCurrentPage(mNote.getCurrentPageIndex());
			mNote.updateNote();

			mPageIndexManager.clearPageIndexDraw();

		}

	}

	/**
	 * Deletes every tag for the note path first, then re-inserts each saved tag with its page
	 * index and the note's lock state, so the saved tags are rewritten from a cleared state.
	 * Example: pages holding tags a, b and c produce one delete and three inserts.
	 */
	private void cancelEditTag() {

		if (mOldTagList != null) {
			TagDbManager.deleteTagNote(getActivity(), mNote.getCurrentNoteFullPath());
			for (int i = 0; i < mOldTagList.size(); i++) {
				for (int j = 0; j < mOldTagList.get(i).tagList.size(); j++) {
					mNoteTagHelper.insertTagCurrentNote(getActivity(), mOldTagList.get(i).tagList.get(j).toString(),
							mOldTagList.get(i).currentPageIndex, mNote.getCurrentNoteFullPath(), mNote.isNoteLock());
				}
			}
		}
	}

	/**
	 * Same sequence as the public overload, except that it passes the transition effect and false
	 * to updateNote.
	 */
	private void movePage(int currentpage, TransitionEffect effect) {
		hideSketchRecording();

		// The thumbnail must be taken before setCurrentPage, while the page being left is still
		// current. Otherwise the new page's image would be stored. This happens only outside view
		// mode.
		if (mNote.getCanvasHelper().getCanvasMode() != CanvasMode.CANVAS_MODE_VIEW) {

			mNote.createThumbnailCurrentPage();
			updateEditPagePreviewItem(mNote.getCurrentPageIndex());

		}

		mNote.setCurrentPage(currentpage);
		mNote.updateNote(effect, false);

		updatePageCount();

		notifyEditPagePreviewChange();

		// update the searching highlight
		if (Searcher.isSearching()) {
			// The running search is reset and rerun against the new page number so its highlights
			// follow the page.
			Searcher.reset(true);
			Searcher searcher = new Searcher(getActivity());
			searcher.updateSeachingPage(currentpage);
			searcher.run(null);
		}

		// turn off zoom-pad and reposition its box
		if (mNote != null) {
			if (mNote.getCanvasHelper().isZoomPadEnabled()) {
				mNote.getCanvasHelper().stopZoomPad();
			}
			// The box is repositioned whether or not the zoom pad had been running.
			mNote.getCanvasHelper().setZoomPadBoxPosition(getTextboxPos());
		}
	}

	public void movePage(int currentpage) {
		hideSketchRecording();

		if (mNote.getCanvasHelper().getCanvasMode() != CanvasMode.CANVAS_MODE_VIEW) {

			mNote.createThumbnailCurrentPage();
			updateEditPagePreviewItem(mNote.getCurrentPageIndex());

		}

		mNote.setCurrentPage(currentpage);
		mNote.updateNote();

		updatePageCount();

		notifyEditPagePreviewChange();

		// update the searching highlight
		if (Searcher.isSearching()) {

			Searcher.reset(true);
			Searcher searcher = new Searcher(getActivity());
			searcher.updateSeachingPage(currentpage);
			searcher.run(null);
		}

		// turn off zoom-pad and reposition its box
		if (mNote != null) {
			if (mNote.getCanvasHelper().isZoomPadEnabled()) {
				mNote.getCanvasHelper().stopZoomPad();
			}
			mNote.getCanvasHelper().setZoomPadBoxPosition(getTextboxPos());
		}
	}

	public void showNewSaveDialog(NoteSaveMode mode, String currentNoteDocFilePath, String currentNoteDocFileName) {
		if (mConfirmDialog != null) {
			// The mode is stored only when a dialog exists. Otherwise the previous mode stays.
			mRunningMode = mode;
			mConfirmDialog.showNewSaveDialog(currentNoteDocFilePath, currentNoteDocFileName);
		}
	}

	public void showSaveAsDialog(NoteSaveMode mode, String currentNoteDocFilePath, String currentNoteDocFileName) {
		if (mConfirmDialog != null) {
			mRunningMode = mode;
			mConfirmDialog.showSaveAsDialog(currentNoteDocFilePath, currentNoteDocFileName);
		}
	}

	public void showIndexDialog(int page) {

		// The toast appears only when the index limit is reached and the current page has no title
		// yet. Example: with a maximum of 10, a count of 10 and a page that already has a title,
		// the dialog still opens.
		if (mPageIndexManager.getPageIndexCount() >= mPageIndexManager.getMaxPageIndexCount()
				&& mPageIndexManager.getPageIndexTitle(mNote.getCurrentPageIndex()) == null) {
			Toast toast = Toast.makeText(getActivity(),
					String.format(getActivity().getResources().getString(R.string.string_maximum_number_of_index_sections_pd_reached), mPageIndexManager.getMaxPageIndexCount()), Toast.LENGTH_SHORT);
			if (toast != null) {
				toast.show();
			}
		} else {
			if (mConfirmDialog != null) {
				mConfirmDialog.showAddIndexDialog(page, getHelpMode());
			}

		}
	}

	public boolean hasIndexColor(int index) {
		boolean ret = false;
		if (mConfirmDialog != null) {
			ret = mConfirmDialog.hasCurrentIndexColor(index);
		}
		return ret;
	}

	public boolean isShowAll() {
		return isShowAll;
	}

	public void toggleTools() {
		if (mSharePreference != null) {
			// Until the "toggle_tools_tip" preference is true, the confirm dialog is shown instead
			// of toggling anything. Without a SharedPreferences object, nothing happens.
			if (mSharePreference.getBoolean("toggle_tools_tip", false)) {

				if (mNote != null && mNote.getCanvasHelper().getSpenView().isZoomPadEnabled()) {
					// in zoom-pad mode only toggle the navigation bar

					if (isShowAll) {
						SetHideShowNavigation(false);
					} else {
						SetHideShowNavigation(true);
					}

				} else {

					// show or hide the tools
					if (isShowAll) {

						setToolHide(true);
						setHideAll();

					} else {

						setToolHide(false);
						showBtnHide();
					}
				}

			} else {
				showConfirmDialog(18);
			}
		}
	}

	public void showSketchReocording() {
		if (mSketchRecordingView != null) {
			mSketchRecordingView.show();
			sketchRecordingEnableBtn();
		}
	}

	public void hideSketchRecording() {
		
		// Returns early when there is no note. The view is then created lazily so that later
		// recording calls find it. An active recording is stopped, or a replay when the replay
		// state is 1, and the view is hidden only if it is visible.
		if (mNote == null) {
			Log.e("NoteActionBar", "hideSketchRecording , mNote is null");
			return;
		}
		if (mSketchRecordingView == null) {
			mSketchRecordingView = new SketchRecordingView(mActivity, mSkecthRecordingInterface);
		}

		if (mNote.isRecording()) {
			stopRecord();
		} else if (mNote.getReplayState() == 1) {
			stopReplay();
		}

		if (getSketchRecordingShowState() == View.VISIBLE) {

			mSketchRecordingView.hide();
		}

	}

	public int getSketchRecordingShowState() {
		// Reports GONE when the view has never been created.
		return (mSketchRecordingView == null) ? View.GONE : mSketchRecordingView.getShowState();

	}

	private void sketchRecordingEnableBtn() {
		if (mSketchRecordingView != null) {

			// Play is enabled only when a recording exists and none is in progress. Record is
			// enabled only when the replay state is 0.
			if (!mNote.isRecording() && mNote.isRecorded()) {
				mSketchRecordingView.playBtnEnable(true);
			} else {
				mSketchRecordingView.playBtnEnable(false);
			}

			if (mNote.getReplayState() == 0) {
				mSketchRecordingView.recordBtnEnable(true);
			} else {
				mSketchRecordingView.recordBtnEnable(false);
			}
		}
	}

	/**
	 * On tablets the zoom fits the page to the screen. Landscape templates use the width ratio and
	 * others use the height ratio. Example: widthPixels 2560 over a page width of 1280 gives a
	 * zoom of 2.0. Other devices use a zoom of 1.
	 */
	private void SketchRecordingFitRatio() {

		if (mNote != null && mOutMetrics != null) {

			if (Common.IsTabletModel()) {
				// Refreshes mOutMetrics in place on every call, so the ratio follows the current
				// orientation.
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(mOutMetrics);
				// fit the page to the screen
				float ratio;
				if (mNote.isLandscapeTemplateCurrentNote()) {
					ratio = (float) ((float) mOutMetrics.widthPixels / mNote.getCurrentPageWidth());
				} else {
					ratio = (float) ((float) mOutMetrics.heightPixels / mNote.getCurrentPageHeight());
				}

				mNote.getCanvasHelper().setZoom(0, 0, ratio);
			} else {
				mNote.getCanvasHelper().setZoom(0, 0, 1);
			}
		}

	}

	public boolean stopRecord() {

		// The note stops first, so the view and the button states read the stopped state. The
		// navigation bar offers replay only if something was recorded.
		mNote.stopRecord();
		mSketchRecordingView.stopRecord();
		sketchRecordingEnableBtn();

		mNaviBarView.setIsReplay(mNote.isRecorded());
		mNaviBarView.setVoiceMemoEnable(true);

		return true;
	}

	public boolean startRecord() {

		mNote.startRecord();
		mSketchRecordingView.startRecord();
		sketchRecordingEnableBtn();

		return true;
	}

	public boolean stopReplay() {

		mNote.getCanvasHelper().stopReplay();
		// Mirrors startReplay. View mode restores all the bars. In edit mode a true isShowAll is
		// cleared and the show button returns, otherwise all bars are shown.
		if (mNote.getCanvasHelper().getCanvasMode() == CanvasMode.CANVAS_MODE_VIEW) {
			mNaviBarView.setViewSketchActivate(false);
			setShowAll();
		} else {

			if (isShowAll) {
				isShowAll = false;
				showBtnShow();
			} else {

				setShowAll();
			}
			mSketchRecordingView.stopReplay();
			sketchRecordingEnableBtn();
			mNaviBarView.setVoiceMemoEnable(true);
			mActivity.invalidateOptionsMenu();
			mActivity.closeOptionsMenu();
		}
		return true;
	}

	public boolean startReplay() {

		// ignore the request while the mode button animation has not finished
		if (!mModeBtnShowAni.isInitialized() || mModeBtnShowAni.hasEnded()) {
			SketchRecordingFitRatio();

			mObjectManager.closePanel();

			mNote.getCanvasHelper().startReplay();
			if (mNote.getCanvasHelper().getCanvasMode() == CanvasMode.CANVAS_MODE_VIEW) {
				mNaviBarView.setViewSketchActivate(true);
				hideNoteEditPagePreView();
				setHideAll();
			} else {

				// In edit mode the inverse of stopReplay applies: if the bars were marked hidden,
				// the flag is set and the hide button shown, otherwise every bar is hidden.
				if (!isShowAll) {
					isShowAll = true;
					showBtnHide();
				} else {
					setHideAll();
				}
				mSketchRecordingView.startReplay();
				sketchRecordingEnableBtn();
				mNaviBarView.setVoiceMemoEnable(false);
				mActivity.invalidateOptionsMenu();
				mActivity.closeOptionsMenu();
			}

			return true;
		}

		return false;

	}

	public void onChangedActionbarState() {
		// Acts only in view mode. The mode button's visibility serves as the indicator of whether
		// the bars are currently shown.
		if (mNote.getCanvasHelper().getCanvasMode() == CanvasMode.CANVAS_MODE_VIEW) {

			if (mButtonMode.getVisibility() == View.VISIBLE) {
				setHideAll();
			} else {
				setShowAll();
			}
		}
	}

	public void sendActionBarHideMessage() {
		// Message code 1000 is delivered after 4000 ms. Each call queues another message, and none
		// are removed here.
		Message msg = mHandler.obtainMessage(1000);
		// Hide the bars after 4 sec.
		mHandler.sendMessageDelayed(msg, 4000);
	}

	private void setSelectedToolbarButton(CanvasMode mode) {
		// The zoom-pad control is hidden first and shown again only for pen mode. Modes not listed
		// leave the toolbar selection unchanged.
		mNaviBarView.setZoomPadVisible(View.GONE);
		// Draw button.
		if (mode == CanvasMode.CANVAS_MODE_PEN) {
			mToolBarView.setSelectedToolbarButton(ToolMode.DRAW);
			mNaviBarView.setZoomPadVisible(View.VISIBLE);
		}
		// Text button.
		else if (mode == CanvasMode.CANVAS_MODE_TEXT) {
			mToolBarView.setSelectedToolbarButton(ToolMode.TEXT);
		}
		// Eraser button.
		else if (mode == CanvasMode.CANVAS_MODE_STROKE_REMOVER) {
			mToolBarView.setSelectedToolbarButton(ToolMode.ERASE);
		}
		// Select button.
		else if (mode == CanvasMode.CANVAS_MODE_SELECT) {
			mToolBarView.setSelectedToolbarButton(ToolMode.SELECT);
		}
	}



	
	public void setCanvasViewMode() {
		// View mode disables hover tooltips and closes the clipboard. Edit mode re-enables them
		// and restores the last input mode.
		mNote.getCanvasHelper().enableHoverTooltip(false);
		mNote.getCanvasHelper().setCanvasMode(CanvasMode.CANVAS_MODE_VIEW);		
		showPanningBarView();
		closeClipboard();
	}

	public void setCanvasEditMode() {
		mNote.getCanvasHelper().enableHoverTooltip(true);
		mNote.setLastInputCanvasMode();
		showPanningBarView();
	}

	/**
	 * Sets up the mode button, label animation and bars for the starting mode. View mode also
	 * schedules the delayed hide message and hides the mode button when the intent's "path" extra
	 * contains the email package name. Both modes end with isShowAll set to true.
	 */
	public void setStartMode(boolean isEdit) {
		mButtonMode.setVisibility(View.VISIBLE);

		if (isEdit) {
			mButtonMode.setImageResource(R.drawable.snote_done_normal);
			mButtonMode.setContentDescription(mActivity.getResources().getString(R.string.string_save));
			mCurrentUseMode = NoteUiMode.EDIT;
			setSelectedToolbarButton(mNote.getCanvasHelper().getCanvasMode());

			mToolBarView.setStartMode();

			mNaviBarView.setStartMode(isEdit);
			mTextView.setText(R.string.string_edit_capital);
			if (mZoomTextHideAni != null) {
				mTextView.startAnimation(mZoomTextHideAni);
			}
			 // A stored preference wins. Otherwise pen-only defaults to false when a pen is
			 // attached and to true when none is attached.
			 boolean penonly = mSharePreference.getBoolean("pen_only_mode", (mNote.getCanvasHelper().getPenAttached()) ? false
					: true);
			 mNote.getCanvasHelper().setPenOnly(penonly);
			 mNaviBarView.updatePenMode(penonly);
			 
		} else {
			mButtonMode.setImageResource(R.drawable.snote_edit_normal);
			mButtonMode.setContentDescription(mActivity.getResources().getString(R.string.string_edit));
			mCurrentUseMode = NoteUiMode.VIEW;

			mNaviBarView.setStartMode(isEdit);
			if (mNote.hasVoiceMemo()) {
				mNaviBarView.setViewVoiceVisible(View.VISIBLE);
			}
			mTextView.setText(R.string.string_view_capital);
			if (mZoomTextHideAni != null) {
				mTextView.startAnimation(mZoomTextHideAni);
			}

			sendActionBarHideMessage();

			// opened from email: hide the mode button
			String path = getActivity().getIntent().getStringExtra("path");
			if (path != null && path.contains("com.android.email")) {
				mButtonMode.setVisibility(View.GONE);
			}
		}



		updatePrevAndNextButton();

		isShowAll = true;

	}

	public void setTouchable(boolean isTouchable) {
		mToolBarView.setTouchable(isTouchable);
		mNaviBarView.setTouchable(isTouchable);
	}

	/**
	 * Created on the first showGrid call and reused afterwards.
	 */
	private Paint mPaint;

	/**
	 * Used in showGrid, after a cast to int, as the divisor that picks which rows and columns of
	 * dots are drawn.
	 */
	private float mInterval;

	/**
	 * Draws dots every 18 page units scaled by ratio. A page smaller than the canvas is centred,
	 * and a larger one is offset by the scroll position x or y times ratio. Example: ratio 2 gives
	 * a spacing of 36 px, and with x = 50 a page 800 px wide starts at -100 and runs to the canvas
	 * edge.
	 */
	private void showGrid(Canvas canvas, float x, float y, float ratio, RectF updateRect) {

		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setColor(0xff4bd3ff);
		}

		float canvasWidth = mNote.getCanvasHelper().getWidth();
		float canvasHeight = mNote.getCanvasHelper().getHeight();

		float noteWidth = mNote.getCurrentPageDoc().getWidth();
		float noteHeight = mNote.getCurrentPageDoc().getHeight();

		int mPt_max = 0;
		int mPointInterval = 18;

		int mPt_idx = 0;
		float PointInterval = mPointInterval * ratio;
		if (PointInterval > 0) {
			float w2 = Math.min(canvasWidth, noteWidth * ratio);
			float h2 = Math.min(canvasHeight, noteHeight * ratio);
			// Estimates the point count from the visible page area. The array holds two floats per
			// point.
			mPt_max = (int) ((int) (w2 / PointInterval + 1) * (h2 / PointInterval + 1));
		}
		float[] mPts = new float[mPt_max * 2];
		float xStart = 0;
		float xEnd = 0;
		float ystart = 0;
		float yEnd = 0;

		int xInterver = 0;
		int yInterval = 0;

		// Example: canvasHeight 1000, noteHeight 400 and ratio 2 give 800, so ystart = 100 and
		// yEnd = 900.
		if (noteHeight * ratio <= canvasHeight) {

			ystart = (canvasHeight - noteHeight * ratio) / 2;
			yEnd = canvasHeight - ystart;
		} else {

			ystart = -y * ratio;
			yEnd = canvasHeight;
		}

		if (noteWidth * ratio <= canvasWidth) {

			xStart = (canvasWidth - noteWidth * ratio) / 2;
			xEnd = canvasWidth - xStart;

		} else {

			xStart = -x * ratio;
			xEnd = canvasWidth;

		}

		// xInterver advances once per row and yInterval once per column, and yInterval resets at
		// each row. Dots at coordinates of zero or less are skipped, but the counters still
		// advance, so grid lines stay anchored to the page origin. A dot is kept when either
		// counter is divisible by the int value of mInterval. Example: with mInterval 90, every
		// fifth row and column of dots is drawn as a full line.
		for (float ypos = ystart; ypos < yEnd; ypos += PointInterval, xInterver += mPointInterval) {
			if (ypos > 0) {
				for (float xpos = xStart; xpos < xEnd; xpos += PointInterval, yInterval += mPointInterval) {

					if (xpos > 0) {
						if ((xInterver % (int) mInterval == 0) || (yInterval % (int) mInterval == 0)) {
							mPts[mPt_idx++] = xpos;
							mPts[mPt_idx++] = ypos;
						}
					}
				}
			}
			yInterval = 0;
		}

		// Stroke width is 4 px, and one drawPoints call renders the whole array.
		mPaint.setStrokeWidth(4);
		canvas.drawPoints(mPts, mPaint);
	}

}
