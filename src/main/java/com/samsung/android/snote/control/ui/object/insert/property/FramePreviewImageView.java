/*
 * An ImageView that keeps a reference to the adapter that created it and draws exactly as a plain
 * ImageView; FramePreviewAdapter uses it as the default grid cell.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

final class FramePreviewImageView extends ImageView {
    final FramePreviewAdapter adapter;

    FramePreviewImageView(FramePreviewAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
