/*
 * Static helpers for camera image work: decoding encoded images into bitmaps of a requested size
 * and rotation, converting YUV 4:2:0 data to RGB either per pixel in Java or through a
 * RenderScript intrinsic, pulling the EXIF thumbnail out of JPEG data, choosing sizes from
 * candidate lists by aspect ratio, estimating buffer sizes, computing orientation from sensor and
 * device angles, and mapping between ImageFormat values and HAL pixel format values. Every method
 * is static and the only fields are constants, so calls share no mutable state and can be made in
 * any order. The two bitmap loaders first decode bounds only, pick an inSampleSize through
 * getSampleSize, decode, rotate with rotateBitmap, then rescale to the exact requested size.
 */
package com.samsung.android.camera.core2.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.camera2.CameraCharacteristics;
import android.media.ExifInterface;
import android.media.Image;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.util.Size;

import com.samsung.android.camera.core2.CamCapability;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Iterator;

public class ImageUtils {
    private static final CLog.Tag TAG = new CLog.Tag(ImageUtils.class.getSimpleName());
    /**
     * Aspect-ratio tolerance for the size pickers: 1920x1080 and 1280x720 (both about 1.778) count
     * as the same ratio, while 1440x1080 (1.333) does not.
     */
    private static final float RATIO_MAX_DIFF = 0.02f;
    private static final int BYTES_PER_RGB_PIX = 3; // 3 bytes per pixel

    /////////////////////////////////////////////////////////////
    // Bitmap
    /////////////////////////////////////////////////////////////
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Rounds the initial factor up to a power of two when it is 8 or less, and up to a
        // multiple of 8 above that; an initial value of 0 or below yields 1.
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // For example, 9 becomes 16 and 17 becomes 24, while the loop above turns 3 into 4 and
            // 5 into 8.
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Decodes an encoded byte array into an ARGB_8888 bitmap rotated by orientationDegree; when
     * decoding succeeds the result is exactly desiredWidth x desiredHeight, with no aspect-ratio
     * preservation. Returns null for a null array or when the decoder yields no bitmap.
     */
    public static Bitmap loadBitmapToDesiredDimension(byte[] imageStream, int desiredWidth, int desiredHeight, int orientationDegree) {
        if (imageStream == null) return null;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels, and the null
        // bitmap it returns is deliberately ignored.
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageStream, 0, imageStream.length, bitmapOptions);

        int bitmapWidth = 0;
        int bitmapHeight = 0;

        // bitmapWidth and bitmapHeight stay 0 unless both densities are non-zero and differ; then
        // they hold the size the decoder would produce after density scaling, e.g. 4000x3000 with
        // inDensity 320 and inTargetDensity 480 gives 6000x4500. While they are 0,
        // isNormalizedBitmapOver is false, so only the same-density branch below can pick a sample
        // size.
        boolean isScalingRequired = (false | (bitmapOptions.inTargetDensity != bitmapOptions.inDensity));
        if (isScalingRequired && bitmapOptions.inTargetDensity != 0 && bitmapOptions.inDensity != 0) {
            final float scale = (float) bitmapOptions.inTargetDensity / bitmapOptions.inDensity;
            bitmapWidth = (int) (bitmapOptions.outWidth * scale);
            bitmapHeight = (int) (bitmapOptions.outHeight * scale);
        }

        boolean isSamePixelDensity = (bitmapOptions.inDensity == bitmapOptions.inTargetDensity);
        boolean isDownscaleRequired = (bitmapOptions.inDensity > bitmapOptions.inTargetDensity);
        boolean isUpscaleRequired = (bitmapOptions.inDensity < bitmapOptions.inTargetDensity);

        boolean isSourceSizeOver = ((bitmapOptions.outWidth > desiredWidth) || (bitmapOptions.outHeight > desiredHeight));
        boolean isNormalizedBitmapOver = ((bitmapWidth > desiredWidth) || (bitmapHeight > desiredHeight));

        // Downscaling samples from the density-scaled size. Upscaling turns inScaled off so the
        // decoder does not enlarge the image, and samples from the raw size when that already
        // exceeds the target. Equal densities sample from the raw size, e.g. 4000x3000 to 1000x750
        // gives a factor of 4.
        if (isDownscaleRequired && isNormalizedBitmapOver) {
            bitmapOptions.inSampleSize = getSampleSize(bitmapWidth, bitmapHeight, desiredWidth, desiredHeight);
        } else if (isUpscaleRequired && isSourceSizeOver) {
            bitmapOptions.inScaled = false;
            bitmapOptions.inSampleSize = getSampleSize(bitmapOptions.outWidth, bitmapOptions.outHeight, desiredWidth, desiredHeight);
        } else if (isUpscaleRequired && isNormalizedBitmapOver) {
            bitmapOptions.inScaled = false;
        } else if (isSamePixelDensity && isSourceSizeOver) {
            bitmapOptions.inSampleSize = getSampleSize(bitmapOptions.outWidth, bitmapOptions.outHeight, desiredWidth, desiredHeight);
        }

        // Settings for the real decode; inJustDecodeBounds must be cleared here or the second
        // decode would again return no pixels.
        bitmapOptions.inDither = true;
        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inPreferQualityOverSpeed = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap resultBitmap = BitmapFactory.decodeByteArray(imageStream, 0, imageStream.length, bitmapOptions);
        // Rotation comes before the final rescale, so the desired size applies to the rotated
        // image; rotateBitmap may also crop an overlong side first.
        resultBitmap = rotateBitmap(resultBitmap, desiredWidth, desiredHeight, orientationDegree);
        // Both branches scale to exactly the desired size with filtering, so any mismatch in
        // either dimension, too small or too large, ends at desiredWidth x desiredHeight.
        if (resultBitmap != null && (resultBitmap.getWidth() < desiredWidth || resultBitmap.getHeight() < desiredHeight)) {
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, desiredWidth, desiredHeight, true);
        } else if (resultBitmap != null && (resultBitmap.getWidth() > desiredWidth || resultBitmap.getHeight() > desiredHeight)) {
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, desiredWidth, desiredHeight, true);
        }

        if (resultBitmap != null) {
            // Stamps the density the options targeted; when that is 0 it equals
            // Bitmap.DENSITY_NONE.
            resultBitmap.setDensity(bitmapOptions.inTargetDensity);
        } else {
            CLog.d(TAG, "loadBitmapToDesiredDimension() failed to decode image stream");
        }

        return resultBitmap;
    }

    /**
     * Same decision logic as the byte-array overload but reading from a file path, so any change
     * to the sampling rules must be made in both methods.
     */
    public static Bitmap loadBitmapToDesiredDimension(String filePath, int desiredWidth, int desiredHeight, int orientationDegree) {
        if (filePath == null) return null;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        // Bounds-only pass from the file; an unreadable path leaves outWidth and outHeight unset
        // and the later full decode returns null.
        BitmapFactory.decodeFile(filePath, bitmapOptions);

        int bitmapWidth = 0;
        int bitmapHeight = 0;

        boolean isScalingRequired = (false | (bitmapOptions.inTargetDensity != bitmapOptions.inDensity));
        if (isScalingRequired && bitmapOptions.inTargetDensity != 0 && bitmapOptions.inDensity != 0) {
            final float scale = (float) bitmapOptions.inTargetDensity / bitmapOptions.inDensity;
            bitmapWidth = (int) (bitmapOptions.outWidth * scale);
            bitmapHeight = (int) (bitmapOptions.outHeight * scale);
        }

        boolean isSamePixelDensity = (bitmapOptions.inDensity == bitmapOptions.inTargetDensity);
        boolean isDownscaleRequired = (bitmapOptions.inDensity > bitmapOptions.inTargetDensity);
        boolean isUpscaleRequired = (bitmapOptions.inDensity < bitmapOptions.inTargetDensity);

        boolean isSourceSizeOver = ((bitmapOptions.outWidth > desiredWidth) || (bitmapOptions.outHeight > desiredHeight));
        boolean isNormalizedBitmapOver = ((bitmapWidth > desiredWidth) || (bitmapHeight > desiredHeight));

        if (isDownscaleRequired && isNormalizedBitmapOver) {
            bitmapOptions.inSampleSize = getSampleSize(bitmapWidth, bitmapHeight, desiredWidth, desiredHeight);
        } else if (isUpscaleRequired && isSourceSizeOver) {
            bitmapOptions.inScaled = false;
            bitmapOptions.inSampleSize = getSampleSize(bitmapOptions.outWidth, bitmapOptions.outHeight, desiredWidth, desiredHeight);
        } else if (isUpscaleRequired && isNormalizedBitmapOver) {
            bitmapOptions.inScaled = false;
        } else if (isSamePixelDensity && isSourceSizeOver) {
            bitmapOptions.inSampleSize = getSampleSize(bitmapOptions.outWidth, bitmapOptions.outHeight, desiredWidth, desiredHeight);
        }

        bitmapOptions.inDither = true;
        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inPreferQualityOverSpeed = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // Full decode with the chosen sample size; a null result passes through rotateBitmap and
        // the scaling checks untouched and ends in the log below.
        Bitmap resultBitmap = BitmapFactory.decodeFile(filePath, bitmapOptions);
        resultBitmap = rotateBitmap(resultBitmap, desiredWidth, desiredHeight, orientationDegree);
        if (resultBitmap != null && (resultBitmap.getWidth() < desiredWidth || resultBitmap.getHeight() < desiredHeight)) {
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, desiredWidth, desiredHeight, true);
        } else if (resultBitmap != null && (resultBitmap.getWidth() > desiredWidth || resultBitmap.getHeight() > desiredHeight)) {
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, desiredWidth, desiredHeight, true);
        }

        if (resultBitmap != null) {
            resultBitmap.setDensity(bitmapOptions.inTargetDensity);
        } else {
            CLog.d(TAG, "loadBitmapToDesiredDimension() failed to decode image stream");
        }

        return resultBitmap;
    }

    /**
     * Rotates by rotateDegree with a filtered Matrix transform, then center-crops an axis only
     * when it exceeds twice its desired length. A null bitmap or a zero angle returns the input
     * unchanged without any crop. Example: 4000x1000 rotated 90 becomes 1000x4000; with desired
     * 500x1000 the width 1000 is not over 1000, but the height 4000 is over 2000, so it is cropped
     * to 1000x1000 starting at y 1500.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int desiredWidth, int desiredHeight, int rotateDegree) {
        if (bitmap != null && rotateDegree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateDegree);

            // With a matrix, createBitmap sizes the result to the rotated bounds, so 90 or 270
            // degrees swaps width and height and other angles enlarge the box.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            CLog.v(TAG, "rotateBitmap-->degree= " + rotateDegree + ",bitmap.getWidth()= " + bitmap.getWidth() + ",bitmap.getHeight()= " + bitmap.getHeight());
            CLog.v(TAG, "rotateBitmap-->desiredHeight= " + desiredHeight + ",(bitmap.getHeight() - desiredHeight) / 2= " + (bitmap.getHeight() - desiredHeight) / 2);
            if (bitmap.getWidth() > desiredWidth * 2){
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - desiredWidth) / 2, 0, desiredWidth, bitmap.getHeight());
            }

            if (bitmap.getHeight() > desiredHeight * 2){
                bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - desiredHeight) / 2, bitmap.getWidth(), desiredHeight);
            }
        }
        return bitmap;
    }

    /**
     * Rounds each source-to-target ratio to the nearest integer and returns the larger one. For
     * 4000x3000 to 1280x720 the width ratio 3.125 rounds to 3 and the height ratio 4.17 to 4,
     * giving 4. A source under half the target rounds to 0, which BitmapFactory treats like 1.
     */
    public static int getSampleSize(int srcWidth, int srcHeight, int destWidth, int destHeight) {
        final int heightRatio = Math.round((float) srcHeight / (float) destHeight);
        final int widthRatio = Math.round((float) srcWidth / (float) destWidth);
        return heightRatio <= widthRatio ? widthRatio: heightRatio;
    }

    /**
     * lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels;
     * upperBound is the largest that keeps both sides at least minSideLength. A negative argument
     * disables its constraint, with 128 as the open upper limit. For 4000x3000 with 1,000,000
     * pixels and side 500: lowerBound is ceil(3.46) = 4, upperBound is min(8, 6) = 6, and 6 is
     * returned.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels){
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = maxNumOfPixels < 0 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = minSideLength < 0 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // When both constraints are disabled the result is 1, not the 128 placeholder; with only
        // the pixel limit set, lowerBound wins, otherwise upperBound.
        if (maxNumOfPixels < 0 && minSideLength < 0) {
            return 1;
        } else if (minSideLength < 0) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    // color space conversion
    public static void yuvToRgb(byte[] src, int rgbOffset, byte[] dst_rgb) {
        // Converts one pixel read from src[0..2] as Y, U, V into R, G, B written at
        // dst_rgb[rgbOffset..rgbOffset+2], using full-range JFIF coefficients and clamping each
        // channel to 0..255. Example: Y 128, U 128, V 255 gives R 306 clamped to 255, G about 37,
        // B 128. Values above 127 are stored as negative Java bytes and read back with & 0xff.
        if (src == null || dst_rgb == null)
            return;

        float y, u, v;
        // Masking turns the signed byte into 0..255; without it, values above 127 would become
        // negative and skew every channel.
        y = src[0] & 0xff; // Y channel
        u = src[1] & 0xff; // U channel
        v = src[2] & 0xff; // V channel

        float r = y + 1.4020f * (v - 128);
        float g = y - 0.34414f * (u - 128) - 0.71414f * (v - 128);
        float b = y + 1.772f * (u - 128);

        dst_rgb[rgbOffset] = (byte) Math.max(0, Math.min(255, r));
        dst_rgb[rgbOffset+1] = (byte) Math.max(0, Math.min(255, g));
        dst_rgb[rgbOffset+2] = (byte) Math.max(0, Math.min(255, b));
    }

    /**
     * Converts a three-plane YUV 4:2:0 Image into packed RGB, 3 bytes per pixel, row by row into a
     * new direct buffer of width*height*3 bytes, returned at position 0. Each chroma sample serves
     * a 2x2 block of luma samples, and row and pixel strides are honored for every plane. Returns
     * null only for a null image.
     */
    public static ByteBuffer convertToRGB(Image image) {
        if (image == null) return null;

        int width = image.getWidth();
        int height = image.getHeight();
        ByteBuffer rgbBuffer = ByteBuffer.allocateDirect((BYTES_PER_RGB_PIX * width) * height);
        Image.Plane[] planes = image.getPlanes();
        Image.Plane yPlane = planes[0];
        Image.Plane uPlane = planes[1];
        Image.Plane vPlane = planes[2];
        ByteBuffer yBuffer = yPlane.getBuffer();
        ByteBuffer uBuffer = uPlane.getBuffer();
        ByteBuffer vBuffer = vPlane.getBuffer();
        // Starts the planes from a known state; the loop below sets absolute positions per row,
        // and the planes are rewound again at the end so the caller sees them at position 0.
        yBuffer.rewind();
        uBuffer.rewind();
        vBuffer.rewind();

        int rowStrideY = yPlane.getRowStride();
        int rowStrideV = vPlane.getRowStride();
        int rowStrideU = uPlane.getRowStride();

        int pixStrideY = yPlane.getPixelStride();
        int pixStrideV = vPlane.getPixelStride();
        int pixStrideU = uPlane.getPixelStride();

        byte[] yuv = { 0, 0, 0 };
        // Each row array stops at the last sample it needs instead of the full row stride, which
        // keeps get() on the final row inside the plane buffer even when that row carries no
        // trailing padding. For width 640 and a chroma pixel stride of 2, a chroma row array is 1
        // + 319*2 = 639 bytes.
        byte[] rowDataY = new byte[1 + (width - 1) * pixStrideY];
        byte[] rowDataU = new byte[1 + (width / 2 - 1) * pixStrideU];
        byte[] rowDataV = new byte[1 + (width / 2 - 1) * pixStrideV];
        byte[] rgb = new byte[width * 3];

        int x = 0, y = 0;
        int a = 0, u = 0, v = 0;
        for (y = 0; y < height; y++) {
            // Integer halving maps luma rows 2k and 2k+1 onto chroma row k, and x / 2 below does
            // the same for columns.
            int y_2 = y / 2;

            yBuffer.position(y * rowStrideY);
            yBuffer.get(rowDataY);
            uBuffer.position(y_2 * rowStrideU);
            uBuffer.get(rowDataU);
            vBuffer.position(y_2 * rowStrideV);
            vBuffer.get(rowDataV);

            for (x = 0; x < width; x++) {
                int w_2 = x / 2;

                // get the Y, U, V data
                a = x * pixStrideY;
                u = w_2 * pixStrideU;
                v = w_2 * pixStrideV;

                yuv[0] = rowDataY[a];
                yuv[1] = rowDataU[u];
                yuv[2] = rowDataV[v];

                // convert to rgb
                yuvToRgb(yuv, x*3, rgb);
            }

            // Appends one full RGB row; the rgb array is reused, so it must be fully overwritten
            // for each row before this put.
            rgbBuffer.put(rgb);
        }

        yBuffer.rewind();
        uBuffer.rewind();
        vBuffer.rewind();
        // Rewinding the output is needed so readers start at the first pixel instead of at the
        // end, where the puts left the position.
        rgbBuffer.rewind();

        return rgbBuffer;
    }

    /**
     * Copies the whole buffer capacity, from the start, into an array, parses its EXIF data and
     * returns the embedded thumbnail in a new direct buffer at position 0. An IOException is
     * logged and, unlike the other overloads, falls through to the no-thumbnail path; either way
     * the result is null. The caller's buffer is rewound before the copy.
     */
    public static ByteBuffer extractThumbnailFromJpeg(ImageBuffer buffer) {
        ByteBuffer thumbnailData = null;
        if(buffer != null) {
            // The copy spans capacity rather than the remaining bytes, so everything stored in the
            // buffer is handed to the EXIF parser.
            byte[] jpegBuffer = new byte[buffer.capacity()];
            buffer.rewind();   // rewind to start to read from the beginning
            buffer.get(jpegBuffer); // load data into the array

            ByteArrayInputStream jpegBufferInput = new ByteArrayInputStream(jpegBuffer);
            ExifInterface exifInterface;
            byte[] thumbnail = null;
            try {
                exifInterface = new ExifInterface(jpegBufferInput);
                thumbnail = exifInterface.getThumbnail();
            } catch (IOException ie) {
                CLog.e(TAG, "Could not read exif tags from : " + ie);
            }

            if (thumbnail != null) {
                thumbnailData = ByteBuffer.allocateDirect(thumbnail.length);
                thumbnailData.put(thumbnail);
                thumbnailData.rewind();
            } else {
                CLog.e(TAG, "there is no JPEG compressed thumbnail");
            }
        }

        return thumbnailData;
    }

    /**
     * Heap-backed buffers are read in place from arrayOffset to the end of the backing array,
     * ignoring position and limit and making no copy. Direct buffers are copied from position 0
     * for their full capacity, which moves their position. The thumbnail comes back in a new
     * direct buffer at position 0, or null when there is none or parsing fails.
     */
    public static ByteBuffer extractThumbnailFromJpeg(ByteBuffer buffer) {
        ByteBuffer thumbnailData = null;
        if(buffer != null) {
            ByteArrayInputStream jpegBufferInput;
            ExifInterface exifInterface;
            byte[] thumbnail = null;

            if (buffer.hasArray())
            {
                // Read directly from the array backing the ByteBuffer.
                jpegBufferInput = new ByteArrayInputStream(buffer.array(),
                        buffer.arrayOffset(), buffer.array().length - buffer.arrayOffset());

            }
            else
            {
                byte[] jpegBuffer = new byte[buffer.capacity()];
                buffer.rewind();   // rewind to start to read from the beginning
                buffer.get(jpegBuffer); // load data into the array

                jpegBufferInput = new ByteArrayInputStream(jpegBuffer);
            }

            try {
                exifInterface = new ExifInterface(jpegBufferInput);
                thumbnail = exifInterface.getThumbnail();
            } catch (IOException ie) {
                CLog.e(TAG, "Could not read exif tags from : " + ie);
                // A parse failure returns at once, so the missing-thumbnail log below is written
                // only when EXIF was read but held no thumbnail.
                return null;
            }

            if (thumbnail != null) {
                thumbnailData = ByteBuffer.allocateDirect(thumbnail.length);
                thumbnailData.put(thumbnail);
                thumbnailData.rewind();
            } else {
                CLog.e(TAG, "there is no JPEG compressed thumbnail");
            }
        }
        return thumbnailData;
    }


    /**
     * Parses EXIF straight from the caller's array without copying; a null array or a failed parse
     * returns null, and so does data without a thumbnail.
     */
    public static ByteBuffer extractThumbnailFromJpeg(byte[] buffer) {
        ByteBuffer thumbnailData = null;
        if(buffer != null) {
            ByteArrayInputStream jpegBufferInput = new ByteArrayInputStream(buffer);
            ExifInterface exifInterface;
            byte[] thumbnail = null;
            try {
                exifInterface = new ExifInterface(jpegBufferInput);
                thumbnail = exifInterface.getThumbnail();
            } catch (IOException ie) {
                CLog.e(TAG, "Could not read exif tags from : " + ie);
                return null;
            }

            if (thumbnail != null) {
                thumbnailData = ByteBuffer.allocateDirect(thumbnail.length);
                thumbnailData.put(thumbnail);
                thumbnailData.rewind();
            } else {
                CLog.e(TAG, "there is no JPEG compressed thumbnail");
            }
        }

        return thumbnailData;
    }

    /**
     * ExifInterface opens and reads the file itself; an unreadable path surfaces as an IOException
     * and yields null.
     */
    public static ByteBuffer extractThumbnailFromJpeg(String filePath) {
        ByteBuffer thumbnailData = null;
        if(filePath != null) {
            ExifInterface exifInterface;
            byte[] thumbnail = null;
            try {
                exifInterface = new ExifInterface(filePath);
                thumbnail = exifInterface.getThumbnail();
            } catch (IOException ie) {
                CLog.e(TAG, "Could not read exif tags from : " + ie);
                return null;
            }

            if (thumbnail != null) {
                thumbnailData = ByteBuffer.allocateDirect(thumbnail.length);
                thumbnailData.put(thumbnail);
                thumbnailData.rewind();
            } else {
                CLog.e(TAG, "there is no JPEG compressed thumbnail");
            }
        }

        return thumbnailData;
    }

    /**
     * Among non-null candidates within RATIO_MAX_DIFF of src's ratio, returns the one whose pixel
     * area is closest to src's; ties keep the first seen because the comparison is strict. For src
     * 1920x1080, candidates 1280x720 (area difference 1,152,000), 2560x1440 (1,612,800) and
     * 1440x1080 (ratio excluded) give 1280x720. Returns null if nothing matches or either argument
     * is null.
     */
    public static Size getNearestSizeInRatio(Size src, Collection<Size> candidates) {
        if ((src != null) && (candidates != null)) {
            Size result = null;
            float ratio = getRatio(src);
            for (Size candidate : candidates) {
                if ((candidate != null) && ((Math.abs(ratio - getRatio(candidate)) < RATIO_MAX_DIFF))) {
                    if ((result == null) || ((Math.abs(src.getWidth() * src.getHeight() - candidate.getWidth() * candidate.getHeight()))
                            < Math.abs(src.getWidth() * src.getHeight() - result.getWidth() * result.getHeight()))) {
                        result = candidate;
                    }
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Same ratio filter as getNearestSizeInRatio, keeping the largest pixel area; equal areas keep
     * the earliest candidate, and null comes back when no candidate matches.
     */
    public static Size getMaximumSizeInRatio(Size src, Collection<Size> candidates) {
        if ((src != null) && (candidates != null)) {
            Size result = null;
            float ratio = getRatio(src);
            Iterator<Size> iterator = candidates.iterator();
            while (iterator.hasNext()) {
                Size candidate = iterator.next();
                if ((candidate != null) && ((Math.abs(ratio - getRatio(candidate)) < RATIO_MAX_DIFF))) {
                    if (result == null || (candidate.getWidth() * candidate.getHeight()) > (result.getWidth() * result.getHeight())) {
                        result = candidate;
                    }
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Same ratio filter, keeping the smallest pixel area; equal areas keep the earliest candidate,
     * and null comes back when no candidate matches.
     */
    public static Size getMinimumSizeInRatio(Size src, Collection<Size> candidates) {
        if ((src != null) && (candidates != null)) {
            Size result = null;
            float ratio = getRatio(src);
            Iterator<Size> iterator = candidates.iterator();
            while (iterator.hasNext()) {
                Size candidate = iterator.next();
                if ((candidate != null) && ((Math.abs(ratio - getRatio(candidate)) < RATIO_MAX_DIFF))) {
                    if (result == null || (candidate.getWidth() * candidate.getHeight()) < (result.getWidth() * result.getHeight())) {
                        result = candidate;
                    }
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Returns width/height as a positive float; a null size, or a zero height that yields infinity
     * or NaN, gives 0. Sizes with ratio 0 therefore match each other within RATIO_MAX_DIFF.
     */
    public static float getRatio(Size size) {
        float ratio = 0.0f;
        if (size != null) {
            ratio = Math.abs((float) (size.getWidth()) / (float) (size.getHeight()));
            if (Float.isInfinite(ratio) || Float.isNaN(ratio)) {
                ratio = 0.0f;
            }
        }
        return ratio;
    }

    /**
     * A null size gives 0 bytes; otherwise the size is delegated to the width and height overload.
     */
    public static int getNV21BufferSize(Size size) {
        if (size == null) {
            return 0;
        }

        return getNV21BufferSize(size.getWidth(), size.getHeight());
    }

    /**
     * NV21 holds a full-resolution Y plane plus interleaved V/U at quarter resolution, 1.5 bytes
     * per pixel: 1920x1080 needs 3,110,400 bytes. Integer division truncates odd sizes, so 3x3
     * gives 13.
     */
    public static int getNV21BufferSize(int width, int height) {
        return width * height * 3 / 2;
    }

    /////////////////////////////////////////////////////////////
    // jpeg
    /////////////////////////////////////////////////////////////
    // The index of the array below represents the JPEG quality
    // estimation indices.
    private static final float[] WORSTCASE_JPEG_BPP = new float[] {
            6.26f, 6.49f, 6.75f, 7.04f, 7.37f, 7.73f, 8.23f, 8.84f, 9.77f, 11.3f, 12.0f };

    /**
     * Returns an approximate size (in bytes) the buffer to be allocated
     * to hold a compressed or encoded image for a given dimension and
     * a given compression quality.
     *
     * @param size Size of the image to be compressed or encoded.
     * @param quality The quality of the encoder.
     *
     * @return Approximate size (in bytes) for the buffer to be allocated.
     */
    public static int estimateJpegBufferSize(Size size, int quality) {
        // The last index of WORSTCASE_JPEG_BPP, whose 11 entries cover indices 0 through 10.
        int maxJpegQualityIndex = 10;
        int jpegBufferSize = 0;

        if (size != null) {
            int numPixels = size.getWidth() * size.getHeight();
            int qualityIndex;
            if (quality >= 100) {
                qualityIndex = maxJpegQualityIndex;
            } else if (quality <= 50) {
                qualityIndex = 0;
            } else {
                // Maps quality 51 to 99 onto indices 1 to 10 in steps of five, e.g. 51 to 55 give
                // 1, 56 gives 2, 95 gives 9 and 96 to 99 give 10, the same as 100.
                qualityIndex = (quality - 46) / 5;
            }

            // Bits per pixel times pixel count, divided by 8 for bytes, then rounded up to a
            // multiple of 16 by adding 15 and clearing the low four bits. For 1920x1080 at quality
            // 95, 11.3 * 2,073,600 / 8 is 2,928,960, already a multiple of 16.
            jpegBufferSize = ((((int) (WORSTCASE_JPEG_BPP[qualityIndex] * numPixels / 8.0f)) + 15) & (~15));
        }

        return jpegBufferSize;
    }

    /////////////////////////////////////////////////////////////
    // YUV420SP, NV21, JPEG => RGB
    /////////////////////////////////////////////////////////////
    public static Bitmap convertYuvToRGB(RenderScript rs, byte[] yuvData, int width, int height) {

        // Converts a YUV byte array to a new ARGB_8888 bitmap with the RenderScript YUV-to-RGB
        // intrinsic; the output allocation's width x height define the frame, and the intrinsic
        // reads a plain U8 input as NV21. The caller owns rs; every type, allocation and script
        // created here is destroyed before returning.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ScriptIntrinsicYuvToRGB script = ScriptIntrinsicYuvToRGB.create(rs, Element.RGBA_8888(rs));

        Type.Builder yuvType = new Type.Builder(rs, Element.U8(rs)).setX(yuvData.length);
        Type.Builder rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(width).setY(height);

        Type type1 = yuvType.create();
        Type type2 = rgbaType.create();

        Allocation in = Allocation.createTyped(rs, type1, Allocation.USAGE_SCRIPT);
        Allocation out = Allocation.createTyped(rs, type2, Allocation.USAGE_SCRIPT);

        // The input allocation is sized to yuvData.length, so for an NV21 frame that length
        // matches getNV21BufferSize(width, height).
        in.copyFrom(yuvData);

        script.setInput(in);
        script.forEach(out);

        // RGBA_8888 output matches the ARGB_8888 bitmap's in-memory byte order, so a direct copy
        // works; the RenderScript objects are destroyed only after this copy.
        out.copyTo(bitmap);
        type1.destroy();
        type2.destroy();
        script.destroy();
        in.destroy();
        out.destroy();
        return bitmap;
    }

    /**
     * Decodes an encoded byte array at full resolution with no sampling or dithering, returning
     * null when the bounds pass fails or is cancelled, or when decoding runs out of memory. data
     * must be non-null, since only OutOfMemoryError is caught.
     */
    public static Bitmap makeBitmap(byte[] data) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);

            // BitmapFactory sets outWidth and outHeight to -1 when it cannot decode the bounds, so
            // the full decode is skipped for such input.
            if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
                return null;
            }

            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError ex) {
            CLog.e(TAG, "Got oom exception ", ex);
            return null;
        }
        return bitmap;
    }

    /////////////////////////////////////////////////////////////
    // orientation
    /////////////////////////////////////////////////////////////

    public static int getImageOrientation(int deviceOrientation, CamCapability cameraCapability) {
        // A null capability gives 0 degrees; otherwise the lens facing and sensor orientation it
        // reports feed the int overload.
        return (cameraCapability == null) ? 0 : getImageOrientation(deviceOrientation, cameraCapability.getLensFacing(), cameraCapability.getSensorOrientation());
    }

    public static int getObjectOrientation(int deviceOrientation, CamCapability cameraCapability) {
        // A null capability gives 0 degrees; otherwise the lens facing and sensor orientation it
        // reports feed the int overload.
        return (cameraCapability == null) ? 0 : getObjectOrientation(deviceOrientation, cameraCapability.getLensFacing(), cameraCapability.getSensorOrientation());
    }

    /**
     * Clockwise rotation of the captured image for display: for the front lens the device angle is
     * subtracted, for any other facing it is added. Back sensor 90 with device 270 gives (90 +
     * 270) % 360 = 0; front sensor 270 with device 90 gives (270 - 90 + 360) % 360 = 180. Inputs
     * are expected in 0..359.
     */
    public static int getImageOrientation(int deviceOrientation, int lensFacing, int sensorOrientation) {
        if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
            return (sensorOrientation - deviceOrientation + 360) % 360;
        } else {
            return (sensorOrientation + deviceOrientation) % 360;
        }
    }

    public static int getObjectOrientation(int deviceOrientation, int lensFacing, int sensorOrientation) {
        // The inverse rotation; the final % 360 keeps an image orientation of 0 at 0 instead of
        // 360, while 90 becomes 270.
        return (360 - getImageOrientation(deviceOrientation, lensFacing, sensorOrientation)) % 360;
    }

    /////////////////////////////////////////////////////////////
    // Format
    /////////////////////////////////////////////////////////////
    private static final int HAL_PIXEL_FORMAT_BLOB = 0x21;
    private static final int HAL_PIXEL_FORMAT_Y16 = 0x20363159;

    /**
     * JPEG and DEPTH_POINT_CLOUD both map to the BLOB value, and DEPTH16 and Y16 both map to the
     * Y16 value; every other format passes through unchanged. Because two formats collapse onto
     * one value, toImageFormat needs the isDepth flag to reverse the mapping.
     */
    public static int toHalPixelFormat(int format) {
        int halPixelFormat = format;

        switch (format) {
            case ImageFormat.JPEG:
            case ImageFormat.DEPTH_POINT_CLOUD: {
                halPixelFormat = HAL_PIXEL_FORMAT_BLOB;
                break;
            }

            case ImageFormat.DEPTH16:
            case ImageFormat.Y16: {
                halPixelFormat = HAL_PIXEL_FORMAT_Y16;
                break;
            }

            default:
                break;
        }
        return halPixelFormat;
    }

    /**
     * Reverses toHalPixelFormat: isDepth selects the depth formats for the two shared HAL values,
     * and any other value is returned unchanged. For example,
     * toImageFormat(toHalPixelFormat(JPEG), false) gives JPEG, and with true it gives
     * DEPTH_POINT_CLOUD.
     */
    public static int toImageFormat(int format, boolean isDepth) {
        int imageFormat = format;
        if (isDepth) {
            switch (format) {
                case HAL_PIXEL_FORMAT_Y16: {
                    imageFormat = ImageFormat.DEPTH16;
                    break;
                }
                case HAL_PIXEL_FORMAT_BLOB: {
                    imageFormat = ImageFormat.DEPTH_POINT_CLOUD;
                    break;
                }

                default:
                    break;
            }
        } else {
            switch (format) {
                case HAL_PIXEL_FORMAT_Y16: {
                    imageFormat = ImageFormat.Y16;
                    break;
                }
                case HAL_PIXEL_FORMAT_BLOB: {
                    imageFormat = ImageFormat.JPEG;
                    break;
                }

                default:
                    break;
            }
        }

        return imageFormat;
    }

    /**
     * Names an ImageFormat value for logging; any value not listed returns "UNKNOWN", the same
     * text as ImageFormat.UNKNOWN, so the two cannot be told apart from the string.
     */
    public static String toImageFormatString(int imageFormat) {
        String str;
        switch (imageFormat) {
            case ImageFormat.UNKNOWN: {
                str = "UNKNOWN";
                break;
            }
            case ImageFormat.YV12: {
                str = "YV12";
                break;
            }
            case ImageFormat.YUV_420_888: {
                str = "YUV_420_888";
                break;
            }
            case ImageFormat.YUV_422_888: {
                str = "YUV_422_888";
                break;
            }
            case ImageFormat.YUV_444_888: {
                str = "YUV_444_888";
                break;
            }
            case ImageFormat.FLEX_RGB_888: {
                str = "FLEX_RGB_888";
                break;
            }
            case ImageFormat.FLEX_RGBA_8888: {
                str = "FLEX_RGBA_8888";
                break;
            }
            case ImageFormat.RAW_SENSOR: {
                str = "RAW_SENSOR";
                break;
            }
            case ImageFormat.RAW_PRIVATE: {
                str = "RAW_PRIVATE";
                break;
            }
            case ImageFormat.RAW10: {
                str = "RAW10";
                break;
            }
            case ImageFormat.RAW12: {
                str = "RAW12";
                break;
            }
            case ImageFormat.DEPTH_POINT_CLOUD: {
                str = "DEPTH_POINT_CLOUD";
                break;
            }
            case ImageFormat.DEPTH16: {
                str = "DEPTH16";
                break;
            }
            case ImageFormat.JPEG: {
                str = "JPEG";
                break;
            }
            case ImageFormat.RGB_565: {
                str = "RGB_565";
                break;
            }
            case ImageFormat.NV16: {
                str = "NV16";
                break;
            }
            case ImageFormat.YUY2: {
                str = "YUY2";
                break;
            }
            case ImageFormat.NV21: {
                str = "NV21";
                break;
            }
            case ImageFormat.Y8: {
                str = "Y8";
                break;
            }
            case ImageFormat.Y16: {
                str = "Y16";
                break;
            }
            case ImageFormat.PRIVATE: {
                str = "PRIVATE";
                break;
            }
            default: {
                str = "UNKNOWN";
                break;
            }
        }
        return str;
    }
}
