/*
 * Plain holder for one thumbnail row, with fields mirroring the Thumbnail columns.
 */
package com.samsung.android.snote.control.core.resolver.item;

public class SpdThumbInfoItem {
    public long m_nID;
    public String m_strPath;
    public String m_strThumbnailPath;
    public long m_nModifiedTime;
    public int m_nPageCount;
}
