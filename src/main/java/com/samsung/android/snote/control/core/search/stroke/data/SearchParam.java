/*
 * Mutable carrier for a stroke search: note, page, file, query text, line color and width, and a
 * sort flag.
 */
package com.samsung.android.snote.control.core.search.stroke.data;

public class SearchParam {
    public String noteId;
    public String pageId;
    public String filePath;
    public String searchText;
    public int lineColor;
    public int lineWidth;
    public boolean wantToSort;
}
