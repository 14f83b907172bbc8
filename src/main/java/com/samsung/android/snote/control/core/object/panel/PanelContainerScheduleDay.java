/*
 * Day panel control for a schedule page that writes the day number and day name into its own first
 * two text boxes and fills a separate calendar container found on the same page. setObject both
 * binds the local boxes and looks up that calendar, so it must run before setDate. Without a
 * calendar on the page, only the local boxes change.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec;

import java.util.ArrayList;
import java.util.Calendar;

public class PanelContainerScheduleDay extends PanelContainer {
	private SpenObjectTextBox mDayTextBox;
	private SpenObjectTextBox mDayStringTextBox;
	private SpenObjectContainer mCalendarObject;
	private final SpenPageDoc mPageDoc;

	public PanelContainerScheduleDay(Context context, SpenPageDoc pageDoc) {
		super(context, pageDoc);
		mPageDoc = pageDoc;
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
		
		// find the schedule calendar container on the page
		ArrayList<SpenObjectBase> calendarTable = mPageDoc.getObjectList(8, "Type",
				ObjectConfigSpec.ObjectType.TYPE_CONTAINER_SCHEDULE_CALENDAR.toInt()); 
		
		// Only the first match is used, and it is cast to a container; when nothing matches,
		// mCalendarObject keeps its earlier value.
		if (calendarTable.size() > 0) {
			mCalendarObject = (SpenObjectContainer)calendarTable.get(0);
		}
	}
	
	@Override
	public void setDate(String currYear, String currMonth, String currEn, String currDay, int currtId, String timeInDays, long currentTimeMillis) {
		if (mDayTextBox != null) {
			mDayTextBox.setText(currEn);
		}

		if (mDayStringTextBox != null) {
			mDayStringTextBox.setText(currDay);
		}

		setCalendar(currentTimeMillis, currMonth);
	}
	

	/**
	 * Requires more than two children in the calendar: child 0 receives the month number, child 1
	 * the month text, and the text boxes after them form the grid.
	 */
	private void setCalendar(long currentTimeMillis, String currMonth) {
		if (mCalendarObject != null && mCalendarObject.getObjectList().size() > 2) {
			ArrayList<SpenObjectBase> list = mCalendarObject.getObjectList();
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(currentTimeMillis);
			// Resetting to the first of the month gives the starting weekday and lets
			// getActualMaximum return that month's day count.
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
			
			if (list.get(0) instanceof SpenObjectTextBox) {
				((SpenObjectTextBox)list.get(0)).setText(Integer.toString(calendar.get(Calendar.MONTH) + 1));
			}
			
			if (list.get(1) instanceof SpenObjectTextBox) {
				((SpenObjectTextBox)list.get(1)).setText(currMonth);
			}
			
			ArrayList<SpenObjectTextBox> boxList = new ArrayList<SpenObjectTextBox> ();
			
			for (int i = 2; i < list.size(); i++) {
				if (list.get(i) instanceof SpenObjectTextBox) {
					boxList.add((SpenObjectTextBox)list.get(i));
				}
			}
			
			if (boxList != null && boxList.size() > 0) {
				int col = 7;
				int count = 1;
				int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
				int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

				// Grid entries 0 to 6 are left as they are; filling starts at entry 7, which is
				// child 9 when every child is a text box, with weekOfDay blanks before day 1.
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

}
