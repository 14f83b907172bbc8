/*
 * A named group of pages with an optional date and place coordinates. equals and hashCode both
 * depend only on filePath, so groups can be found by name in lists and hash-based collections.
 */
package com.samsung.android.snote.control.core.filemanager;

import java.util.ArrayList;

// 파일 그룹 정보: equals() 제공
public final class FileGroup
{
    public String filePath = "";
    /**
     * -1 until a builder copies a date into the group.
     */
    public long date = -1;
    public ArrayList<FileItem> pages = new ArrayList<FileItem>();
    public double latitude = 0;
    public double longitude = 0;

    @Override
    public final boolean equals(Object object)
    {
        boolean sameSame = false;

        if (object != null && object instanceof FileGroup)
        {
            // Only filePath is compared; date, pages and coordinates are ignored, which keeps
            // equals consistent with hashCode.
            sameSame = this.filePath.equals(((FileGroup) object).filePath);
        }

        return sameSame;
    }

    @Override
    public final int hashCode()
    {
        return filePath == null ? 0 : filePath.hashCode();
    }
}
