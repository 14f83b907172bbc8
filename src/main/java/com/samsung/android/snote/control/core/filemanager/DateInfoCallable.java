/*
 * Computes the date fields for one page of the time view on a worker thread and returns them as an
 * array that the loader reads back by slot.
 */
package com.samsung.android.snote.control.core.filemanager;

import com.samsung.android.snote.control.core.resolver.ThumbDbManager;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

public final class DateInfoCallable implements Callable<Object[]> {
    private FileMetadata metadata;
    private int index;
    private long timeMillis;
    private boolean sameDate;
    final FileGroupLoader owner;

    public DateInfoCallable(FileGroupLoader fileGroupLoader, Map<String, String> map, FileMetadata fileMetadata, long modifiedDate, int index, boolean sameDate) {
        this.owner = fileGroupLoader;
        this.metadata = fileMetadata;
        this.index = index;
        this.timeMillis = modifiedDate;
        this.thumbMap = map;
        this.sameDate = sameDate;
    }

    private Map<String, String> thumbMap;

    // Slots: index, date label, thumbnail path, calendar, year, month, day of month, days in month.
    @Override
    public final Object[] call() {
        Calendar calTime = Calendar.getInstance();
        calTime.setTimeInMillis(this.timeMillis);
        Object[] temp = new Object[8];
        temp[0] = Integer.valueOf(this.index);
        // When sameDate is set, the label slot holds the marker string instead of a formatted
        // date, and the loader swaps in the last real label it saw.
        if (this.sameDate) {
            temp[1] = "same page date";
        } else {
            // The formatter comes from the owner's per-thread holder because several of these
            // callables run at once on the pool.
            temp[1] = this.owner.dateFormatHolder.get().format(this.metadata.modifiedDate);
        }
        temp[3] = calTime;
        temp[4] = Integer.valueOf(calTime.get(1));
        temp[5] = Integer.valueOf(calTime.get(2));
        temp[6] = Integer.valueOf(calTime.get(5));
        // Calendar field 5 is the day of month, so slot 7 holds the number of days in the page's
        // month, for example 29 for a leap-year February.
        temp[7] = Integer.valueOf(calTime.getActualMaximum(5));
        temp[2] = ThumbDbManager.getThumbnailPath(this.thumbMap.get(this.metadata.filePath), this.metadata.pageIndex);
        return temp;
    }
}
