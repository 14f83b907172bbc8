/*
 * Lets another app pick pages from one note and hands them back through the activity result.
 * onCreate reads the request extras (note path, selection mode, receive/send type, allowed return
 * formats), looks up the note record and fills a grid through a PageGridAdapter. In single mode a
 * tap returns at once: a JPEG capture of the page, or the page text for "getContents". In
 * multi-select mode the checked positions are collected on Done and passed to a type dialog whose
 * listeners call the static conversion helpers. Checked state lives in the grid and is mirrored
 * into pageAdapter.checked, so each change is followed by updateSelectionState and
 * invalidateOptionsMenu to keep the count label and Done item in step.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.fileconverter.FileConverter;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.init.PageSelector;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.thumbnail.ThumbnailTask;
import com.samsung.android.snote.control.ui.convert.PdfExporter;
import com.samsung.android.snote.control.ui.dialog.ProgressPopup;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.filemanager.SelectPageGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements the listener interfaces itself so the grid, the bottom select-all checkbox and its
 * layout all report back here; the scroll callbacks and the popup-menu callback do nothing.
 */
public class FromOtherAppSelectPageActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener
{
    /**
     * Stays null when no note record is found, or when "Textonly" is requested and the note has no
     * text; the grid then gets a null adapter.
     */
    PageGridAdapter pageAdapter;
    SelectPageGridView gridView;

    private LinearLayout selectAllLayout;
    private CheckBox selectAllCheckBox;

    /**
     * Path of the chosen note from the "selectedNote" extra; onResume opens it as a File and
     * finishes when it no longer exists.
     */
    String noteName = null;
    /**
     * Taken from the "amho" extra and passed unchanged to every text lookup, conversion, export
     * and document open.
     */
    String extraAmho = null;

    /**
     * Either "pick" or "getContents" drives both the Done dialog and what a single tap returns;
     * any other value makes Done do nothing.
     */
    private String receiveSendType = null;
    private String returnType = null;

    private String appName = null;

    /**
     * Set when FileInfoHelper reports a nonzero orientation for the note; applyGridLayout then
     * uses the landtemplate dimensions and the adapter gets the flag.
     */
    private boolean landTemplate = false;
    private boolean multiSelect = false;
    /**
     * All default to true when the extra is absent; returnText is recomputed on Done for "pick",
     * so its extra value is not used there.
     */
    boolean returnImage, returnPdf, returnSNote, returnText, returnAudio;
    /**
     * Tracks only the lock-info receiver, so onPause unregisters it at most once per resume.
     */
    private boolean bReceiverRegistered = false;


    /**
     * Read from a resource flag; true gives a button plus popup list in the action bar, false
     * gives a text label plus checkbox.
     */
    private boolean useSpinner;
    private TextView selectAllText;
    private Button selectAllButton;
    CheckBox actionBarCheckBox;

    View actionBarView;
    private LinearLayout selectionModeLayout;
    ListPopupWindow selectAllPopup;
    private IntentFilter mLockInfoFilter;
    /**
     * One callback instance handed to every FileConverter and PdfExporter run started from this
     * screen, so all conversion results arrive in one place.
     */
    final EventCallback mPdfObserver = new ConvertResultListener(this);
    /**
     * Created lazily by the conversion helpers and reused across later conversions.
     */
    FileConverter fileConverter;
    /**
     * Raised while onItemClick sets selectAllCheckBox from code, so onCheckedChanged does not
     * check or uncheck every page in response.
     */
    private boolean ignoreCheckChange;

    Context context;
    /**
     * Page positions toggled by toggleSelectedPage; Done reads the grid's checked items, not this
     * list.
     */
    ArrayList<Integer> selectedPages = null;

    ProgressPopup mProgressPopup = null;
    /**
     * Opened only for notes with favorite set and height 0, shared with the adapter, and closed in
     * onDestroy.
     */
    private SpenNoteDoc noteDoc = null;

    // Adds the page to the selection, or removes it if it is already selected
    static void toggleSelectedPage(FromOtherAppSelectPageActivity activity, View view, int position)
    {
        if (activity.selectedPages.contains(position))
        {
            // Boxing first makes ArrayList remove by value; remove(int) would drop whatever sits
            // at that index, e.g. with [5, 2], removing page 2 by index would drop the third
            // element.
            activity.selectedPages.remove(Integer.valueOf(position));
        }
        else
        {
            activity.selectedPages.add(Integer.valueOf(position));
        }
    }

    /**
     * Checks or clears every grid item and the matching pageAdapter.checked entry, then refreshes
     * the count label and menu; checked must be at least as long as the grid count.
     */
    static void setAllChecked(FromOtherAppSelectPageActivity activity, boolean isChecked)
    {
        int size = activity.gridView.getCount();
        for (int i = 0; i < size; i++)
        {
            activity.gridView.setItemChecked(i, isChecked);
            activity.pageAdapter.checked[i] = isChecked;
        }
        activity.updateSelectionState();
        activity.invalidateOptionsMenu();
    }

    /**
     * Wraps the single note path in a list because the converter takes many notes; runs text
     * conversion on the given pages and reports to mPdfObserver.
     */
    static void convertSelectedPages(FromOtherAppSelectPageActivity activity, ArrayList<Integer> pages)
    {
        ArrayList<String> notePaths = new ArrayList<String>();
        notePaths.add(activity.noteName);
        if (activity.fileConverter == null)
        {
            activity.fileConverter = new FileConverter(activity.context);
        }
        activity.fileConverter.startTextConversion(0, notePaths, pages, null, activity.mPdfObserver, activity.extraAmho);
    }

    // Exports the selected pages into the "sync" folder of the external cache
    static void exportSelectedPagesToCache(FromOtherAppSelectPageActivity activity, ArrayList<Integer> pages)
    {
        ArrayList<String> notePaths = new ArrayList<String>();
        // Uses the record's path rather than noteName, unlike the other helpers.
        notePaths.add(activity.noteInfo.path);
        String cachePath = activity.getExternalCacheDir() + "/sync/";
        // Builds the exporter with the fixed mode 1 and the cache target, then starts it with
        // convertNext; results go to mPdfObserver.
        new PdfExporter(activity.context, 1, notePaths, pages, activity.extraAmho, cachePath, activity.mPdfObserver).convertNext();
    }

    /**
     * Same lazy converter setup as convertSelectedPages, but calls startConversion with the fixed
     * type 19 on the given pages.
     */
    static void convertSelectedPagesTo(FromOtherAppSelectPageActivity activity, ArrayList<Integer> pages)
    {
        ArrayList<String> notePaths = new ArrayList<String>();
        notePaths.add(activity.noteName);
        if (activity.fileConverter == null)
        {
            activity.fileConverter = new FileConverter(activity.context);
        }
        activity.fileConverter.startConversion(19, 0, notePaths, pages, null, activity.mPdfObserver, activity.extraAmho);
    }

    // Converts the whole note; the page selection is not passed on
    static void convertWholeNote(FromOtherAppSelectPageActivity activity, ArrayList<Integer> pages)
    {
        ArrayList<String> notePaths = new ArrayList<String>();
        notePaths.add(activity.noteName);
        if (activity.fileConverter == null)
        {
            activity.fileConverter = new FileConverter(activity.context);
        }
        activity.fileConverter.startImageConversion(0, notePaths, null, null, activity.mPdfObserver, activity.extraAmho);
    }

    /**
     * Keeps the popup in mProgressPopup so other code can dismiss it; cancelling it goes to
     * SelectPageCancelListener.
     */
    static void showLoadingPopup(FromOtherAppSelectPageActivity activity)
    {
        activity.mProgressPopup = new ProgressPopup(activity.context,
                activity.context.getString(R.string.string_loading_dot_dot_dot), true, new SelectPageCancelListener(activity));
        activity.mProgressPopup.show();
    }

    /**
     * Confirmation shown before a whole-note return; only the positive button hands off to
     * ReturnNoteClickListener.
     */
    static void showSelectAllPagesDialog(FromOtherAppSelectPageActivity activity)
    {
        new AlertDialog.Builder(activity.context)
        .setTitle(R.string.string_select_type)
        .setMessage(R.string.string_all_pages_of_s_note_files_will_be_selected)
        .setPositiveButton(R.string.string_ok, new ReturnNoteClickListener(activity))
        .setNegativeButton(R.string.string_cancel, new EmptyDialogClickListener(activity))
        .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Stored so the static helpers and the listener classes, which get only the activity, can
        // build dialogs and converters.
        context = this;

        Intent intent = getIntent();
        noteName = intent.getStringExtra("selectedNote");
        extraAmho = intent.getStringExtra("amho");
        // Defaults to false, so without the extra a single tap returns one page at once.
        multiSelect = intent.getBooleanExtra("multiSelect", false);
        receiveSendType = intent.getStringExtra("receive_send_type");
        returnType = intent.getStringExtra("ReturnType");
        appName = intent.getStringExtra("app_name");
        returnImage = intent.getBooleanExtra("ReturnImage", true);
        returnPdf = intent.getBooleanExtra("ReturnPDF", true);
        returnSNote = intent.getBooleanExtra("ReturnSNote", true);
        returnText = intent.getBooleanExtra("ReturnText", true);
        returnAudio = intent.getBooleanExtra("ReturnAudio", true);
        // A fresh instance always has null here, so this always makes an empty list.
        if(selectedPages == null)
        {
            selectedPages = new ArrayList<Integer>();
        }

        FileInfoHelper mFileInfoHelper = FileInfoHelper.getInstance();
        if (mFileInfoHelper.getOrientation(noteName) != 0)
        {
            landTemplate = true;
        }

        // returnText is not part of this test, so a request allowing only text still gets
        // returnSNote forced on; e.g. image, PDF, note and audio all false sets returnSNote true.
        if (!returnImage && !returnPdf && !returnSNote && !returnAudio)
        {
            returnSNote = true;
        }

        useSpinner = context.getResources().getBoolean(R.bool.support_selection_mode_using_spinner);
        // Must run before setContentView, because setTheme in the non-small-window branch only
        // affects views inflated afterwards.
        applyWindowStyle();

        // The entry slide follows the docking set by applyWindowStyle: from the right in
        // landscape, from the bottom otherwise; finish picks the matching exit.
        if (this.getResources().getBoolean(R.bool.support_small_picker_window))
        {
            int orientation = this.getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                this.overridePendingTransition(R.anim.slide_in_from_right, -1);
            }
            else
            {
                this.overridePendingTransition(R.anim.slide_in_from_bottom, -1);
            }
        }

        setContentView(R.layout.filemanager_selectpage);
        // Touching outside the picker window closes it with no result.
        this.setFinishOnTouchOutside(true);

        gridView = (SelectPageGridView)this.findViewById(R.id.grid);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(this);
        selectAllLayout = (LinearLayout)findViewById(R.id.filemanager_selectall_layout);
        selectAllLayout.setOnClickListener(this);
        selectAllCheckBox = (CheckBox)selectAllLayout.findViewById(R.id.filemanager_selectall_checkbox);
        selectAllCheckBox.setOnClickListener(this);
        selectAllCheckBox.setOnCheckedChangeListener(this);

        // Looks up the note record by noteName; a null result leaves pageAdapter null and the grid
        // empty.
        noteInfo = DbManager.queryRecord(SNoteApp.getInstance().getApplicationContext(), NoteSqlBuilder.buildSimpleSelection(3, new String[]{noteName}));
        if(noteInfo!=null)
        {
            // For "Textonly" the grid is only built when the note has some text; otherwise the
            // no-data dialog is shown and its OK finishes.
            if("Textonly".equals(returnType))
            {
                // Starts true, so a record with a null path skips the check and still gets a grid.
                boolean existText = true;
                if(noteInfo.path!=null)
                {
                    if(noteInfo.favorite)
                    {
                        FileInfoHelper fileInfoHelper = FileInfoHelper.getInstance();
                        // Page index -1 asks for the text of the whole note rather than one page.
                        String noteText = fileInfoHelper.getPageText(context, noteInfo.path,extraAmho, -1);
                        if(noteText==null)
                        {
                            existText = false;
                        }
                    }
                    else
                    {
                        String noteText = PageDbManager.getCheckNoteWithText(context, noteInfo.path, -1);
                        // The database path treats both null and empty as no text, while the
                        // favorite path above checks only for null.
                        if(noteText==null || noteText.equals(""))
                        {
                            existText = false;
                        }
                    }
                }
                if(!existText)
                {
                    showNoDataDialog();
                }
                else
                {
                    if(noteInfo.favorite)
                    {
                        // Only a favorite note whose height is 0 is opened here; otherwise the
                        // adapter gets a null document.
                        if(noteInfo.height ==0 )
                            noteDoc = SpenHelper.createDoc(context, noteName, extraAmho, true);
                    }
                    pageAdapter = new PageGridAdapter(context, noteInfo, multiSelect, landTemplate, extraAmho, returnType, noteDoc);
                }
            }
            else
            {
                if(noteInfo.favorite)
                {
                    if(noteInfo.height ==0 )
                        noteDoc = SpenHelper.createDoc(context, noteName, extraAmho, true);
                }
                pageAdapter = new PageGridAdapter(context, noteInfo, multiSelect, landTemplate, extraAmho, returnType, noteDoc);
            }
        }


        // Clears any restored checks before the choice mode is set, so the selection always starts
        // empty.
        gridView.clearChoices();

        int visibility;
        int choiceMode;

        // Multi-select shows the bottom select-all row and allows many checked items; single mode
        // hides the row and allows one.
        if(multiSelect)
        {
            visibility = View.VISIBLE;
            choiceMode = GridView.CHOICE_MODE_MULTIPLE;
        }
        else
        {
            visibility = View.GONE;
            choiceMode = GridView.CHOICE_MODE_SINGLE;
        }
        gridView.setChoiceMode(choiceMode);

        // When the action bar carries select-all, the bottom row stays hidden even in
        // multi-select.
        if (getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar))
        {
            selectAllLayout.setVisibility(View.GONE);
        }
        else
        {
            selectAllLayout.setVisibility(visibility);
            selectAllLayout.setFocusable(visibility == View.VISIBLE);
        }

        // Rebuilds the menu so the Done item's visibility reflects multiSelect.
        invalidateOptionsMenu();

        if (getActionBar() != null)
        {
            getActionBar().show();
            // The small picker window shows no home or up affordance; the full-screen variant
            // enables both.
            if (this.getResources().getBoolean(R.bool.support_small_picker_window))
            {
                getActionBar().setDisplayShowHomeEnabled(false);
                getActionBar().setDisplayHomeAsUpEnabled(false);
                getActionBar().setHomeButtonEnabled(false);
            }
            else
            {
                getActionBar().setDisplayShowHomeEnabled(true);
                getActionBar().setHomeButtonEnabled(true);
                getActionBar().setDisplayHomeAsUpEnabled(true);
            }
            getActionBar().setDisplayShowTitleEnabled(true);

            String title = this.getResources().getString(R.string.string_select_pages);
            getActionBar().setTitle(title);

            if (getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar))
            {
                if (multiSelect)
                {
                    // Spinner variant: the button shows the checked count, DialogPostClickListener
                    // opens the popup anchored to it, and updateSelectAllMenu fills its items.
                    if (useSpinner)
                    {
                        actionBarView = LayoutInflater.from(context).inflate(R.layout.filemanager_selectionmode_actionbar, null);
                        selectAllButton = (Button) actionBarView.findViewById(R.id.selectionmode_selectall);
                        selectAllPopup = new ListPopupWindow(context);
                        selectAllButton.setOnClickListener(new DialogPostClickListener(this));
                        selectAllPopup.setAnchorView(selectAllButton);
                        updateSelectAllMenu();
                        selectAllPopup.setModal(true);
                        selectAllPopup.setOnItemClickListener(new SelectMenuItemClickListener(this));
                    }
                    else
                    {
                        // Checkbox variant: tapping the whole layout goes to
                        // SelectAllToggleListener, and updateSelectionState keeps the label and
                        // checkbox current.
                        actionBarView = LayoutInflater.from(context).inflate(R.layout.filemanager_selectionmode_actionbar, null);
                        selectionModeLayout = (LinearLayout) actionBarView.findViewById(R.id.selectmode_all_layout);
                        selectAllText = (TextView) actionBarView.findViewById(R.id.selectionmode_selectall_text);
                        actionBarCheckBox = (CheckBox) actionBarView.findViewById(R.id.selectionmode_selectall_checkbox);
                        selectionModeLayout.setOnClickListener(new SelectAllToggleListener(this));

                    }

                    ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                            ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                    getActionBar().setCustomView(actionBarView, lp);
                    // setDisplayOptions with one flag replaces every display option, so the title
                    // and home settings made above are turned off and only the custom view shows.
                    getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                    getActionBar().setBackgroundDrawable(null);
                }
            }
            invalidateOptionsMenu();
        }
        // applyGridLayout reads the choice mode set above and applies it again after changing
        // sizes and columns.
        applyGridLayout();
        gridView.setAdapter(pageAdapter);

        // On pen-capable devices in multi-select mode, grid methods are called by name through
        // DeviceExtras: drag-block selection on, click handling in multi-select off, and
        // MultiSelectListener registered.
        if(CommonUtils.isSpenSupported() && multiSelect)
        {
            DeviceExtras.call(gridView, "setEnableDragBlock", new Class<?>[]{boolean.class}, true);
            DeviceExtras.call(gridView, "setEnableOnclickInMultiSelectMode", new Class<?>[]{boolean.class}, false);
            DeviceExtras.setListener(gridView, "setTwMultiSelectedListener", new MultiSelectListener(this));	// for multi-select event
        }

        // Only built here; the receiver is registered in onResume and unregistered in onPause.
        mLockInfoFilter = new IntentFilter("android.intent.action.SNOTE_UPDATE_LOCK_INFO");

    }

    /**
     * On small-picker devices sizes and docks the window; otherwise only picks the theme and
     * window flags, with no sizing.
     */
    private void applyWindowStyle()
    {
        if (getResources().getBoolean(R.bool.support_small_picker_window))
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            int orientation = getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                // Landscape docks the window to the right edge at full height; width is full in a
                // non-scaled multi-window, otherwise a fixed dimension.
                lp.gravity = Gravity.RIGHT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                SMultiWindowActivity activity = new SMultiWindowActivity(this);
                // get scale mode
                if(activity.isMultiWindow() && activity.isScaleWindow()==false)
                {
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                }

                else
                {
                    lp.width = getResources().getDimensionPixelSize(R.dimen.other_other_execution_window_width);
                }
            }
            else
            {
                // Portrait docks to the bottom at full width and a fixed height.
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = getResources().getDimensionPixelSize(R.dimen.other_other_execution_window_height);
            }
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
        }
        else
        {
            if(multiSelect)
            {
                // Multi-select uses the picker theme and single select the main theme;
                // onConfigurationChanged calls this again, so the theme is set again on each
                // change.
                setTheme(R.style.PickerTheme);
            }
            else
            {
                setTheme(R.style.MainTheme);
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            DeviceExtras.addFlags(lp, "samsungFlags", 2);
            getWindow().setAttributes(lp);
        }
    }

    @Override
    protected void onResume()
    {
        // Both receivers are registered on every resume and paired with the unregister calls in
        // onPause.
        registerReceiver(mLockInfoReceiver, mLockInfoFilter);
        IntentFilter privateModeFilter = new IntentFilter("com.samsung.android.intent.action.PRIVATE_MODE_ON");
        privateModeFilter.addAction("com.samsung.android.intent.action.PRIVATE_MODE_OFF");
        registerReceiver(mPrivateModeReceiver, privateModeFilter);
        bReceiverRegistered = true;
        // Refreshes the count label and select-all state, which may have changed while paused.
        updateSelectionState();
        // If the note file was removed while this screen was away, it closes instead of showing
        // stale pages.
        File file = new File(noteName);
        if(file.exists() == false)
        {
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        if (bReceiverRegistered)
        {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; it is logged, and the flag is cleared either way.
            try
            {
                unregisterReceiver(mLockInfoReceiver);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            bReceiverRegistered = false;
        }
        unregisterReceiver(mPrivateModeReceiver);
        // Stops the thumbnail loading task so it does not keep running while the screen is hidden.
        ThumbnailTask.stopTask(false);
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Releases the document opened in onCreate; clearing the field prevents a second close.
        if(noteDoc!=null)
        {
            SpenHelper.closeDoc(noteDoc);
            noteDoc = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Two menu resources depending on a resource flag; in the selection-mode one the cancel
        // item is always hidden.
        if (this.getResources().getBoolean(R.bool.support_selection_mode))
        {
            getMenuInflater().inflate(R.menu.menu_filemanager_option_done, menu);

            MenuItem item = menu.findItem(R.id.menu_filemanager_option_cancel);
            item.setVisible(false);
            // Done is hidden in single mode because a tap already returns the page.
            if (!multiSelect)
            {
                item = menu.findItem(R.id.menu_filemanager_option_done);
                item.setVisible(false);
            }
        }
        else
        {
            getMenuInflater().inflate(R.menu.page_picker, menu);
            if (!multiSelect)
            {
                MenuItem item = menu.findItem(R.id.page_picker_done);
                item.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        if (this.getResources().getBoolean(R.bool.support_selection_mode))
        {
            // Done is enabled and visible only while at least one page is checked; with 0 checked
            // it disappears, with 1 or more it shows.
            if (menu.findItem(R.id.menu_filemanager_option_done) != null && gridView != null)
            {
                menu.findItem(R.id.menu_filemanager_option_done).setEnabled(gridView
                        .getCheckedItemCount() > 0 ? true : false);
                menu.findItem(R.id.menu_filemanager_option_done).setVisible(gridView
                        .getCheckedItemCount() > 0 ? true : false);
            }
        }
        else
        {
            if (menu.findItem(R.id.page_picker_done) != null && gridView != null)
            {
                menu.findItem(R.id.page_picker_done).setEnabled(gridView
                        .getCheckedItemCount() > 0 ? true : false);
                menu.findItem(R.id.page_picker_done).setVisible(gridView
                        .getCheckedItemCount() > 0 ? true : false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case R.id.menu_filemanager_option_cancel:
        case R.id.page_picker_cancel:
            // Leaving through back without setResult ends with RESULT_CANCELED and no data.
            super.onBackPressed();
            break;
        case R.id.menu_filemanager_option_done:
        case R.id.page_picker_done:
        {
            // Collects checked positions in ascending grid order, independent of selectedPages and
            // of the order they were tapped.
            ArrayList<Integer> pages = new ArrayList<Integer>();
            int count = gridView.getCount();
            for (int i = 0; i < count; i++)
            {
                if (gridView.isItemChecked(i))
                {
                    pages.add(i);
                }
            }
            if (pages.size() > 0)
            {
                if("pick".equals(receiveSendType))
                {
                    // Text is offered only to the app named "email" or when note, image, PDF and
                    // audio are all allowed; the ReturnText extra is overwritten.
                    returnText = false;
                    if((appName != null && appName.equals("email")) || (returnImage && returnPdf && returnSNote && returnAudio))
                    {
                        returnText = true;
                    }
                    // Two passes over the same flags: the first counts so the array has the exact
                    // size, the second fills it in the same order. E.g. note and PDF allowed, not
                    // email: length 2, items note file then PDF file.
                    int length = 0;
                    if(returnSNote)
                    {
                        length++;
                    }
                    if(returnImage)
                    {
                        length++;
                    }
                    if(returnPdf)
                    {
                        length++;
                    }
                    if(returnText)
                    {
                        length++;
                    }
                    // Audio is offered only when the note record is synced and audio is allowed.
                    if(noteInfo.synced && returnAudio)
                    {
                        length++;
                    }
                    String[] typeItems = new String[length];
                    length = 0;
                    if(returnSNote)
                    {
                        typeItems[length] = getString(R.string.string_s_note_file);
                        length++;
                    }
                    if(returnImage)
                    {
                        typeItems[length] = getString(R.string.string_image_file);
                        length++;
                    }
                    if(returnPdf)
                    {
                        typeItems[length] = getString(R.string.string_pdf_file);
                        length++;
                    }
                    if(returnText)
                    {
                        typeItems[length] = getString(R.string.string_text_only);
                        length++;
                    }
                    if(noteInfo.synced && returnAudio)
                    {
                        typeItems[length] = getString(R.string.string_audio_file);
                        length++;
                    }
                    // ExportDialogClickListener gets the chosen index and the page list, so its
                    // index order must match the fill order above.
                    new AlertDialog.Builder(context)
                    .setTitle(R.string.string_select_file_type)
                    .setItems(typeItems, new ExportDialogClickListener(this, pages))
                    .show();
                }
                else if("getContents".equals(receiveSendType))
                {
                    // "getContents" always offers exactly two choices, text then image, for the
                    // same pages.
                    String[] typeItems = new String[2];
                    typeItems[0] = getString(R.string.string_text);
                    typeItems[1] = getString(R.string.string_image);
                    new AlertDialog.Builder(context)
                    .setTitle(R.string.string_select_type)
                    .setItems(typeItems, new ActionDialogClickListener(this, pages))
                    .show();
                }
            }
        }

        break;


        // The up/home button behaves like back and returns no result.
        case android.R.id.home:
            super.onBackPressed();
            break;
        }

        return true;
    }

    @Override
    public void finish()
    {
        // The exit animation has to be set right after super.finish to take effect; it is chosen
        // by orientation like the entry slide.
        super.finish();
        if (this.getResources().getBoolean(R.bool.support_small_picker_window))
        {
            int orientation = this.getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                this.overridePendingTransition(-1, R.anim.slide_in_from_left);
            }
            else
            {
                this.overridePendingTransition(-1, R.anim.slide_in_from_top);
            }
        }

    }


    /**
     * Picks padding, column width and spacing for landscape or portrait pages; AUTO_FIT with
     * STRETCH_SPACING lets the column count follow the window width.
     */
    private void applyGridLayout()
    {
        int leftPadding;
        int rightPadding;
        int imageWidth;
        int horizontalSpacing;
        int topPadding;
        int choiceMode = gridView.getChoiceMode();
        if (landTemplate == true)
        {
            leftPadding = (int)getResources().getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_side);
            rightPadding = (int)getResources().getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_side);
            imageWidth = (int)getResources().getDimension(R.dimen.pageview_grid_item_landtemplate_layout_width_large);
            horizontalSpacing = (int)getResources().getDimension(R.dimen.filemanager_pageview_landtemplate_horizontal_spacing);
            topPadding = (int)getResources().getDimension(R.dimen.pageview_grid_layout_margin_top);
        }
        else
        {
            leftPadding = (int)getResources().getDimension(R.dimen.pageview_grid_layout_margin_side);
            rightPadding = (int)getResources().getDimension(R.dimen.pageview_grid_layout_margin_side);
            imageWidth = (int)getResources().getDimension(R.dimen.pageview_grid_item_layout_width);
            horizontalSpacing = (int)getResources().getDimension(R.dimen.pageview_grid_layout_horizontal_spacing);
            topPadding = (int)getResources().getDimension(R.dimen.pageview_grid_layout_margin_top);
        }

        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setPadding(leftPadding, topPadding, rightPadding, 0);
        gridView.setColumnWidth(imageWidth);
        gridView.setStretchMode(GridView.STRETCH_SPACING);
        gridView.setNumColumns(GridView.AUTO_FIT);

        // Keeps the choice mode read at the top, so calling this again after a configuration
        // change leaves single or multiple choice intact.
        gridView.setChoiceMode(choiceMode);

        gridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    /**
     * Spinner variant: shows the checked count on the button and rebuilds the popup items.
     * Checkbox variant: shows the count and ticks the action-bar checkbox only when every page is
     * checked.
     */
    final void updateSelectionState()
    {
        if (useSpinner)
        {
            if (selectAllButton != null)
            {
                selectAllButton.setText(this.getString(R.string.string_pd_selected, gridView.getCheckedItemCount()));
                updateSelectAllMenu();
            }
        }
        else
        {
            if (selectAllText != null)
            {
                int count = gridView.getCheckedItemCount();
                selectAllText.setText(context.getResources().getString(R.string.string_pd_selected, count));
                // With an empty grid the count 0 equals getCount 0, so the checkbox shows as
                // checked.
                if (count == gridView.getCount())
                {
                    actionBarCheckBox.setChecked(true);
                }
                else
                {
                    actionBarCheckBox.setChecked(false);
                }
            }
        }
    }

    /**
     * For Select All // Unselect All in Selection mode
     *
     */
    private void updateSelectAllMenu()
    {
        String[] array;

        // Offers only the actions that would change something: 0 of 10 checked gives only select
        // all, 10 of 10 only unselect all, 3 of 10 both; an empty grid takes the first branch.
        if (gridView.getCheckedItemCount() == 0)
        {
            array = new String[1];
            array[0] = this.getString(R.string.string_select_all);
        }
        else if (gridView.getCheckedItemCount() == gridView.getCount())
        {
            array = new String[1];
            array[0] = this.getString(R.string.string_unselect_all);
        }
        else
        {
            array = new String[2];
            array[0] = this.getString(R.string.string_select_all);
            array[1] = this.getString(R.string.string_unselect_all);
        }
        // The popup exists only in the spinner variant; otherwise the array is built and not used.
        if (selectAllPopup != null)
        {
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<String>(context, R.layout.library_picker_category_spinner_drop_down, array);
            selectAllPopup.setAdapter(adapter);
        }
    }
    /**
     * Registered in onResume for the lock-info update action and unregistered in onPause under
     * bReceiverRegistered.
     */
    BroadcastReceiver mLockInfoReceiver = new LockInfoReceiver(this);


    NoteMeta noteInfo;
    /**
     * Registered in onResume for the private-mode on and off actions and unregistered
     * unconditionally in onPause.
     */
    private final BroadcastReceiver mPrivateModeReceiver = new PrivateModeOffReceiver(this);


    /**
     * Used both when a "Textonly" note has no text and when returned pages have none; OK goes to
     * FinishOnClickListener.
     */
    private void showNoDataDialog()
    {
        AlertDialog.Builder mNoDataDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        mNoDataDialog.setTitle(R.string.string_s_note);
        mNoDataDialog.setMessage(R.string.string_filemanager_nodata);
        mNoDataDialog.setPositiveButton(android.R.string.ok, new FinishOnClickListener(this));
        mNoDataDialog.show();
    }

    /**
     * Joins each page's text in the order given, with no separator; a null page text is skipped
     * and a record with no path adds nothing. If the result is empty, the no-data dialog is shown
     * instead of returning.
     */
    final void returnPages(ArrayList<Integer> _selectedPages)
    {
        StringBuilder contentSb = new StringBuilder();
        for(Integer index: _selectedPages)
        {
            String content = null;
            if(noteInfo.path!=null)
            {
                if(noteInfo.favorite)
                {
                    FileInfoHelper infoHelper = FileInfoHelper.getInstance();
                    content = infoHelper.getPageText(context, noteInfo.path,extraAmho, index);
                }
                else
                {
                    content = PageDbManager.getCheckNoteWithText(context, noteInfo.path, index);
                }
            }
            else
            {
                content = "";
            }
            if(content!=null)
            {
                contentSb.append(content);
            }

        }
        String text = contentSb.toString();
        if(text.equals(""))
        {
            showNoDataDialog();
        }
        else
        {
            // Returns the note path and the joined text as EXTRA_TEXT with RESULT_OK.
            Intent result = new Intent();
            result.putExtra("noteName", noteName);
            result.putExtra(Intent.EXTRA_TEXT, text);
            setResult(Activity.RESULT_OK, result);
            finish();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // In CHOICE_MODE_MULTIPLE the grid has already flipped its own checked state before this
        // runs, so getCheckedItemCount below already includes this tap; the holder checkbox and
        // adapter array are flipped to match.
        if(multiSelect)
        {
            PageItemHolder holder = (PageItemHolder) view.getTag();
            boolean check = !holder.getCheckBox().isChecked();
            holder.getCheckBox().setChecked(check);
            pageAdapter.checked[position] = check;
            if(context.getResources().getBoolean(R.bool.support_selection_mode_using_selection_gui))
            {
                if (!check)
                {
                    holder.getSelectedBg().setVisibility(View.GONE);
                }
                else
                {
                    holder.getSelectedBg().setVisibility(View.VISIBLE);
                }
            }
            // Syncs the bottom select-all checkbox to whether every page is now checked, without
            // letting onCheckedChanged recheck all pages.
            ignoreCheckChange= true;
            selectAllCheckBox.setChecked(gridView.getCheckedItemCount() == gridView.getCount() ? true : false);
            ignoreCheckChange = false;
            updateSelectionState();
            invalidateOptionsMenu();
        }
        else
        {
            // A tap on a page with no text does nothing and the screen stays open; otherwise the
            // single page goes through returnPages.
            if("getContents".equals(receiveSendType))
            {
                ArrayList<Integer> pageList = new ArrayList<Integer>();
                pageList.add(position);
                String content = null;
                if(noteInfo.path!=null)
                {
                    if(noteInfo.favorite)
                    {
                        FileInfoHelper infoHelper = FileInfoHelper.getInstance();
                        content = infoHelper.getPageText(context, noteInfo.path,extraAmho, position);
                    }
                    else
                    {
                        content = PageDbManager.getCheckNoteWithText(context, noteInfo.path, position);
                    }
                }
                if(content!=null && !content.equals(""))
                {
                    returnPages(pageList);
                }
            }
            else
            {

                // Capture target is the "sync" folder in the external cache; a failed mkdirs is
                // only logged and the capture is still attempted.
                String cacheDirPath = this.getExternalCacheDir()+"/"+"sync";
                File tempdir = new File(cacheDirPath);
                if (!tempdir.exists() && !tempdir.mkdirs())
                {
                    Logger.info("SelectPageActivity", "Could not create directories!");
                }

                PageSelector helperClass = null;
                if(extraAmho!=null)
                {
                    helperClass = new PageSelector(context, noteName, extraAmho);

                }
                else
                {
                    helperClass = new PageSelector(context, noteName, null);

                }
                // Drops everything from the first ".spd" on: name "Trip.spd" with page id "p1"
                // gives sync/SNote_Trip_p1.jpg. With sepIdx 0 or -1 the full name is kept.
                int sepIdx = noteInfo.name.indexOf(".spd");
                Intent returnIntent = new Intent();
                String pageId = helperClass.getPageId(position);
                String thumbnailPath = null;
                if(sepIdx > 0)
                {
                    thumbnailPath = cacheDirPath+"/"+ "SNote_" + noteInfo.name.substring(0,sepIdx) + "_" + pageId +  ".jpg";
                }
                else
                {
                    thumbnailPath = cacheDirPath+"/"+ "SNote_" + noteInfo.name +  "_" + pageId  +  ".jpg";
                }
                // A null capture skips the file write and ends with RESULT_CANCELED and no extras.
                Bitmap thumbnail = helperClass.captureSelectPage(position, thumbnailPath);
                if (thumbnail != null)
                {
                    File captureImageFile = new File(thumbnailPath);

                    if (captureImageFile.exists())
                    {
                        // Any old file is deleted first, so createNewFile returning false means
                        // the file could not be created and nothing is written.
                        boolean ret = captureImageFile.delete();
                        if (!ret)
                        {
                            Logger.debug("SelectPageActivity", "Fail : delete file in onItemClick");
                        }
                    }

                    FileOutputStream fOut = null;
                    boolean saved = false;
                    try
                    {
                        if(!captureImageFile.createNewFile())
                        {
                            Logger.debug("SelectPageActivity", "onItemClick : Create captureImageFile is Fail! path : " + captureImageFile.getAbsolutePath());
                        }
                        else
                        {
                            fOut = new FileOutputStream(captureImageFile);
                            // saved reflects whether JPEG compression at quality 100 succeeded; it
                            // decides the result code below.
                            saved = thumbnail.compress(Bitmap.CompressFormat.JPEG,  100, fOut);
                            fOut.flush();
                        }
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        if(fOut != null)
                        {
                            try
                            {
                                fOut.close();
                            }
                            catch (IOException e)
                            {
                                // A failed close can leave the JPEG incomplete, so it counts as
                                // not saved.
                                saved = false;
                                e.printStackTrace();
                            }
                        }

                        // The bitmap is recycled in every case once written or abandoned, so it
                        // must not be used after this point.
                        if (!thumbnail.isRecycled())
                            thumbnail.recycle();
                    }

                    // Extras are attached whether or not the save worked; the caller must look at
                    // the result code.
                    returnIntent.putExtra("noteName", noteName);
                    returnIntent.putExtra("thumbnail", thumbnailPath);
                    returnIntent.putExtra("page_id", helperClass.getPageId(position));
                    returnIntent.putExtra("app_name", appName);
                    returnIntent.putExtra("ReturnType", returnType);
                    // SnbFileLock simply mirrors the record's favorite flag.
                    if(noteInfo.favorite)
                    {
                        returnIntent.putExtra("SnbFileLock", true);
                    }
                    else
                    {
                        returnIntent.putExtra("SnbFileLock", false);
                    }
                    // RESULT_OK only when the JPEG was fully written and closed; otherwise
                    // RESULT_CANCELED with the same extras.
                    setResult(saved ? Activity.RESULT_OK : Activity.RESULT_CANCELED, returnIntent);
                }
                else
                {
                    setResult(Activity.RESULT_CANCELED);
                }
                // Releases the page selector on both result paths before finishing.
                helperClass.release();
                finish();
            }
        }
    }


    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
        // Tapping the row flips the checkbox, which fires onCheckedChanged and checks or clears
        // every page.
        case R.id.filemanager_selectall_layout:
            selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Applies the new state to every grid item and adapter entry; skipped while onItemClick is
        // only syncing the box.
        if (!ignoreCheckChange)
        {
            int size = gridView.getCount();
            for (int i = 0; i < size; i++)
            {
                gridView.setItemChecked(i, isChecked);
                pageAdapter.checked[i] = isChecked;
            }
            invalidateOptionsMenu();   // force onCreateOptionsMenu call
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch(item.getItemId())
        {
        }


        // Returns false for every item, so no popup menu click is consumed.
        return false;
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig)
    {
        // Recomputes window docking, size and theme for the new orientation before the grid is
        // laid out again.
        applyWindowStyle();
        super.onConfigurationChanged(newConfig);
        invalidateOptionsMenu();
        // Reapplies column width and padding, then refreshes the adapter so page thumbnails are
        // drawn at the new sizes.
        applyGridLayout();
        if(pageAdapter!=null)
        {
            pageAdapter.notifyDataSetChanged();
        }
    }
}
