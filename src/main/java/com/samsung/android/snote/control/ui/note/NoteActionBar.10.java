/*
 * Keeps the note screen's bars, buttons and dialogs in step with the keypad, docking and zoom
 * state of the shared Note. Keypad and docking changes adjust views at once, then post numbered
 * delayed messages to mHandler so follow-up work runs after the layout has had time to change.
 * Docking resizes the note layout to the display width minus the docking tool width and reports
 * the mode and width to the canvas helper. The inner CommonOptionItemExecution turns option-menu
 * choices into actions: multi-page notes open PageViewActivity in selection mode with a request
 * code per action, single-page notes go straight to a dialog, and sharing saves first when there
 * are unsaved changes.
 */
package com.samsung.android.snote.control.ui.note;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec.DockingToolMode;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.ui.editpage.PageViewActivity;
import com.samsung.android.snote.control.ui.note.actionbar.NoteEditPagePreView;
import com.samsung.android.snote.control.ui.setasshoutcut.SetAsShortcutDialog;
import com.samsung.android.snote.view.note.actionbar.NavigationBarView;
import com.samsung.android.snote.view.note.actionbar.PanningBarView;
import com.samsung.android.snote.view.note.actionbar.ToolBarView;

import java.io.File;
import java.util.ArrayList;

public class NoteActionBar{
	private PanningBarView mPanningBarView;
	private NavigationBarView mNaviBarView;
	private ToolBarView mToolBarView;
	private RelativeLayout mVoiceMemoView;
	private TextView mZoomPecent;
	private FrameLayout mInsertMenuView;
	private FrameLayout mNoteActivityLayout;
	private AlertDialog mDockingDialog;

	private ImageButton mButtonMode;

	private Button mShowAllBtn;
	private Animation mShowBtnShowAni;
	private Animation mShowBtnHideAni;

	/**
	 * Holds the last value passed to showHideKeypadOnTextMode.
	 */
	private boolean mKeypadShown;

	private Animation mShowBtnShowAni_inZoomPad;
	private Animation mShowBtnHideAni_inZoomPad;
	private Animation mModeBtnShowAni_inZoomPad;
    /**
     * When the keypad opens, the navigation bar is switched to its text-mode layout only while
     * this is true.
     */
    private boolean isShowAll;
	private Note mNote;
    private SetAsShortcutDialog mSetAsShortcutDialog;


    /**
     * With the keypad shown, hides the zoom percentage, insert menu, voice memo panel and any
     * visible edit page preview; with it hidden, nothing is shown again here and the restore is
     * left to message 3003. The panning bar is told the new state in both cases.
     */
    public void showHideKeypadOnTextMode(boolean keypadShown){
		mKeypadShown = keypadShown;
		// Show/Hide NavigationBar on TextMode
		if(keypadShown){
			if(mNaviBarView != null && isShowAll){
				mNaviBarView.setViewOnTextMode(true);
			}
			
			if(mZoomPecent != null && mZoomPecent.getVisibility()==View.VISIBLE){
				mZoomPecent.setVisibility(View.GONE);
			}
			
			if (mInsertMenuView != null) {
				mInsertMenuView.setVisibility(View.GONE);
			}

			if (mVoiceMemoView != null) {
				mVoiceMemoView.setVisibility(View.GONE);
			}
			
			if(getShowStateNoteEditPagePreView()){
				mNoteEditPagePreView.hide();
			}
		} else if (mHandler != null){
			mHandler.sendEmptyMessageDelayed(3003, 50);
		}
		if (mPanningBarView != null){
			mPanningBarView.setViewOnTextMode(keypadShown);
		}
	}

	/**
	 * Stays null until created outside the shown code; notifyEditPagePreviewChange checks for
	 * null, while updateEditPagePreviewItem relies on getShowStateNoteEditPagePreView instead.
	 */
	private NoteEditPagePreView mNoteEditPagePreView = null;

	public void notifyEditPagePreviewChange()
	{
		if(mNoteEditPagePreView != null)
			mNoteEditPagePreView.notifyPreviewChange();
	}
	public void updateEditPagePreviewItem(int index)
	{
		if(getShowStateNoteEditPagePreView()){
			mNoteEditPagePreView.updatePreviewItem(index);
		}
	}

	/**
	 * Shifts the note layout right by the docking tool width and narrows it by the same amount,
	 * then posts 3007 after 100 ms. Example: a 1280 px display with an 80 px tool gives X = 80 and
	 * width 1200. The layout's params must be RelativeLayout.LayoutParams or the cast fails.
	 */
	public void setCanvasViewDockingLeft()
	{
	    DisplayMetrics metrics = new DisplayMetrics();
	    mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;

		int toolBarWidth = (int) getActivity().getResources().getDimension(R.dimen.dockingtool_width);
		int updateWidth = width - toolBarWidth;

		mNote.getCanvasHelper().setDockingLayoutView(0);
		mNoteActivityLayout.setX(toolBarWidth);

		RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)mNoteActivityLayout.getLayoutParams();
		layoutParam.width = updateWidth;
		mNoteActivityLayout.setLayoutParams(layoutParam);
		
		mHandler.sendEmptyMessageDelayed(3007, 100);

	}
	
	/**
	 * Always gives the note layout the full display width. With the flag set, the X offset goes
	 * back to 0 and the canvas docking layout keeps the top-margin dimension; without it, X is
	 * left as is, the docking toolbar is hidden and the canvas helper is told NONE with the full
	 * width.
	 */
	public void setCanvasViewDockingNone(boolean isNeedSetLayoutGravity)
	{
	    DisplayMetrics metrics = new DisplayMetrics();
	    mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		mNote.getCanvasHelper().setDockingLayoutView((int) getActivity().getResources().getDimension(R.dimen.note_view_toolbar_settingview_margin_top));
		if(isNeedSetLayoutGravity)
			mNoteActivityLayout.setX(0);

		RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)mNoteActivityLayout.getLayoutParams();
		layoutParam.width = width;
		mNoteActivityLayout.setLayoutParams(layoutParam);

		if(isNeedSetLayoutGravity)
			mNote.getCanvasHelper().setDockingLayoutView((int) getActivity().getResources().getDimension(R.dimen.note_view_toolbar_settingview_margin_top));
		else
		{
			mToolBarView.setVisibleToolBar(DockingToolMode.DOCKING_MODE_NONE);				
			mNote.getCanvasHelper().setDockingMode(DockingToolMode.DOCKING_MODE_NONE, getCanvasViewWidth(DockingToolMode.DOCKING_MODE_NONE));
		}
	}
	
	/**
	 * LEFT and RIGHT both give display width minus the docking tool width, NONE gives the full
	 * width, and any other value leaves the result at 0. getDimension returns float pixels, which
	 * the cast truncates; 1280 px with an 80.6 px tool gives 1200.
	 */
	public int getCanvasViewWidth(DockingToolMode mode)
	{
		int updateWidth = 0;
	    DisplayMetrics metrics = new DisplayMetrics();
	    mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;

		int toolBarWidth = (int) getActivity().getResources().getDimension(R.dimen.dockingtool_width);

		if(mode == DockingToolMode.DOCKING_MODE_LEFT)
		{
			updateWidth = width - toolBarWidth;
		}
		else if(mode == DockingToolMode.DOCKING_MODE_RIGHT)
		{
			updateWidth = width - toolBarWidth;
		} else if (mode == DockingToolMode.DOCKING_MODE_NONE)
		{
			updateWidth = width;

		}
		return updateWidth;
	}
	
	/**
	 * Without a permanent menu key, the show-all button is disabled, removed from layout and given
	 * the hide animation; with one, setShowAll is called instead.
	 */
	public void showBtnHide(){
		if(!Common.hasPermanentMenuKey(mActivity)){
			mShowAllBtn.setEnabled(false);
			mShowAllBtn.setVisibility(View.GONE);
	    	mShowAllBtn.startAnimation(mShowBtnHideAni);
		}else{
            setShowAll();
		}
	}
	/**
	 * Same as showBtnHide but with the zoom-pad animation; on menu-key devices the mode button
	 * plays its show animation instead of anything else.
	 */
	public void showBtnHide_inZoomPad(){
		if(!Common.hasPermanentMenuKey(mActivity)){
			mShowAllBtn.setEnabled(false);
			mShowAllBtn.setVisibility(View.GONE);
	    	mShowAllBtn.startAnimation(mShowBtnHideAni_inZoomPad);
		}else{
			mButtonMode.startAnimation(mModeBtnShowAni_inZoomPad);
		}
	}
	/**
	 * Does nothing on menu-key devices or while the replay state is 1.
	 */
	public void showBtnShow(){
		if(!Common.hasPermanentMenuKey(mActivity) && mNote.getReplayState() != 1){
			mShowAllBtn.setEnabled(true);
			mShowAllBtn.setVisibility(View.VISIBLE);
	    	mShowAllBtn.startAnimation(mShowBtnShowAni);
		}
	}
	public void showBtnShow_inZoomPad(){
		if(!Common.hasPermanentMenuKey(mActivity) && mNote.getReplayState() != 1){
			mShowAllBtn.setEnabled(true);
			mShowAllBtn.setVisibility(View.VISIBLE);
	    	mShowAllBtn.startAnimation(mShowBtnShowAni_inZoomPad);
		}
	}

	/**
	 * Acts only on tablets. For LEFT, if initDockingTool returns true the rest is deferred to
	 * message 3004 after 800 ms; otherwise the docking layout offset is set to 0, the tool mode
	 * follows the current canvas mode, the toolbar is shown and the canvas gets LEFT with the
	 * reduced width, followed by 3005 after 200 ms.
	 */
	public void setSettingPenDocking(DockingToolMode dockingToolMode)
	{
		if(Common.IsTabletModel()){
			if (dockingToolMode == DockingToolMode.DOCKING_MODE_LEFT)
			{
				if(mNote.getCanvasHelper().initDockingTool())
				{
						mHandler.sendEmptyMessageDelayed(3004, 800);
				}
				else
				{
					mNote.getCanvasHelper().setDockingLayoutView(0);
					mNote.getCanvasHelper().setDockingToolMode(mNote.getCanvasHelper().getCanvasMode());
					mToolBarView.setVisibleToolBar(dockingToolMode);				
					mNote.getCanvasHelper().setDockingMode(DockingToolMode.DOCKING_MODE_LEFT, getCanvasViewWidth(dockingToolMode));

					mHandler.sendEmptyMessageDelayed(3005, 200);
				}
			}
			else
			{
				// RIGHT as well as NONE reaches this branch, so the canvas returns to full width
				// and 3006 follows after 200 ms.
				setCanvasViewDockingNone(false);
				mHandler.sendEmptyMessageDelayed(3006, 200);
			}
		}
	}

	/**
	 * Needs both docking support and a tablet model; true maps to LEFT and false to NONE.
	 */
	public void setDockingToolMode(boolean isSetEnable)
	{
		if(Common.IsSupportDockingTool())
		{
			if (Common.IsTabletModel()) {
				if(isSetEnable)
					setSettingPenDocking(DockingToolMode.DOCKING_MODE_LEFT);
				else
					setSettingPenDocking(DockingToolMode.DOCKING_MODE_NONE);
			}
		}
	}

	/**
	 * Tablets only. The list starts with no selection (-1) and each tap applies its position at
	 * once: index 0 is LEFT, 1 is NONE, 2 is RIGHT. The built dialog is kept in mDockingDialog.
	 */
	public void showDockingDialog(){
		if(Common.IsTabletModel()){
			final String[] items = new String[]{"Left Docking","Center Docking","Right Docking"};
			AlertDialog.Builder dockingDialog = new AlertDialog.Builder(mActivity);
			dockingDialog.setTitle("Select Docking Position");
			dockingDialog.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					DockingToolMode DockingMode = DockingToolMode.DOCKING_MODE_NONE;
					if (item==0){
						DockingMode = DockingToolMode.DOCKING_MODE_LEFT;
					}   else if (item==1) {
						DockingMode = DockingToolMode.DOCKING_MODE_NONE;
					}   else if (item==2) {
						DockingMode = DockingToolMode.DOCKING_MODE_RIGHT;
					}
					setSettingPenDocking(DockingMode);
				}
			});

			mDockingDialog = dockingDialog.create();
			mDockingDialog.show();
		}
	}
	
	private SMultiWindowActivity mMultiWindowActivity;

	/**
	 * Returns false while no multi-window activity has been set.
	 */
	public boolean getMultiWindowMode() {
		if(mMultiWindowActivity != null)
			return mMultiWindowActivity.isMultiWindow();
		else
			return false;
	}

	private Activity mActivity;
	/**
	 * Receives the delayed empty messages posted by the docking, keypad and tag code, keyed by the
	 * numbers used in those calls.
	 */
	private final Handler mHandler;

	/**
	 * Runs only when the canvas view is available. The zoom is page width over screen width,
	 * applied at origin (0,0); a 1440 px page on a 720 px screen gives 2.0.
	 */
	private void NoteFitToScreen()
	{
		if( mNote.isCanvasViewAvail() == true )
		{
			// get screen size
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

			Log.i("NoteActionBar", "NoteFitToScreen outMetrics.widthPixels = " + (float)metrics.widthPixels);
			Log.i("NoteActionBar", "NoteFitToScreen outMetrics.heightPixels = " + (float)metrics.heightPixels);

			// get image size
			Log.i("NoteActionBar", "NoteFitToScreen mNote.getCurrentPageWidth() = " + (float)mNote.getCurrentPageWidth());
			Log.i("NoteActionBar", "NoteFitToScreen mNote.getCurrentPageHeight() = " + (float)mNote.getCurrentPageHeight());

			float ratio = (float)mNote.getCurrentPageWidth()/(float)metrics.widthPixels;

			mNote.getCanvasHelper().setZoom(0, 0, ratio );
		}
	}
	/**
	 * Uses the top-left corner of the first main text box found by a new ObjectManager; when the
	 * list is null or empty, falls back to the default left and top dimensions.
	 */
	private PointF getTextboxPos(){
		PointF textBoxPos = new PointF();
		ObjectManager objectManager = new ObjectManager();
		ArrayList<SpenObjectTextBox> mainTextBoxList = objectManager.findMainTextBox();
		if(mainTextBoxList != null && mainTextBoxList.size() != 0){
			textBoxPos.x = (float) (mainTextBoxList.get(0).getRect().left);
			textBoxPos.y = (float) (mainTextBoxList.get(0).getRect().top);
		}else{
			float x = (float)getActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_left);
			float y = (float)getActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_top);
			textBoxPos.x = x;
			textBoxPos.y = y;
		}
		return textBoxPos;
	}
	/**
	 * Zoom is a screen dimension over the page width, chosen by orientation and template: in
	 * portrait, a landscape template uses height and others use width; in landscape it is the
	 * reverse. Example: landscape 1280x752 with a portrait page 1600 wide gives 752/1600 = 0.47.
	 * Orientation comes from the application instance's configuration.
	 */
	private void NoteFitToScreenOnTablet()
	{
		if( mNote != null && mNote.isCanvasViewAvail() == true )
		{
			// get screen size
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

			float ratio = 1;
			if (SNote.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				if(mNote.isLandscapeTemplateCurrentNote()){
					ratio = (float)metrics.heightPixels / (float) mNote.getCurrentPageWidth();
				}else{
					ratio = (float)metrics.widthPixels / (float) mNote.getCurrentPageWidth();
				}
			} else
			{
				if(mNote.isLandscapeTemplateCurrentNote()){
					ratio = (float)metrics.widthPixels / (float) mNote.getCurrentPageWidth();
				}else{
					ratio = (float)metrics.heightPixels / (float) mNote.getCurrentPageWidth();
				}
			}
			mNote.getCanvasHelper().setZoom(0, 0, ratio );
		}
	}

	/**
	 * Returns null until initNoteOptionMenu has run.
	 */
	public CommonOptionItemExecution getmOptionItemExecution() {
		return mOptionItemExecution;
	}

    /**
     * Creates each helper only once, so repeated calls are harmless. It must run before the option
     * actions, since shareVia and export use mOptionMenu without a null check.
     */
    public void initNoteOptionMenu() {
        if (mOptionMenu==null) {
            mOptionMenu = new NoteOptionMenu(getActivity());
        }
        if (mOptionItemExecution==null) {
            mOptionItemExecution = new CommonOptionItemExecution();
        }
    }

	private NoteOptionMenu mOptionMenu;
	private CommonOptionItemExecution mOptionItemExecution;
	/**
	 * A non-static inner class, so every action works on the outer mNote, mHandler and
	 * mOptionMenu.
	 */
	public class CommonOptionItemExecution {

		/**
		 * Chooses confirm dialog 15 for a single-page note and 14 otherwise. Outside view mode the
		 * note is updated right after the dialog is shown, before any answer is given.
		 */
		public void deletePage()
		{
			if( mNote.getTotalPageCount() == 1 )
			{
				// when page is last
				showConfirmDialog(15);
			}
			else
			{
				// when page is not last
				showConfirmDialog(14);
			}
			if(mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
				mNote.updateNote();
			}
		}

		/**
		 * Multi-page notes go to PageViewActivity in selection mode (request 104); single-page
		 * notes go to the select-type dialog with type 0. In both paths a save is done first when
		 * the note has changed, and for a single page also when it was never opened.
		 */
		public void shareVia() {
			if (mNote.getTotalPageCount() > 1) {
				if (mNote.isNoteChanged()) {
					mNote.createThumbnailCurrentPageForced();
					mNote.setOpenedNoteDoc();
					// The launch sits in the save callback so it runs only after the save reports
					// back, with the changed flag cleared and the media database refreshed.
					onNoteDocSave(new ITaskResponse() {
						@Override
						public void onResponse(Object... param) {
							mNote.setNoteChanged(false);
							Common.refreshMediaDb(getActivity(), null);
							Intent intent = new Intent(getActivity(), PageViewActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							intent.putExtra("SELECT", true);
							getActivity().startActivityForResult(intent, 104);
						}
					}, NoteSaveMode.ONLY_SAVE_MODE);
				} else {
					Intent intent = new Intent(getActivity(), PageViewActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.putExtra("SELECT", true);
					getActivity().startActivityForResult(intent, 104);
				}
			} else {
				if (mNote.isNoteChanged() || (mNote.isOpenedNoteDoc() == Common.IS_NOTE_NOT_OPENED)) {
					mNote.setOpenedNoteDoc();
					// Voice recording is saved before the document save begins.
					saveVoiceRecording();
					onNoteDocSave(new ITaskResponse() {
						@Override
						public void onResponse(Object... param) {
							mNote.setNoteChanged(false);
							Common.refreshMediaDb(getActivity(), null);
							mOptionMenu.showSelectTypeDialog(0, null, mNote.hasVoiceMemo());
						}
					}, NoteSaveMode.ONLY_SAVE_MODE);
				} else {
					mOptionMenu.showSelectTypeDialog(0, null, mNote.hasVoiceMemo());
				}
			}
		}

		/**
		 * Multi-page notes use request code 105 for the page picker; a single page opens
		 * select-type dialog 2 directly.
		 */
		public void export() {
			if (mNote.getTotalPageCount() > 1)
			{
				Intent intent = new Intent(getActivity(), PageViewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtra("SELECT", true);
				getActivity().startActivityForResult(intent, 105);
			} else
			{
				mOptionMenu.showSelectTypeDialog(2, null);
			}
		}

		/**
		 * Removing any pending 3002 before posting means rapid taps collapse into one message 100
		 * ms after the last.
		 */
		public void editTag() {
			if (mHandler.hasMessages(3002))
				mHandler.removeMessages(3002);
			mHandler.sendEmptyMessageDelayed(3002, 100);
		}

		public void addIndex() {
			showIndexDialog(mNote.getCurrentPageIndex());
		}

		/**
		 * The note is saved before the dialog gets its full path and page index; no dialog is
		 * shown if the activity has no intent.
		 */
		public void addShortcutToHome() {
			onNoteDocSave(NoteSaveMode.ONLY_SAVE_MODE);
			final Intent setAsShortcutIntent = getActivity().getIntent();
			if (setAsShortcutIntent != null) {
                mSetAsShortcutDialog = new SetAsShortcutDialog();
                mSetAsShortcutDialog.setOnSetAsShortcutDialogListener(null);
                mSetAsShortcutDialog.show(getActivity(), mNote.getCurrentNoteFullPath(), mNote.getCurrentPageIndex());
			}
		}

		/**
		 * Uses request code 107 for more than one page and the page-number dialog for exactly one;
		 * a count of 0 does nothing.
		 */
		public void print() {
			int totalPageCount = mNote.getTotalPageCount();

			if (totalPageCount > 1)
			{
				Intent intent = new Intent(getActivity(), PageViewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtra("SELECT", true);
				getActivity().startActivityForResult(intent, 107);
			} else if (totalPageCount == 1)
			{
				showPrintPageNumberDialog(null);
			}

		}

		public void saveAs() {
			showSaveAsDialog(
					NoteSaveMode.SAVE_AS_MODE,
					mNote.getCurrentNoteFilePath(),
					mNote.getCurrentNoteFileName());
		}

		/**
		 * Writes the captured page to one fixed cache file, so each call overwrites the last
		 * image, then offers it to ACTION_ATTACH_DATA handlers through a chooser. Nothing happens
		 * when the capture is null or there is no external cache directory.
		 */
		public void setAs() {
			String cachepath;
			String fileName;
			File outFile;
			Bitmap bitmap = mNote.captureCurrentPage(false);
			if (bitmap != null) {
				File folder = getActivity().getApplicationContext().getExternalCacheDir();
				if (folder != null) {
					cachepath = folder.getAbsolutePath() + "/.temp_setas_image.jpg";
					fileName = notepageToBitmapPath(cachepath, bitmap);
					// The bitmap is recycled once written, since only the file is used from here
					// on.
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}

					outFile = new File(fileName);
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(Uri.fromFile(outFile), "image/*");
					intent.putExtra("mimeType", "image/jpg");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.putExtra("theme", 2);
					getActivity().startActivity(Intent.createChooser(intent,
							getActivity().getResources().getString(R.string.string_set_as)));

				}
			}
		}

		public void recordSketching() {
			// A state of 0 leads to hiding; any other value leads to showing.
			if (getSketchRecordingShowState() == 0) {
				hideSketchRecording();
			} else {
				showSketchReocording();
			}
		}

		public void hideTools() {
			toggleTools();
		}
	}


    public static interface ActionBarListener {
        public void onIndexChanged();
    }

	/**
	 * Pairs a page index with that page's tag list.
	 */
	private class tempTagItem
	{
		public int currentPageIndex;
		public ArrayList<String> tagList;
	}


	public interface NoteActionBarChangeListener
	{
		public void onModeChanged();
		public void onPageChanged();
	}
	
	/**
	 * Passed to onNoteDocSave and showSaveAsDialog; the shown actions use ONLY_SAVE_MODE for saves
	 * before sharing or shortcuts and SAVE_AS_MODE for save-as.
	 */
	public static enum NoteSaveMode {
        SAVE_MODE_NONE,
        SAVE_VIEW_MODE, 
        SAVE_EXIT_MODE,
        ONLY_SAVE_MODE,
        SAVE_AS_MODE,
        AUTO_SAVE_MODE,
        EMERGENCY_MODE
    }
	
	public static enum NoteUiMode {
		
		NONE,
		VIEW,		// View Mode
		EDIT		// Edit Mode
		
    }
}
