/*
 * Click listener with an empty body, so clicks on its view have no effect.
 */
package com.samsung.android.snote.control.ui.object.map;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    final MapViewActivity activity;

    NoOpClickListener(MapViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Empty
    }
}
