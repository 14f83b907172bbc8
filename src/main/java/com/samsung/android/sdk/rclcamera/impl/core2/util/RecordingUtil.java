/*
 * Supports video recording with elapsed-time text and its pixel width for layout, a temporary
 * recording path, and file operations on recorded files. createVideoFile builds a fixed temp file
 * path inside the image saving directory and yields null if that directory can't be made. The
 * other file helpers delete, rename or validate such files, and one appends highlight metadata to
 * a video as extended-format data. Text widths are measured with a TextPaint at the requested
 * size.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.util;

import android.graphics.Paint;
import android.text.TextPaint;
import android.util.Log;

import com.samsung.android.media.SemExtendedFormat;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

public class RecordingUtil {

  private static final String TAG = "RCL/2.1.53/" + RecordingUtil.class.getSimpleName();

  private static float DEFAULT_PADDING = 1;

  private static int SECONDS_IN_A_MINUTE = 60;
  /**
   * 60 × 60 = 3600 seconds.
   */
  private static int SECONDS_IN_AN_HOUR = SECONDS_IN_A_MINUTE * SECONDS_IN_A_MINUTE;

  private RecordingUtil() {
  }

  public static void cleanupFile(String path) {
    if (path != null) {
      File file = new File(path);
      boolean fileDeleted = file.delete();
      if (fileDeleted) {
        Log.v(TAG, "temp video file deleted");
      }
    }
  }

  public static String convertToHMSFormat(int seconds) {
    int hour = seconds / SECONDS_IN_AN_HOUR;
    // For 3725 seconds: hour = 1, minute = 62 % 60 = 2, second = 5, giving "01:02:05".
    int minute = seconds / SECONDS_IN_A_MINUTE % SECONDS_IN_A_MINUTE;
    int second = seconds % SECONDS_IN_A_MINUTE;
    return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
  }

  public static String convertToMSFormat(int seconds) {
    // Hours are dropped, so 3725 seconds gives "02:05" and minutes wrap at 60.
    int minute = seconds / SECONDS_IN_A_MINUTE % SECONDS_IN_A_MINUTE;
    int second = seconds % SECONDS_IN_A_MINUTE;
    return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
  }

  public static String createVideoDirectory(int internalStorage, boolean isPrivateMode) {
    Log.v(TAG, "createVideoDirectory");
    String path = ImageUtils.getImageSavingDir(internalStorage);
    final File dir = new File(path);
    // An existing directory is reused. When mkdirs fails the result is null, and createVideoFile
    // passes that null on.
    if (!dir.exists()) {
      if (!dir.mkdirs()) {
        Log.e(TAG, "directory is not made");
        path = null;
      }
    }
    return path;
  }

  public static String createVideoFile(int internalStorage, boolean isPrivateMode) {
    String path;
    String dir = createVideoDirectory(internalStorage, isPrivateMode);
    if (dir == null) {
      Log.e(TAG, "recording directory make fail");
      path = null;
    } else {
      // The file name is fixed, so every call for the same storage returns the same path.
      path = dir + "/" + "temp_video";
    }
    return path;
  }

  public static float getHMSFormatStringWidth(float size) {
    float numericWidth = getMaxNumericStringWidth(size);
    float colonsWidth = Util.getStringWidth("::", size);
    // Room for six digits at the widest digit's width plus the two colons, so the text width
    // doesn't change as the digits change.
    return colonsWidth + numericWidth * 6;
  }

  public static float getMSFormatStringWidth(float size) {
    float numericWidth = getMaxNumericStringWidth(size);
    float colonWidth = Util.getStringWidth(":", size);
    // Same measure for four digits and one colon.
    return colonWidth + numericWidth * 4;
  }

  public static void makeHighLightVideoFile(String videoPath) {
    String metaFilePath = "/data/media/0/DCIM/.metadata";
    String metaPath = metaFilePath + "/HighLight.meta";
    File meta = new File(metaPath);
    // When the metadata file exists it is appended to the video and then deleted. The directory is
    // deleted afterwards in every case, and File.delete on a non-empty directory returns false,
    // which is logged.
    if (meta.exists()) {
      File trackMetaInfoFile = new File(videoPath);
      try {
        int addResult = SemExtendedFormat
            .addData(trackMetaInfoFile, "HighlightVideo_Data", meta, 0x8b0, 4096);
        if (addResult < 0) {
          Log.e(TAG, "Fail to make SEF file");
        } else {
          Log.d(TAG, "Success to make SEF file");
        }
      } catch (IOException e) {
        Log.e(TAG, "Fail to make SEF file");
      }
      // The metadata file is deleted even when addData failed or threw.
      boolean state = meta.delete();
      if (!state) {
        Log.e(TAG, "Fail to meta.delete");
      }
    }
    File metaFileDir = new File(metaFilePath);
    if (metaFileDir.exists()) {
      boolean state = metaFileDir.delete();
      if (!state) {
        Log.e(TAG, "Fail to metaFilePath.delete");
      }
    }
  }

  public static boolean renameVideoFile(String srcPath, String destPath) {
    boolean result = true;
    Log.v(TAG, "mDestFile : " + destPath);
    Log.v(TAG, "mSrcFile : " + srcPath);

    if ((destPath == null) || (srcPath == null)) {
      result = false;
    } else {
      File srcFile = new File(srcPath);
      File destFile = new File(destPath);
      // renameTo reports failure by returning false rather than throwing.
      result = srcFile.renameTo(destFile);
    }
    return result;
  }

  public static void validateFile(String path) {
    if (path != null) {
      File file = new File(path);

      // File.length is also 0 for a missing file; delete then returns false and nothing is logged.
      if (file.length() == 0) {
        boolean fileDeleted = file.delete();
        if (fileDeleted) {
          Log.v(TAG, "Empty video file deleted");
        }
      }
    }
  }

  private static float getMaxNumericStringWidth(float size) {
    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTextSize(size);

    float[] widths = new float["0123456789".length()];
    textPaint.getTextWidths("0123456789", 0, "0123456789".length(), widths);
    // After sorting, the last element is the widest digit; DEFAULT_PADDING is added once on each
    // side.
    Arrays.sort(widths);

    return widths["0123456789".length() - 1] + (DEFAULT_PADDING * 2);
  }

}
