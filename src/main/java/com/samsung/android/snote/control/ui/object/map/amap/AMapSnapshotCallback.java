/*
 * Does the same job as MapSnapshotCallback for the AMap activity. On receiving a bitmap it copies
 * the capture area into cropRect. mapDataType 1 then saves the bitmap, and 2 returns the address.
 */
package com.samsung.android.snote.control.ui.object.map.amap;

import android.graphics.Bitmap;
import android.graphics.RectF;

final class AMapSnapshotCallback implements com.amap.api.maps2d.h {
    final AMapMapViewActivity activity;

    AMapSnapshotCallback(AMapMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void a(Bitmap bitmap) {
        this.activity.cropRect = new RectF(this.activity.captureAreaView.getCaptureArea());
        if (this.activity.mapDataType == 1) {
            this.activity.captureBitmap = bitmap;
            // With a null bitmap no save happens. mapDataType values other than 1 and 2 only
            // refresh cropRect.
            if (this.activity.captureBitmap != null) {
                AMapMapViewActivity.saveCaptureAndFinish(this.activity);
            }
        } else if (this.activity.mapDataType == 2) {
            AMapMapViewActivity.returnAddressAndFinish(this.activity);
        }
    }
}
