/*
 * Handler bound to a ViewByLocationFragment that acts on three message codes. Code 0 adds a
 * location_pin marker for each fileGroups entry, and 1 shows a dialog or toast explaining the
 * empty view. Code 2 checks the state and queues 0 or 1. Messages that arrive after the reference
 * returns null are skipped, but every message still reaches the superclass handleMessage.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.os.Message;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileGroup;
import com.samsung.android.snote.control.core.filemanager.WeakReferenceHandler;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class MarkerHandler2 extends WeakReferenceHandler<ViewByLocationFragment> {
    public MarkerHandler2(ViewByLocationFragment viewByLocationFragment) {
        super(viewByLocationFragment);
    }

    @Override
    public final void handleMessage(Message message) {
        ViewByLocationFragment viewByLocationFragment = this.reference.get();
        if (viewByLocationFragment != null) {
            switch (message.what) {
                case 0:
                    // 为每个位置分组添加地图标记
                    int size = viewByLocationFragment.fileGroups.size();
                    for (int i = 0; i < size; i++) {
                        FileGroup fileGroup = viewByLocationFragment.fileGroups.get(i);
                        double latitude = fileGroup.latitude;
                        double longitude = fileGroup.longitude;
                        LatLng latLng = new LatLng(latitude, longitude);
                        com.amap.api.maps2d.a_2 amap = viewByLocationFragment.map;
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.b = latLng;
                        amap.a(markerOptions.a(com.amap.api.maps2d.model.b_2.a(R.drawable.location_pin)));
                    }
                    break;
                case 1:
                    // With location tagging off, the enable dialog is shown and the toast is
                    // skipped. With it on, the no-notes toast appears only for a non-null, empty
                    // fileGroups.
                    if (!CommonUtils.isLocationTagEnabled()) {
                        viewByLocationFragment.showEnableLocationTagDialog();
                        break;
                    } else if (viewByLocationFragment.fileGroups != null && viewByLocationFragment.fileGroups.size() == 0) {
                        Toast.makeText(viewByLocationFragment.context, R.string.string_view_by_location_no_notes, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // No break follows the dialog, so the group check below runs even when
                    // location tagging is off.
                    if (!CommonUtils.isLocationTagEnabled()) {
                        viewByLocationFragment.showEnableLocationTagDialog();
                    }
                    if (viewByLocationFragment.fileGroups != null) {
                        // A non-empty list queues message 0 for markers. An empty list queues
                        // message 1 only while retryCount is above zero, and a null list queues
                        // nothing.
                        if (viewByLocationFragment.fileGroups.size() > 0) {
                            viewByLocationFragment.handler.sendEmptyMessage(0);
                            break;
                        } else if (viewByLocationFragment.retryCount > 0) {
                            viewByLocationFragment.handler.sendEmptyMessage(1);
                            break;
                        }
                    }
                    break;
            }
        }
        super.handleMessage(message);
    }
}
