package com.samsung.android.snote.control.core.background;

import android.content.Context;

import com.samsung.android.snote.control.SNoteApp;

/**
 * Background path constants definition
 * 
 */
public final class BackgroundPaths {

    private static String portTypeBgDir = "port_type_bg/";
    private static String landTypeBgDir = "land_type_bg/";
    private static String backgroundSaveDir2 = "/background_save/";

    /**
     * Each sub path begins with a slash and ends with a slash, so appending it to rootDir gives a
     * directory ready for a file name.
     */
    private static String backgroundPortSubPath = "/background/" + portTypeBgDir;

    private static String backgroundLandSubPath = "/background/" + landTypeBgDir;

    private static String thumbnailPortSubPath = "/background_thumb/" + portTypeBgDir;

    private static String thumbnailLandSubPath = "/background_thumb/" + landTypeBgDir;

    private static String previewPortSubPath = "/background_preview/" + portTypeBgDir;

    private static String previewLandSubPath = "/background_preview/" + landTypeBgDir;

    private static String savePortSubPath = "/background_save/" + portTypeBgDir;

    private static String saveLandSubPath = "/background_save/" + landTypeBgDir;

    /**
     * The download root directory.
     */
    public static String rootDir = SNoteApp.getInstance().getApplicationContext().getDir("Download", Context.MODE_PRIVATE).getAbsolutePath();
    /**
     * The background templates directory.
     */
    public static String templateDir = rootDir + "/template/";
    /**
     * The background download cache portrait directory.
     */
    public static String backgroundPortDir = rootDir + backgroundPortSubPath;
    /**
     * The background download cache save(the image used by doc) directory.
     */
    public static String backgroundSaveDir = rootDir + backgroundSaveDir2;
    /**
     * The background download cache landscape directory.
     */
    public static String backgroundLandDir = rootDir + backgroundLandSubPath;

    /**
     * The background thumbnail portrait directory.
     */
    public static String thumbnailPortDir = rootDir + thumbnailPortSubPath;

    /**
     * The background thumbnail landscape directory.
     */
    public static String thumbnailLandDir = rootDir + thumbnailLandSubPath;
    /**
     * The background preview portrait directory.
     */
    public static String previewPortDir = rootDir + previewPortSubPath;
    /**
     * The background preview landscape directory.
     */
    public static String previewLandDir = rootDir + previewLandSubPath;
    /**
     * The portrait background save directory.
     */
    public static String savePortDir = rootDir + savePortSubPath;
    /**
     * The landscape background save directory.
     */
    public static String saveLandDir = rootDir + saveLandSubPath;

    /**
     * The download status key.
     */
    public static String downloadStatusKey = "download_status";
}
