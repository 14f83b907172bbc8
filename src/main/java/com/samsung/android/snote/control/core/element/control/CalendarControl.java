/*
 * Fills a calendar template with a date. setObject picks the header and subtitle text boxes out of
 * the selected container and finds the page's schedule-calendar container. fillDate then writes
 * the header, subtitle, month number, year and day grid into them. setObject must run first, and
 * any box it did not find is skipped.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.element.control.base.ContainerControl;

import java.util.ArrayList;
import java.util.Calendar;

public final class CalendarControl extends ContainerControl {
    private SpenObjectContainer mContainer;
    private SpenObjectTextBox mTxtHeader;
    private SpenObjectTextBox mTxtSubTitle;
    private final SpenPageDoc mSpenPageDoc;

    public CalendarControl(Context context, SpenPageDoc pageDoc) {
        super(context, pageDoc);
        this.mSpenPageDoc = pageDoc;
    }

    @Override
    public final void setObject(SpenObjectContainer obj) {
        super.setObject(obj);
        // The selected container needs at least two children, or get(1) throws.
        ArrayList<SpenObjectBase> arrPages = obj.getObjectList();
        if (arrPages.get(0) instanceof SpenObjectTextBox) {
            this.mTxtHeader = (SpenObjectTextBox) arrPages.get(0);
        }
        if (arrPages.get(1) instanceof SpenObjectTextBox) {
            this.mTxtSubTitle = (SpenObjectTextBox) arrPages.get(1);
        }
        // This searches the whole page, not obj; with no match mContainer keeps its previous
        // value.
        ArrayList<SpenObjectBase> arrayList = this.mSpenPageDoc.getObjectList(8, "Type", ObjectType.TYPE_CONTAINER_SCHEDULE_CALENDAR.value);
        if (arrayList.size() > 0) {
            this.mContainer = (SpenObjectContainer) arrayList.get(0);
        }
    }

    @Override
    public final void fillDate(String strDateName, String strYear, String strHeader, String strSubTitle, long timeInMillis) {
        if (this.mTxtHeader != null) {
            this.mTxtHeader.setText(strHeader);
        }
        if (this.mTxtSubTitle != null) {
            this.mTxtSubTitle.setText(strSubTitle);
        }
        if (this.mContainer != null && this.mContainer.getObjectList().size() > 2) {
            ArrayList<SpenObjectBase> arrNumbers = this.mContainer.getObjectList();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeInMillis);
            // Fields 1, 2 and 7 are Calendar.YEAR, MONTH and DAY_OF_WEEK. Moving to day 1 makes
            // DAY_OF_WEEK the weekday the month starts on. MONTH is zero-based, so March is
            // written as 3.
            calendar.set(calendar.get(1), calendar.get(2), 1);
            if (arrNumbers.get(0) instanceof SpenObjectTextBox) {
                ((SpenObjectTextBox) arrNumbers.get(0)).setText(Integer.toString(calendar.get(2) + 1));
            }
            if (arrNumbers.get(1) instanceof SpenObjectTextBox) {
                ((SpenObjectTextBox) arrNumbers.get(1)).setText(strYear);
            }
            // Only text boxes after the month and year boxes count as cells, so a child of another
            // kind does not take a cell position.
            ArrayList<SpenObjectTextBox> arrDateNumbers = new ArrayList<>();
            int arrlength = arrNumbers.size();
            for (int i = 2; i < arrlength; i++) {
                if (arrNumbers.get(i) instanceof SpenObjectTextBox) {
                    arrDateNumbers.add((SpenObjectTextBox) arrNumbers.get(i));
                }
            }
            if (arrDateNumbers.size() > 0) {
                // nFirst is the number of blank cells before day 1, and it is 0 when the month
                // starts on Sunday. nLast is the month length from field 5, DAY_OF_MONTH. For a
                // 30-day month starting on Wednesday, nFirst is 3: cells 7 to 9 are cleared, cells
                // 10 to 39 get 1 to 30 and later cells are cleared.
                int nFirst = calendar.get(7) - 1;
                int nLast = calendar.getActualMaximum(5);
                int nCnt = 1;
                // day cells follow the first seven boxes
                int idx = 7;
                while (idx < arrDateNumbers.size()) {
                    if (idx >= nFirst + 7 && nCnt <= nLast) {
                        arrDateNumbers.get(idx).setText(Integer.toString(nCnt));
                        nCnt++;
                        idx++;
                    } else {
                        arrDateNumbers.get(idx).setText("");
                        idx++;
                    }
                }
            }
        }
    }
}
