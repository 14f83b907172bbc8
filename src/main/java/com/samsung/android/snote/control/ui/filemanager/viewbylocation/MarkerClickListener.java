/*
 * Handles a tap on a map pin by finding the location group at the pin's position and opening its
 * file list. The tap position is rounded to seven decimals and matched against owner.items. On a
 * match the camera moves to the pin shifted by the owner's offsets, the raw pin position is kept
 * in lastCoordinates, and a LocationItemListDialog with the group's path and pages becomes
 * owner.listPopup. The method always returns true.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.samsung.android.snote.control.core.filemanager.FileGroup;

import java.util.Locale;

final class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    final ViewByLocationFragment2 owner;
    MarkerClickListener(ViewByLocationFragment2 location) {
        this.owner = location;
    }

    @Override
    public final boolean onMarkerClick(Marker mark) {
        // These are cleared first, so a tap that matches no item leaves no stale popup or
        // coordinates behind.
        this.owner.listPopup = null;
        this.owner.lastCoordinates = null;
        // Locale.ENGLISH keeps the decimal separator a dot, so parseDouble accepts the text; for
        // example, 37.12345678 formats to 37.1234568.
        double clickedLat = Double.parseDouble(String.format(Locale.ENGLISH, "%.7f", new Object[]{Double.valueOf(mark.getPosition().latitude)}));
        double clickedLon = Double.parseDouble(String.format(Locale.ENGLISH, "%.7f", new Object[]{Double.valueOf(mark.getPosition().longitude)}));
        LatLng centerLocation = owner.map.getCameraPosition().target;
        owner.map.getProjection().toScreenLocation(centerLocation);
        float zoomLevel = owner.map.getCameraPosition() != null?owner.map.getCameraPosition().zoom:17.0F;
        int i = 0;

        for(int iSize = this.owner.items.size(); i < iSize; ++i) {
            /* Keep track of the selected index value. */
            this.owner.selectedIndex = i;
            double itemLat = this.owner.items.get(i).latitude;
            double itemLon = this.owner.items.get(i).longitude;
            // A match needs both coordinates within 5e-7 degrees; for example, an item latitude of
            // 37.1234566 differs from 37.1234568 by 2e-7 and matches.
            if(Math.abs(clickedLat - itemLat) <= 5.0E-7D && Math.abs(clickedLon - itemLon) <= 5.0E-7D) {
                int orientation = this.owner.context.getResources().getConfiguration().orientation;
                // This runs before latOffset and lngOffset are read on the next line.
                this.owner.computeCameraOffset();
                LatLng markerLatLng = new LatLng(mark.getPosition().latitude + this.owner.latOffset, mark.getPosition().longitude + this.owner.lngOffset);
                this.owner.lastCoordinates = new double[]{mark.getPosition().latitude, mark.getPosition().longitude};
                // The zoom captured before the loop is kept, so only the camera target changes.
                this.owner.map.moveCamera(CameraUpdateFactory.newLatLngZoom(markerLatLng, zoomLevel));
                this.owner.listPopup = new LocationItemListDialog(this.owner.context, this.owner.items.get(i).filePath, this.owner.items.get(i).pages);
                this.owner.listPopup.listener = this.owner.callback;
                this.owner.listPopup.show();
                // Only the first matching item opens a list.
                break;
            }
        }

        // Returning true tells the map the tap was consumed, so its default marker handling does
        // not run.
        return true;
    }
}
