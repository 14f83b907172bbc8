/*
 * A click listener that does nothing, so the view it is set on accepts clicks with no effect.
 */
package com.samsung.android.snote.control.ui.object.map.amap;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final AMapMapViewActivity activity;

    EmptyClickListener(AMapMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onClick(View view) {
    }
}
