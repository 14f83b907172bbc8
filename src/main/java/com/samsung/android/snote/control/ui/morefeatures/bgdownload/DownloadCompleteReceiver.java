/*
 * Handles the broadcast sent when one background download finishes. It replaces the activity's
 * pending list with the copy carried in the intent and drops the finished row from the portrait or
 * landscape list, chosen by the isLand flag. It then asks the activity's handler to refresh. Once
 * nothing is pending, it clears the download manager's listener and unregisters the receivers, and
 * it always ends by updating the empty view.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.core.download.DownloadInfo;
import com.samsung.android.snote.control.core.download.DownloadManager;

import java.util.ArrayList;

final class DownloadCompleteReceiver extends BroadcastReceiver {
    final BgDownloadActivity activity;

    DownloadCompleteReceiver( final BgDownloadActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onReceive( final Context context, final Intent intent ) {
        this.activity.items = ( ArrayList<DownloadInfo> ) intent
                .getSerializableExtra( "mArrDownlding" );
        final String reqId = intent.getStringExtra( "reqId" );
        final DownloadInfo reqDownInfo = ( DownloadInfo ) intent
                .getSerializableExtra( "reqDownInfo" );
        final boolean boolIsLand = intent.getBooleanExtra( "isLand",
                false );
        // Only the first row whose url equals reqId is removed. The break also stops the loop from
        // reading past the shortened list, since nSize was taken before the removal.
        if ( boolIsLand ) {
            int nSize = this.activity.landscapeItems.size();
            for ( int j = 0; j < nSize; j++ ) {
                if ( reqId.equals( this.activity.landscapeItems.get( j ).url ) ) {
                    this.activity.landscapeItems.remove( j );
                    break;
                }
            }
        } else {
            int nSize = this.activity.portraitItems.size();
            for ( int j = 0; j < nSize; j++ ) {
                if ( reqId.equals( this.activity.portraitItems.get( j ).url ) ) {
                    this.activity.portraitItems.remove( j );
                    break;
                }
            }
        }

        // The finished entry is removed by equals against the deserialized reqDownInfo; an empty
        // list is skipped.
        if ( this.activity.items.size() > 0 ) {
            this.activity.items.remove( reqDownInfo );
        }
        this.activity.handler.sendEmptyMessage( 0 );
        // An empty list at this point means no download is left to report on.
        if ( this.activity.items.size() == 0 ) {
            DownloadManager.getInstance().listener = null;
            BgDownloadActivity.unregisterReceivers( this.activity );
        }

        this.activity.updateEmptyView();
    }
}
