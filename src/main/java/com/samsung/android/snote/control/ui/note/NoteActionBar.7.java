/*
 * Runs the note editor's action-bar work: saving the open note, adding and deleting pages,
 * printing, and closing the option panels that overlay the canvas. A save starts in
 * onNoteDocSave(mode), which shows a progress dialog and runs a SaveAsyncTask on the thread pool;
 * the ITaskResponse callback then refreshes search, widgets and media, and returns a result to
 * calendar or pick callers. Depending on the mode, the callback then finishes the activity or
 * switches the canvas to view mode. Every step reads and changes the shared mNote; mProgress is
 * created once and reused, and mRunningMode is static, so all instances share it.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.NoteAutoSaveService;
import com.samsung.android.snote.control.core.note.SaveAsyncTask;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdTagInfoItem;
import com.samsung.android.snote.control.core.sstream.SStreamTask;
import com.samsung.android.snote.control.core.sync.evernote.EvernoteSyncOperator;
import com.samsung.android.snote.control.ui.editpage.PageViewActivity;
import com.samsung.android.snote.control.ui.homescreenwidget.HomescreenWidgetProvider;
import com.samsung.android.snote.control.ui.note.actionbar.NavigationBarOptionView;
import com.samsung.android.snote.control.ui.note.actionbar.PageIndexView;
import com.samsung.android.snote.control.ui.note.pageoption.NoteConfirmDialog;
import com.samsung.android.snote.control.ui.object.ObjectInsertFragment;
import com.samsung.android.snote.control.ui.voicememo.VoiceMemoFragment;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.view.note.actionbar.NavigationBarView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Has no UI of its own: it drives mNote, mObjectManager and the navigation-bar, option and
 * confirm-dialog views, and reports page changes through NoteActionBarChangeListener.
 */
public class NoteActionBar {
    private Activity mActivity;
    private VoiceMemoFragment mVoiceMemo;
    private NavigationBarOptionView mNaviBarOption;
    private NavigationBarView mNaviBarView;
    private LinearLayout mHasTagListLayout;
    private PageIndexView mPageIndexView;
    private NoteConfirmDialog mConfirmDialog;
    private NoteOptionMenu mOptionMenu;
    private ObjectInsertFragment mInsertFragment;
    private ObjectManager mObjectManager;
    private ProgressDialog mProgress;
    private boolean mFromCalendar;
    private boolean mIsPickMode;
    private boolean mIsOpendedWithConvert;
    /**
     * Static, so one value is shared by every NoteActionBar; onNoteDocSave(mode) passes this
     * value, not its argument, to the save task.
     */
    private static NoteSaveMode mRunningMode;
    private NoteAutoSaveService mService;
    private NoteActionBarChangeListener mNoteActionBarChangeListener;
    private SaveAsyncTask mSaveAsyncTask;
    private PageIndexManager mPageIndexManager;
    private String mKeyword;
    private Note mNote;
    private Toast mToast;
    /**
     * Handed to NoteConfirmDialog in createDialog, so it has to be set before createDialog runs or
     * the dialog gets null.
     */
    NoteConfirmDialog.NoteConfirmDialogInterface mNoteConfirmDialogListner;

    /**
     * onPageChanged is fired from updatePageCount and updatePageOnResume, after the navigation bar
     * has been refreshed.
     */
    public interface NoteActionBarChangeListener {
        void onModeChanged();

        void onPageChanged();
    }
    
    /**
     * In this file SAVE_EXIT_MODE finishes the activity after saving, SAVE_VIEW_MODE switches the
     * canvas to view mode, and SAVE_AS_MODE makes saveTagInfoDb copy every page's tags to the new
     * path.
     */
    public enum NoteSaveMode {
        SAVE_MODE_NONE, 
        SAVE_VIEW_MODE, 
        SAVE_EXIT_MODE, 
        ONLY_SAVE_MODE, 
        SAVE_AS_MODE, 
        AUTO_SAVE_MODE, 
        EMERGENCY_MODE
    }

    public void onNoteDocSave(final NoteSaveMode mode) {
        try{
            // Marks the note doc as the opened one and flushes any voice recording before the save
            // task snapshots the note.
            mNote.setOpenedNoteDoc();
            // Save voice recording operation
            saveVoiceRecording();
            // Called when the save task completes; param[0] carries the Boolean success flag. Code
            // in here therefore runs after onNoteDocSave has already returned.
            ITaskResponse task = new ITaskResponse() {
                @Override
                public void onResponse(Object... param) {
                    // A null flag would throw NullPointerException on unboxing, which the catch at
                    // the end of this callback swallows.
                    boolean result = (Boolean) param[0];
                    // Refresh file manager search results
                    sendBroadcastFileMangerSearching();
                    try{
                        if(result) {
                            // Upload note to Evernote account
                            String NoteName = mNote.getCurrentNoteFileName();
                            String NotePath = mNote.getCurrentNoteFilePath() + NoteName;
                            EvernoteSyncOperator.getInstance().uploadNote(getActivity(), NotePath, false, true);
                            NoteFragmentPost mFragmentPost = new NoteFragmentPost(getActivity());
                            mFragmentPost.setNoteInfo(mNote);
                            mFragmentPost.execute();
                            mNote.setNoteOpenTime();
                        }
                        else {
                            // Failure only shows a toast; the refreshes and the mode handling
                            // below still run.
                            if(getActivity() != null)showToast(getActivity(),getActivity().getResources().getString(R.string.string_failed_to_save_document));
                        }
                        // Refresh widgets
                        HomescreenWidgetProvider.sendWidgetUpdate(1000L);
                        // Refresh media store
                        if(mActivity != null)Common.refreshMediaDb(mActivity, null);
                        // Calendar and pick callers get back the note's full path, a thumbnail
                        // path, the current page id and the page count. The activity is then
                        // finished, so the mode branches below run against a finishing activity.
                        if(mFromCalendar||mIsPickMode) {
                            Intent intent = new Intent();
                            String NoteName = mNote.getCurrentNoteFilePath() + mNote.getCurrentNoteFileName();
                            String filePath = saveCanvasImage();
                            String page_id = mNote.getCurrentNoteDoc().getPageIdByIndex(mNote.getCurrentPageIndex());
                            int page_count = mNote.getCurrentNoteDoc().getPageCount();
                            intent.putExtra("noteName", NoteName);
                            intent.putExtra("thumbnail", filePath);
                            intent.putExtra("page_id", page_id);
                            intent.putExtra("page_count", page_count);
                            if(mIsPickMode) {
                                // Always takes the text of page 0, not of the current page.
                                String textData = mNote.getTextDataFromPage(0); 
                                intent.putExtra(Intent.EXTRA_TEXT, textData);
                            }
                            // The lock flag is always written, as true or false, so the caller
                            // never finds it missing.
                            if(mNote.isNoteLock()) {
                                intent.putExtra("SnbFileLock", true);
                            } else {
                                intent.putExtra("SnbFileLock", false);
                            }
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            if(mFromCalendar||mIsPickMode) {
                                getActivity().finish();
                            }
                        }
                        
                        if (mode == NoteSaveMode.SAVE_EXIT_MODE) {
                            Log.e("NoteActionBar", "onResponse() finish()");
                            // Remove the note if it has no pages left
                            if(mNote!=null&&mNote.getTotalPageCount()<=0) {
                                mNote.removeCurrentNoteDoc();
                            }
                            getActivity().finish();
                        } else if (mode == NoteSaveMode.SAVE_VIEW_MODE){
                            // Leaving edit mode: the spuit setting view is forced closed and the
                            // canvas goes to view mode. The changed flag is cleared so the note no
                            // longer counts as unsaved.
                            mNote.getCanvasHelper().changeVisibilitySpuitSettingViewForced();
                            setCanvasViewMode();
                            mNote.setNoteChanged(false);
                        } 
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            };
            // Returns as soon as the task is queued; the callback above runs later.
            onNoteDocSave(task, mRunningMode);
            // Runs right after the task is started, not after it finishes.
            oldTagListBackUp();
        }catch(NullPointerException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The broadcast is skipped when the activity is gone.
     */
    private void sendBroadcastFileMangerSearching() {
        Intent intent = new Intent("com.samsung.android.snote.control.ui.filemanager.search.refresh");
        if(getActivity()!=null)getActivity().sendBroadcast(intent);
    }

    /**
     * Lets callers supply their own completion callback; the shared progress dialog and mService
     * are passed to the task.
     */
    public void onNoteDocSave(ITaskResponse task, NoteSaveMode Mode) {
        // Must come before the task is built, because the task receives mProgress and needs it
        // non-null.
        noteSaveProgressShow();
        //Create SaveAsyncTask
        mSaveAsyncTask = new SaveAsyncTask(mProgress, mService, task, Mode);
        //Save note
        mSaveAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    private void noteSaveProgressShow() {
        // Built only once and then reused; it cannot be cancelled, so the user cannot dismiss it
        // while a save is running.
        if(mProgress == null) {
            mProgress = new ProgressDialog(getActivity());
            mProgress.setMessage(getActivity().getResources().getString(R.string.string_saving_dot_dot_dot));
            mProgress.setIndeterminate(true);
            mProgress.setCancelable(false);
        }
        if(mProgress != null && !mProgress.isShowing()) {
            mProgress.show();
        }
    }
    
    private void showToast(Context context, String msg) {
        // Cancelling the previous toast makes repeated messages replace each other instead of
        // queueing up.
        if(mToast!=null)mToast.cancel();
        mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Must run before showConfirmDialog or setObjectText: showConfirmDialog does nothing without a
     * dialog, and setObjectText dereferences it directly.
     */
    public void createDialog() {
        mConfirmDialog = new NoteConfirmDialog(
                getActivity(), mNoteConfirmDialogListner);
    }

    /**
     * Same body as updatePageOnResume: refreshes the page counter and the prev/next buttons, then
     * notifies the listener.
     */
    public void updatePageCount() {
        mNaviBarView.updatePageCount(mNote.getCurrentPageIndex(),
                mNote.getTotalPageCount(), mNote.isRecorded());
        updatePrevAndNextButton();
        if(mNoteActionBarChangeListener != null) {
            mNoteActionBarChangeListener.onPageChanged();
        }
    }
    
    public void updatePageOnResume() {
        mNaviBarView.updatePageCount(mNote.getCurrentPageIndex(),
                mNote.getTotalPageCount(), mNote.isRecorded());
        updatePrevAndNextButton();
        if(mNoteActionBarChangeListener != null) {
            mNoteActionBarChangeListener.onPageChanged();
        }
    }

    public void setNoteActionBarChangeListener(NoteActionBarChangeListener l) {
        mNoteActionBarChangeListener = l;
    }

    public void showConfirmDialog(int id) {
        // Every id except 18 closes the object panel before the dialog opens.
        if (id != 18) {
            closeObjectPanel();
        }

        if (mConfirmDialog != null) {

            // The convert flag is reset for every other id, so a value set for id 21 does not
            // carry over to later dialogs.
            if(mIsOpendedWithConvert && id == 21) {
                mConfirmDialog.setIsOpendedWithConvert(true);
            } else {
                mConfirmDialog.setIsOpendedWithConvert(false);
            }
            
            mConfirmDialog.showDialog(id);
        }
    }

    /**
     * Adds a page after the current one, choosing its template from the "settings_add_page"
     * preference. The current template is located in the preload list and its plain counterpart is
     * looked up at the same index. Returns true only if a page was actually added; it returns
     * false when a confirm dialog is shown instead.
     */
    public boolean addPageAsSetting() {
        boolean result = false;

        String currentPageTemplatePath = mNote.getCurrentNoteDoc()
                .getTemplateUri();
        // A doc without a template URI is treated as using the blank portrait template.
        if (currentPageTemplatePath == null)
            currentPageTemplatePath = "template_portrait/blank.spd";

        String strDirPath = getActivity().getFilesDir().toString()
                + File.separator;
        // Cuts off as many leading characters as the files-dir path has, e.g.
        // "<filesDir>/template_portrait/a.spd" becomes "template_portrait/a.spd".
        if (currentPageTemplatePath.length() > strDirPath.length()) {
            currentPageTemplatePath = currentPageTemplatePath
                    .substring(strDirPath.length());
        }
        // Keeps the part after the first slash: "template_portrait/blank.spd" gives "blank.spd",
        // which is compared against the list entries.
        String url = currentPageTemplatePath.substring(currentPageTemplatePath
                .indexOf("/") + 1);

        // Orientation 0 selects a portrait list (an alternate one when IsJPNCModel is true); any
        // other value selects the landscape list.
        TypedArray typedArray = mNote.getCurrentPageDoc().getOrientation() == 0 ?
                (Common.IsJPNCModel() ?
                mActivity.getResources().obtainTypedArray(R.array.preload_template_file_jpn)
                : mActivity.getResources().obtainTypedArray(R.array.preload_template_file))
                : mActivity.getResources().obtainTypedArray(R.array.preload_template_file_landscape);
        String orientation = mNote.getCurrentPageDoc().getOrientation() == 0 ?
                "template_portrait/" : "template_landscape/";
        int index = 1;
        // The search starts at 1, so entry 0 never counts as a match; it ends at the first equal
        // entry or at length.
        for (index = 1; index < typedArray.length()
                && !typedArray.getString(index).equals(url); index++) {
            // no operation
        }

        // selected template is not contained in list.
        if (index == typedArray.length()) {
            index = 0;
            currentPageTemplatePath = orientation
                    + typedArray.getString(index);
        }

        String dirPath;
        TypedArray typedArrayPlain = mNote.getCurrentPageDoc().getOrientation() == 0 ?
                (Common.IsJPNCModel() ?
                mActivity.getResources().obtainTypedArray(R.array.preload_template_plain_file_jpn)
                : mActivity.getResources().obtainTypedArray(R.array.preload_template_plain_file))
                : mActivity.getResources().obtainTypedArray(R.array.preload_template_plain_file_landscape);

        // The plain list is read with the index from the regular list. An empty plain entry, or
        // index 0, makes dirPath fall back to the regular entry itself.
        if (typedArrayPlain.getString(index).equals("") || index == 0) {
            dirPath = orientation
                    + typedArray.getString(index);
        } else {
            dirPath = orientation
                    + typedArrayPlain.getString(index);
        }

        // Both arrays are recycled only after their strings have been copied out.
        typedArray.recycle();
        typedArrayPlain.recycle();

        // The value is stored as a string; a non-numeric value makes parseInt throw, and any
        // number other than 0, 1 or 2 adds no page and returns false.
        final String addPage = PreferenceManager.getDefaultSharedPreferences(
                mActivity).getString("settings_add_page", "0");

        // 0 : use template of current page if it is plain, otherwise ask, 1 : use plain template, 2: use template of current page
        switch (Integer.parseInt(addPage)) {
        case 0:
            // The page is added directly only when the current template already equals its plain
            // counterpart; otherwise confirm dialog 23 opens and the method returns false.
            if (currentPageTemplatePath.equals(dirPath)) {
                result = mNote.addPage(mNote.getCurrentPageIndex() + 1,
                        currentPageTemplatePath);
                if (result) {
                    // In help mode, a successful add ends the help session unless the section is
                    // one of the three listed first.
                    if (NoteActivity.getHelpMode()) {
                        HelpSection section = SNoteHelper.getSection(((NoteActivity) mActivity).getIntent());
                        if (mActivity != null && section != null) {
                            switch (section) {
                            case PictureVideo:
                            case UseTextMode:
                            case ZoomPad:
                                break;
                            case AddPageExistNote:
                                // AddPageExistNote waits 1500 ms before finishing help mode; the
                                // default case posts with 0 ms, which still defers the finish
                                // until the current message is done.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mActivity != null) {
                                            NoteActivity.finishActivityHelpMode();
                                        }
                                    }
                                }, 1500);
                                break;
                            default:
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mActivity != null) {
                                            NoteActivity.finishActivityHelpMode();
                                        }
                                    }
                                }, 0);
                            }
                        }
                    }
                } else {
                    // A failed add in help mode ends the help session at once.
                    if (NoteActivity.getHelpMode()) {
                        NoteActivity.finishActivityHelpMode();
                    }
                }
            } else {
                showConfirmDialog(23);
            }
            break;
        case 1:
            result = mNote.addPage(mNote.getCurrentPageIndex() + 1,
                    dirPath);
            break;
        case 2:
            result = mNote.addPage(mNote.getCurrentPageIndex() + 1,
                    currentPageTemplatePath);
            break;
        }
        return result;
    }

    public void setObjectText(String text) {
        mConfirmDialog.setObjectText(text);
    }

    /**
     * Restores the object context menu only if some panel was really closed; the setting view is
     * closed only when finish is true.
     */
    public void dismissOption(boolean finish) {
        if (closeOptionView()) {
            setVisbleObjectContextMenu(true);
        }

        if(finish) {
            mNote.getCanvasHelper().closeSettingView();
        }
    }

    public void closeOption() {
        // Hover tooltips are turned back on except in view mode; the setting view is always closed
        // here.
        if (mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW)
            mNote.getCanvasHelper().enableHoverTooltip(true);
        if (closeOptionView()) {
            setVisbleObjectContextMenu(true);
        }
        mNote.getCanvasHelper().closeSettingView();
    }

    /**
     * Closes every visible panel, not just the first one found; returns true if any was closed. A
     * show state of 0 counts as the option view being shown.
     */
    public boolean closeOptionView() {
        boolean flag = false;

        if (mInsertFragment != null && mInsertFragment.isVisible()) {
            mInsertFragment.hide();
            flag = true;
        }
        if (mVoiceMemo != null && mVoiceMemo.isVisible()) {
            mVoiceMemo.hide();
            flag = true;
        }
        if(mNaviBarOption != null && mNaviBarOption.getShowState() == 0) {
            mNaviBarOption.dismissOption();
            flag = true;
        }
        if(mHasTagListLayout != null && mHasTagListLayout.getVisibility() == View.VISIBLE) {
            mHasTagListLayout.setVisibility(View.GONE);
            flag = true;
        }
        return flag;
    }

    /**
     * Unlike closeOptionView, the tag list layout is not checked here.
     */
    public boolean isVisibleOption() {
        if(mInsertFragment != null && mInsertFragment.isVisible()
                || mVoiceMemo != null && mVoiceMemo.isVisible()
                || mNaviBarOption != null && mNaviBarOption.getShowState() == 0) {
            return true;
        }
        return false;
    }
    
    private void cancelStrokeFrame() {
        // Cancels only while a stroke frame is playing.
        if(mObjectManager.isPlayStrokeFrame()) {
            mObjectManager.cancelStrokeFrame();
        }
    }
    
    private void insertOrFocusTextbox() {
        // change to text mode.
        mNote.getCanvasHelper().setCanvasMode(CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT);
        mObjectManager.closePanel();
        // The textbox check runs 100 ms later on the main thread through a Handler. If the page
        // has no main textbox, one is inserted at the default dimension-resource position and
        // size; otherwise the existing one gets focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mObjectManager.findMainTextBox().size() == 0) {
                    float width = getActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_width);
                    float height = getActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_height);
                    float left = getActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_left);
                    float top = getActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_top);
                    mObjectManager.insertMainTextBox(left, top, width, height);
                }else {
                    mObjectManager.focusMainTextBox();
                }
            }
        }, 100);
    }

    public void loadPageIndexInfo() {
        // Does nothing until both the page index view and its manager exist; after loading, the
        // canvas frame buffer is redrawn.
        if (mPageIndexView == null || mPageIndexManager == null)
            return;
        mPageIndexManager.loadPageIndexInfo();
        mNote.getCanvasHelper().updateScreenFrameBuffer();
    }

    public void showEditPages() {
        hideSketchRecording();

        // disable current playing strokeframe.
        cancelStrokeFrame();

        // The thumbnail is regenerated first, so the page view shows the current page's latest
        // content.
        mNote.createThumbnailCurrentPageForced();

        Intent intent = new Intent(getActivity(), PageViewActivity.class);
        // NO_HISTORY keeps the page view off the back stack; its result comes back with request
        // code 106.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("help_mode",getHelpMode());
        getActivity().startActivityForResult(intent, 106);
        hideNoteEditPagePreView();
        // In view mode all bars are hidden while the page view is open.
        if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
            setHideAll();
        }
    }

    /**
     * Both buttons print the same pages; the boolean only records whether the user chose OK (true)
     * or Cancel (false).
     */
    private void showPrintPageNumberDialog(final ArrayList<Integer> aIndexArray) {
        final AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity()).setTitle(getActivity().getText(R.string.string_print));
        dlg.setMessage(getActivity().getText(R.string.string_print_page_number));
        dlg.setPositiveButton(getActivity().getText(R.string.string_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mOptionMenu.requestPrint(aIndexArray, true);
                    }
                });
        dlg.setNegativeButton(getActivity().getText(R.string.string_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mOptionMenu.requestPrint(aIndexArray, false);
                    }
                });
        dlg.show();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 and returns the path even when writing failed.
     */
    private static String notepageToBitmapPath(String cachepath, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(cachepath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachepath;
    }
    
    private void deleteCurrentTag() {
        // Delete current tag
        SpdTagInfoItem item = new SpdTagInfoItem();
        item.m_nPageIndex = mNote.getCurrentPageIndex();
        item.m_strPath = mNote.getCurrentNoteFilePath()
                + mNote.getCurrentNoteFileName();
        item.m_strTag = null;
        TagDbManager.deleteTagCurrentPage(SNote.getInstance(), item);
    }

    private void deleteCurrentPage() {
        // Deleting the only page deletes the whole note and closes the editor; the search refresh
        // is sent only when a non-empty keyword is set.
        if (mNote.getTotalPageCount() == 1) {
            mNote.removeCurrentNoteDoc();
            Common.refreshMediaDb(mActivity, null);
            Log.e("NoteActionBar", "deleteCurrentPage() finish()");
            // Refresh file manager search results
            if(mKeyword != null && !mKeyword.isEmpty()) {
                sendBroadcastFileMangerSearching();
            }
            getActivity().finish();
        } else {
            // Delete the tag of the page to be removed
            if (mNote.getTagCurrentPage().size() > 0) {
                deleteCurrentTag();
            }
            // The page index entry is removed while the current page doc is still the page being
            // deleted, so this must come before removeCurrentPage.
            mPageIndexManager.removePageIndex(mNote.getCurrentPageDoc(), true);
            mNote.removeCurrentPage();
            // Refresh pageindex Info
            loadPageIndexInfo();
            updatePageCount();
            new SStreamTask().start();
        }
    }
    
    /**
     * str is a file name in the current note's folder. Save-as inserts one tag row per tag for
     * every page under the new path, stamped with each page's last-edit time. Any other mode only
     * renames existing tag rows when the path changed, and does nothing when the path is the same.
     */
    private void saveTagInfoDb(String str, NoteSaveMode saveMode) {
        String strSavePath = mNote.getCurrentNoteFilePath() + str;
        String oldNotePath = mNote.getCurrentNoteFilePath()
                + mNote.getCurrentNoteFileName();
        int nCount = mNote.getTotalPageCount();
        SpdTagInfoItem item = new SpdTagInfoItem();
        item.m_strPath = strSavePath;
        // The lock state is read from the file at the new path.
        item.m_bIsLock = SpenNoteFile.isLocked(strSavePath);
        if (saveMode == NoteSaveMode.SAVE_AS_MODE) {
            for (int i = 0; i < nCount; i++) {
                SpenPageDoc page = mNote.getPageDoc(i);
                ArrayList<String> tag = page.getTag();
                item.m_nPageIndex = i;
                if (tag != null) {
                    item.m_nModifiedTime = page.getLastEditedTime();
                    for (int j = 0; j < tag.size(); j++) {
                        item.m_strTag = tag.get(j);
                        TagDbManager
                                .insertTagPage(SNote.getInstance(), item);
                    }
                }
            }
        } else {
            if (!strSavePath.equals(oldNotePath)) {
                TagDbManager.renameTagNote(SNote.getInstance(),
                        oldNotePath, strSavePath, null);
            }
        }
    }
}
