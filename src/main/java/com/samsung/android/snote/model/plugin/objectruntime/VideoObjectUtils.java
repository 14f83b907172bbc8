/*
 * Static helpers shared by the video frame and record video objects. They measure screens and
 * windows, check rects against a page and map them onto a SpenSurfaceView, and build a thumbnail
 * bitmap with a play icon drawn on it. composeVideoThumbnail gets the icon from
 * loadDrawableBitmap, stretches the thumbnail to the rect's size and places the icon near the top
 * right corner. No state is kept between calls.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.library.appinfo.BitmapRecycler;
import com.samsung.android.snote.library.log.Logger;

/**
 * This class is common function class for video frame and record video.
 * 
 */
public final class VideoObjectUtils
{
    /**
     * @param bitmap
     *            Bitmap type is an object.
     */
    public static void recycleBitmap(Bitmap bitmap)
    {
        // Null and already recycled bitmaps are skipped, so callers can call this without checking
        // first.
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }
    }

    /**
     * @param rect
     *            Object region information (position and size)
     * @param sizePage
     *            Canvas size
     * 
     * @return boolean
     */
    public static boolean isRectInsideCanvas2(RectF rect, PointF sizePage)
    {
        // The page size is cut to whole pixels first, so a width of 1080.7 is checked as 1080.
        Point pageSize = new Point((int) sizePage.x, (int) sizePage.y);
        // Left and top must not be negative, and left must not exceed the width. Right and bottom
        // are floored before the compare, so a right of 1080.9 on a 1080 page passes while 1081.0
        // fails.
        if (rect.left < 0.0F || rect.left > pageSize.x || rect.top < 0.0F || Math.floor(rect.bottom) > (double) pageSize.y || Math.floor(rect.right) > pageSize.x)
        {
            Logger.verbose("SorUtils", "isRectInsideCanvas() return false");
            return false;
        }
        Logger.verbose("SorUtils", "isRectInsideCanvas() return true");
        return true;
    }

    /**
     * 
     * @param rect
     *            Object region information (position and size)
     * @param isSelectedRect
     *            it is for the selected position
     * @param screenView
     *            window
     * 
     * @return value RectF type
     */
    public static RectF toCanvasRect(RectF rect, boolean isSelectedRect, SpenSurfaceView screenView)
    {
        // Working on a copy leaves the caller's rect unchanged; every side is then overwritten.
        RectF viewRect = new RectF();
        viewRect.set(rect);
        PointF offset = screenView.getPan();
        PointF sPos = screenView.getFrameStartPosition();
        float zoomRatio = screenView.getZoomRatio();
        // A null start position is treated as the origin, so only zoom and pan apply.
        if (sPos == null)
        {
            sPos = new PointF(0.0F, 0.0F);
        }
        // Each side is shifted by the frame start, divided by the zoom ratio and moved by the pan.
        // Example: left 300, start x 100, zoom 2 and pan x 50 give (300 - 100) / 2 + 50 = 150.
        viewRect.left = (rect.left - sPos.x) / zoomRatio + offset.x;
        viewRect.right = (rect.right - sPos.x) / zoomRatio + offset.x;
        viewRect.top = (rect.top - sPos.y) / zoomRatio + offset.y;
        viewRect.bottom = (rect.bottom - sPos.y) / zoomRatio + offset.y;
        return viewRect;
    }

    /**
     * @param context
     *            Context
     * @return a size object - return size
     */
    public static Point getScreenSize(Context context)
    {
        Point screenSize = null;
        // A null context returns null rather than a zero size, so callers must check;
        // RecordVideoThumbnailCallback falls back to an empty Point.
        if (context != null)
        {
            screenSize = new Point();
            WindowManager wm = (WindowManager) context.getSystemService("window");
            Display display = wm.getDefaultDisplay();
            display.getSize(screenSize);
        }
        return screenSize;
    }

    /**
     * 
     * @return MultiWindow Size of activity
     * @param context
     *            Context
     */
    public static Point getMultiWindowSize(Context context)
    {
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException.
        SMultiWindowActivity mSMultiWindowActivity = new SMultiWindowActivity(((Activity) (context)));
        Rect windowRect = mSMultiWindowActivity.getRectInfo();
        Point windowSize = new Point();
        // The size comes from the window rect's edges: a rect from 100,0 to 700,900 gives 600 by
        // 900.
        windowSize.x = windowRect.right - windowRect.left;
        windowSize.y = windowRect.bottom - windowRect.top;
        return windowSize;
    }

    /*
     * Checks whether the activity is shown in a scaled multi window.
     */
    public static boolean isScaleWindow3(Activity activity)
    {
        SMultiWindowActivity mSMultiWindowActivity = new SMultiWindowActivity(activity);
        return mSMultiWindowActivity.isScaleWindow();
    }

    /**
     * @param viewGroup
     *            ViewGroup
     * @return SpenSurfaceView
     */
    public static SpenSurfaceView findSpenSurfaceView(ViewGroup viewGroup)
    {
        // Searches depth first in child order and returns the first SpenSurfaceView found, or null
        // when there is none.
        int childCount = viewGroup.getChildCount();
        SpenSurfaceView surfaceView = null;
        for (int i = 0; i < childCount; i++)
        {
            View childView = viewGroup.getChildAt(i);
            // A group's subtree is searched before later siblings, and when nothing turns up
            // inside it the loop moves on to the next sibling.
            if (childView instanceof ViewGroup)
            {
                surfaceView = findSpenSurfaceView((ViewGroup) childView);
                if (surfaceView != null)
                {
                    return surfaceView;
                }
            }
            else if (childView instanceof SpenSurfaceView)
            {
                return (SpenSurfaceView) childView;
            }
        }
        // Reached only when no child matched, so the value here is always null.
        return surfaceView;
    }

    private static Bitmap loadDrawableBitmap(Context context, String resourceString)
    {
        Drawable drawableResult = null;
        try
        {
            // The drawable is looked up by name in the snote package's resources, so the given
            // context does not have to belong to that package.
            Resources snoteResources = context.getPackageManager().getResourcesForApplication("com.samsung.android.snote");
            int dID = snoteResources.getIdentifier(resourceString, "drawable",
                    "com.samsung.android.snote");
            // An unknown name makes getIdentifier return 0; getDrawable then throws
            // Resources.NotFoundException, which is caught and leaves the result null.
            drawableResult = snoteResources.getDrawable(dID);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        Bitmap resultImage = null;
        if (drawableResult != null)
        {
            // A BitmapDrawable's own bitmap is returned as it is. Any other drawable is drawn at
            // its intrinsic size into a new ARGB_8888 bitmap.
            if (drawableResult instanceof BitmapDrawable)
            {
                resultImage = ((BitmapDrawable) drawableResult).getBitmap();
            }
            else
            {
                resultImage = Bitmap.createBitmap(drawableResult.getIntrinsicWidth(),
                        drawableResult.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultImage);
                drawableResult.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawableResult.draw(canvas);
            }
        }
        return resultImage;
    }

    /**
     * @param context
     *            Context
     * @param videoThumbnail 
     *            thumbnail of the video, recycled by this method
     * @param rect
     *            object region, gives the size of the result
     * @param offset
     *            margin of the play icon from the top right corner
     * 
     * @return Bitmap
     */
    public static Bitmap composeVideoThumbnail(Context context, Bitmap videoThumbnail, RectF rect, RectF offset)
    {
        Bitmap result_bitmap = null;
        // A null thumbnail returns null without loading the icon.
        if (videoThumbnail != null)
        {
            try
            {
                Bitmap playImg = loadDrawableBitmap(context, "snote_insert_video_icon_cue");
                if (playImg == null)
                {
                    Logger.warn("SorUtils", "get playImage fail");
                    return result_bitmap;
                }
                // The result takes the rect's size cut to whole pixels, so a 320.6 by 180.4 rect
                // gives a 320 by 180 bitmap.
                result_bitmap = Bitmap.createBitmap((int) rect.width(), (int) rect.height(),
                        Bitmap.Config.ARGB_8888);
                if (result_bitmap == null)
                {
                    Logger.debug("SorUtils", "The bitmap of result is null. out fo memory");
                    return result_bitmap;
                }
                Canvas cav = new Canvas(result_bitmap);
                Rect pos_first_bitmap = new Rect();
                pos_first_bitmap.set(0, 0, videoThumbnail.getWidth(), videoThumbnail.getHeight());
                Rect pos_second_bitmap = new Rect();
                pos_second_bitmap.set(0, 0, result_bitmap.getWidth(), result_bitmap.getHeight());
                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                // The whole thumbnail is stretched to fill the result, so its aspect ratio follows
                // the rect, not the source.
                cav.drawBitmap(videoThumbnail, pos_first_bitmap, pos_second_bitmap, mPaint);
                Rect playSrcRect = new Rect(0, 0, playImg.getWidth(), playImg.getHeight());
                RectF playDstRect = new RectF();
                // The icon keeps its own size and sits offset.left in from the right edge and
                // offset.top down from the top. Example: width 320, icon 48 wide and margin 12
                // give left 260 and right 308.
                playDstRect.left = rect.width() - playSrcRect.width() - offset.left;
                playDstRect.top = offset.top;
                playDstRect.right = playDstRect.left + playSrcRect.width();
                playDstRect.bottom = playDstRect.top + playSrcRect.height();
                cav.drawBitmap(playImg, playSrcRect, playDstRect, mPaint);
            }
            catch (OutOfMemoryError e)
            {
                // On memory failure a garbage collection is requested and null is returned; the
                // finally block still recycles the thumbnail.
                System.gc();
                e.printStackTrace();
                return null;
            }
            finally
            {
                // The play icon is not recycled: it may be the drawable's own bitmap.
                BitmapRecycler.recycle(videoThumbnail);
            }
        }
        return result_bitmap;
    }
}
