/*
 * Applies progress broadcasts for background downloads to the adapter's rows. A failure broadcast
 * tears the screen down: it clears the download manager's listener, unregisters the receivers,
 * shows a network error toast and finishes the activity. Otherwise it replaces the activity's
 * pending list with the intent's copy. For every pending entry it marks the matching rows in the
 * portrait or landscape list, chosen by isLand, and posts to the adapter's refresh handler so the
 * view redraws.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.download.DownloadInfo;
import com.samsung.android.snote.control.core.download.DownloadManager;

import java.util.ArrayList;

final class DownloadProgressReceiver extends BroadcastReceiver {
    final BgDownloadActivity activity;

    DownloadProgressReceiver( final BgDownloadActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onReceive( final Context context, final Intent intent ) {
        // Missing size extras default to -1, and that value would be written to the head row as it
        // is.
        final long downSize = intent.getLongExtra( "DownSize", -1 );
        final long FileSize = intent.getLongExtra( "FileSize", -1 );
        final boolean boolIsLand = intent.getBooleanExtra( "isLand", false );
        final String ReqID = intent.getStringExtra( "DownloadReqId" );

        final boolean isDownloadFail = intent.getBooleanExtra( "download_fail", false );
        // The method returns after finish(), so the list below is not read and the adapter is
        // not updated on a failure broadcast.
        if ( isDownloadFail ) {
            DownloadManager.getInstance().listener = null;
            BgDownloadActivity.unregisterReceivers( this.activity );
            Toast.makeText( this.activity,
                    this.activity.getString( R.string.string_bg_network_error ),
                    Toast.LENGTH_LONG ).show();
            activity.finish();
            return;
        }

        this.activity.items = ( ArrayList<DownloadInfo> ) intent
                .getSerializableExtra( "mArrDownlding" );

        BgDownloadAdapter adapter = this.activity.adapter;

        final float downloadedSize = downSize;
        final float fileDataSize = FileSize;
        {
            ArrayList<DownloadInfo> downloadingList = activity.items;
            // A null list from the intent leaves every row untouched and posts no refresh.
            if ( downloadingList != null ) {
                for ( int m = 0; m < downloadingList.size(); m++ ) {
                    // Rows are matched by url. For example, with pending urls A, B and C, the row
                    // for A gets state 1 and the sizes, while the rows for B and C get state 3.
                    if ( !boolIsLand ) {
                        for ( int j = 0; j < adapter.portraitItems.size(); j++ ) {
                            if ( downloadingList.get( m ).url.equals( adapter.portraitItems
                                    .get( j ).url ) ) {
                                // only the head of the queue carries progress sizes
                                if ( m == 0 ) {
                                    adapter.portraitItems.get( j ).downloadedSize = ( long ) downloadedSize;
                                    adapter.portraitItems.get( j ).fileSize = ( long ) fileDataSize;
                                    adapter.portraitItems.get( j ).state = 1;
                                } else {
                                    adapter.portraitItems.get( j ).state = 3;
                                }
                            }
                        }
                    } else {
                        for ( int j = 0; j < adapter.landscapeItems.size(); j++ ) {
                            if ( downloadingList.get( m ).url.equals( adapter.landscapeItems
                                    .get( j ).url ) ) {
                                if ( m == 0 ) {
                                    adapter.landscapeItems.get( j ).downloadedSize = ( long ) downloadedSize;
                                    adapter.landscapeItems.get( j ).fileSize = ( long ) fileDataSize;
                                    adapter.landscapeItems.get( j ).state = 1;
                                } else {
                                    adapter.landscapeItems.get( j ).state = 3;
                                }
                            }
                        }
                    }
                    // One message is posted per pending entry, so three pending downloads queue
                    // three refresh messages, and each one leads to notifyDataSetChanged.
                    adapter.refreshHandler.sendEmptyMessage( 0 );
                }
            }
        }
    }
}
