/*
 * Connects the note screen's action bar widgets to the open Note model. It handles results from
 * other screens, such as adding a page from a template, play, share and print page selection, page
 * editing and tags, and applies them to mNote. It also handles page flings and keeps an active
 * search on the new page, and drives scripted help-mode steps. It looks up page-index areas and
 * keeps the voice memo panel positioned. Most paths share mNote, mOptionMenu and mHelpMode, and
 * some objects, such as mConfirmDialog and mPageIndexManager, are created on first use.
 */
package com.samsung.android.snote.control.ui.note;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.samsung.android.airbutton.AirButtonImpl;
import com.samsung.android.sdk.look.airbutton.SlookAirButtonRecentMediaAdapter;
import com.samsung.android.sdk.pen.settingui.SpenSettingPenLayout;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.NoteTagHelper;
import com.samsung.android.snote.control.core.note.PageIndexItem;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelper;
import com.samsung.android.snote.control.core.search.Searcher;
import com.samsung.android.snote.control.core.template.Template;
import com.samsung.android.snote.control.ui.note.actionbar.NavigationBarOptionView;
import com.samsung.android.snote.control.ui.note.actionbar.NoteEditPagePreView;
import com.samsung.android.snote.control.ui.note.actionbar.PageIndexView;
import com.samsung.android.snote.control.ui.note.pageoption.NoteConfirmDialog;
import com.samsung.android.snote.control.ui.object.ObjectInsertFragment;
import com.samsung.android.snote.control.ui.voicememo.VoiceMemoFragment;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.view.note.actionbar.NavigationBarView;
import com.samsung.android.snote.view.note.actionbar.PanningBarView;
import com.samsung.android.snote.view.note.actionbar.ToolBarView;

import java.io.File;
import java.util.ArrayList;

public class NoteActionBar {

    /**
     * Container for the voice memo panel; changeVoiceMemoLayoutMargin casts its layout params to
     * RelativeLayout.LayoutParams and changes only the bottom margin.
     */
    private RelativeLayout mVoiceMemoView = null;
    /**
     * Frame holding the insert menu; noteShowInsertHelpMode brings it to the front after showing
     * mInsertFragment.
     */
    private FrameLayout mInsertMenuView = null;

    private Activity mActivity;

    private Note mNote;

    private Handler mSmpsHandler;

    private ObjectInsertFragment mInsertFragment = null;
    private VoiceMemoFragment mVoiceMemo = null;

    private AirButtonImpl mAirbutton = null;

    /**
     * Reused buffer that getScreenFitRatio refills from the default display on every call, so it
     * must be non-null before that call.
     */
    private DisplayMetrics mOutMetrics;
    /**
     * When true, a canceled result for request codes 32 and 106 finishes the activity instead of
     * updating the note.
     */
    private boolean mHelpMode;

    private ImageButton mButtonMode;
    private NoteConfirmDialog mConfirmDialog;
    private NavigationBarOptionView mNaviBarOption;
    private NavigationBarView mNaviBarView;
    private NoteOptionMenu mOptionMenu;
    private PageIndexManager mPageIndexManager;
    private PageIndexView mPageIndexView;
    private PanningBarView mPanningBarView;
    private ToolBarView mToolBarView;
    private View mView;
    private NoteEditPagePreView mNoteEditPagePreView = null;
    /**
     * Chooses how a template result from request 32 is applied: true keeps the current page and
     * moves to the new one, false replaces the current page.
     */
    private boolean mAddPageByTemplate;
    NavigationBarView.NavigationBarInterface navigationInterface;
    NavigationBarOptionView.NaviBarOptionInterface mNavibarOptionListner;

    /**
     * noteOptionMenuHelpMode passes NONE instead of the requested mode on devices with a permanent
     * menu key.
     */
    public static enum NoteUiMode {
        NONE,
        VIEW,
        EDIT
    }

    public static enum NoteSaveMode {
        SAVE_MODE_NONE,
        SAVE_VIEW_MODE,
        SAVE_EXIT_MODE,
        ONLY_SAVE_MODE,
        SAVE_AS_MODE,
        AUTO_SAVE_MODE,
        EMERGENCY_MODE;
    }

    /**
     * Dispatches on requestCode. Each case checks its own mix of resultCode, data and mNote, and
     * unknown codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 32: {
                // add page from template
                if (mHelpMode && resultCode == Activity.RESULT_CANCELED) {
                    getActivity().finish();
                } else if (data != null) {
                    String filePath = data.getStringExtra("filepath");
                    String fileName = data.getStringExtra("filename");
                    // A missing "filetype" extra yields -1. 1 maps to DOWNLOAD, 2 to USER_CREATED,
                    // and anything else to PRELOAD.
                    int filetype = data.getIntExtra("filetype", -1);

                    Template.TemplateForm type = Template.TemplateForm.PRELOAD;
                    if (filetype == 1) {
                        type = Template.TemplateForm.DOWNLOAD;
                    } else if (filetype == 2) {
                        type = Template.TemplateForm.USER_CREATED;
                    }

                    int mCurrentPageIndex = mNote.getCurrentPageIndex();
                    // The template page always goes right after the current page, for example
                    // index 3 when the current index is 2.
                    int mNextPageIndex = mCurrentPageIndex + 1;
                    // Every form takes the same path, filePath and fileName joined with no
                    // separator, so "filepath" must already end with one.
                    if (type == Template.TemplateForm.PRELOAD) {
                        mNote.addPage(mNextPageIndex, filePath + fileName);

                    } else if (type == Template.TemplateForm.DOWNLOAD || type == Template.TemplateForm.USER_CREATED) {
                        mNote.addPage(mNextPageIndex, filePath + fileName);
                    }
                    // In replace mode one page is added and the current page is then removed,
                    // along with its index entry, so the total page count is unchanged.
                    if (!mAddPageByTemplate) {
                        removeCurrentPageIndex();
                        mNote.removeCurrentPage();
                    } else {
                        // In add mode the new page becomes current and the note is refreshed.
                        mNote.setCurrentPage(mNextPageIndex);
                        mNote.updateNote();
                    }

                    // Both branches end by refreshing the page count and the edit-page preview so
                    // they match the new page list.
                    updatePageCount();
                    notifyEditPagePreviewChange();

                    /** help mode */
                    if (mHelpMode && HelpSection.AddPage.isHelpMode(data)) {
                        HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(data);

                        // Only the AddPage_Templates_View step ends help mode. The 500 ms delay
                        // lets the page change show first, and the instanceof check keeps the
                        // static NoteActivity call to NoteActivity hosts.
                        if (helperStep == HelpStep.AddPage_Templates_View) {
                            Handler mHandler = new Handler();

                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mActivity != null && mActivity instanceof NoteActivity) {
                                        NoteActivity.finishActivityHelpMode();
                                    }
                                }
                            }, 500L);
                        }
                    }
                }
                break;
            }
            case 104: {
                // play
                if (data != null && Activity.RESULT_OK == resultCode && mNote != null) {
                    // PAGE_INDEX carries the page indexes picked on the selection screen; play
                    // uses type 0 and share uses type 2.
                    final ArrayList<Integer> pageList = data.getIntegerArrayListExtra("PAGE_INDEX");

                    // The recording is saved first so it is included in the save. If the note
                    // changed, the play dialog opens only from the save callback, after the
                    // changed flag is cleared and the media database is refreshed.
                    saveVoiceRecording();
                    if (mNote.isNoteChanged()) {
                        onNoteDocSave(new ITaskResponse() {
                            @Override
                            public void onResponse(Object... param) {
                                mNote.setNoteChanged(false);
                                Common.refreshMediaDb(getActivity(), null);
                                mOptionMenu.showSelectTypeDialog(0, pageList, mNote.hasVoiceMemo());
                            }
                        }, NoteSaveMode.ONLY_SAVE_MODE);
                    } else {
                        mOptionMenu.showSelectTypeDialog(0, pageList, mNote.hasVoiceMemo());
                    }
                }
                break;
            }
            case 105: {
                // share
                if (data != null && Activity.RESULT_OK == resultCode) {
                    final ArrayList<Integer> pageList = data.getIntegerArrayListExtra("PAGE_INDEX");
                    mOptionMenu.showSelectTypeDialog(2, pageList);
                }
                break;
            }
            case 107: {
                // print
                if (data != null && Activity.RESULT_OK == resultCode) {
                    final ArrayList<Integer> pageList = data.getIntegerArrayListExtra("PAGE_INDEX");
                    // Print takes the same PAGE_INDEX selection but opens the print page-number
                    // dialog instead of the select-type dialog.
                    showPrintPageNumberDialog(pageList);
                }
                break;
            }
            case 106: {
                // edit pages
                if (resultCode == Activity.RESULT_CANCELED && getHelpMode() == true) {
                    Log.e("NoteActionBar", "onActivityResult() REQUEST_CODE_EDIT_PAGES finish()");
                    getActivity().finish();
                    break;
                } 

                // A null intent reloads index info and the current page document whatever the
                // result code.
                if (data == null) {
                    loadPageIndexInfo();
                    if (mNote != null) {
                        mNote.updateCurrentPageDoc();
                    }
                    break;
                }

                if (Activity.RESULT_OK == resultCode && mNote != null) {
                    boolean isNoteDeleted = data.getBooleanExtra("NOTE_DELETED", false);
                    // A deleted note removes its file and finishes without the save path.
                    if (isNoteDeleted) {
                        // Exit without save~!
                        mNote.removeNoteDoc(mNote.getCurrentNoteFullPath());                            
                        Log.e("NoteActionBar", "onActivityResult() REQUEST_CODE_EDIT_PAGES finish()");
                        getActivity().finish();
                        break;

                    }

                    boolean isNoteChanged = data.getBooleanExtra("NOTE_CHANGED", false);
                    ArrayList<String> voicefilePaths = data.getStringArrayListExtra("EDITPAGE_VOICEFILEPATH");
                    
                    // The flag is only raised here. A note already marked changed is never reset
                    // when the editor reports no change.
                    if (!mNote.isNoteChanged()) {
                        mNote.setNoteChanged(isNoteChanged);
                    }
                    
                    if (isNoteChanged) {
                        // PAGE_INDEX defaults to 0, the first page. Voice files are saved only
                        // when the list is non-empty and the voice memo interface exists.
                        movePage(data.getIntExtra("PAGE_INDEX", 0));

                        if (voicefilePaths != null && !voicefilePaths.isEmpty() && getVoiceMemoInterface() != null) {
                            getVoiceMemoInterface().saveVoiceFilefromAddPage(voicefilePaths);
                        }
                    }
                    
                    // Runs for every OK result, changed or not, so index info and the current page
                    // are rebuilt after any page edit.
                    loadPageIndexInfo();
                    setShowAll();
                    mNote.updateCurrentPageDoc();
                    
                }
                break;
            }
            case 110: {
                // tag
                if (resultCode == Activity.RESULT_OK) {
                    
                    if (mNote != null) {
                        // Tags are replaced, not merged: every current tag is removed, the list
                        // saved for this page index and note path is loaded through NoteTagHelper,
                        // and the note is marked changed even if the tags are the same.
                        ArrayList<String> checkTagList = mNote.getTagCurrentPage();
                        for (String tag : checkTagList) {
                            mNote.removeTagCurrentPage(tag);
                        }
        
                        NoteTagHelper noteTagHelper = new NoteTagHelper();
                        final ArrayList<String> saveTagList = noteTagHelper.loadPageTagList(this.getActivity(),
                                mNote.getCurrentPageIndex(), mNote.getCurrentNoteFullPath());
        
                        for (String tag : saveTagList) {
                            mNote.addTagCurrentPage(tag);
                        }

                        mNote.setNoteChanged(true);
                    }
                }
                break;
            }
            case 113: {
                // The loading dialog is hidden only when a result intent came back.
                if (data != null && mOptionMenu != null) {
                    mOptionMenu.hideLoadingDialog();
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Writes the current page as a JPEG under the external cache directory's "sync" folder and
     * returns the full path. For note file name "a" and page ID "p1" the name is
     * SPlanner_thumbnail_a_p1.jpg. If the folder is missing and mkdirs fails, nothing is written
     * and the empty string is returned.
     */
    private String saveCanvasImage() {
        String pageID = mNote.getCurrentNoteDoc().getPageIdByIndex(mNote.getCurrentPageIndex());
        String path = getActivity().getExternalCacheDir() + "/sync";
        String fileName = "SPlanner_thumbnail_" + mNote.getCurrentNoteFileName() + "_" + pageID + ".jpg";
        String thumbnailPath = "";
        File filepath = new File(path);
        if (filepath.exists()) {
            mNote.currentPageToImageFile(path + "/" + fileName);
            thumbnailPath = path + "/" + fileName;
        } else {
            if (filepath.mkdirs()) {
                mNote.currentPageToImageFile(path + "/" + fileName);
                thumbnailPath = path + "/" + fileName;
            }
        }
        return thumbnailPath;
    }

    public void saveVoiceRecording() {
        if (mVoiceMemo != null) {
            mVoiceMemo.saveVoiceRecording();
        }
    }
    
    public void stopVoiceplaying() {
        if (mVoiceMemo != null) {
            mVoiceMemo.stopVoiceplaying();
        }
    }

    /**
     * This method calculates ratio to fit screen.
     * 
     * @return float
     */
    private float getScreenFitRatio() {
        // The ratio is display width in pixels divided by page width; a 1080 px wide display and a
        // page width of 720 give 1.5.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mOutMetrics);
        float screenFitRatio = (float) mOutMetrics.widthPixels / mNote.getCurrentPageWidth();
        return screenFitRatio;
    }

    /**
     * Moves to the next page. Options, sketch recording, the object runtime and canvas controls
     * are closed first so nothing on screen stays tied to the page being left.
     */
    public void flingRight() {
        closeOption();
        hideSketchRecording();
        unloadObjectRuntime();

        mNote.getCanvasHelper().closeControl();

        // A thumbnail is made only outside view mode, where the page could have been edited.
        if (mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
            mNote.createThumbnailCurrentPage();
        }

        // on the last page in edit mode, move on only if a new page is added in pen-only mode
        if (mNote.getCurrentPageIndex() + 1 != mNote.getTotalPageCount()
                || mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW
                || mNote.getCanvasHelper().getPenOnly() && addPageAsSetting()) {
            // The condition short-circuits, so addPageAsSetting runs only on the last page,
            // outside view mode, with pen-only on. For example, with 5 pages at index 4 in edit
            // mode and pen-only off, the fling does nothing.
            mNote.setNextPage();
            notifyEditPagePreviewChange();
            // An active search is reset and run again on the new current page so its results
            // follow the page change.
            if (Searcher.isSearching()) {
                Searcher.reset(true);
                Searcher searcher = new Searcher(getActivity());
                searcher.updateSeachingPage(mNote.getCurrentPageIndex());
                searcher.run(null);
            }
        }
    }

    /**
     * Same clean-up, thumbnail and search refresh as flingRight, but with no last-page check
     * before setPrevPage.
     */
    public void flingLeft() {
        
        closeOption();
        hideSketchRecording();
        unloadObjectRuntime();

        mNote.getCanvasHelper().closeControl();

        if (mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
            mNote.createThumbnailCurrentPage();
        }

        mNote.setPrevPage();
        notifyEditPagePreviewChange();

        if (Searcher.isSearching()) {
            Searcher.reset(true);
            Searcher searcher = new Searcher(getActivity());
            searcher.updateSeachingPage(mNote.getCurrentPageIndex());
            searcher.run(null);
        }
    }

    /**
     * This method set SmpsHandler.
     * 
     * @param smpsHandler
     *            SmpsHandler
     */
    public void setSmpsHandler(Handler smpsHandler) {
        mSmpsHandler = smpsHandler;
    }

    private final AirButtonImpl.OnItemSelectedListener mCallback;

    /**
     * Ignores a null view. Otherwise it attaches a recent-media air button with the "image" option
     * set and routes selections to mCallback.
     */
    public void createAirbuttonMenuWidgetFromView(View view) {
        if (view != null) {
            Bundle option = new Bundle();
            option.putBoolean("image", true);
            mAirbutton = new AirButtonImpl(view, new SlookAirButtonRecentMediaAdapter(view, option), 2);
            mAirbutton.setDirection(1);
            mAirbutton.setOnItemSelectedListener(mCallback);
            mAirbutton.setGravity(1);
            mAirbutton.setPosition(100, 0);
        }
    }

    /**
     * Disables the mode button and puts the toolbar, navigation bar and, if present, panning bar
     * into the help view state for the given package.
     */
    public void setViewState(String packageName) {
        mButtonMode.setEnabled(false);
        mToolBarView.setViewInHelpMode(packageName);
        mNaviBarView.setViewInHelpMode(packageName);
        if (mPanningBarView != null) {
            mPanningBarView.setViewInHelpMode(packageName);
        }
    }

    public void hideToolbarHelpMode() {
        mToolBarView.hideToolbarHelpMode();
    }

    public void updatePageCountInHelp() {
        mNaviBarView.updatePageCount(mNote.getCurrentPageIndex(), mNote.getTotalPageCount(), mNote.isRecorded());
    }

    /**
     * For the picture/video insert, text mode and zoom pad help steps, the shown page comes from
     * the intent's "pageindex" plus one, so 2 shows as 3. It also opens the option menu and
     * selects option item 9. Other steps use the note's current index.
     */
    public void updatePageCountInHelpMode() {

        int currentPageIndex = mNote.getCurrentPageIndex();
        HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(getActivity().getIntent());

        // get back current page index..
        if (helperStep == HelpStep.PictureVideo_Insert || helperStep == HelpStep.UseTextMode_Text_Mode
                || helperStep == HelpStep.ZoomPad_Open) {
            currentPageIndex = getActivity().getIntent().getIntExtra("pageindex", 0) + 1;
            initNoteOptionMenu();
            mNavibarOptionListner.onOptionsItemSelected(9);
        }

        mNaviBarView.updatePageCount(currentPageIndex, mNote.getTotalPageCount(), mNote.isRecorded());
    }

    protected void setHelpModeUsingText() {
        insertOrFocusTextbox();
    }

    private void setHelpMode(boolean helpMode) {
        mHelpMode = helpMode;
    }

    private boolean getHelpMode() {
        return mHelpMode;
    }

    public void noteToggleSpenHelpMode(boolean penOnly) {
        mNaviBarView.updatePenMode(penOnly);
    }

    public void noteTogglePageOptionHelpMode() {
        closeOption();
        mNaviBarOption.showOptionHelpMode();
        unloadObjectRuntime();
        setVisbleObjectContextMenu(false);
    }

    /**
     * Builds the option menu before showing it and returns its view for the help overlay.
     */
    public View noteOptionMenuHelpMode(NoteUiMode mode) {

        initNoteOptionMenu();

        if (ViewConfiguration.get(mActivity).hasPermanentMenuKey()) {
            mNaviBarOption.showOption(NoteUiMode.NONE);
        } else {
            mNaviBarOption.showOption(mode);
        }

        return mNaviBarOption.getView();
    }

    /**
     * The 100 ms delay lets pending layout run before the grid help option is shown.
     */
    public void noteShowGridlandHelpMode() {
        Handler mHandler = new Handler();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNaviBarOption.showGridlandHelpMode();
            }

        }, 100);
    }

    /**
     * After 100 ms it shows the insert fragment, raises its frame above other views and hides the
     * object context menu.
     */
    public void noteShowInsertHelpMode() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInsertFragment.show();
                mInsertMenuView.bringToFront();
                setVisbleObjectContextMenu(false);
            }

        }, 100);
    }

    /**
     * Both arguments are ignored; it only moves to the next page through the navigation interface.
     */
    public void addPageHelpMode(boolean checkPenOnlySetting, boolean showDialog) {
        navigationInterface.noteMoveNext();
    }

    public void addPageHelpMode() {
        showConfirmDialog(23);
    }

    /**
     * The confirm dialog is created on first use and reused by later calls.
     */
    public void addIndexHelpMode() {
        if (mConfirmDialog == null) {
            createDialog();
        }
        mConfirmDialog.showAddIndexDialog(mNote.getCurrentPageIndex());
    }

    public void showGridHelpMode() {
        showConfirmDialog(16);
    }

    /**
     * Shows the pen settings view, moves its layout to the top-left corner by zeroing both
     * margins, and disables touch before returning the frame for the help overlay.
     */
    public FrameLayout resizingToolbarHelpMode() {
        CanvasHelper canvasHelper = mNote.getCanvasHelper();
        FrameLayout view = canvasHelper.getSettingViewForHelpmode();
        canvasHelper.showSettingView(CanvasConfigSpec.SettingViewMode.SETTING_VIEW_MODE_PEN, 130);

        // move view to top
        if (canvasHelper.getSettingLayoutForHelpmode() != null) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) canvasHelper.getSettingLayoutForHelpmode()
                    .getLayoutParams();
            if (param != null) {
                param.topMargin = 0;
                param.leftMargin = 0;
                canvasHelper.getSettingLayoutForHelpmode().setLayoutParams(param);
            }
        }
        setTouchable(false);
        return view;
    }

    public SpenSettingPenLayout resizingToolbarGetSettingPenLayout() {
        CanvasHelper canvasHelper = mNote.getCanvasHelper();
        return canvasHelper.getSettingLayoutForHelpmode();
    }

    public boolean getShowStateNoteEditPagePreView() {
        // get isShow state of editPagePreView
        boolean ret = false;
        if (mNoteEditPagePreView != null) {
            ret = mNoteEditPagePreView.getShowState();
        }
        return ret;
    }

    /**
     * Returns true only if the preview was showing and is now hidden, so a caller can tell whether
     * anything was closed.
     */
    public boolean hideNoteEditPagePreView() {
        boolean ret = false;
        if (mNoteEditPagePreView != null) {
            if (mNoteEditPagePreView.getShowState() == true) {
                mNoteEditPagePreView.hide();
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Steps forward four times through the navigation interface.
     */
    public void goToLastPageHelpMode() {
        int pageCount = 4;
        for (int i = 0; i < pageCount; i++) {
            navigationInterface.noteMoveNext();
        }
    }

    public static interface ActionBarListener {
        public void onIndexChanged();
    }

    private ActionBarListener mActionBarListener;

    public void setActionBarListener(ActionBarListener listener) {
        mActionBarListener = listener;
    }

    /**
     * Returns null when no index manager exists. Unlike getPageIndexItem, it never creates one.
     */
    public String getPageIndexManagerArea(int yPosition, int doc) {
        String pageID = null;
        if (mPageIndexManager != null) {
            pageID = mPageIndexManager.getIndexArea(yPosition, doc);
        }
        return pageID;
    }

    /**
     * Makes the same getIndexArea lookup as getPageIndexManagerArea but also needs the index view
     * to exist.
     */
    public String getPageIndexManagerTitle(int yPosition, int doc) {
        String tile = null;
        if (mPageIndexView != null && mPageIndexManager != null) {
            tile = mPageIndexManager.getIndexArea(yPosition, doc);
        }
        return tile;
    }

    public void showHoverIndex(int area, int y, PageIndexItem indexItem) {
        if (mPageIndexView != null) {
            mPageIndexView.showHoverIndexView(area, y, indexItem);
        }
    }

    public void hideHoverIndex() {
        if (mPageIndexView != null) {
            mPageIndexView.hideHoverIndexView();
        }
    }

    /**
     * Creates the manager on first use from the current note document; later calls reuse that
     * instance.
     */
    public PageIndexItem getPageIndexItem(int area, int y) {
        if (mPageIndexManager == null) {
            mPageIndexManager = new PageIndexManager(mNote.getCurrentNoteDoc());
        }
        return mPageIndexManager.getIndexItemArea(area, y);
    }

    /**
     * A null ID is ignored. Otherwise it plays a click and moves only if the page differs, sliding
     * left for an earlier page and right for a later one. Lookup or move exceptions are printed
     * and swallowed.
     */
    public void moveIndexPage(final String PageId) {
        if (PageId != null) {
            if (mView != null) {
                mView.playSoundEffect(SoundEffectConstants.CLICK);
            }
            try {
                final int pageIndex = mNote.getCurrentNoteDoc().getPageIndexById(PageId);
                if (pageIndex != mNote.getCurrentPageIndex()) {
                    if (pageIndex < mNote.getCurrentPageIndex()) {
                        movePage(pageIndex, CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_LEFT);
                    } else {
                        movePage(pageIndex, CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_RIGHT);
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the bottom margin by canvas edit mode, using the edit or view dimension, and keeps
     * the other three margins as they are.
     */
    private void changeVoiceMemoLayoutMargin() {
        int marginBottom;
        RelativeLayout.LayoutParams lp;
        if (mVoiceMemo.getVoiceInterface().getCanvasEditMode() == true) {
            marginBottom = (int)getActivity().getResources().getDimension(R.dimen.voicememo_dialog_edit_margin_bottom);
            lp = (RelativeLayout.LayoutParams)mVoiceMemoView.getLayoutParams();
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, marginBottom);
            mVoiceMemoView.setLayoutParams(lp);
        } else {
            marginBottom = (int)getActivity().getResources().getDimension(R.dimen.voicememo_dialog_view_margin_bottom);
            lp = (RelativeLayout.LayoutParams)mVoiceMemoView.getLayoutParams();
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, marginBottom);
            mVoiceMemoView.setLayoutParams(lp);
        }
    }
    
    /**
     * Set and read only through the two accessors below.
     */
    private boolean mIsOpendedWithConvert = false;
    public void setIsOpendedWithConvert(boolean isOpendedWithConvert) {
        this.mIsOpendedWithConvert = isOpendedWithConvert;
    }

    public boolean getIsOpendedWithConvert() {
        return this.mIsOpendedWithConvert;
    }

}
