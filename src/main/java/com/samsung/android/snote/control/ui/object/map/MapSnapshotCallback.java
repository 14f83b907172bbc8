/*
 * Receives a finished map snapshot and routes it by the activity's requestType: 1 keeps the bitmap
 * and saves it, and 2 returns the center address.
 */
package com.samsung.android.snote.control.ui.object.map;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.google.android.gms.maps.GoogleMap.SnapshotReadyCallback;

final class MapSnapshotCallback implements SnapshotReadyCallback {
    final MapViewActivity activity;

    MapSnapshotCallback(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onSnapshotReady(Bitmap bitmap) {
        // The capture rectangle is copied before branching, so it is refreshed for every request
        // type, including values other than 1 and 2.
        this.activity.captureRect = new RectF(this.activity.captureArea.getCaptureArea());
        if (this.activity.requestType == 1) {
            this.activity.captureBitmap = bitmap;
            // A null snapshot leads to no save, and nothing here finishes the activity.
            if (this.activity.captureBitmap != null) {
                this.activity.saveCaptureAndFinish();
            }
        } else if (this.activity.requestType == 2) {
            this.activity.returnCenterAddress();
        }
    }
}
