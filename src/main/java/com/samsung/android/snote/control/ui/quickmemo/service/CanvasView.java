package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.Context;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.sdk.pen.engine.SpenTouchListener;

/**
 * The drawing surface of the screen-off memo, reporting its touches to the given listener.
 */
final class CanvasView extends SpenSurfaceView {
    CanvasView(Context context, SpenTouchListener touchListener) {
        super(context);
        setTouchListener(touchListener);
    }
}
