/*
 * Lets the user pick a sort field and a direction, packed into one int as order * 4 + sortBy. Both
 * constructors unpack that value before buildDialog checks the matching radio buttons, wires
 * SortByChangeListener and OrderChangeListener to update sortBy and order, and creates the dialog.
 * show displays it; on OK or Cancel, onClick repacks the current fields and passes them to
 * listener with the confirmed flag, which must be set beforehand.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.samsung.android.snote.R;

public final class SortDialog implements DialogInterface.OnClickListener {
    public SortConfirmListener listener;
    /**
     * 0 date, 1 name, 2 size, 3 custom, matching the radio ids checked in buildDialog.
     */
    int sortBy;
    /**
     * OrderChangeListener sets 0 for ascending and 1 for descending; the unpacked starting value
     * can be higher.
     */
    int order;

    private AlertDialog dialog;

    private final Context context;

    private boolean colourLabels = false;

    private RadioGroup orderGroup;

    public SortDialog(final Context context, final int sortOrder) {
        this.context = context;

        // E.g. sortOrder 6 gives sortBy 2 and order 1, and 5 gives name with order 1.
        this.sortBy = sortOrder % 4;
        this.order = sortOrder / 4;

        buildDialog();
    }

    /**
     * Colour mode: the name option is relabelled "colour" and the size option is hidden. The flag
     * is set from isColourColumn.
     */
    public SortDialog(final Context context, final int sortOrder, final boolean isColourColumn) {
        this.context = context;

        this.sortBy = sortOrder % 4;
        this.order = sortOrder / 4;
        // Set before buildDialog, which reads it.
        this.colourLabels = isColourColumn;

        buildDialog();
    }


    private void buildDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.filemanager_sort_confirm_dialog, null);

        RadioGroup sortByGroup = (RadioGroup) dialogView.findViewById(R.id.sort_by_menu);

        this.orderGroup = (RadioGroup) dialogView.findViewById(R.id.in_order_menu);

        RadioButton sortByName = (RadioButton) dialogView.findViewById(R.id.sort_by_name);

        // Relabels the name option as colour and hides size; the ids and their values 1 and 2 stay
        // the same.
        if (this.colourLabels) {
            sortByName.setText(R.string.string_colour);

            View sortBySize = dialogView.findViewById(R.id.sort_by_size);

            sortBySize.setVisibility(View.GONE);
        }

        TextView orderTextView = (TextView) dialogView.findViewById(R.id.textview_library_orderby_title);

        String orderTitle = orderTextView.getText().toString();

        orderTextView.setText(orderTitle);

        int sortById = R.id.sort_by_date;

        // Values outside 0 to 3 fall back to date.
        switch (this.sortBy) {
            case 0:
                sortById = R.id.sort_by_date;
                break;
            case 1:
                sortById = R.id.sort_by_name;
                break;
            case 2:
                sortById = R.id.sort_by_size;
                break;
            case 3:
                sortById = R.id.sort_by_custom;
                break;
            default:
                sortById = R.id.sort_by_date;
                break;
        }

        // The initial check happens before any listener is attached, so it does not fire one.
        sortByGroup.check(sortById);

        // Sets the order buttons' enabled state for the starting field.
        updateOrderOptions(this.sortBy);

        sortByGroup.setOnCheckedChangeListener(new SortByChangeListener(this));

        int orderById = R.id.sort_by_ascending;

        // Order 2 and 3, from packed values 8 to 15, check ascending and descending but stay
        // stored as 2 or 3 until the user picks a direction, so onClick repacks them unchanged.
        switch (this.order) {
            case 0:
                orderById = R.id.sort_by_ascending;
                break;
            case 1:
                orderById = R.id.sort_by_descending;
                break;
            case 2:
                orderById = R.id.sort_by_ascending;
                break;
            case 3:
                orderById = R.id.sort_by_descending;
                break;
            default:
                orderById = R.id.sort_by_ascending;
                break;
        }

        this.orderGroup.check(orderById);

        this.orderGroup.setOnCheckedChangeListener(new OrderChangeListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

        builder.setTitle(this.context.getResources().getString(R.string.string_sort_by));

        builder.setView(dialogView);

        builder.setPositiveButton(this.context.getResources().getString(R.string.string_ok), this);
        builder.setNegativeButton(this.context.getResources().getString(R.string.string_cancel), this);

        this.dialog = builder.create();
    }

    /**
     * The parameter is a sort field, not an order: both order buttons are disabled for size (2)
     * and custom (3), and for 1 when colour labels are on, and enabled otherwise.
     */
    final void updateOrderOptions(final int orderOption) {

        RadioButton ascendingOption = (RadioButton) this.orderGroup.findViewById(R.id.sort_by_ascending);
        RadioButton descendingOption = (RadioButton) this.orderGroup.findViewById(R.id.sort_by_descending);

        if (orderOption == 2 || orderOption == 3 || (this.colourLabels && orderOption == 1)) {
            if (ascendingOption != null) {
                ascendingOption.setEnabled(false);
            }

            if (descendingOption != null) {
                descendingOption.setEnabled(false);
            }
        } else {
            if (ascendingOption != null) {
                ascendingOption.setEnabled(true);
            }

            if (descendingOption != null) {
                descendingOption.setEnabled(true);
            }
        }
    }

    public final void show() {
        // Does nothing before the dialog is created or while it is already showing.
        if (this.dialog == null || this.dialog.isShowing()) {
            return;
        }

        this.dialog.show();
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Repacks the current choice: name (1) with order 1 gives 1 * 4 + 1 = 5; disabling the
        // order buttons does not reset order, so the stored direction survives under size or
        // custom.
        int sortOption = this.order * 4 + this.sortBy;
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                this.listener.onSortConfirmed(true, sortOption);
                break;
            // Cancel still sends the packed value as edited in the dialog, together with false.
            case AlertDialog.BUTTON_NEGATIVE:
                this.listener.onSortConfirmed(false, sortOption);
                break;
            default:
                break;
        }
    }
}
