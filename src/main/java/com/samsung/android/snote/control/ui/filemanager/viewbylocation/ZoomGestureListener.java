/*
 * Turns a pinch on the fragment's expandable list into expanding or collapsing every group.
 * onScaleBegin records the starting span in the fragment's scaleFactor, and onScaleEnd compares
 * the final span with it.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.view.ScaleGestureDetector;

final class ZoomGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    final ViewByFragment fragment;

    ZoomGestureListener(ViewByFragment viewByFragment) {
        this.fragment = viewByFragment;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // Returning true marks each event handled, so the detector's previous span follows the
        // latest event rather than the gesture start.
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        this.fragment.scaleFactor = scaleGestureDetector.getCurrentSpan();
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        int groupCount;
        int i = 0;
        float currentSpan = scaleGestureDetector.getCurrentSpan();
        float previousSpan = scaleGestureDetector.getPreviousSpan();
        // Because of that, the recorded start span replaces the previous span unless the two are
        // exactly equal.
        if (Float.compare(previousSpan, this.fragment.scaleFactor) != 0) {
            previousSpan = this.fragment.scaleFactor;
        }
        // 捏合收起所有分组,张开展开所有分组
        if (!(Math.abs(currentSpan - previousSpan) < 100.0f)) {
            if (currentSpan < previousSpan) {
                this.fragment.expandableList.setGroupsExpanded(false);
                groupCount = this.fragment.adapter.getGroupCount();
                while (i < groupCount) {
                    this.fragment.expandableList.collapseGroup(i);
                    i++;
                }
            } else if (currentSpan > previousSpan) {
                groupCount = this.fragment.adapter.getGroupCount();
                for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
                    this.fragment.expandableList.expandGroup(groupIndex);
                }
                this.fragment.expandableList.setGroupsExpanded(true);
            }
            // scaleFactor is reset only after a qualifying gesture, and onScaleBegin overwrites it
            // on the next pinch anyway.
            this.fragment.scaleFactor = 0.0f;
        }
    }
}
