/*
 * Labelled range for grouping; startIndex is the list position where it begins.
 */
package com.samsung.android.snote.control.core.filemanager;

public final class PageRange2
{
    public String label;
    public int startIndex;

    public int pageNumber;
    public int pageCount;
}
