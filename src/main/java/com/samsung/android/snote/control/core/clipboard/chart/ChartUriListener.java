/*
 * Callback receiving a chart content URI through onUri.
 */
package com.samsung.android.snote.control.core.clipboard.chart;

import android.net.Uri;

public interface ChartUriListener {
    void onUri(Uri chartUri);
}
