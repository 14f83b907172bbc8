/*
 * Receives the chart URI built for the chosen history item and asks the dialog's ObjectManager to
 * insert it as a chart image object.
 */
package com.samsung.android.snote.control.ui.object.chart;

import android.net.Uri;

import com.samsung.android.snote.control.core.clipboard.chart.ChartUriListener;
import com.samsung.android.snote.control.core.common.ObjectType;

final class ThumbnailCallback implements ChartUriListener {
    final ChartHistoryDialog owner;

    ThumbnailCallback(ChartHistoryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onUri(Uri uri) {
        this.owner.host.insertChart(uri, ObjectType.TYPE_IMAGE_CHART);
    }
}
