/*
 * Lets another app pick pages from one note file named in the launching intent, shows those pages
 * as a thumbnail grid, and hands the choice back through setResult before finishing. In
 * single-select mode a tap returns at once, either as page text or as a page image written as a
 * JPEG to the external cache. In multi-select mode pages are checked first, then a confirm menu
 * item opens a dialog to choose the return type. Image, PDF and audio requests run through
 * converters that report to mConvertResponseListener, which sets the result and finishes. The
 * adapter's mSelected array is kept in step with the grid's own checked state, and a lock
 * broadcast or a change in secret mode closes the picker while it is resumed.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageSelector;
import com.samsung.android.snote.control.core.fileconverter.ConvertManager;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.ui.fileconverter.ExportToPdf;
import com.samsung.android.snote.view.filemanager.FilemanagerPageGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The activity is its own listener for grid clicks, the select-all row and checkbox, the selection
 * popup menu and secret-mode changes; the two scroll callbacks are empty.
 */
public class SelectPageActivity extends Activity
        implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener,
        SecretService.OnSecretmodeChangeListener {
    private static final String TAG = "SelectPageActivity";

    private FilemanagerPageGridView mPageGridView = null;
    private LinearLayout mSelectAllLayout = null;
    private CheckBox mSelectAllCheckBox = null;

    private SelectPageAdapter mSelectPageAdapter;
    private Context mContext;

    /**
     * Read from the "multiSelect" extra. It sets the grid choice mode, whether checkboxes and the
     * confirm menu item appear, and whether a tap toggles a page or returns at once.
     */
    private boolean mMultiSelect = false;
    /**
     * True only while onItemClick brings the select-all checkbox into line with the grid, so
     * onCheckedChanged does not check or clear every page in response.
     */
    private boolean mCheckStateChangedByItemClick;

    /**
     * Note path from the "selectedNote" extra. It goes back as "noteName" in every successful
     * result and is matched against lock broadcasts and the secret-directory check.
     */
    private String mSelectNotePath = null;
    private String mPdfFilePath = null;
    /**
     * Password from the "amho" extra, passed on to page capture and to every converter; it is null
     * when the extra is absent.
     */
    private String mPassword = null;

    /**
     * "pick" or "getContents" picks the type dialog that the confirm item opens; any other value
     * makes confirm do nothing. In single-select mode "getContents" returns text and every other
     * value returns a captured image.
     */
    private String mReceiveType = null;
    /**
     * When this is "Textonly", pages with no text are drawn disabled, and a note whose text lookup
     * is empty shows the no-data dialog instead of the grid.
     */
    private String mReturnType = null;

    /**
     * Set when the note reports a nonzero orientation; it switches the grid to the land-template
     * dimensions.
     */
    private boolean mIsLandTemplate = false;
    /**
     * Database record for the note. It supplies page count, file path, name, voice-record flag and
     * lock flag; it is null when the lookup finds nothing.
     */
    private SpdInfoItem mSpdInfoItem;

    /**
     * Created on the first image or audio request and reused by later requests.
     */
    private ConvertManager mConvertManager;
    private View mSelectionActionBar;
    private ImageView mSelectionDoneBtn;
    private Button mSelectionSelectAll;
    private SecretService mSecretService;

    private PopupMenu mSelectionSelectAllPopupMenu = null;

    /**
     * These four flags decide which entries the pick dialog offers. Each defaults to true when its
     * extra is missing.
     */
    private boolean mReturnImage;
    private boolean mReturnPDF;
    private boolean mReturnSNote;
    private boolean mReturnAudio;

    /**
     * Built once in onCreate and registered again in each onResume.
     */
    private IntentFilter mLockFilter;

    /**
     * Receives results from ConvertManager and ExportToPdf. The params are [0] source type, [1]
     * list of output paths, [2] result code and [3] conversion type. Every call ends in finish().
     * A combination that matches no branch sets no result, so the caller sees the activity's
     * default RESULT_CANCELED.
     */
    private final ITaskResponse mConvertResponseListener = new ITaskResponse() {
        @Override
        public void onResponse(Object... param1) {
            ArrayList<String> output = (ArrayList<String>)param1[1];
            Integer result = (Integer)param1[2];
            Integer srcType = (Integer)param1[0];
            Integer nType = (Integer)param1[3];
            // Source type 1 is the value createAttachPdf gives ExportToPdf. Its output paths
            // become file URIs here instead of going through ConvertManager.
            if(srcType.intValue() == 1) {
                Intent intent = new Intent();
                if (result.intValue() == 0) {
                    // One URI per output path. A null output list still gives RESULT_OK, with an
                    // empty "thumbnail" list.
                    ArrayList<Uri> resultUri = new ArrayList<Uri>();
                    if (output != null) {
                        for(int i=0; i<output.size(); i++) {
                            resultUri.add(Uri.fromFile(new File(output.get(i))));
                        }
                    }
                    intent.putExtra("noteName", mSelectNotePath);
                    intent.putParcelableArrayListExtra("thumbnail", resultUri);
                    setResult(RESULT_OK, intent);
                } else {
                    // Result code 106 shows string_no_page; any other nonzero code shows
                    // string_failed. Both cancel with an empty intent.
                    if (106 == result.intValue()) {
                        Toast.makeText(mContext, R.string.string_no_page, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_CANCELED, intent);
                    } else {
                        Toast.makeText(mContext, R.string.string_failed, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_CANCELED, intent);
                    }
                }
            } else if(srcType.intValue() == 0) {
                // Source type 0 matches the first argument of requestImage and requestMemo.
                // Conversion types 14 and 10 are handled the same way, and any other type sets no
                // result.
                if(nType.intValue() == 14) {
                    Intent intent = new Intent();
                    if (result.intValue() == 0) {
                        ArrayList<Uri> uris = ConvertManager.getOutputUriResult(output);
                        intent.putExtra("noteName", mSelectNotePath);
                        intent.putParcelableArrayListExtra("thumbnail", uris);
                        setResult(RESULT_OK, intent);
                        // The media database for the export directory is refreshed only after a
                        // successful conversion.
                        Common.refreshMediaDb(mContext, Common.EXPORT_PATH);
                    } else {
                        if (106 == result.intValue()) {
                            Toast.makeText(mContext, R.string.string_no_page, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_CANCELED, intent);
                        } else {
                            Toast.makeText(mContext, R.string.string_failed, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_CANCELED, intent);
                        }
                    }
                } else if(nType.intValue() == 10) {
                    Intent intent = new Intent();
                    if (result.intValue() == 0) {
                        ArrayList<Uri> uris = ConvertManager.getOutputUriResult(output);
                        intent.putExtra("noteName", mSelectNotePath);
                        intent.putParcelableArrayListExtra("thumbnail", uris);
                        setResult(RESULT_OK, intent);
                        Common.refreshMediaDb(mContext, Common.EXPORT_PATH);
                    } else {
                        if (106 == result.intValue()) {
                            Toast.makeText(mContext, R.string.string_no_page, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_CANCELED, intent);
                        } else {
                            Toast.makeText(mContext, R.string.string_failed, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_CANCELED, intent);
                        }
                    }
                }
            }
            // Success and failure both close the picker here, so each conversion request ends the
            // activity.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        Intent intent = getIntent();

        mSelectNotePath = intent.getStringExtra("selectedNote");
        mPassword = intent.getStringExtra("amho");
        mMultiSelect = intent.getBooleanExtra("multiSelect", false);
        mReceiveType = intent.getStringExtra("receive_send_type");
        mReturnType = intent.getStringExtra("returnType");
        mReturnImage = intent.getBooleanExtra("ReturnImage", true);
        mReturnPDF = intent.getBooleanExtra("ReturnPDF", true);
        mReturnSNote = intent.getBooleanExtra("ReturnSNote", true);
        mReturnAudio = intent.getBooleanExtra("ReturnAudio", true);

        // getView repeats this orientation check whenever it inflates a new cell, so grid spacing
        // and cell layout agree.
        if(SpenNoteFile.getOrientation(mSelectNotePath) != 0) {
            mIsLandTemplate = true;
        }

        // With every return type turned off, the note return is forced on so the pick dialog
        // always has at least one entry. The audio entry also needs a voice record.
        if (!mReturnImage && !mReturnPDF && !mReturnSNote && !mReturnAudio) {
            mReturnSNote = true;
        }

        // The custom theme is used only when the small picker window is not supported.
        if (!getResources().getBoolean(R.bool.support_small_picker_window)) {
            setTheme(R.style.CustomTheme);
        }

        setContentView(R.layout.filemanager_pageview_activity);

        // Small picker: the window sits on the right, fills the height and takes its width from a
        // dimension. Otherwise it goes fullscreen and a private window flag bit is also set.
        if (getResources().getBoolean(R.bool.support_small_picker_window)) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.RIGHT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = getResources().getDimensionPixelSize(R.dimen.other_other_execution_window_width);
            getWindow().setAttributes(lp);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            lp.privateFlags |= 0x2000;
            getWindow().setAttributes(lp);
        }

        findViews();

        // If no record is found, or the Textonly check fails, no adapter is built and the grid
        // gets a null adapter.
        mSpdInfoItem = DbManager.get(SNote.getInstance().getApplicationContext(),
                DbHelper.buildQuery(3,mSelectNotePath));
        if (null != mSpdInfoItem){
            // When the Textonly return type is set and the text lookup for position -1 gives null
            // or empty, the no-data dialog appears and its OK closes the picker.
            if ("Textonly".equals(mReturnType) && !CheckNoteWithText(-1)) {
                displayNodataDialog();
            } else {
                mSelectPageAdapter = new SelectPageAdapter(this, mSpdInfoItem, mMultiSelect);
            }
        }

        updateDisplay();

        displayActionBar();

        mSecretService = new SecretService();

        // Runs after updateDisplay, because setGridViewColumn reads the choice mode set there and
        // applies it again.
        setGridViewColumn();
        mPageGridView.setAdapter(mSelectPageAdapter);

        mLockFilter = new IntentFilter("android.intent.action.SNOTE_UPDATE_LOCK_INFO");
    }

    @Override
    protected void onResume() {
        // The secret-mode listener and the lock receiver are attached here and removed in onPause,
        // so they act only while the picker is in the foreground. The register and unregister
        // calls must stay paired, because unregistering a receiver that is not registered throws.
        mSecretService.setSecreModeListener(this);
        registerReceiver(lockReceiver, mLockFilter);
        // Refreshes the selected-count label after returning to the activity.
        updateActionBar();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mSecretService.setSecreModeListener(null);
        unregisterReceiver(lockReceiver);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getResources().getBoolean(R.bool.support_selection_mode)) {
            getMenuInflater().inflate(R.menu.menu_filemanager_option_selectpage, menu);
            if (!mMultiSelect) {
                menu.findItem(R.id.menu_filemanager_actionbar_selectpage_attach).setVisible(false);
            }
        } else {
            getMenuInflater().inflate(R.menu.page_picker, menu);
            if (!mMultiSelect) {
                menu.findItem(R.id.page_picker_done).setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (getResources().getBoolean(R.bool.support_selection_mode)) {
            if (null != menu.findItem(R.id.menu_filemanager_actionbar_selectpage_attach) && null != mPageGridView) {
                menu.findItem(R.id.menu_filemanager_actionbar_selectpage_attach).setEnabled(mPageGridView.getCheckedItemCount() > 0 ? true
                        : false);
            }
        } else {
            if (null != menu.findItem(R.id.page_picker_done) && null != mPageGridView) {
                menu.findItem(R.id.page_picker_done).setEnabled(mPageGridView.getCheckedItemCount() > 0 ? true
                        : false);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_filemanager_actionbar_selectpage_attach:
            case R.id.page_picker_done:
                // Scanning from 0 to count-1 gives ascending page indices; for example, checks on
                // pages 3 and 0 give [0, 3]. An empty selection is ignored.
                final ArrayList<Integer> selected = new ArrayList<Integer>();
                for(int i = 0; i < mPageGridView.getCount(); i++) {
                    if(mPageGridView.isItemChecked(i) == true) {
                        selected.add(i);
                    }
                }

                if (selected.size() > 0) {
                    if ("pick".equals(mReceiveType)) {
                        displayPickTypeDialog(selected);// return S Note, image, PDF or audio
                    } else if ("getContents".equals(mReceiveType)) {
                        displayGetContentsTypeDialog(selected);
                    }
                }
                break;

            case android.R.id.home:
            case R.id.page_picker_cancel:
                // Leaves through the default back handling with no result set.
                super.onBackPressed();
                break;
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    /**
     * Lays out the grid from one of two dimension sets, portrait or land template. Columns
     * auto-fit to the column width and the spare space goes into spacing. onConfigurationChanged
     * calls this again to pick up new dimension values.
     */
    private void setGridViewColumn() {
        int tempInt = 0;
        Integer mlandLayoutMargin = 0;
        Integer mgridItemLayoutWidth = 0;
        Integer mgridItemViewHorizontalPadding = 0;
        Integer mgridItemViewTopPadding = 0;

        // The choice mode is saved before the layout setters and applied again at the end, so the
        // mode chosen in updateDisplay stays in force.
        tempInt = mPageGridView.getChoiceMode();

        if(mIsLandTemplate) {
            mlandLayoutMargin = (int) getResources().getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_side);
            mgridItemLayoutWidth = (int) getResources().getDimension(R.dimen.pageview_grid_item_landtemplate_layout_width_large);
            mgridItemViewHorizontalPadding = (int) getResources().getDimension(R.dimen.pageview_grid_layout_landtemplate_horizontal_spacing_large);
            // Top padding uses the same dimension in both branches; only the side margin, column
            // width and spacing differ.
            mgridItemViewTopPadding = (int) getResources().getDimension(R.dimen.pageview_grid_layout_margin_top);
        } else {
            mlandLayoutMargin = (int) getResources().getDimension(R.dimen.pageview_grid_layout_margin_side);
            mgridItemLayoutWidth = (int) getResources().getDimension(R.dimen.pageview_grid_item_layout_width);
            mgridItemViewHorizontalPadding = (int) getResources().getDimension(R.dimen.pageview_grid_layout_horizontal_spacing);
            mgridItemViewTopPadding = (int) getResources().getDimension(R.dimen.pageview_grid_layout_margin_top);
        }

        mPageGridView.setHorizontalSpacing(mgridItemViewHorizontalPadding);
        mPageGridView.setPadding(mlandLayoutMargin, mgridItemViewTopPadding, mlandLayoutMargin, 0);
        mPageGridView.setColumnWidth(mgridItemLayoutWidth);
        mPageGridView.setStretchMode(GridView.STRETCH_SPACING);
        mPageGridView.setNumColumns(GridView.AUTO_FIT);
        mPageGridView.setChoiceMode(tempInt);
        mPageGridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mPageGridView.setProcessingAnimation(false);
        mPageGridView.setuseLandTemplate(mIsLandTemplate);
        mPageGridView.setNoAnimItem(true);
        mPageGridView.setGridviewNumColumns();

    }

    /**
     * Shows a title bar with up navigation only when the picker is full screen. With selection
     * mode and multi-select, a custom bar with a done image and a select-all button takes over.
     * setDisplayOptions(DISPLAY_SHOW_CUSTOM) replaces every display option, so the title set above
     * is no longer shown.
     */
    private void displayActionBar() {
        getActionBar().show();

        getActionBar().setDisplayShowHomeEnabled(false);
        if (getResources().getBoolean(R.bool.support_small_picker_window)) {
            getActionBar().setDisplayHomeAsUpEnabled(false);
            getActionBar().setHomeButtonEnabled(false);
        } else {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }
        getActionBar().setDisplayShowTitleEnabled(true);
        getActionBar().setTitle(R.string.string_select_pages);

        if (getResources().getBoolean(R.bool.support_selection_mode) && mMultiSelect) {
            mSelectionActionBar = LayoutInflater.from(mContext).inflate(R.layout.filemanager_selectionmode_actionbar, null);
            mSelectionDoneBtn = (ImageView) mSelectionActionBar.findViewById(R.id.selectionmode_done);
            mSelectionDoneBtn.setOnClickListener(this);
            mSelectionSelectAll = (Button) mSelectionActionBar.findViewById(R.id.selectionmode_selectall);
            mSelectionSelectAllPopupMenu = new PopupMenu(mContext, mSelectionSelectAll);
            mSelectionSelectAllPopupMenu.inflate(R.menu.menu_filemanager_popup_for_select_item);
            mSelectionSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Posted to the bar view and dismissed before being shown, so repeated taps
                    // leave a single open popup.
                    mSelectionActionBar.post(new Runnable() {
                        @Override
                        public void run() {
                            mSelectionSelectAllPopupMenu.dismiss();
                            mSelectionSelectAllPopupMenu.show();
                        }
                    });
                }
            });

            // Popup item clicks go to onMenuItemClick, which checks or clears every page.
            mSelectionSelectAllPopupMenu.setOnMenuItemClickListener(this);
            getActionBar().setCustomView(mSelectionActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        }
        invalidateOptionsMenu();
    }

    /**
     * The button text is the formatted checked count, for example 3 selected pages. The button
     * exists only for the custom bar, so this call does nothing in other modes.
     */
    private void updateActionBar() {
        if (null != mSelectionSelectAll) {
            mSelectionSelectAll.setText(getString(R.string.string_pd_selected,
                    mPageGridView.getCheckedItemCount()));
        }
    }

    /**
     * Sends grid taps and the select-all row and checkbox events to this activity.
     */
    protected void findViews() {
        mPageGridView = (FilemanagerPageGridView) findViewById(R.id.grid);
        mPageGridView.setOnItemClickListener(this);
        mPageGridView.setOnScrollListener(this);

        mSelectAllLayout = (LinearLayout) findViewById(R.id.pageview_select_all_layout);
        mSelectAllLayout.setOnClickListener(this);

        mSelectAllCheckBox = (CheckBox) mSelectAllLayout.findViewById(R.id.pageview_select_all_checkbox);
        mSelectAllCheckBox.setOnClickListener(this);
        mSelectAllCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Clears any checks and sets single or multiple choice. Under selection mode the select-all
     * row is always hidden because the popup does that job. Otherwise the row shows, and can take
     * focus, only in multi-select mode.
     */
    protected void updateDisplay() {
        mPageGridView.clearChoices();
        int choiceMode = mMultiSelect ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_SINGLE;
        int visibility = mMultiSelect ? View.VISIBLE : View.GONE;
        mPageGridView.setChoiceMode(choiceMode);
        if (getResources().getBoolean(R.bool.support_selection_mode)) {
            mSelectAllLayout.setVisibility(View.GONE);
        } else {
            mSelectAllLayout.setVisibility(visibility);
            mSelectAllLayout.setFocusable(visibility == View.VISIBLE);
        }
        invalidateOptionsMenu();
    }

    /**
     * Returns false only when the record has a path and the text lookup for that position gives
     * null or an empty string. A null path skips the lookup and returns true.
     */
    private boolean CheckNoteWithText(int position) {
        boolean ischecked = true;
        if (mSpdInfoItem.m_strFilePath != null) {
            String getText = PageDbManager.getCheckNoteWithText(mContext, mSpdInfoItem.m_strFilePath, position);
            if (getText == null || getText.equals("")) {
                ischecked = false;
            }
        }

        return ischecked;
    }

    /**
     * OK finishes without setting a result, so the caller receives RESULT_CANCELED.
     */
    private void displayNodataDialog() {
        AlertDialog.Builder ab = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        ab.setTitle(R.string.string_s_note);
        ab.setMessage(R.string.string_filemanager_nodata);
        ab.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        ab.show();
    }

    /**
     * Entry 0 returns the text of the selected pages and entry 1 converts them to images, matching
     * the order of the item array.
     */
    private void displayGetContentsTypeDialog(final ArrayList<Integer> selected) {
        new AlertDialog.Builder(mContext).setTitle(R.string.string_select_type)
                .setItems(new String[] { getString(R.string.string_text), getString(R.string.string_image) },
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        switch (which) {
                            case 0:
                                createGetContentsString(selected);
                                break;
                            case 1:
                                createAttachImage(selected);
                                break;
                        }
                    }
                }).show();

    }

    /**
     * Counts the enabled types to size the title array, then fills it in a fixed order: note,
     * image, PDF, audio. Audio also needs the note to have a voice record. For example, with image
     * off, the others on and a voice record present, the titles are note, PDF and audio, and
     * which=1 means PDF.
     */
    private void displayPickTypeDialog(final ArrayList<Integer> selected) {
        int menuCount = 0;
        if (mReturnSNote) {
            menuCount++;
        }
        if (mReturnImage) {
            menuCount++;
        }
        if (mReturnPDF) {
            menuCount++;
        }
        if (mSpdInfoItem.m_bHasVoiceRecord && mReturnAudio) {
            menuCount++;
        }

        String[] menuTitle = new String[menuCount];
        int index = 0;

        if (mReturnSNote) {
            menuTitle[index++] = getString(R.string.string_s_note_file);
        }
        if (mReturnImage) {
            menuTitle[index++] = getString(R.string.string_image_file);
        }
        if (mReturnPDF) {
            menuTitle[index++] = getString(R.string.string_pdf_file);
        }
        if (mSpdInfoItem.m_bHasVoiceRecord && mReturnAudio) {
            menuTitle[index++] = getString(R.string.string_audio_file);
        }

        new AlertDialog.Builder(mContext).setTitle(R.string.string_select_file_type)
                .setItems(menuTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // walk the same enabled types in the same order as the menu titles
                        int index = 0;
                        if (mReturnSNote) {
                            // The post-increment compares before it advances, so index moves past
                            // every enabled type in turn and lines up with the title that produced
                            // which.
                            if (index++ == which) {
                                displayAllSelectedDialog();
                                return;
                            }
                        }
                        if (mReturnImage) {
                            if (index++ == which) {
                                createAttachImage(selected);
                                return;
                            }
                        }
                        if (mReturnPDF) {
                            if (index++ == which) {
                                createAttachPdf(selected);
                                return;
                            }
                        }
                        if (mSpdInfoItem.m_bHasVoiceRecord && mReturnAudio) {
                            if (index++ == which) {
                                createAttachAudio(selected);
                                return;
                            }
                        }
                    }
                }).show();

    }

    /**
     * The note return ignores the page selection and sends back only "noteName". OK finishes, and
     * Cancel closes the dialog with the picker still open.
     */
    private void displayAllSelectedDialog() {
        new AlertDialog.Builder(mContext).setTitle(R.string.string_select_type)
                .setMessage(R.string.string_all_pages_of_s_note_files_will_be_selected)
                .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("noteName", mSelectNotePath);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }).setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Joins the text of each selected page in ascending order with no separator and skips null
     * entries. An all-empty result shows the no-data dialog, which finishes with no result.
     */
    private void createGetContentsString(ArrayList<Integer> selected) {
        StringBuffer extraStrinBuffer = new StringBuffer();

        for (int i = 0; i < selected.size(); i++) {
            String idxStr = PageDbManager.getCheckNoteWithText(mContext, mSpdInfoItem.m_strFilePath, selected.get(i));
            if (idxStr != null) {
                extraStrinBuffer.append(idxStr);
            }
        }
        String extraString = extraStrinBuffer.toString();

        if (extraString.equals("")) {
            displayNodataDialog();
        } else {
            Intent intent = new Intent();
            intent.putExtra("noteName", mSelectNotePath);
            intent.putExtra(Intent.EXTRA_TEXT, extraString);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Asks for the selected pages as images with source type 0. The response goes to
     * mConvertResponseListener, which sets the result and finishes.
     */
    private void createAttachImage(ArrayList<Integer> selected) {
        ArrayList<String> convertPath = new ArrayList<String>();
        convertPath.add(mSelectNotePath);

        if (mConvertManager == null) {
            mConvertManager = new ConvertManager(mContext);
        }
        mConvertManager.requestImage(0, convertPath, selected, null,
                mConvertResponseListener, mPassword);
    }

    /**
     * Takes its source from the record's file path instead of mSelectNotePath and writes to
     * "/sync/" under the external cache directory. Source type 1 routes the response to the
     * URI-building branch of the listener.
     */
    private void createAttachPdf(ArrayList<Integer> selected) {
        ArrayList<String> convertPath = new ArrayList<String>();
        convertPath.add(mSpdInfoItem.m_strFilePath);
        mPdfFilePath = getExternalCacheDir() + "/sync/";

        ExportToPdf converter = new ExportToPdf(mContext, 1,
                convertPath, selected, mPassword, mPdfFilePath, mConvertResponseListener);
        converter.converting();
    }

    /**
     * Passes null in place of the page selection, so the memo request covers the note as a whole
     * and not the checked pages.
     */
    private void createAttachAudio(ArrayList<Integer> selected) {
        ArrayList<String> convertPath = new ArrayList<String>();
        convertPath.add(mSelectNotePath);

        if (mConvertManager == null) {
            mConvertManager = new ConvertManager(mContext);
        }
        mConvertManager.requestMemo(0, convertPath, null, null,
                mConvertResponseListener, mPassword);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mMultiSelect) {
            ViewWrapper viewWrapper = (ViewWrapper) view.getTag();
            boolean bChecked = viewWrapper.getCheckBox().isChecked();
            // The checkbox and the adapter's mSelected are both flipped, so a recycled cell
            // redraws with the same state.
            viewWrapper.getCheckBox().setChecked(!bChecked);
            mSelectPageAdapter.setCheckbox(position, !bChecked);

            if (mContext.getResources().getBoolean(R.bool.support_selection_mode)) {
                if (bChecked) {
                    viewWrapper.getSelectedBgView().setVisibility(View.GONE);
                    viewWrapper.getSelectedBgView().setSelected(false);
                } else {
                    viewWrapper.getSelectedBgView().setVisibility(View.VISIBLE);
                    viewWrapper.getSelectedBgView().setSelected(true);
                }
            }
            // The flag stops onCheckedChanged from acting on every page. The select-all box ends
            // up checked only when every page is, for example 5 of 5.
            mCheckStateChangedByItemClick = true;
            mSelectAllCheckBox.setChecked(mPageGridView.getCheckedItemCount() == mPageGridView.getCount());
            mCheckStateChangedByItemClick = false;
            updateActionBar();
            invalidateOptionsMenu();
        } else {
            // Only a page with text returns a result. Tapping a page with no text does nothing and
            // the picker stays open.
            if ("getContents".equals(mReceiveType)) {
                ArrayList<Integer> selected = new ArrayList<Integer>();
                selected.add(position);
                String pageString = PageDbManager.getCheckNoteWithText(mContext, mSpdInfoItem.m_strFilePath, position);
                if (pageString != null && !pageString.equals("")) {
                    createGetContentsString(selected);
                }
            } else {
                // Capture goes into "/sync" under the external cache directory, which is created
                // if missing; a failure to create it is only logged.
                String path = getExternalCacheDir() + "/sync";
                File filePath = new File(path);
                if (false == filePath.exists() && false == filePath.mkdirs()) {
                    Log.d(TAG, "Coule not create directories!");
                }

                PageSelector pageSelector;
                if (mPassword != null) {
                    pageSelector = new PageSelector(mContext, mSelectNotePath, mPassword);
                } else {
                    pageSelector = new PageSelector(mContext, mSelectNotePath, null);
                }

                String strImagePath;
                // Builds the JPEG name from a fixed prefix, the note name and the page id. For a
                // name "Trip.spd" the ".spd" is cut off, giving prefix + "Trip_" + id + ".jpg". If
                // ".spd" is missing, or found at index 0, the whole name is kept.
                int extIndex = mSpdInfoItem.m_strName.indexOf(".spd");
                String fileName;
                Intent intent = new Intent();

                if (extIndex > 0){
                    fileName = "SPlanner_" + mSpdInfoItem.m_strName.substring(0, extIndex) + "_"
                            + pageSelector.getPageIdByIndex(position) + ".jpg";
                } else {
                    fileName = "SPlanner_" + mSpdInfoItem.m_strName + "_"
                            + pageSelector.getPageIdByIndex(position) + ".jpg";
                 }
                strImagePath = path + "/" + fileName;
                // Any file already at the target path is deleted, then the captured bitmap is
                // written to a new file as a JPEG at quality 100.
                Bitmap bitmap = pageSelector.captureSelectPage(position, strImagePath);

                if (bitmap != null) {
                    File captureImageFile = new File(strImagePath);
                    if (captureImageFile.exists()) {
                        if (captureImageFile.delete() == false) {
                            Log.e(TAG, "Fail : delete file in onItemClick");
                        }
                    }

                    FileOutputStream fos = null;
                    boolean saved = false;

                    try {
                        // If the file cannot be created, the failure is logged, saved stays false
                        // and the caller receives RESULT_CANCELED.
                        if (captureImageFile.createNewFile() == false) {

                            Log.e(TAG, "onItemClick : Create captureImageFile is Fail! path : "
                                    + captureImageFile.getAbsolutePath());

                        } else {
                            fos = new FileOutputStream(captureImageFile);
                            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                // A failed close marks the image as not saved, so the caller never
                                // gets a path to a file that may be incomplete.
                                saved = false;
                                e.printStackTrace();
                            }
                        }
                    }

                    // The bitmap is no longer needed once compressed, so its memory is released
                    // before the result is built.
                    bitmap.recycle();

                    intent.putExtra("noteName", mSelectNotePath);
                    intent.putExtra("thumbnail", strImagePath);
                    intent.putExtra("page_id", pageSelector.getPageIdByIndex(position));
                    // The record's lock flag is forwarded as "SnbFileLock" beside the image path
                    // and page id.
                    if (mSpdInfoItem.m_bIsLocked) {
                        intent.putExtra("SnbFileLock", true);
                    } else {
                        intent.putExtra("SnbFileLock", false);
                    }
                    // RESULT_OK only when compress returned true and the stream closed cleanly;
                    // otherwise the result is canceled with no intent.
                    if (saved) {
                        setResult(RESULT_OK, intent);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                } else {
                    setResult(RESULT_CANCELED);
                }
                if (pageSelector != null) {
                    // The page selector is released on every capture path before the activity
                    // finishes.
                    pageSelector.destruct();
                }

                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pageview_select_all_layout:
                // Toggling the checkbox fires onCheckedChanged, which then checks or clears every
                // page.
                mSelectAllCheckBox.setChecked(!mSelectAllCheckBox.isChecked());
                break;

            case R.id.selectionmode_done:
                // The done image leaves through the default back handling with no result set.
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean checked) {
        if (!mCheckStateChangedByItemClick) {
            for (int i = 0; i < mPageGridView.getCount(); i++) {
                mPageGridView.setItemChecked(i, checked);
                mSelectPageAdapter.setCheckbox(i, checked);
            }
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.selectionmode_select_all:
                doSelectAll(true);
                break;

            case R.id.selectionmode_unselect_all:
                doSelectAll(false);
                break;

            default:
                break;
        }

        return false;
    }

    /**
     * Same loop as the select-all checkbox, but it also refreshes the count label in the custom
     * bar.
     */
    private void doSelectAll(boolean checked) {
        for (int i = 0; i < mPageGridView.getCount(); i++) {
            mPageGridView.setItemChecked(i, checked);
            mSelectPageAdapter.setCheckbox(i, checked);
        }
        updateActionBar();
        invalidateOptionsMenu();
    }

    /**
     * Holds a grid cell's root view and looks each child up once, on first request, then reuses
     * it. Cells keep it as their tag so recycled views skip repeated findViewById calls.
     */
    protected static class ViewWrapper {
        protected View mView;

        private ImageView mThumbnailView;
        private TextView mPageNumberView;
        private CheckBox mCheckBox;
        private ImageView mTagView;
        private ImageView mIndexColor;
        private ImageView mSelectedBgView;
        private View mThumbnailBgView;
        private ImageView mFocusedBgView;
        private ImageView.ScaleType mThumbnailScaleType;

        public ViewWrapper(View view) {
            mView = view;
        }

        public ImageView getThumbnailView() {
            if (mThumbnailView == null) {
                mThumbnailView = (ImageView) mView.findViewById(R.id.thumbnail);
                // The scale type from the layout is captured on first lookup; getView restores it
                // on each bind because land bitmaps switch it to CENTER_CROP.
                mThumbnailScaleType = mThumbnailView.getScaleType();
            }
            return mThumbnailView;
        }

        public TextView getPageNumberView() {
            if (mPageNumberView == null) {
                mPageNumberView = (TextView) mView.findViewById(R.id.page_number);
            }
            return mPageNumberView;
        }

        public CheckBox getCheckBox() {
            if (mCheckBox == null) {
                mCheckBox = (CheckBox) mView.findViewById(R.id.check);
            }
            return mCheckBox;
        }

        public ImageView getTagCheckBox() {
            if (mTagView == null) {
                mTagView = (ImageView) mView.findViewById(R.id.tag);
            }
            return mTagView;
        }

        public ImageView getIndexColorView() {
            if (mIndexColor == null) {
                mIndexColor = (ImageView) mView.findViewById(R.id.pageindex);
            }
            return mIndexColor;
        }

        public ImageView getSelectedBgView() {
            if (mSelectedBgView == null) {
                mSelectedBgView = (ImageView) mView.findViewById(R.id.thumbnail_selected_bg);
            }
            return mSelectedBgView;
        }

        public View getThumbnailBgView() {
            if (mThumbnailBgView == null) {
                mThumbnailBgView = mView.findViewById(R.id.thumbnail_bg);
            }
            return mThumbnailBgView;
        }

        public ImageView getFocusedBgView() {
            if (mFocusedBgView == null) {
                mFocusedBgView = (ImageView) mView.findViewById(R.id.thumbnail_focused_bg);
            }
            return mFocusedBgView;
        }

        /**
         * mThumbnailView must already be set by getThumbnailView. Any drawable that is not a
         * ColorDrawable is cast to BitmapDrawable and its bitmap recycled.
         */
        public void recycleThumbnail() {
            Drawable drawable = mThumbnailView.getDrawable();
            if (!(drawable instanceof ColorDrawable)) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Closes the picker when a lock-info broadcast names this note's path. Broadcasts for other
     * paths, or without a path, are ignored.
     */
    BroadcastReceiver lockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "android.intent.action.SNOTE_UPDATE_LOCK_INFO".equals(intent.getAction())) {
                String path = intent.getStringExtra("SnbFileName");
                if (path != null && path.equals(mSelectNotePath)) {
                    SelectPageActivity.this.finish();
                }
            }

        }
    };

    /**
     * One cell per page, where position serves as both item and id. mSelected holds the check
     * state of each page so recycled cells redraw correctly.
     */
    private class SelectPageAdapter extends BaseAdapter {
        private final Context mContext;
        private final SpdInfoItem mAdapterItemInfo;
        private final boolean mMultiSelect;
        private final boolean[] mSelected;

        public SelectPageAdapter(Context context, SpdInfoItem itemInfo, boolean multiSelect) {
            super();
            mContext = context;
            mAdapterItemInfo = itemInfo;
            mMultiSelect = multiSelect;
            // Sized once from the page count. setCheckbox and getView index it by position, so
            // positions must stay below that count.
            mSelected = new boolean[mAdapterItemInfo.m_nInnerItemCount];
        }

        public void setCheckbox(int position, boolean checked) {
            mSelected[position] = checked;
        }

        @Override
        public int getCount() {
            return mAdapterItemInfo != null ? mAdapterItemInfo.m_nInnerItemCount : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewWrapper viewWrapper;

            if (convertView == null) {
                if (SpenNoteFile.getOrientation(mSelectNotePath) == 0) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.pageview_grid_item, parent, false);
                    convertView.setId(R.layout.pageview_grid_item);
                } else {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.pageview_grid_item_landtemplate_large,
                            parent, false);
                    convertView.setId(R.layout.pageview_grid_item_landtemplate_large);
                    convertView.findViewById(R.id.thumbnail_selector).setVisibility(View.INVISIBLE);
                    convertView.findViewById(R.id.thumbnail_bg).setBackgroundResource(
                            R.drawable.snote_thumbnail_shadow_h);
                }

                viewWrapper = new ViewWrapper(convertView);
                convertView.setTag(viewWrapper);
            } else {
                viewWrapper = (ViewWrapper) convertView.getTag();
            }

            setThumbnailBackground(viewWrapper, position, false);

            if (mMultiSelect) {
                // Under selection mode a highlighted background replaces the checkbox. Either way
                // the checkbox state is copied from mSelected in multi-select mode.
                if (mContext.getResources().getBoolean(R.bool.support_selection_mode)) {
                    viewWrapper.getCheckBox().setVisibility(View.GONE);
                    if (mSelected[position]) {
                        viewWrapper.getSelectedBgView().setVisibility(View.VISIBLE);
                        viewWrapper.getSelectedBgView().setSelected(true);
                    } else {
                        viewWrapper.getSelectedBgView().setVisibility(View.GONE);
                        viewWrapper.getSelectedBgView().setSelected(false);
                    }
                } else {
                    viewWrapper.getCheckBox().setVisibility(View.VISIBLE);
                }
                viewWrapper.getCheckBox().setChecked(mSelected[position]);
            } else {
                viewWrapper.getCheckBox().setVisibility(View.GONE);
            }

            // Page numbers are 1-based, so position 0 shows "1".
            viewWrapper.getPageNumberView().setText(Integer.toString(position + 1));

            // Enabled state, color filter and scale type are reset because a recycled cell may
            // still carry a previous page's disabled shading or crop mode.
            viewWrapper.getThumbnailView().setEnabled(true);
            viewWrapper.getThumbnailView().clearColorFilter();
            viewWrapper.getThumbnailView().setScaleType(viewWrapper.mThumbnailScaleType);

            String thumbnailPath = ThumbDbManager.loadThumbnailPath(mContext, mAdapterItemInfo.m_strFilePath,
                    position);
            // A missing path or a bitmap that fails to decode falls back to the default thumbnail
            // drawable, and the Textonly disabling below is skipped in that case.
            if (thumbnailPath == null || thumbnailPath.isEmpty()) {
                viewWrapper.getThumbnailView().setImageResource(R.drawable.snote_edit_thumbnail);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath);
                if (bitmap != null) {
                    boolean isLandBitmap = false;

                    // A bitmap counts as landscape only when it is wider than tall; a square one
                    // is treated as portrait.
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        isLandBitmap = true;
                    } else {
                        isLandBitmap = false;
                    }

                    int targetWidth = 0;
                    int targetHeight = 0;

                    if (isLandBitmap) {
                        targetWidth = getResources().getDimensionPixelSize(
                                R.dimen.pageview_grid_item_landtemplate_thumbnail_view_width_large);
                        targetHeight = getResources().getDimensionPixelSize(
                                R.dimen.pageview_grid_item_landtemplate_thumbnail_view_height_large);
                    } else {
                        targetWidth = getResources().getDimensionPixelSize(R.dimen.pageview_grid_item_thumbnail_view_width);
                        targetHeight = getResources()
                                .getDimensionPixelSize(R.dimen.pageview_grid_item_thumbnail_view_height);
                    }

                    // Portrait bitmaps are cut from the top to the view's aspect ratio. For
                    // example, 300x500 with a 150x200 target gives 300*200/150 = 400, so the top
                    // 300x400 is kept; a 300x350 bitmap would give 400, which is clamped to 350.
                    int finalHeight = bitmap.getHeight();

                    // crop portrait thumbnails to the aspect ratio of the thumbnail view
                    if (targetWidth != 0 && targetHeight != 0 && (!isLandBitmap)) {
                        finalHeight = (bitmap.getWidth() * targetHeight) / targetWidth;
                        if (finalHeight > bitmap.getHeight()) {
                            finalHeight = bitmap.getHeight();
                        }
                    }

                    if (isLandBitmap) {
                        // Landscape bitmaps are copied whole and fill the view through
                        // CENTER_CROP.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                        viewWrapper.getThumbnailView().setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), finalHeight);
                    }

                    viewWrapper.getThumbnailView().setImageBitmap(bitmap);
                    // With the Textonly return type, a page without text is disabled and shaded by
                    // a SRC_OVER color filter.
                    if (!isSelectEnable(position)) {
                        viewWrapper.getThumbnailView().setEnabled(false);
                        viewWrapper.getThumbnailView().setColorFilter(
                                getResources().getColor(R.color.filemanager_listitem_shadow), PorterDuff.Mode.SRC_OVER);
                    }
                } else {
                    viewWrapper.getThumbnailView().setImageResource(R.drawable.snote_edit_thumbnail);
                }
            }
            return convertView;
        }

        /**
         * Only a position equal to the page count gets the padded add-cell look. getView passes
         * false for flexible, so the parent background stays unchanged.
         */
        public void setThumbnailBackground(ViewWrapper viewWrapper, int position, boolean flexible) {
            if (position == mAdapterItemInfo.m_nInnerItemCount) {
                drawThumbnailBackground(viewWrapper, true, flexible);
            } else {
                drawThumbnailBackground(viewWrapper, false, flexible);
            }
        }

        private void drawThumbnailBackground(ViewWrapper viewWrapper, boolean bShowAdd, boolean flexible) {
            Resources res = getResources();
            BitmapDrawable flexibleBg = (BitmapDrawable) res.getDrawable(R.drawable.snote_thumbnail_more);

            int padding = (int) res.getDimension(R.dimen.pageview_grid_item_selector_padding);
            if (bShowAdd) {
                viewWrapper.getThumbnailView().setPadding(padding, padding, padding, padding);
            } else {
                viewWrapper.getThumbnailView().setPadding(0, 0, 0, 0);
            }
            if (flexible) {
                ((FrameLayout) viewWrapper.getThumbnailView().getParent()).setBackgroundDrawable(flexibleBg);
            }
        }

        /**
         * Returns false only when the return type is Textonly and the page's text is null or
         * empty.
         */
        private boolean isSelectEnable(int index) {
            boolean selectEnable = true;
            ArrayList<Integer> selected = new ArrayList<Integer>();
            selected.add(index);
            String pageString = PageDbManager.getCheckNoteWithText(mContext, mSpdInfoItem.m_strFilePath, index);

            if ("Textonly".equals(mReturnType) && (pageString == null || pageString.equals(""))) {
                selectEnable = false;
            }

            return selectEnable;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        invalidateOptionsMenu();

        setGridViewColumn();

        if (mSelectPageAdapter != null) {
            mSelectPageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateSecretMode(boolean secret) {
        if (!secret) {
            if (SecretService.isSecretDir(mContext, mSelectNotePath)) {
                Log.d(TAG, "Note : " + mSelectNotePath + " mode : " + secret);
                finish();
            }
        }
    }
}
