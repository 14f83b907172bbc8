/*
 * Asks what to do when a pasted item's name is already in use: cancel, rename or overwrite, with
 * an apply-to-all checkbox. The constructors only prepare the title, the message and the checkbox
 * view. showDialog builds the AlertDialog and stores it in dialog without showing it, so the
 * caller shows it. Each button passes the current applyAll to listener, which must be set before
 * any button is pressed.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.PasteType;

public final class PasteConflictDialog implements DialogInterface.OnClickListener {

    /**
     * Reported with every button choice; starts false.
     */
    boolean applyAll = false;

    private final Activity activity;
    private final CharSequence title;
    private final CharSequence message;
    private final View checkboxView;

    public ProgressStateCallback listener;
    
    public AlertDialog dialog;
    
    /**
     * The two-argument form always uses the copy wording and shows itemName as given, extension
     * included.
     */
    public PasteConflictDialog(Activity activity, String itemName) {
        this.activity = activity;

        this.title = activity.getResources().getString(R.string.string_file_name_already_exist);
        this.message = String.format(activity.getString(R.string.string_ps_cannot_be_copied_this_item_name_is_already_in_use_desc), itemName);

        this.checkboxView = LayoutInflater.from(activity).inflate(R.layout.checkbox_apply_all_dialog, null);
        CheckBox checkboxApplyAll = (CheckBox) this.checkboxView.findViewById(R.id.checkbox_apply_all_dialog);
        checkboxApplyAll.setOnCheckedChangeListener(new ToggleCheckListener(this));

    }

    public PasteConflictDialog(Activity activity, String itemName, PasteType type) {
        this.activity = activity;

        this.title = activity.getResources().getString(R.string.string_file_name_already_exist);

        // Move-type pastes, including moves into and out of the secret folder, use the move
        // wording; every other type uses the copy wording.
        switch (type) {
            case PASTE_TYPE_MOVE:
            case PASTE_TYPE_MOVE_TO_SECRET:
            case PASTE_TYPE_RESTORE_FROM_SECRET:
            case PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET:
            case PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET:
                // cannot be moved
                if (itemName.endsWith(".spd") || itemName.endsWith(".snb")) {
                    String name = itemName.substring(0, itemName.length() - 4);
                    this.message = String.format(activity.getString(R.string.string_ps_cannot_be_moved_this_item_name_is_already_in_use_desc), name);
                } else {
                    this.message = String.format(activity.getString(R.string.string_ps_cannot_be_moved_this_item_name_is_already_in_use_desc), itemName);
                }
                break;
            default:
                // cannot be copied
                if (itemName.endsWith(".spd") || itemName.endsWith(".snb")) {
                    String name = itemName.substring(0, itemName.length() - 4);
                    this.message = String.format(activity.getString(R.string.string_ps_cannot_be_copied_this_item_name_is_already_in_use_desc), name);
                } else {
                    this.message = String.format(activity.getString(R.string.string_ps_cannot_be_copied_this_item_name_is_already_in_use_desc), itemName);
                }
                break;
        }

        this.checkboxView = LayoutInflater.from(activity).inflate(R.layout.checkbox_apply_all_dialog, null);
        CheckBox checkboxApplyAll = (CheckBox) this.checkboxView.findViewById(R.id.checkbox_apply_all_dialog);
        checkboxApplyAll.setOnCheckedChangeListener(new ToggleCheckListenerB(this));

    }

    public final void showDialog() {
        // Builds but does not show the dialog; the caller shows it. Cancelling with back or an
        // outside touch goes to CancelListener, not to onClick.
        this.dialog = new AlertDialog.Builder(this.activity)
        .setTitle(this.title)
        .setMessage(this.message)
        .setView(this.checkboxView)
        .setNegativeButton(this.activity.getResources().getString(R.string.string_cancel), this)
        .setPositiveButton(this.activity.getResources().getString(R.string.string_rename), this)
        .setNeutralButton(this.activity.getResources().getString(R.string.string_overwrite), this)
        .setOnCancelListener(new CancelListener(this))
        .create();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancel calls onRunningChanged, rename calls onVisibilityChanged and overwrite calls
        // onEnabledChanged, each with applyAll; listener is used directly, so it must be set.
        switch (which) {
            case AlertDialog.BUTTON_NEGATIVE: // cancel
                this.listener.onRunningChanged(this.applyAll);
                break;
            case AlertDialog.BUTTON_POSITIVE: // rename
                this.listener.onVisibilityChanged(this.applyAll);
                break;
            case AlertDialog.BUTTON_NEUTRAL: // overwrite
                this.listener.onEnabledChanged(this.applyAll);
                break;
            default:
                break;
        }
    }
}
