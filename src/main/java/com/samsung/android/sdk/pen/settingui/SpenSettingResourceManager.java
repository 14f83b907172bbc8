package com.samsung.android.sdk.pen.settingui;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * This class provides DrawableManager
 */
class SpenSettingResourceManager {
    /**
     * Lazily created by getInstance and dropped by close; there is no locking, so two threads
     * calling getInstance at once can each build a separate instance.
     */
    private static SpenSettingResourceManager instance = null;

    /**
     * Hash Map for Drawable
     */
    public HashMap<String, Drawable> hash = new HashMap<String, Drawable>();

    private SpenSettingResourceManager() {

    }

    /**
     * Gets the instance of DrawableManager.
     */
    public static SpenSettingResourceManager getInstance() {
        if (instance == null) {
            instance = new SpenSettingResourceManager();
        }
        return instance;
    }

    /**
     * Releases the shared instance.
     */
    public static void close() {
        // Only the static reference is cleared; a caller still holding the old instance keeps its
        // cached drawables, and the next getInstance starts with an empty cache.
        instance = null;
    }

    /**
     * Finds the key in hash.
     * @param image ID of resource
     */
    public boolean checkResInHash(String image) {
        boolean result = false;

        // A key mapped to a null drawable still counts as present here, while getDrawableFromKey
        // returns null for it just as for an absent key.
        if (hash.containsKey(image)) {
            result = true;
        }

        return result;
    }

    /**
     * Get the drawable using the key.
     * @param image ID of resource
     */
    public Drawable getDrawableFromKey(String image) {
        Drawable ret;
        ret = hash.get(image);
        return ret;
    }

    /**
     * Insert the drawable.
     * @param image ID of resource
     * @param drawable Drawable
     */
    public void putDrawableToHash(String image, Drawable drawable) {
        // A repeated key replaces the earlier drawable.
        hash.put(image, drawable);
    }

    /** single resource buffer*/
    public static String[] sameResource = {
            "snote_popup_close_focus",
            "snote_popup_close_press",

            "snote_popup_title_left",
            "snote_popup_title_center",
            "snote_popup_title_right",
            "snote_popup_title_bended",
            "snote_popup_line",

            "snote_popup_bg02_left",
            "snote_popup_bg02_right",

            "snote_popup_arrow_left_normal",
            "snote_popup_arrow_left_press",
            "snote_popup_arrow_left_focus",
            "snote_popup_arrow_left_dim",
            "snote_popup_arrow_right_normal",
            "snote_popup_arrow_right_press",
            "snote_popup_arrow_right_focus",
            "snote_popup_arrow_right_dim",

            "snote_popup_bg_expand",
            "snote_popup_bg_expand_press",

            "snote_popup_handler",

            "snote_toolbar_icon_spoid_hover",
            "snote_color_spoid_press",
            "snote_color_spoid_focus",

            "snote_toolbar_bg_center_normal_2",
            "snote_toolbar_bg_center2_normal",

            "snote_toolbar_handle_2",

            "snote_toolbar_handle"
    };

    /**
     * Checks out String belongs to single resource or not.
     */
    public boolean checkString(String image) {
        boolean result = false;

        // Linear scan with exact, case-sensitive matching; a null image returns false, since
        // equals is called on the array entries.
        for (String s : sameResource) {
            if (s.equals(image)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
