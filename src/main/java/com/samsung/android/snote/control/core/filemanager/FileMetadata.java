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
}
