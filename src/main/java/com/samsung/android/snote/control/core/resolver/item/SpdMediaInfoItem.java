/*
 * Plain holder for a media row's ID and file path, with no logic.
 */
package com.samsung.android.snote.control.core.resolver.item;

public class SpdMediaInfoItem {
    public long m_nID;
    public String m_strFilePath;
}
