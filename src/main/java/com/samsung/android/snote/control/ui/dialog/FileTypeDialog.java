/*
 * Builds a list dialog for choosing a file format, an import source or an export target, and turns
 * the chosen row into a type code. dialogType picks the rows: 0 and 5 list file formats, 1 lists
 * import sources, 2 lists export targets, and 3 and 4 each list two formats. Some rows are hidden
 * by region, Knox mode or account restrictions. onClick maps a row position back to a code using
 * the same conditions as buildItems, so the two must stay in step. Codes 13 and 26 open a second
 * FileTypeDialog of type 4 or 3 that shares the items, selected indices and folder; other codes go
 * to FileTypeCallback.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.analytics.Analytics;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;

public final class FileTypeDialog implements DialogInterface.OnClickListener {

    public FileTypeDialog(Context context, int dialogType, String path, FileTypeCallback typeCallback, String folder,
                          boolean importSpen, boolean importPdf) {
        // Every field is reset before being assigned; buildItems then overwrites dialogType with
        // the requested type.
        this.dialogType = 0;
        this.savedMode = 0;
        this.context = null;
        this.selectedIndices = null;
        this.items = null;
        this.dialog = null;
        this.callback = null;
        this.folder = null;
        this.allowAudio = false;
        this.allowText = false;
        this.dismissOnCancel = false;
        this.isShown = false;
        this.context = context;
        clearLists();
        String[] itemArray = null;
        ArrayList<String> list = new ArrayList<>();
        this.callback = typeCallback;
        // Both flags must be set before buildItems, which reads them to decide whether the audio
        // and text-only rows appear.
        this.allowAudio = importSpen;
        this.allowText = importPdf;
        // buildItems records dialogType, which onClick later uses to interpret the clicked row
        // position.
        buildItems(list, dialogType);
        this.folder = folder;
        itemArray = new String[list.size()];
        int i = 0;
        // Copies the labels into the array that AlertDialog.Builder.setItems takes. Row positions
        // equal list order, which the position mapping in onClick depends on.
        for (int size = list.size(); i < size; i++) {
            itemArray[i] = list.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setItems(itemArray, this);
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(true);
        String title;
        // The title depends on the type: 1 gives import, 2 gives export, and any other value gives
        // the generic file-type title.
        if (1 == dialogType) {
            title = (String) context.getText(R.string.string_import_from);
        } else if (2 == dialogType) {
            title = (String) context.getText(R.string.string_export_to);
        } else {
            title = (String) context.getText(R.string.string_select_file_type);
        }
        this.dialog.setTitle(title);
        // The path is appended after the dialog is built; addItem creates items on first use.
        addItem(path);
    }

    /**
     * Eight-argument variant: allowText is forced to true, so the text-only row appears for types
     * 0 and 5. Unlike the seven-argument form, it also attaches a cancel listener.
     */
    public FileTypeDialog(Context context, int dialogType, String path, FileTypeCallback typeCallback, String folder,
                          boolean importSpen, boolean importPdf, boolean isImportNote) {
        this.dialogType = 0;
        this.savedMode = 0;
        this.context = null;
        this.selectedIndices = null;
        this.items = null;
        this.dialog = null;
        this.callback = null;
        this.folder = null;
        this.allowAudio = false;
        this.allowText = false;
        this.dismissOnCancel = false;
        this.isShown = false;
        this.context = context;
        clearLists();
        String[] itemArray = null;
        ArrayList<String> list = new ArrayList<>();
        this.callback = typeCallback;
        this.allowAudio = importSpen;
        this.allowText = true;
        this.dismissOnCancel = isImportNote;
        buildItems(list, dialogType);
        this.folder = folder;
        itemArray = new String[list.size()];
        int i = 0;
        for (int size = list.size(); i < size; i++) {
            itemArray[i] = list.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setItems(itemArray, this);
        this.dialog = builder.create();
        // Cancelling resets isShown so this instance can be shown again.
        this.dialog.setOnCancelListener(new FileTypeCancelListener(this));
        this.dialog.setCanceledOnTouchOutside(true);
        String title;
        if (1 == dialogType) {
            title = (String) context.getText(R.string.string_import_from);
        } else if (2 == dialogType) {
            title = (String) context.getText(R.string.string_export_to);
        } else {
            title = (String) context.getText(R.string.string_select_file_type);
        }
        this.dialog.setTitle(title);
        addItem(path);
    }

    /**
     * Builds through the private constructor, without the audio and text rows, and then wraps the
     * single path into items.
     */
    public FileTypeDialog(Context context, int dialogType, String path, FileTypeCallback typeCallback, String folder) {
        this(context, dialogType, typeCallback, folder);
        addItem(path);
    }

    /**
     * Assigns the caller's list itself as items, so later changes made through either reference
     * are seen by both.
     */
    public FileTypeDialog(Context context, int dialogType, ArrayList<String> items, FileTypeCallback typeCallback,
                          String folder) {
        this(context, dialogType, typeCallback, folder);
        this.items = items;
    }

    /**
     * Base constructor used by the delegating constructors and by onClick for follow-up dialogs.
     * The audio and text rows never appear here because both flags stay false.
     */
    private FileTypeDialog(Context context, int dialogType, FileTypeCallback typeCallback, String folder) {
        this.dialogType = 0;
        this.savedMode = 0;
        this.context = null;
        this.selectedIndices = null;
        this.items = null;
        this.dialog = null;
        this.callback = null;
        this.folder = null;
        this.allowAudio = false;
        this.allowText = false;
        this.dismissOnCancel = false;
        this.isShown = false;
        this.context = context;
        clearLists();
        String[] itemArray = null;
        ArrayList<String> list = new ArrayList<>();
        this.callback = typeCallback;
        buildItems(list, dialogType);
        this.folder = folder;
        itemArray = new String[list.size()];
        int i = 0;
        for (int size = list.size(); i < size; i++) {
            itemArray[i] = list.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setItems(itemArray, this);
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(true);
        String title;
        if (1 == dialogType) {
            title = (String) context.getText(R.string.string_import_from);
        } else if (2 == dialogType) {
            title = (String) context.getText(R.string.string_export_to);
        } else {
            title = (String) context.getText(R.string.string_select_file_type);
        }
        this.dialog.setTitle(title);
    }

    private void clearLists() {
        if (this.selectedIndices != null) {
            this.selectedIndices.clear();
        }
        if (this.items != null) {
            this.items.clear();
        }
    }

    /**
     * isShown stops the same instance from being shown twice; after construction, only
     * FileTypeCancelListener resets it.
     */
    public final void show() {
        if (!this.isShown) {
            this.dialog.show();
            this.isShown = true;
        }
    }

    /**
     * Returns false when no dialog exists instead of dereferencing null.
     */
    public final boolean isShowing2() {
        return this.dialog == null ? false : this.dialog.isShowing();
    }

    /**
     * Does nothing when the dialog is absent or already hidden.
     */
    public final void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Creates items on demand so a path can be appended even when no list was supplied.
     */
    private void addItem(String path) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.add(path);
    }

    // Maps the chosen list position to a type code; 13 and 26 open a follow-up format dialog
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 20 remains the code when a type 1, 3 or 4 dialog gets a position that matches no row.
        int nextType = 20;
        if (this.dialogType == 0) {
            // Type 0 uses resolveType directly: row 0 gives 3, row 1 gives 1, row 2 gives 2.
            nextType = resolveType(which);
        } else if (2 == this.dialogType) {
            // Export rows are normally Drive then My Files, or only My Files when restricted. So a
            // restricted row 0 and a normal row 1 both give 13, a normal row 0 gives 12, and
            // anything else gives 10.
            nextType = 10;
            if (CommonUtils.isChina()
                    || CommonUtils.isKnoxMode(SNoteApp.getInstance())
                    || CommonUtils.isAccountsModificationBlocked(this.context)) {
                if (which == 0) {
                    nextType = 13;
                }
            } else if (which == 0) {
                nextType = 12;
            } else if (1 == which) {
                nextType = 13;
            }
        } else if (1 == this.dialogType) {
            // With Knox mode or blocked accounts only My Files is listed, so row 0 gives 26. In
            // China, Drive is dropped: row 0 (Samsung account) gives 24 and row 1 (My Files) gives
            // 26. Otherwise Drive gives 25 and logs an analytics event, Samsung account gives 24,
            // and My Files gives 26.
            if (CommonUtils.isKnoxMode(SNoteApp.getInstance())
                    || CommonUtils.isAccountsModificationBlocked(this.context)) {
                if (which == 0) {
                    nextType = 26;
                }
            } else if (CommonUtils.isChina()) {
                if (which == 0) {
                    nextType = 24;
                } else if (1 == which) {
                    nextType = 26;
                }
            } else if (which == 0) {
                nextType = 25;
                Analytics.logEvent(this.context, "GD00");
            } else if (1 == which) {
                nextType = 24;
            } else if (2 == which) {
                nextType = 26;
            }
        } else if (3 == this.dialogType) {
            // Type 3 lists S Note then PDF, which map to 22 and 21.
            if (which == 0) {
                nextType = 22;
            } else if (1 == which) {
                nextType = 21;
            }
        } else if (4 == this.dialogType) {
            // Type 4 lists image then PDF, which map to 10 and 11.
            if (which == 0) {
                nextType = 10;
            } else if (1 == which) {
                nextType = 11;
            }
        } else if (5 == this.dialogType) {
            // Type 5 omits the S Note row, so the position is shifted by one. For example, row 0
            // (image) resolves as type 0's row 1 and gives 1.
            nextType = resolveType(which + 1);
        } else {
            // Any other dialog type yields code 0.
            nextType = 0;
        }
        // The list dialog is closed before the callback or a follow-up dialog runs.
        if (dialog != null && ((Dialog) dialog).isShowing()) {
            dialog.dismiss();
        }
        FileTypeDialog dlg = null;
        // Codes 13 and 26 chain to a second picker, of type 4 (image or PDF) or type 3 (S Note or
        // PDF). Code 3 and every other code, 12 included, go straight to the callback.
        switch (nextType) {
            case 12:
            default:
                this.callback.onFileTypeSelected(nextType, this.items, this.selectedIndices, this.folder);
                break;
            case 13:
                // The follow-up shares this dialog's items and selectedIndices lists by reference
                // and reuses the callback and folder, so its choice reports the same paths.
                dlg = new FileTypeDialog(this.context, 4, this.callback, this.folder);
                if (this.items != null) {
                    dlg.items = this.items;
                }
                if (this.selectedIndices != null) {
                    dlg.selectedIndices = this.selectedIndices;
                }
                dlg.show();
                break;
            case 3:
                this.callback.onFileTypeSelected(3, this.items, this.selectedIndices, this.folder);
                break;
            case 26:
                dlg = new FileTypeDialog(this.context, 3, this.callback, this.folder);
                if (this.items != null) {
                    dlg.items = this.items;
                }
                if (this.selectedIndices != null) {
                    dlg.selectedIndices = this.selectedIndices;
                }
                dlg.show();
                break;
        }
    }

    /**
     * Maps a type-0 row position to a code: 0 gives 3, 1 gives 1, 2 gives 2. Position 3 is audio
     * (4) when allowed, otherwise text (0) when allowed. Position 4 is text (0) when audio takes
     * position 3. Every unmatched position yields 0.
     */
    private int resolveType(int index) {
        int nextType = 0;
        if (index == 0) {
            nextType = 3;
        } else if (1 == index) {
            nextType = 1;
        } else if (2 == index) {
            nextType = 2;
        } else if (this.allowAudio) {
            if (3 == index) {
                nextType = 4;
            } else if (4 == index) {
                nextType = 0;
            }
        } else if (this.allowText && 3 == index) {
            nextType = 0;
        }
        return nextType;
    }

    /**
     * Fills the list with the row labels for the type and stores the type. The row order here must
     * match the position mapping in onClick and resolveType.
     */
    private void buildItems(ArrayList<String> list, int type) {
        this.dialogType = type;
        // Types 0 and 5 share the format rows; only type 0 starts with the S Note row.
        if (type == 0 || 5 == type) {
            if (type == 0) {
                list.add(this.context.getString(R.string.string_s_note_file));
            }
            list.add(this.context.getString(R.string.string_image_file));
            list.add(this.context.getString(R.string.string_pdf_file));
            if (this.allowAudio) {
                list.add(this.context.getString(R.string.string_audio_file));
            }
            if (this.allowText) {
                list.add(this.context.getString(R.string.string_text_only));
            }
        } else if (1 == type) {
            // Cloud rows appear only when accounts are not blocked and Knox mode is off. Drive is
            // also hidden in China, and the Samsung account label depends on branding.
            if (!CommonUtils.isAccountsModificationBlocked(this.context)
                    && !CommonUtils.isKnoxMode(SNoteApp.getInstance())) {
                if (!CommonUtils.isChina()) {
                    list.add(this.context.getString(R.string.string_google_drive));
                }
                if (CommonUtils.isGalaxyBranded()) {
                    list.add(this.context.getString(R.string.string_samsung_account_jpn));
                } else {
                    list.add(this.context.getString(R.string.string_samsung_account));
                }
            }
            list.add(this.context.getString(R.string.string_my_files));
        } else if (2 == type) {
            if (!CommonUtils.isAccountsModificationBlocked(this.context)
                    && !CommonUtils.isKnoxMode(SNoteApp.getInstance()) && !CommonUtils.isChina()) {
                list.add(this.context.getString(R.string.string_google_drive));
            }
            list.add(this.context.getString(R.string.string_my_files));
        } else if (3 == type) {
            list.add(this.context.getString(R.string.string_s_note_file));
            list.add(this.context.getString(R.string.string_pdf_file));
        } else if (4 == type) {
            list.add(this.context.getString(R.string.string_image_file));
            list.add(this.context.getString(R.string.string_pdf_file));
        }
    }

    private AlertDialog dialog;
    /**
     * Assigned in this class only from another instance's list. It is passed to the callback and
     * shared with follow-up dialogs.
     */
    public ArrayList<Integer> selectedIndices;
    /**
     * Paths handed to the callback, either created by addItem or supplied by the list constructor.
     */
    private ArrayList<String> items;
    private Context context;
    private int dialogType;
    private int savedMode;
    private FileTypeCallback callback;
    private String folder;
    /**
     * Package-visible so that FileTypeCancelListener can reset it.
     */
    boolean isShown;
    private boolean allowAudio;
    private boolean allowText;
    private boolean dismissOnCancel;
}
