/*
 * String constants naming settings preference keys, so every reader and writer of a setting uses
 * the same name.
 */
package com.samsung.android.snote.control.core.common;

/**
 * Holds only static constants and is never instantiated for state.
 */
public class PreferenceKey {

    /**
     * Code that refers to a constant uses its string value. Renaming a constant changes nothing
     * stored, but editing a value changes the key itself, and data written under the old string no
     * longer matches.
     */
    public static final String KEY_PREFERENCE_ROOT = "snote_setting";
    public static final String KEY_SYNC_ACCOUNT = "settings_sync_account";
    public static final String KEY_SYNC_ACCOUNT_SAMSUNG = "settings_sync_account_saumsung";
    public static final String KEY_SYNC_ACCOUNT_EVERNOTE = "settings_sync_account_evernote";
    public static final String KEY_ADD_PAGE = "settings_add_page";
    public static final String KEY_HANDWRITING_LANGUAGE = "settings_handwriting_language";
    public static final String KEY_CATEGORY_INFORMATION = "settings_category_information";
    public static final String KEY_VERSION_INFO = "settings_version_info";
    public static final String KEY_CHECK_FOR_UPDATES = "settings_check_for_updates";
    public static final String KEY_OPEN_SOURCE_LICENCES = "settings_open_source_licences";
    public static final String KEY_DOWNLOADS = "settings_downloads";
    public static final String KEY_DOWNLOADS_IDEASKETCH = "settings_downloads_ideasketch";
    public static final String KEY_DOWNLOADS_BACKGROUND = "settings_downloads_background";
    public static final String KEY_INSERT_IMAGE_SIZE = "settings_insert_image_size";
    public static final String KEY_GPS_TAG = "settings_gps_tag";
    public static final String KEY_SPEN_WRITING_SOUND = "settings_spen_writing_sound";
    public static final String KEY_SPEN_HOVER_ZOOM = "settings_spen_hover_zoom";
    public static final String KEY_DEFAULT_COVER = "settings_default_cover";
    public static final String KEY_SPEN_HAPTIC_FEEDBACK = "settings_spen_haptic_feedback";
    public static final String KEY_DEFAULT_TEMPLATE = "settings_default_template";

}
