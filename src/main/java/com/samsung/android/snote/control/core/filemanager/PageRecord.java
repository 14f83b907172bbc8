/*
 * Holds the geo tag name, note path, page index, coordinates, colour and thumbnail path read from
 * one page row, kept for grouping on the UI thread.
 */
package com.samsung.android.snote.control.core.filemanager;

// 한 페이지의 지오 태그 정보
final class PageRecord
{
    final GeoTagLoadTask owner;
    String geoTagName;
    String filePath;
    int pageIndex;
    double longitude;
    double latitude;
    String colorIndex;
    String thumbnailPath;

    PageRecord(GeoTagLoadTask owner)
    {
        this.owner = owner;
    }
}
