/*
 * View that renders its page document through a SpenNativeCanvas into an ARGB bitmap the size of
 * the view, then draws that bitmap in onDraw. Each view takes a handle from a static counter and
 * is registered under it in a static map. The static Native_ methods resolve a handle back to its
 * view and act on that view's canvas, doing nothing for 0 or an unknown handle. close unregisters
 * the view, zeroes its handle and drops pending text update posts. Canvas callbacks for finished
 * strokes, erasures and invalidations each redraw the whole buffer.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View that draws its page straight into its own frame buffer through the canvas engine, and hosts the
 * control opened on that page. The engine of a view is reached by its handle (nativeDirect), which is 0
 * once the view is closed.
 */
public class SpenDirectView extends View {

    /**
     * Live views by handle, read and written only while holding this map's own lock.
     */
    private static final HashMap<Long, SpenDirectView> sViews = new HashMap<Long, SpenDirectView>();
    /**
     * Starts at 1, so 0 can mean a closed view.
     */
    private static long sNextHandle = 1;

    private final SpenNativeCanvas mNative;
    long nativeDirect;
    ViewGroup mParentLayout;
    SpenPageDoc mPageDoc;
    SpenControlBase mControl;
    SpenControlListener mControlListener;
    Bitmap mFrameBuffer;
    Drawable mHoverDrawable;
    float mRatio = 1.0f;
    int mScreenStartX;
    int mScreenStartY;
    int mRtoCvsItstFrmWidth;
    int mRtoCvsItstFrmHeight;
    /**
     * Bound to the main looper; close removes everything posted to it.
     */
    final Handler mTextUpdateHandler = new Handler(Looper.getMainLooper());
    SpenDirectView$UpdateRunnable mTextVisibleUpdateRunnable;
    SpenDirectView$UpdateRunnable mTextInvisibleUpdateRunnable;

    public SpenDirectView(Context context) {
        super(context);
        mNative = new SpenNativeCanvas(new SpenNativeCanvas.Listener() {
            @Override
            public void onStrokeCompleted(com.samsung.android.sdk.pen.document.SpenObjectStroke stroke) {
                update();
            }

            @Override
            public void onObjectsErased(ArrayList<SpenObjectBase> objects) {
                update();
            }

            @Override
            public void onInvalidate(RectF pageRect) {
                update();
            }
        });
        synchronized (sViews) {
            // The handle is taken and registered under the same lock, so two views never share
            // one.
            nativeDirect = sNextHandle++;
            sViews.put(nativeDirect, this);
        }
    }

    public void close() {
        synchronized (sViews) {
            sViews.remove(nativeDirect);
        }
        // From here on, getPan and any Native_ call made with this view's handle find no view.
        nativeDirect = 0;
        mTextUpdateHandler.removeCallbacksAndMessages(null);
    }

    private static SpenDirectView find(long direct) {
        synchronized (sViews) {
            // Handle 0 never maps to a view.
            return direct == 0 ? null : sViews.get(direct);
        }
    }

    static void Native_getPan(long direct, PointF pan) {
        SpenDirectView view = find(direct);
        if (view != null) {
            view.mNative.getPan(pan);
        }
    }

    static void Native_setPan(long direct, float x, float y, boolean update) {
        SpenDirectView view = find(direct);
        if (view != null) {
            view.mNative.setPan(x, y);
            if (update) {
                view.update();
            }
        }
    }

    static void Native_inVisibleUpdate(long direct, int runtimeHandle, boolean isVisible, boolean isUpdate) {
        SpenDirectView view = find(direct);
        if (view != null) {
            view.mNative.setObjectVisible(runtimeHandle, !isVisible);
            if (isUpdate) {
                view.update();
            }
        }
    }

    public PointF getPan() {
        PointF pan = new PointF();
        // Goes through the handle, so a closed view returns the point (0, 0).
        Native_getPan(nativeDirect, pan);
        return pan;
    }

    public float getZoomRatio() {
        return mNative.getZoomRatio();
    }

    boolean isEditableTextBox() {
        return mControl instanceof SpenControlTextBox && ((SpenControlTextBox) mControl).isEditable();
    }

    /** Draws the page into the frame buffer again and shows it. */
    public void update() {
        if (mFrameBuffer != null && !mFrameBuffer.isRecycled()) {
            // Clears the buffer to transparent before a full redraw; the page doc is handed to the
            // canvas only when it differs from the one it holds.
            mFrameBuffer.eraseColor(0);
            if (mNative.getPageDoc() != mPageDoc) {
                mNative.setPageDoc(mPageDoc);
            }
            mNative.drawScreen(new Canvas(mFrameBuffer));
        }
        // postInvalidate runs even without a buffer and may be called from any thread.
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size keeps the old buffer; each nonzero size makes a new buffer of that size,
        // passes the size to the canvas and redraws at once.
        if (w > 0 && h > 0) {
            mFrameBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mNative.setScreenSize(w, h);
            update();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until the view has had a nonzero size, nothing is drawn.
        if (mFrameBuffer != null) {
            canvas.drawBitmap(mFrameBuffer, 0, 0, null);
        }
    }
}
