/*
 * Builds and caches note cover bitmaps in two sizes, note and thumbnail: a masked cover per cover
 * index, a plain default cover for index 7, and a lock cover. Each getter returns the cached
 * bitmap or, on first use, decodes resources, composites them on a new ARGB_8888 canvas and stores
 * the result. The cache is keyed only by the normalized index, so later calls get the same object
 * whatever resId they pass. Every caller shares these bitmaps, so recycling one that was returned
 * would break later callers.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.samsung.android.snote.R;

public final class CoverBitmapCache
{
    private Bitmap defaultNoteCover;
    private Bitmap defaultThumbnailCover;
    /**
     * Indexed by normalized cover index; slots 0 and 7 stay null, since 0 is mapped to 10 and
     * index 7 uses the separate default fields.
     */
    private Bitmap[] noteCovers;
    private Bitmap[] thumbnailCovers;
    /**
     * One-slot arrays, so createLockCover can write either size through a single array reference.
     */
    private Bitmap[] lockCovers;
    private Bitmap[] thumbnailLockCovers;

    /**
     * Package-level way into the private constructor, used by CoverCacheHolder; the marker value
     * is ignored.
     */
    CoverBitmapCache(final byte marker) {
        this();
    }

    private CoverBitmapCache() {
        this.noteCovers = new Bitmap[19];
        this.thumbnailCovers = new Bitmap[19];
        this.lockCovers = new Bitmap[1];
        this.thumbnailLockCovers = new Bitmap[1];
    }

    /**
     * Thumbnail-sized cover; resId is decoded only on a cache miss, so the first resId seen for an
     * index is what every later call gets.
     */
    public final Bitmap getDefaultCoverBitmap(final Context context, final int coverIndex, final int resId) {
        Bitmap bitmap = null;
        // For example, 0 and 25 both become 10, while 5 stays 5.
        final int normalizeCoverIndex = normalizeCoverIndex(coverIndex);
        // Index 7 is the resource decoded as is, with no mask applied, and cached in its own
        // field.
        if (normalizeCoverIndex != 7) {
            if (this.thumbnailCovers[normalizeCoverIndex] != null) {
                bitmap = this.thumbnailCovers[normalizeCoverIndex];
            }
            else {
                bitmap = this.createCover(context, normalizeCoverIndex, resId, CoverType.THUMBNAIL_NOTE_COVER);
            }
        }
        else if (this.defaultThumbnailCover != null) {
            bitmap = this.defaultThumbnailCover;
        }
        else {
            final Bitmap decodeBitmap = decodeBitmap(context, resId);
            this.defaultThumbnailCover = decodeBitmap;
            bitmap = decodeBitmap;
        }
        return bitmap;
    }

    /**
     * Note-sized counterpart of getDefaultCoverBitmap, using noteCovers, defaultNoteCover and the
     * larger mask.
     */
    public final Bitmap getNoteCover(final Context context, final int coverIndex, final int resId) {
        Bitmap bitmap = null;
        final int normalizeCoverIndex = normalizeCoverIndex(coverIndex);
        if (normalizeCoverIndex != 7) {
            if (this.noteCovers[normalizeCoverIndex] != null) {
                bitmap = this.noteCovers[normalizeCoverIndex];
            }
            else {
                bitmap = this.createCover(context, normalizeCoverIndex, resId, CoverType.NOTE_COVER);
            }
        }
        else if (this.defaultNoteCover != null) {
            bitmap = this.defaultNoteCover;
        }
        else {
            final Bitmap decodeBitmap = decodeBitmap(context, resId);
            this.defaultNoteCover = decodeBitmap;
            bitmap = decodeBitmap;
        }
        return bitmap;
    }

    /**
     * Thumbnail-sized lock cover, built once by createLockCover and then reused.
     */
    public final Bitmap getLockedCoverBitmap(final Context context) {
        Bitmap bitmap;
        if (this.thumbnailLockCovers[0] != null) {
            bitmap = this.thumbnailLockCovers[0];
        }
        else {
            bitmap = this.createLockCover(context, true);
        }
        return bitmap;
    }

    /**
     * Note-sized lock cover, built once by createLockCover and then reused.
     */
    public final Bitmap getLockCover(final Context context) {
        Bitmap bitmap;
        if (this.lockCovers[0] != null) {
            bitmap = this.lockCovers[0];
        }
        else {
            bitmap = this.createLockCover(context, false);
        }
        return bitmap;
    }

    /** The note-sized cover for a cover index; the same as getNoteCover. */
    public final Bitmap getCoverBitmap(final Context context, final int coverIndex, final int resId) {
        return this.getNoteCover(context, coverIndex, resId);
    }

    /** The note-sized cover shown for a locked note. */
    public final Bitmap getCoverBitmap(final Context context) {
        return this.getLockCover(context);
    }

    /** The thumbnail-sized cover shown for a locked note in lists, grids and widgets. */
    public final Bitmap getDefaultCover(final Context context) {
        return this.getLockedCoverBitmap(context);
    }

    public final Bitmap getLockedCover(final Context context) {
        return this.getLockedCoverBitmap(context);
    }

    /**
     * Maps 0 and anything from 19 up to 10, so large indexes fit the 19-slot arrays; other values,
     * including negative ones, pass through unchanged.
     */
    private static int normalizeCoverIndex(final int coverIndex) {
        if (coverIndex >= 19 || coverIndex == 0) {
            return 10;
        }
        return coverIndex;
    }

    private static Bitmap decodeBitmap(final Context context, final int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Draws the source at the top-left of a bitmap sized to the mask, then draws the mask with
     * DST_IN, which keeps the source pixels scaled by the mask's alpha. The cover takes the mask's
     * shape, and any part of the source outside the mask's bounds is cut off.
     */
    private Bitmap createCover(final Context context, final int coverIndex, final int resId, final CoverType coverType) {
        final Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap mask;
        final Bitmap[] array;
        if (coverType == CoverType.THUMBNAIL_NOTE_COVER) {
            mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.thumbnail_user_cover_masking);
            array = this.thumbnailCovers;
        }
        else {
            mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.user_cover_masking);
            array = this.noteCovers;
        }
        array[coverIndex] = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(array[coverIndex]);
        // Matching the canvas density to the source keeps drawBitmap from rescaling the source.
        canvas.setDensity(source.getDensity());
        canvas.drawBitmap(source, 0.0f, 0.0f, null);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        // Source and mask were decoded for this call alone, so they are recycled; only the
        // composite stays cached.
        recycleBitmap(source);
        recycleBitmap(mask);
        return array[coverIndex];
    }

    /**
     * Builds a lock cover: a white area cut to the mask's shape, with the lock dim and
     * transparency layers drawn over it in that order; the size comes from the lock dim image.
     */
    private Bitmap createLockCover(final Context context, final boolean thumbnail) {
        final Bitmap[] array;
        final int lockDimResId;
        final int transparencyResId;
        if (thumbnail) {
            array = this.thumbnailLockCovers;
            lockDimResId = R.drawable.thumbnail_user_cover_lock_dim;
            transparencyResId = R.drawable.thumbnail_transparency_cover;
        }
        else {
            array = this.lockCovers;
            lockDimResId = R.drawable.user_cover_lock_dim;
            transparencyResId = R.drawable.transparency_cover;
        }
        final Bitmap lockDim = BitmapFactory.decodeResource(context.getResources(), lockDimResId);
        final Bitmap transparency = BitmapFactory.decodeResource(context.getResources(), transparencyResId);
        Bitmap mask;
        if (thumbnail) {
            mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.thumbnail_user_cover_masking);
        }
        else {
            mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.user_cover_masking);
        }
        array[0] = Bitmap.createBitmap(lockDim.getWidth(), lockDim.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(array[0]);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The white fill must come before the DST_IN mask, which keeps only the part under opaque
        // mask pixels; the two layers after it use normal blending through a null paint.
        canvas.drawColor(context.getResources().getColor(R.color.color_white));
        canvas.drawBitmap(mask, 0.0f, 0.0f, paint);
        canvas.drawBitmap(lockDim, 0.0f, 0.0f, null);
        canvas.drawBitmap(transparency, 0.0f, 0.0f, null);
        paint.setXfermode(null);
        recycleBitmap(lockDim);
        recycleBitmap(transparency);
        recycleBitmap(mask);
        return array[0];
    }

    /**
     * Skips null, which BitmapFactory returns when a resource cannot be decoded.
     */
    private static void recycleBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
