/*
 * Reacts to selection changes in the input-mode radio group by reporting the chosen mode through
 * callback.setDirty and swapping the two labels between the normal and dim colours. Only the
 * pen-only and finger-and-pen IDs are handled.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class InputModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final NoteDialogManager owner;
    /**
     * penOnlyLabel is the first TextView constructor argument and fingerAndPenLabel the second.
     * Passing them in the other order would colour the wrong label as selected.
     */
    final TextView penOnlyLabel;
    final TextView fingerAndPenLabel;

    InputModeCheckedListener(NoteDialogManager noteDialogManager, TextView textView,
            TextView textView2) {
        this.owner = noteDialogManager;
        this.penOnlyLabel = textView;
        this.fingerAndPenLabel = textView2;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The selected label takes the normal colour and the other the dim colour; any other ID
        // changes nothing.
        // setDirty turns finger drawing on or off, so pen only passes false.
        if (checkedId == R.id.pen_only_radiobutton) {
            this.owner.callback.setDirty(false);
            this.penOnlyLabel.setTextColor(this.owner.context.getResources().getColor
                    (R.color.pen_only_mode_select_popup_normal_color));
            this.fingerAndPenLabel.setTextColor(this.owner.context.getResources().getColor
                    (R.color.pen_only_mode_select_popup_dim_color));
        } else if (checkedId == R.id.finger_and_pen_radiobutton) {
            this.owner.callback.setDirty(true);
            this.penOnlyLabel.setTextColor(this.owner.context.getResources().getColor
                    (R.color.pen_only_mode_select_popup_dim_color));
            this.fingerAndPenLabel.setTextColor(this.owner.context.getResources().getColor
                    (R.color.pen_only_mode_select_popup_normal_color));
        }
    }
}
