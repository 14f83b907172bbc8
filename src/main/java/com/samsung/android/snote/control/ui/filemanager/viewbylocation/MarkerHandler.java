/*
 * Message handler that drives pin placement and the empty or offline prompts for a
 * ViewByLocationFragment2, which it holds only weakly. Message 2 is the entry point: it prompts
 * when location tagging is off, then queues message 0 when items exist or message 1 when the list
 * is empty and the network state is positive. Message 0 adds one pin per item. Message 1 shows a
 * no-notes toast when tagging is enabled and items is empty, and otherwise shows the network
 * dialog.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.os.Message;
import android.widget.Toast;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileGroup;
import com.samsung.android.snote.control.core.filemanager.WeakReferenceHandler;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.Iterator;

final class MarkerHandler extends WeakReferenceHandler<ViewByLocationFragment2> {
    public MarkerHandler(ViewByLocationFragment2 fragment) {
        super(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        ViewByLocationFragment2 fragment = this.reference.get();
        // The fragment may already have been collected; in that case every message is ignored
        // apart from the base handling.
        if(fragment != null) {
            Iterator iterator;
            switch (msg.what) {
                case 0:
                    iterator = fragment.items.iterator();
                    while (iterator.hasNext()) {
                        FileGroup item= (FileGroup)iterator.next();
                        double lat = item.latitude;
                        double lng = item.longitude;
                        LatLng position = new LatLng(lat, lng);
                        // The same pin drawable is used for every item.
                        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.location_pin);
                        // Items are still iterated when map is null, but no marker is added.
                        if (fragment.map != null) {
                            fragment.map.addMarker((new MarkerOptions()).position(position).icon(icon));
                        }
                    }
                    break;
                case 1:
                    if(CommonUtils.isLocationTagEnabled()) {
                        if(fragment.items != null && fragment.items.size() == 0) {
                            Toast.makeText(fragment.context, R.string.string_view_by_location_no_notes, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        fragment.showNetworkDialog();
                    }
                    break;
                case 2:
                    if(!CommonUtils.isLocationTagEnabled()) {
                        fragment.showNetworkDialog();
                    }

                    // A null items list queues nothing, and an empty list with a non-positive
                    // network state queues nothing either.
                    if(fragment.items != null) {
                        if(fragment.items.size() > 0) {
                            fragment.markerHelper.sendEmptyMessage(0);
                        } else if(fragment.networkState > 0) {
                            fragment.markerHelper.sendEmptyMessage(1);
                        }
                    }
                    break;
                default:
            }
        }

        super.handleMessage(msg);
    }
}
