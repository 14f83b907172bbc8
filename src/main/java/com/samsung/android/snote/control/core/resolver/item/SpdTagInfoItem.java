/*
 * Plain holder for one tag row, with fields mirroring the TagInfo columns.
 */
package com.samsung.android.snote.control.core.resolver.item;

public class SpdTagInfoItem {
    public long m_nID;
    public String m_strPath;
    public String m_strTag;
    public int m_nPageIndex;
    public boolean m_bIsLock;
    public long m_nModifiedTime;
}
