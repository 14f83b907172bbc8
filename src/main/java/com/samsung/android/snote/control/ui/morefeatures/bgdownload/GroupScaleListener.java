/*
 * Turns a finished pinch gesture on the download list into collapsing or expanding every group at
 * once. The span recorded in onScaleBegin is compared with the span at onScaleEnd. onScale only
 * returns true, so the detector keeps tracking the gesture.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.view.ScaleGestureDetector;

final class GroupScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final BgDownloadActivity activity;
    private float spanAtStart;

    private GroupScaleListener( final BgDownloadActivity activity ) {
        this.activity = activity;
        this.spanAtStart = 0;
    }

    GroupScaleListener( final BgDownloadActivity activity, final byte marker ) {
        this( activity );
    }

    @Override
    public final boolean onScale( final ScaleGestureDetector detector ) {
        return true;
    }

    @Override
    public final boolean onScaleBegin( final ScaleGestureDetector detector ) {
        this.spanAtStart = detector.getCurrentSpan();
        return true;
    }

    @Override
    public final void onScaleEnd( final ScaleGestureDetector detector ) {
        final float currentSpan = detector.getCurrentSpan();
        float prevSpan = detector.getPreviousSpan();
        // Whenever the span recorded at onScaleBegin differs from the previous span, it takes
        // over, so the whole gesture is measured rather than its last step.
        if ( Float.compare( prevSpan, this.spanAtStart ) != 0 ) {
            prevSpan = this.spanAtStart;
        }
        // Example: a start span of 300 and an end span of 150 give a difference of 150. If that
        // reaches SCALE_THRESHOLD, the groups collapse because the span shrank. A spread the other
        // way expands them.
        if ( Math.abs( currentSpan - prevSpan ) < BgDownloadActivity.SCALE_THRESHOLD ) {
            return;
        }
        if ( currentSpan < prevSpan ) {
            final int count = this.activity.adapter.getGroupCount();
            for ( int i = 0; i < count; ++i ) {
                this.activity.listView.collapseGroup( i );
            }
        } else if ( currentSpan > prevSpan ) {
            final int count = this.activity.adapter.getGroupCount();
            for ( int i = 0; i < count; ++i ) {
                this.activity.listView.expandGroup( i );
            }
        }
        // The reset only happens after a gesture large enough to act on.
        this.spanAtStart = 0;
    }
}
