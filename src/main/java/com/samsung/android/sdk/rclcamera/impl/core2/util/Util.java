/*
 * Gathers stateless static helpers for the camera code. They decode raw RGBA buffers with a 16- or
 * 32-byte header into rotated Bitmaps, choose preview and thumbnail sizes by aspect ratio, map
 * file paths between storage/emulated and data/media, and query settings, packages, users and
 * accessibility state. Other helpers send status and control broadcasts. The only shared state is
 * two static fields that save the system-stream mute flag and the ringer mode: disableSystemSound
 * must run before enableSystemSound, and silenceRingerMode before restoreRingerMode, because each
 * restore reads what its partner saved. Both decoders read their little-endian header ints through
 * byteArrayToInt, and writeImageDataToRequestedUri chains getDirectoryPath, makeDirectory and
 * closeSilently.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.SemStatusBarManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SemSystemProperties;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityManager;

import com.samsung.android.camera.config.CameraDeviceConfig;
import com.samsung.android.knox.SemPersonaManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holder of static helpers only; the private constructor keeps it from being instantiated, and
 * every member is reached through the class name.
 */
public class Util {
    /**
     * Absolute ratio difference below which getAspectRatioType counts a ratio as a match;
     * getOptimalPreviewSize repeats the same 0.016 inline, while findThumbnailSize uses a looser
     * 0.03.
     */
    public static final double ASPECT_RATIO_TOLERANCE = 0.016d;
    /**
     * Evaluated once when the class is initialized, so it cannot change while the process runs.
     */
    public static final boolean DEBUG = Debug.semIsProductDev();
    /**
     * Added once per side to every measured string width and height, so getStringWidth and
     * getStringHeight return 2.0 more than the raw measurement.
     */
    private static float DEFAULT_PADDING = 1.0f;
    private static final String TAG = "RCL/2.1.53/Util";
    /**
     * Saved by disableSystemSound and read by enableSystemSound; true means the system stream was
     * already muted before disabling, so neither method changes its volume.
     */
    private static boolean mIsSystemSoundMute = false;
    /**
     * Ringer mode saved by silenceRingerMode; restoreRingerMode only reapplies it when it is not
     * 0, and the initial 0 makes a restore without a prior silence do nothing.
     */
    private static int mRingerMode = 0;

    private Util() {
    }

    /**
     * Adds stopFrom=Camera to the stop intent; when isKNOXMode() sees a user id of 100 or more,
     * the broadcast goes to every user, otherwise only to the calling user through sendBroadcast.
     */
    public static void broadcastAppInApp(Context context) {
        Intent intent = new Intent("intent.stop.app-in-app");
        intent.putExtra("stopFrom", "Camera");
        if (isKNOXMode()) {
            context.sendBroadcastAsUser(intent, UserHandle.SEM_ALL);
        } else {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Reads four bytes from offset as a little-endian int, shifting byte i left by 8*i. Example:
     * bytes 0x40, 0x01, 0x00, 0x00 give 64 + 256 = 320. A top byte of 0x80 or more makes the sum
     * wrap negative, and fewer than four bytes after offset throws ArrayIndexOutOfBoundsException.
     */
    public static int byteArrayToInt(byte[] b, int offset) throws ArrayIndexOutOfBoundsException {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = i * 8;
            int b2 = b[i + offset];
            // Java bytes are signed, so -1 must become 255 before shifting, or the sum would
            // subtract instead of add.
            if (b2 < 0) {
                b2 += 256;
            }
            value += (b2 & 255) << shift;
        }
        return value;
    }

    /**
     * Only 90 and 270 are changed, and only for the front camera, which gets 180 added so 90
     * becomes 270 and 270 becomes 90. For the rear camera the modulo leaves 90 and 270 as they
     * were, and any other value is returned untouched for either camera.
     */
    public static int calculateOrientation(int orientation, boolean isRearCamera) {
        Log.d(TAG, "Front orientation : " + orientation);
        if (orientation == 90 || orientation == 270) {
            if (isRearCamera) {
                orientation %= 360;
                Log.d(TAG, "Front rotation2: " + orientation);
            } else {
                orientation = (orientation + 180) % 360;
                Log.d(TAG, "Front rotation3: " + orientation);
            }
        }
        return orientation;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException rather than returning 0.
     */
    public static int changeBooleanToInt(Boolean aBoolean) {
        return aBoolean.booleanValue() ? 1 : 0;
    }

    /**
     * Writes the single character "1" to a fixed sysfs node; a missing node or denied write is
     * logged and swallowed, so callers get no signal of failure.
     */
    public static void changeGraphicConfig() {
        File csc = new File("/sys/class/graphics/fb0/csc_cfg");
        try (FileOutputStream fos = new FileOutputStream(csc)) {
            fos.write("1".getBytes(Charset.defaultCharset()), 0, "1".getBytes(Charset.defaultCharset()).length);
            fos.flush();
        } catch (Exception e) {
            Log.e(TAG, "changeGraphicConfig : " + e.toString());
        }
    }

    public static boolean changeIntToBoolean(int i) {
        return i != 0;
    }

    /**
     * Checks max before min, so when min is greater than max the result is max. Example: clamp(5,
     * 0, 3) is 3 and clamp(-2, 0, 3) is 0.
     */
    public static int clamp(int sample, int min, int max) {
        return sample > max ? max : sample < min ? min : sample;
    }

    /**
     * Ignores null and swallows IOException from close; runtime exceptions thrown by close still
     * reach the caller.
     */
    public static void closeSilently(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks and wraps the collected array, so the
     * buffer starts at position 0 with a limit equal to the file length. A missing or unreadable
     * file is logged and then surfaces as a RuntimeException that carries no cause.
     */
    public static ByteBuffer convertFileToByteBuffer(File file) {
        byte[] buffer = new byte[1024];
        try (FileInputStream is = new FileInputStream(file)) {
            try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
                while (true) {
                    int size = is.read(buffer);
                    if (size == -1) {
                        break;
                    }
                    os.write(buffer, 0, size);
                }
                // Returning inside both try blocks still closes the output stream and then the
                // input stream, in reverse order of opening.
                return ByteBuffer.wrap(os.toByteArray());
            }
        } catch (IOException e) {
            Log.e(TAG, "imageFileToByteArray - IOException occurred : " + e.getMessage());
            throw new RuntimeException();
        }
    }

    /**
     * Maps a storage/emulated path to its data/media form. Null input and paths without
     * storage/emulated return null. When the direct rewrite exists on disk it is returned as is.
     * Otherwise the grandparent directory is searched for a child directory named DCIM and the
     * parent directory for one named Camera, both ignoring case. Only when both are found is the
     * result rebuilt as grandparent/DCIM/Camera/ with the on-disk spellings; otherwise the plain
     * rewrite is returned even though it does not exist.
     */
    public static String convertOriginFilePath(String fileName) {
        String dcim = null;
        String camera = null;
        if (fileName != null) {
            if (!fileName.contains("storage/emulated")) {
                return null;
            }
            // String.replace rewrites every occurrence, not just the first. Example:
            // /storage/emulated/0/DCIM/a.jpg becomes /data/media/0/DCIM/a.jpg.
            String newName = fileName.replace("storage/emulated", "data/media");
            if (!new File(newName).exists()) {
                File oldFile = new File(fileName);
                File oldFile2 = oldFile.getParentFile();
                if (oldFile2 == null) {
                    Log.e(TAG, "fail to get parent file of " + oldFile.getAbsolutePath());
                    return null;
                }
                File dir = oldFile2.getParentFile();
                if (dir == null) {
                    Log.e(TAG, "fail to get parent file of " + oldFile2.getAbsolutePath());
                    return null;
                }
                File[] fs = dir.listFiles();
                if (fs == null) {
                    Log.e(TAG, "fail to get file list of " + dir.getAbsolutePath());
                    return null;
                }
                int length = fs.length;
                int i = 0;
                while (i < length) {
                    File oldFile3 = fs[i];
                    // compareToIgnoreCase accepts names such as dcim or Dcim, and the name found
                    // on disk is kept, so the rebuilt path matches the real folder's case.
                    if (!oldFile3.isDirectory() || oldFile3.getName().compareToIgnoreCase("DCIM") != 0) {
                        i++;
                    } else {
                        dcim = oldFile3.getName();
                        break;
                    }
                }
                fs = oldFile2.listFiles();
                if (fs == null) {
                    Log.e(TAG, "fail to get file list of " + oldFile2.getAbsolutePath());
                    return null;
                }
                length = fs.length;
                for (int i2 = 0; i2 < length; i2++) {
                    File oldFile3 = fs[i2];
                    if (oldFile3.isDirectory() && oldFile3.getName().compareToIgnoreCase("Camera") == 0) {
                        camera = oldFile3.getName();
                        break;
                    }
                }
                // Keep the data/media path unless both DCIM and Camera folders were found
                if (camera != null && dcim != null) {
                    // The rebuilt directory path ends with a slash and has its storage/emulated
                    // part rewritten, just like the direct mapping.
                    newName = (dir.getPath() + "/" + dcim + "/" + camera + "/").replace("storage/emulated", "data/media");
                }
            }
            Log.d(TAG, "Convert filepath: " + fileName + " -> " + newName);
            return newName;
        }
        return null;
    }

    /**
     * Reverse of convertOriginFilePath, without any check that the file exists. Example:
     * /data/media/0/x.jpg becomes /storage/emulated/0/x.jpg; null input or a path without
     * data/media returns null.
     */
    public static String convertVirtualFilePath(String fileName) {
        String fileName2 = null;
        if (fileName != null) {
            if (!fileName.contains("data/media")) {
                return fileName2;
            }
            fileName2 = fileName.replace("data/media", "storage/emulated");
            Log.d(TAG, "Convert filepath: " + fileName + " -> " + fileName2);
        }
        return fileName2;
    }

    /**
     * Decodes a buffer with a 32-byte header: tag in bytes 0 to 3, width at 4, height at 8,
     * rotation flag at 20, all read by byteArrayToInt, with raw 4-byte pixels from byte 32. Flag 0
     * keeps the image; 90, 180 and 270 are drawn rotated onto a new canvas; any other flag returns
     * null. Every result is then turned a further 90 degrees through a Matrix, which
     * decodeRgbaBitmap does not do. Any failure returns null and logs the reason.
     */
    public static Bitmap decodeExtendedRgbaBitmap(byte[] data, Integer[] rotationTag) {
        Bitmap bitmap = null;
        // Fewer than 32 bytes cannot hold the header, so nothing is parsed and null is returned.
        if (data == null || data.length < 32) {
            Log.e(TAG, "Util.decodeExtendedRgbaBitmap: Received null or invalid data");
        } else if (data[0] == (byte) 82 && data[1] == (byte) 71 && data[2] == (byte) 66 && data[3] == (byte) 65) {
            // Header starts with the "RGBA" tag, followed by width, height and rotation fields
            int width;
            int height;
            int rotationFlag;
            try {
                width = byteArrayToInt(data, 4);
                height = byteArrayToInt(data, 8);
                rotationFlag = byteArrayToInt(data, 20);
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.e(TAG, "Util.decodeExtendedRgbaBitmap: Could not parse panorama bitmap header");
                return null;
            }
            // Each pixel needs 4 bytes after the header. Example: 100x50 needs 100*50*4 + 32 =
            // 20032 bytes; anything shorter returns null before a Bitmap is allocated.
            if (data.length < ((width * height) * 4) + 32) {
                Log.e(TAG, "Util.decodeExtendedRgbaBitmap: The buffer is too small to contain a image of " + width + "x" + height);
                return null;
            }
            Bitmap source;
            try {
                source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "Util.decodeExtendedRgbaBitmap: Out of memory [1]");
                return null;
            }
            // Copies everything after the header into a fresh buffer, including any trailing bytes
            // beyond the pixel data.
            ByteBuffer buffer = ByteBuffer.allocate(data.length - 32);
            buffer.put(data, 32, data.length - 32);
            // put leaves the position at the end; without this rewind, copyPixelsFromBuffer would
            // find no bytes remaining to read.
            buffer.rewind();
            source.copyPixelsFromBuffer(buffer);
            buffer.clear();
            Bitmap tmp;
            int rotationAngle = 0;
            if (rotationFlag != 0) {
                // Negative flags are brought into range by adding 360. Example: -90 becomes 270,
                // and 450 is accepted because 450 % 360 is 90.
                while (rotationFlag < 0) {
                    rotationFlag += 360;
                }
                int x;
                int y;
                int tmpWidth;
                int tmpHeight;
                // Rotates by -90 after translating to (0, width), so the target is height x width.
                // Example: for a 400x300 source, the point (400, 0) lands at (0, 0) and (0, 300)
                // lands at (300, 400), filling the 300x400 target exactly.
                if (rotationFlag % 360 == 90) {
                    rotationAngle = -90;
                    x = 0;
                    y = width;
                    tmpWidth = height;
                    tmpHeight = width;
                } else if (rotationFlag % 360 == 180) {
                    rotationAngle = 180;
                    x = width;
                    y = height;
                    tmpWidth = width;
                    tmpHeight = height;
                } else if (rotationFlag % 360 == 270) {
                    rotationAngle = 90;
                    x = height;
                    y = 0;
                    tmpWidth = height;
                    tmpHeight = width;
                } else {
                    Log.e(TAG, "Util.decodeExtendedRgbaBitmap: Rotation flag is invalid (" + rotationFlag + "). Discarded thumbnail.");
                    return null;
                }
                try {
                    tmp = Bitmap.createBitmap(tmpWidth, tmpHeight, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "Util.decodeExtendedRgbaBitmap: Out of memory [2]");
                    return null;
                }
                Canvas canvas = new Canvas(tmp);
                canvas.save();
                canvas.translate((float) x, (float) y);
                canvas.rotate((float) rotationAngle);
                canvas.drawBitmap(source, 0.0f, 0.0f, null);
                canvas.restore();
            } else {
                tmp = source;
            }
            // The caller's slot is written only on the success path, with 0, -90, 180 or 90; early
            // returns leave it untouched.
            if (rotationTag != null && rotationTag.length > 0) {
                rotationTag[0] = Integer.valueOf(rotationAngle);
            }
            // The extra clockwise quarter turn is applied to every decoded image, with filtering,
            // and yields a new Bitmap with width and height swapped.
            Matrix matrix = new Matrix();
            matrix.postRotate(90.0f);
            try {
                bitmap = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), matrix, true);
                // When the flag was 0, tmp is the source itself, so the undrawn source is the one
                // recycled here; the rotated result is a separate Bitmap.
                tmp.recycle();
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "Util.decodeExtendedRgbaBitmap: Out of memory [3]");
                bitmap = null;
            }
        } else {
            Log.e(TAG, "Util.decodeExtendedRgbaBitmap: Data is invalid (RGBA tag not found)");
        }
        return bitmap;
    }

    /**
     * Same RGBA layout as the extended decoder, but with a 16-byte header: the rotation flag is
     * read at offset 12 and pixels start at 16. The result is either the rotated canvas bitmap or
     * the source itself, with no extra quarter turn. Null is returned on bad input, an unknown
     * flag or an allocation failure.
     */
    public static Bitmap decodeRgbaBitmap(byte[] data, Integer[] rotationTag) {
        Bitmap bitmap = null;
        int width;
        int height;
        int rotationFlag;
        if (data == null || data.length < 16) {
            Log.e(TAG, "Util.decodeRgbaBitmap: Received null or invalid data");
        } else {
            if (data[0] == (byte) 82 && data[1] == (byte) 71 && data[2] == (byte) 66 && data[3] == (byte) 65) {
                // Header starts with the "RGBA" tag, followed by width, height and rotation fields
                try {
                    width = byteArrayToInt(data, 4);
                    height = byteArrayToInt(data, 8);
                    rotationFlag = byteArrayToInt(data, 12);
                } catch (ArrayIndexOutOfBoundsException e) {
                    Log.e(TAG, "Util.decodeRgbaBitmap: Could not parse panorama bitmap header");
                    return bitmap;
                }
                // Example: a 100x50 image needs 100*50*4 + 16 = 20016 bytes; a shorter buffer logs
                // and falls through to return null.
                if (data.length < ((width * height) * 4) + 16) {
                    Log.e(TAG, "Util.decodeRgbaBitmap: The buffer is too small to contain a image of " + width + "x" + height);
                } else {
                    Bitmap source;
                    try {
                        source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e) {
                        Log.e(TAG, "Util.decodeRgbaBitmap: Out of memory [1]");
                        return bitmap;
                    }
                    ByteBuffer buffer = ByteBuffer.allocate(data.length - 16);
                    buffer.put(data, 16, data.length - 16);
                    buffer.rewind();
                    source.copyPixelsFromBuffer(buffer);
                    buffer.clear();
                    int rotationAngle = 0;
                    if (rotationFlag != 0) {
                        while (rotationFlag < 0) {
                            rotationFlag += 360;
                        }
                        int x;
                        int y;
                        int tmpWidth;
                        int tmpHeight;
                        // Same angle table as the extended decoder: flag 90 draws at -90, 180 at
                        // 180, 270 at 90, and the 90 and 270 cases swap the output's width and
                        // height.
                        if (rotationFlag % 360 == 90) {
                            rotationAngle = -90;
                            x = 0;
                            y = width;
                            tmpWidth = height;
                            tmpHeight = width;
                        } else if (rotationFlag % 360 == 180) {
                            rotationAngle = 180;
                            x = width;
                            y = height;
                            tmpWidth = width;
                            tmpHeight = height;
                        } else if (rotationFlag % 360 == 270) {
                            rotationAngle = 90;
                            x = height;
                            y = 0;
                            tmpWidth = height;
                            tmpHeight = width;
                        } else {
                            Log.e(TAG, "Util.decodeRgbaBitmap: Rotation flag is invalid (" + rotationFlag + "). Discarded thumbnail.");
                            return bitmap;
                        }
                        try {
                            bitmap = Bitmap.createBitmap(tmpWidth, tmpHeight, Bitmap.Config.ARGB_8888);
                        } catch (OutOfMemoryError e2) {
                            Log.e(TAG, "Util.decodeRgbaBitmap: Out of memory [2]");
                            return bitmap;
                        }
                        Canvas canvas = new Canvas(bitmap);
                        canvas.save();
                        canvas.translate((float) x, (float) y);
                        canvas.rotate((float) rotationAngle);
                        canvas.drawBitmap(source, 0.0f, 0.0f, null);
                        canvas.restore();
                    } else {
                        bitmap = source;
                    }
                    // Written only when the decode succeeded, so callers should preset the slot if
                    // they need a default.
                    if (rotationTag != null && rotationTag.length > 0) {
                        rotationTag[0] = Integer.valueOf(rotationAngle);
                    }
                }
            } else {
                Log.e(TAG, "Util.decodeRgbaBitmap: Data is invalid (RGBA tag not found)");
            }
        }
        return bitmap;
    }

    /**
     * Deletes only the direct children, not the directory itself. A non-empty subdirectory fails
     * to delete, which makes the result false, but the loop still tries every remaining child. A
     * path that is not a directory, or cannot be listed, returns false; an empty directory returns
     * true.
     */
    public static boolean deleteDirectory(String directoryPath) {
        boolean isDeleted = false;
        File dir = new File(directoryPath);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                isDeleted = true;
                for (String name : children) {
                    isDeleted &= new File(dir, name).delete();
                }
            }
        }
        return isDeleted;
    }

    /**
     * Asks the status bar manager to disable one fixed flag; when the service lookup returns null,
     * nothing happens.
     */
    public static void disableAlertSound(Context context) {
        SemStatusBarManager sbm = (SemStatusBarManager) context.getSystemService("sem_statusbar");
        if (sbm != null) {
            sbm.disable(262144);
        }
    }

    /**
     * Saves whether stream 1 (AudioManager.STREAM_SYSTEM) is already muted, and mutes it with
     * adjustment -100 and no UI flags only when it was not. Calling it twice before
     * enableSystemSound overwrites the saved flag with true, and the later enable then leaves the
     * stream muted.
     */
    public static void disableSystemSound(Context context) {
        AudioManager am = (AudioManager) context.getSystemService("audio");
        mIsSystemSoundMute = am.isStreamMute(1);
        if (!mIsSystemSoundMute) {
            am.adjustStreamVolume(1, -100, 0);
        }
    }

    /**
     * Broadcast to all users; the effect depends entirely on whichever receivers handle this
     * action.
     */
    public static void disableVibrator(Context context) {
        context.sendBroadcastAsUser(new Intent("com.sec.android.app.camera.DISABLE_VIBRATOR"), UserHandle.SEM_ALL);
    }

    /**
     * Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
     */
    public static boolean doubleEquals(double double1, double double2) {
        return Double.compare(double1, double2) == 0;
    }

    /**
     * Passing 0 to disable clears the flags this caller set on the status bar, undoing
     * disableAlertSound.
     */
    public static void enableAlertSound(Context context) {
        SemStatusBarManager sbm = (SemStatusBarManager) context.getSystemService("sem_statusbar");
        if (sbm != null) {
            sbm.disable(0);
        }
    }

    /**
     * Unmutes stream 1 only when disableSystemSound found it unmuted and the ringer mode is 2
     * (RINGER_MODE_NORMAL); in silent or vibrate mode the stream stays muted.
     */
    public static void enableSystemSound(Context context) {
        AudioManager am = (AudioManager) context.getSystemService("audio");
        if (!mIsSystemSoundMute && am.getRingerMode() == 2) {
            am.adjustStreamVolume(1, 100, 0);
        }
    }

    public static void enableVibrator(Context context) {
        context.sendBroadcastAsUser(new Intent("com.sec.android.app.camera.ENABLE_VIBRATOR"), UserHandle.SEM_ALL);
    }

    /**
     * Among sizes whose width/height ratio is within 0.03 of the picture's ratio, picks the one
     * with the smallest absolute width difference; ties keep the earlier entry. Example: for a
     * 4000x3000 picture, 320x240 and 512x384 both match, with differences of 3680 and 3488, so
     * 512x384 wins. When nothing matches, or every difference is 100000 or more, index stays 0 and
     * the first entry is returned; an empty list throws IndexOutOfBoundsException.
     */
    public static Size findThumbnailSize(List<Size> a_Size, Size a_PictureSize) {
        if (a_Size == null) {
            return null;
        }
        int minDiff = 100000;
        int index = 0;
        for (Size r : a_Size) {
            double ratio = ((double) r.getWidth()) / ((double) r.getHeight());
            // A zero-height candidate gives an infinite or NaN ratio and is skipped instead of
            // throwing.
            if (!Double.isNaN(ratio) && !Double.isInfinite(ratio)
                    && !(Math.abs(ratio - ((double) a_PictureSize.getWidth()) / ((double) a_PictureSize.getHeight())) > 0.03d)) {
                int diff = Math.abs(r.getWidth() - a_PictureSize.getWidth());
                if (minDiff > diff) {
                    // indexOf finds the first equal Size, so duplicate entries always resolve to
                    // the earliest one.
                    index = a_Size.indexOf(r);
                    minDiff = diff;
                }
            }
        }
        Size optimalThumbnailSize = (Size) a_Size.get(index);
        Log.v(TAG, "findThumbnailSize: " + optimalThumbnailSize.toString());
        return optimalThumbnailSize;
    }

    /**
     * The first argument is the numerator and the second the denominator. The quotient is rounded
     * half-up to 5 decimal places. Example: floatDivide(1, 3) returns 0.33333. A zero second
     * argument throws ArithmeticException.
     */
    public static float floatDivide(float divisor, float dividend) {
        return BigDecimal.valueOf((double) divisor).divide(BigDecimal.valueOf((double) dividend), 5, RoundingMode.HALF_UP).floatValue();
    }

    public static boolean floatEquals(float float1, float float2) {
        return Float.compare(float1, float2) == 0;
    }

    /**
     * Multiplies the two values after widening each to double and converting it with
     * BigDecimal.valueOf; unlike floatDivide, no scale is set before narrowing back to float.
     */
    public static float floatMultiply(float dividend, float divisor) {
        return BigDecimal.valueOf((double) dividend).multiply(BigDecimal.valueOf((double) divisor)).floatValue();
    }

    /**
     * Returns an empty string, never null, when the package is not installed or has no label.
     */
    public static String getApplicationLabel(Context context, String packageName) {
        String label = "";
        try {
            PackageManager pm = context.getPackageManager();
            CharSequence cs = pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA));
            if (cs != null) {
                label = cs.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getApplicationLabel, Could not find " + packageName);
        }
        return label;
    }

    /**
     * Long side over short side, so the result is at least 1 and the same in either orientation.
     * Example: 1080x1920 and 1920x1080 give the same value. A zero side yields Infinity, or NaN
     * when both sides are 0.
     */
    public static double getAspectRatio(int width, int height) {
        return ((double) Math.max(width, height)) / ((double) Math.min(width, height));
    }

    /**
     * Tests are tried in order, and the first match wins: three ratios give 4, then one gives 0,
     * then one gives 3, and a ratio near 1.0 gives 2. Anything else, including NaN, gives 1.
     * Example: 1.78 lies within 0.016 of 1.7777777777777777 and returns 0; 1.5 matches nothing and
     * returns 1.
     */
    public static int getAspectRatioType(double ar) {
        if (Math.abs(ar - 2.0555555555555554d) < ASPECT_RATIO_TOLERANCE || Math.abs(ar - 2.1666666666666665d) < ASPECT_RATIO_TOLERANCE || Math.abs(ar - 2.111111111111111d) < ASPECT_RATIO_TOLERANCE) {
            return 4;
        }
        if (Math.abs(ar - 1.7777777777777777d) < ASPECT_RATIO_TOLERANCE) {
            return 0;
        }
        if (Math.abs(ar - 1.2222222222222223d) < ASPECT_RATIO_TOLERANCE) {
            return 3;
        }
        if (Math.abs(ar - 1.3333333333333333d) >= ASPECT_RATIO_TOLERANCE && Math.abs(ar - 1.0d) < ASPECT_RATIO_TOLERANCE) {
            return 2;
        }
        return 1;
    }

    /**
     * zoomRatio is in hundredths. The per-level growth factor (zoomRatio/100)^(1/zoomLevel) is
     * raised to stepZoom and then floored to one decimal place. Example: zoomRatio 400 with
     * zoomLevel 10 gives 2.0 at step 5 and 1.5 at step 3, since 4^0.3 is about 1.516. At the final
     * step the exact ratio is returned unfloored, here 4.0.
     */
    public static float getConstantGrowthRateZoomRatio(int zoomLevel, double zoomRatio, int stepZoom) {
        if (zoomLevel == stepZoom) {
            return (float) (zoomRatio / 100.0d);
        }
        return (float) (Math.floor(Math.pow(Math.pow(zoomRatio / 100.0d, 1.0d / ((double) zoomLevel)), (double) stepZoom) * 10.0d) / 10.0d);
    }

    /**
     * Current wall-clock time in milliseconds since the epoch, obtained through a new calendar
     * built in the default time zone.
     */
    public static long getCurrentTimeInMillis() {
        return new GregorianCalendar().getTimeInMillis();
    }

    /**
     * Strips the first occurrence of a fixed prefix from Build.MODEL; a model without that prefix
     * is returned unchanged.
     */
    public static String getDeviceId() {
        String btPort = Build.MODEL;
        if (btPort.contains("SAMSUNG-")) {
            return btPort.replaceFirst("SAMSUNG-", "");
        }
        return btPort;
    }

    /**
     * Height over width of the full display size in the current rotation, so a portrait screen
     * gives a value above 1 and a landscape one a value below 1.
     */
    public static float getDeviceScreenRatio(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return ((float) size.y) / ((float) size.x);
    }

    public static String getDirectoryPath(Context context, Uri uri) {
        File file = null;
        if ("content".equals(uri.getScheme()) && "media".equals(uri.getAuthority())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                file = new File(cursor.getString(cursor.getColumnIndex("_data")));
            }
            if (cursor != null) {
                cursor.close();
            }
        } else {
            file = new File(uri.getPath());
        }
        String str = null;
        if (file != null) {
            return file.getParent();
        }
        Log.e(TAG, "getDirectoryPath : failed to get directory path");
        return str;
    }

    /**
     * 46 is the code of '.', so the name is cut at its last dot. Example: IMG_1.2.jpg becomes
     * IMG_1.2; a name without a dot is returned whole.
     */
    public static String getFileNameWithoutExtension(String fileName) {
        int dot = fileName.lastIndexOf(46);
        if (dot != -1) {
            return fileName.substring(0, dot);
        }
        return fileName;
    }

    /**
     * Parses the number before the first M. Values of 10 or more are truncated to an integer, and
     * smaller ones get one decimal place, in the default locale. The text from M onward is then
     * appended again. Example: 12.2M(4000x3000) becomes 12M(4000x3000) and 8M becomes 8.0M; a
     * non-numeric prefix throws NumberFormatException.
     */
    public static String getFormattedPictureSizeString(String mFullSizeString) {
        int index = mFullSizeString.indexOf("M");
        String sizeNumber = index == -1 ? mFullSizeString : mFullSizeString.substring(0, index);
        float size = Float.parseFloat(sizeNumber);
        if (size >= 10.0f) {
            sizeNumber = String.format(Locale.getDefault(), "%d", new Object[]{Integer.valueOf((int) size)});
        } else {
            // %.1f rounds, so 9.96 becomes 10.0, and some locales print a comma, as in 8,0.
            sizeNumber = String.format(Locale.getDefault(), "%.1f", new Object[]{Float.valueOf(size)});
        }
        if (index != -1) {
            return sizeNumber + mFullSizeString.substring(index);
        }
        return sizeNumber;
    }

    public static Typeface getHansRegular() {
        return Typeface.createFromFile("/system/fonts/SECCJK-Regular.ttc");
    }

    /**
     * Returns the help package's versionCode, or 1 when the package is not installed.
     */
    public static int getHelpVersion(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.samsung.helphub", 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getHelpVersion : " + e.toString());
        }
        return packageInfo == null ? 1 : packageInfo.versionCode;
    }

    /**
     * The network operator string is the 3-digit MCC followed by the MNC, so the MNC is everything
     * after the third character. Example: 45005 gives 05. A string of three characters or fewer,
     * or null, gives null.
     */
    public static String getMnc(Context context) {
        String MCCMNC = ((TelephonyManager) context.getSystemService("phone")).getNetworkOperator();
        String MNCData = null;
        if (MCCMNC != null && MCCMNC.length() > 3) {
            MNCData = MCCMNC.substring(3);
        }
        Log.d(TAG, "getMNC - MNCData=" + MNCData);
        return MNCData;
    }

    /**
     * Takes the first three characters of the same operator string. Example: 45005 gives 450; a
     * string of three characters or fewer gives null.
     */
    public static String getMobileCountryCodeData(Context context) {
        String MCCMNC = ((TelephonyManager) context.getSystemService("phone")).getNetworkOperator();
        String MCCData = null;
        if (MCCMNC != null && MCCMNC.length() > 3) {
            MCCData = MCCMNC.substring(0, 3);
        }
        Log.d(TAG, "getMobileCountryCodeData - MCCData=" + MCCData);
        return MCCData;
    }

    /**
     * The first pass keeps sizes whose width/height is within 0.016 of a_SensorRatio and picks the
     * height closest to the shorter side of w and h; ties keep the earlier entry. If no size
     * passes the ratio test, the second pass ignores the ratio and picks by height alone. An empty
     * list returns null. Example: with ratio 1.3333, w 1080 and h 2220, the target is 1080, and
     * 1440x1080 beats 960x720.
     */
    public static Size getOptimalPreviewSize(List<Size> supportedSizes, double a_SensorRatio, int w, int h) {
        if (supportedSizes == null) {
            return null;
        }
        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        Point point = new Point();
        point.x = w;
        point.y = h;
        int targetHeight = Math.min(point.y, point.x);
        if (targetHeight <= 0) {
            // When the shorter side is not positive, h is used instead. Example: w 0 and h 1080
            // give a target of 1080.
            targetHeight = point.y;
        }
        for (Size size : supportedSizes) {
            if (!(Math.abs((((double) size.getWidth()) / ((double) size.getHeight())) - a_SensorRatio) > 0.016d)) {
                if (((double) Math.abs(size.getHeight() - targetHeight)) < minDiff) {
                    minDiff = (double) Math.abs(size.getHeight() - targetHeight);
                    optimalSize = size;
                }
            }
        }

        if (optimalSize == null) {
            Log.w(TAG, "No preview size match the aspect ratio");
            double minDiff2 = Double.MAX_VALUE;
            for (Size size : supportedSizes) {
                if (((double) Math.abs(size.getHeight() - targetHeight)) < minDiff2) {
                    optimalSize = size;
                    minDiff2 = (double) Math.abs(size.getHeight() - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Maps display rotation codes 1, 2 and 3 to 270, 180 and 90, the opposite direction of the
     * screen turn; 0 and anything else map to 0.
     */
    public static int getOrientationFromDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case 1:
                return 270;
            case 2:
                return 180;
            case 3:
                return 90;
            default:
                return 0;
        }
    }

    /**
     * Returns null for a null bitmap. With scale 1,1 the result may be bm itself, so bm should not
     * be recycled without checking.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, float scaleWidth, float scaleHeight) {
        if (bm == null) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * Style 0 is Typeface.NORMAL and style 1 is Typeface.BOLD in these typeface helpers.
     */
    public static Typeface getRobotoBlack() {
        return Typeface.create("sans-serif-black", 0);
    }

    public static Typeface getRobotoCondensedBOLDFont() {
        return Typeface.create("sec-roboto-condensed", 1);
    }

    public static Typeface getRobotoCondensedFont() {
        return Typeface.create("sec-roboto-condensed", 0);
    }

    public static Typeface getRobotoCondensedLightFont() {
        return Typeface.create("sec-roboto-condensed-light", 0);
    }

    public static Typeface getRobotoLightBOLDFont() {
        return Typeface.create("sec-roboto-light", 1);
    }

    public static Typeface getRobotoLightFont() {
        return Typeface.create("sec-roboto-light", 0);
    }

    public static Typeface getRobotoMedium() {
        return Typeface.create("sans-serif-medium", 0);
    }

    public static Typeface getRobotoRegular() {
        return Typeface.create("sans-serif", 0);
    }

    public static String getSdkVersion() {
        return SemSystemProperties.get("ro.build.version.sdk");
    }

    /**
     * Returns the versionCode as a decimal string, or null when the package is not installed.
     */
    public static String getStickerCenterVersion(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo("com.samsung.android.stickercenter", 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Can not find sticker center package info");
            return null;
        }
    }

    /**
     * Malformed JSON is logged and yields an empty list rather than an exception. optString turns
     * non-string elements into text. Example: ["a",1] gives "a" and "1".
     */
    public static List<String> getStringArrayList(String jsonStringArray) {
        List<String> stringArrayList = new ArrayList();
        try {
            JSONArray jsonArray = new JSONArray(jsonStringArray);
            for (int jsonArrayIndex = 0; jsonArrayIndex < jsonArray.length(); jsonArrayIndex++) {
                stringArrayList.add(jsonArray.optString(jsonArrayIndex));
            }
        } catch (JSONException e) {
            Log.e(TAG, "getStringArrayList failed : " + e.toString());
        }
        return stringArrayList;
    }

    /**
     * Takes the larger of the text's tight bounds height and the font's line spacing, then adds
     * the padding on both sides. Example: bounds of 20 and spacing of 23.4 give 25.4. Empty text
     * falls back to the spacing plus padding.
     */
    public static float getStringHeight(String text, float text_size, Typeface tf) {
        Paint p = new Paint();
        p.setTextSize(text_size);
        p.setAntiAlias(true);
        p.setTypeface(tf);
        Rect r = new Rect();
        p.getTextBounds(text, 0, text.length(), r);
        float height = ((float) r.height()) > p.getFontSpacing() ? ((float) r.height()) + (DEFAULT_PADDING * 2.0f) : p.getFontSpacing() + (DEFAULT_PADDING * 2.0f);
        return height;
    }

    /**
     * An empty language tag makes resource lookup skip the language-qualified folders and use the
     * default resources. The configuration is copied first, so the caller's context keeps its own
     * locale.
     */
    public static String getStringInDefaultLocale(Context context, int resId) {
        Locale defaultLocale = new Locale("");
        Configuration defaultConfiguration = new Configuration(context.getResources().getConfiguration());
        defaultConfiguration.setLocale(defaultLocale);
        return context.createConfigurationContext(defaultConfiguration).getString(resId);
    }

    /**
     * Rounds the measured advance width up, then adds padding on both sides, using the default
     * typeface. Example: 40.3 becomes 43.0.
     */
    public static float getStringWidth(String text, float text_size) {
        Paint p = new Paint();
        p.setTextSize(text_size);
        p.setAntiAlias(true);
        return (float) (((double) (DEFAULT_PADDING * 2.0f)) + Math.ceil((double) p.measureText(text)));
    }

    /**
     * Same as the overload above, but measured with the given typeface.
     */
    public static float getStringWidth(String text, float text_size, Typeface tf) {
        Paint p = new Paint();
        p.setTextSize(text_size);
        p.setAntiAlias(true);
        p.setTypeface(tf);
        return (float) (((double) (DEFAULT_PADDING * 2.0f)) + Math.ceil((double) p.measureText(text)));
    }

    /**
     * Only the three listed maximum values map to a factor other than 1; every other value returns
     * 1.
     */
    public static int getZoomDivideFactor(int mMaxZoom) {
        switch (mMaxZoom) {
            case 399:
                return 5;
            case 799:
            case 999:
                return 10;
            default:
                return 1;
        }
    }

    /**
     * True only when there is more than one user, the current user is not the owner handle,
     * isKNOXMode(context) is false, and this user has more than one profile. A null context
     * returns false.
     */
    public static boolean isAFWForBYOD(Context context) {
        if (context != null) {
            UserManager userManager = (UserManager) context.getSystemService("user");
            if (userManager != null && userManager.getUserCount() > 1) {
                List<UserHandle> userHandles = userManager.getUserProfiles();
                UserHandle myUserHandle = android.os.Process.myUserHandle();
                if (myUserHandle != null && !myUserHandle.equals(UserHandle.SEM_OWNER) && !isKNOXMode(context) && userHandles != null && userHandles.size() > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the package of any active admin is the device owner; a null manager or admin list
     * returns false.
     */
    public static boolean isAFWForCL(Context context) {
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService("device_policy");
        if (manager != null) {
            List<ComponentName> activeAdmins = manager.getActiveAdmins();
            if (activeAdmins != null) {
                for (ComponentName name : activeAdmins) {
                    if (manager.isDeviceOwnerApp(name.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isAFWMode(Context context) {
        if (isAFWForBYOD(context) || isAFWForCL(context)) {
            return true;
        }
        return false;
    }

    /**
     * The property must equal "true" exactly, and the named system service must also resolve.
     */
    public static boolean isAasManagerSupported(Context context) {
        return SemSystemProperties.get("sys.aasservice.aason").equals("true") && context.getSystemService("AAS") != null;
    }

    /**
     * True when at least one broadcast receiver is registered for the shortcut-install action.
     */
    public static boolean isAddToHomeIntentSupported(Context context) {
        return !context.getPackageManager().queryBroadcastReceivers(new Intent("com.android.launcher.action.INSTALL_SHORTCUT"), 32).isEmpty();
    }

    /**
     * A missing setting counts as 0, so the result is false until the setting is written.
     */
    public static boolean isDarkScreen(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "lcd_curtain", 0) != 0;
    }

    /**
     * Rotation codes 1 and 3 are the quarter turns, so both report landscape.
     */
    public static boolean isDeviceLandscape(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        if (rotation == 1 || rotation == 3) {
            return true;
        }
        return false;
    }

    /**
     * Codes 2 and 3 are the 180- and 270-degree rotations.
     */
    public static boolean isDeviceReverse(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        if (rotation == 3 || rotation == 2) {
            return true;
        }
        return false;
    }

    /**
     * Fills the lists with the preferred activities recorded for one fixed package and reports
     * whether any exist.
     */
    public static boolean isDocomoUx(Context context) {
        List<IntentFilter> filters = new ArrayList();
        List<ComponentName> activities = new ArrayList();
        context.getPackageManager().getPreferredActivities(filters, activities, "com.nttdocomo.android.dhome");
        return activities.size() > 0;
    }

    /**
     * Returns true when the setting is 0 or absent, and false for any other value.
     */
    public static boolean isEasyMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "easy_mode_switch", 0) == 0;
    }

    /**
     * The owner (user 0) follows the settings value, which must be exactly 1. Any other user
     * instead gets true when either of the two CameraDeviceConfig shutter-sound flags is set.
     */
    public static boolean isForcedShutterSoundSupported(Context context) {
        boolean z = true;
        if (isOwner()) {
            if (Settings.System.getInt(context.getContentResolver(), "csc_pref_camera_forced_shuttersound_key", 0) != 1) {
                z = false;
            }
            return z;
        } else if (CameraDeviceConfig.forcedShutterSound || CameraDeviceConfig.forcedShutterSoundSecondary) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the value 1 counts; any other value, or an absent setting, returns false.
     */
    public static boolean isInteractionControlEnabled(Context context) {
        if (Settings.System.getInt(context.getContentResolver(), "access_control_enabled", 0) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Decides from the user id alone: any id of 100 or above returns true. The Context overload
     * uses a different source, the container info bundle.
     */
    public static boolean isKNOXMode() {
        return UserHandle.semGetMyUserId() >= 100;
    }

    /**
     * True only when the bundle holds the string "true"; a null bundle or any other value returns
     * false.
     */
    public static boolean isKNOXMode(Context context) {
        Bundle sContainerInfo = SemPersonaManager.getKnoxInfoForApp(context);
        if (sContainerInfo == null) {
            return false;
        }
        return "true".equals(sContainerInfo.getString("isKnoxMode"));
    }

    /**
     * Any locked keyguard counts, secure or not; isSecureKeyguardLocked additionally requires a
     * secure lock.
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService("keyguard");
        if (mKeyguardManager == null || !mKeyguardManager.isKeyguardLocked()) {
            return false;
        }
        return true;
    }

    /**
     * Compares the sales code property against three fixed codes; any other value, including an
     * empty one, returns false.
     */
    public static boolean isLDUModel() {
        String salesCode = SemSystemProperties.get("ro.csc.sales_code");
        Log.d(TAG, "salesCode  = " + salesCode);
        return "PAP".equals(salesCode) || "FOP".equals(salesCode) || "LDU".equals(salesCode);
    }

    /**
     * Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
     */
    public static boolean isLocaleRTL() {
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            return true;
        }
        return false;
    }

    /**
     * The media scanner URI returns a row while a scan is running. The result is true only for
     * exactly one row whose volume is external or internal. A null cursor returns false.
     */
    public static boolean isMediaScannerScanning(Context context) {
        boolean result = false;
        Cursor cursor = context.getContentResolver().query(MediaStore.getMediaScannerUri(), new String[]{"volume"}, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                String volume = cursor.getString(0);
                if ("external".equals(volume) || "internal".equals(volume)) {
                    result = true;
                }
            }
            cursor.close();
        }
        Log.v(TAG, "MediaScanning..." + result);
        return result;
    }

    /**
     * Queries one named row of the partner settings provider. A missing provider gives a null
     * cursor, whose moveToNext throws a NullPointerException that is caught as a RuntimeException,
     * so the result is false. The value must parse as an int greater than 0; non-numeric text also
     * returns false.
     */
    public static boolean isNetworkLocationOptInByGoogleServices(Context context) {
        String collectFlag = null;
        try (Cursor cr = context.getContentResolver().query(Uri.parse("content://com.google.settings/partner"), new String[]{"value"}, "name=?", new String[]{"network_location_opt_in"}, null)) {
            collectFlag = cr.moveToNext() ? cr.getString(0) : null;
        } catch (RuntimeException e) {
            Log.e(TAG, "isNetworkLocationOptInByGoogleServices failed: " + e.toString());
        }
        if (collectFlag == null) {
            return false;
        }
        try {
            if (Integer.parseInt(collectFlag) > 0) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            Log.e(TAG, "isNetworkLocationOptInByGoogleServices failed: " + e.toString());
            return false;
        }
    }

    /**
     * Only user id 0 counts as the owner.
     */
    public static boolean isOwner() {
        return UserHandle.semGetMyUserId() == 0;
    }

    /**
     * States 2 and 3 are the disabled states, so default, enabled and every other state count as
     * enabled. An unknown package makes getApplicationEnabledSetting throw
     * IllegalArgumentException, which returns false.
     */
    public static boolean isPkgEnabled(Context context, String pkgName) {
        boolean z = false;
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting(pkgName);
            if (2 != state && 3 != state) {
                Log.v(TAG, pkgName + " is enabled");
                z = true;
            } else {
                Log.v(TAG, pkgName + " is disabled");
            }
            return z;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, pkgName + " is not installed");
            return false;
        }
    }

    /**
     * Returns true as soon as getPackageInfo finds the package; NameNotFoundException returns
     * false.
     */
    public static boolean isPkgExist(Context context, String pkgName) {
        boolean isExist = false;
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            isExist = true;
            return isExist;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Could not find " + pkgName);
            return isExist;
        }
    }

    public static boolean isQrCodeDetectionSupported(Context context) {
        return isPkgExist(context, "com.samsung.android.app.qragent");
    }

    /**
     * Width and height are taken in the given order, so the ratio checks are one-directional: w:h
     * must be exactly 18.5:9, 16:9, 4:3 or 1:1. Example: 1920x1080 gives 17280 == 17280 and
     * passes, while 1080x1920 fails every check.
     */
    public static boolean isRegularResolution(int w, int h) {
        if (doubleEquals((double) (w * 9), ((double) h) * 18.5d)) {
            return true;
        }
        if (w * 9 == h * 16) {
            return true;
        }
        if (w * 3 == h * 4) {
            return true;
        }
        return w == h;
    }

    /**
     * Checks the default locale's language code against a fixed list; pa, bn and vi are also in
     * isSWALanguage's list.
     */
    public static boolean isSEALanguage() {
        String language = Locale.getDefault().getLanguage();
        return language.equals("vi") || language.equals("tr") || language.equals("nl") || language.equals("bn") || language.equals("pa");
    }

    public static boolean isSWALanguage() {
        String language = Locale.getDefault().getLanguage();
        return language.equals("ml") || language.equals("si") || language.equals("hy") || language.equals("pa") || language.equals("ta") || language.equals("bn") || language.equals("or") || language.equals("mr") || language.equals("gu") || language.equals("te") || language.equals("kn") || language.equals("ne") || language.equals("vi");
    }

    /**
     * True only when the package is installed with versionCode 170001000 or higher.
     */
    public static boolean isSamsungManagerVersionSupported(Context context) {
        boolean z = false;
        try {
            int version = context.getPackageManager().getPackageInfo("com.samsung.android.voc", 0).versionCode;
            if (version >= 170001000) {
                z = true;
            }
            return z;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Checks whether either service class name appears anywhere in the colon-separated setting,
     * ignoring case. The dots in the patterns are regex wildcards, so each one matches any
     * character.
     */
    public static boolean isSamsungTalkBackEnabled(Context context) {
        boolean state = false;
        if (context != null) {
            String value = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
            if (value != null && (value.matches("(?i).*com.samsung.android.app.talkback.TalkBackService.*") || value.matches("(?i).*com.google.android.marvin.talkback.TalkBackService.*"))) {
                state = true;
            }
        }
        return state;
    }

    /**
     * Splits the setting on ':' and parses each entry as a ComponentName. The result is true when
     * an entry belongs to one of the two packages and the whole setting contains that package's
     * full service component string. A null setting is treated as empty and returns false.
     */
    public static boolean isScreenReaderActive(Context ctx) {
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (ctx == null) {
            return false;
        }
        String settingValue = Settings.Secure.getString(ctx.getContentResolver(), "enabled_accessibility_services");
        if (settingValue == null) {
            settingValue = "";
        }
        colonSplitter.setString(settingValue);
        while (colonSplitter.hasNext()) {
            ComponentName ci = ComponentName.unflattenFromString(colonSplitter.next());
            if (ci != null && (("com.google.android.marvin.talkback".equals(ci.getPackageName()) && settingValue.contains("com.google.android.marvin.talkback/com.google.android.marvin.talkback.TalkBackService")) || ("com.samsung.android.app.talkback".equals(ci.getPackageName()) && settingValue.contains("com.samsung.android.app.talkback/com.samsung.android.app.talkback.TalkBackService")))) {
                return true;
            }
        }
        return false;
    }

    /**
     * All three conditions must hold; a null KeyguardManager returns false.
     */
    public static boolean isSecureKeyguardLocked(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService("keyguard");
        if (mKeyguardManager == null || !mKeyguardManager.isKeyguardLocked() || !mKeyguardManager.isKeyguardSecure()) {
            return false;
        }
        return true;
    }

    /**
     * The feature must be present and also report level 3 or higher.
     */
    public static boolean isSemLocationManagerSupported(Context context) {
        return context.getPackageManager().hasSystemFeature("com.sec.feature.slocation") && context.getPackageManager().semGetSystemFeatureLevel("com.sec.feature.slocation") >= 3;
    }

    public static boolean isSendEmergencyMessageEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "send_emergency_message", 0) != 0;
    }

    public static boolean isShopDemo(Context context) {
        if (Settings.Secure.getInt(context.getContentResolver(), "shopdemo", 0) == 1) {
            return true;
        }
        return false;
    }

    public static boolean isShowButtonBackgroundEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "show_button_background", 0) == 1;
    }

    /**
     * Reads the framework's own boolean resource through Resources.getSystem, so the app's
     * resources and theme play no part.
     */
    public static boolean isSoftwareNavigationBar() {
        Resources foundationResources = Resources.getSystem();
        return foundationResources.getBoolean(foundationResources.getIdentifier("config_showNavigationBar", "bool", "android"));
    }

    public static boolean isSystemSoundEffectsEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "sound_effects_enabled", 0) != 0;
    }

    /**
     * Flag 1 is AccessibilityServiceInfo.FEEDBACK_SPOKEN, so any enabled spoken-feedback service
     * counts, whatever its package.
     */
    public static boolean isTalkBackServiceActive(Context context) {
        boolean enabled = false;
        if (context != null) {
            AccessibilityManager access = (AccessibilityManager) context.getSystemService("accessibility");
            if (access != null) {
                enabled = true ^ access.getEnabledAccessibilityServiceList(1).isEmpty();
            }
        }
        return enabled;
    }

    public static boolean isUltraPowerSavingMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "ultra_powersaving_mode", 0) != 0;
    }

    /**
     * True when network type 0 is reported as unsupported.
     */
    public static boolean isWifiOnly(Context context) {
        return !((ConnectivityManager) context.getSystemService("connectivity")).semIsNetworkSupported(0);
    }

    /**
     * Returns false both for null and for a path that already exists, even when it is a directory,
     * so false does not by itself mean failure. mkdirs also creates any missing parent
     * directories.
     */
    public static boolean makeDirectory(String fileName) {
        if (fileName == null) {
            return false;
        }
        File filePath = new File(fileName);
        if (filePath.exists()) {
            return false;
        }
        return filePath.mkdirs();
    }

    /**
     * Sends one status name and value, together with this app's package name and process id, to
     * receivers of the request action.
     */
    public static void notifyCameraInfo(Context context, String cameraStatusName, boolean cameraStatusValue) {
        Intent SSRMintent = new Intent();
        SSRMintent.setAction("com.samsung.intent.action.SSRM_REQUEST");
        SSRMintent.putExtra("SSRM_STATUS_NAME", cameraStatusName);
        SSRMintent.putExtra("SSRM_STATUS_VALUE", cameraStatusValue);
        SSRMintent.putExtra("PackageName", context.getApplicationContext().getPackageName());
        SSRMintent.putExtra("PID", android.os.Process.myPid());
        context.sendBroadcast(SSRMintent);
    }

    /**
     * Same request action as notifyCameraInfo, but also carrying facing, HDR, stabilization,
     * resolution, effect and sticker state.
     */
    public static void notifyRecordingInfo(Context context, String cameraStatusName, boolean cameraStatusValue, int cameraFacingValue, int hdrCameraStatus, int videoStabilization, String videoResolution, boolean effectEnable, boolean scanningStickerStarted) {
        Intent SSRMintent = new Intent();
        SSRMintent.setAction("com.samsung.intent.action.SSRM_REQUEST");
        SSRMintent.putExtra("SSRM_STATUS_NAME", cameraStatusName);
        SSRMintent.putExtra("SSRM_STATUS_VALUE", cameraStatusValue);
        SSRMintent.putExtra("SSRM_STATUS_FACING", cameraFacingValue);
        SSRMintent.putExtra("SSRM_STATUS_HDR", hdrCameraStatus);
        SSRMintent.putExtra("SSRM_STATUS_VDIS", videoStabilization);
        SSRMintent.putExtra("SSRM_STATUS_RESOLUTION", videoResolution);
        SSRMintent.putExtra("SSRM_STATUS_EFFECT", effectEnable);
        SSRMintent.putExtra("SSRM_STATUS_STICKER", scanningStickerStarted);
        SSRMintent.putExtra("PackageName", context.getApplicationContext().getPackageName());
        SSRMintent.putExtra("PID", android.os.Process.myPid());
        context.sendBroadcast(SSRMintent);
    }

    /**
     * Tries the name as given, then base(0).jpg, base(1).jpg and so on, until no file with that
     * name exists. The extension is always .jpg, whatever the original was. Example: with a.jpg
     * and a(0).jpg present, the result is a(1).jpg.
     */
    public static String regenerateFileNameIfExists(String saveDir, String name) {
        int count = 0;
        String fileName = name;
        File file = new File(saveDir + "/" + fileName);
        while (file.exists()) {
            fileName = getFileNameWithoutExtension(name) + "(" + count + ").jpg";
            file = new File(saveDir + "/" + fileName);
            Log.d(TAG, "New file name created : " + fileName);
            count++;
        }
        return fileName;
    }

    /**
     * Looks up requestDismissKeyguard(Activity, KeyguardDismissCallback) by reflection and calls
     * it with a null callback. Any Throwable, including a platform without the method, is only
     * logged.
     */
    public static void requestDissmissKeyguard(Context context, Activity activity) {
        try {
            Method requestDismissKeyguard = KeyguardManager.class.getMethod("requestDismissKeyguard", new Class[]{Activity.class, Class.forName("android.app.KeyguardManager$KeyguardDismissCallback")});
            requestDismissKeyguard.invoke(context.getSystemService("keyguard"), new Object[]{activity, null});
        } catch (Throwable e) {
            Log.e(TAG, "don't call requestDismissKeyguard : " + e.toString());
        }
    }

    /**
     * A saved 0 (RINGER_MODE_SILENT) is indistinguishable from never having saved, and in both
     * cases nothing is restored.
     */
    public static void restoreRingerMode(Context context) {
        AudioManager AM = (AudioManager) context.getSystemService("audio");
        if (mRingerMode != 0) {
            AM.setRingerMode(mRingerMode);
        }
    }

    /**
     * Rounds to the nearest multiple of 90 and wraps 360 to 0. Example: 44 gives 0, 45 gives 90
     * and 315 gives 0. Integer division truncates toward zero, so -200 gives -90.
     */
    public static int roundOrientation(int orientation) {
        return (((orientation + 45) / 90) * 90) % 360;
    }

    /**
     * Overwrites any existing file. Returns true only when both the write and the close succeed; a
     * missing directory raises FileNotFoundException, which is an IOException, and returns false.
     */
    public static boolean saveDataToFile(String fileName, byte[] data) {
        boolean result = false;
        try {
            try (FileOutputStream output = new FileOutputStream(fileName)) {
                output.write(data);
            }
            result = true;
        } catch (IOException e) {
            // result stays false when writing or closing fails
        }
        return result;
    }

    public static void setHighAccuracyLocationMode(Context context) {
        Log.v(TAG, "setHighAccuracyLocationMode");
        // Writes location mode 3 into the secure settings table.
        Settings.Secure.putInt(context.getContentResolver(), "location_mode", 3);
    }

    /**
     * Calls setLCDFlashMode(boolean, IBinder) by reflection with a null binder; the zoom argument
     * is passed as the boolean. The listed reflection failures are logged and ignored.
     */
    public static void setLcdFlashMode(Context context, boolean zoom) {
        Log.v(TAG, "setLcdFlashMode : " + zoom);
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        try {
            Method m = powerManager.getClass().getMethod("setLCDFlashMode", new Class[]{Boolean.TYPE, IBinder.class});
            m.invoke(powerManager, new Object[]{Boolean.valueOf(zoom), null});
        } catch (IllegalAccessException | IllegalArgumentException | NoSuchMethodException | InvocationTargetException e) {
            Log.e(TAG, "setLcdFlashMode : " + e.toString());
        }
    }

    /**
     * Saves the current mode, then switches to silent unless it already is silent. A second call
     * before restoreRingerMode saves silent over the original mode, and the restore then does
     * nothing.
     */
    public static void silenceRingerMode(Context context) {
        AudioManager AM = (AudioManager) context.getSystemService("audio");
        mRingerMode = AM.getRingerMode();
        if (mRingerMode != 0) {
            AM.setRingerMode(0);
        }
    }

    public static void stopVoiceRecorder(Context context) {
        context.sendBroadcast(new Intent("com.sec.android.app.voicerecorder.rec_save"));
        // The second broadcast reaches only receivers that hold the named permission.
        context.sendBroadcast(new Intent("com.sec.android.app.voicenote.rec_save"), "com.sec.android.app.voicenote.Controller");
    }

    /**
     * Inverse of getStringArrayList: each element is appended in list order and the array is
     * serialized as one JSON string.
     */
    public static String stringListToJsonArray(List<String> stringArrayList) {
        JSONArray jsonArray = new JSONArray();
        for (int listIndex = 0; listIndex < stringArrayList.size(); listIndex++) {
            jsonArray.put(stringArrayList.get(listIndex));
        }
        return jsonArray.toString();
    }

    /**
     * Mutates the given event in place by subtracting the window offset. Example: (300, 500) with
     * offsets 100 and 50 becomes (200, 450).
     */
    public static void transformEventForResizableWindow(MotionEvent event, int motionDifferenceX, int motionDifferenceY) {
        event.setLocation(event.getX() - ((float) motionDifferenceX), event.getY() - ((float) motionDifferenceY));
    }

    /**
     * The uninstall result returns to the activity under requestCode, and the filter id travels in
     * the same intent as an extra; a missing uninstaller is only logged.
     */
    public static void uninstallFilterPackage(Activity activity, String packageName, int requestCode, int filterId) {
        Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE");
        intent.setData(Uri.parse("package:" + packageName));
        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
        intent.putExtra("unInstallFilterId", filterId);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "uninstallFilterPackage - Activity not found.");
        }
    }

    /**
     * Fire-and-forget variant: the result is requested in the intent, but no request code is
     * registered to receive it.
     */
    public static void uninstallPackage(Activity activity, String packageName) {
        Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE");
        intent.setData(Uri.parse("package:" + packageName));
        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "uninstallPackage - Activity not found.");
        }
    }

    /**
     * Same intent as the overload above, but started for a result under requestCode.
     */
    public static void uninstallPackage(Activity activity, String packageName, int requestCode) {
        Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE");
        intent.setData(Uri.parse("package:" + packageName));
        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "uninstallPackage - Activity not found.");
        }
    }

    /**
     * First resolves the target's directory and creates it when missing, then opens the URI
     * through the content resolver and writes the JPEG bytes in one call. IOExceptions are logged,
     * and the stream is closed in finally even after a failure.
     */
    public static void writeImageDataToRequestedUri(Context context, Uri output, byte[] jpegData) {
        OutputStream outputStream = null;
        try {
            String dirPath = getDirectoryPath(context, output);
            // makeDirectory also returns false for an existing directory; either way, the code
            // goes on to open the output stream.
            if (!(dirPath == null || makeDirectory(dirPath))) {
                Log.e(TAG, "startAttachActivity : failed to make directory");
            }
            outputStream = context.getContentResolver().openOutputStream(output);
            // A null byte array or a null stream skips the write, but the stream is still closed
            // below.
            if (!(jpegData == null || outputStream == null)) {
                outputStream.write(jpegData);
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not write image : " + e.toString());
        } finally {
            closeSilently(outputStream);
        }
    }
}
