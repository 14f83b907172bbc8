/*
 * Builds, caches and shows the note editor's modal dialogs: save-as and save-new name entry,
 * discard and close confirmations, page and sketch-recording deletion, grid spacing choice, page
 * index entry, add-page type choice, pen-mode choice and a download prompt. Each dialog is built
 * lazily by onCreateDialog the first time its id is needed, kept in its own field and reused until
 * onDestroy drops the fields. User decisions go back to the host through the
 * NoteConfirmDialogInterface given to the constructor. Grid previews and page additions act
 * directly on a Note created here. Static grid-type fields and one shared error toast carry state
 * between dialogs and between instances.
 */
package com.samsung.android.snote.control.ui.note.pageoption;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.search.stroke.StrokeSearch;
import com.samsung.android.snote.control.ui.fileconverter.RefreshAfterConvert;
import com.samsung.android.snote.control.ui.note.NoteActionBar;
import com.samsung.android.snote.control.ui.note.NoteActivity;
import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Also acts as the shared DialogInterface click listener passed as the negative or neutral button
 * handler of most AlertDialogs built below, where it only dismisses the dialog.
 */
public class NoteConfirmDialog implements DialogInterface.OnClickListener {

    private final static String TAG = "NoteConfirmDialog";
    
    /**
     * Length cap for file names typed into both save dialogs. The index dialog passes it to its
     * input filter as well, but its TextWatcher applies its own tighter limit of 10 characters.
     */
    private static final int MAX_INPUT_LENGTH = 50;
    /**
     * Dialog ids accepted by onCreateDialog and isExistDialog, each tied to exactly one cached
     * dialog field. showDialog has no case for SAVE_AS_DIALOG, SAVE_NEW_DIALOG or
     * ADD_INDEX_DIALOG; those are shown through showSaveAsDialog, showNewSaveDialog and
     * showAddIndexDialog, which also fill the dialog first.
     */
    public static final int SAVE_AS_DIALOG = 11;
    public static final int DISCARD_DIALOG = 12;
    public static final int NOT_ENOUGH_MEMORY_DIALOG = 13;
    public static final int PAGE_DELETE_DIALOG = 14;
    public static final int LAST_PAGE_DELETE_DIALOG = 15;
    public static final int GRID_DIALOG = 16;
    public static final int ADD_PAGE_BY_TEMPLATE = 17;
    public static final int TOGGLE_TOOLS = 18;
    public static final int ADD_INDEX_DIALOG = 19;
    public static final int OBJECT_TEXT_DIALOG = 20;
    public static final int CLOSE_NOTE_DIALOG = 21;
    public static final int SAVE_NEW_DIALOG = 22;
    public static final int ADD_PAGE_TYPE_DIALOG = 23;
    public static final int SKETCH_RECORD_DELETE = 24;
    public static final int PEN_MODE_SELECT_DIALOG = 25;
    public static final int SNB_DOWNLOAD_SELECT_DIALOG = 26;
    
    
    
    /**
     * The twelve colour swatch views of the index dialog, filled in order when that dialog is
     * built. It stays null until then, and initIndexButton checks for that before touching it.
     */
    private View[] mViewIndex;
    /**
     * Grid type currently previewed on the canvas: 0 means no grid and 1 to 4 select an entry of
     * mGridInterval. Static, so every instance of this class and every grid dialog share the same
     * value.
     */
    private static int mIsGridType = 0;
    /**
     * Grid type committed when the grid dialog was last opened or confirmed. Cancel paths copy it
     * back into mIsGridType, and the grid OK button is enabled only while the two values differ.
     */
    private static int mOldGridType = 0;
    /**
     * True once the index dialog has a colour, either reported by hasIndexColor when the dialog is
     * prepared or set by a swatch tap or Enter key. The index OK button needs both this flag and a
     * non-blank title.
     */
    private boolean mIsColorSelected;
    /**
     * Coordinate sizes for grid types 1 to 4 in that order. getGridInterval reads an entry by type
     * and initGridSelect matches the note's current size against the entries with exact float
     * comparison.
     */
    public static final float mGridInterval[] = {36,72,90,126};
    
    /**
     * Created in the constructor; page counts, the current file path and name, the guide line and
     * canvas helpers and page insertion are all taken from this object rather than from the host.
     */
    public Note mNote;
    /**
     * Built over the note document that is current at construction time; supplies existing page
     * index titles and colours for the index dialog.
     */
    public PageIndexManager mPageIndexManager;
    
    /**
     * Callbacks through which the dialogs report the user's choices to the host. Most button
     * handlers below do nothing more than forward to one of these methods.
     */
    public interface NoteConfirmDialogInterface {
        public void saveAsNote(String filename);
        public void saveNoteNew(String filename);
        public void discard();
        public void not_enough_memory();
        public void page_delete();
        public void last_page_delete();
        /**
         * Called by initIndexButton with the swatch views and the note's current page index; the
         * returned value becomes mIsColorSelected and so decides whether OK can be enabled before
         * a swatch is tapped.
         */
        public boolean hasIndexColor(View[] viewIndex, int pos);
        public void add_index(String text, String color, boolean canDismiss);
        public void remove_index();
        public void grid();
        public void add_page_by_template();
        public void toggleTools(boolean show);
        public void close_note(boolean save);
        public void notifyPreviewChange();
        public void delete_sketch_record();
        public void setPenOnlyMode(boolean islink);
        /**
         * Used by the close dialog's save button when the note has never been saved, passing
         * save-and-exit mode with the current path and file name so the host can ask for a name
         * first.
         */
        public void NewSaveDialog(NoteActionBar.NoteSaveMode noteSaveType,String a_strNoteDocPath, String a_strFileName);
    }
    
    /**
     * Not null-checked anywhere; the constructor argument must be non-null for any button handler
     * to work.
     */
    private final NoteConfirmDialogInterface mNoteConfirmDialogInterface;
    private final Context mContext;
    private final LayoutInflater layoutInflater;
    private AlertDialog mSaveAsDialog;
    private AlertDialog mDiscardDialog;
    private AlertDialog mMemoryFullDialog;
    private AlertDialog mPageDeleteDialog;
    private AlertDialog mLastPageDeleteDialog;
    private Dialog mGridDialog;
    private AlertDialog mAddpagebyTemplateDialog;
    private AlertDialog mToggleToolsDialog;
    private Dialog mAddIndexDialog;
    private AlertDialog mObjectTextDialog;
    private AlertDialog mCloseNoteDialog;
    private AlertDialog mCloseNoteWithoutDiscardDialog;
    private AlertDialog mSaveNewDialog;
    private Dialog mAddPageTypeDialog;
    private TextView mObjectTextView;
    private AlertDialog mSketchRecordDeleteDialog; 
    private Dialog mPenModeSelectDialog;
    private AlertDialog mSNBDownloadDialog;
    
    /**
     * Text shown by OBJECT_TEXT_DIALOG. showDialog copies it into the view again on every showing,
     * so setObjectText can change it after the dialog was built.
     */
    private String mObjectText = null;
    
    /**
     * Shared by the save-as and save-new dialogs. Whichever of the two was built last owns this
     * field, so both dialogs' OK handlers and onPause and onResume act on that one view.
     */
    private EditText editTextSaveNoteDocName;
    /**
     * Proposed name in the save dialogs, without the .spd extension. The text watchers compare the
     * typed text with it, so keeping the proposed name for an existing file does not produce the
     * name-in-use message.
     */
    private String filename = null;
    /**
     * Folder part of the existence check. It is concatenated directly with the typed name and
     * .spd, so it has to end with a separator for the check to look in the right folder.
     */
    private String mFilePath = null;
    /**
     * One toast reused by the length filter and every text watcher, so consecutive messages
     * replace each other on screen instead of queuing one after another.
     */
    private Toast mErrorToast;
    private Toast toast;
    private InputMethodManager mInputMethodManager;
    
    
    private TextView mDialogIndexTitle;
    private TextView mDialogTitle;
    private EditText mDialogIndexEditText;
    private Button mGridBtnCancel;
    private Button mGridBtnOk;
    private GridAdapter mGridAdapter;
    private GridView mGridView;
    private AdapterView.OnItemClickListener mItemClickListener;
    private Button mBtnDialogPositive;
    private Button mBtnDialogCancel;
    private Button mBtnDialogRemove;
    private String mDialogIndexColor;
    /**
     * Flipped on every Enter key event delivered to a swatch; the click sound is played only on
     * events where it was already true.
     */
    private boolean mIsPressed = false;
    /**
     * Asset path for a new plain page, rebuilt each time the add-page dialog is built from a
     * folder prefix plus a file name from the template arrays, and read later by the plain
     * thumbnail's click handler.
     */
    private String plainUri = null;
    private CheckBox toggleToolsCheckbox;
    /**
     * Set by showAddIndexDialog(int, boolean). While true the index dialog blocks cancel and
     * remove with a toast and ends the tutorial through discard after OK; at build time it also
     * decides whether the blinking hint on OK is visible.
     */
    private boolean mIsHelp = false;
    /**
     * When true, discarding from the close dialog also starts RefreshAfterConvert with the current
     * note's full file path.
     */
    private boolean mIsOpendedWithConvert = false;
    /**
     * Reset whenever the grid dialog is shown and set only when that dialog is cancelled in help
     * mode; exposed through getIsCancel.
     */
    private boolean mIsCancel = false;
    
    /**
     * No dialog is built here; only the input method manager, a new Note, its PageIndexManager and
     * the grid state are set up. initGridSelect can run before layoutInflater is assigned because
     * it reads only the note's guide line helper.
     */
    public NoteConfirmDialog(Context context, NoteConfirmDialogInterface noteConfirmDialogInterface) {
        this.mContext = context;
        this.mNoteConfirmDialogInterface = noteConfirmDialogInterface;
        
        this.mSaveAsDialog = null;
        this.mDiscardDialog = null;
        this.mMemoryFullDialog = null;
        this.mPageDeleteDialog = null;
        this.mLastPageDeleteDialog = null;
        this.mGridDialog = null;
        this.mAddpagebyTemplateDialog = null;
        this.mToggleToolsDialog = null;
        this.mAddIndexDialog = null;
        this.mObjectTextDialog = null;
        this.mCloseNoteDialog = null;
        this.mSaveNewDialog = null;
        this.mAddPageTypeDialog = null;
        this.mSketchRecordDeleteDialog = null;
        this.mCloseNoteWithoutDiscardDialog = null;
        this.mPenModeSelectDialog = null;
        this.mSNBDownloadDialog = null;
        
        this.toast = null;
        this.mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        
        this.mNote = new Note();
        this.mPageIndexManager = new PageIndexManager(this.mNote.getCurrentNoteDoc());
        
        initGridSelect();
        // initialize layout objects 
        layoutInflater = LayoutInflater.from(mContext);

    }
/**
 * Overwritten with maxSize each time getEditTextFilter is called. Every filter made by this
 * instance computes keep from this field, so they all use the limit of the most recent call, while
 * maxSize stays the value captured by each filter.
 */
private int stringSize = 0;
/**
 * Returns a one-element filter array that caps the text length. keep is how many characters still
 * fit once dest[dstart, dend) is replaced. For example, with a limit of 50, a 48-character field
 * and a 5-character paste, keep is 2, so the first two pasted characters are inserted and the
 * limit toast is shown.
 */
public InputFilter[] getEditTextFilter(final Context ctx, final int maxSize, final String resString){
    stringSize = maxSize;
    final InputFilter[] FilterArray = new InputFilter[1];
    FilterArray[0] =  new InputFilter() {
        CharSequence source2 = null; 
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            int keep = 0;
            int i = (maxSize -(dest.length() - (dend - dstart)));
            keep = (stringSize - (dest.length() - (dend - dstart)));
            // An empty source, as delivered for deletions, is accepted unchanged by returning
            // null.
            if ((start == 0) && (end == 0)){
                source2 = null;
            }else if (keep <= 0) {
                if (mErrorToast == null){
                    mErrorToast = Toast.makeText(ctx, resString, Toast.LENGTH_SHORT);
                }else{
                    mErrorToast.setText(resString);
                }
                mErrorToast.show();
                source2 = "";                   
            } else if (keep < (end-start)) {
                if(keep < (end-start)){
                    source2 = "";
                    try{
                        // handling of len. more than maxSize
                        if (mErrorToast == null){
                            mErrorToast = Toast.makeText(ctx, resString, Toast.LENGTH_SHORT);
                        }else{
                            mErrorToast.setText(resString);
                        }
                        mErrorToast.show();
                        source2 = source.subSequence(start, start + keep);
                    }catch(IndexOutOfBoundsException e){

                    }
                }
            } else {
                // Returning null tells the framework to accept the original input as it is.
                source2 = null; 
            }
            return source2; 
        }
    };
    return FilterArray;
}

    /**
     *    EditText length limitation.
     *    Input beyond maxLength is cut off and a toast with resStringMaxId informs the user.
     *  
     * @param edit
     * @param maxLength
     * @param resStringMaxId
     */
    private void setEditTextMaxLength(EditText edit, int maxLength, String resStringMaxId) {        
        Bundle extras = edit.getInputExtras(false);
        if (extras == null) extras = edit.getInputExtras(true);
        extras.putInt("maxLength", maxLength);
        edit.setFilters(getEditTextFilter(this.mContext, maxLength, resStringMaxId));
    }
    
    /**
     * Builds the dialog for id and stores it in its field, replacing any earlier instance; it
     * never shows anything. In help mode the two hint animations are loaded first, and if either
     * resource is missing the method returns without building any dialog. Ids without a case build
     * nothing.
     */
    public void onCreateDialog(int id) {
        Animation animationBlink = null;
        Animation BubbleAnimation = null;
        
        if(NoteActivity.getHelpMode()){
            try {
                animationBlink = AnimationUtils.loadAnimation(mContext, R.anim.help_blink_pointer);
                BubbleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.bubble_animation);
            } catch (Resources.NotFoundException e) {
                Log.d(TAG, "Help Animation Fail");
                return;
            }
        }
        
        switch (id) {
        // The layout variant is chosen by Common.IsTWModel; both variants have to contain the
        // editTextSaveNoteDocName view used below.
        case SAVE_AS_DIALOG:            
            LinearLayout saveNoteDocLayout;
            if(Common.IsTWModel()){
                saveNoteDocLayout = (LinearLayout) layoutInflater
                    .inflate(R.layout.note_view_save_notedoc_tw, null);
            }else{
                saveNoteDocLayout = (LinearLayout) layoutInflater
                    .inflate(R.layout.note_view_save_notedoc, null);
            }
                                    
            editTextSaveNoteDocName = (EditText) saveNoteDocLayout.findViewById(R.id.editTextSaveNoteDocName);
            
            editTextSaveNoteDocName
                    .setImeOptions(android.view.inputmethod.EditorInfo.IME_FLAG_NO_FULLSCREEN);
            editTextSaveNoteDocName
                    .setPrivateImeOptions("inputType=PredictionOff");
            // setPrivateImeOptions stores a single string, so this call replaces the previous one
            // and only the filename option stays in effect.
            editTextSaveNoteDocName
                    .setPrivateImeOptions("inputType=filename");
            String strToastMsg1 = String.format((String)mContext
                    .getText(R.string.string_file_or_folder_name_should_be_no_longer_than_p1ss_characters),
                    MAX_INPUT_LENGTH);
            setEditTextMaxLength(editTextSaveNoteDocName,
                    MAX_INPUT_LENGTH, strToastMsg1);
            
            // Cancel goes to this class's onClick, which dismisses. OK hides the soft keyboard,
            // trims the typed name, appends .spd and hands it to saveAsNote.
            mSaveAsDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.string_save_as)
                    .setView(saveNoteDocLayout)
                    .setCancelable(true)
                    .setNegativeButton(R.string.string_cancel, this)
                    .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                // Hide IME
                                if (mInputMethodManager.isActive()) {
                                    mInputMethodManager.hideSoftInputFromWindow(
                                            editTextSaveNoteDocName.getWindowToken(), 0);
                                }

                                mNoteConfirmDialogInterface
                                        .saveAsNote((editTextSaveNoteDocName.getText()
                                        .toString().trim()) + ".spd");
                        }
                    }).create();
            
            // Re-validates the whole name on every change: an existing file disables OK, input
            // over 50 characters is cut back, the first forbidden character is removed, and from
            // 40 characters on a remaining-count message is shown. Edits made here re-enter this
            // watcher, which then checks the shortened text.
            editTextSaveNoteDocName.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mErrorToast == null) {
                        mErrorToast = Toast.makeText(mContext, null,Toast.LENGTH_SHORT);
                    }
                    if (editTextSaveNoteDocName.getText().length() != 0) {
                        Editable edit = editTextSaveNoteDocName.getText();
                        String strFileName = edit.toString();
                        String strToastMsg = "";
                        // check existing file list
                        File file = new File(mFilePath + strFileName + ".spd");
                        
                        // For an existing file OK is always disabled here; the name-in-use message
                        // is skipped only when the typed text equals the proposed name.
                        if (file.exists()) {
                            mSaveAsDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                            if (!filename.equals(editTextSaveNoteDocName.getText().toString())) {
                                strToastMsg = (String) mContext
                                        .getText(R.string.string_file_name_already_in_use);
                                mErrorToast.setText(strToastMsg);
                                mErrorToast.show();
                            }
                        } else {
                            // start and count - before locate the text just inserted; for one
                            // typed character nLength is 1, so only that character is removed when
                            // the limit is exceeded.
                            int nPosition = start;
                            int nLength = count - before;

                            int strChkIdx = checkAvailableFileString(strFileName);
                            if (edit.length() > MAX_INPUT_LENGTH) {
                                try {
                                    // If the computed range is outside the text, the fallback
                                    // keeps the first 50 characters instead.
                                    edit.delete(nPosition, nPosition + nLength);
                                } catch (Exception e) {
                                    edit.delete(MAX_INPUT_LENGTH, edit.length());
                                }
                                strFileName = edit.toString();
                                strToastMsg = String
                                        .format((String) mContext
                                                .getText(R.string.string_file_or_folder_name_should_be_no_longer_than_p1ss_characters),
                                                MAX_INPUT_LENGTH);
                                mErrorToast.setText(strToastMsg);
                                mErrorToast.show();
                            } else if (strChkIdx != -1) {
                                edit.delete(strChkIdx, strChkIdx + 1);
                                strFileName = edit.toString();
                                strToastMsg = (String) mContext
                                        .getText(R.string.string_invalid_character);
                                mErrorToast.setText(strToastMsg);
                                mErrorToast.show();
                            } else if (edit.length() >= 40) {
                                if (edit.length() >= 40 && edit.length() <= 50) {
                                    if (50 - edit.length() == 1) {
                                        strToastMsg = (String) mContext
                                                .getText(R.string.string_1_character_left);
                                    } else {
                                        strToastMsg = String.format(mContext
                                                .getText(R.string.string_p1ss_characters_left)
                                                .toString(),
                                                Integer.toString(50 - edit.length()));
                                    }
                                    mErrorToast.setText(strToastMsg);
                                    mErrorToast.show();
                                } else if (edit.length() == 50) {
                                }
                            }
                            // OK depends on whether anything other than whitespace remains, judged
                            // on the text after any cut made above.
                            if (!strFileName.trim().isEmpty()) {
                                mSaveAsDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                            } else {
                                mSaveAsDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                            }
                        }
                    } else {
                        mSaveAsDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Removes the first newline, for example from a pasted line break; the
                    // deletion fires the watchers again, so further newlines are removed one per
                    // pass.
                    int idx = s.toString().indexOf("\n");
                    if (idx != -1)
                        s.delete(idx, idx + 1);
                }
            });
            
            break;
            
        // The discard button closes the editor by finishing the context, which therefore has to be
        // an Activity. When the note has no pages, removeCurrentNoteDoc is called first.
        case DISCARD_DIALOG:
            
            mDiscardDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.string_stop_writing_note)
                    .setMessage(R.string.string_save_your_changes_or_discard_them_q)
                    .setCancelable(true).setNegativeButton(R.string.string_cancel_for_close_query_only, this)
                    .setPositiveButton(R.string.string_discard_for_close_query_only, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Log.e(TAG, "DISCARD_DIALOG finish()");
                            if (mNote != null && mNote.getTotalPageCount() <= 0) {
                                mNote.removeCurrentNoteDoc();
                            }
                            ((Activity) mContext).finish();
                        }
                    }).create();
            break;

        // Only a neutral OK button, which this class's onClick dismisses.
        case NOT_ENOUGH_MEMORY_DIALOG:
            mMemoryFullDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.string_save)
                    .setMessage(R.string.string_unable_to_save_dot_not_enough_memory)
                    .setCancelable(true).setNeutralButton(R.string.string_ok, this).create(); 
            break;

        // When stroke search is enabled, the current page's search data is deleted first, keyed by
        // the note's full file path and the page id, then page_delete is reported and the dialog
        // is dismissed explicitly.
        case PAGE_DELETE_DIALOG:
            mPageDeleteDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.string_delete)
                    .setMessage(R.string.string_this_page_will_be_deleted)
                    .setCancelable(true).setNegativeButton(R.string.string_cancel, this)
                    .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Delete stroke search data.
                            if (SNote.getInstance().isStrokeSearchEnabled() && mNote != null) {
                                String path = mNote.getCurrentNoteFilePath()
                                        + mNote.getCurrentNoteFileName();
                                StrokeSearch.delete(mContext, path, mNote.getCurrentPageDoc()
                                        .getId());
                            }
                            
                            mNoteConfirmDialogInterface.page_delete();
                            mPageDeleteDialog.dismiss();
                        }
                    }).create();
            break;

        // Same stroke-search cleanup as the page delete dialog but reports last_page_delete, and
        // closing is left to the framework's default handling of the button.
        case LAST_PAGE_DELETE_DIALOG:
            mLastPageDeleteDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.string_delete)
                    .setMessage(R.string.string_this_note_will_be_deleted)
                    .setCancelable(true).setNegativeButton(R.string.string_cancel, this)
                    .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Delete stroke search data.
                            if (SNote.getInstance().isStrokeSearchEnabled() && mNote != null) {
                                String path = mNote.getCurrentNoteFilePath()
                                        + mNote.getCurrentNoteFileName();
                                StrokeSearch.delete(mContext, path, mNote.getCurrentPageDoc()
                                        .getId());
                            }
                            mNoteConfirmDialogInterface.last_page_delete();
                        }
                    }).create();

            break;

        // Untitled dialog with a transparent background listing five grid thumbnails. A tap
        // previews the grid at once by setting the guide line size and redrawing; OK commits the
        // choice, while cancel or back restores the type saved in mOldGridType.
        case GRID_DIALOG:
            mGridDialog = new Dialog(this.mContext);
            mGridDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);     
            mGridDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));    
       
            View view = layoutInflater.inflate(R.layout.note_view_grid_notedoc,null);
            mGridBtnCancel = (Button)view.findViewById(R.id.grid_select_btn_cancel);
            mGridBtnCancel.setOnClickListener(mGridDialogListener);
            mGridBtnOk = (Button)view.findViewById(R.id.grid_select_btn_ok);
            mGridBtnOk.setOnClickListener(mGridDialogListener);
            // OK starts disabled and is enabled only while the previewed type differs from the
            // committed one.
            mGridBtnOk.setEnabled(false);
            
            ImageView okBtngridHelpTap = (ImageView)view.findViewById(R.id.show_grid_activity_grid_btn_ok_help_tap);
            FrameLayout okBtngridHelptext = (FrameLayout)view.findViewById(R.id.grid_select_btn_ok_helpframe);
            
            // In help mode a blinking tap hint and a bubble are shown on OK, using the animations
            // loaded at the top of this method.
            if(NoteActivity.getHelpMode()){
                okBtngridHelpTap.setVisibility(View.VISIBLE);
                okBtngridHelpTap.startAnimation(animationBlink);
                okBtngridHelptext.setVisibility(View.VISIBLE);
                okBtngridHelptext.startAnimation(BubbleAnimation);
            }else{
                okBtngridHelpTap.setVisibility(View.GONE);
                okBtngridHelptext.setVisibility(View.GONE);
            }      
            
            mGridView = (GridView)view.findViewById(R.id.grid_select_image_list);
            mGridAdapter = new GridAdapter();
            mGridView.setAdapter(mGridAdapter);
            mItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                        int position, long id) {
                        // The adapter position is used directly as the grid type, so position 0
                        // removes the grid and 1 to 4 pick an entry of mGridInterval. Tapping the
                        // item that is already selected does nothing.
                        if (mIsGridType != position) {
                        mIsGridType = position;
                        mGridAdapter.mBeforPosition = position;
                        mGridAdapter.notifyDataSetChanged();
                        mNote.getGuideLineHelper().setCoordinateSize(
                                getGridInterval());
                        mNote.getCanvasHelper().updateScreen();
                        if(mIsGridType == mOldGridType)
                            mGridBtnOk.setEnabled(false);
                        else
                            mGridBtnOk.setEnabled(true);
                    } 
                }           
            };
            mGridView.setOnItemClickListener(mItemClickListener);
            mGridDialog.setContentView(view);         
            // In help mode backing out ends the tutorial through discard and records it in
            // mIsCancel; otherwise a previewed change is rolled back to the committed type and the
            // canvas is redrawn.
            mGridDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(NoteActivity.getHelpMode()){
                        mGridDialog.dismiss();
                        mIsCancel = true;
                        mNoteConfirmDialogInterface.discard();
                    }else{
                        if(mIsGridType != mOldGridType) {
                            mIsGridType = mOldGridType;
                            mGridAdapter.mBeforPosition = mOldGridType;
                            mNote.getGuideLineHelper().setCoordinateSize(getGridInterval());
                            mNote.getCanvasHelper().updateScreen();  
                        }
                        
                    }
                }
            });
            break;
        case ADD_PAGE_BY_TEMPLATE:
            mAddpagebyTemplateDialog = new AlertDialog.Builder(mContext)
                            .setTitle(R.string.string_template)
                            .setMessage(
                                    R.string.string_template_of_this_page_can_not_be_changed_add_page_with_template_selection_q)
                            .setCancelable(true).setNegativeButton(R.string.string_cancel, this)
                            .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                                
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    mNoteConfirmDialogInterface.add_page_by_template();
                                }
                            }).create();

            break;
        // Tip dialog with a checkbox: a tap anywhere in the container row flips the box, and OK
        // passes the box state to toggleTools.
        case TOGGLE_TOOLS:
            LinearLayout toggleToolsLayout = (LinearLayout) layoutInflater
                    .inflate(R.layout.note_view_toggle_tools, null);
            LinearLayout toggleToolsLayoutContainer = (LinearLayout) toggleToolsLayout.
                    findViewById(R.id.note_view_toogle_tools_container);
            toggleToolsCheckbox = (CheckBox) toggleToolsLayout.
                    findViewById(R.id.note_view_toggle_tools_checkbox);
            
            toggleToolsLayoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleToolsCheckbox.setChecked(!toggleToolsCheckbox.isChecked());
                }
            });

            toggleToolsLayoutContainer.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    // Stops the checkbox from mirroring the row's pressed state once either view
                    // is touched; returning false lets the touch continue to the normal click
                    // handling.
                    toggleToolsCheckbox.setDuplicateParentStateEnabled(false);
                    return false;
                }
            });

            toggleToolsCheckbox.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    toggleToolsCheckbox.setDuplicateParentStateEnabled(false);
                    return false;
                }
            });
            
            toggleToolsCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // There is no negative button, so cancelling by back or an outside touch leaves
            // toggleTools uncalled.
            mToggleToolsDialog = new AlertDialog.Builder(mContext)
                            .setTitle(R.string.string_tips)
                            .setMessage(
                                    R.string.string_you_can_hide_or_show_tools_using_3_finger_gestures_desc)
                            .setView(toggleToolsLayout)
                            .setCancelable(true)
                            .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    mNoteConfirmDialogInterface.toggleTools(toggleToolsCheckbox
                                            .isChecked());
                                }
                            }).create();

            break;
        // Untitled index editor with twelve colour swatches, a title field limited to 10
        // characters and OK, remove and cancel buttons, all three routed to mIndexDialogListener.
        case ADD_INDEX_DIALOG:
            mAddIndexDialog = new Dialog(mContext);
            mAddIndexDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mAddIndexDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            View indexView = layoutInflater.inflate(R.layout.editpage_edit_activity_dialog, null);

            // Twelve entries, matching the fixed loop bounds here, in initIndexButton and in the
            // key and click listeners, which all assume this size.
            mViewIndex = new View[12];
            if (mViewIndex != null) {
                mDialogTitle = (TextView) indexView.findViewById(R.id.edit_page_dialog_text_index);

                mViewIndex[0] = indexView.findViewById(R.id.edit_page_activity_index_01);
                mViewIndex[1] = indexView.findViewById(R.id.edit_page_activity_index_02);
                mViewIndex[2] = indexView.findViewById(R.id.edit_page_activity_index_03);
                mViewIndex[3] = indexView.findViewById(R.id.edit_page_activity_index_04);
                mViewIndex[4] = indexView.findViewById(R.id.edit_page_activity_index_05);
                mViewIndex[5] = indexView.findViewById(R.id.edit_page_activity_index_06);
                mViewIndex[6] = indexView.findViewById(R.id.edit_page_activity_index_07);
                mViewIndex[7] = indexView.findViewById(R.id.edit_page_activity_index_08);
                mViewIndex[8] = indexView.findViewById(R.id.edit_page_activity_index_09);
                mViewIndex[9] = indexView.findViewById(R.id.edit_page_activity_index_10);
                mViewIndex[10] = indexView.findViewById(R.id.edit_page_activity_index_11);
                mViewIndex[11] = indexView.findViewById(R.id.edit_page_activity_index_12);

                mBtnDialogPositive = (Button) indexView
                        .findViewById(R.id.edit_page_activity_index_btn_ok);
                
                ImageView okBtnHelpTap = (ImageView) indexView
                        .findViewById(R.id.edit_page_activity_index_btn_ok_help_tap);
                
                // The hint's visibility is fixed when the dialog is built; because the dialog is
                // reused, later changes of mIsHelp do not change it.
                if(mIsHelp){
                   okBtnHelpTap.setVisibility(View.VISIBLE);
                   okBtnHelpTap.startAnimation(animationBlink);
                }else{
                    okBtnHelpTap.setVisibility(View.GONE);
                }
                
                mBtnDialogRemove = (Button) indexView
                        .findViewById(R.id.edit_page_activity_index_btn_remove);
                mBtnDialogCancel = (Button) indexView
                        .findViewById(R.id.edit_page_activity_index_btn_cancel);

                mBtnDialogPositive.setOnClickListener(mIndexDialogListener);
                mBtnDialogRemove.setOnClickListener(mIndexDialogListener);
                mBtnDialogCancel.setOnClickListener(mIndexDialogListener);
                
                // Back in help mode dismisses the dialog and forwards a back press to the
                // activity; outside help mode cancelling only closes it.
                mAddIndexDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if(NoteActivity.getHelpMode()) {
                            mAddIndexDialog.dismiss();
                            ((Activity)mContext).onBackPressed();
                        }
                    }
                });
                
                for (int i = 0; i < 12; i++) {
                    mViewIndex[i].setOnClickListener(mDialogTouchListener);
                    mViewIndex[i].setOnKeyListener(mDialogKeyListener);
                }

                mDialogIndexEditText = (EditText) indexView
                        .findViewById(R.id.edit_page_dialog_edit_text);
                mDialogIndexEditText
                        .setImeOptions(android.view.inputmethod.EditorInfo.IME_FLAG_NO_FULLSCREEN);
                mDialogIndexTitle = (TextView) indexView.findViewById(R.id.edit_page_dialog_text_title);
                // The heading shows the current length against 10, for example Title (3 / 10) for
                // a three-character title.
                String title = (String) mContext.getText(R.string.string_title) + " ("
                + mDialogIndexEditText.length() + " / "+ 10 + ")";
                mDialogIndexTitle.setText(title);
                String strToastMsg2 = String.format(mContext.getResources().getString(
                        R.string.string_maximum_number_of_characters_hpd_exceeded),
                        10);
                // The filter receives the 50-character limit, while the 10-character cap is
                // applied by the watcher below, which shows a toast built from the same message.
                setEditTextMaxLength(mDialogIndexEditText, MAX_INPUT_LENGTH, strToastMsg2);
                
                // Both callbacks recompute whether OK may be enabled, which needs a non-blank
                // title and a selected colour, and both refresh the length in the heading.
                mDialogIndexEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        int textlength = mDialogIndexEditText.length();
                        String title = (String) mContext.getText(R.string.string_title) + " (" + textlength + " / 10)";
                        mDialogIndexTitle.setText(title);
                        
                        if (!mDialogIndexEditText.getText().toString().trim().isEmpty()
                                && mIsColorSelected) {
                            mBtnDialogPositive.setEnabled(true);
                        } else {
                            mBtnDialogPositive.setEnabled(false);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Editable edit = mDialogIndexEditText.getText();
                        int nPosition = start;
                        int nLength = count - before;
                        
                        if (!mDialogIndexEditText.getText().toString().trim().isEmpty()
                                && mIsColorSelected) {
                            mBtnDialogPositive.setEnabled(true);
                        } else {
                            mBtnDialogPositive.setEnabled(false);
                        }
                        // Over 10 characters the excess is cut. For example, 9 characters plus a
                        // two-character insertion gives 11 and removes both inserted characters,
                        // leaving 9; 10 characters plus a 3-character paste gives 13 and is cut to
                        // the first 10.
                        if (edit.length() > 10) {
                            if (edit.length() == 11 && nLength == 2) {
                                edit.delete(nPosition, nPosition + nLength);
                            } else {
                                edit.delete(10, edit.length());
                            }
                            if (mErrorToast == null)
                                mErrorToast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);

                            String strToastMsg = String.format(mContext.getResources().getString(
                                    R.string.string_maximum_number_of_characters_hpd_exceeded),
                                    10);
                            mErrorToast.setText(strToastMsg);
                            mErrorToast.show();
                            
                        }
                            
                        String title = (String) mContext.getText(R.string.string_title) + " (" + mDialogIndexEditText.length() + " / 10)";
                        mDialogIndexTitle.setText(title);
                    }

                });
                mAddIndexDialog.setContentView(indexView);
            }

            break;
        // Read-only viewer for mObjectText with a single OK button that dismisses explicitly.
        case OBJECT_TEXT_DIALOG:
            LinearLayout textDialog = (LinearLayout) layoutInflater.inflate(R.layout.note_view_text_view, null);
            mObjectTextView = (TextView) textDialog.findViewById(R.id.note_view_text_textview);
            mObjectTextView.setText(getObjectText());
            mObjectTextDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(true)
                    .setView(textDialog)
                    .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                            mObjectTextDialog.dismiss();
                         }
                     })
                    .create();
            break;
        // Three-way choice: cancel dismisses, the neutral button discards by calling
        // close_note(false), and the positive button saves. A note that has never been saved goes
        // to NewSaveDialog in save-and-exit mode so a name can be chosen; an existing one is
        // closed through close_note(true).
        case CLOSE_NOTE_DIALOG:
            mCloseNoteDialog = new AlertDialog.Builder(mContext).setTitle(R.string.string_stop_writing_note)
            .setMessage(R.string.string_save_your_changes_or_discard_them_q)
            .setCancelable(true).setNegativeButton(R.string.string_cancel_for_close_query_only, this)
            // Discard button
            .setNeutralButton(R.string.string_discard_for_close_query_only, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mNoteConfirmDialogInterface.close_note(false);
                    // Only for notes opened through a conversion: RefreshAfterConvert receives the
                    // full file path under the fileName extra.
                    if(mIsOpendedWithConvert){
                        Intent refreshAfterConvert = new Intent(mContext, RefreshAfterConvert.class);
                        refreshAfterConvert.putExtra("fileName", mNote.getCurrentNoteFilePath() + mNote.getCurrentNoteFileName());
                        mContext.startActivity(refreshAfterConvert);
                    }
                    
                }
            })
            // Save and exit button
            .setPositiveButton(R.string.string_save_for_close_query_only, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if(mNote.isNoteNewlyCreated()){
                        mNoteConfirmDialogInterface.NewSaveDialog(NoteActionBar.NoteSaveMode.SAVE_EXIT_MODE,mNote.getCurrentNoteFilePath(),mNote.getCurrentNoteFileName());
                        
                    }else{
                        mNoteConfirmDialogInterface.close_note(true);
                    }
                }
            }).create();

            break;
        // Same layouts, length filter and validation as the save-as dialog, but OK passes the
        // trimmed name plus .spd to saveNoteNew.
        case SAVE_NEW_DIALOG:            
            LinearLayout saveNewNoteDocLayout;
            if(Common.IsTWModel()){
                saveNewNoteDocLayout = (LinearLayout) layoutInflater
                    .inflate(R.layout.note_view_save_notedoc_tw, null);
            }else{
                saveNewNoteDocLayout = (LinearLayout) layoutInflater
                    .inflate(R.layout.note_view_save_notedoc, null);
            }
                                    
            editTextSaveNoteDocName = (EditText) saveNewNoteDocLayout.findViewById(R.id.editTextSaveNoteDocName);
            
            editTextSaveNoteDocName
                    .setImeOptions(android.view.inputmethod.EditorInfo.IME_FLAG_NO_FULLSCREEN);
            editTextSaveNoteDocName
                    .setPrivateImeOptions("inputType=PredictionOff");
            editTextSaveNoteDocName
                    .setPrivateImeOptions("inputType=filename");
            String strToastMsg = String.format((String)mContext
                    .getText(R.string.string_file_or_folder_name_should_be_no_longer_than_p1ss_characters),
                    MAX_INPUT_LENGTH);
            setEditTextMaxLength(editTextSaveNoteDocName, MAX_INPUT_LENGTH, strToastMsg);
            
            mSaveNewDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.string_save)
                    .setView(saveNewNoteDocLayout)
                    .setCancelable(true)
                    .setNegativeButton(R.string.string_cancel, this)
                    .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                // Hide IME
                                if (mInputMethodManager.isActive()) {
                                    mInputMethodManager.hideSoftInputFromWindow(
                                            editTextSaveNoteDocName.getWindowToken(), 0);
                                }

                                mNoteConfirmDialogInterface
                                        .saveNoteNew((editTextSaveNoteDocName.getText()
                                        .toString().trim()) + ".spd");
                        }
                    }).create();
            
            editTextSaveNoteDocName.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mErrorToast == null) {
                        mErrorToast = Toast.makeText(mContext, null,Toast.LENGTH_SHORT);
                    }
                    if (editTextSaveNoteDocName.getText().length() != 0) {
                        Editable edit = editTextSaveNoteDocName.getText();
                        String strFileName = edit.toString();
                        String strToastMsg = "";
                        // check existing file list
                        File file = new File(mFilePath + strFileName + ".spd");
                        
                        if (file.exists()) {
                            mSaveNewDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                            if (!filename.equals(editTextSaveNoteDocName.getText().toString())) {
                                strToastMsg = (String) mContext
                                        .getText(R.string.string_file_name_already_in_use);
                                mErrorToast.setText(strToastMsg);
                                mErrorToast.show();
                            } else {
                                // Unlike the save-as dialog, keeping the proposed name for an
                                // existing file enables OK here.
                                mSaveNewDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                            }
                        } else {
                            int nPosition = start;
                            int nLength = count - before;

                            int strChkIdx = checkAvailableFileString(strFileName);
                            if (edit.length() > MAX_INPUT_LENGTH) {
                                try {
                                    edit.delete(nPosition, nPosition + nLength);
                                } catch (Exception e) {
                                    edit.delete(MAX_INPUT_LENGTH, edit.length());
                                }
                                strFileName = edit.toString();
                                strToastMsg = String
                                        .format((String) mContext
                                                .getText(R.string.string_file_or_folder_name_should_be_no_longer_than_p1ss_characters),
                                                MAX_INPUT_LENGTH);
                                mErrorToast.setText(strToastMsg);
                                mErrorToast.show();
                            } else if (strChkIdx != -1) {
                                edit.delete(strChkIdx, strChkIdx + 1);
                                strFileName = edit.toString();
                                strToastMsg = (String) mContext
                                        .getText(R.string.string_invalid_character);
                                mErrorToast.setText(strToastMsg);
                                mErrorToast.show();
                            } else if (edit.length() >= 40) {
                                if (edit.length() >= 40 && edit.length() <= 50) {
                                    if (50 - edit.length() == 1) {
                                        strToastMsg = (String) mContext
                                                .getText(R.string.string_1_character_left);
                                    } else {
                                        strToastMsg = String.format(mContext
                                                .getText(R.string.string_p1ss_characters_left)
                                                .toString(),
                                                Integer.toString(50 - edit.length()));
                                    }
                                    mErrorToast.setText(strToastMsg);
                                    mErrorToast.show();
                                } else if (edit.length() == 50) {
                                }
                            }
                            if (!strFileName.trim().isEmpty()) {
                                mSaveNewDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                            } else {
                                mSaveNewDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                            }
                        }
                    } else {
                        mSaveNewDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int idx = s.toString().indexOf("\n");
                    if (idx != -1)
                        s.delete(idx, idx + 1);
                }
            });
            break;
            
        // Offers two thumbnails for the page added after the current one: one based on the note's
        // own template and one on its plain variant. Landscape notes use the landscape arrays,
        // layout and folder; portrait notes use regional arrays when Common.IsJPNCModel is true.
        case ADD_PAGE_TYPE_DIALOG:
            mAddPageTypeDialog = new Dialog(mContext);
            mAddPageTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mAddPageTypeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mAddPageTypeDialog.setCanceledOnTouchOutside(true);
            
            ImageView mTemplateImage = null;
            ImageView mPlainImage = null;
            
            TypedArray mTemplateList = null;
            TypedArray mPlainList = null;
            TypedArray templateImageResource = null;
            
            if(mNote.isLandscapeTemplateCurrentNote()){
                mAddPageTypeDialog.setContentView(R.layout.note_view_land_add_page_popup);
                mTemplateList = mContext.getResources().obtainTypedArray(R.array.preload_template_file_landscape);
                mPlainList = mContext.getResources().obtainTypedArray(R.array.preload_template_plain_file_landscape);
                templateImageResource = mContext.getResources().obtainTypedArray(R.array.page_type_thumb_images_landscape);
                plainUri = "template_landscape/";
            }else{
                mAddPageTypeDialog.setContentView(R.layout.note_view_add_page_popup);
                if(Common.IsJPNCModel()){
                    mTemplateList = mContext.getResources().obtainTypedArray(R.array.preload_template_file_jpn);
                    mPlainList = mContext.getResources().obtainTypedArray(R.array.preload_template_plain_file_jpn);
                }else{
                    mTemplateList = mContext.getResources().obtainTypedArray(R.array.preload_template_file);
                    mPlainList = mContext.getResources().obtainTypedArray(R.array.preload_template_plain_file);
                }
                templateImageResource = mContext.getResources().obtainTypedArray(R.array.page_type_thumb_images);
                plainUri = "template_portrait/";
            }
            
            mTemplateImage = (ImageView) mAddPageTypeDialog.findViewById(R.id.note_view_add_page_type_template_image);
            mPlainImage = (ImageView) mAddPageTypeDialog.findViewById(R.id.note_view_add_page_type_plain_image);
            
            String mCurrentTemplateUri = mNote.getCurrentNoteDoc().getTemplateUri();
            // Without a template uri a fixed default path is used, whose file part is then looked
            // up like any other.
            if (mCurrentTemplateUri == null) {
                mCurrentTemplateUri = "template_portait/blank.spd";
            } else {
                // Whenever the uri is longer than the files directory path plus separator, that
                // many leading characters are removed; the prefix itself is not compared.
                String templatePath = mContext.getFilesDir().toString() + File.separator;
                if(mCurrentTemplateUri.length() > templatePath.length()) {
                    mCurrentTemplateUri = mCurrentTemplateUri.substring(templatePath.length());
                }
            }
            
            // template file name without its folder
            String xmlString = mCurrentTemplateUri.substring(mCurrentTemplateUri.indexOf("/") + 1);
            
            int i = 1; // i = 0 -> Blank page. It is always adding at the first.
            // Linear search from index 1 for a preloaded template whose file name equals
            // xmlString; it stops at the first match, leaving i at that index.
            for (i = 1; i < mTemplateList.length() && !mTemplateList.getString(i).equals(xmlString); i++);
            // Not found in preloaded array. Custom template should add the Blank page.
            if (i == mTemplateList.length()) 
                i = 0;
            
            // set plain template path.
            if(mPlainList.getString(i).equals("") || i == 0) {// No plain version or Blank page.
                // Index 0 or an empty plain entry makes the plain page use the template file
                // itself.
                plainUri += mTemplateList.getString(i);
            } else {
                plainUri += mPlainList.getString(i);
            }            
            
            // The thumbnail is the image at the same index of the thumbnail array; 0 is the
            // fallback id when that entry has no resource.
            mTemplateImage.setBackgroundResource(templateImageResource.getResourceId(i, 0));
            
            // to recycle list
            mTemplateList.recycle();
            // TypedArrays must be recycled once read; all three are released here, before any
            // click, since the handlers only need plainUri.
            templateImageResource.recycle();
            mPlainList.recycle();
            
            // Plain thumbnail: adds a page at the current index + 1 from plainUri and, on success,
            // moves to it, redraws without a transition and refreshes previews. The dialog closes
            // whether or not the page was added.
            mPlainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mNote.addPage(mNote.getCurrentPageIndex()+1, plainUri)){
                        mNote.setCurrentPage(mNote.getCurrentPageIndex()+1);
                        mNote.updateNote(CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_NONE, true);
                        mNoteConfirmDialogInterface.notifyPreviewChange();
                    }
                    mAddPageTypeDialog.dismiss();
                }
            });
            
            // Template thumbnail: same flow as the plain one, but addPage is called without a uri.
            mTemplateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mNote.addPage(mNote.getCurrentPageIndex()+1)){
                        mNote.setCurrentPage(mNote.getCurrentPageIndex()+1);
                        mNote.updateNote(CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_NONE, true);
                        mNoteConfirmDialogInterface.notifyPreviewChange();
                    }
                    mAddPageTypeDialog.dismiss();
                }
            });                        
            break;  
            
        // Confirms deleting the sketch recording; OK reports delete_sketch_record and cancel only
        // dismisses.
        case SKETCH_RECORD_DELETE: 
            mSketchRecordDeleteDialog = new AlertDialog.Builder(mContext)
            .setTitle(R.string.string_delete)
            .setMessage(R.string.string_this_sketch_recording_will_be_deleted)
            .setCancelable(true).setNegativeButton(R.string.string_cancel, this)
            .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    mNoteConfirmDialogInterface.delete_sketch_record();
                }
            }).create();
            break;
        // Pop-up for choosing pen-only or finger-and-pen input. On phones it is anchored bottom
        // right and offset by both margin dimensions; on tablets it is centred horizontally at the
        // bottom with half the horizontal margin.
        case PEN_MODE_SELECT_DIALOG:           
            mPenModeSelectDialog = new Dialog(mContext);
            mPenModeSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mPenModeSelectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            View penModeV = layoutInflater.inflate(R.layout.note_spen_mode_setting_popup, null);
        
            final RadioGroup penModeRadioGroup = (RadioGroup) penModeV.findViewById(R.id.pen_mode_select_radio);
            final TextView penOnlyTextView = (TextView) penModeV.findViewById(R.id.pen_only_text);
            final TextView fingerAndPenTextView = (TextView) penModeV.findViewById(R.id.finger_and_pen_text);
            
            if (!mContext.getResources().getBoolean(R.bool.tablet_config)) {
                mPenModeSelectDialog.getWindow().setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                WindowManager.LayoutParams params = mPenModeSelectDialog.getWindow().getAttributes();
                params.y += (int) mContext.getResources().getDimension(R.dimen.navibar_spen_only_popup_margin_bottom);
                params.x += (int) mContext.getResources().getDimension(R.dimen.navibar_spen_only_popup_margin_horizontal);
                mPenModeSelectDialog.getWindow().setAttributes(params);
                
                if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int totalStringSize = penOnlyTextView.length() + fingerAndPenTextView.length();
                    // In landscape on phones, when the two labels together exceed 170 characters
                    // the scroll view gets a fixed landscape height.
                    if (totalStringSize > 170) {
                        ScrollView mScrollview = (ScrollView) penModeV.findViewById(R.id.pen_mode_scroll);
                        LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) mScrollview.getLayoutParams();
                        scrollParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.navibar_spen_only_popup_land_height);
                        mScrollview.setLayoutParams(scrollParams);
                    }
                }                
            } else {
                mPenModeSelectDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                WindowManager.LayoutParams params = mPenModeSelectDialog.getWindow().getAttributes();
                params.y += (int) mContext.getResources().getDimension(R.dimen.navibar_spen_only_popup_margin_bottom);
                params.x += (int) mContext.getResources().getDimension(R.dimen.navibar_spen_only_popup_margin_horizontal) / 2;
                mPenModeSelectDialog.getWindow().setAttributes(params);
            } 
                      
            View penOnlyRadio = penModeRadioGroup.findViewById(R.id.pen_only_radiobutton);
            penOnlyRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            
            View fingerAndPenRadio = penModeRadioGroup.findViewById(R.id.finger_and_pen_radiobutton);
            fingerAndPenRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            
            // The checked radio drives the mode: the change is reported to setPenOnlyMode at once,
            // and the chosen label is drawn in the normal colour while the other is dimmed.
            // Tapping a label checks its radio.
            penModeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if(checkedId == R.id.pen_only_radiobutton){
                        mNoteConfirmDialogInterface.setPenOnlyMode(true);
                        penOnlyTextView.setTextColor(mContext.getResources().getColor(R.color.pen_only_mode_select_popup_normal_color));
                        fingerAndPenTextView.setTextColor(mContext.getResources().getColor(R.color.pen_only_mode_select_popup_dim_color));
                    }
                    else if(checkedId == R.id.finger_and_pen_radiobutton){
                        mNoteConfirmDialogInterface.setPenOnlyMode(false);
                        penOnlyTextView.setTextColor(mContext.getResources().getColor(R.color.pen_only_mode_select_popup_dim_color));
                        fingerAndPenTextView.setTextColor(mContext.getResources().getColor(R.color.pen_only_mode_select_popup_normal_color));
                    }
                }   
            });
            
            penOnlyTextView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    penModeRadioGroup.check(R.id.pen_only_radiobutton);
                }
            });
            
            fingerAndPenTextView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    penModeRadioGroup.check(R.id.finger_and_pen_radiobutton);
                }
            });
                      
            Button  okBtn = (Button) penModeV.findViewById(R.id.pen_mode_ok); 
            okBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // OK and cancel both store note_first_start as false in
                    // note_activity_preference; commit writes the change synchronously.
                    mContext.getSharedPreferences("note_activity_preference", Context.MODE_PRIVATE).edit()
                    .putBoolean("note_first_start", false).commit();
                    mPenModeSelectDialog.dismiss();
                }
            });
            
            // On every showing the radio is synced to the canvas's current pen-only state;
            // RadioGroup.check fires the change callback only when the selection actually changes.
            mPenModeSelectDialog.setOnShowListener(new DialogInterface.OnShowListener(){
                @Override
                public void onShow(DialogInterface dialog) {
                    if (mNote.getCanvasHelper().getPenOnly()) {
                        penModeRadioGroup.check(R.id.pen_only_radiobutton);
                    } else {
                        penModeRadioGroup.check(R.id.finger_and_pen_radiobutton);
                    }
                }
            });
            
            mPenModeSelectDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel(DialogInterface dialog) {
                    mContext.getSharedPreferences("note_activity_preference", Context.MODE_PRIVATE).edit()
                    .putBoolean("note_first_start", false).commit();
                }
            });
            
            mPenModeSelectDialog.setContentView(penModeV);
            break;            
            
        // Building this dialog stores note_snb_download as false right away, before the user
        // answers. OK opens ImportSCloudListActivity and cancel only dismisses.
        case SNB_DOWNLOAD_SELECT_DIALOG:
            SharedPreferences.Editor mPreferenceEditor = mContext.getSharedPreferences("note_activity_preference", Context.MODE_PRIVATE).edit();
            mPreferenceEditor.putBoolean("note_snb_download", false).commit();
            
            mSNBDownloadDialog = new AlertDialog.Builder(mContext)
            .setTitle(R.string.string_download_files_from_previous_version)
            .setMessage(R.string.string_your_notes_from_the_previous_version_of_s_note_will_be_downloaded)
            .setCancelable(true)
            .setNegativeButton(R.string.string_cancel, this)
            .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent intent = new Intent(mContext, ImportSCloudListActivity.class);
                    mContext.startActivity(intent);
                }
            }).create();
            break;     
        }
    }

    /**
     * Takes effect at the next showDialog(OBJECT_TEXT_DIALOG), which copies the text into the view
     * when it is non-null.
     */
    public void setObjectText(String string){
        mObjectText = string;
    }

    public String getObjectText(){
        return mObjectText;
    }
    
    /**
     * Builds the dialog on first use and then shows it. The add-page dialog is not shown when
     * toastMaximumPage returns true. Ids without a case here are built but not shown.
     */
    public void showDialog(int id) {
        if(!isExistDialog(id))
            onCreateDialog(id);
        
        switch (id) {           
            case DISCARD_DIALOG: mDiscardDialog.show(); break;
            case NOT_ENOUGH_MEMORY_DIALOG: mMemoryFullDialog.show(); break;
            case PAGE_DELETE_DIALOG: mPageDeleteDialog.show(); break;
            case LAST_PAGE_DELETE_DIALOG: mLastPageDeleteDialog.show(); break;
            // initGridSelect re-reads the note's coordinate size into both grid type fields, so
            // each showing starts with nothing to commit and OK disabled.
            case GRID_DIALOG: initGridSelect(); mGridBtnOk.setEnabled(false); mIsCancel = false; mGridDialog.show(); break;
            case ADD_PAGE_BY_TEMPLATE: mAddpagebyTemplateDialog.show(); break;
            case TOGGLE_TOOLS: mToggleToolsDialog.show(); break;
            case OBJECT_TEXT_DIALOG: 
                if(getObjectText() != null && mObjectTextView!=null)
                    mObjectTextView.setText(getObjectText());
                mObjectTextDialog.show(); 
                break;
            case CLOSE_NOTE_DIALOG: mCloseNoteDialog.show(); break;
            case ADD_PAGE_TYPE_DIALOG: 
                if(!mNote.toastMaximumPage())
                    mAddPageTypeDialog.show(); 
                break;
            case SKETCH_RECORD_DELETE: mSketchRecordDeleteDialog.show(); break;  
            case PEN_MODE_SELECT_DIALOG: mPenModeSelectDialog.show(); break;                
            case SNB_DOWNLOAD_SELECT_DIALOG: mSNBDownloadDialog.show(); break;             
        }
    }
    /**
     * Sets the folder and proposed name, shows the dialog, requests the keyboard and selects the
     * whole name so typing replaces it. noteName is expected to end with .spd, so Memo.spd
     * proposes Memo; an empty name proposes a date-time name. setText runs after mFilePath is set,
     * so the watcher validates the proposal against the right folder.
     */
    public void showNewSaveDialog( String notePath, String noteName) {
        if(!isExistDialog(SAVE_NEW_DIALOG))
            onCreateDialog(SAVE_NEW_DIALOG);
        
        mFilePath = notePath;
        if (noteName.length() > 0) {
            filename = noteName.substring(0, noteName.length() - ".spd".length());
        } else {
            filename = createName();
        }
        if(editTextSaveNoteDocName !=null){
            editTextSaveNoteDocName.requestFocus();
        }
        mSaveNewDialog.show();
        showIme(editTextSaveNoteDocName);
        editTextSaveNoteDocName.setText(filename);
        editTextSaveNoteDocName.setSelection(0, filename.length());
        
    }
    /**
     * Same sequence as showNewSaveDialog, but a null noteName is treated like an empty one and
     * gets a date-time name.
     */
    public void showSaveAsDialog(String notePath, String noteName) {
        // for ensureing editTextSaveNoteDocName have a object instence
        if(!isExistDialog(SAVE_AS_DIALOG))
            onCreateDialog(SAVE_AS_DIALOG);
        
        mFilePath = notePath;
        if ((noteName != null) && (noteName.length() > 0)) {
            filename = noteName.substring(0, noteName.length() - ".spd".length());
        } else {
            filename = createName();
        }
        if(editTextSaveNoteDocName !=null){
            editTextSaveNoteDocName.requestFocus();
        }
        mSaveAsDialog.show();
        showIme(editTextSaveNoteDocName);
        editTextSaveNoteDocName.setText(filename);
        editTextSaveNoteDocName.setSelection(0, filename.length());
            
    }
    
    /**
     * Prepares the reused index dialog for pageindex: the heading reads edit when a title exists,
     * swatches are reset and the colour state reloaded, the existing title is filled in and
     * selected, and remove is shown only for an existing title. OK is then recomputed from the
     * title and colour state before showing.
     */
    public void showAddIndexDialog(int pageindex) {
        if(!isExistDialog(ADD_INDEX_DIALOG))
            onCreateDialog(ADD_INDEX_DIALOG);
                
        if(hasCurrentIndexColor(pageindex))
            mDialogTitle.setText(R.string.string_edit_index);
        else
            mDialogTitle.setText(R.string.string_add_index_no_abb);
        
        if (mDialogIndexEditText == null) {
            View view = layoutInflater.inflate(R.layout.editpage_edit_activity_dialog, null);            
            mDialogIndexEditText = (EditText) view.findViewById(R.id.edit_page_dialog_edit_text);
        }        
        showIme(mDialogIndexEditText);
        initIndexButton(pageindex);
        String title = mPageIndexManager.getPageIndexTitle(pageindex);
        if(title !=null && title.length() != 0 ){
            mDialogIndexEditText.setText(title);
            mDialogIndexEditText.setSelection(0, title.length());            
        }else{
            mDialogIndexEditText.setText("");
        }
        
       if (mBtnDialogRemove != null) {
            if (mPageIndexManager.getPageIndexTitle(pageindex) != null){
                 mBtnDialogRemove.setVisibility(View.VISIBLE);
            }
            else{
                 mBtnDialogRemove.setVisibility(View.GONE);
            } 
        }
        if (!mDialogIndexEditText.getText().toString().trim().isEmpty() && mIsColorSelected) {
            mBtnDialogPositive.setEnabled(true);
        } else {
            mBtnDialogPositive.setEnabled(false);
        }
        mDialogIndexEditText.requestFocus();        
        mAddIndexDialog.show();
    }
    
    /**
     * help is stored before showing and stays in effect for later calls of the one-argument
     * overload.
     */
    public void showAddIndexDialog(int pageindex, boolean help) {
        mIsHelp = help;
        showAddIndexDialog(pageindex);
    }

    /**
     * True when the field for id already holds a dialog; an unknown id returns false, which makes
     * the show methods call onCreateDialog for it.
     */
    public boolean isExistDialog(int id) {
        boolean ret = false;
        switch (id) {
            case SAVE_AS_DIALOG: if (mSaveAsDialog != null) {ret = true;}break;
            case DISCARD_DIALOG: if (mDiscardDialog != null) {ret = true;}break;
            case NOT_ENOUGH_MEMORY_DIALOG: if (mMemoryFullDialog != null) {ret = true;}break;
            case PAGE_DELETE_DIALOG: if (mPageDeleteDialog != null) {ret = true;}break;
            case LAST_PAGE_DELETE_DIALOG: if (mLastPageDeleteDialog != null) {ret = true;}break;
            case GRID_DIALOG: if (mGridDialog != null) {ret = true;} break;
            case ADD_PAGE_BY_TEMPLATE: if (mAddpagebyTemplateDialog != null) {ret = true;}break;
            case TOGGLE_TOOLS: if (mToggleToolsDialog != null) {ret = true;}break;
            case ADD_INDEX_DIALOG: if (mAddIndexDialog != null) {ret = true;}break;
            case OBJECT_TEXT_DIALOG:if (mObjectTextDialog != null) {ret = true;} break;
            case CLOSE_NOTE_DIALOG: if (mCloseNoteDialog != null) {ret = true;}break;
            case SAVE_NEW_DIALOG: if (mSaveNewDialog != null) {ret = true;}break;
            case ADD_PAGE_TYPE_DIALOG: if (mAddPageTypeDialog != null) {ret = true;}break;  
            case SKETCH_RECORD_DELETE: if (mSketchRecordDeleteDialog != null) {ret = true;}break;    
            case PEN_MODE_SELECT_DIALOG: if (mPenModeSelectDialog != null) {ret = true;}break;      
            case SNB_DOWNLOAD_SELECT_DIALOG: if (mSNBDownloadDialog != null) {ret = true;}break; 
        }
        return ret;
    }

    /**
     * Shared handler for negative and neutral buttons, which dismiss the dialog. The positive case
     * does nothing because every positive button here has its own listener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case AlertDialog.BUTTON_POSITIVE: 
            break;
        case AlertDialog.BUTTON_NEGATIVE:
        case Dialog.BUTTON_NEUTRAL:
            dialog.dismiss();
            break;
        }
    }

    /**
     * Returns the position of the first occurrence of the first forbidden character in a fixed
     * check order, or -1 when none is found. For example, a:b?c gives 3, the position of ?,
     * because ? is checked before the colon. Character 160 is reported only when it is the first
     * character.
     */
    public int checkAvailableFileString(String a_strFileName) {
        int i = -1;
        String strTrimmedFileName = a_strFileName;
        if (strTrimmedFileName.indexOf('?') != -1) {
            i = strTrimmedFileName.indexOf('?');
        } else if (strTrimmedFileName.indexOf('\\') != -1) {
            i = strTrimmedFileName.indexOf('\\');
        } else if (strTrimmedFileName.indexOf('/') != -1) {
            i = strTrimmedFileName.indexOf('/');
        } else if (strTrimmedFileName.indexOf('"') != -1) {
            i = strTrimmedFileName.indexOf('"');
        } else if (strTrimmedFileName.indexOf('*') != -1) {
            i = strTrimmedFileName.indexOf('*');
        } else if (strTrimmedFileName.indexOf('<') != -1) {
            i = strTrimmedFileName.indexOf('<');
        } else if (strTrimmedFileName.indexOf('>') != -1) {
            i = strTrimmedFileName.indexOf('>');
        } else if (strTrimmedFileName.indexOf(':') != -1) {
            i = strTrimmedFileName.indexOf(':');
        } else if (strTrimmedFileName.indexOf('|') != -1) {
            i = strTrimmedFileName.indexOf('|');
        } 
        else if (strTrimmedFileName.indexOf(160) == 0) { // 160 space
            i = strTrimmedFileName.indexOf(160);
        }
        
        return i;
    }
    
    /**
     * Skipped when isAccessoryKeyboardState returns non-zero. Otherwise showSoftInput is posted
     * 100 ms later and run on the UI thread, so the request comes after the dialog has been shown.
     * Needs a Looper on the calling thread for the Handler, and an Activity context for
     * runOnUiThread.
     */
    public void showIme(final View showImeView) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (accessoryKeyboardState(imm) == 0) { 
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ((mContext != null) && (showImeView != null)) {
                                mInputMethodManager.showSoftInput(showImeView, 0);
                            }
                        }
                    });
                }
            }, 100);
        }
    }
    
    /**
     * Removes focus from the shared name field while either save dialog is showing. Both dialog
     * fields are dereferenced without a null check, so both save dialogs must have been built
     * before this is called.
     */
    public void onPause() {
        if (mSaveAsDialog.isShowing()) {
            editTextSaveNoteDocName.clearFocus();    
        }
                
        if (mSaveNewDialog.isShowing()) {
            editTextSaveNoteDocName.clearFocus();
        }

    }

    /**
     * Drops the references to every cached dialog, the name field, the checkbox and the input
     * method manager without dismissing anything; later show calls rebuild the dialogs. Handlers
     * that use mInputMethodManager must not run after this.
     */
    public void onDestroy() {
        if (mSaveNewDialog != null) {
            mSaveNewDialog = null;
        }
        if (mSaveAsDialog != null){
            mSaveAsDialog = null;
        }
            
        if (mDiscardDialog != null)
            mDiscardDialog = null;
        if (mMemoryFullDialog != null)
            mMemoryFullDialog = null;
        if (mPageDeleteDialog != null)
            mPageDeleteDialog = null;
        if (mLastPageDeleteDialog != null)
            mLastPageDeleteDialog = null;
        if (mGridDialog != null) 
            mGridDialog = null;
        if (mAddpagebyTemplateDialog != null)
            mAddpagebyTemplateDialog = null;
        if (mToggleToolsDialog != null)
            mToggleToolsDialog = null;
        if (mAddIndexDialog != null)
            mAddIndexDialog = null;
        if (mObjectTextDialog != null)
            mObjectTextDialog = null;
        if (mCloseNoteDialog != null)
            mCloseNoteDialog = null;
        if (mCloseNoteWithoutDiscardDialog != null)
            mCloseNoteWithoutDiscardDialog = null;
        if (mAddPageTypeDialog != null)
            mAddPageTypeDialog = null; 
        if (mSketchRecordDeleteDialog != null)
            mSketchRecordDeleteDialog = null;    
        if (mPenModeSelectDialog != null)
            mPenModeSelectDialog = null;  
        if (editTextSaveNoteDocName !=null) {
            editTextSaveNoteDocName = null;
        }
        if (toggleToolsCheckbox !=null) {
            toggleToolsCheckbox = null;
        }
        if (mInputMethodManager !=null) {
            mInputMethodManager = null;
        }
        if (mSNBDownloadDialog != null)
            mSNBDownloadDialog = null;
    }
    
    /**
     * Requests the keyboard again for whichever text-entry dialog is still showing.
     */
    public void onResume() {
        if (mSaveNewDialog != null && mSaveNewDialog.isShowing() && editTextSaveNoteDocName != null) {
            showIme(editTextSaveNoteDocName);
        }
            

        if (mSaveAsDialog != null && mSaveAsDialog.isShowing() && editTextSaveNoteDocName != null) {
            showIme(editTextSaveNoteDocName);
        }
        
        if (mAddIndexDialog != null && mAddIndexDialog.isShowing() && mDialogIndexEditText != null) {
            showIme(mDialogIndexEditText);
        }
    }

    /**
     * The proposal is a 15-character yyyyMMdd_HHmmss stamp of the current time formatted in the
     * default locale.
     */
    private String createName() { // name from the current date and time
        Date date = new Date(System.currentTimeMillis());
        String newName = mNote.getCurrentNoteFileName();
        newName = newName.substring(0, newName.length() - 4);  // remove .spd
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return dateFormat.format(date);
    }
    
    /**
     * Maps the current type to its interval, for example type 2 gives mGridInterval[1], which is
     * 72; type 0 or any value outside 1 to 4 gives 0.
     */
    public float getGridInterval() {
        float interval = 0;
        if (mIsGridType == 1) {
            interval = mGridInterval[0];
        } else if (mIsGridType == 2) {
            interval = mGridInterval[1];
        } else if (mIsGridType == 3) {
            interval = mGridInterval[2];
        } else if (mIsGridType == 4) {
            interval = mGridInterval[3];  
        } 
        return interval;
    }
    /**
     * Reverse of getGridInterval, for example a coordinate size of 90 gives type 3 and any size
     * not in the table gives type 0. It also makes the committed type equal the current one, which
     * is why the grid OK button starts disabled.
     */
    public void initGridSelect(){
        float interval = mNote.getGuideLineHelper().getCoordinateSize();
        if (interval == mGridInterval[0]){
              mIsGridType = 1;
        } else if (interval == mGridInterval[1]){
              mIsGridType = 2;
        } else if (interval == mGridInterval[2]){
              mIsGridType = 3;
        } else if (interval == mGridInterval[3]){
              mIsGridType = 4;
        } else{
              mIsGridType = 0;
        }
        mOldGridType = mIsGridType;
    }
    /**
     * Clears and enables all swatches, asks the host whether the note's current page already has a
     * colour, and loads the stored colour for pageindex so that OK without a new swatch choice
     * keeps it. Does nothing before the index dialog has been built.
     */
    private void initIndexButton(int pageindex) {
        if (mViewIndex != null) {

            for (int i = 0; i < 12; i++) {
                mViewIndex[i].setSelected(false);
                mViewIndex[i].setEnabled(true);
            }
            mIsColorSelected = mNoteConfirmDialogInterface.hasIndexColor(mViewIndex,
                    mNote.getCurrentPageIndex());

            mDialogIndexColor = mPageIndexManager.getPageIndexColor(pageindex);

        }
    }

    /**
     * In help mode cancel only shows a toast and keeps the dialog open. Otherwise cancel restores
     * the committed type and OK commits the previewed one; in help mode OK also ends the tutorial
     * through discard. Both paths then disable OK and dismiss.
     */
    private final View.OnClickListener mGridDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.grid_select_btn_cancel:
                    if(NoteActivity.getHelpMode()){
                        showInvalidActionToast();
                        return;
                    }else{
                        if(mIsGridType != mOldGridType) {
                            mIsGridType = mOldGridType;
                            mGridAdapter.mBeforPosition = mOldGridType;
                            mNote.getGuideLineHelper().setCoordinateSize(getGridInterval());
                            mNote.getCanvasHelper().updateScreen();  
                        }
                        break;
                    }
                case R.id.grid_select_btn_ok:
                    mOldGridType = mIsGridType;
                    if(NoteActivity.getHelpMode()){
                        mGridDialog.dismiss();
                        mNoteConfirmDialogInterface.discard();
                    }
                    break;
            }            
            mGridBtnOk.setEnabled(false);
            mGridDialog.dismiss();
        }
    };
    
    /**
     * Enter on a swatch clears all selections and, unless a button or the title field has focus,
     * selects v. onKey receives both the down and the up event and the action is not checked, so
     * mIsPressed alternates within one press and the click sound plays once per press. Returning
     * false lets the view handle the key as well.
     */
    private final View.OnKeyListener mDialogKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                for (int i = 0; i < 12; i++) {
                    if (mViewIndex[i].isSelected()) {
                        mViewIndex[i].setSelected(false);
                    }
                    if (mIsPressed && mViewIndex[i].isFocused()) {
                        mViewIndex[i].playSoundEffect(SoundEffectConstants.CLICK);
                    }
                }

                if (mIsPressed) {
                    mIsPressed = false;
                } else {
                    mIsPressed = true;
                }

                if (!mBtnDialogPositive.isFocused() && !mBtnDialogCancel.isFocused()
                        && !mBtnDialogRemove.isFocused() && !mDialogIndexEditText.isFocused()) {
                    setSelectedIndexColor(v);
                    mIsColorSelected = true;
                }
            }
            
            // Only ever enables OK, never disables it; the title field's watcher covers disabling.
            if (!mDialogIndexEditText.getText().toString().trim().isEmpty()
                    && mIsColorSelected) {
                mBtnDialogPositive.setEnabled(true);
            }
            return false;
        }
    };
    
    /**
     * Tap on a swatch: clears every selection, marks the tapped one and records its colour name,
     * then enables OK when the title is not blank.
     */
    private final View.OnClickListener mDialogTouchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < 12; i++) {
                mViewIndex[i].setSelected(false);
            }
            setSelectedIndexColor(v);
            mIsColorSelected = true;
            
            if (!mDialogIndexEditText.getText().toString().trim().isEmpty()) {
                mBtnDialogPositive.setEnabled(true);
            }           
        }
    };
    
    /**
     * OK hides the keyboard and passes the title and mDialogIndexColor to add_index; in help mode
     * it dismisses first and then ends the tutorial through discard. Remove calls remove_index. In
     * help mode cancel and remove only toast and return with the dialog open; every other path
     * dismisses at the end.
     */
    private final View.OnClickListener mIndexDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.edit_page_activity_index_btn_ok:
                    if (mInputMethodManager.isActive()) {
                        mInputMethodManager.hideSoftInputFromWindow(mDialogIndexEditText.getWindowToken(), 0);
                    }
                    if(mIsHelp){
                        mAddIndexDialog.dismiss();
                        mNoteConfirmDialogInterface.add_index(mDialogIndexEditText.getText().toString(),
                                mDialogIndexColor, true);
                        mNoteConfirmDialogInterface.discard();                        
                    }else{
                        mNoteConfirmDialogInterface.add_index(mDialogIndexEditText.getText().toString(),
                                mDialogIndexColor, true);
                    }
                    break;
                    
                case R.id.edit_page_activity_index_btn_cancel:
                    if(mIsHelp){
                        showInvalidActionToast();
                        return;
                    }else{
                        if (mInputMethodManager.isActive()) {
                            mInputMethodManager.hideSoftInputFromWindow(mDialogIndexEditText.getWindowToken(), 0);
                        }
                        break;
                    }
                    
                case R.id.edit_page_activity_index_btn_remove:
                    if(mIsHelp){
                        showInvalidActionToast();
                        return;
                    }
                    
                    mNoteConfirmDialogInterface.remove_index();
                    if (mInputMethodManager.isActive()) {
                        mInputMethodManager.hideSoftInputFromWindow(mDialogIndexEditText.getWindowToken(), 0);
                    }
                    break;
            }
            mAddIndexDialog.dismiss();
        }
    };
    
    /**
     * Maps swatch view ids to the colour names color01 to color12 and marks the matching swatch;
     * an id outside the twelve leaves both the colour and the selection unchanged.
     */
    private void setSelectedIndexColor(View v) {
        switch (v.getId()) {
            case R.id.edit_page_activity_index_01:
                mDialogIndexColor = "color01";
                mViewIndex[0].setSelected(true);
                break;
            case R.id.edit_page_activity_index_02:
                mDialogIndexColor = "color02";
                mViewIndex[1].setSelected(true);
                break;
            case R.id.edit_page_activity_index_03:
                mDialogIndexColor = "color03";
                mViewIndex[2].setSelected(true);
                break;
            case R.id.edit_page_activity_index_04:
                mDialogIndexColor = "color04";
                mViewIndex[3].setSelected(true);
                break;
            case R.id.edit_page_activity_index_05:
                mDialogIndexColor = "color05";
                mViewIndex[4].setSelected(true);
                break;
            case R.id.edit_page_activity_index_06:
                mDialogIndexColor = "color06";
                mViewIndex[5].setSelected(true);
                break;
            case R.id.edit_page_activity_index_07:
                mDialogIndexColor = "color07";
                mViewIndex[6].setSelected(true);
                break;
            case R.id.edit_page_activity_index_08:
                mDialogIndexColor = "color08";
                mViewIndex[7].setSelected(true);
                break;
            case R.id.edit_page_activity_index_09:
                mDialogIndexColor = "color09";
                mViewIndex[8].setSelected(true);
                break;
            case R.id.edit_page_activity_index_10:
                mDialogIndexColor = "color10";
                mViewIndex[9].setSelected(true);
                break;
            case R.id.edit_page_activity_index_11:
                mDialogIndexColor = "color11";
                mViewIndex[10].setSelected(true);
                break;
            case R.id.edit_page_activity_index_12:
                mDialogIndexColor = "color12";
                mViewIndex[11].setSelected(true);
                break;
        }
    }
    
    /**
     * Five thumbnails at positions 0 to 4, where the position equals the grid type; mBeforPosition
     * decides which one shows the selection overlay.
     */
    private class GridAdapter extends BaseAdapter {    
        private final Integer[] mThumbIds = { R.drawable.snote_edit_popup_thumbnail_gride01, R.drawable.snote_edit_popup_thumbnail_gride02,
                R.drawable.snote_edit_popup_thumbnail_gride03, R.drawable.snote_edit_popup_thumbnail_gride04, R.drawable.snote_edit_popup_thumbnail_gride05};
        
        /**
         * Taken from the static type when the adapter is created with the dialog; afterwards item
         * taps and the cancel paths keep it in step with mIsGridType.
         */
        public int mBeforPosition = mIsGridType;
        @Override
        public int getCount() {
            return mThumbIds.length ;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View localView = convertView;
            // Rows may be recycled, so the overlay visibility is set explicitly in both branches
            // below rather than relying on the inflated default.
            if (localView == null) {
                localView = LayoutInflater.from(mContext).inflate(
                        R.layout.note_view_grid_item, parent, false);
            }
            ImageView localImageView;
            localImageView = (ImageView) localView.findViewById(R.id.gridImage);
            localImageView.setImageResource(mThumbIds[position]);
            
            ImageView templateSelect = (ImageView) localView.findViewById(R.id.gridImageSelector);
            if (position == mBeforPosition) {
                templateSelect.setVisibility(View.VISIBLE);
            } else {
                templateSelect.setVisibility(View.GONE);
            }
            
            return localView;
        }    
    }
    /**
     * True when the page index manager returns any title for index, including an empty one; the
     * colour is not consulted.
     */
    public boolean hasCurrentIndexColor(int index) {
        String title = mPageIndexManager.getPageIndexTitle(index);            
            return (title != null);
    }

    /**
     * Read only by the close dialog's discard button.
     */
    public void setIsOpendedWithConvert(boolean isOpendedWithConvert) {
        mIsOpendedWithConvert = isOpendedWithConvert;
    }
    
    /**
     * True only after the grid dialog was cancelled in help mode, until the next showing of that
     * dialog resets it.
     */
    public boolean getIsCancel() {
        return mIsCancel;
    }
    
    /**
     * One toast is reused and not shown again while its view is already on screen, so repeated
     * invalid taps do not queue messages.
     */
    private void showInvalidActionToast() {
        if (toast == null) {
            toast = Toast.makeText(mContext, R.string.string_invalid_action_try_again, Toast.LENGTH_SHORT);
        }else{
            toast.setText(mContext.getString(R.string.string_invalid_action_try_again));
        }
        
        if(!toast.getView().isShown())
            toast.show();
    }
    
    /**
     * Rebuilds the pen-mode dialog so its placement and sizes are recomputed for the new
     * configuration; when it was showing, the old one is dismissed and the new one shown. Does
     * nothing when it was never built.
     */
    public void dialogOnConfiguration() {
            if (mPenModeSelectDialog != null) {
               if (mPenModeSelectDialog.isShowing()) {
                   mPenModeSelectDialog.dismiss();
                   onCreateDialog(PEN_MODE_SELECT_DIALOG);
                   mPenModeSelectDialog.show();
               } else {
                   onCreateDialog(PEN_MODE_SELECT_DIALOG);
               }
            }
    }

    /**
     * The accessory keyboard state is a device framework call that the platform build may lack;
     * without it no accessory keyboard (0) is reported.
     */
    private static int accessoryKeyboardState(InputMethodManager imm) {
        try {
            return (Integer) InputMethodManager.class.getMethod("isAccessoryKeyboardState").invoke(imm);
        } catch (Exception e) {
            return 0;
        }
    }
}
