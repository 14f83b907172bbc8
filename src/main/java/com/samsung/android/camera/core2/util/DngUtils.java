/*
 * Builds the metadata needed to write a DNG raw file from a camera2 CaptureResult, the
 * CamCapability of the camera that produced it, and the output image size.
 * getDngMetadataFromCaptureResult fills a DngMetadata one field at a time. At the first missing or
 * out-of-range value it logs an error and returns null, so a non-null result has every field set
 * except the thumbnail fields, which stay 0. Rotation is converted through the static
 * DNG_ORIENTATION table. The noise profile is built by convertCFA, which turns the sensor's color
 * filter arrangement into a 2×2 color-index pattern, and generateNoiseProfile, which uses that
 * pattern to choose per-color coefficients. Rational values are stored as interleaved numerator
 * and denominator ints.
 */
package com.samsung.android.camera.core2.util;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.os.SystemClock;
import android.util.Pair;
import android.util.Rational;
import android.util.Size;
import android.util.SparseIntArray;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.samsung.android.camera.core2.CamCapability;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DngUtils
{
    private static final CLog.Tag TAG = new CLog.Tag(DngUtils.class.getSimpleName());

    /**
     * Keyed by clockwise rotation in degrees (0, 90, 180, 270) and holding the orientation value
     * written to the metadata; angles outside these four have no entry.
     */
    private static final SparseIntArray DNG_ORIENTATION = new SparseIntArray();

    static
    {
        DNG_ORIENTATION.append(0, 1);
        DNG_ORIENTATION.append(90, 6);
        DNG_ORIENTATION.append(180, 3);
        DNG_ORIENTATION.append(270, 8);
    }

    /**
     * Plain holder whose private fields are set only by its constructors and by
     * getDngMetadataFromCaptureResult; array fields are kept by reference.
     */
    public static class DngMetadata
    {
        private int image_width;
        private int image_height;
        private int orientation;
        private String date_time;
        /**
         * Four black level values, one per cell of the 2×2 sensor pattern.
         */
        private int[] black_level_repeat;
        private int white_level;
        private int[] crop_size;
        /**
         * Each matrix or calibration array holds a 3×3 matrix as 9 numerator/denominator pairs, 18
         * ints in total.
         */
        private int[] color_matrix1;
        private int[] color_matrix2;
        private int[] camera_calibration1;
        private int[] camera_calibration2;
        private int[] as_shot_neutral;
        private int calibration_illuminant1;
        private int calibration_illuminant2;
        private int[] forward_matrix1;
        private int[] forward_matrix2;
        /**
         * Three color planes times two coefficients, 6 doubles, filled by generateNoiseProfile.
         */
        private double[] noise_profile;
        /**
         * Exposure as a two-element fraction of seconds, numerator first.
         */
        private int[] exposureTime;
        /**
         * Stored multiplied by 100, so f/1.5 is held as 150; focal_length uses the same scaling.
         */
        private int fnumber;
        private int iso;
        private int focal_length;

        public int thumbnail_image_width = 0;

        public int thumbnail_image_height = 0;

        public int thumbnail_size = 0;

        public int thumbnail_jpeg_width = 0;

        public int thumbnail_jpeg_height = 0;

        /**
         * Integer.MIN_VALUE in an int field and null in an array field mean the value was never
         * filled; orientation starts at the table value for zero rotation.
         */
        public DngMetadata()
        {
            image_width = 0;
            image_height = 0;
            orientation = DNG_ORIENTATION.get(0);
            date_time = null;
            black_level_repeat = null;
            white_level = Integer.MIN_VALUE;
            crop_size = null;
            color_matrix1 = null;
            color_matrix2 = null;
            camera_calibration1 = null;
            camera_calibration2 = null;
            as_shot_neutral = null;
            calibration_illuminant1 = Integer.MIN_VALUE;
            calibration_illuminant2 = Integer.MIN_VALUE;
            forward_matrix1 = null;
            forward_matrix2 = null;
            noise_profile = null;
            exposureTime = null;
            fnumber = Integer.MIN_VALUE;
            iso = Integer.MIN_VALUE;
            focal_length = Integer.MIN_VALUE;
        }

        /**
         * Every argument is assigned directly, so the caller's arrays are shared with this object
         * rather than copied.
         */
        public DngMetadata(int image_width,
                           int image_height,
                           int orientation,
                           String date_time,
                           int[] black_level_repeat,
                           int white_level,
                           int[] crop_size,
                           int[] color_matrix1,
                           int[] color_matrix2,
                           int[] camera_calibration1,
                           int[] camera_calibration2,
                           int[] as_shot_neutral,
                           int calibration_illuminant1,
                           int calibration_illuminant2,
                           int[] forward_matrix1,
                           int[] forward_matrix2,
                           double[] noise_profile,
                           int[] exposureTime,
                           int fnumber,
                           int iso,
                           int focal_length,
                           int thumbnail_image_width,
                           int thumbnail_image_height,
                           int thumbnail_size,
                           int thumbnail_jpeg_width,
                           int thumbnail_jpeg_height)
        {
            this.image_width = image_width;
            this.image_height = image_height;
            this.orientation = orientation;
            this.date_time = date_time;
            this.black_level_repeat = black_level_repeat;
            this.white_level = white_level;
            this.crop_size = crop_size;
            this.color_matrix1 = color_matrix1;
            this.color_matrix2 = color_matrix2;
            this.camera_calibration1 = camera_calibration1;
            this.camera_calibration2 = camera_calibration2;
            this.as_shot_neutral = as_shot_neutral;
            this.calibration_illuminant1 = calibration_illuminant1;
            this.calibration_illuminant2 = calibration_illuminant2;
            this.forward_matrix1 = forward_matrix1;
            this.forward_matrix2 = forward_matrix2;
            this.noise_profile = noise_profile;
            this.exposureTime = exposureTime;
            this.fnumber = fnumber;
            this.iso = iso;
            this.focal_length = focal_length;

            this.thumbnail_image_width = thumbnail_image_width;
            this.thumbnail_image_height = thumbnail_image_height;
            this.thumbnail_size = thumbnail_size;
            this.thumbnail_jpeg_width = thumbnail_jpeg_width;
            this.thumbnail_jpeg_height = thumbnail_jpeg_height;
        }
    }

    /**
     * Returns DngMetadata corresponding to the given CaptureResult
     */
    public static DngMetadata getDngMetadataFromCaptureResult(@NonNull CaptureResult captureResult,
                                                              @NonNull CamCapability camCapability,
                                                              @NonNull Size size)
    {
        CLog.i(TAG, "getDngMetadataFromCaptureResult");

        DngMetadata dngMetadata = new DngMetadata();
        dngMetadata.image_width = size.getWidth();
        dngMetadata.image_height = size.getHeight();
        // The crop area is the whole image: width first, then height, the same as image_width and
        // image_height.
        dngMetadata.crop_size = new int[2];
        dngMetadata.crop_size[0] = size.getWidth();
        dngMetadata.crop_size[1] = size.getHeight();

        Integer jpegOrientation = captureResult.get(CaptureResult.JPEG_ORIENTATION);
        // A rotation not in the table, or a missing JPEG_ORIENTATION, stores 1, the code for
        // zero rotation.
        dngMetadata.orientation = jpegOrientation != null ? DNG_ORIENTATION.get(jpegOrientation, 1) : 1;

        // Without the timestamp no capture time can be formed, so metadata is abandoned even
        // though size and orientation are already set.
        @Nullable Long sensorTimeStamp = captureResult.get(CaptureResult.SENSOR_TIMESTAMP);
        if (sensorTimeStamp == null)
        {
            CLog.e(TAG, "SENSOR_TIMESTAMP is null");
            return null;
        }
        final long currentTime = System.currentTimeMillis();
        final long since_boot = SystemClock.elapsedRealtime();
        // currentTime minus since_boot gives the wall-clock time at boot, and the timestamp in
        // nanoseconds is divided by 1,000,000 to get milliseconds. For example, 1,000,000 ms minus
        // 400,000 ms plus 350,000,000,000 ns (350,000 ms) gives 950,000 ms. The date is then
        // formatted in the default time zone.
        dngMetadata.date_time = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.UK).format(new Date((currentTime - since_boot) + (sensorTimeStamp / (1000 * 1000))));

        // The pattern from getSamsungSensorBlackLevelPattern is preferred;
        // getSensorBlackLevelPattern is tried only when it is null, and metadata fails only if
        // both are null.
        BlackLevelPattern BlackLevelPattern = camCapability.getSamsungSensorBlackLevelPattern();
        if (BlackLevelPattern == null)
        {
            CLog.w(TAG, "use Google characteristics's black level pattern");
            BlackLevelPattern = camCapability.getSensorBlackLevelPattern();
        }

        if (BlackLevelPattern == null)
        {
            CLog.e(TAG, "SENSOR_BLACK_LEVEL_PATTERN is null");
            return null;
        }
        dngMetadata.black_level_repeat = new int[4];
        BlackLevelPattern.copyTo(dngMetadata.black_level_repeat, 0);

        Integer whiteLevel = camCapability.getSensorInfoWhiteLevel();
        if (whiteLevel == null)
        {
            CLog.e(TAG, "SENSOR_INFO_WHITE_LEVEL is null");
            return null;
        }
        dngMetadata.white_level = whiteLevel;

        ColorSpaceTransform colorTransform1 = camCapability.getSensorColorTransform1();
        if (colorTransform1 == null)
        {
            CLog.e(TAG, "SENSOR_COLOR_TRANSFORM1 is null");
            return null;
        }
        // copyElements writes each of the 9 rationals as a numerator followed by a denominator,
        // which is why the array needs 18 slots.
        dngMetadata.color_matrix1 = new int[18];
        colorTransform1.copyElements(dngMetadata.color_matrix1, 0);

        ColorSpaceTransform colorTransform2 = camCapability.getSensorColorTransform2();
        if (colorTransform2 == null)
        {
            CLog.e(TAG, "SENSOR_COLOR_TRANSFORM2 is null");
            return null;
        }
        dngMetadata.color_matrix2 = new int[18];
        colorTransform2.copyElements(dngMetadata.color_matrix2, 0);

        ColorSpaceTransform cameraCalibration1 = camCapability.getSensorCalibrationTransform1();
        if (cameraCalibration1 == null)
        {
            CLog.e(TAG, "SENSOR_CALIBRATION_TRANSFORM1 is null");
            return null;
        }
        dngMetadata.camera_calibration1 = new int[18];
        cameraCalibration1.copyElements(dngMetadata.camera_calibration1, 0);

        ColorSpaceTransform cameraCalibration2 = camCapability.getSensorCalibrationTransform2();
        if (cameraCalibration2 == null)
        {
            CLog.e(TAG, "SENSOR_CALIBRATION_TRANSFORM2 is null");
            return null;
        }
        dngMetadata.camera_calibration2 = new int[18];
        cameraCalibration2.copyElements(dngMetadata.camera_calibration2, 0);

        Rational[] neutralColorPointArray = captureResult.get(CaptureResult.SENSOR_NEUTRAL_COLOR_POINT);
        if (neutralColorPointArray == null)
        {
            CLog.e(TAG, "SENSOR_NEUTRAL_COLOR_POINT is null");
            return null;
        }
        // Each rational takes two slots, so three neutral values fill six ints: [n0, d0, n1, d1,
        // n2, d2].
        dngMetadata.as_shot_neutral = new int[neutralColorPointArray.length * 2];
        for (int i = 0; i < neutralColorPointArray.length; i++)
        {
            dngMetadata.as_shot_neutral[i * 2] = neutralColorPointArray[i].getNumerator();
            dngMetadata.as_shot_neutral[i * 2 + 1] = neutralColorPointArray[i].getDenominator();
        }

        Integer calibrationIlluminant1 = camCapability.getSensorReferenceIlluminant1();
        if (calibrationIlluminant1 == null)
        {
            CLog.e(TAG, "SENSOR_REFERENCE_ILLUMINANT1 is null");
            return null;
        }
        dngMetadata.calibration_illuminant1 = calibrationIlluminant1;

        Byte calibrationIlluminant2 = camCapability.getSensorReferenceIlluminant2();
        if (calibrationIlluminant2 == null)
        {
            CLog.e(TAG, "SENSOR_REFERENCE_ILLUMINANT2 is null");
            return null;
        }
        // The Byte returned by the capability is unboxed and widened to int, unlike illuminant1,
        // which comes back as an Integer.
        dngMetadata.calibration_illuminant2 = calibrationIlluminant2;

        ColorSpaceTransform forwardMatrix1 = camCapability.getSensorForwardMatrix1();
        if (forwardMatrix1 == null)
        {
            CLog.e(TAG, "SENSOR_FORWARD_MATRIX1 is null");
            return null;
        }
        dngMetadata.forward_matrix1 = new int[18];
        forwardMatrix1.copyElements(dngMetadata.forward_matrix1, 0);

        ColorSpaceTransform forwardMatrix2 = camCapability.getSensorForwardMatrix2();
        if (forwardMatrix2 == null)
        {
            CLog.e(TAG, "SENSOR_FORWARD_MATRIX2 is null");
            return null;
        }
        dngMetadata.forward_matrix2 = new int[18];
        forwardMatrix2.copyElements(dngMetadata.forward_matrix2, 0);

        Pair[] noiseProfile = captureResult.get(CaptureResult.SENSOR_NOISE_PROFILE);
        int colorFilterArrangement = camCapability.getSensorInfoColorFilterArrangement();
        if (noiseProfile == null)
        {
            CLog.e(TAG, "SENSOR_NOISE_PROFILE is null");
            return null;
        }
        // Sized for three planes (red, green, blue), each with a pair of coefficients at indices
        // plane*2 and plane*2+1.
        dngMetadata.noise_profile = new double[6];

        // An arrangement other than the four 2×2 Bayer layouts yields null, and metadata fails
        // even though a noise profile exists.
        byte[] cfa = convertCFA(colorFilterArrangement);
        if (cfa == null)
        {
            CLog.e(TAG, "Can not get CFA");
            return null;
        }

        // stdAB is indexed by CFA position, so the noise profile array must hold at least
        // cfa.length (4) pairs; planeSize 3 matches the six slots allocated above.
        generateNoiseProfile(noiseProfile,
                cfa,
                cfa.length,
                3,
                dngMetadata.noise_profile);

        final Long exposureTime = captureResult.get(CaptureResult.SENSOR_EXPOSURE_TIME);
        if (exposureTime == null)
        {
            CLog.e(TAG, "SENSOR_EXPOSURE_TIME is null");
            return null;
        }

        // Halve numerator and denominator until the numerator fits in an int
        long numerator = exposureTime;
        int denominator = 1000 * 1000 * 1000;
        // Example: 5 s is 5,000,000,000 ns, which is above Integer.MAX_VALUE. One halving gives
        // 2,500,000,000 over 500,000,000, and a second gives 1,250,000,000 over 250,000,000, which
        // fits. The ratio stays 5, but an odd numerator loses its low bit at each shift.
        do
        {
            if (numerator > Integer.MAX_VALUE)
            {
                numerator >>= 1;
                denominator >>= 1;
                // The denominator starts at 1,000,000,000 and would reach zero after about 30
                // halvings; that case returns null instead of storing a zero denominator.
                if (denominator == 0)
                {
                    CLog.e(TAG, "Should be unreachable");
                    return null;
                }
            } else
            {
                break;
            }
        } while (true);

        dngMetadata.exposureTime = new int[2];
        dngMetadata.exposureTime[0] = (int) numerator;
        dngMetadata.exposureTime[1] = denominator;

        Float aperture = captureResult.get(CaptureResult.LENS_APERTURE);
        // Writing the test as !(aperture > 0) also rejects NaN, because every comparison with NaN
        // is false.
        if (aperture == null || !(aperture > 0))
        {
            CLog.e(TAG, "LENS_APERTURE is null");
            return null;
        }

        // The aperture is scaled by 100 through CalculationUtils.multiply and then converted with
        // intValue; an aperture of 1.8 gives 180.
        dngMetadata.fnumber = CalculationUtils.multiply(aperture, 100).intValue();

        final Integer ISO = captureResult.get(CaptureResult.SENSOR_SENSITIVITY);
        // Zero and negative sensitivities are rejected along with a missing value.
        if (ISO == null || ISO <= 0)
        {
            CLog.e(TAG, "SENSOR_SENSITIVITY is null");
            return null;
        }
        dngMetadata.iso = ISO;

        final Float focalLength = captureResult.get(CaptureResult.LENS_FOCAL_LENGTH);
        if (focalLength == null || !(focalLength > 0))
        {
            CLog.e(TAG, "LENS_FOCAL_LENGTH is null");
            return null;
        }
        // Scaled the same way as the aperture, so a focal length of 4.3 is stored as 430.
        dngMetadata.focal_length = CalculationUtils.multiply(focalLength, 100).intValue();

        return dngMetadata;
    }

    // [CFA_Red][CFA_Green][CFA_Blue] = [0][1][2]
    private static byte[] convertCFA(int filterArrangement)
    {
        // Each of the four entries gives the color index (0 red, 1 green, 2 blue) of one cell of
        // the 2×2 tile, in raster order: top-left, top-right, bottom-left, bottom-right.
        byte[] cfa = new byte[4];

        switch (filterArrangement)
        {
            case 0:  // SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_RGGB. CFAPlaneColor = [0,1,2] = [Red,Green,Blue] CFAPattern = [0,1,1,2] = [Red,Green_right_of_Red,Green_left_of_Blue,Blue]
                cfa[0] = 0;
                cfa[1] = 1;
                cfa[2] = 1;
                cfa[3] = 2;
                break;
            case 1:  // SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_GRBG. CFAPlaneColor = [0,1,2] = [Red,Green,Blue] CFAPattern = [1,0,2,1] = [Green_left_of_Red,Red,Blue,Green_right_of_Blue]
                cfa[0] = 1;
                cfa[1] = 0;
                cfa[2] = 2;
                cfa[3] = 1;
                break;
            case 2:  // SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_GBRG. CFAPlaneColor = [0,1,2] = [Red,Green,Blue] CFAPattern = [1,2,0,1] = [Green_right_of_Red,Blue,Red,Green_left_of_Blue]
                cfa[0] = 1;
                cfa[1] = 2;
                cfa[2] = 0;
                cfa[3] = 1;
                break;
            case 3:  // SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_BGGR. CFAPlaneColor = [0,1,2] = [Red,Green,Blue] CFAPattern = [2,1,1,0] = [Blue,Green_left_of_Blue,Green_right_of_Red,Red]
                cfa[0] = 2;
                cfa[1] = 1;
                cfa[2] = 1;
                cfa[3] = 0;
                break;
            default: // unsupported arrangement
                cfa = null;
                break;
        }

        return cfa;
    }

    /**
     * For each color plane, the pair in stdAB with the largest positive first coefficient is
     * chosen, among the positions whose CFA entry matches that color. Its first and second values
     * are written into noiseProfile at plane*2 and plane*2+1. A plane with no match keeps both
     * values at 0.
     */
    private static void generateNoiseProfile(Pair<Double, Double>[] stdAB,
                                             byte[] cfa,
                                             int cfaSize,
                                             int planeSize,
                                             double[] noiseProfile)
    {
        final byte[] cfaPlaneColor = new byte[]{0, 1, 2};

        for (int plane = 0; plane < planeSize; plane++)
        {
            // pi indexes the first coefficient of the plane and si the second, so plane 2 (blue)
            // writes slots 4 and 5.
            int pi = plane * 2;
            int si = pi + 1;
            noiseProfile[pi] = 0;
            noiseProfile[si] = 0;
            // The flag starts true and is cleared the first time a matching pair is copied, so
            // true after the loop means the plane received nothing.
            boolean samplesFound = true;

            for (int i = 0; i < cfaSize; i++)
            {
                // With RGGB, cfa is [0,1,1,2], so green (plane 1) looks at positions 1 and 2. If
                // their first coefficients are 0.002 and 0.003, the pair at position 2 is kept.
                // Pairs with a first coefficient of 0 or less never pass, because the comparison
                // starts from 0.
                if (cfa[i] == cfaPlaneColor[plane] && stdAB[i].first > noiseProfile[pi])
                {
                    noiseProfile[pi] = stdAB[i].first;
                    noiseProfile[si] = stdAB[i].second;
                    samplesFound = false;
                }
            }

            // Only an error is logged here; the method keeps going, and the caller still returns
            // metadata with zeros for that plane.
            if (samplesFound)
            {
                CLog.e(TAG, "No vaild NoiseProfile coefficents for color plane");
            }
        }
    }
}
