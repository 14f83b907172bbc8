/*
 * Turns a finished pinch on the timeline into collapse-all or expand-all. onScaleBegin stores the
 * starting span in the owner's scale field, and onScale only keeps the gesture going. onScaleEnd
 * compares the final span with that start and acts only on changes of at least 100 pixels.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.view.ScaleGestureDetector;

final class GroupScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    final ViewByResultFragment owner;

    GroupScaleGestureListener(ViewByResultFragment viewbyresultfragment) {
        owner = viewbyresultfragment;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scalegesturedetector) {
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scalegesturedetector) {
        owner.scale = scalegesturedetector.getCurrentSpan();
        return true;
    }

    // Pinching in collapses all groups, pinching out expands them.
    @Override
    public final void onScaleEnd(ScaleGestureDetector scalegesturedetector) {
        float f1 = scalegesturedetector.getCurrentSpan();
        float f = scalegesturedetector.getPreviousSpan();
        float startSpan = f;
        // The saved start span wins whenever it differs from the detector's previous span. For
        // example, with a start of 300, an end of 150 is a change of 150, so groups collapse,
        // while an end of 350 is a change of 50, so nothing happens and scale is left unreset.
        if (Float.compare(f, owner.scale) != 0) {
            startSpan = owner.scale;
        }
        if (!(Math.abs(f1 - startSpan) < 100F)) {
            if (f1 < startSpan) {
                owner.timeLineList.setGroupsExpanded(false);
                for (int i = 0; i < owner.adapter.getGroupCount(); i++) {
                    owner.timeLineList.collapseGroup(i);
                }

            } else if (f1 > startSpan) {
                for (int j = 0; j < owner.adapter.getGroupCount(); j++) {
                    owner.timeLineList.expandGroup(j);
                }

                owner.timeLineList.setGroupsExpanded(true);
            }
            owner.scale = 0.0F;
        }
    }
}
