package com.samsung.android.snote.control.core.filemanager;

/**
 * One entry of a file-manager list: a note, a folder, or one page of a note in a grouped view
 * (by tag, place or date). The loaders fill the public fields directly; a field that does not
 * apply to the entry keeps its default.
 */
public class FileItem {
    /** Row id of the entry's database record. */
    public int id;
    public String name;
    public String displayName;
    public String title;
    public String label;
    public String note;

    /** Absolute path of the note or folder file. */
    public String filePath;
    public String path;
    public String mimeType;
    public String notePath;
    public String folderPath;
    public String groupPath;
    public String groupName;
    public String quickNoteKey;

    public int pageIndex;
    public String pageId;
    public String pageLabel;
    public String thumbnailPath;

    public String indexColor;
    public String colorIndex;
    public String colorName;

    public long date;
    public long time;
    public long modifiedTime;
    public String dateLabel;

    public boolean isFolder;
    public boolean favorite;
    public boolean checked;
}
