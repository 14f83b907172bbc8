/*
 * Collapses or expands both grid sections of BgDownloadedActivity when a pinch ends. onScaleBegin
 * records the finger span at the start, onScale only keeps the gesture going, and onScaleEnd
 * compares the final span with that start span. Past a 100-pixel change, a pinch in hides both
 * grids and dims the headers; a pinch out highlights the headers and shows only grids with items.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.snote.R;

final class PinchListener implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Span at gesture start; reset to 0 after a handled gesture.
     */
    private float startSpan;
    final BgDownloadedActivity activity;

    PinchListener(BgDownloadedActivity bgDownloadedActivity) {
        this.activity = bgDownloadedActivity;
        this.startSpan = 0.0f;
    }

    PinchListener(BgDownloadedActivity bgDownloadedActivity, byte b2) {
        this(bgDownloadedActivity);
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // Returning true accepts each step; nothing changes mid-gesture.
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        this.startSpan = scaleGestureDetector.getCurrentSpan();
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        float currSpan = scaleGestureDetector.getCurrentSpan();
        float prevSpan = scaleGestureDetector.getPreviousSpan();
        // After this, prevSpan always equals startSpan. Example: start 300, end 150 differs by 150
        // and collapses; end 350 differs by 50 and is ignored.
        if (Float.compare(prevSpan, this.startSpan) != 0) {
            prevSpan = this.startSpan;
        }
        if (Math.abs(currSpan - prevSpan) < 100.0f) {
            // This return skips the reset below; the next onScaleBegin overwrites startSpan
            // anyway.
            return;
        }
        // Pinch in collapses both lists, pinch out expands them
        if (currSpan < prevSpan) {
            ImageView portraitImage = (ImageView) this.activity.findViewById(R.id.template_portrait_icon);
            ImageView landscapeImage = (ImageView) this.activity.findViewById(R.id.template_landscape_icon);
            portraitImage.setImageResource(R.drawable.list_expander_open_tint);
            landscapeImage.setImageResource(R.drawable.list_expander_open_tint);
            this.activity.portraitName.setTextColor(this.activity.getResources().getColor(R.color.colorlist_2a2a2a));
            this.activity.landscapeName.setTextColor(this.activity.getResources().getColor(R.color.colorlist_2a2a2a));
            this.activity.portraitGrid.setVisibility(View.GONE);
            this.activity.landscapeGrid.setVisibility(View.GONE);
        } else if (currSpan > prevSpan) {
            ImageView portraitImage2 = (ImageView) this.activity.findViewById(R.id.template_portrait_icon);
            ImageView landscapeImage2 = (ImageView) this.activity.findViewById(R.id.template_landscape_icon);
            portraitImage2.setImageResource(R.drawable.list_expander_close_tint);
            landscapeImage2.setImageResource(R.drawable.list_expander_close_tint);
            this.activity.portraitName.setTextColor(this.activity.getResources().getColor(R.color.colorlist_0094b0));
            this.activity.landscapeName.setTextColor(this.activity.getResources().getColor(R.color.colorlist_0094b0));
            // A section with no items keeps its grid hidden on expand.
            if (!this.activity.portraitItems.isEmpty()) {
                this.activity.portraitGrid.setVisibility(View.VISIBLE);
            }
            if (!this.activity.landscapeItems.isEmpty()) {
                this.activity.landscapeGrid.setVisibility(View.VISIBLE);
            }
        }
        this.startSpan = 0.0f;
    }
}
