/*
 * Translates between integer resolution ids, pixel dimensions and "WxH" strings, and answers which
 * ids a device supports for still pictures and video by reading static values from
 * CameraDeviceConfig. Dimension lookups go through getIntWidth and getIntHeight, and the
 * comparison, aspect-ratio, megapixel and Size helpers build on them. Picture support is decided
 * by matching getResolutionString output against the configured picture-size strings. Video
 * support and per-size recording options come from feature maps chosen by getBackCamcorderFeature
 * or getFrontCamcorderFeature. The four id lists are built on first request and cached in static
 * fields, so they reflect the configuration as it was read at that moment.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.util;

import android.util.Size;

import com.samsung.android.camera.config.CamcorderFeatureDefaults;
import com.samsung.android.camera.config.CameraDeviceConfig;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * All members are static and the constructor is private, so the class is used only through its
 * static methods; the id constants below are what those methods take and return.
 */
@SuppressWarnings("WeakerAccess")
public class CameraResolution {

    // constant values for size list
    public static final int RESOLUTION_3264X2448 = 0;
    /**
     * Ids are plain ints, not pixel counts. An id's dimensions come only from the switch tables in
     * getIntWidth, getIntHeight and getResolutionString, so a new id needs a case in each of them,
     * an entry in getResolutionID for parsing, and a place in one of the aspect lists for
     * classification. The numbering has gaps (there is no 54 or 56). Id 17 (352X288) has no case
     * in the dimension switches, so it yields 0 width and 0 height.
     */
    public static final int RESOLUTION_3264X1968 = 1;
    public static final int RESOLUTION_3072X2304 = 2;
    public static final int RESOLUTION_3072X1856 = 3;
    public static final int RESOLUTION_2560X1920 = 4;
    public static final int RESOLUTION_2560X1536 = 5;
    public static final int RESOLUTION_2048X1536 = 6;
    public static final int RESOLUTION_2048X1232 = 7;
    public static final int RESOLUTION_1600X1200 = 8;
    public static final int RESOLUTION_1600X960 = 9;
    public static final int RESOLUTION_1280X960 = 10;
    public static final int RESOLUTION_640X480 = 11;
    public static final int RESOLUTION_800X480 = 12;
    public static final int RESOLUTION_1920X1080 = 13;
    public static final int RESOLUTION_1280X720 = 14;
    public static final int RESOLUTION_720X480 = 15;
    public static final int RESOLUTION_400X240 = 16;
    public static final int RESOLUTION_352X288 = 17;
    public static final int RESOLUTION_320X240 = 18;
    public static final int RESOLUTION_176X144 = 19;
    public static final int RESOLUTION_3264X1836 = 20;
    public static final int RESOLUTION_2560X1440 = 21;
    public static final int RESOLUTION_1280X800 = 22;
    public static final int RESOLUTION_2048X1152 = 23;
    public static final int RESOLUTION_1392X1392 = 24;
    public static final int RESOLUTION_2592X1944 = 25;
    public static final int RESOLUTION_2048X1104 = 26;
    public static final int RESOLUTION_1632X880 = 27;
    public static final int RESOLUTION_1536X864 = 28;
    public static final int RESOLUTION_1248X672 = 29;
    public static final int RESOLUTION_4096X3072 = 30;
    public static final int RESOLUTION_1440X1080 = 31;
    public static final int RESOLUTION_4128X3096 = 32;
    public static final int RESOLUTION_4128X2322 = 33;
    public static final int RESOLUTION_960X720 = 34;
    public static final int RESOLUTION_800X450 = 35;
    public static final int RESOLUTION_4096X2304 = 36;
    public static final int RESOLUTION_1024X768 = 37;
    public static final int RESOLUTION_960X540 = 38;
    public static final int RESOLUTION_1024X576 = 39;
    public static final int RESOLUTION_3840X2160 = 40;
    public static final int RESOLUTION_640X360 = 41;
    /**
     * Has the same 1920x1080 dimensions as RESOLUTION_1920X1080, and only the id tells the two
     * apart, so width/height-based code such as compare treats them as equal. getResolutionString
     * also returns plain "1920x1080" for it, so parsing that string back gives id 13, not 42.
     */
    public static final int RESOLUTION_1920X1080_60FPS = 42;
    public static final int RESOLUTION_3096X3096 = 43;
    public static final int RESOLUTION_5312X2988 = 44;
    public static final int RESOLUTION_3984X2988 = 45;
    public static final int RESOLUTION_2976X2976 = 46;
    public static final int RESOLUTION_1072X1072 = 47;
    public static final int RESOLUTION_2448X2448 = 48;
    public static final int RESOLUTION_4608X2592 = 49;
    public static final int RESOLUTION_3456X2592 = 50;
    public static final int RESOLUTION_2592X2592 = 51;
    public static final int RESOLUTION_1440X1440 = 52;
    public static final int RESOLUTION_1920X1440 = 53;
    public static final int RESOLUTION_2592X1458 = 55;
    public static final int RESOLUTION_3344X3344 = 57;
    public static final int RESOLUTION_1936X1936 = 58;
    public static final int RESOLUTION_1920X1920 = 59;
    public static final int RESOLUTION_1088X1088 = 60;
    public static final int RESOLUTION_2576X1932 = 61;
    public static final int RESOLUTION_960X960 = 62;
    public static final int RESOLUTION_4608X3456 = 63;
    public static final int RESOLUTION_4032X3024 = 64;
    public static final int RESOLUTION_4032X2268 = 65;
    public static final int RESOLUTION_2880X2160 = 66;
    public static final int RESOLUTION_3024X3024 = 67;
    public static final int RESOLUTION_2160X2160 = 68;
    public static final int RESOLUTION_1066X800 = 69;
    public static final int RESOLUTION_800X800 = 70;
    public static final int RESOLUTION_1616X1212 = 71;
    public static final int RESOLUTION_1600X900 = 72;
    public static final int RESOLUTION_720X720 = 73;
    public static final int RESOLUTION_3456X3456 = 74;
    public static final int RESOLUTION_1536X1536 = 75;
    public static final int RESOLUTION_720X540 = 76;
    public static final int RESOLUTION_540X540 = 77;
    public static final int RESOLUTION_1836X1836 = 78;
    public static final int RESOLUTION_3088X3088 = 79;
    public static final int RESOLUTION_4032X1960 = 80;
    public static final int RESOLUTION_3264X1592 = 81;
    public static final int RESOLUTION_2224X1080 = 82;
    /**
     * Shares its 3840x2160 dimensions with RESOLUTION_3840X2160. Unlike the 1080p pair, its string
     * form keeps the "_60FPS" suffix, so getResolutionString followed by getResolutionID leads
     * back to this same id.
     */
    public static final int RESOLUTION_3840X2160_60FPS = 83;
    public static final int RESOLUTION_4032X1908 = 84;
    public static final int RESOLUTION_3968X1880 = 85;
    public static final int RESOLUTION_3968X2232 = 86;
    public static final int RESOLUTION_3648X2736 = 87;
    public static final int RESOLUTION_2736X2736 = 88;
    public static final int RESOLUTION_5664X4248 = 89;
    public static final int RESOLUTION_5664X3184 = 90;
    public static final int RESOLUTION_5664X2752 = 91;
    public static final int RESOLUTION_4240X4240 = 92;
    public static final int RESOLUTION_2340X1080 = 93;
    public static final int RESOLUTION_5664x2616 = 94;
    public static final int RESOLUTION_3216x1808 = 95;
    public static final int RESOLUTION_3216x1528 = 96;
    public static final int RESOLUTION_2944x2208 = 97;
    public static final int RESOLUTION_2208x2208 = 98;
    public static final int RESOLUTION_4608x2128 = 99;
    /**
     * Has no size of its own. getIntWidth and getIntHeight report it as 176x144 and
     * getResolutionString falls to its default "176x144". getResolutionID never returns it,
     * because "176x144" parses to RESOLUTION_176X144.
     */
    public static final int RESOLUTION_MMS = 100;
    public static final int RESOLUTION_5760x4312 = 101;
    public static final int RESOLUTION_5760x3240 = 102;
    public static final int RESOLUTION_4304x4304 = 103;
    public static final int RESOLUTION_5760x2664 = 104;
    public static final int RESOLUTION_3104x2326 = 105;
    public static final int RESOLUTION_3104x1746 = 106;
    public static final int RESOLUTION_2326x2326 = 107;
    public static final int RESOLUTION_2944x1656 = 108;
    public static final int RESOLUTION_3104x1472 = 109;
    public static final int RESOLUTION_2944x1396 = 110;
    public static final int RESOLUTION_2560x1080 = 111;
    /**
     * These are the values getAspectRatioType returns. That method never produces
     * CIF_ASPECT_RATIO_TYPE, since every id outside the wide, square and super-wide lists is
     * reported as NORMAL.
     */
    public static final int WIDE_ASPECT_RATIO_TYPE = 0;
    public static final int NORMAL_ASPECT_RATIO_TYPE = 1;
    public static final int SQUARE_ASPECT_RATIO_TYPE = 2;
    public static final int CIF_ASPECT_RATIO_TYPE = 3;
    public static final int SUPER_WIDE_ASPECT_RATIO_TYPE = 4;
    /**
     * Lazily filled caches for the four id lists, where null means not yet built. Each getter
     * assigns its cache once and then returns the same array on every call, so a caller that
     * writes into the array changes what later callers see.
     */
    private static int[] mBackVideoIds = null;
    private static int[] mFrontVideoIds = null;
    private static int[] mBackPictureIds = null;
    private static int[] mFrontPictureIds = null;

    // constant value for feature
    private static final String FEATURE_INDEX_VALUE = "value";
    /**
     * Keys into the camcorder feature maps. The feature getters call toString() on the value they
     * look up, so each key they read must be present in the map, or the call throws a
     * NullPointerException. The seamless-zoom key is the exception, because its getter null-checks
     * it first.
     */
    private static final String FEATURE_INDEX_PREVIEW_SIZE = "preview-size";
    private static final String FEATURE_INDEX_SNAPSHOT_SUPPORT = "snapshot-support";
    private static final String FEATURE_INDEX_SNAPSHOT_SIZE = "snapshot-size";
    private static final String FEATURE_INDEX_HDR = "hdr";
    private static final String FEATURE_INDEX_EFFECT = "effect";
    private static final String FEATURE_INDEX_VDIS = "vdis";
    private static final String FEATURE_INDEX_OBJECT_TRACKING = "object-tracking";
    private static final String FEATURE_INDEX_SEAMLESS_ZOOM_RECORDING = "seamless-zoom-support";

    /**
     * Private so that no instances are created; the class holds only static helpers and static
     * caches.
     */
    private CameraResolution() {
    }

    /**
     * Orders two ids by pixel width, and by height only when the widths tie, returning the raw
     * difference rather than -1, 0 or 1. For 1920X1080 against 1280X720 it returns 1920-1280 =
     * 640. For 1920X1080 against 1920X1440 the widths tie, so it returns 1080-1440 = -360. An id
     * with no dimension case counts as 0x0 and sorts below every known size.
     */
    public static int compare(int mSize1, int mSize2) {
        int widthDelta = CameraResolution.getIntWidth(mSize1)
                - CameraResolution.getIntWidth(mSize2);
        int heightDelta = CameraResolution.getIntHeight(mSize1)
                - CameraResolution.getIntHeight(mSize2);

        // The nested branches come down to "widthDelta if it is non-zero, else heightDelta"; a
        // sorter needs only the sign, and the magnitude is the pixel gap.
        if (widthDelta > 0) {
            return widthDelta;
        } else if (widthDelta == 0) {
            if (heightDelta > 0) {
                return heightDelta;
            } else if (heightDelta == 0) {
                return 0;
            }
            return heightDelta;
        }
        return widthDelta;
    }

    /**
     * Divides width by height in double arithmetic, so 1920X1080 gives 1920/1080 ≈ 1.778 and
     * 1440X1440 gives 1.0. For an id the dimension switches do not know, both values are 0 and the
     * result is NaN rather than an exception, because floating-point 0.0/0.0 does not throw.
     */
    public static double getAspectRatio(int mSize) {
        int width = CameraResolution.getIntWidth(mSize);
        int height = CameraResolution.getIntHeight(mSize);

        return (double) width / (double) height;
    }

    /**
     * Classifies by list membership, not by computing the ratio. The wide list is tested first,
     * then square, then super-wide. Anything in none of them becomes NORMAL, including unknown ids
     * and sizes such as RESOLUTION_400X240 or RESOLUTION_176X144 that appear in no list.
     * isNormalResolution is not consulted, so adding an id to that list alone changes nothing
     * here.
     */
    public static int getAspectRatioType(int size) {
        if (isWideResolution(size)) {
            return WIDE_ASPECT_RATIO_TYPE;
        } else if (isSquareResolution(size)) {
            return SQUARE_ASPECT_RATIO_TYPE;
        } else if (isSuperWideResolution(size)) {
            return SUPER_WIDE_ASPECT_RATIO_TYPE;
        } else {
            return NORMAL_ASPECT_RATIO_TYPE;
        }
    }

    /**
     * Returns the back-facing picture ids, building them from the BACK_PICTURE_SIZE_* entries on
     * the first call only; passing 1 selects the back branch of getPictureResolutionIdList.
     */
    public static int[] getBackPictureIdList() {
        if (mBackPictureIds == null) {
            mBackPictureIds = getPictureResolutionIdList(1);
        }

        return mBackPictureIds;
    }

    /**
     * Follows the same lazy pattern for back video ids. The list is built by probing each
     * candidate size through isSupportedBackCamcorderResolutionFeature, so the first call triggers
     * all those feature-map lookups.
     */
    public static int[] getBackVideoIdList() {
        if (mBackVideoIds == null) {
            mBackVideoIds = getVideoResolutionIdList(1);
        }

        return mBackVideoIds;
    }

    /**
     * Looks up the feature map for this id, using the back tables when facing is 1 and the front
     * tables for any other value, and parses its "effect" entry. Boolean.parseBoolean accepts only
     * "true" (ignoring case), so text such as "1" or "yes" reads as false, and a null map also
     * yields false.
     */
    public static boolean getCamcorderEffectAvailableFeature(int facing, int mSize) {
        boolean ret = false;
        Map feature;
        if (facing == 1) {
            feature = getBackCamcorderFeature(mSize);
        } else {
            feature = getFrontCamcorderFeature(mSize);
        }
        if (feature != null) {
            ret = Boolean.parseBoolean(feature.get(FEATURE_INDEX_EFFECT).toString());
        }
        return ret;
    }

    /**
     * Does the same lookup as the effect check but reads the "hdr" entry; the result is false when
     * no map is found or the text is not "true" in any letter case.
     */
    public static boolean getCamcorderHDRAvailableFeature(int facing, int mSize) {
        boolean ret = false;
        Map feature;
        if (facing == 1) {
            feature = getBackCamcorderFeature(mSize);
        } else {
            feature = getFrontCamcorderFeature(mSize);
        }
        if (feature != null) {
            ret = Boolean.parseBoolean(feature.get(FEATURE_INDEX_HDR).toString());
        }
        return ret;
    }

    /**
     * Reads the "object-tracking" entry of the chosen feature map, with the same facing rule and
     * the same false default.
     */
    public static boolean getCamcorderObjectTrackingAvailableFeature(int facing, int mSize) {
        boolean ret = false;
        Map feature;
        if (facing == 1) {
            feature = getBackCamcorderFeature(mSize);
        } else {
            feature = getFrontCamcorderFeature(mSize);
        }
        if (feature != null) {
            ret = Boolean.parseBoolean(feature.get(FEATURE_INDEX_OBJECT_TRACKING).toString());
        }
        return ret;
    }

    /**
     * Returns the preview height for recording at this id. The "preview-size" entry is expected in
     * the form "WxH", and an empty string means the preview matches the recording size. For
     * "1920x1080" the split gives ["1920","1080"], and index 1 yields 1080. With no map the result
     * is 0.
     */
    public static int getCamcorderPreviewHeightFeature(int facing, int mSize) {
        int ret = 0;
        Map feature;
        if (facing == 1) {
            feature = getBackCamcorderFeature(mSize);
        } else {
            feature = getFrontCamcorderFeature(mSize);
        }
        if (feature != null) {
            // The value is converted with toString() before use, so whatever type the map stores,
            // only its text form matters.
            String size = feature.get(FEATURE_INDEX_PREVIEW_SIZE).toString();
            // Empty text means no separate preview size is configured, so falling back to
            // getIntHeight keeps the preview equal to the recording size; 1280X720 gives 720.
            if (size.equals("")) {
                ret = getIntHeight(mSize);
            } else {
                // The value must contain a lowercase 'x' between two integers; an uppercase 'X' or
                // extra text would not split into a parseable second part.
                ret = Integer.parseInt(size.split("x")[1]);
            }
        }
        return ret;
    }

    /**
     * Width counterpart of getCamcorderPreviewHeightFeature, using the same map and key but taking
     * the part before the 'x'. "1920x1080" yields 1920, and an empty value falls back to
     * getIntWidth.
     */
    public static int getCamcorderPreviewWidthFeature(int facing, int mSize) {
        int ret = 0;
        Map feature;
        if (facing == 1) {
            feature = getBackCamcorderFeature(mSize);
        } else {
            feature = getFrontCamcorderFeature(mSize);
        }
        if (feature != null) {
            String size = feature.get(FEATURE_INDEX_PREVIEW_SIZE).toString();
            if (size.equals("")) {
                ret = getIntWidth(mSize);
            } else {
                ret = Integer.parseInt(size.split("x")[0]);
            }
        }

        return ret;
    }

    /**
     * Unlike the other feature checks, this one defaults to true. It stays true when no map is
     * found or the map has no "seamless-zoom-support" entry, and only an explicit value other than
     * "true" turns it off.
     */
    public static boolean getCamcorderSeamlessZoomRecordingAvailableFeature(int facing,
                                                                            int mSize,
                                                                            int cliVer) {
        boolean ret = true;
        Map feature;
        if (facing == 1) {
            feature = getBackCamcorderFeature(mSize);
        } else {
            feature = getFrontCamcorderFeature(mSize);
        }

        // Null-checking the key lets a map without this entry fall back to true instead of
        // throwing in toString().
        if (feature != null && feature.get(FEATURE_INDEX_SEAMLESS_ZOOM_RECORDING) != null) {
            ret = Boolean.parseBoolean(feature.get(FEATURE_INDEX_SEAMLESS_ZOOM_RECORDING).toString());
        }
        return ret;
    }

    public static boolean getCamcorderSnapshotAvailableFeature(int facing, int mSize) {
        Map feature;
        if (facing == 1) {
            feature = getBackCamcorderFeature(mSize);
        } else {
            feature = getFrontCamcorderFeature(mSize);
        }
        if (feature != null) {
            Boolean.parseBoolean(feature.get(FEATURE_INDEX_SNAPSHOT_SUPPORT).toString());
        }

        // snapshot during recording is always reported as unavailable
        return false;
    }

    /**
     * Returns the snapshot height for this recording id from the "snapshot-size" entry, parsed
     * like the preview size. Empty text falls back to getIntHeight, otherwise the number after the
     * 'x' is used, and a missing map gives 0. "3840x2160" yields 2160.
     */
    public static int getCamcorderSnapshotHeightFeature(int facing, int mSize) {
        int ret = 0;
        Map feature;
        if (facing == 1) {
            feature = getBackCamcorderFeature(mSize);
        } else {
            feature = getFrontCamcorderFeature(mSize);
        }
        if (feature != null) {
            String size = feature.get(FEATURE_INDEX_SNAPSHOT_SIZE).toString();
            if (size.equals("")) {
                ret = getIntHeight(mSize);
            } else {
                ret = Integer.parseInt(size.split("x")[1]);
            }
        }

        return ret;
    }

    /**
     * Width counterpart of the snapshot height: the number before the 'x' in "snapshot-size", so
     * "3840x2160" gives 3840, or getIntWidth when the entry is empty.
     */
    public static int getCamcorderSnapshotWidthFeature(int facing, int mSize) {
        int ret = 0;
        Map feature;
        if (facing == 1) {
            feature = getBackCamcorderFeature(mSize);
        } else {
            feature = getFrontCamcorderFeature(mSize);
        }
        if (feature != null) {
            String size = feature.get(FEATURE_INDEX_SNAPSHOT_SIZE).toString();
            if (size.equals("")) {
                ret = getIntWidth(mSize);
            } else {
                ret = Integer.parseInt(size.split("x")[0]);
            }
        }

        return ret;
    }

    /**
     * Reads the "vdis" entry of the chosen feature map; the result is false when the map is
     * missing or the text is not "true".
     */
    public static boolean getCamcorderVDISAvailableFeature(int facing, int mSize) {
        boolean ret = false;
        Map feature;
        if (facing == 1) {
            feature = getBackCamcorderFeature(mSize);
        } else {
            feature = getFrontCamcorderFeature(mSize);
        }
        if (feature != null) {
            ret = Boolean.parseBoolean(feature.get(FEATURE_INDEX_VDIS).toString());
        }

        return ret;
    }

    /**
     * Front-facing picture ids, built from the FRONT_PICTURE_SIZE_* entries on the first call and
     * then served from the cache; passing 0 selects the front branch.
     */
    public static int[] getFrontPictureSizeIdList() {
        if (mFrontPictureIds == null) {
            mFrontPictureIds = getPictureResolutionIdList(0);
        }

        return mFrontPictureIds;
    }

    /**
     * Front video ids, built on the first call by probing candidate sizes with the front support
     * check and then cached.
     */
    public static int[] getFrontVideoSizeIdList() {
        if (mFrontVideoIds == null) {
            mFrontVideoIds = getVideoResolutionIdList(0);
        }

        return mFrontVideoIds;
    }

    /**
     * Picks one picture id from the configuration: the first non-empty of entries 3, 4 and 5,
     * taken from the back entries for cameraId 1 and the front entries for any other cameraId. It
     * returns -1 when all three are empty, and also when the chosen string is one getResolutionID
     * does not know. Once a non-empty entry is found, later entries are not tried, even if that
     * entry fails to parse.
     */
    public static int getFullViewResolutionId(int cameraId) {
        int fullViewResolution = -1;
        if (cameraId == 1) {
            if (!"".equals(CameraDeviceConfig.BACK_PICTURE_SIZE_3)) {
                fullViewResolution = getResolutionID(CameraDeviceConfig.BACK_PICTURE_SIZE_3);
            } else if (!"".equals(CameraDeviceConfig.BACK_PICTURE_SIZE_4)) {
                fullViewResolution = getResolutionID(CameraDeviceConfig.BACK_PICTURE_SIZE_4);
            } else if (!"".equals(CameraDeviceConfig.BACK_PICTURE_SIZE_5)) {
                fullViewResolution = getResolutionID(CameraDeviceConfig.BACK_PICTURE_SIZE_5);
            }
        } else {
            if (!"".equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_3)) {
                fullViewResolution = getResolutionID(CameraDeviceConfig.FRONT_PICTURE_SIZE_3);
            } else if (!"".equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_4)) {
                fullViewResolution = getResolutionID(CameraDeviceConfig.FRONT_PICTURE_SIZE_4);
            } else if (!"".equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_5)) {
                fullViewResolution = getResolutionID(CameraDeviceConfig.FRONT_PICTURE_SIZE_5);
            }
        }

        return fullViewResolution;
    }

    /**
     * Maps an id to its pixel height through a switch, and several ids share a height; 3072X2304
     * and 4096X2304 both give 2304. Ids with no case return 0, including 352X288 and any
     * out-of-range value, and that 0 flows on into getAspectRatio, getMegaPixelString and the Size
     * builders.
     */
    public static int getIntHeight(int mSize) {
        switch (mSize) {
            case RESOLUTION_3264X2448:
                return 2448;
            case RESOLUTION_3264X1968:
                return 1968;
            case RESOLUTION_3072X2304:
            case RESOLUTION_4096X2304:
                return 2304;
            case RESOLUTION_3072X1856:
                return 1856;
            case RESOLUTION_2560X1920:
            case RESOLUTION_1920X1920:
                return 1920;
            case RESOLUTION_2560X1536:
            case RESOLUTION_2048X1536:
            case RESOLUTION_1536X1536:
                return 1536;
            case RESOLUTION_2048X1232:
                return 1232;
            case RESOLUTION_1600X1200:
                return 1200;
            case RESOLUTION_1600X960:
            case RESOLUTION_1280X960:
            case RESOLUTION_960X960:
                return 960;
            case RESOLUTION_640X480:
            case RESOLUTION_800X480:
                return 480;
            case RESOLUTION_1920X1080:
            case RESOLUTION_1440X1080:
            case RESOLUTION_1920X1080_60FPS:
            case RESOLUTION_2224X1080:
                return 1080;
            case RESOLUTION_1280X720:
            case RESOLUTION_960X720:
            case RESOLUTION_720X720:
                return 720;
            case RESOLUTION_720X480:
                return 480;
            case RESOLUTION_400X240:
            case RESOLUTION_320X240:
                return 240;
            case RESOLUTION_176X144:
                return 144;
            case RESOLUTION_3264X1836:
                return 1836;
            case RESOLUTION_2560X1440:
            case RESOLUTION_1440X1440:
            case RESOLUTION_1920X1440:
                return 1440;
            case RESOLUTION_1280X800:
            case RESOLUTION_1066X800:
            case RESOLUTION_800X800:
                return 800;
            case RESOLUTION_2048X1152:
                return 1152;
            case RESOLUTION_1392X1392:
                return 1392;
            case RESOLUTION_2592X1944:
                return 1944;
            case RESOLUTION_2048X1104:
                return 1104;
            case RESOLUTION_1632X880:
                return 880;
            case RESOLUTION_1536X864:
                return 864;
            case RESOLUTION_1248X672:
                return 672;
            case RESOLUTION_4096X3072:
                return 3072;
            case RESOLUTION_4128X3096:
            case RESOLUTION_3096X3096:
                return 3096;
            case RESOLUTION_4128X2322:
                return 2322;
            case RESOLUTION_800X450:
                return 450;
            case RESOLUTION_1024X768:
                return 768;
            case RESOLUTION_960X540:
            case RESOLUTION_720X540:
            case RESOLUTION_540X540:
                return 540;
            case RESOLUTION_1024X576:
                return 576;
            case RESOLUTION_3840X2160:
            case RESOLUTION_2880X2160:
            case RESOLUTION_2160X2160:
            case RESOLUTION_3840X2160_60FPS:
                return 2160;
            case RESOLUTION_640X360:
                return 360;
            case RESOLUTION_5312X2988:
            case RESOLUTION_3984X2988:
                return 2988;
            case RESOLUTION_2976X2976:
                return 2976;
            case RESOLUTION_1072X1072:
                return 1072;
            case RESOLUTION_2448X2448:
                return 2448;
            case RESOLUTION_4608X2592:
            case RESOLUTION_3456X2592:
            case RESOLUTION_2592X2592:
                return 2592;
            case RESOLUTION_2592X1458:
                return 1458;
            case RESOLUTION_3344X3344:
                return 3344;
            case RESOLUTION_1936X1936:
                return 1936;
            case RESOLUTION_1088X1088:
                return 1088;
            case RESOLUTION_2576X1932:
                return 1932;
            case RESOLUTION_4608X3456:
            case RESOLUTION_3456X3456:
                return 3456;
            case RESOLUTION_4032X3024:
                return 3024;
            case RESOLUTION_4032X2268:
                return 2268;
            case RESOLUTION_3024X3024:
                return 3024;
            case RESOLUTION_1616X1212:
                return 1212;
            case RESOLUTION_1600X900:
                return 900;
            case RESOLUTION_1836X1836:
                return 1836;
            case RESOLUTION_3088X3088:
                return 3088;
            case RESOLUTION_4032X1960:
                return 1960;
            case RESOLUTION_3264X1592:
                return 1592;
            case RESOLUTION_4032X1908:
                return 1908;
            case RESOLUTION_3968X1880:
                return 1880;
            case RESOLUTION_3968X2232:
                return 2232;
            case RESOLUTION_3648X2736:
            case RESOLUTION_2736X2736:
                return 2736;
            case RESOLUTION_5664X4248:
                return 4248;
            case RESOLUTION_5664X3184:
                return 3184;
            case RESOLUTION_5664X2752:
                return 2752;
            case RESOLUTION_4240X4240:
                return 4240;
            case RESOLUTION_2340X1080:
                return 1080;
            case RESOLUTION_5664x2616:
                return 2616;
            case RESOLUTION_3216x1808:
                return 1808;
            case RESOLUTION_3216x1528:
                return 1528;
            case RESOLUTION_2944x2208:
            case RESOLUTION_2208x2208:
                return 2208;
            case RESOLUTION_4608x2128:
                return 2128;
            case RESOLUTION_MMS:
                return 144; // use 176x144
            case RESOLUTION_5760x4312:
                return 4312;
            case RESOLUTION_5760x3240:
                return 3240;
            case RESOLUTION_4304x4304:
                return 4304;
            case RESOLUTION_5760x2664:
                return 2664;
            case RESOLUTION_3104x2326:
            case RESOLUTION_2326x2326:
                return 2326;
            case RESOLUTION_3104x1746:
                return 1746;
            case RESOLUTION_2944x1656:
                return 1656;
            case RESOLUTION_3104x1472:
                return 1472;
            case RESOLUTION_2944x1396:
                return 1396;
            case RESOLUTION_2560x1080:
                return 1080;
            default:
                return 0;
        }
    }

    /**
     * Width counterpart of getIntHeight, with the same 0 default. The two switches need to list
     * the same ids; otherwise an id would get a real width with a 0 height (or the reverse), and
     * compare or getAspectRatio would mix real and zero values.
     */
    public static int getIntWidth(int mSize) {
        switch (mSize) {
            case RESOLUTION_3264X2448:
            case RESOLUTION_3264X1968:
            case RESOLUTION_3264X1836:
            case RESOLUTION_3264X1592:
                return 3264;
            case RESOLUTION_3072X2304:
            case RESOLUTION_3072X1856:
                return 3072;
            case RESOLUTION_2560X1920:
            case RESOLUTION_2560X1536:
            case RESOLUTION_2560X1440:
                return 2560;
            case RESOLUTION_2048X1536:
            case RESOLUTION_2048X1232:
            case RESOLUTION_2048X1152:
            case RESOLUTION_2048X1104:
                return 2048;
            case RESOLUTION_1600X1200:
            case RESOLUTION_1600X960:
            case RESOLUTION_1600X900:
                return 1600;
            case RESOLUTION_1280X960:
            case RESOLUTION_1280X720:
            case RESOLUTION_1280X800:
                return 1280;
            case RESOLUTION_640X480:
            case RESOLUTION_640X360:
                return 640;
            case RESOLUTION_800X480:
            case RESOLUTION_800X450:
            case RESOLUTION_800X800:
                return 800;
            case RESOLUTION_1920X1080:
            case RESOLUTION_1920X1080_60FPS:
            case RESOLUTION_1920X1440:
            case RESOLUTION_1920X1920:
                return 1920;
            case RESOLUTION_720X480:
            case RESOLUTION_720X720:
            case RESOLUTION_720X540:
                return 720;
            case RESOLUTION_400X240:
                return 400;
            case RESOLUTION_320X240:
                return 320;
            case RESOLUTION_176X144:
                return 176;
            case RESOLUTION_1392X1392:
                return 1392;
            case RESOLUTION_2592X1944:
            case RESOLUTION_2592X2592:
            case RESOLUTION_2592X1458:
                return 2592;
            case RESOLUTION_1632X880:
                return 1632;
            case RESOLUTION_1536X864:
            case RESOLUTION_1536X1536:
                return 1536;
            case RESOLUTION_1248X672:
                return 1248;
            case RESOLUTION_4096X3072:
            case RESOLUTION_4096X2304:
                return 4096;
            case RESOLUTION_1440X1080:
            case RESOLUTION_1440X1440:
                return 1440;
            case RESOLUTION_4128X3096:
            case RESOLUTION_4128X2322:
                return 4128;
            case RESOLUTION_960X720:
            case RESOLUTION_960X540:
            case RESOLUTION_960X960:
                return 960;
            case RESOLUTION_1024X768:
            case RESOLUTION_1024X576:
                return 1024;
            case RESOLUTION_3840X2160:
            case RESOLUTION_3840X2160_60FPS:
                return 3840;
            case RESOLUTION_3096X3096:
                return 3096;
            case RESOLUTION_5312X2988:
                return 5312;
            case RESOLUTION_3984X2988:
                return 3984;
            case RESOLUTION_2976X2976:
                return 2976;
            case RESOLUTION_1072X1072:
                return 1072;
            case RESOLUTION_2448X2448:
                return 2448;
            case RESOLUTION_4608X2592:
            case RESOLUTION_4608X3456:
            case RESOLUTION_4608x2128:
                return 4608;
            case RESOLUTION_3456X2592:
            case RESOLUTION_3456X3456:
                return 3456;
            case RESOLUTION_3344X3344:
                return 3344;
            case RESOLUTION_1936X1936:
                return 1936;
            case RESOLUTION_1088X1088:
                return 1088;
            case RESOLUTION_2576X1932:
                return 2576;
            case RESOLUTION_4032X3024:
            case RESOLUTION_4032X2268:
            case RESOLUTION_4032X1960:
            case RESOLUTION_4032X1908:
                return 4032;
            case RESOLUTION_2880X2160:
                return 2880;
            case RESOLUTION_3024X3024:
                return 3024;
            case RESOLUTION_2160X2160:
                return 2160;
            case RESOLUTION_1066X800:
                return 1066;
            case RESOLUTION_1616X1212:
                return 1616;
            case RESOLUTION_540X540:
                return 540;
            case RESOLUTION_1836X1836:
                return 1836;
            case RESOLUTION_3088X3088:
                return 3088;
            case RESOLUTION_2224X1080:
                return 2224;
            case RESOLUTION_3968X1880:
            case RESOLUTION_3968X2232:
                return 3968;
            case RESOLUTION_3648X2736:
                return 3648;
            case RESOLUTION_2736X2736:
                return 2736;
            case RESOLUTION_5664X4248:
            case RESOLUTION_5664X3184:
            case RESOLUTION_5664X2752:
            case RESOLUTION_5664x2616:
                return 5664;
            case RESOLUTION_4240X4240:
                return 4240;
            case RESOLUTION_2340X1080:
                return 2340;
            case RESOLUTION_3216x1808:
            case RESOLUTION_3216x1528:
                return 3216;
            case RESOLUTION_2944x2208:
                return 2944;
            case RESOLUTION_2208x2208:
                return 2208;
            case RESOLUTION_MMS:
                return 176; // use 176x144
            case RESOLUTION_5760x4312:
            case RESOLUTION_5760x3240:
            case RESOLUTION_5760x2664:
                return 5760;
            case RESOLUTION_4304x4304:
                return 4304;
            case RESOLUTION_3104x2326:
            case RESOLUTION_3104x1746:
            case RESOLUTION_3104x1472:
                return 3104;
            case RESOLUTION_2326x2326:
                return 2326;
            case RESOLUTION_2944x1656:
            case RESOLUTION_2944x1396:
                return 2944;
            case RESOLUTION_2560x1080:
                return 2560;
            default:
                return 0;
        }
    }

    /**
     * Computes width × height / 1,000,000 in float and picks the precision by size: 10 MP and up
     * shows no decimals, 1 to 10 shows one, and below 1 shows two. 4032X3024 gives 12.19 → "12",
     * 1920X1080 gives 2.07 → "2.1", and 640X480 gives 0.31 → "0.31". Formatting uses the default
     * locale, so the decimal separator may be a comma.
     */
    public static String getMegaPixelString(int mSize) {
        int width = CameraResolution.getIntWidth(mSize);
        int height = CameraResolution.getIntHeight(mSize);
        float megaPixel = ((float) width * (float) height) / 1000000.0F;

        // "%2.0f" rounds to whole megapixels, so 5664X4248 = 24.06 becomes "24". The 2 is only a
        // minimum width, so longer values still print in full.
        if (megaPixel >= 10.0F) {
            return String.format(Locale.getDefault(), "%2.0f", megaPixel);
        } else if (megaPixel >= 1.0F) {
            return String.format(Locale.getDefault(), "%1.1f", megaPixel);
        } else {
            return String.format(Locale.getDefault(), "%.2f", megaPixel);
        }
    }

    /**
     * Wraps the id's dimensions in an android.util.Size. An unknown id produces Size(0, 0) rather
     * than an error, and getResolutionSize below builds the same result.
     */
    public static Size getPictureSize(int index) {
        int width = CameraResolution.getIntWidth(index);
        int height = CameraResolution.getIntHeight(index);
        return new Size(width, height);
    }

    /**
     * Parses a "WxH" string into an id by exact, case-sensitive comparison against each known
     * string in turn. No numeric parsing happens, so "1920X1080" or " 1920x1080" does not match.
     * Calling equals on the literal makes a null argument fall through to -1 instead of throwing.
     * Only two strings carry a suffix: "1920x1080_60FPS" and "3840x2160_60FPS". Unmatched input
     * such as "352x288" returns -1, which the list builders add as it is.
     */
    public static int getResolutionID(String sizeStr) {
        if ("4128x3096".equals(sizeStr)) {
            return RESOLUTION_4128X3096;
        } else if ("5312x2988".equals(sizeStr)) {
            return RESOLUTION_5312X2988;
        } else if ("4608x2592".equals(sizeStr)) {
            return RESOLUTION_4608X2592;
        } else if ("3984x2988".equals(sizeStr)) {
            return RESOLUTION_3984X2988;
        } else if ("3456x2592".equals(sizeStr)) {
            return RESOLUTION_3456X2592;
        } else if ("2976x2976".equals(sizeStr)) {
            return RESOLUTION_2976X2976;
        } else if ("1088x1088".equals(sizeStr)) {
            return RESOLUTION_1088X1088;
        } else if ("3096x3096".equals(sizeStr)) {
            return RESOLUTION_3096X3096;
        } else if ("4128x2322".equals(sizeStr)) {
            return RESOLUTION_4128X2322;
        } else if ("4096x3072".equals(sizeStr)) {
            return RESOLUTION_4096X3072;
        } else if ("4096x2304".equals(sizeStr)) {
            return RESOLUTION_4096X2304;
        } else if ("3344x3344".equals(sizeStr)) {
            return RESOLUTION_3344X3344;
        } else if ("3264x2448".equals(sizeStr)) {
            return RESOLUTION_3264X2448;
        } else if ("3264x1968".equals(sizeStr)) {
            return RESOLUTION_3264X1968;
        } else if ("3264x1836".equals(sizeStr)) {
            return RESOLUTION_3264X1836;
        } else if ("3072x2304".equals(sizeStr)) {
            return RESOLUTION_3072X2304;
        } else if ("3072x1856".equals(sizeStr)) {
            return RESOLUTION_3072X1856;
        } else if ("2880x2160".equals(sizeStr)) {
            return RESOLUTION_2880X2160;
        } else if ("2592x2592".equals(sizeStr)) {
            return RESOLUTION_2592X2592;
        } else if ("2592x1944".equals(sizeStr)) {
            return RESOLUTION_2592X1944;
        } else if ("2592x1458".equals(sizeStr)) {
            return RESOLUTION_2592X1458;
        } else if ("2576x1932".equals(sizeStr)) {
            return RESOLUTION_2576X1932;
        } else if ("2560x1920".equals(sizeStr)) {
            return RESOLUTION_2560X1920;
        } else if ("2560x1536".equals(sizeStr)) {
            return RESOLUTION_2560X1536;
        } else if ("2560x1440".equals(sizeStr)) {
            return RESOLUTION_2560X1440;
        } else if ("2048x1536".equals(sizeStr)) {
            return RESOLUTION_2048X1536;
        } else if ("2048x1232".equals(sizeStr)) {
            return RESOLUTION_2048X1232;
        } else if ("2048x1152".equals(sizeStr)) {
            return RESOLUTION_2048X1152;
        } else if ("2048x1104".equals(sizeStr)) {
            return RESOLUTION_2048X1104;
        } else if ("1936x1936".equals(sizeStr)) {
            return RESOLUTION_1936X1936;
        } else if ("1920x1920".equals(sizeStr)) {
            return RESOLUTION_1920X1920;
        } else if ("1920x1440".equals(sizeStr)) {
            return RESOLUTION_1920X1440;
        } else if ("1920x1080".equals(sizeStr)) {
            return RESOLUTION_1920X1080;
        } else if ("1920x1080_60FPS".equals(sizeStr)) {
            return RESOLUTION_1920X1080_60FPS;
        } else if ("1632x880".equals(sizeStr)) {
            return RESOLUTION_1632X880;
        } else if ("1600x1200".equals(sizeStr)) {
            return RESOLUTION_1600X1200;
        } else if ("1600x960".equals(sizeStr)) {
            return RESOLUTION_1600X960;
        } else if ("1600x900".equals(sizeStr)) {
            return RESOLUTION_1600X900;
        } else if ("1536x864".equals(sizeStr)) {
            return RESOLUTION_1536X864;
        } else if ("1440x1080".equals(sizeStr)) {
            return RESOLUTION_1440X1080;
        } else if ("1392x1392".equals(sizeStr)) {
            return RESOLUTION_1392X1392;
        } else if ("1280x960".equals(sizeStr)) {
            return RESOLUTION_1280X960;
        } else if ("1280x800".equals(sizeStr)) {
            return RESOLUTION_1280X800;
        } else if ("1280x720".equals(sizeStr)) {
            return RESOLUTION_1280X720;
        } else if ("1248x672".equals(sizeStr)) {
            return RESOLUTION_1248X672;
        } else if ("1024x768".equals(sizeStr)) {
            return RESOLUTION_1024X768;
        } else if ("960x960".equals(sizeStr)) {
            return RESOLUTION_960X960;
        } else if ("960x720".equals(sizeStr)) {
            return RESOLUTION_960X720;
        } else if ("800x480".equals(sizeStr)) {
            return RESOLUTION_800X480;
        } else if ("800x450".equals(sizeStr)) {
            return RESOLUTION_800X450;
        } else if ("720x480".equals(sizeStr)) {
            return RESOLUTION_720X480;
        } else if ("640x480".equals(sizeStr)) {
            return RESOLUTION_640X480;
        } else if ("640x360".equals(sizeStr)) {
            return RESOLUTION_640X360;
        } else if ("400x240".equals(sizeStr)) {
            return RESOLUTION_400X240;
        } else if ("320x240".equals(sizeStr)) {
            return RESOLUTION_320X240;
        } else if ("176x144".equals(sizeStr)) {
            return RESOLUTION_176X144;
        } else if ("1024x576".equals(sizeStr)) {
            return RESOLUTION_1024X576;
        } else if ("960x540".equals(sizeStr)) {
            return RESOLUTION_960X540;
        } else if ("3840x2160".equals(sizeStr)) {
            return RESOLUTION_3840X2160;
        } else if ("3840x2160_60FPS".equals(sizeStr)) {
            return RESOLUTION_3840X2160_60FPS;
        } else if ("1072x1072".equals(sizeStr)) {
            return RESOLUTION_1072X1072;
        } else if ("2448x2448".equals(sizeStr)) {
            return RESOLUTION_2448X2448;
        } else if ("1440x1440".equals(sizeStr)) {
            return RESOLUTION_1440X1440;
        } else if ("4032x3024".equals(sizeStr)) {
            return RESOLUTION_4032X3024;
        } else if ("4032x2268".equals(sizeStr)) {
            return RESOLUTION_4032X2268;
        } else if ("4032x1960".equals(sizeStr)) {
            return RESOLUTION_4032X1960;
        } else if ("3264x1592".equals(sizeStr)) {
            return RESOLUTION_3264X1592;
        } else if ("3024x3024".equals(sizeStr)) {
            return RESOLUTION_3024X3024;
        } else if ("2160x2160".equals(sizeStr)) {
            return RESOLUTION_2160X2160;
        } else if ("1066x800".equals(sizeStr)) {
            return RESOLUTION_1066X800;
        } else if ("800x800".equals(sizeStr)) {
            return RESOLUTION_800X800;
        } else if ("1616x1212".equals(sizeStr)) {
            return RESOLUTION_1616X1212;
        } else if ("720x720".equals(sizeStr)) {
            return RESOLUTION_720X720;
        } else if ("4608x3456".equals(sizeStr)) {
            return RESOLUTION_4608X3456;
        } else if ("3456x3456".equals(sizeStr)) {
            return RESOLUTION_3456X3456;
        } else if ("1536x1536".equals(sizeStr)) {
            return RESOLUTION_1536X1536;
        } else if ("720x540".equals(sizeStr)) {
            return RESOLUTION_720X540;
        } else if ("540x540".equals(sizeStr)) {
            return RESOLUTION_540X540;
        } else if ("1836x1836".equals(sizeStr)) {
            return RESOLUTION_1836X1836;
        } else if ("3088x3088".equals(sizeStr)) {
            return RESOLUTION_3088X3088;
        } else if ("2224x1080".equals(sizeStr)) {
            return RESOLUTION_2224X1080;
        } else if ("4032x1908".equals(sizeStr)) {
            return RESOLUTION_4032X1908;
        } else if ("3968x1880".equals(sizeStr)) {
            return RESOLUTION_3968X1880;
        } else if ("3968x2232".equals(sizeStr)) {
            return RESOLUTION_3968X2232;
        } else if ("3648x2736".equals(sizeStr)) {
            return RESOLUTION_3648X2736;
        } else if ("2736x2736".equals(sizeStr)) {
            return RESOLUTION_2736X2736;
        } else if ("5664x4248".equals(sizeStr)) {
            return RESOLUTION_5664X4248;
        } else if ("5664x3184".equals(sizeStr)) {
            return RESOLUTION_5664X3184;
        } else if ("5664x2752".equals(sizeStr)) {
            return RESOLUTION_5664X2752;
        } else if ("4240x4240".equals(sizeStr)) {
            return RESOLUTION_4240X4240;
        } else if ("2340x1080".equals(sizeStr)) {
            return RESOLUTION_2340X1080;
        } else if ("5664x2616".equals(sizeStr)) {
            return RESOLUTION_5664x2616;
        } else if ("3216x1808".equals(sizeStr)) {
            return RESOLUTION_3216x1808;
        } else if ("3216x1528".equals(sizeStr)) {
            return RESOLUTION_3216x1528;
        } else if ("2944x2208".equals(sizeStr)) {
            return RESOLUTION_2944x2208;
        } else if ("2208x2208".equals(sizeStr)) {
            return RESOLUTION_2208x2208;
        } else if ("4608x2128".equals(sizeStr)) {
            return RESOLUTION_4608x2128;
        } else if ("5760x2664".equals(sizeStr)) {
            return RESOLUTION_5760x2664;
        } else if ("5760x4312".equals(sizeStr)) {
            return RESOLUTION_5760x4312;
        } else if ("5760x3240".equals(sizeStr)) {
            return RESOLUTION_5760x3240;
        } else if ("4304x4304".equals(sizeStr)) {
            return RESOLUTION_4304x4304;
        } else if ("3104x2326".equals(sizeStr)) {
            return RESOLUTION_3104x2326;
        } else if ("3104x1746".equals(sizeStr)) {
            return RESOLUTION_3104x1746;
        } else if ("2326x2326".equals(sizeStr)) {
            return RESOLUTION_2326x2326;
        } else if ("2944x1656".equals(sizeStr)) {
            return RESOLUTION_2944x1656;
        } else if ("3104x1472".equals(sizeStr)) {
            return RESOLUTION_3104x1472;
        } else if ("2944x1396".equals(sizeStr)) {
            return RESOLUTION_2944x1396;
        } else if ("2560x1080".equals(sizeStr)) {
            return RESOLUTION_2560x1080;
        }
        // -1 lies outside every id constant, so callers can test for it; getFullViewResolutionId
        // passes it through unchanged.
        return -1;
    }

    /**
     * Same as getPictureSize: a Size built from getIntWidth and getIntHeight, which is Size(0, 0)
     * for an unknown id.
     */
    public static Size getResolutionSize(int index) {
        int width = CameraResolution.getIntWidth(index);
        int height = CameraResolution.getIntHeight(index);
        return new Size(width, height);
    }

    /**
     * Renders an id as the lowercase "WxH" text that is compared with CameraDeviceConfig strings
     * and accepted by getResolutionID. RESOLUTION_1920X1080_60FPS prints as plain "1920x1080",
     * while RESOLUTION_3840X2160_60FPS keeps its "_60FPS" suffix. The default branch returns
     * "176x144" for RESOLUTION_MMS, RESOLUTION_352X288 and any unknown id, so all of these compare
     * equal to a configured "176x144".
     */
    public static String getResolutionString(int index) {
        switch (index) {
            case RESOLUTION_3264X2448:
                return "3264x2448";
            case RESOLUTION_3264X1968:
                return "3264x1968";
            case RESOLUTION_3072X2304:
                return "3072x2304";
            case RESOLUTION_3072X1856:
                return "3072x1856";
            case RESOLUTION_2560X1920:
                return "2560x1920";
            case RESOLUTION_2560X1536:
                return "2560x1536";
            case RESOLUTION_2048X1536:
                return "2048x1536";
            case RESOLUTION_2048X1232:
                return "2048x1232";
            case RESOLUTION_1600X1200:
                return "1600x1200";
            case RESOLUTION_1600X960:
                return "1600x960";
            case RESOLUTION_1280X960:
                return "1280x960";
            case RESOLUTION_640X480:
                return "640x480";
            case RESOLUTION_800X480:
                return "800x480";
            case RESOLUTION_1920X1080:
            case RESOLUTION_1920X1080_60FPS:
                return "1920x1080";
            case RESOLUTION_1280X720:
                return "1280x720";
            case RESOLUTION_720X480:
                return "720x480";
            case RESOLUTION_400X240:
                return "400x240";
            case RESOLUTION_320X240:
                return "320x240";
            case RESOLUTION_176X144:
                return "176x144";
            case RESOLUTION_3264X1836:
                return "3264x1836";
            case RESOLUTION_2560X1440:
                return "2560x1440";
            case RESOLUTION_1280X800:
                return "1280x800";
            case RESOLUTION_2048X1152:
                return "2048x1152";
            case RESOLUTION_1392X1392:
                return "1392x1392";
            case RESOLUTION_2592X1944:
                return "2592x1944";
            case RESOLUTION_2048X1104:
                return "2048x1104";
            case RESOLUTION_1632X880:
                return "1632x880";
            case RESOLUTION_1536X864:
                return "1536x864";
            case RESOLUTION_1248X672:
                return "1248x672";
            case RESOLUTION_4096X3072:
                return "4096x3072";
            case RESOLUTION_1440X1080:
                return "1440x1080";
            case RESOLUTION_4128X3096:
                return "4128x3096";
            case RESOLUTION_4128X2322:
                return "4128x2322";
            case RESOLUTION_960X720:
                return "960x720";
            case RESOLUTION_800X450:
                return "800x450";
            case RESOLUTION_4096X2304:
                return "4096x2304";
            case RESOLUTION_1024X768:
                return "1024x768";
            case RESOLUTION_960X540:
                return "960x540";
            case RESOLUTION_1024X576:
                return "1024x576";
            case RESOLUTION_3840X2160:
                return "3840x2160";
            case RESOLUTION_640X360:
                return "640x360";
            case RESOLUTION_3096X3096:
                return "3096x3096";
            case RESOLUTION_5312X2988:
                return "5312x2988";
            case RESOLUTION_3984X2988:
                return "3984x2988";
            case RESOLUTION_2976X2976:
                return "2976x2976";
            case RESOLUTION_1072X1072:
                return "1072x1072";
            case RESOLUTION_2448X2448:
                return "2448x2448";
            case RESOLUTION_4608X2592:
                return "4608x2592";
            case RESOLUTION_3456X2592:
                return "3456x2592";
            case RESOLUTION_2592X2592:
                return "2592x2592";
            case RESOLUTION_1440X1440:
                return "1440x1440";
            case RESOLUTION_1920X1440:
                return "1920x1440";
            case RESOLUTION_2592X1458:
                return "2592x1458";
            case RESOLUTION_3344X3344:
                return "3344x3344";
            case RESOLUTION_1936X1936:
                return "1936x1936";
            case RESOLUTION_1920X1920:
                return "1920x1920";
            case RESOLUTION_1088X1088:
                return "1088x1088";
            case RESOLUTION_2576X1932:
                return "2576x1932";
            case RESOLUTION_960X960:
                return "960x960";
            case RESOLUTION_4608X3456:
                return "4608x3456";
            case RESOLUTION_4032X3024:
                return "4032x3024";
            case RESOLUTION_4032X2268:
                return "4032x2268";
            case RESOLUTION_2880X2160:
                return "2880x2160";
            case RESOLUTION_3024X3024:
                return "3024x3024";
            case RESOLUTION_2160X2160:
                return "2160x2160";
            case RESOLUTION_1066X800:
                return "1066x800";
            case RESOLUTION_800X800:
                return "800x800";
            case RESOLUTION_1616X1212:
                return "1616x1212";
            case RESOLUTION_1600X900:
                return "1600x900";
            case RESOLUTION_720X720:
                return "720x720";
            case RESOLUTION_3456X3456:
                return "3456x3456";
            case RESOLUTION_1536X1536:
                return "1536x1536";
            case RESOLUTION_1836X1836:
                return "1836x1836";
            case RESOLUTION_3088X3088:
                return "3088x3088";
            case RESOLUTION_4032X1960:
                return "4032x1960";
            case RESOLUTION_3264X1592:
                return "3264x1592";
            case RESOLUTION_2224X1080:
                return "2224x1080";
            case RESOLUTION_3840X2160_60FPS:
                return "3840x2160_60FPS";
            case RESOLUTION_4032X1908:
                return "4032x1908";
            case RESOLUTION_3968X1880:
                return "3968x1880";
            case RESOLUTION_3968X2232:
                return "3968x2232";
            case RESOLUTION_3648X2736:
                return "3648x2736";
            case RESOLUTION_2736X2736:
                return "2736x2736";
            case RESOLUTION_5664X4248:
                return "5664x4248";
            case RESOLUTION_5664X3184:
                return "5664x3184";
            case RESOLUTION_5664X2752:
                return "5664x2752";
            case RESOLUTION_4240X4240:
                return "4240x4240";
            case RESOLUTION_2340X1080:
                return "2340x1080";
            case RESOLUTION_5664x2616:
                return "5664x2616";
            case RESOLUTION_3216x1808:
                return "3216x1808";
            case RESOLUTION_3216x1528:
                return "3216x1528";
            case RESOLUTION_2944x2208:
                return "2944x2208";
            case RESOLUTION_2208x2208:
                return "2208x2208";
            case RESOLUTION_4608x2128:
                return "4608x2128";
            case RESOLUTION_5760x4312:
                return "5760x4312";
            case RESOLUTION_5760x3240:
                return "5760x3240";
            case RESOLUTION_4304x4304:
                return "4304x4304";
            case RESOLUTION_5760x2664:
                return "5760x2664";
            case RESOLUTION_3104x2326:
                return "3104x2326";
            case RESOLUTION_3104x1746:
                return "3104x1746";
            case RESOLUTION_2326x2326:
                return "2326x2326";
            case RESOLUTION_2944x1656:
                return "2944x1656";
            case RESOLUTION_3104x1472:
                return "3104x1472";
            case RESOLUTION_2944x1396:
                return "2944x1396";
            case RESOLUTION_2560x1080:
                return "2560x1080";
            default:
                return "176x144";
        }
    }


    /**
     * Builds "WxH" from the numeric dimensions instead of the string table, so the 60 fps ids lose
     * their suffix (3840X2160_60FPS gives "3840x2160") and unknown ids give "0x0". Because the
     * default locale is passed to String.format, some locales can render the digits with different
     * characters.
     */
    public static String getResolutionSubString(int index) {
        int width = CameraResolution.getIntWidth(index);
        int height = CameraResolution.getIntHeight(index);

        return String.format(Locale.getDefault(), "%dx%d", width, height);
    }

    /**
     * Returns true only for the listed ids, all of them close to 4:3, such as 4032x3024 = 1.333 or
     * 5760x4312 ≈ 1.336. No ratio is computed, so a new 4:3 id returns false until it is added
     * here.
     */
    public static boolean isNormalResolution(int size) {
        switch (size) {
            case RESOLUTION_3264X2448:
            case RESOLUTION_3072X2304:
            case RESOLUTION_2560X1920:
            case RESOLUTION_2048X1536:
            case RESOLUTION_1600X1200:
            case RESOLUTION_1280X960:
            case RESOLUTION_640X480:
            case RESOLUTION_320X240:
            case RESOLUTION_2592X1944:
            case RESOLUTION_4096X3072:
            case RESOLUTION_1440X1080:
            case RESOLUTION_4128X3096:
            case RESOLUTION_960X720:
            case RESOLUTION_3984X2988:
            case RESOLUTION_3456X2592:
            case RESOLUTION_1920X1440:
            case RESOLUTION_2576X1932:
            case RESOLUTION_4608X3456:
            case RESOLUTION_4032X3024:
            case RESOLUTION_2880X2160:
            case RESOLUTION_1616X1212:
            case RESOLUTION_3648X2736:
            case RESOLUTION_5664X4248:
            case RESOLUTION_2944x2208:
            case RESOLUTION_5760x4312:
            case RESOLUTION_3104x2326:
                return true;
            default:
                return false;
        }
    }

    /**
     * Lists square ids, matched by id rather than by comparing width with height, and
     * getAspectRatioType tests this list after the wide list. Equal sides alone do not qualify:
     * RESOLUTION_1392X1392, RESOLUTION_800X800 and RESOLUTION_540X540 are not listed, so they
     * return false.
     */
    public static boolean isSquareResolution(int size) {
        switch (size) {
            case RESOLUTION_3096X3096:
            case RESOLUTION_2976X2976:
            case RESOLUTION_1072X1072:
            case RESOLUTION_2448X2448:
            case RESOLUTION_2592X2592:
            case RESOLUTION_1440X1440:
            case RESOLUTION_3344X3344:
            case RESOLUTION_1936X1936:
            case RESOLUTION_1920X1920:
            case RESOLUTION_1088X1088:
            case RESOLUTION_960X960:
            case RESOLUTION_3024X3024:
            case RESOLUTION_2160X2160:
            case RESOLUTION_720X720:
            case RESOLUTION_3456X3456:
            case RESOLUTION_1536X1536:
            case RESOLUTION_1836X1836:
            case RESOLUTION_3088X3088:
            case RESOLUTION_2736X2736:
            case RESOLUTION_4240X4240:
            case RESOLUTION_2208x2208:
            case RESOLUTION_4304x4304:
            case RESOLUTION_2326x2326:
                return true;
            default:
                return false;
        }
    }

    /**
     * Lists ids wider than 16:9, at roughly 2:1 or more; 4032x1960 ≈ 2.06, 2340x1080 ≈ 2.17 and
     * 2560x1080 ≈ 2.37. getAspectRatioType checks this list only after the wide and square lists,
     * so an id listed both here and as wide is reported as wide.
     */
    public static boolean isSuperWideResolution(int size) {
        switch (size) {
            case RESOLUTION_4032X1960:
            case RESOLUTION_3264X1592:
            case RESOLUTION_2224X1080:
            case RESOLUTION_4032X1908:
            case RESOLUTION_3968X1880:
            case RESOLUTION_5664X2752:
            case RESOLUTION_2340X1080:
            case RESOLUTION_5664x2616:
            case RESOLUTION_3216x1528:
            case RESOLUTION_4608x2128:
            case RESOLUTION_5760x2664:
            case RESOLUTION_3104x1472:
            case RESOLUTION_2944x1396:
            case RESOLUTION_2560x1080:
                return true;
            default:
                return false;
        }
    }

    /**
     * Decides whether the back camera can record at this id. Some cases return true before any map
     * lookup: the configured forced resolution when SUPPORT_BACK_CAMCORDER_FORCED_RESOLUTION is
     * set, and 176x144, 320x240 and 640x480 unconditionally. Otherwise the "value" entry of the
     * id's back feature map decides, and a missing map gives false. Because
     * getVideoResolutionIdList relies on this check, those three small sizes always appear in the
     * back video list.
     */
    public static boolean isSupportedBackCamcorderResolutionFeature(int mSize) {
        // If getResolutionID does not know the forced-resolution string, the comparison is made
        // against -1, which matches no valid id, so setting the flag is not enough on its own.
        if ((CameraDeviceConfig.SUPPORT_BACK_CAMCORDER_FORCED_RESOLUTION
                && mSize == CameraResolution.getResolutionID(CameraDeviceConfig.BACK_CAMCORDER_FORCED_RESOLUTION)) ||
                mSize == RESOLUTION_176X144 || mSize == RESOLUTION_320X240 || mSize == RESOLUTION_640X480) {
            return true;
        }
        Map features = CameraResolution.getBackCamcorderFeature(mSize);
        // A null map counts as unsupported rather than falling through to a default.
        if (features == null)
            return false;
        return Boolean.parseBoolean(features.get(FEATURE_INDEX_VALUE).toString());
    }

    /**
     * Returns true when the id's string form equals any of BACK_PICTURE_SIZE_3 through
     * BACK_PICTURE_SIZE_12; entries _1 and _2 are not compared here. The comparison goes through
     * getResolutionString, so an unknown id is tested as "176x144". Plain string equality also
     * means a configured "1920x1080" matches RESOLUTION_1920X1080_60FPS.
     */
    public static boolean isSupportedBackCameraResolutionFeature(int mSize) {
        String sizeStr = CameraResolution.getResolutionString(mSize);

        if (sizeStr.equals(CameraDeviceConfig.BACK_PICTURE_SIZE_4) || sizeStr.equals(CameraDeviceConfig.BACK_PICTURE_SIZE_5) ||
                sizeStr.equals(CameraDeviceConfig.BACK_PICTURE_SIZE_6) || sizeStr.equals(CameraDeviceConfig.BACK_PICTURE_SIZE_7) ||
                sizeStr.equals(CameraDeviceConfig.BACK_PICTURE_SIZE_8) || sizeStr.equals(CameraDeviceConfig.BACK_PICTURE_SIZE_9) ||
                sizeStr.equals(CameraDeviceConfig.BACK_PICTURE_SIZE_10) || sizeStr.equals(CameraDeviceConfig.BACK_PICTURE_SIZE_11) ||
                sizeStr.equals(CameraDeviceConfig.BACK_PICTURE_SIZE_12) || sizeStr.equals(CameraDeviceConfig.BACK_PICTURE_SIZE_3)) {
            return true;
        }
        return false;
    }

    /**
     * Front counterpart of the back recording check, without the forced-resolution shortcut.
     * 176x144, 320x240 and 640x480 are always accepted, and other ids depend on the "value" entry
     * of the front feature map, with false when none is found.
     */
    public static boolean isSupportedFrontCamcorderResolutionFeature(int mSize) {
        if (mSize == RESOLUTION_176X144 || mSize == RESOLUTION_320X240 || mSize == RESOLUTION_640X480) {
            return true;
        }
        Map features = CameraResolution.getFrontCamcorderFeature(mSize);
        if (features == null)
            return false;
        return Boolean.parseBoolean(features.get(FEATURE_INDEX_VALUE).toString());
    }

    /**
     * Front counterpart of isSupportedBackCameraResolutionFeature: it compares against
     * FRONT_PICTURE_SIZE_3 through FRONT_PICTURE_SIZE_12 with the same string-matching rules,
     * including the "176x144" default for unknown ids.
     */
    public static boolean isSupportedFrontCameraResolutionFeature(int mSize) {
        String sizeStr = CameraResolution.getResolutionString(mSize);
        if (sizeStr.equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_4) || sizeStr.equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_5) ||
                sizeStr.equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_6) || sizeStr.equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_7) ||
                sizeStr.equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_8) || sizeStr.equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_9) ||
                sizeStr.equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_10) || sizeStr.equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_11) ||
                sizeStr.equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_12) || sizeStr.equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_3)) {
            return true;
        }
        return false;
    }

    /**
     * Lists ids whose width/height runs from 1.5 (720x480) to about 1.86 (1632x880), with 1280x800
     * at 1.6 and 1920x1080 at about 1.78. getAspectRatioType tests this list first, so membership
     * here takes precedence over the square and super-wide lists.
     */
    public static boolean isWideResolution(int size) {
        switch (size) {
            case CameraResolution.RESOLUTION_3264X1968:
            case CameraResolution.RESOLUTION_3072X1856:
            case CameraResolution.RESOLUTION_2560X1536:
            case CameraResolution.RESOLUTION_2048X1232:
            case CameraResolution.RESOLUTION_1600X960:
            case CameraResolution.RESOLUTION_800X480:
            case CameraResolution.RESOLUTION_1920X1080:
            case CameraResolution.RESOLUTION_1280X720:
            case CameraResolution.RESOLUTION_720X480:
            case CameraResolution.RESOLUTION_3264X1836:
            case CameraResolution.RESOLUTION_2560X1440:
            case CameraResolution.RESOLUTION_1280X800:
            case CameraResolution.RESOLUTION_2048X1152:
            case CameraResolution.RESOLUTION_2048X1104:
            case CameraResolution.RESOLUTION_1632X880:
            case CameraResolution.RESOLUTION_1536X864:
            case CameraResolution.RESOLUTION_1248X672:
            case CameraResolution.RESOLUTION_4128X2322:
            case CameraResolution.RESOLUTION_800X450:
            case CameraResolution.RESOLUTION_4096X2304:
            case CameraResolution.RESOLUTION_960X540:
            case CameraResolution.RESOLUTION_1024X576:
            case CameraResolution.RESOLUTION_3840X2160:
            case CameraResolution.RESOLUTION_640X360:
            case CameraResolution.RESOLUTION_1920X1080_60FPS:
            case CameraResolution.RESOLUTION_5312X2988:
            case CameraResolution.RESOLUTION_4608X2592:
            case CameraResolution.RESOLUTION_2592X1458:
            case CameraResolution.RESOLUTION_4032X2268:
            case CameraResolution.RESOLUTION_1600X900:
            case CameraResolution.RESOLUTION_3840X2160_60FPS:
            case CameraResolution.RESOLUTION_3968X2232:
            case CameraResolution.RESOLUTION_5664X3184:
            case CameraResolution.RESOLUTION_3216x1808:
            case CameraResolution.RESOLUTION_5760x3240:
            case CameraResolution.RESOLUTION_3104x1746:
            case CameraResolution.RESOLUTION_2944x1656:
                return true;
            default:
                return false;
        }
    }

    /**
     * Chooses the back feature map for a recording id. Twelve sizes have their own
     * CameraDeviceConfig map. Every other id, including RESOLUTION_3840X2160_60FPS and
     * RESOLUTION_2224X1080, gets CamcorderFeatureDefaults.getDefaultFeature(), and callers still
     * null-check the result.
     */
    private static Map getBackCamcorderFeature(int size) {
        switch (size) {
            case RESOLUTION_640X480:
                return CameraDeviceConfig.BACK_CAMCORDER_FEATURE_640X480;
            case RESOLUTION_1920X1080:
                return CameraDeviceConfig.BACK_CAMCORDER_FEATURE_1920X1080;
            case RESOLUTION_1280X720:
                return CameraDeviceConfig.BACK_CAMCORDER_FEATURE_1280X720;
            case RESOLUTION_720X480:
                return CameraDeviceConfig.BACK_CAMCORDER_FEATURE_720X480;
            case RESOLUTION_320X240:
                return CameraDeviceConfig.BACK_CAMCORDER_FEATURE_320X240;
            case RESOLUTION_176X144:
                return CameraDeviceConfig.BACK_CAMCORDER_FEATURE_176X144;
            case RESOLUTION_2560X1440:
                return CameraDeviceConfig.BACK_CAMCORDER_FEATURE_2560X1440;
            case RESOLUTION_1440X1080:
                return CameraDeviceConfig.BACK_CAMCORDER_FEATURE_1440X1080;
            case RESOLUTION_3840X2160:
                return CameraDeviceConfig.BACK_CAMCORDER_FEATURE_3840X2160;
            case RESOLUTION_1920X1080_60FPS:
                return CameraDeviceConfig.BACK_CAMCORDER_FEATURE_1920X1080_60FPS;
            case RESOLUTION_1072X1072:
                return CameraDeviceConfig.BACK_CAMCORDER_FEATURE_1072X1072;
            case RESOLUTION_1440X1440:
                return CameraDeviceConfig.BACK_CAMCORDER_FEATURE_1440X1440;
        }
        return CamcorderFeatureDefaults.getDefaultFeature();
    }

    /**
     * Front counterpart with nine sizes of their own. 3840x2160, 1440x1080 and both 60 fps ids
     * have no case here, so they get the default feature map.
     */
    private static Map getFrontCamcorderFeature(int size) {
        switch (size) {
            case RESOLUTION_640X480:
                return CameraDeviceConfig.FRONT_CAMCORDER_FEATURE_640X480;
            case RESOLUTION_1920X1080:
                return CameraDeviceConfig.FRONT_CAMCORDER_FEATURE_1920X1080;
            case RESOLUTION_1280X720:
                return CameraDeviceConfig.FRONT_CAMCORDER_FEATURE_1280X720;
            case RESOLUTION_720X480:
                return CameraDeviceConfig.FRONT_CAMCORDER_FEATURE_720X480;
            case RESOLUTION_320X240:
                return CameraDeviceConfig.FRONT_CAMCORDER_FEATURE_320X240;
            case RESOLUTION_176X144:
                return CameraDeviceConfig.FRONT_CAMCORDER_FEATURE_176X144;
            case RESOLUTION_2560X1440:
                return CameraDeviceConfig.FRONT_CAMCORDER_FEATURE_2560X1440;
            case RESOLUTION_1072X1072:
                return CameraDeviceConfig.FRONT_CAMCORDER_FEATURE_1072X1072;
            case RESOLUTION_1440X1440:
                return CameraDeviceConfig.FRONT_CAMCORDER_FEATURE_1440X1440;
        }
        return CamcorderFeatureDefaults.getDefaultFeature();
    }

    /**
     * Collects picture ids from the configured size strings for one facing, with 1 meaning back
     * and any other value front. Entries are read in the fixed order 7, 8, 9, 4, 5, 6, 3, 1, 2,
     * 10, 11, 12, which becomes the order of the returned array, and empty strings are skipped.
     * Nothing is sorted or de-duplicated, and a string getResolutionID does not know is added as
     * -1. With only _1 = "4032x3024" and _3 = "4032x2268" set, the result is [65, 64], because _3
     * is read first.
     */
    private static int[] getPictureResolutionIdList(int facing) {
        int[] sizeList;
        if (facing == 1) {
            ArrayList<Integer> tempSizeList = new ArrayList<Integer>();
            if (!"".equals(CameraDeviceConfig.BACK_PICTURE_SIZE_7)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.BACK_PICTURE_SIZE_7));
            }
            if (!"".equals(CameraDeviceConfig.BACK_PICTURE_SIZE_8)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.BACK_PICTURE_SIZE_8));
            }
            if (!"".equals(CameraDeviceConfig.BACK_PICTURE_SIZE_9)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.BACK_PICTURE_SIZE_9));
            }
            if (!"".equals(CameraDeviceConfig.BACK_PICTURE_SIZE_4)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.BACK_PICTURE_SIZE_4));
            }
            if (!"".equals(CameraDeviceConfig.BACK_PICTURE_SIZE_5)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.BACK_PICTURE_SIZE_5));
            }
            if (!"".equals(CameraDeviceConfig.BACK_PICTURE_SIZE_6)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.BACK_PICTURE_SIZE_6));
            }

            if (!"".equals(CameraDeviceConfig.BACK_PICTURE_SIZE_3)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.BACK_PICTURE_SIZE_3));
            }
            if (!"".equals(CameraDeviceConfig.BACK_PICTURE_SIZE_1)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.BACK_PICTURE_SIZE_1));
            }
            if (!"".equals(CameraDeviceConfig.BACK_PICTURE_SIZE_2)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.BACK_PICTURE_SIZE_2));
            }
            if (!"".equals(CameraDeviceConfig.BACK_PICTURE_SIZE_10)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.BACK_PICTURE_SIZE_10));
            }
            if (!"".equals(CameraDeviceConfig.BACK_PICTURE_SIZE_11)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.BACK_PICTURE_SIZE_11));
            }
            if (!"".equals(CameraDeviceConfig.BACK_PICTURE_SIZE_12)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.BACK_PICTURE_SIZE_12));
            }

            // Copies the boxed list into a primitive array. An all-empty configuration yields a
            // zero-length array rather than null, so the cache counts as filled and is not
            // rebuilt.
            sizeList = new int[tempSizeList.size()];
            for (int i = 0; i < tempSizeList.size(); i++) {
                sizeList[i] = tempSizeList.get(i);
            }
        } else {
            ArrayList<Integer> tempSizeList = new ArrayList<Integer>();
            if (!"".equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_7)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.FRONT_PICTURE_SIZE_7));
            }
            if (!"".equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_8)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.FRONT_PICTURE_SIZE_8));
            }
            if (!"".equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_9)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.FRONT_PICTURE_SIZE_9));
            }
            if (!"".equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_4)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.FRONT_PICTURE_SIZE_4));
            }
            if (!"".equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_5)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.FRONT_PICTURE_SIZE_5));
            }
            if (!"".equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_6)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.FRONT_PICTURE_SIZE_6));
            }
            if (!"".equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_3)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.FRONT_PICTURE_SIZE_3));
            }

            if (!"".equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_1)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.FRONT_PICTURE_SIZE_1));
            }
            if (!"".equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_2)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.FRONT_PICTURE_SIZE_2));
            }
            if (!"".equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_10)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.FRONT_PICTURE_SIZE_10));
            }
            if (!"".equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_11)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.FRONT_PICTURE_SIZE_11));
            }
            if (!"".equals(CameraDeviceConfig.FRONT_PICTURE_SIZE_12)) {
                tempSizeList.add(CameraResolution.getResolutionID(CameraDeviceConfig.FRONT_PICTURE_SIZE_12));
            }

            sizeList = new int[tempSizeList.size()];
            for (int i = 0; i < tempSizeList.size(); i++) {
                sizeList[i] = tempSizeList.get(i);
            }
        }

        return sizeList;
    }

    /**
     * Probes a fixed list of candidates from largest to smallest and keeps those that the facing's
     * support check accepts, so the result follows that list's order rather than compare. The back
     * candidates also include 3840x2160 at both rates, 1920x1080 at 60 fps and 1440x1080, which
     * the front candidates lack. Each probe may read a feature map. The last three candidates pass
     * the small-size shortcut, so neither list is ever shorter than three entries.
     */
    private static int[] getVideoResolutionIdList(int facing) {
        int tempSizeList[];

        if (facing == 1) {
            ArrayList<Integer> sizeList = new ArrayList<Integer>();
            if (CameraResolution.isSupportedBackCamcorderResolutionFeature(RESOLUTION_3840X2160))
                sizeList.add(CameraResolution.RESOLUTION_3840X2160);
            if (CameraResolution.isSupportedBackCamcorderResolutionFeature(RESOLUTION_3840X2160_60FPS))
                sizeList.add(RESOLUTION_3840X2160_60FPS);
            if (CameraResolution.isSupportedBackCamcorderResolutionFeature(RESOLUTION_2560X1440))
                sizeList.add(CameraResolution.RESOLUTION_2560X1440);
            if (CameraResolution.isSupportedBackCamcorderResolutionFeature(RESOLUTION_1920X1080_60FPS))
                sizeList.add(CameraResolution.RESOLUTION_1920X1080_60FPS);
            if (CameraResolution.isSupportedBackCamcorderResolutionFeature(RESOLUTION_1920X1080))
                sizeList.add(CameraResolution.RESOLUTION_1920X1080);
            if (CameraResolution.isSupportedBackCamcorderResolutionFeature(RESOLUTION_2224X1080))
                sizeList.add(CameraResolution.RESOLUTION_2224X1080);
            if (CameraResolution.isSupportedBackCamcorderResolutionFeature(RESOLUTION_1440X1080))
                sizeList.add(CameraResolution.RESOLUTION_1440X1080);
            if (CameraResolution.isSupportedBackCamcorderResolutionFeature(RESOLUTION_1440X1440))
                sizeList.add(CameraResolution.RESOLUTION_1440X1440);
            if (CameraResolution.isSupportedBackCamcorderResolutionFeature(RESOLUTION_1072X1072))
                sizeList.add(CameraResolution.RESOLUTION_1072X1072);
            if (CameraResolution.isSupportedBackCamcorderResolutionFeature(RESOLUTION_1280X720))
                sizeList.add(CameraResolution.RESOLUTION_1280X720);
            if (CameraResolution.isSupportedBackCamcorderResolutionFeature(RESOLUTION_720X480))
                sizeList.add(CameraResolution.RESOLUTION_720X480);
            if (CameraResolution.isSupportedBackCamcorderResolutionFeature(RESOLUTION_640X480))
                sizeList.add(CameraResolution.RESOLUTION_640X480);
            if (CameraResolution.isSupportedBackCamcorderResolutionFeature(RESOLUTION_320X240))
                sizeList.add(CameraResolution.RESOLUTION_320X240);
            if (CameraResolution.isSupportedBackCamcorderResolutionFeature(RESOLUTION_176X144))
                sizeList.add(CameraResolution.RESOLUTION_176X144);


            // Unboxes the accepted ids into an int array sized to how many were accepted, keeping
            // the probe order.
            tempSizeList = new int[sizeList.size()];
            for (int i = 0; i < sizeList.size(); i++) {
                tempSizeList[i] = sizeList.get(i).intValue();
            }

        } else {
            ArrayList<Integer> sizeList = new ArrayList<Integer>();
            if (CameraResolution.isSupportedFrontCamcorderResolutionFeature(RESOLUTION_2560X1440))
                sizeList.add(CameraResolution.RESOLUTION_2560X1440);
            if (CameraResolution.isSupportedFrontCamcorderResolutionFeature(RESOLUTION_1920X1080))
                sizeList.add(CameraResolution.RESOLUTION_1920X1080);
            if (CameraResolution.isSupportedFrontCamcorderResolutionFeature(RESOLUTION_2224X1080))
                sizeList.add(CameraResolution.RESOLUTION_2224X1080);
            if (CameraResolution.isSupportedFrontCamcorderResolutionFeature(RESOLUTION_1440X1440))
                sizeList.add(CameraResolution.RESOLUTION_1440X1440);
            if (CameraResolution.isSupportedFrontCamcorderResolutionFeature(RESOLUTION_1072X1072))
                sizeList.add(CameraResolution.RESOLUTION_1072X1072);
            if (CameraResolution.isSupportedFrontCamcorderResolutionFeature(RESOLUTION_1280X720))
                sizeList.add(CameraResolution.RESOLUTION_1280X720);
            if (CameraResolution.isSupportedFrontCamcorderResolutionFeature(RESOLUTION_720X480))
                sizeList.add(CameraResolution.RESOLUTION_720X480);
            if (CameraResolution.isSupportedFrontCamcorderResolutionFeature(RESOLUTION_640X480))
                sizeList.add(CameraResolution.RESOLUTION_640X480);
            if (CameraResolution.isSupportedFrontCamcorderResolutionFeature(RESOLUTION_320X240))
                sizeList.add(CameraResolution.RESOLUTION_320X240);
            // The 176x144 probe goes through the back check, whose shortcut accepts that size
            // without a map lookup, so it is always added here as well.
            if (CameraResolution.isSupportedBackCamcorderResolutionFeature(RESOLUTION_176X144))
                sizeList.add(CameraResolution.RESOLUTION_176X144);

            tempSizeList = new int[sizeList.size()];
            for (int i = 0; i < sizeList.size(); i++) {
                tempSizeList[i] = sizeList.get(i).intValue();
            }
        }

        return tempSizeList;
    }

}
