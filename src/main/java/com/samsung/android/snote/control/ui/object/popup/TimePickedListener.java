/*
 * Handles a time picked for a start- or end-time text box. The time is set on today's date and
 * formatted, an hour is added or subtracted to get the paired time, and the pick is written to the
 * active text object control. If the paired start/end box has no text yet, it is filled with the
 * derived time. The owner's object manager "Type" extra decides the direction of the pairing.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.app.TimePickerDialog;
import android.text.format.DateUtils;
import android.widget.TimePicker;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;

import java.util.Calendar;

final class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
		final ObjectPopupMenu owner;
		TimePickedListener(ObjectPopupMenu owner) {
			this.owner = owner;
		}

        @Override
        public final void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
            final Calendar calStart = Calendar.getInstance();
            // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picked hour and minute
            // are set on today's date.
            calStart.set(calStart.get(1), calStart.get(2), calStart.get(5), hourOfDay, minute);
            final long tmpStartTime = calStart.getTimeInMillis();
            // Flag 1 is DateUtils.FORMAT_SHOW_TIME, so only the time is formatted.
            final String strTimeStart = DateUtils.formatDateTime(this.owner.activity, tmpStartTime, 1);
            // A start picker derives an end one hour later and an end picker a start one hour
            // earlier, e.g. start 9:30 gives 10:30; any other type keeps the same hour.
            int plus = 0;
            if (this.owner.objectManager.getExtraInt("Type") == ObjectType.TYPE_TEXT_STARTTIMEPICKER.value) {
                plus = 1;
            } else if (this.owner.objectManager.getExtraInt("Type") == ObjectType.TYPE_TEXT_ENDTIMEPICKER.value) {
                plus = -1;
            }
            // Calendar is lenient by default, so hour 24 or -1 rolls into the next or previous
            // day, e.g. 23:00 plus one gives 00:00 tomorrow.
            calStart.set(calStart.get(1), calStart.get(2), calStart.get(5), hourOfDay + plus, minute);
            final long tmpEndTime = calStart.getTimeInMillis();
            final String strTimeEnd = DateUtils.formatDateTime(this.owner.activity, tmpEndTime, 1);
            final ObjectContextMenu contextMenu = this.owner.pen;
            // Both values are stored one higher than picked, e.g. 9:30 gives hour 10 and min 31.
            final int hour = hourOfDay + 1;
            final int min = minute + 1;
            // Without an active text object control nothing is written and no paired box is
            // searched.
            if (contextMenu.textObjectControl != null) {
                contextMenu.textObjectControl.setDateTime(strTimeStart, hour, min);
                // Fill the paired start/end time box if it is still empty
                SpenObjectTextBox box;
                if (contextMenu.textObjectControl.getObject().getExtraDataInt("Type") == ObjectType.TYPE_TEXT_STARTTIMEPICKER.value) {
                    box = (SpenObjectTextBox) contextMenu.noteController.findObjectByType(ObjectType.TYPE_TEXT_ENDTIMEPICKER);
                } else {
                    // Any object that is neither a start nor an end picker stops here after its
                    // own time is set.
                    if (contextMenu.textObjectControl.getObject().getExtraDataInt("Type") != ObjectType.TYPE_TEXT_ENDTIMEPICKER.value) {
                        return;
                    }
                    box = (SpenObjectTextBox) contextMenu.noteController.findObjectByType(ObjectType.TYPE_TEXT_STARTTIMEPICKER);
                }
                // A box whose text is already set is left alone. HOUR is stored with the same
                // offset, e.g. start 9:30 writes HOUR 11, MINUTE 31 to the end box.
                if (box != null && box.getText() == null) {
                    box.setText(strTimeEnd);
                    box.setExtraDataInt("HOUR", hour + plus);
                    box.setExtraDataInt("MINUTE", min);
                }
            }
        }
    }
