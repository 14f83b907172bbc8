/*
 * Lists note templates and resolves note background files and thumbnails. Preload template names
 * come from string-array resources. Download and user-created names come from folders under the
 * app's files directory, which are created when first needed. Background lookups first check the
 * current note's orientation through the Note held here, then choose the portrait or landscape
 * arrays. In those lookups, slot 0 is replaced by a template-specific background when the template
 * URI matches an entry in the preload URI array. The constructor fills the static folder paths
 * that every instance and the static getters share, so at least one Template must be built before
 * those paths are non-null.
 */
package com.samsung.android.snote.control.core.template;

import android.content.Context;
import android.content.res.TypedArray;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;

import java.io.File;

public class Template {
    private final static String TAG = "TemplateMgr";
    private final Context mContext;
    /**
     * Holds the most recent list that getTemplateList produced on this instance. Types that the
     * switch does not handle get this cached list back.
     */
    private String [] mTemplateFilename;
    private String [] mThumbnailFilename;
    private final Note mNote;
    /**
     * Each landscape code is its portrait counterpart plus 5, for example DOWNLOAD 1 and
     * DOWNLOAD_LANDSCAPE 6. getTemplateList only acts on the preload, download and user-created
     * codes of each orientation.
     */
    public static final int TEMPLATE_TYPE_PRELOAD = 0;
    public static final int TEMPLATE_TYPE_DOWNLOAD = 1;
    public static final int TEMPLATE_TYPE_USER_CREATED = 2;
    public static final int TEMPLATE_TYPE_NOT_PRELOAD = 3;
    public static final int TEMPLATE_TYPE_ALL = 4;
    public static final int TEMPLATE_TYPE_PRELOAD_LANDSCAPE = 5;
    public static final int TEMPLATE_TYPE_DOWNLOAD_LANDSCAPE = 6;
    public static final int TEMPLATE_TYPE_USER_CREATED_LANDSCAPE = 7;
    public static final int TEMPLATE_TYPE_NOT_PRELOAD_LANDSCAPE = 8;
    public static final int TEMPLATE_TYPE_ALL_LANDSCAPE = 9;    
    public enum TemplateType {
        PORTRAIT, LANDSCAPE
    }
    public enum TemplateForm {
        PRELOAD, DOWNLOAD, USER_CREATED
    }
    /**
     * These paths stay null until a constructor runs. Every construction rewrites them from the
     * current files directory, and the value is shared by all instances.
     */
    private static String INTERNAL_DOWNLOAD_PORTRAIT_PATH = null;
    private static String INTERNAL_USER_CREATED_PATH = null;
    private static String INTERNAL_THUMBNAIL_PATH = null;
    private static String INTERNAL_DOWNLOAD_LANDSCAPE_PATH = null;
    private static String INTERNAL_USER_CREATED_LANDSCAPE_PATH = null;
    /**
     * These are relative folder prefixes. They are public and non-final, and nothing in this class
     * reads them.
     */
    public static String INTERNAL_ASSETS_PORTRAIT_PATH = "template_portrait/";
    public static String INTERNAL_ASSETS_LANDSCAPE_PATH = "template_landscape/";
    
    /**
     * These values are compared against the note document's getOrientation result.
     */
    public final static int ORIENTATION_PORTRAIT = 0;
    public final static int ORIENTATION_LANDSCAPE = 1;
    
    /**
     * Every path is built under the files directory of the context returned by SNote.getInstance.
     * The Note created here is asked for the current note document each time an orientation
     * decision is made.
     */
    public Template() {
        mContext = SNote.getInstance();
        INTERNAL_THUMBNAIL_PATH = mContext.getFilesDir() + File.separator + "template_bg" + File.separator;
        INTERNAL_DOWNLOAD_PORTRAIT_PATH = mContext.getFilesDir()  + File.separator + "Download/template/portrait/";
        INTERNAL_USER_CREATED_PATH = mContext.getFilesDir()  + File.separator + "/userData/template/portrait/";
        INTERNAL_DOWNLOAD_LANDSCAPE_PATH = mContext.getFilesDir()  + File.separator + "Download/template/landscape/";
        INTERNAL_USER_CREATED_LANDSCAPE_PATH = mContext.getFilesDir()  + File.separator + "/userData/template/landscape/";
        mNote = new Note();
    }    
    
    /*
     * Get path of downloaded portrait templates
     */
    public static String getInternalDownloadPortraitPath(){
        // This returns null if no Template has been constructed yet, because only the constructor
        // assigns the static paths. The same holds for the other two path getters.
        return INTERNAL_DOWNLOAD_PORTRAIT_PATH;        
    }
    
    /*
     * Get path of template backgrounds
     */
    public static String getInternalThumbnailPath(){
        return INTERNAL_THUMBNAIL_PATH;        
    }
    
    /*
     * Get path of downloaded landscape templates
     */
    public static String getInternalDownloadLandscapePath(){
        return INTERNAL_DOWNLOAD_LANDSCAPE_PATH;        
    }
    
    /**
     * Logs a request to add a template.
     * @param templateName - Name of the template file. 
     * @param type - Integer indicating the template type
     */
    public void addTemplate(String templateName, int type) {
        Log.d(TAG, "addTemplate Type = " + type);
    }
    
    /**
     * Removes a template file from the app's internal storage.
     * @param templateName - Name of the template file. 
     * @param type - Integer indicating the template types of TEMPLATE_TYPE_DOWNLOAD or TEMPLATE_TYPE_USER_CREATED needs to be set
     * @return - true if the file existed and was deleted
     */
    public boolean removeTemplate(String templateName, int type) {
        Log.d(TAG, "removeTemplate Name = " + templateName + " Type = " + type);
        // Only the download and user-created codes are handled, and both look in the portrait
        // folders. Any other code returns false, and so does a file that does not exist. Otherwise
        // the result of File.delete is returned.
        switch (type) {
            case TEMPLATE_TYPE_DOWNLOAD:
                File downFile = new File(INTERNAL_DOWNLOAD_PORTRAIT_PATH + templateName);
                if (downFile.exists()) {
                    return downFile.delete();
                }
                break;
            case TEMPLATE_TYPE_USER_CREATED:
                File userFile = new File(INTERNAL_USER_CREATED_PATH + templateName);
                if (userFile.exists()) {
                    return userFile.delete();
                }
                break;
        }
        return false;
    }

    /**
     * Counting is not implemented; always returns 0.
     */
    public int getTemplateCount(int type) {
        Log.d(TAG, "getTemplateCount Type = " + type);
        return 0;
    }

    /**
     * Returns the template file names of the given type.
     * @param type - Type of templates files the list of. 
     * @return - array of template file names, null if a folder could not be created.
     * For other types the previously loaded list is returned.
     */
    public String[] getTemplateList(int type) {
        Log.d(TAG, "getTemplateList Type = " + type);
        // Preload cases read resources and never touch the disk. Folder cases create a missing
        // directory first and return null if that fails. An empty folder gives an empty array,
        // while File.list itself returns null if the directory cannot be read.
        switch (type) {
            case TEMPLATE_TYPE_PRELOAD:
                mTemplateFilename = mContext.getResources().getStringArray(R.array.preload_template_file);
                return mTemplateFilename;
            case TEMPLATE_TYPE_DOWNLOAD:
                File downFolder = new File(INTERNAL_DOWNLOAD_PORTRAIT_PATH);
                // if directory is not exist,  it creates directory
                if (!downFolder.exists() && !downFolder.mkdirs()) {
                    Log.e(TAG, "Could not create directories!");
                    return null;
                }
                mTemplateFilename = downFolder.list();
                return mTemplateFilename;
            case TEMPLATE_TYPE_USER_CREATED:
                File userFolder = new File(INTERNAL_USER_CREATED_PATH);
                if (!userFolder.exists() && !userFolder.mkdirs()) {
                    Log.e(TAG, "Could not create directories!");
                    return null;
                }
                mTemplateFilename = userFolder.list();
                return mTemplateFilename;
            case TEMPLATE_TYPE_PRELOAD_LANDSCAPE:
                mTemplateFilename = mContext.getResources().getStringArray(R.array.preload_template_file_landscape);
                return mTemplateFilename;
            case TEMPLATE_TYPE_DOWNLOAD_LANDSCAPE:
                File downLandscapeFolder = new File(INTERNAL_DOWNLOAD_LANDSCAPE_PATH);
                // if directory is not exist,  it creates directory
                if (!downLandscapeFolder.exists() && !downLandscapeFolder.mkdirs()) {
                    Log.e(TAG, "Could not create directories!");
                    return null;
                }
                mTemplateFilename = downLandscapeFolder.list();
                return mTemplateFilename;
            case TEMPLATE_TYPE_USER_CREATED_LANDSCAPE:
                File userLandscapeFolder = new File(INTERNAL_USER_CREATED_LANDSCAPE_PATH);
                if (!userLandscapeFolder.exists() && !userLandscapeFolder.mkdirs()) {
                    Log.e(TAG, "Could not create directories!");
                    return null;
                }
                mTemplateFilename = userLandscapeFolder.list();
                return mTemplateFilename;                                
        }
        // NOT_PRELOAD, ALL and their landscape codes reach this line. They return whatever the
        // previous call on this instance stored, or null if nothing has been listed yet.
        return mTemplateFilename;
    }

    /**
     * Returns the background file list in the template background folder.
     * @return - array of file names, null if the folder could not be created
     */
    public String[] getThumbnailList() {
        // This is the same folder that getInternalThumbnailPath reports and that
        // getPathOfBackgroundImage builds its paths into. The result is also kept in
        // mThumbnailFilename.
        File thumbFolder = new File(INTERNAL_THUMBNAIL_PATH);
        if (!thumbFolder.exists() && !thumbFolder.mkdirs()) {
            Log.e(TAG, "Could not create directories!");
            return null;
        }
        mThumbnailFilename = thumbFolder.list();
        return mThumbnailFilename;
    }
    
    /**
     * Returns true if currently open note is portrait
     * @return - boolean
     */
    private boolean isNoteOrientationPortrait() {
        // When no note document is open, the default 0 equals ORIENTATION_PORTRAIT, so the result
        // is portrait. Any non-zero orientation value is treated as landscape.
        int mNoteOrientation = 0;
        if (mNote.getCurrentNoteDoc() != null) {
            mNoteOrientation = mNote.getCurrentNoteDoc().getOrientation();
        }
        return (mNoteOrientation == Template.ORIENTATION_PORTRAIT);
    }
    
    /**
     * Returns the full path name of a background file.
     * @param imagePosition - Integer position of background image
     * @param templateuri - Name of background/template 
     * @return - String of the full path of the background file. null is returned if imagePosition is out of range
     */
    public String getPathOfBackgroundImage(int imagePosition, String templateuri) {
        Log.d (TAG, "getPathOfBackgroundImage : " + imagePosition + " " + templateuri);
        String bg_file_path = null;
        // Orientation selects a matching pair of arrays. The template array is indexed with
        // getTemplateIndex, which searches the URI array of the same orientation, so its entries
        // must line up position by position with that URI array.
        final boolean isOrientationPortrait = isNoteOrientationPortrait();
        final int preload_background_array_id;
        final int template_background_array_id;
        if (isOrientationPortrait) {
            preload_background_array_id = R.array.preload_bg;
            template_background_array_id = R.array.template_bg;
        } else {
            preload_background_array_id = R.array.preload_landscape_bg;
            template_background_array_id = R.array.landscape_template_bg;
        }
        String [] imgFilename = null;
        imgFilename = mContext.getResources().getStringArray(preload_background_array_id);
        
        // Example: in portrait, a templateuri found at index 2 gives filesDir/template_bg/
        // followed by template_bg[2]. An unknown or empty templateuri gets index -1 and falls back
        // to preload_bg[0].
        if (imagePosition == 0) {
            int templateIndex = getTemplateIndex(templateuri);
            String [] templateFilename = mContext.getResources().getStringArray(template_background_array_id);
            if (templateIndex >= 0 && templateIndex < templateFilename.length) {
                bg_file_path = mContext.getFilesDir() + File.separator + "template_bg" + File.separator + templateFilename[templateIndex];
            } else {
                bg_file_path = mContext.getFilesDir() + File.separator + "template_bg" + File.separator + imgFilename[imagePosition];
            }
        } else if (imagePosition > 0 && imagePosition < imgFilename.length){
            bg_file_path = mContext.getFilesDir() + File.separator + "template_bg" + File.separator + imgFilename[imagePosition];
        }
        
        // A null path is only logged here, and the caller receives null.
        if (bg_file_path == null) {
            Log.e(TAG, "ERROR : image file path is null : ");   
        }
        
        return bg_file_path;
    }
    
    /**
     * Returns the number of preloaded background images.
     * @return - Count of Integer type
     */
    public int getPathOfBackgroundImageCount() {
        String [] imgFilename = null;
        final boolean isOrientationPortrait = isNoteOrientationPortrait();
        final int preload_background_array_id;
        if (isOrientationPortrait) {
            preload_background_array_id = R.array.preload_bg;
        } else {
            preload_background_array_id = R.array.preload_landscape_bg;
        }
        imgFilename = mContext.getResources().getStringArray(preload_background_array_id);                     
        // The count follows the orientation of the note open at call time, so two calls can
        // disagree if the open note changes in between.
        return imgFilename.length;
    }
    
    /**
     * Returns the resource ids of the background thumbnail images.
     * The first entry is the thumbnail of the given template, if it is known.
     * @param templateuri - Name of background/template 
     * @return - array of resource ids
     */
    public Integer[] getPathOfBackgroundThumbnailImage(String templateuri) {
        Log.d (TAG, "getPathOfBackgroundThumbnailImage : " + templateuri);  
        final boolean isOrientationPortrait = isNoteOrientationPortrait();
        final int preload_thumbnail_background_array_id;
        final int template_thumbnail_background_array_id;
        if (isOrientationPortrait) {
            preload_thumbnail_background_array_id = R.array.preload_thumbnail_bg;
            template_thumbnail_background_array_id = R.array.template_thumbnail_bg;
        } else {
            preload_thumbnail_background_array_id = R.array.preload_landscape_thumbnail_bg;
            template_thumbnail_background_array_id = R.array.landscape_template_thumbnail_bg;
        }
        TypedArray imgResource = mContext.getResources().obtainTypedArray(preload_thumbnail_background_array_id);
        int len = imgResource.length();
        // The output array is as long as the preload thumbnail array. Only index 0 can be swapped
        // for a template-specific thumbnail.
        Integer[] mThumbIds = new Integer[len];
        
        int templateIndex = getTemplateIndex(templateuri);
        
        TypedArray templateResource = mContext.getResources().obtainTypedArray(template_thumbnail_background_array_id);
        // Example: a templateuri at URI index 1 puts template thumbnail 1 in slot 0. Otherwise
        // slot 0 keeps preload thumbnail 0. getResourceId yields 0 for an entry that is not a
        // resource.
        if (templateIndex >= 0 && templateIndex < templateResource.length()) {
            mThumbIds[0] = templateResource.getResourceId(templateIndex, 0);
        } else {
            mThumbIds[0] = imgResource.getResourceId(0, 0);
        }
        // A TypedArray must not be read after recycle. That is why imgResource is recycled only
        // after the loop has copied every remaining id.
        templateResource.recycle();
        
        for (int i = 1; i < len; i++) {
            mThumbIds[i] = imgResource.getResourceId(i, 0);
        }
        imgResource.recycle();
        return mThumbIds;
    }

    /**
     * Returns the number of preloaded background thumbnail images.
     * @return - Count of Integer type
     */
    public int getPathOfBackgroundThumbnailImageCount() {
        Log.d(TAG, "getPathOfBackgroundThumbnailImageCount");
        String [] imgFilename = null;
        final boolean isOrientationPortrait = isNoteOrientationPortrait();
        final int preload_thumbnail_background_array_id;
        if (isOrientationPortrait) {
            preload_thumbnail_background_array_id = R.array.preload_thumbnail_bg;
        } else {
            preload_thumbnail_background_array_id = R.array.preload_landscape_thumbnail_bg;
        }        
        // Only the length of the array is used, so the thumbnail array is read as strings merely
        // to count its entries.
        imgFilename = mContext.getResources().getStringArray(preload_thumbnail_background_array_id);

        return imgFilename.length;
    }
    
    /**
     * Returns template position
     * @param templateuri - Name of background/template 
     * @return - Integer type, -1 if not found
     */    
    public int getTemplateIndex(String templateuri) {
        Log.d(TAG, "getTemplateIndex Type = " + templateuri);
        final boolean isOrientationPortrait = isNoteOrientationPortrait();
        final int templateUriArray_id;
        if (isOrientationPortrait) {
            templateUriArray_id = R.array.preload_template_uri;
        } else {
            templateUriArray_id = R.array.landscape_preload_template_uri;
        }
        String[] templateUriArray = mContext.getResources().getStringArray(templateUriArray_id);
        // The search is linear and returns the first matching position. Null and empty input
        // short-circuit to -1.
        int return_idx = 0;
        if (templateuri == null || templateuri.length() == 0) {
            return_idx = -1;
        } else {
            while (return_idx < templateUriArray.length) {
                if (templateuri.equals(templateUriArray[return_idx])) {
                    break;
                }
                return_idx++;
            }    
        }        
    
        // Example: with URIs {"a","b"}, searching "b" stops at 1. Searching "c" runs to 2, which
        // equals the length, so the result becomes -1.
        if (return_idx == templateUriArray.length) {
            return_idx = -1;
        }
        return return_idx;
    }
    
    /**
     * Logs a request to add a background of note.
     * @param backgroundName - Name of the background
     */
    public void addBackground(String backgroundName) {
        // Only a log line is written, and no file or state changes.
        Log.d(TAG, "addBackground Name = " + backgroundName);
    }
    
    /**
     * Logs a request to remove a background of note.
     * @param backgroundName - Name of the background
     */    
    public void removeBackground(String backgroundName) {
        Log.d(TAG, "removeBackground Name = " + backgroundName);
    }
}
