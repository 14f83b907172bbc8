package com.samsung.android.sdk.pen.engine;

import android.graphics.Rect;

/**
 * Host of a page drag: told when the drag starts, which way the page turns, when the turn ends,
 * and where to draw the two page images of each frame.
 */
interface SpenGLPageDragHandler$Listener {
    void onDrag();

    void onRelease(int direction);

    void onFinish(int direction, float panY);

    void onFinished();

    void onDrawAnimation(Rect leftSrc, Rect leftDst, Rect rightSrc, Rect rightDst, Rect screen, int draggingDirection,
            boolean dragging);
}
