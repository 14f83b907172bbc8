package com.samsung.android.snote.model.plugin.objectruntime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.library.log.Logger;

/**
 * 
 * RecordVideoThumbnailCallback is for the method of VideoCaptureFragment. Actually, After recording the video, This
 * interface is implemented. So, This is for the result of video recording.
 * 
 */

final class RecordVideoThumbnailCallback implements VideoCaptureCallback
{
    final ObjectRuntimeRecordVideo video;

    /**
     * @param video
     *            ObjectRuntimeRecordVideo object
     */
    RecordVideoThumbnailCallback(ObjectRuntimeRecordVideo video)
    {
        this.video = video;
    }

    @Override
    public final void onResult(Bitmap thumbnail, String videopath)
    {
        if (thumbnail == null)
        {
            this.video.cancelRecord(1);
        }
        else if (videopath == null || videopath.isEmpty())
        {
            this.video.cancelRecord(1);
        }
        else
        {
            // After recording, the video path, rect, image and rotatable flag are set on the object
            this.video.videoPath = videopath;
            RectF rect;
            Context context;
            context = this.video.context;
            SpenSurfaceView spenView;
            spenView = this.video.spenView;
            int width = thumbnail.getWidth();
            int height = thumbnail.getHeight();
            float f_resize = 1.0F;
            // Divisor of the shorter screen side, so the default half size is a third of it.
            int screenType_size = 3;
            float ratio = spenView.getZoomRatio();
            // A zero or negative zoom ratio keeps the factor at 1.0 rather than collapsing the
            // rect to nothing.
            if (!(ratio <= 0.0F))
            {
                f_resize = ratio;
            }
            Point pageSize = new Point();
            pageSize.x = spenView.getWidth();
            pageSize.y = spenView.getHeight();
            // A null context yields a null size; the fallback point is 0 x 0, which makes
            // dimension 0 and the rect empty.
            Point sizeScreen = VideoObjectUtils.getScreenSize(context);
            if (sizeScreen == null)
            {
                Logger.verbose("SorUtils", "getDefaultRect(): sizeScreen is null");
                sizeScreen = new Point();
            }
            // Default half size: a third of the shorter screen side, scaled by the zoom ratio
            int dim = sizeScreen.x > sizeScreen.y ? sizeScreen.y : sizeScreen.x;
            int dimension = dim / screenType_size;
            dimension = (int) (dimension * f_resize);
            int centerX = pageSize.x / 2;
            int centerY = pageSize.y / 2;
            // The longer thumbnail side gets the full half size and the other side keeps the
            // aspect ratio, e.g. 320x240 with dimension 200 gives half sizes 200 x 150.
            if (width > height)
            {
                int richTextWidthSize = dimension;
                rect = new RectF(centerX - richTextWidthSize, centerY - richTextWidthSize * height / width,
                        centerX + richTextWidthSize, centerY + richTextWidthSize * height / width);
            }
            else
            {
                rect = new RectF(centerX - dimension * width / height, centerY - dimension,
                        centerX + dimension * width / height, centerY + dimension);
            }
            // If the rect starts above the view, it is moved to the top edge, keeping its left.
            if (rect.top < 0.0F)
            {
                rect.offsetTo(rect.left, 0.0F);
            }
            // This check runs after the top shift, so a rect past both edges ends at 0, 0.
            if (rect.left < 0.0F)
            {
                rect.offsetTo(0.0F, Math.abs(rect.top));
            }
            // The view rect is turned into canvas coordinates before it is stored and used to size
            // the composed bitmap.
            this.video.rect = VideoObjectUtils.toCanvasRect(rect, false, this.video.spenView);
            int margin = (int) this.video.context.getResources().getDimension(R.dimen.record_video_rect_margin);
            RectF offset = new RectF(margin, margin, margin, margin);
            // The thumbnail is recycled inside this call whatever the result, so it must not be
            // used afterwards.
            Bitmap bmp = VideoObjectUtils.composeVideoThumbnail(this.video.context, thumbnail, this.video.rect, offset);
            // When composing fails, no object update or completion is sent and the record is
            // cancelled here.
            if (bmp != null)
            {
                this.video.invokeMethod(this.video.spenObject, "setRect", ObjectRuntimeRecordVideo.RECT_BOOLEAN_PARAM_TYPES,
                        new Object[] { this.video.rect, true });
                this.video.invokeMethod(this.video.spenObject, "setImage", ObjectRuntimeRecordVideo.BITMAP_PARAM_TYPES,
                        new Object[] { bmp });
                this.video.invokeMethod(this.video.spenObject, "setExtraDataString", ObjectRuntimeRecordVideo.STRING_PAIR_PARAM_TYPES,
                        new Object[] { "VideoPath", this.video.videoPath });
                this.video.invokeMethod(this.video.spenObject, "setRotatable", ObjectRuntimeRecordVideo.BOOLEAN_PARAM_TYPES,
                        new Object[] { false });
                // The object is reported as updated before completion, and the composed bitmap is
                // recycled only after setImage has been called.
                this.video.updateListener.onObjectUpdated(this.video.rect, this.video.spenObject);
                this.video.updateListener.onCompleted(this.video.spenObject);
                VideoObjectUtils.recycleBitmap(bmp);
            }
            else
            {
                this.video.cancelRecord(1);
            }
        }
    }
}
