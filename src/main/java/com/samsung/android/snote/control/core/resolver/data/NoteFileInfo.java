/*
 * Plain data holder with public fields and no behavior: whoever builds the record sets each field
 * directly, and nothing here checks or derives any value.
 */
package com.samsung.android.snote.control.core.resolver.data;

/**
 * The file record of a note as NoteDbManager inserts it.
 */
public final class NoteFileInfo {
    public String filePath;
    public long lastModified;
    public String folderPath;
    public boolean isFolder;
    public String fileName;
    public long fileSize;
    public boolean isFavorite;
    public boolean isHidden;
    public int pageCount;
    public int currentPage;
    public int noteType;
    public int categoryId;
    public String categoryName;
    public boolean isLocked;
    public long remoteId;
}
