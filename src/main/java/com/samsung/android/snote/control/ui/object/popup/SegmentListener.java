/*
 * Segment-selection callback; SegmentChangeListener stores the given listener as the pen's menu
 * listener.
 */
package com.samsung.android.snote.control.ui.object.popup;

import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;

interface SegmentListener {
    void onSegmentSelected(ListResultListener listResultListener);
}
