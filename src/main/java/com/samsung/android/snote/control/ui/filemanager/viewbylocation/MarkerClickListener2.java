/*
 * Handles a tap on a map marker by finding the fileGroups entry at the marker's coordinates. It
 * hands the map a position built from those coordinates plus the fragment's orientation-dependent
 * latOffset and lngOffset. It then opens a LocationItemListDialog for that group's filePath and
 * pages, with the fragment's listView as listener.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import com.amap.api.maps2d.model.LatLng;
import com.samsung.android.snote.control.core.filemanager.FileGroup;

import java.util.Locale;

final class MarkerClickListener2 implements com.amap.api.maps2d.i {
    final ViewByLocationFragment fragment;

    MarkerClickListener2(ViewByLocationFragment viewByLocationFragment) {
        this.fragment = viewByLocationFragment;
    }

    @Override
    public final boolean a(com.amap.api.maps2d.model.j marker) {
        // Both are cleared first so that they stay null when no group matches the tapped marker.
        this.fragment.itemListDialog = null;
        this.fragment.lastCoordinates = null;
        // Formatting with %.7f under Locale.ENGLISH rounds to seven decimals with a dot separator
        // that parseDouble accepts. For example, 37.12345678 becomes 37.1234568.
        double markerLatitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.7f", new Object[]{Double.valueOf(marker.b().b)}));
        double markerLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.7f", new Object[]{Double.valueOf(marker.b().c)}));
        LatLng latLng = this.fragment.map.a().b;
        this.fragment.map.d().a(latLng);
        // The float reused for the position update falls back to 17 when map.a() returns null.
        float f = this.fragment.map.a() != null ? this.fragment.map.a().c : 17;
        int size = this.fragment.fileGroups.size();
        // 找到与点击的标记坐标相同的分组,移动地图并弹出该位置的笔记列表
        for (int i = 0; i < size; i++) {
            // selectedIndex ends as the matched index, or as the last index when nothing matches.
            this.fragment.selectedIndex = i;
            double latitude = this.fragment.fileGroups.get(i).latitude;
            double longitude = this.fragment.fileGroups.get(i).longitude;
            // The 5.0E-7 tolerance is half a seventh-decimal step, so a group stored at 37.1234566
            // matches the rounded 37.1234568 (difference 2.0E-7).
            if (Math.abs(markerLatitude - latitude) <= 5.0E-7d && Math.abs(markerLongitude - longitude) <= 5.0E-7d) {
                this.fragment.updateMapOffsets(this.fragment.context.getResources().getConfiguration().orientation);
                LatLng targetLatLng = new LatLng(marker.b().b + this.fragment.latOffset, marker.b().c + this.fragment.lngOffset);
                this.fragment.lastCoordinates = new double[]{marker.b().b, marker.b().c};
                this.fragment.map.a(com.amap.api.maps2d.o.a(targetLatLng, f));
                this.fragment.itemListDialog = new LocationItemListDialog(this.fragment.context, this.fragment.fileGroups.get(i).filePath, this.fragment.fileGroups.get(i).pages);
                this.fragment.itemListDialog.listener = this.fragment.listView;
                this.fragment.itemListDialog.show();
                break;
            }
        }
        return true;
    }
}
