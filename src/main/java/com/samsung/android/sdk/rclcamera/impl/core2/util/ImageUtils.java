/*
 * Static helpers that decode, resample, rotate, blur, crop, tint and compose bitmaps for a camera
 * pipeline, plus file and media-store helpers for saved captures. Most decoders follow one
 * pattern: a bounds-only decode fills BitmapFactory.Options, a sample-size helper
 * (calculateInSampleSize, computeSampleSize or getSampleSize) turns the measured size into a
 * reduction factor, and a second decode uses it. createCaptureBitmap chains getExifOrientation,
 * makeBitmap and rotateAndMirror to turn compressed JPEG bytes into an upright bitmap. The
 * RenderScript blur and YUV conversion each create and destroy their own context inside the call,
 * and the class keeps only constants, so calls share no state.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.text.format.DateFormat;
import android.util.Log;

import com.samsung.android.graphics.spr.SemPathRenderingDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * This is class for the management of useful functions for image processing.
 */
public class ImageUtils {
    protected static final String TAG = "RCL/2.1.53/ImageUtils";
    public static final String DB_SEF_TYPE = "sef_file_type";
    public static final String DB_SEF_SUB_TYPE = "sef_file_sub_type";
    public static final int MEDIA_TYPE_IMAGE = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;
    /**
     * Both bucket suffixes begin with a slash, so appending one to the base built by
     * getHiddenSavingDir yields a subdirectory rather than a longer folder name.
     */
    public static final String SELECTIVE_FOCUS_BUCKET = "/.SelectiveFocus";
    public static final String MOTION_WIDE_SELFIE_BUCKET = "/.MotionWideSelfie";
    public static final String HIGHLIGHT_VIDEO_METADATA_FILE_PATH = "/data/media/0/DCIM/.metadata";
    /**
     * This file lies inside the directory named by HIGHLIGHT_VIDEO_METADATA_FILE_PATH.
     */
    public static final String HIGHLIGHT_VIDEO_METADATA_PATH = "/data/media/0/DCIM/.metadata/HighLight.meta";

    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private ImageUtils() {}

    /**
     * create filename based on the input time value.
     * @param imageUniqueId : this value is the time used to build the name.
     * @return : it returns filename of captured image.
     */
    public static String createFileName(long imageUniqueId, String imageUniqueIdentifier) {
        // The timestamp has only second precision, so two captures in the same second share this
        // prefix; the caller's identifier after the underscore keeps the names apart.
        String ret = DateFormat.format("yyyyMMdd_kkmmss", imageUniqueId).toString();
        return ret + "_" + imageUniqueIdentifier;
    }

    public static String createFileName(long imageUniqueId) {
        String ret = DateFormat.format("yyyyMMdd_kkmmss", imageUniqueId).toString();
        return ret;
    }

    /**
     * The burst index is appended as a decimal suffix, so frame 3 of a burst gets the timestamp
     * followed by "_3".
     */
    public static String createFileName(long imageUniqueId, int burst) {
        String ret = DateFormat.format("yyyyMMdd_kkmmss", imageUniqueId).toString();
        return ret + "_" + (burst);
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size, produced by RenderScript's Gaussian blur
     * intrinsic; the RenderScript context lives only for this call.
     */
    public static Bitmap blur(Context context, Bitmap bitmap) {
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                                               bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        RenderScript rs = RenderScript.create(context);

        Allocation inAlloc;
        // The blur intrinsic is created for 4-byte U8_4 elements, so a 16-bit RGB_565 input is
        // first copied to ARGB_8888 to match; other configs are passed through as they are.
        if(bitmap.getConfig() == Bitmap.Config.RGB_565) {
            inAlloc = Allocation.createFromBitmap(rs, bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
        else {
            inAlloc = Allocation.createFromBitmap(rs, bitmap);
        }
        // The output allocation reuses the input's type, so it has the same dimensions and 4-byte
        // pixels as outBitmap.
        Allocation outAlloc = Allocation.createTyped(rs, inAlloc.getType());

        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // The intrinsic accepts radii up to 25, so 24.9 gives close to the strongest blur it
        // allows.
        scriptIntrinsicBlur.setRadius(24.9f);
        scriptIntrinsicBlur.setInput(inAlloc);
        scriptIntrinsicBlur.forEach(outAlloc);

        // Pixels are copied out before rs.destroy(), since the allocations belong to that context.
        outAlloc.copyTo(outBitmap);

        rs.destroy();

        return outBitmap;
    }

    /**
     * Returns a power of two for BitmapFactory that keeps the decoded image at least as large as
     * the requested size on both sides. Example: a 4000x3000 image with a 1000x750 request gives
     * halves 2000x1500; 2000>1000 and 1500>750 doubles the factor to 2, then 2000/2=1000 is not
     * above 1000, so 2 is returned and the decode is 2000x1500. An image that already fits returns
     * 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        int inSampleSize = 1;
        if (imageHeight > reqHeight || imageWidth > reqWidth) {
            int halfHeight = imageHeight / 2;
            int halfWidth = imageWidth / 2;
            while ((halfHeight / inSampleSize > reqHeight)
                    && (halfWidth / inSampleSize > reqWidth)) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Small factors are rounded up to a power of two (3 becomes 4, 5 becomes 8); larger ones
        // are rounded up to a multiple of 8 (13 becomes 16, 17 becomes 24). An initial value of 0
        // or 1 yields 1.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Walks the JPEG marker segments to the APP1 Exif block, reads its TIFF header for byte order,
     * then scans the first IFD for the orientation tag and maps it to clockwise degrees. Any
     * malformed, truncated or missing data returns 0, as does null input.
     */
    public static int getExifOrientation(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }

        // offset and length carry over from the marker loop into the Exif parse: after a
        // successful break, offset points at the TIFF header and length holds the bytes left in
        // the Exif segment.
        int offset = 0;
        int length = 0;

        // ISO/IEC 10918-1:1993(E)
        while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
            int marker = jpeg[offset] & 0xFF;

            // Check if the marker is a padding.
            if (marker == 0xFF) {
                // The extra 0xFF is not skipped here; the next round consumes it as the prefix.
                continue;
            }
            // Steps past the marker byte, so offset now points at the segment's two-byte
            // big-endian length, which counts those two bytes too.
            offset++;

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                // SOI and TEM are standalone markers with no length field, so there is nothing to
                // skip.
                continue;
            }
            // Check if the marker is EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) {
                // length is still 0 here, so the Exif parse below is skipped and 0 is returned.
                break;
            }

            // Get the length and check if it is reasonable.
            length = pack(jpeg, offset, 2, false);
            // A length under 2 cannot even cover its own field, and one running past the array
            // means truncated data; both give 0.
            if (length < 2 || offset + length > jpeg.length) {
                Log.e(TAG, "Invalid length");
                return 0;
            }

            // Break if the marker is EXIF in APP1.
            if (marker == 0xE1 && length >= 8 &&
                    pack(jpeg, offset + 2, 4, false) == 0x45786966 &&
                    pack(jpeg, offset + 6, 2, false) == 0) {
                // Skips the 2-byte length field and the 6-byte identifier, so offset lands on the
                // TIFF header. A segment length of 100 leaves 92 bytes of TIFF data.
                offset += 8;
                length -= 8;
                break;
            }

            // Skip other markers.
            offset += length;
            // Resetting length keeps it at 0 when the loop ends without finding Exif, so the parse
            // below is skipped.
            length = 0;
        }

        // JEITA CP-3451 Exif Version 2.2
        if (length > 8) {
            // Identify the byte order.
            int tag = pack(jpeg, offset, 4, false);
            if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                Log.e(TAG, "Invalid byte order");
                return 0;
            }
            // Every later multi-byte read uses this flag: the first header value selects
            // little-endian, the other big-endian.
            boolean littleEndian = (tag == 0x49492A00);

            // Get the offset and check if it is reasonable.
            int count = pack(jpeg, offset + 4, 4, littleEndian) + 2;
            if (count < 10 || count > length) {
                Log.e(TAG, "Invalid offset");
                return 0;
            }
            offset += count;
            length -= count;

            // Get the count and go through all the elements.
            count = pack(jpeg, offset - 2, 2, littleEndian);
            // Each IFD entry is 12 bytes: tag, type, count and value; the scan stops when the
            // count runs out or fewer than 12 bytes remain.
            while (count-- > 0 && length >= 12) {
                // Get the tag and check if it is orientation.
                tag = pack(jpeg, offset, 2, littleEndian);
                if (tag == 0x0112) {
                    // The orientation is read from the first two bytes of the entry's value field,
                    // at +8.
                    int orientation = pack(jpeg, offset + 8, 2, littleEndian);
                    // Codes 1, 3, 6 and 8 map to 0, 180, 90 and 270 degrees; any other value is
                    // logged and treated as 0.
                    switch (orientation) {
                        case 1:
                            return 0;
                        case 3:
                            return 180;
                        case 6:
                            return 90;
                        case 8:
                            return 270;
                    }
                    Log.i(TAG, "Unsupported orientation");
                    return 0;
                }
                offset += 12;
                length -= 12;
            }
        }
        Log.i(TAG, "Orientation not found");
        return 0;
    }

    /**
     * Draws bitmap2 over bitmap1, both anchored at the top-left, on a canvas as wide as the wider
     * input and as tall as the taller one; any uncovered area stays transparent. Example: 100x50
     * and 60x80 give 100x80.
     */
    public static Bitmap overlapBitmap(Bitmap bitmap1, Bitmap bitmap2) {
        int max_width = bitmap1.getWidth() > bitmap2.getWidth() ? bitmap1.getWidth() : bitmap2.getWidth();
        int max_height = bitmap1.getHeight() > bitmap2.getHeight() ? bitmap1.getHeight() : bitmap2.getHeight();

        Bitmap overlapBitmap = Bitmap.createBitmap(max_width, max_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlapBitmap);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(bitmap2, 0, 0, null);
        return overlapBitmap;
    }

    public static Bitmap createCaptureBitmap(byte[] compressedData) {
        // The orientation is read from the raw bytes before decoding, because the decoded bitmap
        // carries no Exif.
        int orientation = ImageUtils.getExifOrientation(compressedData);
        // Caps the decode at 51,200 pixels. A 4000x3000 JPEG gives
        // ceil(sqrt(12,000,000/51,200))=16, which stays 16 after rounding, for about 250x187. A
        // null result from makeBitmap passes through rotateAndMirror unchanged.
        Bitmap tmpbitmap = ImageUtils.makeBitmap(compressedData, 50 * 1024);
        tmpbitmap = ImageUtils.rotateAndMirror(tmpbitmap, orientation, false);
        return tmpbitmap;
    }

    /*
     * Compute the sample size as a function of minSideLength
     * and maxNumOfPixels.
     * minSideLength is used to specify that minimal width or height of a
     * bitmap.
     * maxNumOfPixels is used to specify the maximal size in pixels that is
     * tolerable in terms of memory usage.
     *
     * The function returns a sample size based on the constraints.
     * Both size and minSideLength can be passed in as -1
     * which indicates no care of the corresponding constraint.
     * The functions prefers returning a sample size that
     * generates a smaller bitmap, unless minSideLength = -1.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength, int maxNumOfPixels) {
        int w = options.outWidth;
        int h = options.outHeight;

        // lowerBound is the smallest factor that keeps the pixel count under the cap:
        // ceil(sqrt(w*h/maxNumOfPixels)).
        int lowerBound = (maxNumOfPixels < 0) ? 1 :
                (int) Math.ceil(Math.sqrt((double) w * h / maxNumOfPixels));

        // upperBound is the largest factor that keeps both sides at or above minSideLength; with
        // no minimum it is 128.
        int upperBound = (minSideLength < 0) ? 128 :
                (int) Math.min(Math.floor((double) w / minSideLength),
                               Math.floor((double) h / minSideLength));

        // If the ranges don't overlap, the pixel cap wins over the minimum side length.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // When both limits are set and overlap, upperBound is chosen. Example: 4000x3000 with min
        // 500 and cap 1,000,000 gives lower 4 and upper min(8,6)=6, so 6.
        if ((maxNumOfPixels < 0) && (minSideLength < 0)) {
            return 1;
        } else if (minSideLength < 0) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Reads length bytes as unsigned values into one int. Big-endian walks forward from offset;
     * little-endian starts at the last byte and walks back, so bytes 0x01 0x02 give 0x0102 or
     * 0x0201. A 4-byte value with the top bit set comes out negative.
     */
    private static int pack(byte[] bytes, int offset, int length,
                            boolean littleEndian) {
        int step = 1;
        if (littleEndian) {
            offset += length - 1;
            step = -1;
        }

        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }

    /**
     * Loads a bitmap from the given file path, rotates it by the given degree
     * and scales it to the desired dimension.
     **/
    public static Bitmap loadBitmapToDesiredDimension(final String imageFilePath,
            final int desiredWidth, final int desiredHeight, int degree) {
        // One Options object carries the measured size and density fields from the bounds pass
        // into the real decode.
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // get an estimate of the bitmap size without allocating memory
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call allocates no pixels; it only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(imageFilePath, options);

        Bitmap bitmap = null;
        int scaledWidth = 0;
        int scaledHeight = 0;
        boolean needScale;
        boolean sameDensity;

        needScale = (options.inTargetDensity != options.inDensity) ? true : false;
        // scaledWidth and scaledHeight stay 0 unless both densities are nonzero and differ.
        // Example: inDensity 160 and target 320 give scale 2, so a 500x400 image is treated as
        // 1000x800.
        if (needScale && (options.inTargetDensity != 0) && (options.inDensity != 0)) {
            // size of the image after density scaling
            float scale = (float) options.inTargetDensity / options.inDensity;
            scaledWidth = (int) (options.outWidth * scale);
            scaledHeight = (int) (scale * options.outHeight);
        }
        sameDensity = (options.inDensity == options.inTargetDensity) ? true : false;

        // doScale means density scaling would shrink the image; disableScale means it would
        // enlarge it.
        boolean doScale = options.inDensity > options.inTargetDensity ? true : false;
        boolean disableScale = options.inDensity < options.inTargetDensity ? true : false;

        // scale if the image size is too large
        boolean needSmall = (options.outWidth > desiredWidth) || (options.outHeight > desiredHeight) ? true : false;
        boolean needSmallScaled = (scaledWidth > desiredWidth) || (scaledHeight > desiredHeight) ? true : false;

        // Four cases: shrinking with a scaled size still too big samples from the scaled size;
        // enlarging with the raw size too big turns density scaling off and samples from the raw
        // size; enlarging with only the scaled size too big just turns scaling off; equal
        // densities with the raw size too big samples from the raw size. getSampleSize rounds to
        // the nearest ratio rather than to a power of two.
        if (doScale && needSmallScaled) {
            options.inSampleSize = getSampleSize(scaledWidth, scaledHeight, desiredWidth, desiredHeight);
        } else if (disableScale && needSmall) {
            options.inScaled = false;
            options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, desiredWidth, desiredHeight);
        } else if (disableScale && needSmallScaled) {
            options.inScaled = false;
        } else if (sameDensity && needSmall) {
            options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, desiredWidth, desiredHeight);
        }

        options.inDither = true;

        // decode to a bitmap
        options.inJustDecodeBounds = false;

        options.inPreferQualityOverSpeed = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // Second pass: decodes the pixels with the sample size and scaling choice made above.
        bitmap = BitmapFactory.decodeFile(imageFilePath, options);
        // After the bitmap is created it is rotated, but we have already computed the
        // dimensions based on its 'original' dimensions, so fix that to match
        // the bitmap.
        bitmap = rotateBitmap(imageFilePath, bitmap, desiredWidth, desiredHeight, degree);

        // Both branches rescale to exactly desiredWidth x desiredHeight, so any mismatch in either
        // direction ends at the exact desired size, without keeping the aspect ratio.
        if ((bitmap != null) && ((bitmap.getWidth() < desiredWidth) || (bitmap.getHeight() < desiredHeight))) {
            // our bitmap is smaller than we wanted resize it
            bitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
        } else if ((bitmap != null) && ((bitmap.getWidth() > desiredWidth) || (bitmap.getHeight() > desiredHeight))) {
            bitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
        }

        if (bitmap != null) {
            // On success the bitmap is tagged with the target density; a failed decode leaves
            // null, which is logged and returned.
            bitmap.setDensity(options.inTargetDensity);
        } else {
            Log.d(TAG, "loadBitmapToDesiredDimension() failed to decode image stream");
        }

        return bitmap;
    }

    /**
     * Rotates by degree with filtering, then center-crops any side more than twice its desired
     * length down to exactly the desired length; smaller excess is left to the caller's resize.
     * Example: desired 400x300 and rotated 1000x700 crop x from 300 to width 400, then y from 200
     * to height 300. Degree 0 or a null bitmap returns the input.
     */
    private static Bitmap rotateBitmap(final String imageFilePath,
                                       final Bitmap original, final int desiredWidth, final int desiredHeight, int degree) {
        Bitmap rotatedView;
        if (degree != 0 && original != null) {
            // rotate the image to the correct orientation
            // set the rotation degrees on the matrix
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            rotatedView = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
            Log.d(TAG, "rotateBitmap-->degree= " + degree + ",bitmap.getWidth()= " + rotatedView.getWidth() + ",bitmap.getHeight()= " + rotatedView.getHeight());
            Log.d(TAG, "rotateBitmap-->desiredHeight= " + desiredHeight + ",(bitmap.getHeight() - desiredHeight) / 2= " + ((rotatedView.getHeight() - desiredHeight) / 2));
            // Crop the center when the image is more than twice the desired size.
            if (rotatedView.getWidth() > desiredWidth * 2) {
                rotatedView = Bitmap.createBitmap(rotatedView, (rotatedView.getWidth() - desiredWidth) / 2, 0, desiredWidth, rotatedView.getHeight());
            }
            if (rotatedView.getHeight() > desiredHeight * 2) {
                rotatedView = Bitmap.createBitmap(rotatedView, 0, (rotatedView.getHeight() - desiredHeight) / 2, rotatedView.getWidth(), desiredHeight);
            }
        } else {
            rotatedView = original;
        }
        return rotatedView;
    }

    /**
     * Rotates and mirrors the image if necessary.
     *
     * @param source the image to be processed.
     * @param degree a degree to rotate the source image.
     * @param mirror indicates whether to mirror the source image.
     * @return the source image rotated and mirrored if necessary. If the source
     *         image does not need to be processed, return itself.
     */
    public static Bitmap rotateAndMirror(Bitmap source, int degree,
                                         boolean mirror) {
        // Nothing is created unless a rotation or mirror is requested and source is non-null.
        if ((degree != 0 || mirror) && source != null) {
            Matrix matrix = new Matrix();

            if (mirror) {
                // The horizontal flip moves content to negative x, and the translation below
                // shifts it back; 90 and 270 use the source height for that shift.
                matrix.postScale(-1, 1);
                // Normalizes the degree so -90 becomes 270 and 450 becomes 90. When mirroring,
                // only 0, 90, 180 and 270 are accepted; anything else throws
                // IllegalArgumentException.
                degree = (degree + 360) % 360;
                switch (degree) {
                    case 0:
                        matrix.postTranslate(source.getWidth(), 0);
                        break;
                    case 90:
                        matrix.postTranslate(source.getHeight(), 0);
                        break;
                    case 180:
                        matrix.postTranslate(source.getWidth(), 0);
                        break;
                    case 270:
                        matrix.postTranslate(source.getHeight(), 0);
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid degrees=" + degree);
                }
            }

            // Rotates around the source center, using the normalized degree when mirroring and the
            // caller's value otherwise.
            if (degree != 0) {
                // clockwise
                matrix.postRotate(degree, source.getWidth() / 2f,
                                  source.getHeight() / 2f);
            }

            // If building the transformed bitmap runs out of memory, the error is swallowed and
            // the unchanged source is returned.
            try {
                Bitmap bitmap = Bitmap.createBitmap(source, 0, 0,
                                                    source.getWidth(), source.getHeight(), matrix, true);
                if (bitmap != source) {
                    source = bitmap;
                }
            } catch (OutOfMemoryError ex) {
            }
        }
        return source;
    }

    /**
     * Returns the larger of the rounded height and width ratios
     * between the image size and the desired size.
     */
    public static int getSampleSize(int width, int height, int desiredWidth, int desiredHeight) {
        // Rounds each side's ratio to the nearest integer and keeps the larger. Example: 1000x700
        // against 400x300 gives height 2.33 to 2 and width 2.5 to 3, so 3. An image under half the
        // desired size gives 0, which BitmapFactory treats as 1.
        int ratio = Math.round((float) height / (float) desiredHeight);
        int temp = Math.round((float) width / (float) desiredWidth);
        if (ratio < temp) {
            ratio = temp;
        }
        return ratio;
    }


    /**
     * Single-pass decode at the caller's sample size, with no bounds check; an unreadable file or
     * OutOfMemoryError gives null.
     */
    public static Bitmap makeBitmap(String filepath, int inSampleSize) {
        Bitmap bm = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;

            // Decode the image size
            options.inDither = false; // Disable Dithering mode
            options.inPreferredConfig = Bitmap.Config.ARGB_8888; // Select the default format
            options.inPreferQualityOverSpeed = false; // Do not prefer quality over speed
            // A 16 KB scratch buffer the decoder uses while reading the file.
            options.inTempStorage = new byte[16 * 1024]; // Allocate a temporary memory

            bm = BitmapFactory.decodeFile(filepath, options);
        } catch (OutOfMemoryError ex) {
            Log.e(TAG, "Got oom exception ", ex);
        }
        return bm;
    }

    /**
     * Decodes bytes with a sample size chosen to stay near maxNumOfPixels; a null array throws
     * NullPointerException, since only OutOfMemoryError is caught.
     */
    public static Bitmap makeBitmap(byte[] data, int maxNumOfPixels) {
        Bitmap bm = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, o);

            // Calculate inSampleSize
            if (o.mCancel || o.outWidth == -1 || o.outHeight == -1) {
                return null;
            }

            // minSideLength -1 means only the pixel cap applies; a maxNumOfPixels of -1 as well
            // would give a sample size of 1.
            o.inSampleSize = computeSampleSize(o, -1, maxNumOfPixels);

            // Decode the image size
            o.inJustDecodeBounds = false;
            o.inDither = false; // Disable Dithering mode
            o.inPreferredConfig = Bitmap.Config.ARGB_8888; // Select the default format
            bm = BitmapFactory.decodeByteArray(data, 0, data.length, o);
        } catch (OutOfMemoryError ex) {
            Log.e(TAG, "Got oom exception ", ex);
        }
        return bm;
    }

    /**
     * Two-pass file decode using calculateInSampleSize, so the result is reduced by a power of two
     * but stays at least desiredWidth x desiredHeight where the file allows.
     */
    public static Bitmap makeBitmap(String filepath, int desiredWidth, int desiredHeight) {
        Bitmap bm = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filepath, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, desiredWidth, desiredHeight);

            // Decode the image size
            options.inDither = false; // Disable Dithering mode
            options.inPreferredConfig = Bitmap.Config.ARGB_8888; // Select the default format

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(filepath, options);
        } catch (OutOfMemoryError ex) {
            Log.e(TAG, "Got oom exception ", ex);
        }
        return bm;
    }

    /**
     * filePath takes priority; fileDescriptor is used only when the path is null. Any
     * RuntimeException from setup or extraction is logged and null is returned.
     */
    public static Bitmap getVideoThumbnail(String filePath, FileDescriptor fileDescriptor,
                                           int width, int height, boolean secure) {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            if (filePath != null) {
                retriever.setDataSource(filePath);
            } else {
                retriever.setDataSource(fileDescriptor);
            }

            retriever.semSetVideoSize(width, height, false, false);
            // Asks for the frame at time zero.
            frame = retriever.getFrameAtTime(0);
        } catch (RuntimeException ex) {
            Log.e(TAG, "getVideoThumbnail : " + ex.toString());
        } finally {
            // release runs even when setDataSource fails, and its own failure is only logged, so
            // the method still returns frame or null.
            try {
                retriever.release();
            } catch (RuntimeException ex) {
                Log.e(TAG, "getVideoThumbnail : " + ex.toString());
            }
        }

        return frame;
    }

    /**
     * Path-only form that delegates with a null descriptor.
     */
    public static Bitmap getVideoThumbnail(String filePath, int width, int height, boolean secure) {
        return getVideoThumbnail(filePath, null, width, height, secure);
    }

    /**
     * Same flow as the sized overload but without requesting an output size, so the frame comes
     * back at the retriever's default size.
     */
    public static Bitmap getVideoThumbnail(String filePath, FileDescriptor fileDescriptor, boolean secure) throws IOException {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            if (filePath != null) {
                retriever.setDataSource(filePath);
            } else {
                retriever.setDataSource(fileDescriptor);
            }

            frame = retriever.getFrameAtTime(0);
        } catch (RuntimeException ex) {
            Log.e(TAG, "getVideoThumbnail : " + ex.toString());
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException ex) {
                Log.e(TAG, "getVideoThumbnail : " + ex.toString());
            }
        }

        return frame;
    }

    public static void updatePostSavingFile(ContentResolver contentResolver, Uri uri, long size) {
        Log.v(TAG, "updatePostSavingFile");

        long dateModified = Util.getCurrentTimeInMillis();
        ContentValues values = new ContentValues();
        values.put(MediaColumns.SIZE, size);
        // MediaStore keeps DATE_MODIFIED in seconds, hence the division of the millisecond time by
        // 1000.
        values.put(MediaColumns.DATE_MODIFIED, dateModified / 1000);

        // With a null resolver or uri the values are built but nothing is written.
        if (contentResolver != null && uri != null) {
            contentResolver.update(uri, values, null, null);
        }
    }

    public static boolean writeImage(String dir, String filename, long time,
                                     ByteBuffer byteBuffer) {
        // Write the image buffer to the given directory.
        File unique = new File(dir);
        // A failed mkdirs is only logged; if the directory still doesn't exist, opening the file
        // below throws and false is returned.
        if (!unique.exists()) {
            if (!unique.mkdirs()) {
                Log.w(TAG, "Failed to create directory");
            }
        }

        File file = new File(dir, filename);

        // try-with-resources closes the stream, and with it the channel it owns, on both success
        // and failure.
        try (FileOutputStream out = new FileOutputStream(file)) {
            FileChannel fileChannel = out.getChannel();
            // clear() resets position to 0 and limit to capacity, so the whole buffer capacity is
            // written whatever position or limit the caller left; the cast adapts clear()'s
            // declared return type.
            fileChannel.write((ByteBuffer) byteBuffer.clear());
        } catch (IOException e) {
            Log.e(TAG, "writeImage : failed to write - " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Returns the camera directory on the selected storage (1 means external SD).
     */
    public static String getImageSavingDir(int usedStorageType) {
        // Any value other than 1 selects the primary external storage.
        final String cameraDir = usedStorageType == 1 ? StorageUtils.getExternalSDStoragePath() + "/DCIM/Camera" :
                                                             StorageUtils.getExternalStoragePath() + "/DCIM/Camera";
        return cameraDir;
    }

    /**
     * Returns the hidden camera directory on the selected storage (1 means external SD)
     * with the given path appended.
     */
    public static String getHiddenSavingDir(int usedStorageType, String path) {
        // path is appended as it is, so it should begin with a slash, as the bucket constants do.
        final String cameraDir = usedStorageType == 1 ?
                StorageUtils.getExternalSDStoragePath() + "/Android/data/com.sec.android.app.camera" + path :
                StorageUtils.getExternalStoragePath() + "/Android/data/com.sec.android.app.camera" + path;
        return cameraDir;
    }

    /**
     * get temp jpeg path
     */
    public static String getTempJpegPath() {
        // Always built on the primary external storage, unlike the directory helpers above that
        // take a storage choice.
        String externalStorageDirectoryPath = Environment.getExternalStorageDirectory().toString();
        String cameraDir = externalStorageDirectoryPath + "/DCIM/.tempjpeg";
        return cameraDir;
    }

    /**
     * Returns another installed package's Resources, or null when the package is not found.
     */
    public static Resources getResources(Context Context, String packageName) {
        Resources Resource = null;
        PackageManager pm = Context.getPackageManager();
        try {
            Resource = pm.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            Log.e(TAG, "Failed to obtain resources for " + packageName);
        }
        return Resource;
    }

    public static Bitmap getBitmap(Context context, int rsid) {
        Drawable drawable = context.getResources().getDrawable(rsid, null);
        Bitmap bmp;
        // SemPathRenderingDrawable resources supply their own rendered bitmap; any other resource
        // is decoded directly, which gives null for resources BitmapFactory can't decode.
        if (drawable instanceof SemPathRenderingDrawable) {
            SemPathRenderingDrawable dr = (SemPathRenderingDrawable) drawable;
            bmp = dr.getBitmap();
            bmp = Bitmap.createBitmap(bmp);
        } else {
            bmp = BitmapFactory.decodeResource(context.getResources(), rsid);
        }
        return bmp;
    }

    /**
     * Same lookup as the Context form, for callers holding a Resources object, for example one
     * from getResources above.
     */
    public static Bitmap getBitmap(Resources res, int rsid) {
        Drawable drawable = res.getDrawable(rsid, null);
        Bitmap bmp;
        if (drawable instanceof SemPathRenderingDrawable) {
            SemPathRenderingDrawable dr = (SemPathRenderingDrawable) drawable;
            bmp = dr.getBitmap();
            bmp = Bitmap.createBitmap(bmp);
        } else {
            bmp = BitmapFactory.decodeResource(res, rsid);
        }
        return bmp;
    }

    public static Bitmap getApplicationIcon(Context context, String packageName, int width, int height) {
        Bitmap ret = null;
        PackageManager packageManager = context.getPackageManager();
        Drawable drawable = null;

        if (packageManager != null) {
            try {
                drawable = packageManager.getApplicationIcon(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA));
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "NameNotFound", e);
            } catch (Resources.NotFoundException e) {
                Log.w(TAG, "Resources NotFoundException", e);
            } finally {
                if (null == drawable) {
                    Log.v(TAG, "getApplicationIcon : default app icon");
                    drawable = Resources.getSystem().getDrawable(android.R.mipmap.sym_def_app_icon);
                }
            }
        } else {
            Log.v(TAG, "getApplicationIcon : default app icon");
            drawable = Resources.getSystem().getDrawable(android.R.mipmap.sym_def_app_icon);
        }

        if (drawable != null) {
            ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(ret);
            // The icon is stretched to fill exactly width x height.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return ret;
    }

    /**
     * pixels is the corner radius on both axes. The opaque rounded rectangle acts as a mask, and
     * SRC_IN then keeps source pixels only where the mask was drawn, so the corners come out
     * transparent.
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap, float pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                                            bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                                   bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * The crop rectangle must lie inside the resource's bitmap, or Bitmap.createBitmap throws
     * IllegalArgumentException.
     */
    public static Bitmap getCropBitmap(Resources res, int rsid, int x, int y, int width, int height) {
        Bitmap bmp;
        Drawable drawable = res.getDrawable(rsid, null);
        if (drawable instanceof SemPathRenderingDrawable) {
            SemPathRenderingDrawable dr = (SemPathRenderingDrawable) drawable;
            bmp = dr.getBitmap();
            bmp = Bitmap.createBitmap(bmp, x, y, width, height);
        } else {
            bmp = BitmapFactory.decodeResource(res, rsid);
            bmp = Bitmap.createBitmap(bmp, x, y, width, height);
        }
        return bmp;
    }

    public static Bitmap convertYuvToRGB(Context context, byte[] data,
                                         int width, int height) {
        // The output size comes only from width and height, while data.length sizes the input, so
        // the two must agree with the YUV layout; for 4:2:0 data at 640x480 that is 640*480*3/2 =
        // 460,800 bytes.
        Bitmap bmpout = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);

        ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs, Element.RGBA_8888(rs));

        // The input is a flat one-dimensional byte allocation; the intrinsic applies the frame
        // layout itself when writing into the 2-D RGBA output.
        Type.Builder yuvType = new Type.Builder(rs, Element.U8(rs)).setX(data.length);
        Type.Builder rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(width).setY(height);

        Type mIOYuvtype = yuvType.create();
        Type mIOTypergb = rgbaType.create();

        Allocation in = Allocation.createTyped(rs, mIOYuvtype, Allocation.USAGE_SCRIPT);
        Allocation mOutput = Allocation.createTyped(rs, mIOTypergb, Allocation.USAGE_SCRIPT);

        in.copyFrom(data);

        yuvToRgbIntrinsic.setInput(in);
        yuvToRgbIntrinsic.forEach(mOutput);
        mOutput.copyTo(bmpout);

        // All RenderScript objects created here are destroyed once the pixels are in bmpout, so
        // nothing outlives the call.
        rs.destroy();
        mIOYuvtype.destroy();
        mIOTypergb.destroy();
        yuvToRgbIntrinsic.destroy();
        in.destroy();
        mOutput.destroy();

        return bmpout;
    }

    public static byte[] convertBitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect; the bytes are a full PNG
        // encoding.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    public static Bitmap getTintBitmap(Drawable drawable, int color) {
        // Sized from the drawable's intrinsic size; a drawable with no intrinsic size reports -1,
        // and createBitmap then throws.
        Bitmap bmpout = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpout);
        // setTint changes the caller's drawable, so the tint stays on it after this returns.
        drawable.setTint(color);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmpout;
    }

    /**
     * Renders any drawable resource stretched to the requested size, unlike getBitmap, which keeps
     * the resource's own size.
     */
    public static Bitmap getBitmapFromSVG(Resources res, int imgWidth, int imgHeight, int rsid) {
        Drawable drawable = res.getDrawable(rsid, null);
        Bitmap bmpout = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpout);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmpout;
    }
}
