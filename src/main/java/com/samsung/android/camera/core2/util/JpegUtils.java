/*
 * Builds a JpegMetadata record from a camera2 CaptureResult, optional CamCapability data and
 * optional caller-supplied ExternalJpegMetadata, and maps Android image format codes to RawFormat
 * values. loadJpegMetadata reads each capture key in turn and copies only the values that are
 * present, scaling some into integers. It then applies external overrides for orientation, city
 * and weather, and finally the optional JPEG and thumbnail sizes. For stitching shots it skips
 * exposure time, ISO, aperture and exposure compensation. Any field that is never filled keeps its
 * sentinel default in JpegMetadata, mostly MIN_VALUE.
 */
package com.samsung.android.camera.core2.util;

import android.graphics.ImageFormat;
import android.hardware.camera2.CaptureResult;
import android.location.Location;
import android.os.SystemClock;
import android.util.Rational;
import android.util.Size;

import com.samsung.android.camera.core2.CamCapability;
import com.samsung.android.camera.core2.local.vendorkey.SemCaptureResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class JpegUtils {
    private static final CLog.Tag TAG = new CLog.Tag(JpegUtils.class.getSimpleName());

    /**
     * YUV_420_888 and NV21 both map to RAW_NV21, so flexible YUV input is treated as NV21 layout.
     * Any format other than the four listed returns null, and callers must handle that.
     */
    public static RawFormat convertImageFormatToRawFormat(int format) {
        RawFormat rawFormat;
        switch (format) {
            case ImageFormat.YUV_420_888:
            case ImageFormat.NV21:
                rawFormat = RawFormat.RAW_NV21;
                break;
            case ImageFormat.NV16:
                rawFormat = RawFormat.RAW_NV16;
                break;
            case ImageFormat.YUY2:
                rawFormat = RawFormat.RAW_YUYV;
                break;
            default:
                rawFormat = null;
        }
        return rawFormat;
    }

    /**
     * Ten raw pixel layouts; convertImageFormatToRawFormat can only produce RAW_NV21, RAW_NV16 and
     * RAW_YUYV.
     */
    public enum RawFormat {
        RAW_YUYV,
        RAW_NV12,
        RAW_NV21,
        RAW_YV16,
        RAW_IYUV,
        RAW_YVYU,
        RAW_NV16,
        RAW_BGRA,
        RAW_UYVY,
        RAW_RGBA
    }

    /**
     * Returns null only when result is null. Otherwise every other argument may be null: a null
     * capability skips exposure compensation and max aperture, and a null externalJpegMetadata
     * means a normal shot with no overrides.
     */
    public static JpegMetadata loadJpegMetadata(CaptureResult result,
                                                CamCapability capability,
                                                ExternalJpegMetadata externalJpegMetadata,
                                                Size jpegSize,
                                                boolean withThumbnailSize) {
        if (result == null) {
            return null;
        }

        JpegMetadata jpegMetadata = new JpegMetadata();

        // The shot type decides below whether exposure-related values are recorded at all.
        int shotType = externalJpegMetadata != null ? externalJpegMetadata.shotType : ExternalJpegMetadata.SHOT_TYPE_NORMAL;

        Integer orientation = result.get(CaptureResult.JPEG_ORIENTATION);
        if (orientation != null)
            jpegMetadata.orientation = orientation;

        long elapseTime = result.get(CaptureResult.SENSOR_TIMESTAMP);
        // Converts the sensor timestamp in nanoseconds to wall-clock milliseconds by shifting it
        // from the elapsed-realtime base to the current-time base. For example, now = 1,000,000
        // ms, elapsedRealtime = 50,000 ms and a timestamp of 40,000,000,000 ns (40,000 ms) give
        // 990,000 ms, which is ten seconds ago.
        long millisTime = System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapseTime / 1000000;
        // Locale.UK fixes the digits and separators of the formatted string whatever the device
        // locale is.
        jpegMetadata.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK).format(
                new Date(millisTime));

        // Logged only; the thumbnail size is stored further down, and only when withThumbnailSize
        // is true.
        Size jpegThumbSize = result.get(CaptureResult.JPEG_THUMBNAIL_SIZE);
        if (jpegThumbSize != null)
            CLog.v(TAG, "jpegThumbSize = " + jpegThumbSize.toString());

        Integer wbMode = result.get(CaptureResult.CONTROL_AWB_MODE);
        if (wbMode != null)
            jpegMetadata.whiteBalanceMode = wbMode;

        Integer flash = result.get(CaptureResult.FLASH_STATE);
        if (flash != null)
            jpegMetadata.flashMode = flash;

        Long exTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
        // For stitching shots exposureTime, iso, fnum and exposureCompensation keep
        // Integer.MIN_VALUE or Float.MIN_VALUE.
        if (exTime != null)
            if (ExternalJpegMetadata.SHOT_TYPE_STITCHING != shotType)
                jpegMetadata.exposureTime = CalculationUtils.divide(1000000000L, exTime).intValue();

        Integer iso = result.get(CaptureResult.SENSOR_SENSITIVITY);
        if (iso != null)
            if (ExternalJpegMetadata.SHOT_TYPE_STITCHING != shotType)
                jpegMetadata.iso = iso;

        Float fnum = result.get(CaptureResult.LENS_APERTURE);
        if (fnum != null)
            if (ExternalJpegMetadata.SHOT_TYPE_STITCHING != shotType)
                jpegMetadata.fnum = CalculationUtils.multiply(fnum, 100).intValue();

        Float focalLength = result.get(CaptureResult.LENS_FOCAL_LENGTH);
        // Same hundredfold scaling as fnum, and it is applied for every shot type.
        if (focalLength != null)
            jpegMetadata.focalLength = CalculationUtils.multiply(focalLength, 100).intValue();

        Integer sceneMode = result.get(CaptureResult.CONTROL_SCENE_MODE);
        if (sceneMode != null)
            jpegMetadata.sceneCaptureType = sceneMode;

        Integer meteringMode = SemCaptureResult.get(result, SemCaptureResult.CONTROL_METERING_MODE);
        if (meteringMode != null)
            jpegMetadata.meteringMode = meteringMode;

        /*
            Metering mode is overridden while live HDR is on.
        */
        Integer liveHdrModeResult = SemCaptureResult.get(result, SemCaptureResult.CONTROL_LIVE_HDR_MODE);
        // When live HDR mode reports 1, the metering mode read just above is replaced by 5.
        if (liveHdrModeResult != null && Objects.equals(liveHdrModeResult, 1)) {
            jpegMetadata.meteringMode = 5;
        }

        if (capability != null) {
            Integer exCompensation = result.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
            Rational rt = capability.getControlAeCompensationStep();
            if (exCompensation != null)
                if (ExternalJpegMetadata.SHOT_TYPE_STITCHING != shotType)
                    jpegMetadata.exposureCompensation =
                            (float) exCompensation * rt.getNumerator() / rt.getDenominator();
        }

        if (capability != null) {
            float[] apertures = capability.getLensInfoAvailableApertures();
            if (apertures.length > 0)
                jpegMetadata.maxAperture = (int) (Math.log(Math.pow(apertures[apertures.length - 1], 2))
                        / Math.log(2) * 100);
        }

        String uniqueId = SemCaptureResult.get(result, SemCaptureResult.JPEG_IMAGE_UNIQUE_ID);
        if (uniqueId != null)
            jpegMetadata.uniqueId = uniqueId;

        Integer focalLengthIn35mmFilm = SemCaptureResult.get(result, SemCaptureResult.LENS_INFO_FOCAL_LENGTH_IN_35MM_FILM);
        if (focalLengthIn35mmFilm != null)
            jpegMetadata.focalLengthIn35mm = focalLengthIn35mmFilm;

        Location location = result.get(CaptureResult.JPEG_GPS_LOCATION);
        if (location != null) {
            jpegMetadata.latitude = location.getLatitude();
            jpegMetadata.longitude = location.getLongitude();
        }

        byte[] debugInfoApp4 = SemCaptureResult.get(result, SemCaptureResult.JPEG_IMAGE_DEBUG_INFO_APP4);
        if (debugInfoApp4 != null)
            jpegMetadata.debugInfoApp4 = debugInfoApp4;

        byte[] debugInfoApp5 = SemCaptureResult.get(result, SemCaptureResult.JPEG_IMAGE_DEBUG_INFO_APP5);
        if (debugInfoApp5 != null)
            jpegMetadata.debugInfoApp5 = debugInfoApp5;

        // External values run after the capture values, so a non-negative extOrientation replaces
        // JPEG_ORIENTATION. The thresholds here match hasValidJpegMeta, and the MIN_VALUE defaults
        // never pass them.
        if (externalJpegMetadata != null) {
            if (externalJpegMetadata.extOrientation >= 0)
                jpegMetadata.orientation = externalJpegMetadata.extOrientation;
            if (externalJpegMetadata.cityID > 0)
                jpegMetadata.cityID = externalJpegMetadata.cityID;
            if (externalJpegMetadata.weather > 0)
                jpegMetadata.weather = externalJpegMetadata.weather;
        }

        if (jpegSize != null) {
            jpegMetadata.jpegWidth = jpegSize.getWidth();
            jpegMetadata.jpegHeight = jpegSize.getHeight();
        }

        if (withThumbnailSize) {
            Size jpegThumbnailSize = result.get(CaptureResult.JPEG_THUMBNAIL_SIZE);
            if (jpegThumbnailSize != null) {
                jpegMetadata.jpegThumbnailWidth = jpegThumbnailSize.getWidth();
                jpegMetadata.jpegThumbnailHeight = jpegThumbnailSize.getHeight();
            }
        }
        return jpegMetadata;
    }

    /**
     * Same as the full overload with no JPEG size and no thumbnail size, so jpegWidth, jpegHeight
     * and both thumbnail dimensions stay 0.
     */
    public static JpegMetadata loadJpegMetadata(CaptureResult result,
                                                CamCapability capability,
                                                ExternalJpegMetadata externalJpegMetadata) {
        return loadJpegMetadata(result, capability, externalJpegMetadata, null, false);
    }

    /**
     * Values the caller supplies alongside the capture result. Every default is below its
     * acceptance threshold, so an untouched instance changes nothing.
     */
    public static class ExternalJpegMetadata {
        public static final int SHOT_TYPE_NORMAL = 0;
        public static final int SHOT_TYPE_STITCHING = 1;

        /**
         * Source retention only, so the marker is dropped at compile time and has no effect at
         * runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ShotType {}

        public int extOrientation = Integer.MIN_VALUE;
        public long cityID = Long.MIN_VALUE; // negative value is invalid
        public int weather = Integer.MIN_VALUE;
        @ShotType
        public int shotType = SHOT_TYPE_NORMAL;

        /**
         * True when at least one field would override the capture result in loadJpegMetadata,
         * using the same thresholds: orientation at least 0, city and weather above 0.
         */
        public boolean hasValidJpegMeta() {
            return extOrientation >= 0 || cityID > 0 || weather > 0;
        }
    }

    /**
     * Holds the gathered values for JPEG writing. loadJpegMetadata writes the private fields
     * directly, since both are nested in JpegUtils. MIN_VALUE marks "not reported", while location
     * and sizes default to 0.
     */
    public static class JpegMetadata {
        private String time;
        private String uniqueId;
        private byte[] debugInfoApp4;
        private byte[] debugInfoApp5;
        private double latitude = 0.0;
        private double longitude = 0.0;
        private long cityID = Long.MIN_VALUE;
        private int maxAperture = Integer.MIN_VALUE;
        private int jpegWidth = 0;
        private int jpegHeight = 0;
        private int orientation = Integer.MIN_VALUE;
        private int jpegThumbnailWidth = 0;
        private int jpegThumbnailHeight = 0;
        private int whiteBalanceMode = Integer.MIN_VALUE;
        private int flashMode = Integer.MIN_VALUE;
        private int weather = Integer.MIN_VALUE;
        private int exposureTime = Integer.MIN_VALUE;
        private int iso = Integer.MIN_VALUE;
        private int fnum = Integer.MIN_VALUE;
        private int focalLength = Integer.MIN_VALUE;
        private int focalLengthIn35mm = Integer.MIN_VALUE;
        private int sceneCaptureType = Integer.MIN_VALUE;
        private int meteringMode = Integer.MIN_VALUE;
        /**
         * Float.MIN_VALUE is the smallest positive float (about 1.4e-45), so this unset marker is
         * a tiny positive number rather than a negative one.
         */
        private float exposureCompensation = Float.MIN_VALUE;

        public JpegMetadata() {

        }

        /**
         * Sets every field at once. The two debug arrays are stored by reference, so later changes
         * to the caller's arrays show through.
         */
        public JpegMetadata(String time, String uniqueId, byte[] debugInfoApp4, byte[] debugInfoApp5,
                            double latitude, double longitude, long cityID, int maxAperture,
                            int jpegWidth, int jpegHeight, int orientation, int jpegThumbnailWidth,
                            int jpegThumbnailHeight, int whiteBalanceMode, int flashMode, int weather,
                            int exposureTime, int iso, int fnum, int focalLength, int focalLengthIn35mm,
                            int sceneCaptureType, int meteringMode, float exposureCompensation) {
            this.time = time;
            this.uniqueId = uniqueId;
            this.debugInfoApp4 = debugInfoApp4;
            this.debugInfoApp5 = debugInfoApp5;
            this.latitude = latitude;
            this.longitude = longitude;
            this.cityID = cityID;
            this.maxAperture = maxAperture;
            this.jpegWidth = jpegWidth;
            this.jpegHeight = jpegHeight;
            this.orientation = orientation;
            this.jpegThumbnailWidth = jpegThumbnailWidth;
            this.jpegThumbnailHeight = jpegThumbnailHeight;
            this.whiteBalanceMode = whiteBalanceMode;
            this.flashMode = flashMode;
            this.weather = weather;
            this.exposureTime = exposureTime;
            this.iso = iso;
            this.fnum = fnum;
            this.focalLength = focalLength;
            this.focalLengthIn35mm = focalLengthIn35mm;
            this.sceneCaptureType = sceneCaptureType;
            this.meteringMode = meteringMode;
            this.exposureCompensation = exposureCompensation;
        }
    }
}
