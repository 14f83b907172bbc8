/*
 * Plain holder for one page row; its fields line up with the PageInfo columns in DbSpec, including
 * latitude and longitude as doubles.
 */
package com.samsung.android.snote.control.core.resolver.item;

public class SpdPageInfoItem {
    public long m_nID;
    public String m_strPath;
    public String m_strPageId;
    public int m_nPageIndex;
    public String m_strIndexColor;
    public String m_strText;
    public long m_nModifiedTime;
    public String m_strGeoTag;
    public double m_dLatitude;
    public double m_dLongitudu;
}
