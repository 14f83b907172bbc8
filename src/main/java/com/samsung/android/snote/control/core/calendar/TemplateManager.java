/*
 * Locates note templates and their background images in app storage, and saves a template's
 * background picture from a note's first-page thumbnail. The constructor fills the static
 * background paths from the app's files directory. When the plugin registry reports a package for
 * the "template" type, it moves the hidden directories under that package. Because these fields
 * are static, every instance and static getter sees the latest constructor's values.
 * getTemplateList maps a numeric type to a resource array or a directory listing made by
 * listTemplateFiles, which creates a missing directory first.
 */
package com.samsung.android.snote.control.core.calendar;

import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.plugin.PluginRegistry;

import java.io.File;
import java.io.FileOutputStream;

public final class TemplateManager {

    /**
     * Background directories stay null until a TemplateManager is constructed; after that they are
     * absolute paths ending in a separator.
     */
    public static String userPortraitBgDir;

    public static String userLandscapeBgDir;

    public static String downloadPortraitBgDir;

    public static String downloadLandscapeBgDir;

    public static String hiddenPortraitBgDir;

    public static String hiddenLandscapeBgDir;

    public static String portraitTemplateSubdir = "template_portrait/";

    public static String landscapeTemplateSubdir = "template_landscape/";

    /**
     * Absolute template_bg path, set by the constructor and listed by loadTemplateFileNames.
     */
    private static String templateBgDir = null;

    /**
     * Relative to the files directory; getTemplateList prefixes getFilesDir and a separator.
     */
    public static String userPortraitDir = "userData/template_portrait/";

    public static String userLandscapeDir = "userData/template_landscape/";

    public static String downloadPortraitDir = "Download/template_portrait/";

    public static String downloadLandscapeDir = "Download/template_landscape/";

    /**
     * The constructor rewrites the hidden paths only when a plugin package is found, so a rewrite
     * persists for later instances even if a later lookup returns null.
     */
    public static String hiddenPortraitDir = "hidden/template_portrait/";

    public static String hiddenLandscapeDir = "hidden/template_landscape/";

    /**
     * Overwritten by each getTemplateList call.
     */
    private String[] templateList = null;

    public String[] templateFileNames = null;

    public final Context appContext = SNoteApp.getInstance();

    public TemplateManager() {
        templateBgDir = this.appContext.getFilesDir() + File.separator + "template_bg" + File.separator;
        userPortraitBgDir = this.appContext.getFilesDir() + File.separator + "userData/bg_portrait/";
        userLandscapeBgDir = this.appContext.getFilesDir() + File.separator + "userData/bg_landscape/";
        downloadPortraitBgDir = this.appContext.getFilesDir() + File.separator + "Download/bg_portrait/";
        downloadLandscapeBgDir = this.appContext.getFilesDir() + File.separator + "Download/bg_landscape/";
        hiddenPortraitBgDir = this.appContext.getFilesDir() + File.separator + "hidden/bg_portrait/";
        hiddenLandscapeBgDir = this.appContext.getFilesDir() + File.separator + "hidden/bg_landscape/";
        PluginRegistry.getInstance(this.appContext);
        final String pluginPackage = PluginRegistry.getTypeByName("template");
        // With a plugin package "pkg", the portrait template path becomes
        // "hidden/pkg/template_portrait/" and its background path ends in
        // "hidden/pkg/bg_portrait/".
        if (pluginPackage != null) {
            hiddenPortraitDir = "hidden/" + pluginPackage + File.separator + "template_portrait/";
            hiddenLandscapeDir = "hidden/" + pluginPackage + File.separator + "template_landscape/";
            hiddenPortraitBgDir = this.appContext.getFilesDir() + File.separator + "hidden/" + pluginPackage + File.separator + "bg_portrait/";
            hiddenLandscapeBgDir = this.appContext.getFilesDir() + File.separator + "hidden/" + pluginPackage + File.separator + "bg_landscape/";
        }
    }

    public static String getUserPortraitBgDir() {
        return userPortraitBgDir;
    }

    public static String getUserLandscapeBgDir() {
        return userLandscapeBgDir;
    }

    public static String getDownloadPortraitBgDir() {
        return downloadPortraitBgDir;
    }

    public static String getDownloadLandscapeBgDir() {
        return downloadLandscapeBgDir;
    }

    public static String getHiddenPortraitBgDir() {
        return hiddenPortraitBgDir;
    }

    /**
     * Types 0, 5 and 11 read bundled arrays, and 1, 2, 6, 7 and 12 list the matching directory.
     * Any other value, or a null listing, yields an empty array, so callers never get null.
     */
    public final String[] getTemplateList(final int templateIndex) {
        Logger.info("TemplateMgr", "getTemplateList Type = " + templateIndex);
        templateList = null;
        switch (templateIndex) {
            default:
                break;
            case 0:
                templateList = this.appContext.getResources().getStringArray(R.array.preload_template_file);
                break;
            case 1:
                templateList = TemplateManager.listTemplateFiles(this.appContext.getFilesDir() + File.separator + downloadPortraitDir);
                break;
            case 2:
                templateList = TemplateManager.listTemplateFiles(this.appContext.getFilesDir() + File.separator + userPortraitDir);
                break;
            case 5:
                templateList = this.appContext.getResources().getStringArray(R.array.preload_template_file_landscape);
                break;
            case 6:
                templateList = TemplateManager.listTemplateFiles(this.appContext.getFilesDir() + File.separator + downloadLandscapeDir);
                break;
            case 7:
                templateList = TemplateManager.listTemplateFiles(this.appContext.getFilesDir() + File.separator + userLandscapeDir);
                break;
            case 11:
                templateList = this.appContext.getResources().getStringArray(R.array.montblanc_template_file);
                break;
            case 12:
                templateList = TemplateManager.listTemplateFiles(this.appContext.getFilesDir() + File.separator + hiddenLandscapeDir);
                break;
        }
        if (templateList == null) {
            templateList = new String[0];
        }
        return templateList;
    }

    /**
     * Lists template_bg, creating it if missing, and returns an empty array instead of null.
     */
    public final String[] loadTemplateFileNames() {
        this.templateFileNames = null;
        this.templateFileNames = TemplateManager.listTemplateFiles(templateBgDir);
        if (this.templateFileNames == null) {
            this.templateFileNames = new String[0];
        }
        return this.templateFileNames;
    }

    /**
     * Returns the uri's position in the portrait or landscape preload URI array, or -1. A null or
     * empty uri leaves i at -1, which never equals the length. An unmatched uri ends the loop with
     * i equal to the length, so both cases give -1. A uri equal to the third entry returns 2.
     */
    public int getTemplateIndex(final String uri, final boolean isPortrait) {
        Logger.info("TemplateMgr", "getTemplateIndex Type = " + uri);
        final int templateIndex = -1;
        int strArrayResID;
        if (isPortrait) {
            strArrayResID = R.array.preload_template_uri;
        } else {
            strArrayResID = R.array.landscape_preload_template_uri;
        }
        String[] templatesUri = appContext.getResources().getStringArray(strArrayResID);
        int i = -1;
        if (uri != null && uri.length() != 0) {
            for (i = 0; i < templatesUri.length; i++) {
                if (uri.equals(templatesUri[i])) {
                    break;
                }
            }
        }
        if (i != templatesUri.length) {
            return i;
        }
        return templateIndex;
    }

    /**
     * Creates the directory and its parents when absent, logging a failure. File.list returns null
     * when the path is not a readable directory.
     */
    public static String[] listTemplateFiles(final String directoryPath) {
        final File file = new File(directoryPath);
        if (!file.exists() && !file.mkdirs()) {
            Logger.error("TemplateMgr", "Could not create directories!");
        }
        return file.list();
    }

    /**
     * Reads static directories that only the constructor sets, so a TemplateManager must exist
     * before this is called.
     */
    public static void saveTemplateThumbnail(final String originalFileName, final Boolean isPortrait, final Context context, final String targetFileName) {
        // Drops the last four characters, so "memo.spd" becomes "memo.png"; a name shorter than
        // four characters makes substring throw.
        String thumbPath = targetFileName.substring(0, targetFileName.length() - 4) + ".png";
        String fileDirectory;
        if (!isPortrait) {

            final File check_UserDirectory = new File(userPortraitBgDir);
            if (!check_UserDirectory.isDirectory()) {
                check_UserDirectory.mkdirs();
            }

            fileDirectory = userPortraitBgDir;
        } else {

            final File check_UserDirectory = new File(userLandscapeBgDir);
            if (!check_UserDirectory.isDirectory()) {
                check_UserDirectory.mkdirs();
            }

            fileDirectory = userLandscapeBgDir;
        }

        final File file = new File(fileDirectory + thumbPath);
        // The first page's saved thumbnail is the picture the template keeps.
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(ThumbDbManager.loadThumbnailPath(context, originalFileName, 0));
        // A missing or undecodable thumbnail writes nothing, and write errors are only printed.
        if (bitmap != null) {
            FileOutputStream outputStream;
            try {
                outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();

            } catch (final Exception e) {
                e.printStackTrace();
            }

        }
    }
}
