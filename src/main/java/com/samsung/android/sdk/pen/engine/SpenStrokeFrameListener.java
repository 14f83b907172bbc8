package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;

/**
 * Told how a stroke frame (a stroke drawn around an area to frame it) ended.
 */
public interface SpenStrokeFrameListener {
    int FRAME_TYPE_SHAPE = 0;
    int FRAME_TYPE_ORIGINAL = 1;

    void onCompleted(int type, SpenObjectContainer frame);

    void onCanceled(int cause, SpenObjectContainer frame);
}
