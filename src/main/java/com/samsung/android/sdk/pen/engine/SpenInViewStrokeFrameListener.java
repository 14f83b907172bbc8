/*
 * Finishes stroke-frame operations on the view. Both callbacks clear mStrokeFrame first and pass
 * the event to mUpdateStrokeFrameListener last. On completion the frame is shown and tagged
 * STROKE_FRAME 2. For type 0 or 1, only the child at that index stays visible and the type is
 * stored. The history tag is then cleared and the page redrawn.
 */
package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;

class SpenInViewStrokeFrameListener implements SpenStrokeFrameListener {
    final SpenInView inView;

    SpenInViewStrokeFrameListener(SpenInView inView) {
        this.inView = inView;
    }

    @Override
    public void onCompleted(int type, SpenObjectContainer frame) {
        this.inView.mStrokeFrame = null;
        frame.setVisibility(true);
        frame.setExtraDataInt("STROKE_FRAME", 2);
        if (type == 0) {
            frame.getObject(0).setVisibility(true);
            frame.getObject(1).setVisibility(false);
            this.inView.mStrokeFrameType = type;
        } else if (type == 1) {
            frame.getObject(1).setVisibility(true);
            frame.getObject(0).setVisibility(false);
            this.inView.mStrokeFrameType = type;
        }
        this.inView.mPageDoc.clearHistoryTag();
        this.inView.update();
        if (this.inView.mUpdateStrokeFrameListener != null) {
            this.inView.mUpdateStrokeFrameListener.onCompleted(type, frame);
        }
    }

    @Override
    public void onCanceled(int type, SpenObjectContainer frame) {
        this.inView.mStrokeFrame = null;
        // Any type with the low bit set, such as 1 or 3, undoes back to the history tag. Other
        // types, such as 2, only show the frame again when one is given.
        if ((type & 1) > 0) {
            this.inView.updateUndo(this.inView.mPageDoc.undoToTag());
            this.inView.mPageDoc.clearHistoryTag();
        } else if (frame != null) {
            frame.setVisibility(true);
            this.inView.update();
        }
        if (this.inView.mUpdateStrokeFrameListener != null) {
            this.inView.mUpdateStrokeFrameListener.onCanceled(type, frame);
        }
    }
}
