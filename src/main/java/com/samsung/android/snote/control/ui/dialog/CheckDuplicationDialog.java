/*
 * Wraps an AlertDialog whose title, message, up to three buttons and an optional checkbox are set
 * up through setters and then built by show. Every button press or cancel becomes one call to
 * DuplicationResultListener.onResult with the DialogInterface button constant and the last
 * checkbox state, and is followed by clearState. The setters must run before show, because show
 * reads the has flags and labels. clearState nulls the labels and the checkbox view but leaves the
 * has flags set, so a later show adds the same buttons with null labels unless the setters are
 * called again.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.util.Logger;

public final class CheckDuplicationDialog implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener, View.OnClickListener {

    private TextView messageView = null;
    private CheckBox applyAllCheckBox = null;

    private final Context context;
    private final DuplicationResultListener listener;
    /**
     * Copy of the checkbox state, updated by the view click handler. The result can still be
     * reported from it after clearState drops the checkbox reference. It stays false when no
     * checkbox is shown.
     */
    private boolean applyAllChecked = false;

    /**
     * Each has flag is set only by its matching setter. It decides whether show adds that button
     * or inflates the checkbox layout.
     */
    private boolean hasNegativeButton = false;
    private boolean hasNeutralButton = false;
    private boolean hasPositiveButton = false;
    private boolean hasCheckBox = false;

    private String negativeButtonLabel = null;
    private String neutralButtonLabel = null;
    private String positiveButtonLabel = null;
    private String checkBoxLabel = null;

    public CheckDuplicationDialog(Context context, DuplicationResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Any call, even with a null label, turns the positive button on for the next show.
     */
    public final void setPositiveButtonLabel(String label) {
        hasPositiveButton = true;
        positiveButtonLabel = label;
    }

    public final void setNeutralButtonLabel(String label) {
        hasNeutralButton = true;
        neutralButtonLabel = label;
    }

    public final void setNegativeButtonLabel(String label) {
        hasNegativeButton = true;
        negativeButtonLabel = label;
    }

    public final void setCheckBoxLabel(String label) {
        hasCheckBox = true;
        checkBoxLabel = label;
    }

    /**
     * Show the dialog
     */
    public final void show(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);

        // With a checkbox, the message goes into the inflated layout's own text view instead of
        // the builder's message.
        if (hasCheckBox) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.apply_all_check, null);
            builder.setView(view);

            messageView = (TextView) view.findViewById(R.id.alertDialog_message);
            // The message is set only when it is non-null.
            if (message != null) {
                messageView.setText(message);
            }

            applyAllCheckBox = (CheckBox) view.findViewById(R.id.apply_all);
            applyAllCheckBox.setText(checkBoxLabel);
            // The checkbox and applyAllChecked start unchecked in every new dialog.
            applyAllCheckBox.setChecked(false);
            applyAllChecked = false;
            // Checkbox taps reach onClick(View), which copies the new state into applyAllChecked.
            applyAllCheckBox.setOnClickListener(this);
        } else {
            builder.setMessage(message);
        }

        if (hasNegativeButton) {
            builder.setNegativeButton(negativeButtonLabel, this);
        }

        if (hasNeutralButton) {
            builder.setNeutralButton(neutralButtonLabel, this);
        }

        if (hasPositiveButton) {
            builder.setPositiveButton(positiveButtonLabel, this);
        }

        // A back press or outside touch goes to onCancel rather than to a button handler.
        builder.setOnCancelListener(this);
        builder.show();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // A cancel is reported as the neutral button. For example, cancelling with the box ticked
        // gives onResult(BUTTON_NEUTRAL, true).
        onResult(DialogInterface.BUTTON_NEUTRAL, applyAllChecked);
        clearState();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_all:
                if (applyAllCheckBox != null) {
                    // Guarded because clearState nulls the checkbox reference after each result.
                    applyAllChecked = applyAllCheckBox.isChecked();
                }
                break;
            default:
                Logger.d(this, "Wrong click id in CheckDuplicationDialog. id:" + v.getId());
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other which value is logged and not reported, but the state is still cleared below.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEUTRAL:
            case DialogInterface.BUTTON_NEGATIVE:
                onResult(which, applyAllChecked);
                break;
            default:
                Logger.d(this, "Wrong click id in CheckDuplicationDialog. which:" + which);
        }

        clearState();
    }

    /**
     * With a null listener, results are dropped without error.
     */
    private void onResult(int which, boolean applyAll) {
        if (listener != null) {
            listener.onResult(which, applyAll);
        }
    }

    /**
     * applyAllChecked, messageView and the has flags keep their values.
     */
    private void clearState() {
        applyAllCheckBox = null;
        negativeButtonLabel = null;
        neutralButtonLabel = null;
        positiveButtonLabel = null;
        checkBoxLabel = null;
    }
}
