/*
 * Names and locates stored background files and reads JSON fields without throwing. Each Dir
 * helper picks the landscape or portrait folder from BackgroundPaths. The file-name helpers add a
 * BG_, BGTH_ or BGPR_ prefix and an extension to an id, and getIdFromFileName reverses that
 * naming. The safeGet helpers turn a missing or mistyped field into an empty string, 0 or null so
 * that parsers can continue.
 */
package com.samsung.android.snote.control.core.background.download;

import com.samsung.android.snote.control.core.background.BackgroundPaths;
import com.samsung.android.snote.control.core.download.DownloadUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackgroundUtils extends DownloadUtils {
    
    // Background template list file
    public static final String templateListFile = BackgroundPaths.templateDir + "/template.list";

    public static String backgroundDir(final boolean isLandscape) {
        return isLandscape ? BackgroundPaths.backgroundLandDir : BackgroundPaths.backgroundPortDir;
    }

    public static String thumbnailDir(final boolean isLandscape) {
        return isLandscape ? BackgroundPaths.thumbnailLandDir : BackgroundPaths.thumbnailPortDir;
    }

    public static String previewDir(final boolean isLandscape) {
        return isLandscape ? BackgroundPaths.previewLandDir : BackgroundPaths.previewPortDir;
    }

    public static String saveDir(final boolean isLandscape) {
        return isLandscape ? BackgroundPaths.saveLandDir : BackgroundPaths.savePortDir;
    }

    public static String backgroundFileName(final String id, final String ext) {
        return "BG_" + id + "." + ext;
    }

    public static String thumbnailFileName(final String id, final String ext) {
        return "BGTH_" + id + "." + ext;
    }

    public static String previewFileName(final String id, final String ext) {
        return "BGPR_" + id + "." + ext;
    }

    /**
     * Gives the same result as backgroundDir(isLandscape) + backgroundFileName(id, ext).
     */
    public static String backgroundFilePath(final String id, final String ext, final boolean isLandscape) {
        return backgroundDir(isLandscape) + "BG_" + id + "." + ext;
    }

    /**
     * Takes the text after the last underscore, up to its first dot: BGTH_42.png gives 42. An id
     * that itself contains an underscore comes back as only its final segment.
     */
    public static String getIdFromFileName(final String name) {
        final String[] tokens = name.split("_");
        return tokens[tokens.length - 1].split("\\.")[0];
    }

    public static void deleteFile(final String path) {
        File file = new File(path);
        if (file.exists()) {
            if (!file.delete()) {};
        }
    }

    public static String safeGetString(final JSONObject container, final String key) {
        try {
          return container.getString(key);
        } catch (JSONException e) {
          return "";
        }
      }

      public static long safeGetLong(final JSONObject container, final String key) {
        try {
          return container.getLong(key);
        } catch (JSONException e) {
          return 0;
        }
      }

      public static JSONArray safeGetArray(final JSONObject container, final String key) {
        try {
          return container.getJSONArray(key);
        } catch (JSONException e) {
          return null;
        }
      }

      /**
       * Also returns null when container is null, so a lookup on an absent parent object yields
       * null instead of throwing.
       */
      public static JSONObject safeGetObject(final JSONObject container, final String key) {
        try {
          return container.getJSONObject(key);
        } catch (JSONException e) {
          return null;
        } catch (NullPointerException npe) {
          return null;
        }
      }
}
