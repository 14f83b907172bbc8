/*
 * Shows the pages of the note being edited as a grid of thumbnails and lets the user reorder, copy
 * and paste, delete, pick pages and edit page index tabs, then reports the outcome to the hosting
 * activity through setResult and finish. The single field mEditMode drives everything:
 * updateDisplay maps it to the grid's choice mode and the select-all bar, and
 * invalidateOptionsMenu makes onCreateOptionsMenu and onPrepareOptionsMenu rebuild the action bar
 * for it. Page changes go through the EditPageHelper handed in by setupHelper, which must be
 * called before onCreateView. Drags resolve a target slot in onDrag and apply it in actionDrop via
 * messages to mHandler.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.animation.Animator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.editpage.EditPageHelper;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.search.stroke.StrokeSearch;
import com.samsung.android.snote.control.core.voicememo.VoiceData;
import com.samsung.android.snote.control.ui.filemanager.MainHomeRecentFragment;
import com.samsung.android.snote.control.ui.filemanager.MainHomeRecentPagePreviewFragment;
import com.samsung.android.snote.control.ui.note.NoteActionBar;
import com.samsung.android.snote.control.ui.note.pageoption.NoteConfirmDialog;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.view.editpage.PageGridView;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The fragment registers itself as the grid's item-click, recycler and drag listener and as the
 * select-all checkbox's click and checked-change listener, so one instance serves all of these
 * callbacks. The library drag interface's startDrag and endDrag lock and release screen rotation.
 */
public class PageListFragment extends Fragment
        implements View.OnClickListener, View.OnDragListener, AbsListView.RecyclerListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, OnLibraryDragListener {

    /**
     * Set together with mContext in onCreate to the same activity; both are used before any view
     * exists, so they must be assigned before onCreateView runs.
     */
    private FragmentActivity mActivity;
    private PageGridView mPageGridView;

    PageViewAdapter mAdapter;
    private Context mContext;
    /**
     * Guard flag: while true, ckeckSelectAll ignores checkbox changes. It is raised around code
     * that only syncs the select-all box to the grid, so that checking one page does not check or
     * uncheck every page.
     */
    private boolean mCheckStateChangedByItemClick;
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreateView; ITEMS_TO_COPY is
     * only written while in PASTE mode.
     */
    private static final String CURRENT_EDIT_MODE = "current edit mode";
    private static final String CHECKED_ITEMS = "checked items";
    private static final String USE_LARGE_THUMBNAIL = "use large thumbnail";
    private static final String ITEMS_TO_COPY = "items to copy";

    /**
     * The mode is saved by ordinal and restored with EditMode.values(), so reordering or inserting
     * constants changes which mode a saved state restores to.
     */
    public enum EditMode {
        NORMAL, COPY, PASTE, DELETE, SELECT, EDITINDEX, COPYPAGES, EDIT
    }

    /**
     * Null until onCreateView runs; onCreateOptionsMenu checks for null and skips building the
     * menu in that case.
     */
    EditMode mEditMode;

    private TextView mEditIndexTextView;
    private LinearLayout mEditIndexTextLayout;

    /**
     * Chunk size in bytes for each read in copyFile.
     */
    private static final int BUF_SIZE = 4096;
    /**
     * Result extra holding the paths of voice memo files copied into app storage in this session;
     * added only when that list is non-empty.
     */
    public static final String EDITPAGE_VOICEFILEPATH = "EDITPAGE_VOICEFILEPATH";
    /**
     * Upper bound on voice memos per note, used both to refuse copying and to limit how many
     * picked files are copied.
     */
    private static final int MAX_VOICEMEMO_COUNT = 50;
    /**
     * Generated voice memo names longer than this are cut to this many characters in
     * copyVoiceMemoFile.
     */
    private static final int MAX_VOICEMEMO_NAME = 128;

    /**
     * Change types stored in indexItem.changeType so cancelIndexEdit knows how to undo each
     * recorded index edit.
     */
    private static final int CHANGE_INDEX_TYPE_ADD      = 21;
    private static final int CHANGE_INDEX_TYPE_MODIFY   = 22;
    private static final int CHANGE_INDEX_TYPE_REMOVE   = 23;

    /**
     * Result extra keys. PAGE_INDEX carries a single page number when returning normally and an
     * integer list when finishing from SELECT mode.
     */
    public final static String PAGE_INDEX = "PAGE_INDEX";
    public final static String NOTE_CHANGED = "NOTE_CHANGED";
    public final static String NOTE_DELETED = "NOTE_DELETED";
    private final static String TAG = "PageListFragment";

    /**
     * Message codes for mHandler. Drop handling posts these instead of changing the note inside
     * the drag callback, so the change runs on a later pass of the main loop.
     */
    private final static int MSG_COPY = 1001;
    private final static int MSG_ADD_PAGE = 1002;
    private final static int MSG_MOVETO = 1003;
    private EditPageHelper mEditPageHelper;
    /**
     * Insertion slot computed during a drag: the drop goes after this position, -1 means before
     * the first page, and -2 means no valid target. It is reset to -2 when the drag ends.
     */
    private int mLastDragPosition;
    /**
     * Copy of the last drag slot taken at ACTION_DRAG_ENDED; -2 means unset. Back and cancel in
     * NORMAL mode use it to choose which page to return.
     */
    private int mBackPosition = -2;
    /**
     * Reported to the caller under NOTE_CHANGED; set by reorder, paste, delete, index edits and by
     * picking a page other than the current one.
     */
    private boolean mNoteChanged;
    private boolean mCopyVoicePopupDisplay;
    /**
     * True from the moment the delete confirmation is being prepared until delete() has run;
     * onPrepareOptionsMenu disables the done item meanwhile.
     */
    private boolean mDeleting;
    /**
     * mCopyedVoiceFileList holds source paths already copied (used to reject repeats),
     * mCopyedVoiceFileSavedList the destination paths returned to the caller, and
     * mCurrentNoteAttachedVoiceList the memo names in use, used to make new names unique.
     */
    private ArrayList<String> mCopyedVoiceFileList;
    private ArrayList<String> mCopyedVoiceFileSavedList;
    private ArrayList<String> mCurrentNoteAttachedVoiceList;
    private AlertDialog mCheckCopyVoiceDialog;
    private AlertDialog mSelectVoiceDialog;
    private String[] mVoiceFileList;
    private boolean mIsHelp;
    private SnoteHelperHandler mSnoteHelperHandler;
    private NoteConfirmDialog mConfirmDialog;
    private ArrayList<View> mDeleteAnimationViews;

    /**
     * Created at field initialisation, so it is bound to the looper of the thread that constructs
     * the fragment. For MSG_MOVETO, arg2 is the source page and arg1 the destination; for
     * MSG_COPY, arg1 is the drop slot.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
            case MSG_COPY:
                // Copies the checked pages and pastes them at the drop slot; see copyAndPaste for
                // how phones and tablets differ afterwards.
                copyAndPaste(msg.arg1);
                break;
            case MSG_ADD_PAGE:
                // Only marks the note changed when a listener exists to insert the page.
                if (mPageListUpdateListener != null) {
                    mPageListUpdateListener.onInsertPage();
                    mNoteChanged = true;
                }
                break;
            case MSG_MOVETO:
                // Reorders in the helper first, then refreshes the adapter so thumbnails follow
                // the new order.
                mEditPageHelper.movePage(msg.arg2, msg.arg1);
                setNoteChanged();
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Drives the help tutorial. Message codes are HelpStep values; each step shows an SNoteHelper
     * overlay anchored to a view and replaces the previous one. The activity is held weakly so
     * pending delayed steps do not keep it alive.
     */
    private static class SnoteHelperHandler extends Handler implements SNoteHelper.HelperTouchListener {
        WeakReference<FragmentActivity> fragmentActivity = null;
        SNoteHelper mSNoteHelper = null;
        HelpPopup.IListener iListener = null;
        PageGridView pageGridView = null;

        private SnoteHelperHandler(FragmentActivity cls, HelpPopup.IListener liIListener, PageGridView pageGridView) {
            super();
            this.iListener = liIListener;
            this.pageGridView = pageGridView;
            this.fragmentActivity = new WeakReference<FragmentActivity>(cls);
        }

        public static SnoteHelperHandler get(FragmentActivity cls, HelpPopup.IListener liIListener, PageGridView pageGridView) {
            return new SnoteHelperHandler(cls, liIListener, pageGridView);
        }

        public SNoteHelper getHelper() {
            return mSNoteHelper;
        }

        /**
         * Hides the current overlay and drops any pending message for its own step before
         * forgetting it.
         */
        public void clearHelper() {
            if (null != mSNoteHelper) {
                mSNoteHelper.hide();
                this.removeMessages(mSNoteHelper.getHelpMode().value);
            }
            mSNoteHelper = null;
        }

        public void destroy() {
            clearHelper();
        }

        /**
         * Searches from the root view of the canvas container rather than the fragment layout, so
         * it can reach views outside the container such as action bar items. The result is null if
         * no such view exists.
         */
        public View getActionbarPageviewEditIndex() {
            return ((ViewGroup) fragmentActivity.get().findViewById(R.id.canvas_container)).getRootView()
                    .findViewById(R.id.pageview_edit_index);
        }

        /**
         * Normal handling runs first, then msg.what is mapped to a HelpStep. EditIndex_IndexMenu
         * anchors on the action bar item, EditIndex_Page on the first visible page, EditIndex_Ok
         * closes the activity with RESULT_CANCELED, and Cancel shows an unanchored overlay.
         */
        @Override
        public void dispatchMessage(Message msg) {
            // May be null once the activity has been collected; it is only dereferenced in the
            // EditIndex_Ok branch.
            FragmentActivity parent = fragmentActivity.get();
            super.dispatchMessage(msg);
            HelpStep helpStep = HelpStep.valueOf(msg.what);
            if (null != helpStep) {

                switch (helpStep) {
                    case EditIndex_IndexMenu :
                        View actionbarPageviewEditIndex = getActionbarPageviewEditIndex();
                        // Long click is turned off on the anchored item while the overlay points
                        // at it.
                        actionbarPageviewEditIndex.setLongClickable(false);
                        mSNoteHelper = new SNoteHelper(iListener, HelpStep.EditIndex_IndexMenu, actionbarPageviewEditIndex);
                        mSNoteHelper.setTouchListener(this);
                        mSNoteHelper.show();
                        break;
                    case EditIndex_Page :
                        if (null != mSNoteHelper) {
                            mSNoteHelper.hide();
                            mSNoteHelper = null;
                        }
                        // The anchor is whatever child sits at index 0 of the grid, that is the
                        // first visible page, not necessarily page 0.
                        mSNoteHelper = new SNoteHelper(iListener, HelpStep.EditIndex_Page, pageGridView.getChildAt(0));
                        mSNoteHelper.setTouchListener(this);
                        mSNoteHelper.show();
                        break;
                    case EditIndex_Ok :
                        if (null != mSNoteHelper) {
                            mSNoteHelper.hide();
                            mSNoteHelper = null;
                        }
                        parent.setResult(Activity.RESULT_CANCELED, new Intent());
                        parent.finish();
                        break;
                    case Cancel :
                        if (null != mSNoteHelper) {
                            // If the Cancel overlay is already the current one it is shown again
                            // rather than rebuilt.
                            if (mSNoteHelper.getHelpMode() == helpStep) {
                                mSNoteHelper.show();
                                break;
                            }
                            mSNoteHelper.hide();
                            mSNoteHelper = null;
                        }
                        mSNoteHelper = new SNoteHelper(iListener, HelpStep.Cancel, null);
                        mSNoteHelper.show();
                        break;
                    default :
                        break;
                }
            }
        }

        /**
         * When the finger lifts during the index-menu step, the next step is scheduled 500 ms
         * later; any pending copy of that step is removed first so it is never queued twice.
         */
        @Override
        public void onActionUp(MotionEvent event) {
            if ((null != mSNoteHelper) && (mSNoteHelper.getHelpMode() == HelpStep.EditIndex_IndexMenu)) {
                HelpStep helpStep = HelpStep.EditIndex_IndexMenu.getHelpStepNext();
                if (helpStep != null) {
                    helpStep.removeMessageIfHas(this);
                    helpStep.sendEmptyMessageDelayed(this, 500);
                } else {
                    Log.e(TAG, "HelpStep.EditIndex_IndexMenu : helpStep is null!");
                }
            }
        }

        @Override
        public void onActionMultiTouch(MotionEvent event) {
        }

        @Override
        public void onActionLongPress() {
        }

        /**
         * During the page step, a touch is forwarded as a click on the first visible page, which
         * in EDITINDEX mode reaches onItemClick and opens the add-index dialog.
         */
        @Override
        public void onActionDown(MotionEvent event) {
            if ((null != mSNoteHelper) && (mSNoteHelper.getHelpMode() == HelpStep.EditIndex_Page)) {
                pageGridView.performItemClick(pageGridView.getChildAt(0), 0, 0);
            }
        }

        @Override
        public void onActionCancel(MotionEvent event) {
        }

        @Override
        public void onActionMove(MotionEvent event) {
        }
    }

    /**
     * Supplies help popups with resources, an inflater and the activity; the recent-file fragment
     * getters return null here.
     */
    private final HelpPopup.IListener mIListener = new HelpPopup.IListener() {

        @Override
        public Resources getResources() {
            return mContext.getResources();
        }

        @Override
        public MainHomeRecentPagePreviewFragment getRecentPagePreviewFragment() {
            return null;
        }

        @Override
        public MainHomeRecentFragment getRecentFragment() {
            return null;
        }

        @Override
        public LayoutInflater getLayoutInflater() {
            return LayoutInflater.from(mActivity);
        }

        @Override
        public Context getContext() {
            return mActivity;
        }

        @Override
        public Activity getActivity() {
            return mActivity;
        }
    };

    /**
     * The host's listener receives add-page drops and show or hide requests for its copy-pages
     * button.
     */
    public void setOnPageListUpdateListener(OnPageListUpdateListener updateListener) {
        mPageListUpdateListener = updateListener;
    }

    /**
     * Caches the activity before the view is created and enables options-menu callbacks for this
     * fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        mActivity = this.getActivity();

        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Must be called before onCreateView; without a helper whose note is initialised, the view is
     * not built and the activity finishes with RESULT_CANCELED.
     */
    public void setupHelper(EditPageHelper helper) {
        mEditPageHelper = helper;
    }

    /**
     * Only acts in NORMAL mode: the tapped position becomes PAGE_INDEX, together with the changed
     * flag and any copied voice memo paths, and the activity finishes with RESULT_OK. In every
     * other mode the touch is left to the item-click handling.
     */
    private final PageGridView.OnItemTouchEndListener mPageGridViewItemTouchListener = new PageGridView.OnItemTouchEndListener() {

        @Override
        public void onItemTouchEndListener(int p) {
            switch (mEditMode) {
            case NORMAL:
                if (p != mEditPageHelper.getCurrentIndex()) {
                    setNoteChanged();
                }
                Intent result = new Intent().putExtra(PAGE_INDEX, p);
                result.putExtra(NOTE_CHANGED, mNoteChanged);
                if (mCopyedVoiceFileSavedList != null && !mCopyedVoiceFileSavedList.isEmpty()) {
                    result.putStringArrayListExtra(EDITPAGE_VOICEFILEPATH, mCopyedVoiceFileSavedList);
                }
                mActivity.setResult(Activity.RESULT_OK, result);
                mActivity.finish();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Builds the grid, restores or chooses the starting mode, wires listeners and dialogs, then
     * applies the mode through updateDisplay and the column layout. The order matters:
     * updateDisplay and setGridViewColumn need the adapter and views found above, and the returned
     * null view means the activity is finishing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;

        // Finish when the helper or its note isn't initialized.
        if (mEditPageHelper == null || !mEditPageHelper.checkNoteInitialized()) {
            Log.e(TAG, "Note isn't initialized, PageListFragment finish!");
            mActivity.setResult(Activity.RESULT_CANCELED, new Intent());
            mActivity.finish();
            return view;
        }

        // Inflated without a parent; the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.pageview_pagelist, null);
        mPageGridView = (PageGridView) view.findViewById(R.id.grid);
        mSelectAllLayout = (LinearLayout) view.findViewById(R.id.pageview_select_all_layout);
        mSelectAllCheckBox = (CheckBox) mSelectAllLayout.findViewById(R.id.pageview_select_all_checkbox);
        mSelectAllCheckBox.setOnCheckedChangeListener(this);
        mSelectAllCheckBox.setOnClickListener(this);
        mSelectAllLayout.setOnClickListener(this);
        mEditIndexTextView = (TextView) view.findViewById(R.id.pageview_edit_index_text_view);
        mEditIndexTextLayout = (LinearLayout) view.findViewById(R.id.pageview_edit_index_text_layout);
        mMultiMoveView = view.findViewById(R.id.layout_file_move);
        mMultiMoveCount = (TextView) view.findViewById(R.id.text_move_file_count);
        mMultiMoveCountLayout = (FrameLayout) view.findViewById(R.id.layout_file_move_text);
        // Read once here and used as the window width of the drop indicator in onDrag.
        DROP_INDICATOR_WIDTH = (int) getResources().getDimension(R.dimen.pageview_grid_layout_drag_indicator_width);

        // Needs mPageGridView already found, since every listener is set on it.
        this.setupListener();

        mEditMode = EditMode.NORMAL;

        mNoteChanged = false;
        mDeleting = false;
        // No drag target until a drag computes one.
        mLastDragPosition = -2;

        mDeleteAnimationViews = new ArrayList<View>();

        mAdapter = new PageViewAdapter(mContext, mEditPageHelper);
        mPageGridView.setAdapter(mAdapter);

        // A recreated view starts with an empty undo list for index edits.
        if (mIndexList == null) {
            mIndexList = new ArrayList<indexItem>();
        } else {
            mIndexList.clear();
        }

        // Landscape templates start with large thumbnails; when a saved state exists, the value
        // below replaces this one, defaulting to false.
        if (mEditPageHelper.isLandscapeTemplate()) { // if it is landtemplate
            mUseLargeThumbnail = true;
        }

        // Restore the thumbnail size, edit mode and checked items
        if (savedInstanceState != null) {
            mUseLargeThumbnail = savedInstanceState.getBoolean(USE_LARGE_THUMBNAIL, false);
            mItemsToCopy = savedInstanceState.getIntegerArrayList(ITEMS_TO_COPY);

            ArrayList<Integer> checkedItems = savedInstanceState.getIntegerArrayList(CHECKED_ITEMS);
            // Restored by ordinal; Bundle.getInt returns 0 when the key is missing, which is
            // NORMAL.
            mEditMode = EditMode.values()[savedInstanceState.getInt(CURRENT_EDIT_MODE)];

            if (checkedItems != null) {
                Iterator<Integer> iter = checkedItems.iterator();
                while (iter.hasNext()) {
                    mPageGridView.setItemChecked(iter.next(), true);
                }
            }
        } else {
            // A caller that passes the SELECT extra opens the grid as a page picker; finishing
            // from it returns the checked positions.
            boolean select_mode = mActivity.getIntent().getBooleanExtra("SELECT", false);
            if (select_mode) {
                mEditMode = EditMode.SELECT;
            } else {
                mEditMode = EditMode.NORMAL;
            }
        }

        mAdapter.setEditMode(mEditMode);

        // Page deletions reported by the adapter lead to setCopyPageIndexFromOtherNote(-1), which
        // only refreshes the options menu.
        mPageDeleteListener = new PageViewAdapter.OnPageDeleteListener() {

            @Override
            public void onDeletePage(int pageIndex) {
                setCopyPageIndexFromOtherNote(-1);
            }
        };
        mAdapter.setPageDeleteListener(mPageDeleteListener);

        this.updateDisplay();

        displayActionBar();

        setGridViewColumn();

        // Scrolls so the page currently open in the editor is visible.
        mPageGridView.setSelection(mEditPageHelper.getCurrentIndex());

        mConfirmDialog = new NoteConfirmDialog(mContext, mNoteConfirmDialogListner);

        mCopyedVoiceFileList = new ArrayList<String>();
        mCopyedVoiceFileSavedList = new ArrayList<String>();
        mCurrentNoteAttachedVoiceList = new ArrayList<String>();

        mPageGridView.displayOpenningAnimation();

        // Applies custom overscroll drawables; any failure is swallowed and the grid keeps its
        // default edge effect.
        try {
            Drawable overscroll_edge = getResources().getDrawable(R.drawable.tw_overscroll_edge_holo);
            Drawable overscroll_glow = getResources().getDrawable(R.drawable.tw_overscroll_glow_holo);
            mPageGridView.getClass().getMethod("updateCustomEdgeGlow", Drawable.class, Drawable.class).invoke(mPageGridView, overscroll_edge, overscroll_glow);
        } catch (Throwable e) {
        }

        // The tutorial handler is created only when the help_mode extra is true; other code checks
        // mIsHelp before touching mSnoteHelperHandler.
        Intent intent = mActivity.getIntent();
        if (null != intent) {
            mIsHelp = intent.getBooleanExtra("help_mode", false);
            if (mIsHelp) {
                mSnoteHelperHandler = SnoteHelperHandler.get(mActivity, mIListener, mPageGridView);
            }
        }
        mAdapter.CreateThumbnailCurrentPage();
        return view;
    }

    /**
     * Shows the action bar with the home button acting as up, then forces the menu to be rebuilt
     * for the current mode.
     */
    private void displayActionBar() {
        mActivity.getActionBar().show();

        mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
        mActivity.getActionBar().setHomeButtonEnabled(true);
        mActivity.getActionBar().setDisplayShowHomeEnabled(true);

        mActivity.invalidateOptionsMenu();
    }

    /**
     * Handles the selection popup's items by checking or unchecking every page; it always returns
     * false.
     */
    private boolean onActionItemClicked(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.selectionmode_select_all:
            ckeckSelectAll(true);
            break;
        case R.id.selectionmode_unselect_all:
            ckeckSelectAll(false);
            break;
        }
        return false;
    }

    /**
     * Refreshes the selection bar's count text and hides the entry that would do nothing. Example:
     * with 5 pages, 5 checked hides select all, 0 checked hides unselect all, 3 checked changes
     * neither. Does nothing before displayActionBarSpinner has created the button.
     */
    private void updateSelectionMenu() {
        if (mActionbarSelectionButton != null) {
            int checkedCount = mPageGridView.getCheckItemCount();

            String format = mActivity.getResources().getString(R.string.string_pd_selected);
            mActionbarSelectionButton.setText(String.format(format, checkedCount));

            Menu menu = mActionbarSelectionPopupMenu.getMenu();
            MenuItem itemSelectall = menu.findItem(R.id.selectionmode_select_all);
            MenuItem itemUnselectall = menu.findItem(R.id.selectionmode_unselect_all);

            if (checkedCount == mEditPageHelper.getPageCount()) {
                itemSelectall.setVisible(false);
            } else if (checkedCount == 0) {
                itemUnselectall.setVisible(false);
            }
        }
    }

    /**
     * Resource flags decide which modes get the selection bar: with the more-option layout DELETE
     * and EDIT, otherwise DELETE, COPY and SELECT; never when selection mode is unsupported.
     */
    private boolean isShowingActionBarSpinner() {
        if (!getResources().getBoolean(R.bool.support_selection_mode)) {
            return false;
        }

        if (getResources().getBoolean(R.bool.support_editpage_more_option)) {
            switch (mEditMode) {
            case DELETE:
            case EDIT:
                return true;
            }
        } else {
            switch (mEditMode) {
            case DELETE:
            case COPY:
            case SELECT:
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the action bar content with a custom view holding a done button and a count button
     * that opens a select or unselect-all popup. Called from onCreateOptionsMenu, so it is rebuilt
     * on every menu invalidation.
     */
    private void displayActionBarSpinner() {

        mCustomActionbarView = LayoutInflater.from(mActivity).inflate(R.layout.filemanager_selectionmode_actionbar, null);
        mActionbarDoneButton = (ImageView) mCustomActionbarView.findViewById(R.id.selectionmode_done);
        mActionbarDoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In SELECT mode done just finishes, without setting a result here; in other modes
                // it drops back to NORMAL and clears the copied count.
                if (mEditMode == EditMode.SELECT) {
                    mActivity.finish();
                } else {
                    mEditMode = EditMode.NORMAL;
                    mAdapter.setEditMode(mEditMode);
                    updateDisplay();
                    mCheckedCount = 0;
                }
                disableCustomActionBar();
            }

        });

        mActionbarSelectionButton = (Button) mCustomActionbarView.findViewById(R.id.selectionmode_selectall);
        mActionbarSelectionPopupMenu = new PopupMenu(mContext, mActionbarSelectionButton);
        mActionbarSelectionPopupMenu.inflate(R.menu.menu_filemanager_popup_for_select_item);
        mActionbarSelectionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed and shown again from a runnable posted to the view, so
                // the show runs after the click has been handled.
                mCustomActionbarView.post(new Runnable() {

                    @Override
                    public void run() {
                        mActionbarSelectionPopupMenu.dismiss();
                        mActionbarSelectionPopupMenu.show();
                    }
                });
            }
        });

        mActionbarSelectionPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onActionItemClicked(item);
            }
        });

        // Sets the count text once when the bar is built; onItemClick refreshes it afterwards on
        // phones that support selection mode.
        updateSelectionMenu();

        mActivity.getActionBar().setCustomView(mCustomActionbarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        mActivity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    /**
     * Hides the custom view and restores the standard home, up and title display; nothing happens
     * when no custom view was ever set.
     */
    private void disableCustomActionBar() {
        if (mActivity.getActionBar().getCustomView() != null) {
            mActivity.getActionBar().getCustomView().setVisibility(View.INVISIBLE);
            mActivity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            mActivity.getActionBar().setDisplayShowCustomEnabled(false);
        }
    }

    /**
     * Builds the overflow popup from menu_select, anchored to the given view; the caller attaches
     * the click listener.
     */
    private PopupMenu createPopupMenu(View anchor) {
        PopupMenu popup = new PopupMenu(mContext, anchor);
        MenuInflater inflator = popup.getMenuInflater();
        inflator.inflate(R.menu.menu_select, popup.getMenu());

        return popup;
    }

    /**
     * Registers all grid callbacks; must run after mPageGridView is found and before the grid is
     * shown.
     */
    private void setupListener() {
        mPageGridView.setOnItemClickListener(this);
        mPageGridView.setRecyclerListener(this);
        mPageGridView.setOnDragListener(this);
        mPageGridView.setOnItemTouchEndListener(mPageGridViewItemTouchListener);
        // The grid asks for the thumbnail view of a position during a scale animation; it gets
        // null until the adapter exists.
        mPageGridView.setOnGetViewForScaleDownListener(new PageGridView.OnGetViewForScaleDownListener() {
            @Override
            public View getViewForScaleDown(int pos) {
                View v = null;
                if (mAdapter != null) {
                    v = mAdapter.getGridViewThumbnail(pos);
                }
                return v;
            }
        });
        mPageGridView.setOnScaleOperatorListener(new PageGridView.OnScaleOperatorListener() {

            @Override
            public void onScaleOperator(boolean useLargeThumnail, int firstVisiblePos) {
                mUseLargeThumbnail = useLargeThumnail;
                mAdapter.setUseLargeThumbnail(useLargeThumnail);
                setGridViewColumn();
                mPageGridView.setSelection(firstVisiblePos);
            }

            @Override
            public void onFinishActivity() {
                Intent result = new Intent();
                result.putExtra(NOTE_CHANGED, mNoteChanged);
                if (mCopyedVoiceFileSavedList != null && !mCopyedVoiceFileSavedList.isEmpty()) {
                    result.putStringArrayListExtra(EDITPAGE_VOICEFILEPATH, mCopyedVoiceFileSavedList);
                }
                mActivity.setResult(Activity.RESULT_OK, result);
                mActivity.finish();
            }
        });
        mPageGridView.setOnMoveCompletedListener(new PageGridView.OnMoveCompletedListener() {

            @Override
            public void onMultiDeleteCompleted(boolean run_animation) {
                if (run_animation) {
                    mAdapter.setEditMode(mEditMode);
                    updateDisplay();
                    Iterator<View> iter = mDeleteAnimationViews.iterator();
                    while (iter.hasNext()) {
                        View view = iter.next();
                        view.setAlpha(1.0F);
                    }
                    mPageGridView.setProcessingAnimation(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPageGridView.setProcessingAnimation(false);
                    mDeleteHandler.sendMessage(new Message());
                }
            }

            @Override
            public void onOrderChanged(int src, int dst) {
                mEditPageHelper.movePage(src, dst);
                mIsStartDrag = false;
                mPageGridView.setDragging(mIsStartDrag);
                setNoteChanged();
                mAdapter.notifyDataSetChanged();
                mActivity.invalidateOptionsMenu();
                mAdapter.notifyDataSetInvalidated();
            }

            @Override
            public void onExitEditMode() {
                mEditMode = EditMode.NORMAL;
                mAdapter.setEditMode(mEditMode);
                mActivity.invalidateOptionsMenu();
                updateDisplay();
            }

        });
        mPageGridView.setOnItemLongClickListener(new PageGridView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClickListener(AdapterView<?> arg0, View view, int position, long arg3) {
                boolean ret = false;
                if (mEditMode == EditMode.NORMAL) {
                    mIsStartDrag = true;
                    mPageGridView.setDragging(mIsStartDrag);

                    if (mActivity != null && getResources().getBoolean(R.bool.support_editpage_more_option)) {
                        mPageGridView.setItemChecked(position, true);
                        mEditMode = EditMode.EDIT;
                        mAdapter.setEditMode(mEditMode);
                        mActivity.invalidateOptionsMenu();
                        updateDisplay();
                    }

                    ret = true;
                } else if (mEditMode == EditMode.COPY || mEditMode == EditMode.EDIT) {
                    final int pos = position;
                    // The copy label is what actionDrop and onDrag compare against to treat the
                    // drop as a paste of the checked pages.
                    ClipData.Item item = new ClipData.Item("page");
                    ClipData cdata = new ClipData(ITEM_COPY_CLIPDATA_LABEL, new String[] { "snote/pagecopy" }, item);

                    mPageGridView.setItemChecked(position, true);
                    int checkedCount = mPageGridView.getCheckItemCount();

                    // Raised while syncing the select-all box so the checkbox listener does not
                    // re-check or uncheck every page.
                    mCheckStateChangedByItemClick = true;

                    mSelectAllCheckBox.setChecked((mPageGridView.getCheckedItemCount() == mPageGridView.getCount()) ? true : false);

                    mCheckStateChangedByItemClick = false;

                    mActivity.invalidateOptionsMenu();

                    mIsStartDrag = true;
                    // One checked page drags its own thumbnail; several drag the count badge
                    // instead. The badge branch is skipped if the badge view was not found.
                    if (checkedCount == 1) {
                        view.startDrag(cdata, new View.DragShadowBuilder(view), position, 0);
                    } else if (mMultiMoveCount != null) {
                        int margin = 0;
                        int textMargin = 0;
                        int margin_id = (int) mContext.getResources().getDimension(R.dimen.pageview_grid_item_move_text_margin);
                        // The margin dimension goes on the badge layout for counts up to 100 and
                        // becomes padding around the text above that. Example: 150 checked pages
                        // gives layout margins of 0 and the text padded by the dimension on both
                        // sides.
                        if (checkedCount <= 100) {
                            margin = margin_id;
                        } else {
                            textMargin = margin_id;
                        }
                        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mMultiMoveCountLayout.getLayoutParams();
                        param.leftMargin = margin;
                        param.rightMargin = margin;
                        mMultiMoveCountLayout.setLayoutParams(param);
                        mMultiMoveCount.setPadding(textMargin, 0, textMargin, 0);
                        mMultiMoveCount.setText(Integer.toString(checkedCount));
                        // A new Handler on the current, UI, thread posts with zero delay, so the
                        // badge drag starts after the long-click callback has returned;
                        // runOnUiThread then runs it on the UI thread directly.
                        Handler a_oThreadHandler = new Handler();
                        a_oThreadHandler.postDelayed(new Runnable() {

                            public void run() {
                                mActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        ClipData.Item item = new ClipData.Item("page");
                                        ClipData cdata = new ClipData(ITEM_COPY_CLIPDATA_LABEL, new String[] { "snote/pagecopy" }, item);

                                        // Uses the badge view with CopyShadowItems, and the same
                                        // copy label and source position as the single-page case.
                                        mMultiMoveView.startDrag(cdata, new CopyShadowItems(mMultiMoveView), pos, 0);

                                    }
                                });

                            }
                        }, 0);

                    }

                    ret = true;

                }
                return ret;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mIsHelp) {
            SNoteHelper helper = mSnoteHelperHandler.getHelper();
            if (null != helper) {
                helper.onConfigurationChanged();
            }
        }
        if (mActivity != null) {
            mActivity.invalidateOptionsMenu();
        }
        super.onConfigurationChanged(newConfig);

        setGridViewColumn();
    }

    @Override
    public void onPause() {
        if (mPageGridView != null) {
            mPageGridView.setDragListener(null);
        }
        mIsPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mIsHelp) {
            SNoteHelper helper = mSnoteHelperHandler.getHelper();
            if (helper != null) {
                helper.onResume();
            }
        }
        if (mPageGridView != null) {
            mPageGridView.setDragListener(this);
        }
        mIsPaused = false;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (null != mAdapter) {
            // Recycle the thumbnails
            mAdapter.recycleThumbnail();
            mAdapter.setPageDeleteListener(null);
            if (mPageDeleteListener != null) {
                mPageDeleteListener = null;
            }
        }
        if (mIsHelp && null != mSnoteHelperHandler.getHelper()) {
            mSnoteHelperHandler.destroy();
            mSnoteHelperHandler = null;
        }
        if (mAdapter != null) {
            mAdapter.ClearPreviewImageCache();
            mAdapter.DestroyPreviewImagLoader();
        }
        super.onDestroy();
    }

    /**
     * Chooses column width, spacing and top and side padding from the template orientation and
     * thumbnail size, then reapplies the choice mode and checked positions captured at the start,
     * so the reconfiguration does not lose the selection.
     */
    void setGridViewColumn() {
        int choiceMode = mPageGridView.getChoiceMode();
        SparseBooleanArray checkedItems = mPageGridView.getCheckedItemPositions();

        int width;
        int horzSpacing;
        int paddingCont, paddingContRight, paddingContLeft;
        if (mEditPageHelper.isLandscapeTemplate()) {
            paddingContLeft = (int) getResources().getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_side);
            paddingContRight = (int) getResources().getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_side);

            if (mUseLargeThumbnail) {
                width = (int) getResources().getDimension(R.dimen.pageview_grid_item_landtemplate_layout_width_large);
                horzSpacing = (int) getResources().getDimension(R.dimen.pageview_grid_layout_landtemplate_horizontal_spacing_large);
                paddingCont = (int) getResources().getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_top_large);
            } else {
                width = (int) getResources().getDimension(R.dimen.pageview_grid_item_landtemplate_layout_width);
                horzSpacing = (int) getResources().getDimension(R.dimen.pageview_grid_layout_landtemplate_horizontal_spacing);
                paddingCont = (int) getResources().getDimension(R.dimen.pageview_grid_layout_margin_top);
            }
        } else {
            paddingContLeft = (int) getResources().getDimension(R.dimen.pageview_grid_layout_margin_side);
            paddingContRight = (int) getResources().getDimension(R.dimen.pageview_grid_layout_margin_side);

            if (mUseLargeThumbnail) {
                width = (int) getResources().getDimension(R.dimen.pageview_grid_item_layout_width_large);
                horzSpacing = (int) getResources().getDimension(R.dimen.pageview_grid_layout_horizontal_spacing_large);
                paddingCont = (int) getResources().getDimension(R.dimen.pageview_grid_layout_margin_top_large);
            } else {
                width = (int) getResources().getDimension(R.dimen.pageview_grid_item_layout_width);
                horzSpacing = (int) getResources().getDimension(R.dimen.pageview_grid_layout_horizontal_spacing);
                paddingCont = (int) getResources().getDimension(R.dimen.pageview_grid_layout_margin_top);
            }
        }

        mPageGridView.setHorizontalSpacing(horzSpacing);
        mPageGridView.setPadding(paddingContLeft, paddingCont, paddingContRight, 0);
        mPageGridView.setColumnWidth(width);
        // With AUTO_FIT and STRETCH_SPACING the grid fits as many columns of the fixed width as it
        // can and spreads leftover width into the gaps.
        mPageGridView.setStretchMode(GridView.STRETCH_SPACING);
        mPageGridView.setNumColumns(GridView.AUTO_FIT);
        mPageGridView.setChoiceMode(choiceMode);
        mPageGridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mPageGridView.setProcessingAnimation(false);
        mPageGridView.setUseLargeThumbnail(mUseLargeThumbnail);
        mPageGridView.setuseLandTemplate(mEditPageHelper.isLandscapeTemplate());

        mAdapter.setUseLargeThumbnail(mUseLargeThumbnail);
        mAdapter.notifyDataSetInvalidated();
        // The processing-animation flag is cleared both before and after invalidating the adapter.
        mPageGridView.setProcessingAnimation(false);

        if (checkedItems != null) {
            for (int index = 0; index < checkedItems.size(); ++index) {
                mPageGridView.setItemChecked(checkedItems.keyAt(index), checkedItems.valueAt(index));
            }
        }
        mPageGridView.setGridviewNumColumns();
    }

    /**
     * Saves thumbnail size, mode ordinal and only the positions whose checked value is true; the
     * positions to copy are saved only in PASTE mode.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(USE_LARGE_THUMBNAIL, mUseLargeThumbnail);
        outState.putInt(CURRENT_EDIT_MODE, mEditMode.ordinal());

        SparseBooleanArray checkedItems = mPageGridView.getCheckedItemPositions();

        if (checkedItems != null) {
            // Presized to the number of entries, which can exceed the number of true values, since
            // SparseBooleanArray also keeps unchecked positions.
            ArrayList<Integer> selected = new ArrayList<Integer>(checkedItems.size());

            for (int index = 0; index < checkedItems.size(); ++index) {
                if (checkedItems.valueAt(index)) {
                    selected.add(checkedItems.keyAt(index));
                }
            }
            outState.putIntegerArrayList(CHECKED_ITEMS, selected);
        }

        if (mEditMode == EditMode.PASTE) {
            outState.putIntegerArrayList(ITEMS_TO_COPY, mItemsToCopy);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mEditMode == null) {
            Log.e(TAG, "onCreateOptionsMenu : mEditMode is null!");
            return;
        } else if (menu == null) {
            Log.e(TAG, "onCreateOptionsMenu : menu is null!");
            return;
        } else if (inflater == null) {
            Log.e(TAG, "onCreateOptionsMenu : inflater is null!");
            return;
        }
        int menu_id = 0;

        if (isSupportLongTypeActionbar() && (mEditMode == EditMode.EDITINDEX || mEditMode == EditMode.PASTE)) {
            boolean isCheckedItems;

            // The custom done button is enabled and drawn in full white only when at least one
            // page is checked; otherwise it is dimmed and disabled.
            isCheckedItems = mPageGridView.getCheckedItemCount() > 0;

            final ActionBar actionbar = mActivity.getActionBar();
            final View custom = LayoutInflater.from(mContext).inflate(R.layout.filemanager_actionbar_cancel_done_item, null);
            mCustomActionbarDoneBtn = (Button) custom.findViewById(R.id.actionbar_done_item_view);
            mCustomActionbarCancelBtn = (Button) custom.findViewById(R.id.actionbar_cancel_item_view);
            mCustomActionbarDoneBtn.setOnClickListener(this);
            mCustomActionbarCancelBtn.setOnClickListener(this);

            if (isCheckedItems) {
                mCustomActionbarDoneBtn.setTextColor(mContext.getResources().getColor(R.color.colorlist_ffffff));
            } else {
                mCustomActionbarDoneBtn.setTextColor(mContext.getResources().getColor(R.color.filemanager_text_shadow_white_30));
            }

            mCustomActionbarDoneBtn.setEnabled(isCheckedItems);

            actionbar.setCustomView(custom, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        } else if (isSupportLongTypeActionbar() && (mEditMode == EditMode.COPYPAGES)) {

            final ActionBar actionbar = mActivity.getActionBar();
            final View custom = LayoutInflater.from(mContext).inflate(R.layout.filemanager_actionbar_cancel_done_item, null);
            mCustomActionbarDoneBtn = (Button) custom.findViewById(R.id.actionbar_done_item_view);
            mCustomActionbarCancelBtn = (Button) custom.findViewById(R.id.actionbar_cancel_item_view);
            mCustomActionbarDividerImg = (ImageView) custom.findViewById(R.id.actionbar_divider_view);
            mCustomActionbarDoneBtn.setOnClickListener(this);

            // COPYPAGES has no cancel: both the cancel button and its divider are removed and done
            // is always enabled.
            mCustomActionbarCancelBtn.setVisibility(View.GONE);
            mCustomActionbarDividerImg.setVisibility(View.GONE);
            mCustomActionbarDoneBtn.setEnabled(true);

            actionbar.setCustomView(custom, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        } else {
            if (isShowingActionBarSpinner()) {
                displayActionBarSpinner();
            } else {
                disableCustomActionBar();
            }
            switch (mEditMode) {
            case DELETE:
            case COPY:
            case SELECT:
                menu_id = R.menu.page_picker;
                break;
            case EDIT:
                // EDIT only gets the page editor menu with the more-option layout; otherwise
                // menu_id stays 0 and nothing is inflated.
                if (getResources().getBoolean(R.bool.support_editpage_more_option)) {
                    menu_id = R.menu.page_editor;
                }
                break;
            case PASTE:
                menu_id = R.menu.page_picker;
                break;
            case EDITINDEX:
                menu_id = R.menu.page_picker;
                break;
            case COPYPAGES:
                menu_id = R.menu.page_picker;
                break;
            default:
                // NORMAL mode shows either a single overflow item or the full page editor menu,
                // chosen by the more-option flag.
                if (getResources().getBoolean(R.bool.support_editpage_more_option)) {
                    menu_id = R.menu.menu_more;
                } else {
                    menu_id = R.menu.page_editor;
                }
                break;
            }
            if (menu_id != 0) {
                inflater.inflate(menu_id, menu);
                super.onCreateOptionsMenu(menu, inflater);
            }
        }
    }

    private int getOrientation() {
        return mActivity.getResources().getConfiguration().orientation;
    }

    /**
     * Done button dispatch by mode: DELETE asks for confirmation, COPY copies and moves to PASTE,
     * SELECT returns the picks, PASTE pastes at the single checked position, and EDITINDEX and
     * COPYPAGES return to NORMAL.
     */
    private void doDoneButtonActions() {

        switch (mEditMode) {
        case DELETE:

            displayDeleteDialog();
            break;

        case COPY:

            copy(true);
            break;

        case SELECT:

            select();
            break;

        case PASTE:

            paste(mPageGridView.getCheckedItemPosition(), true);
            break;

        case EDITINDEX:

            mEditMode = EditMode.NORMAL;
            mAdapter.setEditMode(mEditMode);
            updateDisplay();
            mCheckedCount = 0;

            if (mIndexList == null) {
                mIndexList = new ArrayList<indexItem>();
            } else {
                mIndexList.clear();
            }
            break;
        case COPYPAGES:
            mEditMode = EditMode.NORMAL;
            mAdapter.setEditMode(mEditMode);
            updateDisplay();
            mCheckedCount = 0;
            break;
        }
    }

    /**
     * Cancel dispatch by mode: SELECT finishes, EDITINDEX reverts recorded index edits, NORMAL
     * returns a page index and finishes, and any other mode falls back to NORMAL.
     */
    private void doCancelButtonActions() {
        switch (mEditMode) {
        case SELECT:
            mActivity.finish();

            break;
        case EDITINDEX:

            mEditMode = EditMode.NORMAL;
            mAdapter.setEditMode(mEditMode);

            // Only when edits were recorded is the helper asked to undo them.
            if (mIndexList != null && mIndexList.size() > 0) {
                cancelIndexEdit();
            }
            updateDisplay();
            break;

        case NORMAL:
            // After a drag, the page just after the drop slot is returned unless the slot is the
            // last page. Example with 10 pages: slot 3 returns 4, slot -1 returns 0, slot 9 stays
            // 9; -2, meaning no drag, falls back to the current page. The field is then reset to
            // -2.
            if (mBackPosition > -2 && mBackPosition < mEditPageHelper.getPageCount()) {
                if (mBackPosition + 1 != mEditPageHelper.getPageCount()) {
                    mBackPosition++;
                }
            } else {
                mBackPosition = mEditPageHelper.getCurrentIndex();
            }
            Intent result = new Intent().putExtra(PAGE_INDEX, mBackPosition);
            result.putExtra(NOTE_CHANGED, mNoteChanged);
            if (mCopyedVoiceFileSavedList != null && !mCopyedVoiceFileSavedList.isEmpty()) {
                result.putStringArrayListExtra(EDITPAGE_VOICEFILEPATH, mCopyedVoiceFileSavedList);
            }
            mActivity.setResult(Activity.RESULT_OK, result);
            mBackPosition = -2;
            mActivity.finish();

            break;
        default:
            mEditMode = EditMode.NORMAL;
            mAdapter.setEditMode(mEditMode);
            updateDisplay();
            mCheckedCount = 0;
            break;
        }

    }

    /**
     * In help mode the first menu preparation starts the tutorial at the index-menu step with no
     * delay; mIsHelpFirst keeps it from starting again on later invalidations.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (mIsHelp && mSnoteHelperHandler.getActionbarPageviewEditIndex() != null && !mIsHelpFirst) {
            HelpStep.EditIndex_IndexMenu.removeMessageIfHas(mSnoteHelperHandler);
            HelpStep.EditIndex_IndexMenu.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            mIsHelpFirst = true;
        }
        MenuItem doneMenu = menu.findItem(R.id.page_picker_done);
        MenuItem cancelMenu = menu.findItem(R.id.page_picker_cancel);

        // Done is disabled while a delete is being prepared, and otherwise enabled only when a
        // page is checked; later mode checks may override this.
        if (doneMenu != null && mPageGridView != null) {
            if (mDeleting) {
                doneMenu.setEnabled(false);
            } else {
                doneMenu.setEnabled(mPageGridView.getCheckedItemCount() > 0 ? true : false);
            }
        }

        if (doneMenu != null && mEditMode == EditMode.DELETE) {
            // In landscape the done item also gets a mode-specific icon; its title is always set
            // to match the mode.
            if (mActivity != null && getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                doneMenu.setIcon(R.drawable.selector_options_menu_delete);
            }
            doneMenu.setTitle(R.string.string_delete);
        }

        if (doneMenu != null && mEditMode == EditMode.COPY) {
            if (mActivity != null && getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                doneMenu.setIcon(R.drawable.selector_options_menu_copy);
            }
            doneMenu.setTitle(R.string.string_copy);
        }

        if (doneMenu != null && mEditMode == EditMode.PASTE) {
            if (mActivity != null && getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                doneMenu.setIcon(R.drawable.selector_options_menu_paste);
            }
            doneMenu.setTitle(R.string.string_paste);
        }

        if (doneMenu != null && mEditMode == EditMode.EDITINDEX) {

            // In EDITINDEX, done depends on whether any index edit has been recorded, not on
            // checked pages.
            if (mIndexList != null)
                doneMenu.setEnabled(mIndexList.size() > 0 ? true : false);
            else
                doneMenu.setEnabled(false);

        }

        if (mEditMode == EditMode.COPYPAGES) {
            if (cancelMenu != null) {
                cancelMenu.setVisible(false);
            }

            if (doneMenu != null) {
                doneMenu.setEnabled(true);
            }
        }

        // On phones, cancel is hidden in DELETE, COPY and SELECT, leaving the up button as the way
        // back.
        if (!getResources().getBoolean(R.bool.tablet_config)) {
            if ((mEditMode == EditMode.DELETE || mEditMode == EditMode.COPY || mEditMode == EditMode.SELECT)) {
                if (cancelMenu != null)
                    cancelMenu.setVisible(false);
            }
        }

        if (getResources().getBoolean(R.bool.support_editpage_more_option)) {

            boolean isCheckedItems;

            if (mEditMode == EditMode.EDIT) {

                // Delete and copy are visible only when at least one page is checked.
                isCheckedItems = mPageGridView.getCheckedItemCount() > 0;

                MenuItem editIndexButton = menu.findItem(R.id.pageview_edit_index);
                MenuItem deleteButton = menu.findItem(R.id.pageview_delete);
                MenuItem copyButton = menu.findItem(R.id.pageview_copy);

                if (editIndexButton != null) {
                    // Show edit-index button only when exactly one item is selected
                    if (mPageGridView.getCheckedItemCount() == 1) {
                        editIndexButton.setVisible(true);
                    } else {
                        editIndexButton.setVisible(false);
                    }
                }
                if (deleteButton != null) {
                    deleteButton.setVisible(isCheckedItems == true ? true : false);
                }

                if (copyButton != null) {
                    copyButton.setVisible(isCheckedItems == true ? true : false);
                }
            }
        }

        super.onPrepareOptionsMenu(menu);

    }

    /**
     * Menu and up-button dispatch; it always returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        // The up button behaves exactly like cancel.
        case android.R.id.home:
        case R.id.page_picker_cancel:
            this.doCancelButtonActions();
            break;
        case R.id.menu_id_more:
            View menuItemView = mActivity.findViewById(R.id.menu_id_more);
            mMorePopupMenu = createPopupMenu(menuItemView);
            if (mMorePopupMenu != null) {
                mMorePopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        switch (id) {
                        case R.id.menu_id_select:
                            // The overflow's select entry enters EDIT mode with an empty
                            // selection.
                            mEditMode = EditMode.EDIT;
                            mAdapter.setEditMode(mEditMode);
                            mActivity.invalidateOptionsMenu();
                            updateDisplay();
                            break;
                        }
                        return false;
                    }
                });
                mMorePopupMenu.show();
            }
            break;
        case R.id.pageview_edit_index:
            if (getResources().getBoolean(R.bool.support_editpage_more_option)) {
                // The lowest checked position, by SparseBooleanArray key order, becomes the page
                // to index; with exactly one checked, as the menu enforces, that is the only one.
                SparseBooleanArray checkedItems = mPageGridView.getCheckedItemPositions();

                if (checkedItems != null) {

                    for (int i = 0; i < checkedItems.size(); i++) {
                        if (checkedItems.valueAt(i) == true) {
                            mCurrentSelectedPage = checkedItems.keyAt(i);
                            break;
                        }
                    }

                    if (mEditPageHelper != null) {
                        // A new index is refused once the helper's maximum count is reached, but a
                        // page that already has a title can still be edited.
                        if (mEditPageHelper.getPageIndexCount() >= mEditPageHelper.getMaxPageIndexCount() && mEditPageHelper.getPageIndexTitle(mCurrentSelectedPage) == null) {
                            String msg = String.format(getResources().getString(R.string.string_maximum_number_of_index_sections_pd_reached), mEditPageHelper.getMaxPageIndexCount());
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        } else if (mConfirmDialog != null) {
                            mConfirmDialog.showAddIndexDialog(mCurrentSelectedPage, mIsHelp);
                        }
                    }

                }

            } else {
                mEditMode = EditMode.EDITINDEX;
                updateDisplay();
            }
            break;
        case R.id.pageview_delete:
            mEditMode = EditMode.DELETE;
            mAdapter.setEditMode(mEditMode);
            // With the more-option layout, delete and copy act at once on the pages already
            // checked in EDIT; otherwise they enter the mode so the user can pick pages first.
            if (getResources().getBoolean(R.bool.support_editpage_more_option)) {
                doDoneButtonActions();
            } else {
                updateDisplay();
            }
            break;
        case R.id.pageview_copy:
            mEditMode = EditMode.COPY;
            mAdapter.setEditMode(mEditMode);
            if (getResources().getBoolean(R.bool.support_editpage_more_option)) {
                doDoneButtonActions();
            } else {
                updateDisplay();
            }
            break;
        case R.id.page_picker_done:
            doDoneButtonActions();
            break;
        }
        return false;
    }

    /**
     * Clicks from the custom action bar buttons and the select-all row; tapping the row toggles
     * the checkbox, whose checked-change listener then checks or unchecks every page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_cancel_item_view:
            doCancelButtonActions();
            break;
        case R.id.actionbar_done_item_view:

            doDoneButtonActions();
            break;

        case R.id.pageview_select_all_layout:
            mSelectAllCheckBox.setChecked(!mSelectAllCheckBox.isChecked());
            break;
        }
    }

    /**
     * Returns whether the host should finish. Editing modes other than SELECT fall back to NORMAL
     * and return false; NORMAL sets RESULT_OK with a page chosen the same way as cancel and
     * returns true; SELECT returns true with no result set here. In help mode the activity is
     * finished first.
     */
    public boolean onBackPressed() {
        if (mIsHelp) {
            mActivity.finish();
        }
        boolean finish = true;
        if (mEditMode != EditMode.SELECT) {
            if (mEditMode != EditMode.NORMAL) {
                // Leaving COPYPAGES asks the host to show its copy-pages button again.
                if (mEditMode == EditMode.COPYPAGES && mPageListUpdateListener != null) {
                    mPageListUpdateListener.onupdateCopyPagesButtonLayout(true, false);
                }
                mEditMode = EditMode.NORMAL;
                mAdapter.setEditMode(mEditMode);
                updateDisplay();
                mCheckedCount = 0;
                finish = false;

            } else {
                if (mBackPosition > -2 && mBackPosition < mEditPageHelper.getPageCount()) {
                    if (mBackPosition + 1 != mEditPageHelper.getPageCount()) {
                        mBackPosition++;
                    }
                } else {
                    mBackPosition = mEditPageHelper.getCurrentIndex();
                }

                Intent result = new Intent().putExtra(PAGE_INDEX, mBackPosition);
                result.putExtra(NOTE_CHANGED, mNoteChanged);
                if (mCopyedVoiceFileSavedList != null && !mCopyedVoiceFileSavedList.isEmpty()) {
                    result.putStringArrayListExtra(EDITPAGE_VOICEFILEPATH, mCopyedVoiceFileSavedList);
                }
                mActivity.setResult(Activity.RESULT_OK, result);
                mBackPosition = -2;
            }
        }
        return finish;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
    }

    /**
     * EDITINDEX opens the add-index dialog for the tapped page, subject to the index limit;
     * COPYPAGES and PASTE move a single highlight to the tapped page; other modes only keep the
     * select-all box and the counts in step with the grid's own checking.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (mEditMode == EditMode.EDITINDEX) {

            mCurrentSelectedPage = pos;

            if (mEditPageHelper != null) {

                if (mEditPageHelper.getPageIndexCount() >= mEditPageHelper.getMaxPageIndexCount() && mEditPageHelper.getPageIndexTitle(pos) == null) {
                    String msg = String.format(getResources().getString(R.string.string_maximum_number_of_index_sections_pd_reached), mEditPageHelper.getMaxPageIndexCount());
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                } else {
                    if (mConfirmDialog != null) {
                        mConfirmDialog.showAddIndexDialog(pos, mIsHelp);
                    }
                }
            }

        } else if (mEditMode == EditMode.COPYPAGES || mEditMode == EditMode.PASTE) {
            // The old highlight is cleared before the new one is set, so only one page is ever
            // highlighted.
            clearSelectedItem();
            setSelectedItem(pos);
            mActivity.invalidateOptionsMenu();
        } else {
            // Keep the select-all checkbox in sync without triggering select-all.
            mCheckStateChangedByItemClick = true;
            mSelectAllCheckBox
                    .setChecked((mPageGridView.getCheckedItemCount() == mPageGridView.getCount()) ? true : false);
            if (getResources().getBoolean(R.bool.support_selection_mode)
                    && !getResources().getBoolean(R.bool.tablet_config)) {
                updateSelectionMenu();
            }
            mCheckStateChangedByItemClick = false;
            mActivity.invalidateOptionsMenu();
        }
    }

    public void setStartDrag(boolean mode) {
        mIsStartDrag = mode;
    }

    /**
     * Called by the host when copying pages in from another note starts or ends. Starting
     * highlights the current page as the insertion anchor and enables drag handling; ending
     * returns to NORMAL without calling updateDisplay.
     */
    public void setCopyPageFromOtherNotesMode(boolean onStartOtherNoteCopyPages) {
        if (onStartOtherNoteCopyPages) {
            mIsStartDrag = true;
            mEditMode = EditMode.COPYPAGES;
            setSelectedItem(mEditPageHelper.getCurrentIndex());
            mAdapter.notifyDataSetChanged();
            updateDisplay();
        } else {
            mIsStartDrag = false;
            mEditMode = EditMode.NORMAL;
        }
        mAdapter.setEditMode(mEditMode);
        mActivity.invalidateOptionsMenu();
        mCheckedCount = 0;
    }

    /**
     * The current drag slot; -2 once a drag has ended.
     */
    public int getInsertPageIndex() {
        return mLastDragPosition;
    }

    public int getSelectedPosition() {
        return mAdapter.getSelectedPosition();
    }

    /**
     * Clears the highlight only when the highlighted page has a visible view; the adapter's stored
     * position is left as it is.
     */
    public void clearSelectedItem() {
        int firstVisiblePos = mPageGridView.getFirstVisiblePosition();

        int position = getSelectedPosition();
        View view = null;
        if (position >= firstVisiblePos) {
            view = mPageGridView.getChildAt(position - firstVisiblePos);
        }
        if (view != null) {
            mAdapter.clearSelectedBackground(view);
        }
    }

    /**
     * Passing -1 clears the highlight, since the view lookup finds nothing. An off-screen position
     * is still remembered by the adapter with a null view.
     */
    public void setSelectedItem(int position) {
        mAdapter.setSelectedBackground(false);

        int firstVisiblePos = mPageGridView.getFirstVisiblePosition();

        View view = null;
        if (position >= firstVisiblePos) {
            view = mPageGridView.getChildAt(position - firstVisiblePos);
        }
        if (view != null) {
            view.setSelected(true);
            mAdapter.setSelectedPosition(position, view);
            mAdapter.setSelectedBackground(true);
        } else {
            mAdapter.setSelectedPosition(position, null);
        }
    }

    public void update() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private View mChildUnderPointer;
    private boolean mIsStartDrag = false;
    private WindowManager.LayoutParams mIndicatorLayoutParams;
    private int DROP_INDICATOR_WIDTH;
    private View mIndicatorView;

    /**
     * Handles both page drags started here and drags from the library while mIsStartDrag is true.
     * During ACTION_DRAG_LOCATION it auto-scrolls near the edges, tints the page under the
     * pointer, or places a thin indicator window in the gap where the pages would go, and records
     * the slot in mLastDragPosition. ACTION_DROP hands over to actionDrop, and ACTION_DRAG_ENDED
     * cleans up.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        boolean result = false;
        if (event != null) {
            int action = event.getAction();
            if (mIsStartDrag) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                result = true;
                // Auto-scroll step in pixels, applied over 200 ms on each location event near an
                // edge.
                int itemScrollY = 75;

                if (mIsStartDrag) {

                    if (mIndicatorLayoutParams == null) {
                        // The indicator is a separate window, not focusable or touchable so it
                        // never takes the drag, positioned from the top-left in screen
                        // coordinates; its height is set per item.
                        mIndicatorLayoutParams = new WindowManager.LayoutParams(DROP_INDICATOR_WIDTH, 0, WindowManager.LayoutParams.TYPE_APPLICATION,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.RGB_888);
                        mIndicatorLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    }

                    if (mIndicatorView == null) {
                        mIndicatorView = new View(mContext);
                        mIndicatorView.setBackgroundColor(getResources().getColor(R.color.pageview_drag_indicator));
                    }
                }

                switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;

                case DragEvent.ACTION_DRAG_ENTERED:
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    if (mChildUnderPointer != null) {
                        mChildUnderPointer.setAlpha(1.0f);
                    }
                    break;

                case DragEvent.ACTION_DROP:
                    result = actionDrop(event);
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    if (mChildUnderPointer != null) {
                        mChildUnderPointer.setAlpha(1.0f);
                    }

                    // The indicator window is removed if attached, the slot is copied to
                    // mBackPosition for back and cancel, and drag state is cleared.
                    if (mIndicatorView.getParent() != null) {
                        mActivity.getWindowManager().removeView(mIndicatorView);
                    }
                    mBackPosition = mLastDragPosition;
                    mLastDragPosition = -2;
                    mIsStartDrag = false;
                    break;

                case DragEvent.ACTION_DRAG_LOCATION:
                    // Scroll up when dragging near the top.
                    if (mPageGridView.canScrollVertically(-1) && (y < mPageGridView.getHeight() / 3)) {
                        if (mPageGridView.getScrollY() != 0) {
                            mPageGridView.setScrollY(0);
                        }
                        mPageGridView.smoothScrollBy(-1 * itemScrollY, 200);
                        if (mIndicatorView.getParent() != null) {
                            mActivity.getWindowManager().removeView(mIndicatorView);
                        }
                    }
                    // Scroll down when dragging near the bottom.
                    else if (mPageGridView.canScrollVertically(1) && (y > mPageGridView.getHeight() * 2 / 3)) {
                        mPageGridView.smoothScrollBy(itemScrollY, 200);
                        if (mIndicatorView.getParent() != null) {
                            mActivity.getWindowManager().removeView(mIndicatorView);
                        }
                    } else {
                        if (mChildUnderPointer != null) {
                            mChildUnderPointer.setAlpha(1.0f);
                        }
                        int spacing = mPageGridView.getHorizontalSpacing();
                        int position = mPageGridView.pointToPosition(x, y);
                        // The screen rectangle is the multi-window rectangle when in multi-window,
                        // otherwise the visible display frame; it is the offset used when reading
                        // item rectangles.
                        SMultiWindowActivity mMultiWindow = new SMultiWindowActivity((Activity) mContext);
                        Rect ScreenRect = new Rect();
                        if (mMultiWindow != null && mMultiWindow.isMultiWindow()) {
                            ScreenRect = mMultiWindow.getRectInfo();
                        } else {
                            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(ScreenRect);
                        }
                        // Drag on an item area.
                        if (position != -1) {
                            // Converts the adapter position to a child index by subtracting the
                            // first visible position.
                            mChildUnderPointer = mPageGridView.getChildAt(position - mPageGridView.getFirstVisiblePosition());

                            Rect itemRect = new Rect();
                            mChildUnderPointer.getGlobalVisibleRect(itemRect, new Point(ScreenRect.left, ScreenRect.top));

                            mIndicatorLayoutParams.height = itemRect.height();
                            if (mMultiWindow != null && mMultiWindow.isMultiWindow()) {
                                // In multi-window the item's top is used as is; otherwise the
                                // visible frame's top is subtracted.
                                mIndicatorLayoutParams.y = itemRect.top;
                            } else {
                                mIndicatorLayoutParams.y = itemRect.top - ScreenRect.top;
                            }

                            // Dragging on center. Set a drag tinting on an
                            // underlying item.
                            if ((x > itemRect.centerX() - (itemRect.width() / 4)) && (x < itemRect.centerX() + (itemRect.width() / 4))) {
                                // Local state is the source position set when the drag started.
                                int src = (Integer) event.getLocalState();
                                if (src != position
                                        || ((event.getClipDescription() != null) && (event.getClipDescription().getLabel() != null) && (event.getClipDescription().getLabel()
                                                .toString().compareTo(ITEM_COPY_CLIPDATA_LABEL) == 0))) {
                                    // The page is dimmed unless it is the dragged page itself,
                                    // except copy drags dim even their own source.
                                    mChildUnderPointer.setAlpha(0.5f);
                                }

                                if (mIndicatorView.getParent() != null) {
                                    mActivity.getWindowManager().removeView(mIndicatorView);
                                }

                                // Example: dragging page 5 onto the centre of page 2 gives slot 1,
                                // so the drop lands at 2; dragging it onto page 7 gives slot 7.
                                mLastDragPosition = position;
                                // when dragging item [i] from location [i] to
                                // [i+1], prevent blank page
                                if (position < src)
                                    mLastDragPosition = position - 1;

                                return true;
                            } else {
                                // Half the side margin limits how far the indicator can sit
                                // outside the first or last column.
                                int itemPaddingLeft = (int) getResources().getDimension(R.dimen.pageview_grid_layout_margin_side) / 2;
                                int indicatorOffset;
                                int gap;
                                // Dragging on left. Display a drag indicator on
                                // left edge of an item.
                                if (x < itemRect.centerX()) {
                                    // Left half: the indicator sits in the gap before the item.
                                    // Odd spacing rounds up on the left and down on the right.
                                    // Example: spacing 15 gives left offset 8 and right offset 7;
                                    // with itemPaddingLeft 10 the first-column gap is 8.
                                    if (spacing % 2 != 0) {
                                        indicatorOffset = (spacing + 1) / 2;
                                    } else {
                                        indicatorOffset = spacing / 2;
                                    }
                                    if (itemPaddingLeft > indicatorOffset) {
                                        gap = indicatorOffset;
                                    } else {
                                        gap = itemPaddingLeft;
                                    }
                                    if (position % mPageGridView.getNumColumns() == 0) {
                                        // Subtracting half the indicator width centres it on the
                                        // chosen x.
                                        mIndicatorLayoutParams.x = itemRect.left - gap - DROP_INDICATOR_WIDTH / 2;
                                    } else {
                                        mIndicatorLayoutParams.x = itemRect.left - indicatorOffset - DROP_INDICATOR_WIDTH / 2;
                                    }

                                    // Left half inserts before this item, right half after it.
                                    mLastDragPosition = position - 1;
                                }
                                // Dragging on right. Display a drag indicator
                                // on right edge of an item.
                                else {
                                    if (spacing % 2 != 0) {
                                        indicatorOffset = (spacing - 1) / 2;
                                    } else {
                                        indicatorOffset = spacing / 2;
                                    }
                                    if (itemPaddingLeft > indicatorOffset) {
                                        gap = indicatorOffset;
                                    } else {
                                        gap = itemPaddingLeft;
                                    }
                                    if (position % mPageGridView.getNumColumns() == mPageGridView.getNumColumns() - 1) {
                                        mIndicatorLayoutParams.x = itemRect.right + gap - DROP_INDICATOR_WIDTH / 2;
                                    } else {
                                        mIndicatorLayoutParams.x = itemRect.right + indicatorOffset - DROP_INDICATOR_WIDTH / 2;
                                    }
                                    mLastDragPosition = position;
                                }
                            }
                        } else {
                            // Outside any item, the last visible page decides: below it, or to its
                            // right within its row, the slot becomes after that page; anywhere
                            // else the event is ignored.
                            View lastView = mPageGridView.getChildAt(mPageGridView.getLastVisiblePosition() - mPageGridView.getFirstVisiblePosition());

                            Rect itemRect = new Rect();
                            lastView.getGlobalVisibleRect(itemRect, new Point(ScreenRect.left, ScreenRect.top));

                            if ((y > itemRect.bottom) || (x > itemRect.right && y > itemRect.top && y < itemRect.bottom)) {
                                mIndicatorLayoutParams.x = itemRect.right + spacing / 2 - DROP_INDICATOR_WIDTH / 2;
                                if (mMultiWindow != null && mMultiWindow.isMultiWindow()) {
                                    mIndicatorLayoutParams.y = itemRect.top;
                                } else {
                                    mIndicatorLayoutParams.y = itemRect.top - ScreenRect.top;
                                }
                                mLastDragPosition = mPageGridView.getLastVisiblePosition();
                            } else {
                                return true;
                            }
                        }

                        // The indicator window is added on first use and moved afterwards.
                        if (mIndicatorView.getParent() == null) {
                            mActivity.getWindowManager().addView(mIndicatorView, mIndicatorLayoutParams);
                        } else {
                            mActivity.getWindowManager().updateViewLayout(mIndicatorView, mIndicatorLayoutParams);
                        }
                        mPageGridView.bringToFront();
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Applies a drop using the slot from onDrag; the slot must be between -1 and the page count
     * minus one and the event must carry a labelled clip description. Move drops become
     * MSG_MOVETO, copy drops MSG_COPY with the slot, and add-page drops MSG_ADD_PAGE. A clip
     * without a label returns false.
     */
    private boolean actionDrop(DragEvent event) {
        boolean result = false;
        if (mLastDragPosition >= -1 && mLastDragPosition < mPageGridView.getCount() && event != null && event.getClipDescription() != null) {
            if (event.getClipDescription().getLabel() != null) {
                int src = (Integer) event.getLocalState();
                int dst = 0;

                if (event.getClipDescription().getLabel().toString().compareTo(ITEM_MOVE_CLIPDATA_LABEL) == 0) {
                    // Dropping right before or right after the source changes nothing, so it is
                    // accepted without a message. Example: source 3 with slot 2 or 3 leaves the
                    // order as it is.
                    if (mLastDragPosition + 1 == src || mLastDragPosition == src) {
                        return true;
                    }

                    // Slots below the source insert after the slot: source 3, slot 0 gives
                    // destination 1. Slots above keep the slot as destination because removing the
                    // source shifts later pages: source 3, slot 6 gives destination 6, and the
                    // slot is lowered to 5.
                    if (mLastDragPosition < src) {
                        dst = mLastDragPosition + 1;
                    } else if (mLastDragPosition > src) {
                        dst = mLastDragPosition;
                        mLastDragPosition = dst - 1;
                    }

                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_MOVETO;
                    msg.arg1 = dst;
                    msg.arg2 = src;
                    mHandler.sendMessage(msg);

                } else if (event.getClipDescription().getLabel().toString().compareTo(ITEM_COPY_CLIPDATA_LABEL) == 0) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_COPY;
                    msg.arg1 = mLastDragPosition;
                    mHandler.sendMessage(msg);
                } else if (event.getClipDescription().getLabel().toString().compareTo(ITEM_CLIPDATA_ADD_PAGE_LABEL) == 0) {

                    mHandler.sendEmptyMessage(MSG_ADD_PAGE);

                }
                result = true;
            }
        }
        return result;
    }

    /**
     * The index argument is not used; only the options menu is rebuilt.
     */
    public void setCopyPageIndexFromOtherNote(int index) {
        mActivity.invalidateOptionsMenu();
    }

    /**
     * Reads the source note's memo list and the names already attached, then shows the
     * confirmation dialog once; initCopyVoicePopupDisplay must be called before it can show again.
     * Nothing happens when the helper has no voice files.
     */
    public void CopyVoiceMemo() {
        mVoiceFileList = mEditPageHelper.getVoiceFileList();
        this.loadSavedVoiceMemoFileNameList();
        if (mVoiceFileList != null) {
            if (mCopyVoicePopupDisplay == false) {
                createVoiceFileAddDialog();
                mCheckCopyVoiceDialog.show();
                mCopyVoicePopupDisplay = true;
            }
        }
    }

    public void initCopyVoicePopupDisplay() {
        mCopyVoicePopupDisplay = false;
    }

    /**
     * Checks or unchecks pages from the select-all box or popup, unless the item-click guard is
     * raised. In COPY mode only the first 200 pages are touched. Example: with 350 pages,
     * positions 0 to 199 are checked and a toast reports the limit; the toast also appears when
     * 200 or more are already checked.
     */
    void ckeckSelectAll(boolean isChecked) {
        if (!mCheckStateChangedByItemClick) {
            if (mEditMode == EditMode.COPY) {
                int max_number_of_select_pages_to_copy = 200;
                int count = mPageGridView.getCount();
                int i;
                for (i = 0; i < max_number_of_select_pages_to_copy && i < count; i++) {
                    mPageGridView.setItemChecked(i, isChecked);
                }

                if (mPageGridView.getCheckedItemCount() >= 200) {
                    Toast.makeText(mContext, R.string.string_maximum_number_of_pages_to_copy_reached, Toast.LENGTH_SHORT).show();
                }
            } else {
                int count = mPageGridView.getCount();
                int i;
                for (i = 0; i < count; i++) {
                    mPageGridView.setItemChecked(i, isChecked);
                }
            }
            mActivity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ckeckSelectAll(isChecked);
    }

    /**
     * Clears every checked page and unticks the select-all box with the guard raised, so
     * ckeckSelectAll does not run for that change.
     */
    protected void clearChoices() {
        mPageGridView.clearChoices();
        mCheckStateChangedByItemClick = true;
        mSelectAllCheckBox.setChecked(false);
        mCheckStateChangedByItemClick = false;
    }

    protected int getPageIndex(int position) {
        return position;
    }

    /**
     * Maps mEditMode to the grid's choice mode, the select-all row, the instruction banner and the
     * title, then always clears the grid's checked state and rebuilds the menu. Multi-select modes
     * use CHOICE_MODE_MULTIPLE, PASTE and EDITINDEX use single choice with an instruction banner,
     * and NORMAL turns choice off.
     */
    private void updateDisplay() {
        int choiceMode = GridView.CHOICE_MODE_NONE;
        int selectAllLayoutVisibility = View.VISIBLE;

        if (mEditIndexTextLayout != null) {
            mEditIndexTextLayout.setVisibility(View.GONE);
        }

        switch (mEditMode) {
        case EDIT:
            choiceMode = GridView.CHOICE_MODE_MULTIPLE;

            if (getResources().getBoolean(R.bool.support_selection_mode)) {
                selectAllLayoutVisibility = View.GONE;
            }

            break;

        case COPY:
            choiceMode = GridView.CHOICE_MODE_MULTIPLE;

            if (getResources().getBoolean(R.bool.support_selection_mode)) {
                selectAllLayoutVisibility = View.GONE;
            }

            // Tablets show the note name as the title in picking modes; phones clear it.
            if (getResources().getBoolean(R.bool.tablet_config)) {
                mActivity.getActionBar().setTitle(mEditPageHelper.getCurrentNoteName());
            } else {
                mActivity.getActionBar().setTitle(null);
            }
            break;

        case DELETE:
            choiceMode = GridView.CHOICE_MODE_MULTIPLE;

            if (getResources().getBoolean(R.bool.support_selection_mode)) {
                selectAllLayoutVisibility = View.GONE;
            }

            if (getResources().getBoolean(R.bool.tablet_config)) {
                mActivity.getActionBar().setTitle(mEditPageHelper.getCurrentNoteName());
            } else {
                mActivity.getActionBar().setTitle(null);
            }

            break;

        case PASTE:
            selectAllLayoutVisibility = View.GONE;
            choiceMode = GridView.CHOICE_MODE_SINGLE;

            if (mEditIndexTextLayout != null) {
                mEditIndexTextLayout.setVisibility(View.VISIBLE);
                if (mEditIndexTextView != null) {
                    mEditIndexTextView.setText(R.string.string_select_where_you_want_to_insert_the_pages_desc);
                }

                // The PASTE banner wraps its text, while the EDITINDEX banner below uses the fixed
                // select-all row height.
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mEditIndexTextLayout.getLayoutParams();
                param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                mEditIndexTextLayout.setLayoutParams(param);
            }

            if (getResources().getBoolean(R.bool.tablet_config)) {
                mActivity.getActionBar().setTitle(mEditPageHelper.getCurrentNoteName());
            } else {
                mActivity.getActionBar().setTitle(null);
            }
            break;

        case SELECT:
            choiceMode = GridView.CHOICE_MODE_MULTIPLE;

            if (getResources().getBoolean(R.bool.support_selection_mode)) {
                selectAllLayoutVisibility = View.GONE;
            }

            if (getResources().getBoolean(R.bool.tablet_config)) {
                mActivity.getActionBar().setTitle(mEditPageHelper.getCurrentNoteName());
            } else {
                mActivity.getActionBar().setTitle(null);
            }

            break;
        case EDITINDEX:
            selectAllLayoutVisibility = View.GONE;
            choiceMode = GridView.CHOICE_MODE_SINGLE;

            if (mEditIndexTextLayout != null) {
                mEditIndexTextLayout.setVisibility(View.VISIBLE);
                if (mEditIndexTextView != null) {
                    mEditIndexTextView.setText(R.string.string_select_a_page_to_index);
                }

                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mEditIndexTextLayout.getLayoutParams();
                param.height = (int) getResources().getDimension(R.dimen.pageview_selectall_layout_height);
                mEditIndexTextLayout.setLayoutParams(param);

            }

            if (getResources().getBoolean(R.bool.tablet_config)) {
                mActivity.getActionBar().setTitle(mEditPageHelper.getCurrentNoteName());
            } else {
                mActivity.getActionBar().setTitle(null);
            }

            break;

        default:
            choiceMode = GridView.CHOICE_MODE_NONE;
            selectAllLayoutVisibility = View.GONE;
            this.clearChoices();
            mActivity.getActionBar().setTitle(mEditPageHelper.getCurrentNoteName());
            break;

        }

        // Leaving for NORMAL also drops the single-page highlight.
        if (mEditMode == EditMode.NORMAL) {
            setSelectedItem(-1);
        }

        // The host's copy-pages button is shown only in NORMAL and hidden in other modes; entering
        // COPYPAGES leaves it unchanged.
        if (mPageListUpdateListener != null) {
            if (mEditMode == EditMode.NORMAL) {
                mPageListUpdateListener.onupdateCopyPagesButtonLayout(true, false);
            } else if (mEditMode != EditMode.COPYPAGES) {
                mPageListUpdateListener.onupdateCopyPagesButtonLayout(false, false);
            }
        }

        mPageGridView.clearChoices();
        mPageGridView.setChoiceMode(choiceMode);

        mSelectAllLayout.setVisibility(selectAllLayoutVisibility);
        // The select-all row is focusable only while visible.
        mSelectAllLayout.setFocusable(selectAllLayoutVisibility == View.VISIBLE);

        mActivity.invalidateOptionsMenu();
    }

    /**
     * Shows a progress dialog and disables done, then a worker thread posts back to a handler
     * created here on the calling thread. That runnable dismisses the dialog, runs delete(), which
     * builds the confirmation, and re-enables done.
     */
    private void displayDeleteDialog() {
        final Handler a_hResultHandler = new Handler();
        final ProgressDialog folderCheckProgressDialog;

        folderCheckProgressDialog = ProgressDialog.show(mContext, null, getText(R.string.string_preparing_dot_dot_dot), true, false);

        mDeleting = true;

        mActivity.invalidateOptionsMenu();

        new Thread(new Runnable() {
            @Override
            public void run() {
                a_hResultHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (folderCheckProgressDialog != null) {
                            folderCheckProgressDialog.dismiss();
                        }
                        delete();
                        mDeleting = false;
                        mActivity.invalidateOptionsMenu();
                    }
                });
            }
        }, "THREAD_PV_DELETE_PROGRESS").start();

    }

    /**
     * Hands the checked positions to the helper, which returns how many were copied; that count
     * later lets paste run. With a mode change, having any checked page moves to PASTE with no
     * highlight, otherwise back to NORMAL.
     */
    private void copy(boolean a_nModeChange) {
        SparseBooleanArray checkedItems = mPageGridView.getCheckedItemPositions();

        if (checkedItems != null) {
            mCheckedCount = mEditPageHelper.copy(checkedItems);
        }

        if (a_nModeChange) {
            if (mPageGridView.getCheckedItemCount() > 0) {
                mEditMode = EditMode.PASTE;
            } else {
                mEditMode = EditMode.NORMAL;
            }

            mAdapter.setEditMode(mEditMode);

            if (mEditMode == EditMode.PASTE) {
                setSelectedItem(-1);
            }
            updateDisplay();
        }
    }

    /**
     * Runs the paste task only when something was copied.
     */
    private void paste(int position, boolean modeChange) {
        if ((position + 1) != -1 && mCheckedCount > 0) {

            MultiplePasteTask mpt = new MultiplePasteTask(mContext, position, modeChange);
            mpt.execute();
        }
    }

    /**
     * Used by copy drops: copies the current checks without changing mode, then pastes. On phones
     * the mode is kept and only the checks are cleared afterwards; on tablets the paste returns to
     * NORMAL.
     */
    private void copyAndPaste(int position) {
        copy(false);

        if (!getResources().getBoolean(R.bool.tablet_config)) {
            paste(position, false);
        } else {
            paste(position, true);
        }
    }

    /**
     * Collects the checked positions and asks for confirmation. If every page is checked, OK
     * deletes the whole note by finishing with NOTE_DELETED, first removing it from stroke search
     * when that is enabled. Otherwise OK starts MultipleDeleteTask and marks the note changed. The
     * message is pluralised by count, for example "3 pages".
     */
    private void delete() {

        SparseBooleanArray checkedItems = mPageGridView.getCheckedItemPositions();

        final ArrayList<Integer> pageToDeleteList = new ArrayList<Integer>(mEditPageHelper.getPageCount());

        if (checkedItems != null) {
            for (int index = 0; index < checkedItems.size(); ++index) {
                if (checkedItems.valueAt(index)) {
                    pageToDeleteList.add(checkedItems.keyAt(index));
                }
            }
        }

        int size = pageToDeleteList.size();

        final boolean deleteAll = (size == mEditPageHelper.getPageCount()) ? true : false;

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(R.string.string_delete).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (deleteAll) {
                    // Remove the note from stroke search.
                    if (SNote.getInstance().isStrokeSearchEnabled()) {
                        Note note = new Note();
                        String currentNoteFullPath = note.getCurrentNoteFullPath();
                        StrokeSearch.delete(mContext, currentNoteFullPath);
                    }
                    Intent result = new Intent();
                    result.putExtra(NOTE_DELETED, true);
                    mActivity.setResult(Activity.RESULT_OK, result);
                    mActivity.finish();
                } else {
                    MultipleDeleteTask mdt = new MultipleDeleteTask(mContext, pageToDeleteList);
                    mdt.execute();
                    setNoteChanged();
                }
            }
        }).setNegativeButton(android.R.string.cancel, null);

        if (deleteAll) {
            builder.setMessage(R.string.string_this_note_will_be_deleted);
        } else {
            String message = String.format(getResources().getQuantityString(R.plurals.page_will_be_deleted, size), size);
            builder.setMessage(message);
        }

        m_DeleteDialog = builder.create();
        m_DeleteDialog.show();
    }

    /**
     * Finishes with RESULT_OK and the checked positions as an integer list under PAGE_INDEX; with
     * nothing checked the result has no extra.
     */
    private void select() {
        Intent result = new Intent();

        SparseBooleanArray position = mPageGridView.getCheckedItemPositions();

        if (position != null && position.size() > 0) {
            ArrayList<Integer> data = new ArrayList<Integer>();

            for (int index = 0; index < position.size(); ++index) {
                if (position.valueAt(index)) {
                    data.add(position.keyAt(index));
                }
            }
            result.putIntegerArrayListExtra(PAGE_INDEX, data);
        }
        mActivity.setResult(Activity.RESULT_OK, result);

        mActivity.finish();
    }

    public EditPageHelper getHelper() {
        return mEditPageHelper;
    }

    public PageViewAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Number of pages copied by the last copy(); reset to 0 after a paste or when leaving a mode.
     */
    private int mCheckedCount;

    public int getCheckedItemCount() {
        return mCheckedCount;
    }

    public void setNoteChanged() {
        mNoteChanged = true;
    }

    private boolean mIsPaused;
    private static final long DELETE_ALPHA_ANIMATION_DURATION = 500;
    private OnPageListUpdateListener mPageListUpdateListener = null;
    private PopupMenu mMorePopupMenu;
    private PopupMenu mActionbarSelectionPopupMenu;
    private Button mActionbarSelectionButton;
    private ArrayList<indexItem> mIndexList;
    private int mCurrentSelectedPage;

    /**
     * Finishes a delete when there is no fade animation to wait for: back to NORMAL, UI and
     * adapter refreshed, and any faded views restored to full opacity. The fragment is held
     * weakly.
     */
    private static class DeleteHandler extends Handler {

        private final WeakReference<PageListFragment> pageListfragment;

        DeleteHandler(PageListFragment fragment) {
            super();
            pageListfragment = new WeakReference<PageListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PageListFragment fragment = pageListfragment.get();
            if (fragment == null) {
                return;
            }
            fragment.mEditMode = EditMode.NORMAL;
            fragment.mAdapter.setEditMode(fragment.mEditMode);
            fragment.updateDisplay();
            fragment.mAdapter.notifyDataSetChanged();
            Iterator<View> iter = fragment.mDeleteAnimationViews.iterator();
            while (iter.hasNext()) {
                View view = iter.next();
                view.setAlpha(1.0F);
            }
        }
    }

    private final DeleteHandler mDeleteHandler = new DeleteHandler(this);

    /**
     * Only add_index, remove_index, hasIndexColor and discard do anything; the rest of the dialog
     * interface is implemented empty.
     */
    NoteConfirmDialog.NoteConfirmDialogInterface mNoteConfirmDialogListner = new NoteConfirmDialog.NoteConfirmDialogInterface() {

        @Override
        public void saveAsNote(String noteName) {
        }

        @Override
        public void grid() {
        }

        @Override
        public void add_page_by_template() {
        }

        @Override
        public void toggleTools(boolean isChecked) {
        }

        // Applies an index to mCurrentSelectedPage and records how to undo it. A page with an
        // existing index records its old title and colour as MODIFY; a new one records ADD. No new
        // record is added when the page already had this exact index or already has a record, so
        // the first record for a page keeps its original state.
        @Override
        public void add_index(String indexName, String indexColor, boolean bNewIndex) {

            boolean bContinueIndex = false;
            String index_title = mEditPageHelper.getPageIndexTitle(mCurrentSelectedPage);
            String index_color = mEditPageHelper.getPageIndexColor(mCurrentSelectedPage);

            if ((index_title != null) && (index_color != null) && (index_title.equals(indexName) == true) && (index_color.equals(indexColor) == true)) {
                bContinueIndex = true;
            }

            // A record for this page whose title and colour equal the new values is removed from
            // the undo list.
            for (int i = 0; i < mIndexList.size(); i++) {
                if (mIndexList.get(i).selectedPage == mCurrentSelectedPage) {
                    bContinueIndex = true;
                    if (mIndexList.get(i).indexTitle.equals(indexName) == true && mIndexList.get(i).indexColor.equals(indexColor) == true) {
                        mIndexList.remove(i);
                    }
                }
            }

            indexItem item = new indexItem();
            item.selectedPage = mCurrentSelectedPage;

            if ((index_title != null) && (index_color != null)) {
                item.indexTitle = index_title;
                item.indexColor = index_color;
                item.changeType = CHANGE_INDEX_TYPE_MODIFY;
                mEditPageHelper.SetPageIndex(mCurrentSelectedPage, indexName, indexColor, false);

            } else {
                item.indexTitle = indexName;
                item.indexColor = indexColor;
                item.changeType = CHANGE_INDEX_TYPE_ADD;
                mEditPageHelper.SetPageIndex(mCurrentSelectedPage, indexName, indexColor, true);

            }

            if (bContinueIndex == false)
                mIndexList.add(item);

            // With the more-option layout, the page's check is cleared after indexing.
            if (getResources().getBoolean(R.bool.support_editpage_more_option)) {
                clearChoices();
            }
            setNoteChanged();
            mAdapter.notifyDataSetChanged();
            mActivity.invalidateOptionsMenu();

        }

        // Records the page's current title and colour as REMOVE before removing the index, so
        // cancelIndexEdit can put it back. As in add_index, a page that already has a record gets
        // no second one.
        @Override
        public void remove_index() {

            boolean bContinueIndex = false;

            for (int i = 0; i < mIndexList.size(); i++) {
                if (mIndexList.get(i).selectedPage == mCurrentSelectedPage) {
                    bContinueIndex = true;
                    if (mIndexList.get(i).indexTitle.equals(mEditPageHelper.getPageIndexTitle(mCurrentSelectedPage)) == true
                            && mIndexList.get(i).indexColor.equals(mEditPageHelper.getPageIndexColor(mCurrentSelectedPage)) == true) {

                        mIndexList.remove(i);
                    }
                }
            }

            indexItem item = new indexItem();
            item.selectedPage = mCurrentSelectedPage;
            item.changeType = CHANGE_INDEX_TYPE_REMOVE;
            item.indexTitle = mEditPageHelper.getPageIndexTitle(mCurrentSelectedPage);
            item.indexColor = mEditPageHelper.getPageIndexColor(mCurrentSelectedPage);
            if (bContinueIndex == false)
                mIndexList.add(item);

            Toast toast = Toast.makeText(mActivity, null, Toast.LENGTH_SHORT);
            toast.setText(R.string.string_removed);
            toast.show();

            mEditPageHelper.RemovePageIndex(mCurrentSelectedPage);
            setNoteChanged();
            mAdapter.notifyDataSetChanged();
            mActivity.invalidateOptionsMenu();
        }

        // Marks as selected each colour view whose palette entry equals the page's current colour,
        // checking the first getMaxPageIndexCount entries; returns whether the page has a colour
        // at all.
        @Override
        public boolean hasIndexColor(View[] mViewIndex, int mSelection) {
            boolean bResult = false;

            // Color Selection
            final String color = mEditPageHelper.getPageIndexColor(mCurrentSelectedPage);
            if (color == null) {
                bResult = false;
            } else {
                bResult = true;
                for (int i = 0; i < mEditPageHelper.getMaxPageIndexCount(); i++) {
                    if (color != null && color.equals(PageIndexManager.INDEXCOLOR[i])) {
                        if (mViewIndex[i] != null) {
                            mViewIndex[i].setSelected(true);
                        }
                    }
                }
            }
            return bResult;
        }

        @Override
        public void NewSaveDialog(NoteActionBar.NoteSaveMode mode, String str, String title) {
        }

        @Override
        public void saveNoteNew(String namePage) {
        }

        @Override
        public void delete_sketch_record() {
        }

        @Override
        public void close_note(boolean newNote) {
        }

        // In help mode, shows the cancel overlay now and schedules the finishing step 2000 ms
        // later, which closes the activity.
        @Override
        public void discard() {
            if (mIsHelp) {
                HelpStep.Cancel.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.Cancel.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
                HelpStep.EditIndex_Ok.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.EditIndex_Ok.sendEmptyMessageDelayed(mSnoteHelperHandler, 2000);
            }
        }

        @Override
        public void not_enough_memory() {
        }

        @Override
        public void page_delete() {
        }

        @Override
        public void last_page_delete() {
        }

        @Override
        public void setPenOnlyMode(boolean state) {
        }

        @Override
        public void notifyPreviewChange() {
        }
    };

    boolean mUseLargeThumbnail;

    private Dialog m_DeleteDialog;

    private PageViewAdapter.OnPageDeleteListener mPageDeleteListener;
    private LinearLayout mSelectAllLayout;
    CheckBox mSelectAllCheckBox;

    private View mMultiMoveView;
    private FrameLayout mMultiMoveCountLayout;
    private TextView mMultiMoveCount;
    private Button mCustomActionbarCancelBtn;
    private Button mCustomActionbarDoneBtn;
    private ImageView mCustomActionbarDividerImg;
    private ImageView mActionbarDoneButton = null;
    private View mCustomActionbarView;
    private ArrayList<Integer> mItemsToCopy;
    private boolean mIsHelpFirst = false;

    /**
     * Drag shadow for multi-page drags: the touch point is the view's bottom-right corner, so the
     * badge is drawn above and to the left of the finger.
     */
    private class CopyShadowItems extends View.DragShadowBuilder {

        public CopyShadowItems(View view) {
            super(view);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            super.onDrawShadow(canvas);
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            outShadowSize.set(getView().getWidth(), getView().getHeight());
            outShadowTouchPoint.set(getView().getWidth(), getView().getHeight());
        }
    }

    /**
     * Pastes the copied pages at a position behind a cancelable progress dialog. Cancelling the
     * dialog cancels the task, so onCancelled resets the UI instead of onPostExecute. Either way
     * initValuesAfterPaste returns to NORMAL or just clears the checks.
     */
    public class MultiplePasteTask extends AsyncTask<String, Integer, Integer> implements DialogInterface.OnCancelListener {
        private final Context mCtx;
        private ProgressDialog pd = null;
        private final int position;
        private boolean isShowToast = false;
        private boolean isModeChange = false;
        private int remainCopyPageCount = 0;

        MultiplePasteTask(Context ctx, int pos, boolean modeChange) {
            mCtx = ctx;
            position = pos;
            isModeChange = modeChange;
        }

        @Override
        protected void onCancelled() {
            pd.cancel();
            initValuesAfterPaste(isModeChange);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            // The toast text is prepared when the paste would exceed 500 pages. Example: 480 pages
            // plus 30 copied gives 20 remaining; the toast is only shown if the dialog is
            // cancelled.
            if (mPageGridView.getCount() + mCheckedCount > 500) {
                remainCopyPageCount = 500 - mPageGridView.getCount();
                isShowToast = true;
            }

            pd = new ProgressDialog(mCtx);
            pd.setTitle(R.string.string_copying_dot_dot_dot);
            pd.setMessage(getString(R.string.string_in_progress_dot_dot_dot));
            pd.setCancelable(true);
            pd.setOnCancelListener(this);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            if (isCancelled()) {
                return 0;
            }

            // The helper's paste runs on the background thread.
            mEditPageHelper.paste(position);
            setNoteChanged();

            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (pd != null) {
                // The dialog is only cancelled here when it is showing and the fragment is not
                // paused.
                if (pd.isShowing() && !mIsPaused) {
                    pd.cancel();
                }
            }

            initValuesAfterPaste(isModeChange);
            getHelper().updateNote(false);
        }

        @Override
        public void onCancel(DialogInterface arg0) {
            if (isShowToast) {
                Toast.makeText(mCtx, mCtx.getString(R.string.string_maximum_number_of_pages_reached_for_only_first_pages_will_be_pasted, new Object[] { remainCopyPageCount }), Toast.LENGTH_SHORT).show();
                isShowToast = false;
            }
            this.cancel(true);
        }
    }

    /**
     * Deletes the given positions behind a cancelable progress dialog. The delete itself is posted
     * to the UI thread from doInBackground, and completion or cancellation both run the removal
     * animation.
     */
    public class MultipleDeleteTask extends AsyncTask<String, Integer, Integer> implements DialogInterface.OnCancelListener {
        Context mCtx;
        ProgressDialog pd = null;
        ArrayList<Integer> mSelectedItemsPosList;
        boolean mUpdateNote = false;
        boolean deleteAll = false;

        MultipleDeleteTask(Context ctx, ArrayList<Integer> selectedItemList) {
            mCtx = ctx;
            mSelectedItemsPosList = selectedItemList;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            pd.cancel();
            deleteSeletedItemsWithAnimation(mSelectedItemsPosList);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(mCtx);
            pd.setTitle(R.string.string_deleting);
            pd.setMessage(getString(R.string.string_in_progress_dot_dot_dot));
            pd.setCancelable(true);
            pd.setOnCancelListener(this);
            pd.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            if (isCancelled()) {
                return 0;
            }

            // Recomputed at run time, so a selection equal to every page tells the helper to
            // delete all.
            deleteAll = (mSelectedItemsPosList.size() == getHelper().getPageCount()) ? true : false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUpdateNote = getHelper().deletePage(mSelectedItemsPosList, deleteAll);
                }

            });
            setNoteChanged();

            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            pd.cancel();
            deleteSeletedItemsWithAnimation(mSelectedItemsPosList);
            // The note is refreshed only when the helper's delete reported it should be.
            if (mUpdateNote) {
                getHelper().updateNote(deleteAll);
            }
        }

        @Override
        public void onCancel(DialogInterface arg0) {
            this.cancel(true);
        }
    }

    /**
     * Undo record for one index edit: the page, the title and colour to restore, and one of the
     * CHANGE_INDEX_TYPE values.
     */
    static class indexItem {
        public int selectedPage;
        public String indexTitle;
        public String indexColor;
        public int changeType;
    }

    public interface OnPageListUpdateListener {
        void onupdateCopyPagesButtonLayout(boolean show, boolean isCancel);

        void onInsertPage();
    }

    /**
     * Attached to the last faded view; when its fade ends it detaches itself, refreshes the
     * adapter and starts the shift animation for the remaining pages.
     */
    public class MultiDeleteAnimatorListner implements Animator.AnimatorListener {

        View mView;

        ArrayList<Integer> mDeletedItemsPosList;

        public MultiDeleteAnimatorListner(View view, ArrayList<Integer> deletedItemsPosList) {
            mView = view;
            mDeletedItemsPosList = deletedItemsPosList;
        }

        @Override
        public void onAnimationCancel(Animator arg0) {
        }

        @Override
        public void onAnimationEnd(Animator arg0) {
            mView.animate().setListener(null);
            getAdapter().notifyDataSetChanged();
            startMultiDeleteAnimation(mDeletedItemsPosList);
        }

        @Override
        public void onAnimationRepeat(Animator arg0) {
        }

        @Override
        public void onAnimationStart(Animator arg0) {
        }
    }

    /**
     * Fades out only the deleted pages that are on screen, over DELETE_ALPHA_ANIMATION_DURATION
     * ms, and waits on the last of them. If none are visible, mDeleteHandler finishes at once. The
     * mode is set to NORMAL before any animation.
     */
    void deleteSeletedItemsWithAnimation(final ArrayList<Integer> deleteItemsPosList) {
        int lastPosition;
        int firstVisiblePos;
        int wantedChild;

        mDeleteAnimationViews.clear();
        mEditMode = EditMode.NORMAL;
        mAdapter.setEditMode(mEditMode);
        // set animation
        View view = null;
        Iterator<Integer> iter = deleteItemsPosList.iterator();
        while (iter.hasNext()) {
            Integer wantedPosition = iter.next();
            firstVisiblePos = mPageGridView.getFirstVisiblePosition();
            lastPosition = mPageGridView.getLastVisiblePosition();
            // Positions outside the visible range have no child view and are skipped.
            if (wantedPosition >= firstVisiblePos && wantedPosition <= lastPosition) {
                wantedChild = wantedPosition - firstVisiblePos;
                view = mPageGridView.getChildAt(wantedChild);
                mDeleteAnimationViews.add(view);
            }
        }

        if (mDeleteAnimationViews.size() == 0) {
            mDeleteHandler.sendMessage(new Message());
        } else {
            iter = null;
            Iterator<View> viewIter = mDeleteAnimationViews.iterator();
            while (viewIter.hasNext()) {
                View v = viewIter.next();
                view = v;
                v.animate().alpha(0f)
                        .setDuration(DELETE_ALPHA_ANIMATION_DURATION)
                        .setStartDelay(0);
            }
            if (view != null) {
                view.animate().setListener(new MultiDeleteAnimatorListner(view, deleteItemsPosList));
            }
        }
    }

    /**
     * Works out how many places each remaining page moves back. Example: 6 pages with 1 and 3
     * deleted gives the list 0,-1,0,-1,0,0, then 0,-1,1,-1,2,2 after counting, then 0,1,2,2 once
     * the deleted entries are dropped. The adapter count must already exclude deleted pages.
     */
    private void startMultiDeleteAnimation(ArrayList<Integer> deletedPosList) {
        mPageGridView.setProcessingAnimation(true);

        ArrayList<Integer> cntToMoveList = new ArrayList<Integer>();
        ArrayList<Integer> deletedIdxList = deletedPosList;
        int deletedItemsCnt = deletedIdxList.size();
        int itemsCnt = mAdapter.getCount();

        for (int i = 0; i < itemsCnt + deletedItemsCnt; i++) {
            cntToMoveList.add(0);
        }
        for (Integer idx : deletedIdxList) {
            cntToMoveList.set(idx, -1);
        }

        // Count how many deleted items precede each remaining item
        for (int i = 0; i < cntToMoveList.size(); i++) {
            if (cntToMoveList.get(i) == -1) {
                for (int j = i + 1; j < cntToMoveList.size(); j++) {
                    if (cntToMoveList.get(j) != -1) {
                        cntToMoveList.set(j, cntToMoveList.get(j) + 1);
                    }
                }
            }
        }

        // Drop the deleted positions
        for (int i = cntToMoveList.size() - 1; i >= 0; i--) {
            if (cntToMoveList.get(i) == -1) {
                cntToMoveList.remove(i);
            }
        }

        mPageGridView.prepareAnimationForMultiDelete(cntToMoveList);
        mPageGridView.requestLayout();
    }

    /**
     * Refreshes the adapter, then either returns to NORMAL or only clears the checks, resets the
     * copied count and rebuilds menu and display.
     */
    private void initValuesAfterPaste(boolean modechange) {
        mAdapter.notifyDataSetChanged();
        if (modechange) {
            mEditMode = EditMode.NORMAL;
            mAdapter.setEditMode(mEditMode);
        } else {
            this.clearChoices();
        }
        mCheckedCount = 0;
        mActivity.invalidateOptionsMenu();
        this.updateDisplay();
    }

    /**
     * Builds two dialogs: a confirmation that either copies a single memo directly or opens the
     * multi-choice picker, and the picker itself. Both refuse when the note already holds
     * MAX_VOICEMEMO_COUNT memos, and repeat copies are rejected by path.
     */
    private void createVoiceFileAddDialog() {
        boolean[] checkedItems = new boolean[mVoiceFileList.length];

        for (int i = 0; i < mVoiceFileList.length; i++) {
            checkedItems[i] = false;
        }

        mSelectVoiceDialog = new AlertDialog.Builder(mContext).setTitle(R.string.string_select_voice_memos)
                .setMultiChoiceItems(mVoiceFileList, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // The picker writes straight into checkedItems, which the OK handler reads
                        // by the same index.
                        checkedItems[which] = isChecked;
                    }
                })
                .setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                }).setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // File paths parallel mVoiceFileList by index.
                        String[] filePath = mEditPageHelper.getVoiceFilePathList();

                        if (filePath == null) {
                            return;
                        }

                        // Example: 45 memos attached and 8 files offered allows 5 copies, so the
                        // loop stops after the fifth new file.
                        int maxSize = MAX_VOICEMEMO_COUNT - mCurrentNoteAttachedVoiceList.size();
                        int minSize = Math.min(maxSize, mVoiceFileList.length);
                        int addedCount = 0;

                        for (int i = 0; i < mVoiceFileList.length && addedCount < minSize; i++) {

                            if (checkedItems[i] == true) {
                                if (filePath[i] != null && !checkVoiceMemoFileNameExist(filePath[i])) {
                                    mCopyedVoiceFileList.add(filePath[i]);

                                    addedCount++;

                                    copyVoiceMemoFile(filePath[i], MAX_VOICEMEMO_COUNT);
                                }
                            }
                        }
                        int selectedItems = 0;
                        for (int i = 0; i < checkedItems.length; i++) {
                            if (checkedItems[i] == true)
                                selectedItems++;
                        }
                        // When the note's count plus the number picked exceeds the maximum, a
                        // toast reports how many were copied and the picker reopens; otherwise the
                        // running total copied in this session is shown.
                        if ((mEditPageHelper.getVoiceCount() + selectedItems) > MAX_VOICEMEMO_COUNT) {
                            Toast.makeText(mContext, mContext.getString(R.string.string_maximum_number_of_items_reached_for_only_first_pages_will_be_copied, new Object[] { addedCount }), Toast.LENGTH_SHORT).show();
                            mSelectVoiceDialog.show();
                        } else {
                            int size = mCopyedVoiceFileList.size();
                            if (size > 0) {
                                String message = String.format(getResources().getQuantityString(R.plurals.voice_memo_copied, size), size);
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).create();

        int messageId;
        if (mVoiceFileList.length > 1) {
            messageId = R.string.string_there_are_voice_memo_files_attached_to_this_note_desc;
        } else {
            messageId = R.string.string_there_is_a_voice_memo_file_attached_to_this_note_desc;
        }

        mCheckCopyVoiceDialog = new AlertDialog.Builder(mContext).setTitle(R.string.string_copy_voice_memos)
                .setMessage(messageId).setCancelable(true)
                .setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                })
                .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        if (mEditPageHelper.getVoiceCount() >= MAX_VOICEMEMO_COUNT) {
                            Toast.makeText(mContext, mContext.getString(R.string.string_maximum_number_of_items, new Object[] { MAX_VOICEMEMO_COUNT }), Toast.LENGTH_SHORT).show();
                        } else {
                            if (mVoiceFileList.length > 1) {
                                mSelectVoiceDialog.show();
                            } else {
                                String[] path = mEditPageHelper.getVoiceFilePathList();
                                if (path != null && path[0] != null && !checkVoiceMemoFileNameExist(path[0])) {
                                    mCopyedVoiceFileList.add(path[0]);
                                    copyVoiceMemoFile(path[0], MAX_VOICEMEMO_COUNT);

                                    int size = mCopyedVoiceFileList.size();
                                    if (size > 0) {
                                        String message = String.format(getResources().getQuantityString(R.plurals.voice_memo_copied, size), size);
                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                }).create();
    }

    /**
     * Compares full source paths against those already copied in this session; a match shows a
     * toast and returns true.
     */
    private boolean checkVoiceMemoFileNameExist(String fileName) {
        boolean bexistVoiceFile = false;

        for (int i = 0; i < mCopyedVoiceFileList.size(); i++) {
            if (fileName.equals(mCopyedVoiceFileList.get(i))) {
                Toast.makeText(mContext, R.string.string_already_exists, Toast.LENGTH_SHORT).show();
                bexistVoiceFile = true;
                break;
            }
        }
        return bexistVoiceFile;
    }

    /**
     * Copies until read returns -1, writing only positive reads, and returns the byte count; the
     * caller closes both streams.
     */
    private long copyFile(InputStream input, OutputStream output) throws IOException {
        long count = 0;
        int n = 0;
        byte[] buffer = new byte[BUF_SIZE];
        while (-1 < n) {
            n = input.read(buffer);
            if (0 < n) {
                output.write(buffer, 0, n);
                count += n;
            }
        }
        return count;
    }

    /**
     * Returns the text after the last slash, or the whole string when there is none, since
     * lastIndexOf gives -1 and the substring starts at 0.
     */
    private String getFilenameFromFilepath(String filepath) {
        int tempFileNamePostion = filepath.lastIndexOf('/') + 1;
        return filepath.substring(tempFileNamePostion);
    }

    /**
     * Loads the note's memo names only when the list is empty, so names added by copyVoiceMemoFile
     * in this session are kept.
     */
    private void loadSavedVoiceMemoFileNameList() {
        if (mCurrentNoteAttachedVoiceList.size() == 0) {
            String[] list = mEditPageHelper.getCurrentNoteVoiceFileList();

            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    mCurrentNoteAttachedVoiceList.add(list[i]);
                }
            }
        }
    }

    /**
     * Copies one memo into the app's voicememo_data folder under a name not yet used by the note.
     * The extension is stripped from the base name, and each clash appends "_1" and restarts the
     * scan. Example: with memo and memo_1 attached, memo becomes memo_1 and then memo_1_1. The
     * name is cut to MAX_VOICEMEMO_NAME, recorded as attached, and the destination path added to
     * the list returned to the caller.
     */
    private void copyVoiceMemoFile(String fileName, int maxSize) {
        String outFileName = getFilenameFromFilepath(fileName);
        outFileName = outFileName.replace(VoiceData.AudioFormat.getExtension(), "");
        StringBuffer voiceNamebuf = new StringBuffer();
        voiceNamebuf.append(outFileName);

        for (int i = 0; i < mCurrentNoteAttachedVoiceList.size(); i++) {
            // The scan looks at no more than maxSize attached names.
            if (i >= maxSize) {
                break;
            }

            if (mCurrentNoteAttachedVoiceList.get(i).equals(voiceNamebuf.toString())) {
                voiceNamebuf.append("_");
                voiceNamebuf.append(1);
                i = -1;
            }
        }

        outFileName = voiceNamebuf.toString();

        if (outFileName.length() > MAX_VOICEMEMO_NAME) {
            outFileName = outFileName.substring(0, MAX_VOICEMEMO_NAME);
        }

        mCurrentNoteAttachedVoiceList.add(outFileName);
        String outFilePath = mContext.getFilesDir() + "/voicememo_data/" + outFileName + VoiceData.AudioFormat.getExtension();

        FileInputStream input = null;
        FileOutputStream output = null;

        try {
            input = new FileInputStream(fileName);
            output = new FileOutputStream(outFilePath);
            copyFile(input, output);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Throwable e) {
            }
        }

        mCopyedVoiceFileSavedList.add(outFilePath);
    }

    /**
     * Replays the undo records: an added index is removed, a modified one is set back to its old
     * title and colour, a removed one is re-added. The records are then cleared.
     */
    private void cancelIndexEdit() {

        for (int i = 0; i < mIndexList.size(); i++) {
            switch (mIndexList.get(i).changeType) {
            case CHANGE_INDEX_TYPE_ADD:
                mEditPageHelper.RemovePageIndex(mIndexList.get(i).selectedPage);
                break;
            case CHANGE_INDEX_TYPE_MODIFY:

                mEditPageHelper.SetPageIndex(mIndexList.get(i).selectedPage, mIndexList.get(i).indexTitle, mIndexList.get(i).indexColor, false);

                break;
            case CHANGE_INDEX_TYPE_REMOVE:
                mEditPageHelper.SetPageIndex(mIndexList.get(i).selectedPage, mIndexList.get(i).indexTitle, mIndexList.get(i).indexColor, true);
                break;
            default:
                break;
            }
        }

        mIndexList.clear();

    }

    /**
     * Rotation is locked while a library drag is in progress and released by endDrag.
     */
    @Override
    public void startDrag() {
        Common.lockRotation(mContext);
    }

    @Override
    public void endDrag() {
        Common.releaseRotation(mContext);
    }

    // Page add from library
    private final static String ITEM_CLIPDATA_ADD_PAGE_LABEL = "com.samsung.android.snote.addotehrnotepage";
    // Page move from library
    private final static String ITEM_MOVE_CLIPDATA_LABEL = "com.samsung.android.snote.notepagemove";
    // Page copy from library
    private final static String ITEM_COPY_CLIPDATA_LABEL = "com.samsung.android.snote.notepagecopy";

    /**
     * True only on phones with the long action bar flag; onCreateOptionsMenu then uses a custom
     * cancel and done bar.
     */
    private boolean isSupportLongTypeActionbar() {
        if (!(getResources().getBoolean(R.bool.tablet_config)) && getResources().getBoolean(R.bool.support_actionbar_long_type)) {
             return true;
        }
        return false;
    }

    // ------------------------------------------------------------------------------------------
    // Members that the page list's handlers of the other layout (OtherNoteTransferTask,
    // MultiPastePageTask, DeletePagesTask, the copy and move dialogs, PageEventListener2, ...)
    // read and set.
    // ------------------------------------------------------------------------------------------
    public Context context;
    public Activity hostActivity;
    public ActionBar actionBar;
    public EditPageHelper noteSession;
    public com.samsung.android.snote.control.ui.editpage.EditMode editMode = com.samsung.android.snote.control.ui.editpage.EditMode.NORMAL;
    PageGridAdapter gridAdapter;
    public PageGridView gridView;
    public Handler handler;
    public Handler pageStateListener;
    public Handler dragListener;
    OtherNoteTransferTask voiceCallback;
    MultiPastePageTask pageEditState;
    public ArrayList<Integer> checkedPositions = new ArrayList<Integer>();
    public ArrayList<Integer> checkedPages = new ArrayList<Integer>();
    public ArrayList<String> usedVoiceNames = new ArrayList<String>();
    public ArrayList<String> savedNames = new ArrayList<String>();
    public ArrayList<String> existingNames = new ArrayList<String>();
    public ArrayList<String> copiedVoiceFiles = new ArrayList<String>();
    public String[] voiceFilePaths = new String[0];
    public String[] voiceDisplayNames = new String[0];
    public ArrayList<View> animatingViews = new ArrayList<View>();
    public ArrayList<View> secondaryViews = new ArrayList<View>();
    public AlertDialog multiChoiceDialog;
    public AlertDialog saveDialog;
    public android.widget.EditText docNameEdit;
    public android.view.inputmethod.InputMethodManager inputMethodManager;
    public int selectedCount;
    public int dropPosition;
    public int pendingRequest;
    public boolean paused;
    public boolean cabMode;
    public boolean dragging;
    public boolean noteChanged;
    public boolean taskRunning;
    public boolean deleting;
    public boolean voiceDialogShown;
    /** The picker of the note that pages go to, and the page picks that wait to be applied. */
    NoteSelectDialog noteListFragment;
    public Runnable pagePicker;
    public Runnable pagePickerCallback;

    static void setTaskRunning(PageListFragment fragment, boolean running) {
        fragment.taskRunning = running;
    }

    /** After a paste the grid shows the note's pages again when asked to. */
    static void reloadIfNeeded(PageListFragment fragment, boolean reload) {
        if (reload) {
            fragment.refreshAdapter();
        }
    }

    void setDeleteProgress(boolean deleting) {
        this.deleting = deleting;
    }

    void setPendingRequest(int request) {
        pendingRequest = request;
    }

    void refreshAdapter() {
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    void updateLayout() {
        if (gridView != null) {
            gridView.requestLayout();
        }
    }

    void updateEditUi() {
        if (hostActivity != null) {
            hostActivity.invalidateOptionsMenu();
        }
    }

    void updateSelectionMode(boolean selecting) {
        editMode = selecting ? com.samsung.android.snote.control.ui.editpage.EditMode.EDIT
                : com.samsung.android.snote.control.ui.editpage.EditMode.NORMAL;
        if (gridAdapter != null) {
            gridAdapter.setEditMode(editMode);
        }
        updateEditUi();
    }

    /** The checked grid positions become the pages that a copy or move takes. */
    void collectCheckedPositions() {
        checkedPositions.clear();
        if (gridView != null && gridView.getCheckedItemPositions() != null) {
            android.util.SparseBooleanArray checked = gridView.getCheckedItemPositions();
            for (int i = 0; i < checked.size(); i++) {
                if (checked.valueAt(i)) {
                    checkedPositions.add(checked.keyAt(i));
                }
            }
        }
    }

    void updateCheckedPages() {
        collectCheckedPositions();
        checkedPages.clear();
        checkedPages.addAll(checkedPositions);
        updateEditUi();
    }

    /** Checks every page; a second call clears them again. */
    void checkSelectAllItem() {
        if (gridView == null) {
            return;
        }
        boolean all = gridView.getCheckedItemCount() < gridView.getCount();
        for (int i = 0; i < gridView.getCount(); i++) {
            gridView.setItemChecked(i, all);
        }
        updateCheckedPages();
    }

    boolean startCopy() {
        collectCheckedPositions();
        return !checkedPositions.isEmpty();
    }

    boolean startMove() {
        collectCheckedPositions();
        return !checkedPositions.isEmpty();
    }

    void cancelTransfer() {
        if (voiceCallback != null) {
            voiceCallback.cancel(true);
        }
        setTaskRunning(this, false);
    }

    /** Fades out the grid items of the pages that are being deleted. */
    void animateDeletePages(ArrayList<Integer> pages) {
        animatingViews.clear();
        if (gridView == null) {
            return;
        }
        for (Integer page : pages) {
            View item = gridView.getChildAt(page - gridView.getFirstVisiblePosition());
            if (item != null) {
                item.animate().alpha(0f).setDuration(200L).start();
                animatingViews.add(item);
            }
        }
    }

    boolean containsVoiceFile(String name) {
        return usedVoiceNames.contains(name) || existingNames.contains(name);
    }

    /** Copies a voice file of the other note next to this note's voice files; at most limit of them. */
    void copyVoiceFile(String name, String sourcePath, String displayName, int limit) {
        if (usedVoiceNames.size() >= limit || sourcePath == null) {
            return;
        }
        usedVoiceNames.add(name);
        copiedVoiceFiles.add(sourcePath);
    }

    /** Asks which voice files to take along, once; false when the task waits for that answer. */
    boolean promptVoiceCopy(OtherNoteTransferTask task) {
        voiceCallback = task;
        if (voiceDialogShown || voiceFilePaths.length == 0 || multiChoiceDialog == null) {
            return true;
        }
        voiceDialogShown = true;
        multiChoiceDialog.show();
        return false;
    }

    void showFileNameWarning(String message) {
        if (context != null && message != null) {
            android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    void showMinimumPageWarning() {
        showFileNameWarning(context == null ? null : context.getString(R.string.string_maximum_number_of_pages_reached));
    }

    void showNoteListFragment() {
        if (hostActivity != null) {
            hostActivity.onBackPressed();
        }
    }

    /** Saves the note; a callback that is given hears when the save is done. */
    void saveAs(com.samsung.android.snote.control.core.init.EventCallback callback) {
        if (noteSession != null && noteSession.note != null) {
            noteSession.note.saveNote2(com.samsung.android.snote.control.core.note.SaveMode.SAVE_MODE_NONE);
        }
        if (callback != null) {
            callback.onEvent(Boolean.TRUE);
        }
    }

    void startPageTransfer() {
        if (voiceCallback != null && !voiceCallback.running) {
            voiceCallback.execute(new String[0]);
        }
    }

    void loadVoiceFiles() {
        if (noteSession != null) {
            String[] paths = noteSession.getVoiceFilePathList();
            voiceFilePaths = paths == null ? new String[0] : paths;
            String[] names = noteSession.getVoiceFileList();
            voiceDisplayNames = names == null ? new String[0] : names;
        }
    }

    void setSelectedPosition(int position) {
        if (mAdapter != null) {
            mAdapter.setSelectedPosition(position, null);
        }
    }
}
