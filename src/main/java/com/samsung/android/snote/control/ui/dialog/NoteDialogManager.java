/*
 * Builds, caches and shows the note editor's dialogs, each picked by an integer ID. showDialog
 * asks isDialogCreated whether the field for that ID is set, calls createDialog to build the
 * dialog into its field when it is not, and then shows it, so a built dialog is reused. Buttons
 * route to listener classes that receive this manager, except plain cancel and neutral buttons,
 * which pass this and are dismissed by onClick. The constructors call setNote, which clears the
 * cached dialog fields and derives the page index settings and the static grid size index from the
 * note. The note passed in must therefore be non-null. The save dialogs share one name field
 * reference, and the index dialog shares its swatch views and buttons through fields.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.init.PageIndexManager;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.SaveMode;
import com.samsung.android.snote.control.ui.note.NoteHost;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Implements DialogInterface.OnClickListener so that dialogs can pass this for buttons whose only
 * job is to close the dialog.
 */
public final class NoteDialogManager implements DialogInterface.OnClickListener {
    /**
     * Assigned in both constructors after setNote, from the same context that setNote uses.
     */
    public final LayoutInflater inflater;
    /**
     * Set only by the host constructor and otherwise null. When it is null, the pen mode popup
     * skips the scaled-window placement.
     */
    public SMultiWindowActivity multiWindowActivity = null;
    final Context context;
    /**
     * Null when the manager is built with the context and handler constructor.
     */
    final EditPageCallback callback;
    /**
     * Null when the manager is built from a NoteHost.
     */
    final Handler handler;
    public NoteHelper note = null;
    /**
     * Text for dialog 20. createDialog copies it into textView, and showDialog copies it again on
     * each show when both are non-null.
     */
    public String textContent = null;
    /**
     * Shared by the save and save-as dialogs. It is repointed to the field of the dialog being
     * shown.
     */
    public EditText saveNameEdit;
    public AlertDialog saveAsDialog;
    public AlertDialog saveDialog;
    /**
     * The proposed file name without its last four characters, or a timestamp when no name was
     * given.
     */
    String saveName = null;
    String savePath = null;
    boolean hasChanges = false;
    Dialog penModeDialog;
    private GridView gridView;
    /**
     * One listener instance is attached to all twelve index swatches.
     */
    private final View.OnClickListener itemClickListener = new GridSelectClickListener(this);
    Dialog gridDialog;
    ThumbnailAdapter gridAdapter;
    /**
     * Static, so every manager shares it. Values 1 to 4 are the 1-based positions in sizeValues,
     * and 0 means the note's grid size matched none of them. getSelectedSize reads it, and
     * ThumbnailAdapter receives it.
     */
    static int penSizeIndex;
    /**
     * Copied from penSizeIndex each time updateSizeIndex runs.
     */
    static int savedSizeIndex;
    private AdapterView.OnItemClickListener gridItemClickListener;
    /**
     * Candidate grid sizes. updateSizeIndex compares the note's size with them by exact float
     * equality, so a size such as 72.5 maps to index 0.
     */
    public static final float[] sizeValues = new float[]{36.0f, 72.0f, 90.0f, 126.0f};
    InputMethodManager inputMethodManager;
    public Dialog editIndexDialog;
    private TextView textView;
    AlertDialog textDialog;
    public String selectedColor;
    /**
     * Set to true by markModified.
     */
    public boolean modified;
    public AlertDialog pageOptionsDialog;
    CheckBox setAsCheckBox;
    private AlertDialog setAsDialog;
    private AlertDialog closeQueryDialog;
    public PageIndexManager pageSettings;
    /**
     * Twelve swatch views. Slot i holds edit_page_activity_index_(i+1), and that view is paired
     * with color string color(i+1).
     */
    public View[] indexViews;
    public Button okButton;
    public Button removeButton;
    Button cancelButton;
    public TextView indexTextView;
    public EditText indexEdit;
    TextView titleText;
    Toast toast;
    CheckBox toggleToolsCheckBox;
    private AlertDialog toggleToolsDialog;
    String templatePath = null;
    Dialog addPageDialog;
    AlertDialog deletePageDialog;
    private AlertDialog deleteNoteDialog;
    private AlertDialog shareDialog;
    private AlertDialog sNoteDialog;
    private AlertDialog saveFailedDialog;
    private AlertDialog stopWritingDialog;
    private AlertDialog deleteSketchDialog;
    AlertDialog noteCloseQueryDialog;
    private AlertDialog importDialog;
    private AlertDialog templateDialog;
    /**
     * These four values match the numbers that Display.getRotation returns for 0, 90, 180 and 270
     * degrees, and the pen mode popup compares against them.
     */
    private int ROTATION_0 = 0;
    private int ROTATION_90 = 1;
    private int ROTATION_180 = 2;
    private int ROTATION_270 = 3;
    private final View.OnClickListener buttonClickListener = new IndexButtonClickListener(this);
    private final View.OnKeyListener keyListener = new EnterKeyListener(this);

    // Records the index color of the tapped swatch and marks that swatch as selected.
    static void selectIndexColor(NoteDialogManager manager, View view) {
        // Each swatch ID gives the string colorNN and array slot NN-1. For example,
        // edit_page_activity_index_07 gives color07 and marks indexViews[6]. Only the tapped
        // swatch's selected state is touched, and an unknown ID changes nothing.
        switch (view.getId()) {
            case R.id.edit_page_activity_index_01:
                manager.selectedColor = "color01";
                manager.indexViews[0].setSelected(true);
                break;
            case R.id.edit_page_activity_index_02:
                manager.selectedColor = "color02";
                manager.indexViews[1].setSelected(true);
                break;
            case R.id.edit_page_activity_index_03:
                manager.selectedColor = "color03";
                manager.indexViews[2].setSelected(true);
                break;
            case R.id.edit_page_activity_index_04:
                manager.selectedColor = "color04";
                manager.indexViews[3].setSelected(true);
                break;
            case R.id.edit_page_activity_index_05:
                manager.selectedColor = "color05";
                manager.indexViews[4].setSelected(true);
                break;
            case R.id.edit_page_activity_index_06:
                manager.selectedColor = "color06";
                manager.indexViews[5].setSelected(true);
                break;
            case R.id.edit_page_activity_index_07:
                manager.selectedColor = "color07";
                manager.indexViews[6].setSelected(true);
                break;
            case R.id.edit_page_activity_index_08:
                manager.selectedColor = "color08";
                manager.indexViews[7].setSelected(true);
                break;
            case R.id.edit_page_activity_index_09:
                manager.selectedColor = "color09";
                manager.indexViews[8].setSelected(true);
                break;
            case R.id.edit_page_activity_index_10:
                manager.selectedColor = "color10";
                manager.indexViews[9].setSelected(true);
                break;
            case R.id.edit_page_activity_index_11:
                manager.selectedColor = "color11";
                manager.indexViews[10].setSelected(true);
                break;
            case R.id.edit_page_activity_index_12:
                manager.selectedColor = "color12";
                manager.indexViews[11].setSelected(true);
                break;
            default:
                break;
        }
    }

    // Reuses a single toast so repeated messages replace each other.
    static void showToast(NoteDialogManager manager, String message) {
        // Created lazily with no text on the first call. Later calls reuse the same toast and only
        // replace its text before showing it again.
        if (manager.toast == null) {
            manager.toast = Toast.makeText(manager.context, null, Toast.LENGTH_SHORT);
        }
        manager.toast.setText(message);
        manager.toast.show();
    }

    /**
     * The boolean argument is not read. The flag is always set to true, and true is always
     * returned.
     */
    static boolean markModified(NoteDialogManager manager, boolean modified) {
        manager.modified = true;
        return true;
    }

    /**
     * Builds a manager without a host. callback and multiWindowActivity stay null, and the handler
     * passed in is stored.
     */
    public NoteDialogManager(Context context, NoteHelper note, Handler handler) {
        this.context = context;
        this.callback = null;
        this.handler = handler;
        // context must already be assigned, because setNote fetches the input method service from
        // it.
        this.setNote(note);
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Takes the activity, multi-window activity and note model from the host. handler stays null.
     */
    public NoteDialogManager(NoteHost host, EditPageCallback callback) {
        this.context = host.getActivity();
        this.callback = callback;
        this.handler = null;
        this.multiWindowActivity = host.getMultiWindowActivity();
        this.setNote(host.getNoteModel());
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Resets the cached dialog fields so that each of them is rebuilt on its next showDialog call.
     * It also refreshes the page index settings and the grid size index from the new note. The
     * note's noteDoc and pageInfoCache are read here, so a null note fails.
     */
    private void setNote(NoteHelper note) {
        this.saveAsDialog = null;
        this.stopWritingDialog = null;
        this.saveFailedDialog = null;
        this.sNoteDialog = null;
        this.templateDialog = null;
        this.deleteNoteDialog = null;
        this.gridDialog = null;
        this.toggleToolsDialog = null;
        this.setAsDialog = null;
        this.importDialog = null;
        this.textDialog = null;
        this.editIndexDialog = null;
        this.closeQueryDialog = null;
        this.saveDialog = null;
        this.addPageDialog = null;
        this.deleteSketchDialog = null;
        this.penModeDialog = null;
        this.deletePageDialog = null;
        this.pageOptionsDialog = null;
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE. showKeyboard later passes
        // this manager to ShowKeyboardOnUiRunnable.
        this.inputMethodManager = (InputMethodManager) this.context.getSystemService("input_method");
        this.note = note;
        this.pageSettings = new PageIndexManager(this.note.noteDoc);
        // Must follow the note assignment, because updateSizeIndex reads the note's page cache.
        updateSizeIndex();
    }

    /**
     * Applies the limit in two places. The "maxLength" input extra tells the input method the
     * limit, and TitleLengthFilter, which receives the error text, limits the text itself.
     * setFilters replaces any filters the field already had.
     */
    private void setMaxLength(EditText editText, int maxLen, String errorMsg) {
        Bundle bundle = editText.getInputExtras(false);
        // getInputExtras(false) returns null while the field has no extras bundle, so the call is
        // repeated with true to create one.
        if (bundle == null) {
            bundle = editText.getInputExtras(true);
        }
        bundle.putInt("maxLength", maxLen);
        editText.setFilters(new InputFilter.LengthFilter[]{new TitleLengthFilter(this, maxLen, errorMsg)});
    }

    /**
     * Builds the dialog for an ID into its field without showing it. The exception is ID 16, which
     * is shown during the build. IDs 19, 23 and 27 are built by helper methods, and an unknown ID
     * builds nothing.
     */
    public final void createDialog(int id) {
        LinearLayout fileNoteTwLayout;
        switch (id) {
            case 12:
                // ID 12 has two buttons. Cancel is handled by onClick, which dismisses the dialog,
                // and the discard button has its own listener.
                this.stopWritingDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_stop_writing_note).setMessage(R.string.string_save_your_changes_or_discard_them_q).setCancelable(true).setNegativeButton(R.string.string_cancel_for_close_query_only, this).setPositiveButton(R.string.string_discard_for_close_query_only, new DiscardClickListener(this)).create();
                break;
            case 14:
                this.deletePageDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_header_delete_page).setMessage(R.string.string_this_page_will_be_deleted).setCancelable(true).setNegativeButton(R.string.string_cancel, this).setPositiveButton(R.string.string_delete, new SearchDialogClickListener(this)).create();
                break;
            case 23:
                showAddPageDialog();
                break;
            case 27:
                showPageOptions();
                break;
            case 29:
                // ID 29 uses the same title and message as ID 21 but different discard and save
                // listeners.
                this.noteCloseQueryDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_stop_writing_note).setMessage(R.string.string_save_your_changes_or_discard_them_q).setCancelable(true).setNeutralButton(R.string.string_cancel_for_close_query_only, this).setNegativeButton(R.string.string_discard_for_close_query_only, new DiscardClickListener2(this)).setPositiveButton(R.string.string_save_for_close_query_only, new SaveViewClickListener(this)).create();
                break;
            case 21:
                // ID 21 stores its dialog in closeQueryDialog, which isDialogCreated checks, so it
                // is built only once.
                this.closeQueryDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_stop_writing_note).setMessage(R.string.string_save_your_changes_or_discard_them_q).setCancelable(true).setNeutralButton(R.string.string_cancel_for_close_query_only, this).setNegativeButton(R.string.string_discard_for_close_query_only, new DiscardChangesListener(this)).setPositiveButton(R.string.string_save_for_close_query_only, new SaveExitClickListener(this)).create();
                break;
            case 13:
                // ID 13 has a single neutral OK button, which onClick dismisses.
                this.saveFailedDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_save).setMessage(R.string.string_unable_to_save_dot_not_enough_memory).setCancelable(true).setNeutralButton(R.string.string_ok, this).create();
                break;
            case 15:
                this.deleteNoteDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_header_delete_page).setMessage(R.string.string_dialog_delete_note).setCancelable(true).setNegativeButton(R.string.string_cancel, this).setPositiveButton(R.string.string_delete, new SearchClickListener(this)).create();
                break;
            case 24:
                this.deleteSketchDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_delete_sketch_recording).setMessage(R.string.string_this_sketch_recording_will_be_deleted).setCancelable(true).setNegativeButton(R.string.string_cancel, this).setPositiveButton(R.string.string_delete, new ReloadClickListener(this)).create();
                break;
            case 11:
                // The region decides which layout is used. Both layouts must contain
                // editTextSaveNoteDocName, because initSaveNameField looks that view up.
                if (CommonUtils.isTaiwan()) {
                    fileNoteTwLayout = (LinearLayout) this.inflater.inflate(R.layout.note_view_save_notedoc_tw, null);
                } else {
                    fileNoteTwLayout = (LinearLayout) this.inflater.inflate(R.layout.note_view_save_notedoc, null);
                }
                // Must run before the text watcher is added two lines below, because it assigns
                // the saveNameEdit that the watcher is attached to.
                initSaveNameField(fileNoteTwLayout);
                this.saveAsDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_save_as).setView(fileNoteTwLayout).setCancelable(true).setNegativeButton(R.string.string_cancel, this).setPositiveButton(R.string.string_ok, new SaveNameClickListener(this)).create();
                // The watcher is added once per build. A cached save-as dialog keeps its single
                // watcher across shows.
                this.saveNameEdit.addTextChangedListener(new FileNameTextWatcher(this));
                break;
            case 19:
                showEditIndexDialog();
                break;
            case 20: {
                // textView is kept in a field so that showDialog can refresh the text of a cached
                // dialog.
                ScrollView root = (ScrollView) this.inflater.inflate(R.layout.note_view_text_view, null);
                this.textView = (TextView) root.findViewById(R.id.note_view_text_textview);
                this.textView.setText(this.textContent);
                this.textDialog = new AlertDialog.Builder(this.context).setCancelable(true).setView(root).setPositiveButton(R.string.string_ok, new CloseDialogClickListener(this)).create();
                break;
            }
            case 22:
                if (CommonUtils.isTaiwan()) {
                    fileNoteTwLayout = (LinearLayout) this.inflater.inflate(R.layout.note_view_save_notedoc_tw, null);
                } else {
                    fileNoteTwLayout = (LinearLayout) this.inflater.inflate(R.layout.note_view_save_notedoc, null);
                }
                initSaveNameField(fileNoteTwLayout);
                // ID 22 uses the same name field setup as ID 11, but has its own cancel, save and
                // text watcher classes.
                this.saveDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_save).setView(fileNoteTwLayout).setCancelable(true).setNegativeButton(R.string.string_cancel, new ClearMessageClickListener(this)).setPositiveButton(R.string.string_save, new SaveMessageClickListener(this)).create();
                this.saveNameEdit.addTextChangedListener(new FileNameWatcher(this));
                break;
            case 25: {
                int currentRotation;
                // ID 25 is a bare Dialog whose window position is set by hand. One of three
                // placements is used: a bended-edge display, a phone, or a tablet.
                this.penModeDialog = new Dialog(this.context);
                this.penModeDialog.requestWindowFeature(1);
                this.penModeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                View pen_mode_setting_layout = this.inflater.inflate(R.layout.note_spen_mode_setting_popup, null);
                RadioGroup group = (RadioGroup) pen_mode_setting_layout.findViewById(R.id.pen_mode_select_radio);
                TextView pen_only_text = (TextView) pen_mode_setting_layout.findViewById(R.id.pen_only_text);
                TextView finger_and_pen_text = (TextView) pen_mode_setting_layout.findViewById(R.id.finger_and_pen_text);
                RadioButton pen_only_radiobutton = (RadioButton) pen_mode_setting_layout.findViewById(R.id.pen_only_radiobutton);
                RadioButton finger_and_pen_radiobutton = (RadioButton) pen_mode_setting_layout.findViewById(R.id.finger_and_pen_radiobutton);
                if (CommonUtils.isCocktailBarSupported()) {
                    pen_mode_setting_layout.setBackground(this.context.getResources().getDrawable(R.drawable.spen_popup_bg_bended));
                    // "window" is the value of Context.WINDOW_SERVICE. The current rotation
                    // decides which corner the popup is anchored to.
                    currentRotation = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getRotation();
                    WindowManager.LayoutParams params = this.penModeDialog.getWindow().getAttributes();
                    // A scaled multi-window places the popup as if the display were turned the other way
                    if (this.multiWindowActivity != null && this.multiWindowActivity.isScaleWindow()) {
                        // For example, a reported 90 is handled as 270 and also gets the
                        // scaled-window vertical margin, and a reported 180 is handled as 0.
                        if (currentRotation == this.ROTATION_90) {
                            currentRotation = this.ROTATION_270;
                            params.y += (int) this.context.getResources().getDimension(R.dimen.navibar_spen_only_popup_margin_scale_window_vertical_bended);
                        } else if (currentRotation == this.ROTATION_180) {
                            currentRotation = this.ROTATION_0;
                        }
                    }
                    // Each rotation sets a corner gravity and then adds dimension offsets to the
                    // current x and y values rather than replacing them. A rotation that matches
                    // none of the four cases keeps its default gravity.
                    if (currentRotation == this.ROTATION_90) {
                        this.penModeDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
                        params.x += (int) this.context.getResources().getDimension(R.dimen.navibar_spen_only_popup_margin_horizontal_bended);
                    } else if (currentRotation == this.ROTATION_0) {
                        this.penModeDialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
                        params.y += (int) this.context.getResources().getDimension(R.dimen.navibar_spen_only_popup_margin_top);
                        params.x += (int) this.context.getResources().getDimension(R.dimen.navibar_spen_only_popup_margin_right);
                    } else if (currentRotation == this.ROTATION_270) {
                        this.penModeDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
                        params.x += (int) this.context.getResources().getDimension(R.dimen.navibar_spen_only_popup_margin_horizontal_bended);
                    } else if (currentRotation == this.ROTATION_180) {
                        this.penModeDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
                        params.y += (int) this.context.getResources().getDimension(R.dimen.navibar_spen_only_popup_margin_top);
                        params.x += (int) this.context.getResources().getDimension(R.dimen.navibar_spen_only_popup_margin_left);
                    }
                    // The edited params object takes effect only once it is written back to the
                    // window.
                    this.penModeDialog.getWindow().setAttributes(params);
                } else if (!this.context.getResources().getBoolean(R.bool.tablet_config)) {
                    // Used on a phone (tablet_config is false): anchored top-left and pushed below
                    // the toolbar.
                    this.penModeDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
                    WindowManager.LayoutParams params = this.penModeDialog.getWindow().getAttributes();
                    // The y offset is the toolbar height plus the toolbar's top margin. For
                    // example, a 100 px height and a 10 px margin move the popup down by 110 px.
                    params.y = (params.y + this.context.getResources().getDimensionPixelSize(R.dimen.tool_bar_layout_common_height)) + this.context.getResources().getDimensionPixelSize(R.dimen.tool_bar_layout_common_margin_top);
                    params.x += (int) this.context.getResources().getDimension(R.dimen.navibar_spen_only_popup_margin_horizontal);
                    this.penModeDialog.getWindow().setAttributes(params);
                    // Long labels in landscape need a height-limited scroll area
                    if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && 170 < pen_only_text.length() + finger_and_pen_text.length()) {
                        // With 170 characters or fewer in total, the scroll area keeps its layout
                        // height. For example, labels of 90 and 85 characters (175 in total) get
                        // the fixed landscape height.
                        ScrollView pen_mode_scroll = (ScrollView) pen_mode_setting_layout.findViewById(R.id.pen_mode_scroll);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pen_mode_scroll.getLayoutParams();
                        lp.height = this.context.getResources().getDimensionPixelSize(R.dimen.navibar_spen_only_popup_land_height);
                        pen_mode_scroll.setLayoutParams(lp);
                    }
                } else {
                    // Used on a tablet: centred horizontally under the toolbar, with the same y
                    // offset as on a phone.
                    this.penModeDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    WindowManager.LayoutParams params = this.penModeDialog.getWindow().getAttributes();
                    params.y = (params.y + this.context.getResources().getDimensionPixelSize(R.dimen.tool_bar_layout_common_height)) + this.context.getResources().getDimensionPixelSize(R.dimen.tool_bar_layout_common_margin_top);
                    params.x += (int) this.context.getResources().getDimension(R.dimen.navibar_spen_only_popup_margin_horizontal);
                    this.penModeDialog.getWindow().setAttributes(params);
                }
                // The title rows, the radio buttons and the label texts each get their own
                // listener. Every one of these listeners receives the radio group.
                group.findViewById(R.id.pen_only_title_layout).setOnClickListener(new PenOnlyLabelClickListener(this, finger_and_pen_radiobutton, group));
                group.findViewById(R.id.finger_and_pen_title_layout).setOnClickListener(new FingerAndPenLabelClickListener(this, group));
                pen_only_radiobutton.setOnClickListener(new PenOnlyRadioClickListener(this, group));
                finger_and_pen_radiobutton.setOnClickListener(new FingerAndPenRadioClickListener(this, group));
                group.setOnCheckedChangeListener(new InputModeCheckedListener(this, pen_only_text, finger_and_pen_text));
                pen_only_text.setOnClickListener(new PenOnlyGroupClickListener(this, group));
                finger_and_pen_text.setOnClickListener(new FingerAndPenGroupClickListener(this, group));
                pen_mode_setting_layout.findViewById(R.id.pen_mode_ok).setOnClickListener(new FirstStartDismissListener(this));
                // The show and cancel listeners are attached before setContentView. The dialog is
                // only built here and is shown later by showDialog or refreshPenModeDialog.
                this.penModeDialog.setOnShowListener(new InputModeShowListener(this, group));
                this.penModeDialog.setOnCancelListener(new FirstStartCancelListener(this));
                this.penModeDialog.setContentView(pen_mode_setting_layout);
                break;
            }
            case 16: {
                // ID 16 is a grid picker. The cancel listener and the outside-cancel listener are
                // separate classes.
                this.gridDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_guide_lines).setNegativeButton(R.string.string_cancel, new ModeConfirmClickListener(this)).setPositiveButton(R.string.string_ok, new ModeRevertClickListener(this)).setOnCancelListener(new ModeCancelListener(this)).create();
                View dialogview = this.inflater.inflate(R.layout.note_view_grid_middle, null);
                this.gridView = (GridView) dialogview.findViewById(R.id.grid_select_image_list);
                // The adapter receives penSizeIndex as it is at build time.
                this.gridAdapter = new ThumbnailAdapter(this.context, penSizeIndex);
                this.gridView.setAdapter(this.gridAdapter);
                this.gridItemClickListener = new ModeItemClickListener(this);
                this.gridView.setOnItemClickListener(this.gridItemClickListener);
                ((AlertDialog) this.gridDialog).setView(dialogview);
                // Shown during the build because the lines below resize the live window and fetch
                // the positive button. AlertDialog.getButton returns null until the dialog has
                // been created, and show creates it.
                this.gridDialog.show();
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // The current window attributes are copied first, so only the width and height
                // differ from them.
                params.copyFrom(this.gridDialog.getWindow().getAttributes());
                params.width = (int) this.context.getResources().getDimension(R.dimen.grid_alert_dialog_actual_width);
                params.height = -2;
                this.gridDialog.getWindow().setAttributes(params);
                ((AlertDialog) this.gridDialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                break;
            }
            case 30:
                this.shareDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_share).setMessage(R.string.string_locked_notes_can_only_be_shared_as_snote_files).setCancelable(true).setNegativeButton(R.string.string_cancel, this).setPositiveButton(R.string.string_share, new ConfirmClickListener(this)).create();
                break;
            case 17:
                this.templateDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_template).setMessage(R.string.string_template_of_this_page_can_not_be_changed_add_page_with_template_selection_q).setCancelable(true).setNegativeButton(R.string.string_cancel, this).setPositiveButton(R.string.string_ok, new PositiveClickListener(this)).create();
                break;
            case 18: {
                // ID 18 wraps a checkbox in a container. Touch and click listeners are set on both
                // the container and the checkbox.
                LinearLayout root = (LinearLayout) this.inflater.inflate(R.layout.note_view_toggle_tools, null);
                LinearLayout toggletouchlayout = (LinearLayout) root.findViewById(R.id.note_view_toogle_tools_container);
                this.toggleToolsCheckBox = (CheckBox) root.findViewById(R.id.note_view_toggle_tools_checkbox);
                toggletouchlayout.setOnClickListener(new ToggleClickListener(this));
                toggletouchlayout.setOnTouchListener(new CheckedTouchListener(this));
                this.toggleToolsCheckBox.setOnTouchListener(new DuplicateStateTouchListener(this));
                this.toggleToolsCheckBox.setOnClickListener(new NoOpCheckClickListener(this));
                this.toggleToolsDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_tips).setView(root).setCancelable(true).setPositiveButton(R.string.string_ok, new CheckedConfirmListener(this)).create();
                break;
            }
            case 28: {
                // ID 28: both the checkbox and the text next to it get click listeners. OK goes to
                // ApplyAndFinishListener.
                LinearLayout root = (LinearLayout) this.inflater.inflate(R.layout.note_view_set_as_toggle_tools, null);
                this.setAsCheckBox = (CheckBox) root.findViewById(R.id.note_view_set_as_toggle_tools_checkbox);
                TextView clicklayout = (TextView) root.findViewById(R.id.note_view_set_as_toggle_tools_textview);
                this.setAsCheckBox.setOnClickListener(new NoOpOptionClickListener(this));
                clicklayout.setOnClickListener(new CheckBoxToggleListener(this));
                this.setAsDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_set_as).setView(root).setMessage(R.string.string_private_mode_set_as).setCancelable(true).setNegativeButton(R.string.string_cancel, new NoOpClickListener(this)).setPositiveButton(R.string.string_ok, new ApplyAndFinishListener(this)).create();
                break;
            }
            case 31:
                this.sNoteDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_s_note).setMessage(R.string.string_make_sure_you_save_your_note_before_closing_the_s_note_popup_window).setCancelable(true).setNeutralButton(R.string.string_ok, this).create();
                break;
            case 26:
                // The preference flag is cleared with a synchronous commit when ID 26 is built.
                // Because the dialog is then cached, later shows do not clear it again.
                this.context.getSharedPreferences("note_activity_preference", Context.MODE_PRIVATE).edit().putBoolean("note_snb_download", false).commit();
                this.importDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_import_files_abb).setMessage(R.string.string_tap_ok_to_manually_import_files_desc).setCancelable(true).setNegativeButton(R.string.string_cancel, this).setPositiveButton(R.string.string_ok, new ImportCloudClickListener(this)).create();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the page options list from a resource array and drops up to two entries before
     * creating the dialog. ID 27 has no isDialogCreated case, so this runs on every
     * showDialog(27).
     */
    private void showPageOptions() {
        ArrayList<String> mOptionsList = new ArrayList<>(Arrays.asList(this.context.getResources().getStringArray(R.array.page_option_items)));
        // The "edit tags" entry is kept only when the note path contains the public or the private
        // data directory.
        if (!(this.note.fullNotePath.contains(CommonUtils.snoteDataDir) || this.note.fullNotePath.contains(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext())))) {
            Iterator<String> iteratorTag = mOptionsList.iterator();
            while (iteratorTag.hasNext()) {
                String item = iteratorTag.next();
                if (item.equalsIgnoreCase(this.context.getString(R.string.string_edit_tags_no_abb))) {
                    // Only the first matching entry is removed, and the loop ends right after the
                    // removal.
                    mOptionsList.remove(item);
                    break;
                }
            }
        }
        // The "edit index" entry is dropped when the page index count is 12 and the current page
        // has no title.
        if (this.pageSettings != null && PageIndexManager.getCount() == 12 && this.pageSettings.getPageTitle(this.note.getCurrentPageIndex()) == null) {
            Iterator<String> iter = mOptionsList.iterator();
            while (iter.hasNext()) {
                String item2 = iter.next();
                if (item2.equalsIgnoreCase(this.context.getString(R.string.string_edit_index))) {
                    mOptionsList.remove(item2);
                    break;
                }
            }
        }
        // The filtered list is passed to the item listener as well, so item positions line up with
        // the labels shown.
        this.pageOptionsDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_page_options).setCancelable(true).setItems((String[]) mOptionsList.toArray(new String[mOptionsList.size()]), new ListItemClickListener(this, mOptionsList)).create();
        this.pageOptionsDialog.setCanceledOnTouchOutside(true);
        this.pageOptionsDialog.setOnDismissListener(new DismissListener(this));
    }

    /**
     * Builds the add-page popup. Its template and plain thumbnails and templatePath are chosen
     * from the current note's template and orientation.
     */
    private void showAddPageDialog() {
        this.addPageDialog = new Dialog(this.context);
        this.addPageDialog.requestWindowFeature(1);
        this.addPageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.addPageDialog.setCanceledOnTouchOutside(true);
        TypedArray plainThumbArray;
        TypedArray templateThumbArray;
        TypedArray plainArray;
        TypedArray templateArray;
        // Orientation decides the layout, the four typed arrays, and the folder prefix written
        // into templatePath.
        if (this.note.isLandscape()) {
            this.addPageDialog.setContentView(R.layout.note_view_land_add_page_popup);
            templateArray = this.context.getResources().obtainTypedArray(R.array.preload_template_file_landscape);
            plainArray = this.context.getResources().obtainTypedArray(R.array.preload_template_plain_file_landscape);
            templateThumbArray = CommonUtils.isChina()
                    ? this.context.getResources().obtainTypedArray(R.array.add_page_template_thumbnail_land_chn)
                    : this.context.getResources().obtainTypedArray(R.array.add_page_template_thumbnail_land);
            plainThumbArray = this.context.getResources().obtainTypedArray(R.array.add_page_plain_thumbnail_land);
            this.templatePath = "template_landscape/";
        } else {
            this.addPageDialog.setContentView(R.layout.note_view_add_page_popup);
            templateArray = this.context.getResources().obtainTypedArray(R.array.preload_template_file);
            plainArray = this.context.getResources().obtainTypedArray(R.array.preload_template_plain_file);
            templateThumbArray = CommonUtils.isChina()
                    ? this.context.getResources().obtainTypedArray(R.array.add_page_template_thumbnail_chn)
                    : this.context.getResources().obtainTypedArray(R.array.add_page_template_thumbnail);
            plainThumbArray = this.context.getResources().obtainTypedArray(R.array.add_page_plain_thumbnail);
            this.templatePath = "template_portrait/";
        }
        ImageView templateView = (ImageView) this.addPageDialog.findViewById(R.id.note_view_add_page_type_template_image);
        RelativeLayout templateButton = (RelativeLayout) this.addPageDialog.findViewById(R.id.note_view_add_page_type_template_around_image);
        ImageView plainView = (ImageView) this.addPageDialog.findViewById(R.id.note_view_add_page_type_plain_image);
        RelativeLayout plainButton = (RelativeLayout) this.addPageDialog.findViewById(R.id.note_view_add_page_type_plain_around_image);
        String noteTemplate = this.note.getTemplatePath();
        // When the note has no template path, a fixed default name is used. Only the part after
        // the first "/" is compared with the array entries.
        if (noteTemplate == null) {
            noteTemplate = "template_portait/blank.spd";
        }
        // For example, "template_portrait/a.spd" becomes "a.spd". A string without "/" is kept
        // whole, because indexOf returns -1.
        noteTemplate = noteTemplate.substring(noteTemplate.indexOf("/") + 1);
        // The search starts at slot 1. If no slot matches, the index reaches the array length and
        // falls back to slot 0.
        int templateIndex = 1;
        while (templateIndex < templateArray.length()) {
            if (templateArray.getString(templateIndex).equals(noteTemplate)) {
                break;
            }
            templateIndex++;
        }
        if (templateIndex == templateArray.length()) {
            templateIndex = 0;
        }
        // Slot 0, or a slot with an empty plain entry, appends the template file name. Any other
        // slot appends its plain file name. For example, a match at 3 with a non-empty plain[3]
        // gives the prefix followed by plain[3].
        if (plainArray.getString(templateIndex).equals("") || templateIndex == 0) {
            this.templatePath += templateArray.getString(templateIndex);
        } else {
            this.templatePath += plainArray.getString(templateIndex);
        }
        // Both thumbnails use the same slot. A missing resource gives ID 0.
        templateView.setBackgroundResource(templateThumbArray.getResourceId(templateIndex, 0));
        plainView.setBackgroundResource(plainThumbArray.getResourceId(templateIndex, 0));
        // Each typed array is recycled after its last read and before the listeners are set.
        templateArray.recycle();
        templateThumbArray.recycle();
        plainThumbArray.recycle();
        plainArray.recycle();
        // The plain and template buttons get different listener classes, and the dismiss listener
        // is set last.
        plainButton.setOnClickListener(new NextPageConfirmListener(this));
        templateButton.setOnClickListener(new NextPageCheckListener(this));
        this.addPageDialog.setOnDismissListener(new ClearDismissListener(this));
    }

    /**
     * Builds the index editor: twelve colour swatches, a title field limited to 10 characters, and
     * OK, remove and cancel buttons.
     */
    private void showEditIndexDialog() {
        this.editIndexDialog = new Dialog(this.context);
        this.editIndexDialog.requestWindowFeature(1);
        this.editIndexDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.editIndexDialog.setCanceledOnTouchOutside(false);
        View dialogview = this.inflater.inflate(R.layout.editpage_edit_activity_dialog, null);
        // Twelve slots, one for each edit_page_activity_index ID that selectIndexColor handles.
        this.indexViews = new View[12];
        if (this.indexViews != null) {
            this.indexTextView = (TextView) dialogview.findViewById(R.id.edit_page_dialog_text_index);
            this.indexViews[0] = dialogview.findViewById(R.id.edit_page_activity_index_01);
            this.indexViews[1] = dialogview.findViewById(R.id.edit_page_activity_index_02);
            this.indexViews[2] = dialogview.findViewById(R.id.edit_page_activity_index_03);
            this.indexViews[3] = dialogview.findViewById(R.id.edit_page_activity_index_04);
            this.indexViews[4] = dialogview.findViewById(R.id.edit_page_activity_index_05);
            this.indexViews[5] = dialogview.findViewById(R.id.edit_page_activity_index_06);
            this.indexViews[6] = dialogview.findViewById(R.id.edit_page_activity_index_07);
            this.indexViews[7] = dialogview.findViewById(R.id.edit_page_activity_index_08);
            this.indexViews[8] = dialogview.findViewById(R.id.edit_page_activity_index_09);
            this.indexViews[9] = dialogview.findViewById(R.id.edit_page_activity_index_10);
            this.indexViews[10] = dialogview.findViewById(R.id.edit_page_activity_index_11);
            this.indexViews[11] = dialogview.findViewById(R.id.edit_page_activity_index_12);
            this.okButton = (Button) dialogview.findViewById(R.id.edit_page_activity_index_btn_ok);
            this.removeButton = (Button) dialogview.findViewById(R.id.edit_page_activity_index_btn_remove);
            this.cancelButton = (Button) dialogview.findViewById(R.id.edit_page_activity_index_btn_cancel);
            // All three buttons share one listener instance.
            this.okButton.setOnClickListener(this.buttonClickListener);
            this.removeButton.setOnClickListener(this.buttonClickListener);
            this.cancelButton.setOnClickListener(this.buttonClickListener);
            this.editIndexDialog.setOnCancelListener(new NoOpCancelListener(this));
            // Every swatch gets the same click listener and key listener.
            for (int i = 0; i < 12; i++) {
                this.indexViews[i].setOnClickListener(this.itemClickListener);
                this.indexViews[i].setOnKeyListener(this.keyListener);
            }
            this.indexEdit = (EditText) dialogview.findViewById(R.id.edit_page_dialog_edit_text);
            this.indexEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            this.indexEdit.setPrivateImeOptions("disableEmoticonInput=true");
            this.indexEdit.setPrivateImeOptions("inputType=PredictionOff");
            this.indexEdit.setPrivateImeOptions("inputType=filename");
            this.titleText = (TextView) dialogview.findViewById(R.id.edit_page_dialog_text_title);
            // Builds the counter label from the current field length and the 10-character maximum.
            // For an empty field this reads "Title (0 / 10)".
            String pageIndexTitle = this.context.getText(R.string.string_title) + " (" + String.format("%d", new Object[]{Integer.valueOf(this.indexEdit.length())}) + " / " + String.format("%d", new Object[]{Integer.valueOf(10)}) + ")";
            this.titleText.setText(pageIndexTitle);
            // The limit of 10 matches the maximum shown in the counter label, and the error text
            // is formatted with the same number.
            setMaxLength(this.indexEdit, 10, String.format(this.context.getResources().getString(R.string.string_maximum_number_of_characters_hpd_exceeded), new Object[]{Integer.valueOf(10)}));
            this.indexEdit.addTextChangedListener(new TitleTextWatcher(this));
            // The dialog is not shown here. showDialog(19) only builds it, and the caller is left
            // to show editIndexDialog.
            this.editIndexDialog.setContentView(dialogview);
        }
    }

    /**
     * Shared by the save and save-as layouts. saveNameEdit therefore points at the field of
     * whichever of the two dialogs was created or shown last.
     */
    private void initSaveNameField(LinearLayout dialogView) {
        this.saveNameEdit = (EditText) dialogView.findViewById(R.id.editTextSaveNoteDocName);
        this.saveNameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        this.saveNameEdit.setPrivateImeOptions("inputType=PredictionOff");
        this.saveNameEdit.setPrivateImeOptions("inputType=filename");
        this.saveNameEdit.setOnFocusChangeListener(new SoftInputFocusListener(this));
        // Save names are limited to 50 characters, and the error message is formatted with that
        // same number.
        setMaxLength(this.saveNameEdit, 50, String.format((String) this.context.getText(R.string.string_file_or_folder_name_should_be_no_longer_than_p1ss_characters), new Object[]{Integer.valueOf(50)}));
    }

    /**
     * Builds the dialog if needed and then shows it. IDs 11, 19 and 22 are built but not shown
     * here. IDs 27 and 29 have no isDialogCreated case, so they are rebuilt on every call.
     */
    public final void showDialog(int id) {
        if (!isDialogCreated(id)) {
            createDialog(id);
        }
        switch (id) {
            case 12:
                this.stopWritingDialog.show();
                break;
            case 13:
                this.saveFailedDialog.show();
                break;
            case 14:
                this.deletePageDialog.show();
                break;
            case 15:
                this.deleteNoteDialog.show();
                break;
            case 16:
                // The grid size is read again from the note on each show, and OK is disabled
                // again.
                updateSizeIndex();
                ((AlertDialog) this.gridDialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                this.gridDialog.show();
                break;
            case 17:
                this.templateDialog.show();
                break;
            case 18:
                this.toggleToolsDialog.show();
                break;
            case 20:
                // A cached text dialog gets the latest textContent. When textContent is null, the
                // previous text stays.
                if (!(this.textContent == null || this.textView == null)) {
                    this.textView.setText(this.textContent);
                }
                this.textDialog.show();
                break;
            case 21:
                this.closeQueryDialog.show();
                break;
            case 23:
                // When the note has reached its page limit, the popup is not shown.
                if (!this.note.isMaxPagesReached()) {
                    this.addPageDialog.show();
                }
                break;
            case 24:
                this.deleteSketchDialog.show();
                break;
            case 25:
                this.penModeDialog.show();
                break;
            case 26:
                this.importDialog.show();
                break;
            case 27:
                this.pageOptionsDialog.show();
                break;
            case 28:
                this.setAsDialog.show();
                break;
            case 29:
                this.noteCloseQueryDialog.show();
                break;
            case 30:
                this.shareDialog.show();
                break;
            case 31:
                this.sNoteDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Both save dialogs share one name field reference, pointed at the shown dialog's field. Focus
     * is requested before show and again after it, and the keyboard is
     * requested after it. The text is set after show and then fully selected, so typing replaces
     * the proposed name.
     */
    public final void showSaveDialog(SaveMode mode, String path, String fileName) {
        int saveMode;
        // Save-as maps to dialog ID 11, and every other mode maps to ID 22.
        if (mode == SaveMode.SAVE_AS_MODE) {
            saveMode = 11;
        } else {
            saveMode = 22;
        }
        if (!isDialogCreated(saveMode)) {
            createDialog(saveMode);
        }
        this.savePath = path;
        // fileName must have at least four characters. For example, "memo.spd" becomes "memo".
        if (fileName.length() > 0) {
            this.saveName = fileName.substring(0, fileName.length() - 4);
        } else {
            // An empty name gives a timestamp in year, month, day, underscore, then 24-hour hour,
            // minute and second.
            Date now = new Date(System.currentTimeMillis());
            this.note.noteFileName.substring(0, this.note.noteFileName.length() - 4);
            this.saveName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(now);
        }
        // This first focus goes to whichever field the shared reference held before the switch
        // below.
        if (this.saveNameEdit != null) {
            this.saveNameEdit.requestFocus();
        }
        if (mode == SaveMode.SAVE_AS_MODE) {
            this.saveAsDialog.show();
            // The field is fetched again from the shown dialog, so the shared reference now
            // targets this dialog's field.
            this.saveNameEdit = (EditText) this.saveAsDialog.findViewById(R.id.editTextSaveNoteDocName);
        } else {
            this.saveDialog.show();
            this.saveNameEdit = (EditText) this.saveDialog.findViewById(R.id.editTextSaveNoteDocName);
        }
        if (this.saveNameEdit != null) {
            this.saveNameEdit.requestFocus();
            showKeyboard(this.saveNameEdit);
            this.saveNameEdit.setText(this.saveName);
            // The whole proposed name is selected. For example, a 15-character name selects the
            // range 0 to 15.
            this.saveNameEdit.setSelection(0, this.saveName.length());
        }
    }

    /**
     * Reports whether the field for the ID is non-null. IDs 27 and 29 and any unknown ID return
     * false.
     */
    public final boolean isDialogCreated(int id) {
        switch (id) {
            case 16:
                if (this.gridDialog != null) {
                    return true;
                }
                return false;
            case 17:
                if (this.templateDialog != null) {
                    return true;
                }
                return false;
            case 18:
                if (this.toggleToolsDialog != null) {
                    return true;
                }
                return false;
            case 19:
                if (this.editIndexDialog != null) {
                    return true;
                }
                return false;
            case 20:
                if (this.textDialog != null) {
                    return true;
                }
                return false;
            case 21:
                if (this.closeQueryDialog != null) {
                    return true;
                }
                return false;
            case 23:
                if (this.addPageDialog != null) {
                    return true;
                }
                return false;
            case 24:
                if (this.deleteSketchDialog != null) {
                    return true;
                }
                return false;
            case 25:
                if (this.penModeDialog != null) {
                    return true;
                }
                return false;
            case 26:
                if (this.importDialog != null) {
                    return true;
                }
                return false;
            case 28:
                if (this.setAsDialog != null) {
                    return true;
                }
                return false;
            case 30:
                if (this.shareDialog != null) {
                    return true;
                }
                return false;
            case 31:
                if (this.sNoteDialog != null) {
                    return true;
                }
                return false;
            case 11:
                if (this.saveAsDialog != null) {
                    return true;
                }
                return false;
            case 12:
                if (this.stopWritingDialog != null) {
                    return true;
                }
                return false;
            case 13:
                if (this.saveFailedDialog != null) {
                    return true;
                }
                return false;
            case 14:
                if (this.deletePageDialog != null) {
                    return true;
                }
                return false;
            case 15:
                if (this.deleteNoteDialog != null) {
                    return true;
                }
                return false;
            case 22:
                if (this.saveDialog != null) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The keyboard request runs 300 ms later, and only when accessoryKeyboardState returns 0. A
     * new Handler uses the calling thread's Looper, so this must be called on a thread that has
     * one.
     */
    public final void showKeyboard(View targetEdit) {
        if (ShowKeyboardOnUiRunnable.accessoryKeyboardState(this.inputMethodManager) == 0) {
            new Handler().postDelayed(new ShowSoftInputRunnable(this, targetEdit), 300);
        }
    }

    /**
     * Maps penSizeIndex back to a size. For example, index 3 gives 90.0, and index 0 gives 0.0.
     */
    public static float getSelectedSize() {
        float size = 0.0f;
        if (penSizeIndex == 1) {
            size = sizeValues[0];
        } else if (penSizeIndex == 2) {
            size = sizeValues[1];
        } else if (penSizeIndex == 3) {
            size = sizeValues[2];
        } else if (penSizeIndex == 4) {
            size = sizeValues[3];
        }
        return size;
    }

    // Maps the note's grid size to its 1-based position in sizeValues; 0 when it matches none.
    private void updateSizeIndex() {
        // Compared by exact float equality. For example, 72.0 gives index 2, and 80.0 gives 0.
        float size = this.note.pageInfoCache.getCoordinateSize();
        if (size == sizeValues[0]) {
            penSizeIndex = 1;
        } else if (size == sizeValues[1]) {
            penSizeIndex = 2;
        } else if (size == sizeValues[2]) {
            penSizeIndex = 3;
        } else if (size == sizeValues[3]) {
            penSizeIndex = 4;
        } else {
            penSizeIndex = 0;
        }
        savedSizeIndex = penSizeIndex;
    }

    /**
     * Rebuilds the pen mode popup so its placement is recomputed. A showing popup is dismissed,
     * rebuilt and shown again. A hidden popup is only rebuilt, and a popup never built stays
     * unbuilt.
     */
    public final void refreshPenModeDialog() {
        if (this.penModeDialog != null) {
            if (this.penModeDialog.isShowing()) {
                this.penModeDialog.dismiss();
                createDialog(25);
                this.penModeDialog.show();
                return;
            }
            createDialog(25);
        }
    }

    /**
     * Dismisses every dialog that is showing, as a rotation or window mode change leaves them out
     * of place. The dialogs stay built, so showDialog reopens them.
     */
    public final void dismissAll() {
        Dialog[] dialogs = new Dialog[]{this.pageOptionsDialog, this.saveDialog, this.saveAsDialog, this.stopWritingDialog, this.closeQueryDialog, this.editIndexDialog, this.penModeDialog, this.gridDialog, this.deletePageDialog, this.deleteNoteDialog, this.setAsDialog, this.shareDialog, this.templateDialog, this.toggleToolsDialog, this.textDialog, this.addPageDialog, this.deleteSketchDialog, this.importDialog, this.sNoteDialog, this.saveFailedDialog, this.noteCloseQueryDialog};
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Checks only the twelve IDs listed. An ID not in the list, an unbuilt dialog or a hidden
     * dialog all give false.
     */
    public final boolean isDialogShowing(int id) {
        int index = 0;
        // The ID array and the dialog array are parallel. For example, ID 25 is at position 6 and
        // pairs with penModeDialog, so both arrays must keep the same order.
        int[] dialogIDs = new int[]{27, 22, 11, 12, 21, 19, 25, 16, 14, 15, 28, 30};
        Dialog[] dialogInstance = new Dialog[]{this.pageOptionsDialog, this.saveDialog, this.saveAsDialog, this.stopWritingDialog, this.closeQueryDialog, this.editIndexDialog, this.penModeDialog, this.gridDialog, this.deletePageDialog, this.deleteNoteDialog, this.setAsDialog, this.shareDialog};
        while (index < dialogIDs.length && dialogIDs[index] != id) {
            index += 1;
        }
        if (index >= dialogIDs.length || dialogInstance[index] == null || !dialogInstance[index].isShowing()) {
            return false;
        }
        return true;
    }
}
