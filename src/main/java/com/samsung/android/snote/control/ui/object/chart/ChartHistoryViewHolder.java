/*
 * Caches a grid cell's ImageView on its view so recycled cells skip findViewById.
 */
package com.samsung.android.snote.control.ui.object.chart;

import android.widget.ImageView;

final class ChartHistoryViewHolder {
    ImageView image;

    ChartHistoryViewHolder() {
    }
}
