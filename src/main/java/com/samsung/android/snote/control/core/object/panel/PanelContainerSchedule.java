/*
 * Schedule panel control that maps its container's children to a day number, a day name, a month
 * number, a month name and a grid of calendar cells. It then fills the grid for the month of a
 * given time. setObject collects the boxes once; setDate writes the text fields and passes the
 * cell list to setCalendar.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;
import java.util.Calendar;

public class PanelContainerSchedule extends PanelContainer {
	private SpenObjectTextBox mDayTextBox;
	private SpenObjectTextBox mDayStringTextBox;
	private SpenObjectTextBox mCalendarMonthTextBox;
	private SpenObjectTextBox mCalendarMonthStringTextBox;
	private ArrayList<SpenObjectTextBox> mCalendarTextBoxList;

	public PanelContainerSchedule(Context context, SpenPageDoc pageDoc) {
		super(context, pageDoc);
	}
	

	@Override
	public void setObject(SpenObjectContainer obj) {
		super.setObject(obj);
		ArrayList<SpenObjectBase> list = obj.getObjectList();
		
		if (list.get(0) instanceof SpenObjectTextBox) {
			mDayTextBox = (SpenObjectTextBox)list.get(0);
		}
		
		if (list.get(1) instanceof SpenObjectTextBox) {
			mDayStringTextBox = (SpenObjectTextBox)list.get(1);
		}
		
		if (list.get(2) instanceof SpenObjectTextBox) {
			mCalendarMonthTextBox = (SpenObjectTextBox)list.get(2);
		}
		
		if (list.get(3) instanceof SpenObjectTextBox) {
			mCalendarMonthStringTextBox = (SpenObjectTextBox)list.get(3);
		}
		
		mCalendarTextBoxList = new ArrayList<SpenObjectTextBox>();
		
		// Every text box from index 4 onward becomes a calendar cell, in container order; children
		// of other types are skipped, so cell indexes can differ from child indexes.
		for (int i = 4; i < list.size(); i++) {
			if (list.get(i) instanceof SpenObjectTextBox) {
				mCalendarTextBoxList.add((SpenObjectTextBox)list.get(i));
			}
		}
	}
	
	@Override
	public void setDate(String currYear, String currMonth, String currEn, String currDay, int currtId, String timeInDays, long currentTimeMillis) {
		// Each box is written only if setObject found a text box at its slot.
		if (mDayTextBox != null) {
			mDayTextBox.setText(currEn);
		}
		
		if (mDayStringTextBox != null) {
			mDayStringTextBox.setText(currDay);
		}
		
		if (mCalendarMonthStringTextBox != null) {
			mCalendarMonthStringTextBox.setText(currMonth);
		}
		
		setCalendar(currentTimeMillis, mCalendarTextBoxList);
	}
	
	private void setCalendar(long currentTimeMillis, ArrayList<SpenObjectTextBox> boxList) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTimeMillis);
		// Moving to the first of the month gives the weekday the grid starts on and lets
		// getActualMaximum report that month's length.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		
		if (mCalendarMonthTextBox != null) {
			mCalendarMonthTextBox.setText(Integer.toString(calendar.get(Calendar.MONTH) + 1));
		}
		
		if (boxList != null && boxList.size() > 0) {
			int col = 7;
			int count = 1;
			int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

			// Cells 0 to 6 are not touched; from cell 7 on, weekOfDay leading cells are blanked,
			// then days 1 to max are written, then the rest are blanked. For a 30-day month
			// starting on a Wednesday, weekOfDay is 3, cells 7 to 9 stay empty, cell 10 shows 1
			// and cell 39 shows 30.
			for (int i = col; i < boxList.size(); i++) {
				if (i < (weekOfDay + col) || count > max) {
					boxList.get(i).setText("");
				} else {
					boxList.get(i).setText(Integer.toString(count));
					count++;
				}
			}
		}
	}
}
