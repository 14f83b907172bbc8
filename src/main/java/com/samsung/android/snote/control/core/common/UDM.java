/*
 * Holds path constants for downloaded templates and backgrounds under BackgroundPaths.rootDir,
 * along with two activity request codes. The derived paths are built once from DOWNLOAD_PATH when
 * the class initializes. The fields are static but not final, so reassigning DOWNLOAD_PATH later
 * leaves them unchanged. Each directory fragment begins with a slash, and
 * DOWNLOAD_PATH already ends in one. For example, DOWNLOAD_BACKGROUND_PATH becomes
 * ".../app_Download//background/port_type_bg/", where the file system reads the doubled slash as one.
 */
package com.samsung.android.snote.control.core.common;

import com.samsung.android.snote.control.core.background.BackgroundPaths;

public class UDM {
    
    public static String DOWNLOAD_PATH = BackgroundPaths.rootDir + "/";
    public static String DOWNLOAD_TEMPLATE_PATH = DOWNLOAD_PATH + "/template/";
    public static String DOWNLOAD_DIR_BACKGROUND = "/background/port_type_bg/";
    public static String DOWNLOAD_DIR_BACKGROUND_LAND = "/background/land_type_bg/";
    public static String DOWNLOAD_DIR_BACKGROUND_THUMB = "/background_thumb/port_type_bg/";
    public static String DOWNLOAD_DIR_BACKGROUND_THUMB_LAND = "/background_thumb/land_type_bg/";
    public static String DOWNLOAD_DIR_BACKGROUND_PREVIEW = "/background_preview/port_type_bg/";
    public static String DOWNLOAD_DIR_BACKGROUND_PREVIEW_LAND = "/background_preview/land_type_bg/";
    public static String DOWNLOAD_BACKGROUND_PATH = DOWNLOAD_PATH + DOWNLOAD_DIR_BACKGROUND;
    public static String DOWNLOAD_BACKGROUND_PATH_LAND = DOWNLOAD_PATH + DOWNLOAD_DIR_BACKGROUND_LAND;
    public static String DOWNLOAD_BACKGROUND_THUMB_PATH = DOWNLOAD_PATH + DOWNLOAD_DIR_BACKGROUND_THUMB;
    public static String DOWNLOAD_BACKGROUND_THUMB_PATH_LAND = DOWNLOAD_PATH + DOWNLOAD_DIR_BACKGROUND_THUMB_LAND;
    public static String DOWNLOAD_BACKGROUND_PREVIEW_PATH = DOWNLOAD_PATH + DOWNLOAD_DIR_BACKGROUND_PREVIEW;
    public static String DOWNLOAD_BACKGROUND_PREVIEW_PATH_LAND = DOWNLOAD_PATH + DOWNLOAD_DIR_BACKGROUND_PREVIEW_LAND;
    
    public static String DOWNLOAD_STATUS_FILE = "download_status";
    /**
     * Android stores the SharedPreferences named DOWNLOAD_STATUS_FILE in a file of this name, so
     * this path points to that preference file's XML.
     */
    public static String DOWNLOAD_STATUS_FILE_PATH = "/data/data/com.samsung.android.snote/shared_prefs/" + DOWNLOAD_STATUS_FILE + ".xml";
    
    /**
     * These two codes must stay distinct from each other and from any other request code used in
     * the same startActivityForResult flow.
     */
    public static class ActivityRequestCode {
        public static final int REQ_DOWNLOAD_FINISH = 0x0F49;
        public static final int REQ_DELETE_FINISH = 0x0F52;
    }

}
