/*
 * On positive confirmation, opens a map screen: AMapMapViewActivity when Knox mode is off,
 * MapViewActivity when it is on. The intent carries map-data-get-type 1 and is started for result
 * with request code 5, so the owning fragment receives the map result under that code.
 */
package com.samsung.android.snote.control.ui.object;

import android.content.Intent;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.ui.commom.PositiveCallback;
import com.samsung.android.snote.control.ui.object.map.MapViewActivity;
import com.samsung.android.snote.control.ui.object.map.amap.AMapMapViewActivity;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class MapLauncher implements PositiveCallback {
    final InsertObjectFragment owner;

    MapLauncher(InsertObjectFragment outer) {
        owner = outer;
    }

    @Override
    public final void onConfirm() {

        Intent intent = new Intent(owner.getHostActivity().getBaseContext(), !CommonUtils.isKnoxMode(SNoteApp.getInstance()) ? AMapMapViewActivity.class : MapViewActivity.class);

        intent.putExtra("map-data-get-type", 1);
        owner.startActivityForResult(intent, 5);
    }
}
