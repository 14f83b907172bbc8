/*
 * Refreshes the download list: any message, whatever its what value, makes the activity's adapter
 * redraw through notifyDataSetChanged.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final BgDownloadActivity activity;

    RefreshHandler( final BgDownloadActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage( final Message msg ) {
        super.handleMessage( msg );
        this.activity.adapter.notifyDataSetChanged();
    }
}
