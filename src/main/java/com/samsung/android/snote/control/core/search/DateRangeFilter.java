/*
 * Turns a bit set of date ranges into start and end times in milliseconds, where -1 means no
 * bound, and keeps the keyword lists and label a search uses.
 */
package com.samsung.android.snote.control.core.search;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public final class DateRangeFilter {

    public long endTime;

    public int flags;

    public List<String> includedKeywords;

    public String label;

    public List<String> excludedKeywords;

    public long startTime;

    public int type;

    public boolean valid;

    /** Whether handwriting (the stroke text database) is searched too. */
    public boolean includeHandwriting;

    /**
     * Later checks override earlier ones, so bit 1 (30 days) beats bit 2 (7 days), which beats
     * bits 8 and 4. Bit 8 alone gives yesterday midnight to today midnight. Bit 4 alone gives
     * today midnight onward, and both together give yesterday midnight onward. With flags 3, start
     * is today midnight minus 30 days and end is -1.
     */
    public DateRangeFilter(String date_range, int range_flags, int year, List<String> include, List<String> exclude, boolean isDynamicDateOn) {
        this.label = date_range;
        this.type = range_flags;
        this.flags = year;
        this.includedKeywords = include;
        this.excludedKeywords = exclude;
        this.includeHandwriting = isDynamicDateOn;
        this.startTime = -1;
        this.endTime = -1;
        Calendar calendar = new GregorianCalendar();
        resetToStartOfDay(calendar);
        // 15 has every range bit set, so no date limit applies
        if (this.flags == 15) {
            this.endTime = -1;
            this.startTime = -1;
        } else {
            if ((this.flags & 8) != 0) {
                this.endTime = calendar.getTimeInMillis();
                calendar.add(5, -1);
                this.startTime = calendar.getTimeInMillis();
                if ((this.flags & 4) != 0) {
                    this.endTime = -1;
                }
            } else if ((this.flags & 4) != 0) {
                this.endTime = -1;
                this.startTime = calendar.getTimeInMillis();
            }
            if ((this.flags & 2) != 0) {
                // Resets first because the bit 8 branch may have moved the calendar back a day.
                resetToStartOfDay(calendar);
                this.endTime = -1;
                calendar.add(5, -7);
                this.startTime = calendar.getTimeInMillis();
            }
            if ((this.flags & 1) != 0) {
                resetToStartOfDay(calendar);
                this.endTime = -1;
                calendar.add(5, -30);
                this.startTime = calendar.getTimeInMillis();
            }
        }
        this.valid = true;
    }

    /**
     * Moves the calendar to today's midnight; fields 11 to 14 are hour of day, minute, second and
     * millisecond.
     */
    private static void resetToStartOfDay(Calendar calendar) {
        calendar.setTime(new Date());
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
    }
}
