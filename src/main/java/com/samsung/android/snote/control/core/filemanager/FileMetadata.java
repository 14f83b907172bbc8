package com.samsung.android.snote.control.core.filemanager;

import java.util.Calendar;
import java.util.Date;

/**
 * Plain holder of one file's properties; nothing here fills or checks them.
 */
public final class FileMetadata
{
    public String path;
    public int type;
    public String name;

    public String mimeType;
    public long size;
    public Date modifiedDate;
    public Calendar createdCalendar;

    public int hour;
    public int day;
    public int month;
    public int year;

    public int id;
    public String thumbnailPath;

    /** Page entries: the note, the page and its colour, and the page's time and date text. */
    public String filePath;
    public int pageIndex;
    public String indexColor;
    public long modifiedTime;
    public String dateLabel;
}
