/*
 * Stores and restores pen settings in one private SharedPreferences file, using numbered keys for
 * each entry. A count key says how many name, size and colour slots to read back for pens, and
 * likewise for presets. Writes go through apply(), so reads see the new values at once while the
 * disk write happens asynchronously. Preset reads are filtered against the pen plugin list given
 * at construction, and the scale sets the preset thumbnail size.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the pen setting between runs: the current pen, the size and colour last used with each
 * pen, and the presets.
 */
class SpenSharedPreferencesManager {
    static final String PREFERENCE_NAME = "SpenSettingPen";
    private static final String KEY_CURRENT_PEN = "current_pen_name";
    private static final String KEY_PEN_COUNT = "pen_count";
    private static final String KEY_PRESET_COUNT = "preset_count";
    private static final String KEY_EXTENDED_PRESET = "extended_preset_mode";
    private static final String DEFAULT_PEN = "com.samsung.android.sdk.pen.pen.preload.InkPen";

    private final SharedPreferences mPreferences;
    private final ArrayList<SpenPenPluginInfo> mPenPluginInfoList;
    private final float mScale;

    SpenSharedPreferencesManager(Context context, ArrayList<SpenPenPluginInfo> penPluginInfoList, float scale) {
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        mPenPluginInfoList = penPluginInfoList;
        mScale = scale;
    }

    /**
     * Without a stored name this falls back to the ink pen class name in DEFAULT_PEN.
     */
    String getCurrentPenName() {
        return mPreferences.getString(KEY_CURRENT_PEN, DEFAULT_PEN);
    }

    void setCurrentPenName(String penName) {
        mPreferences.edit().putString(KEY_CURRENT_PEN, penName).apply();
    }

    /**
     * Forgets the current pen, so the next start takes the first pen.
     */
    void removeCurrentPenData() {
        mPreferences.edit().remove(KEY_CURRENT_PEN).apply();
    }

    /**
     * Returns null, not an empty list, when no count is stored or it is zero, so callers must
     * check for null; a missing slot key falls back to the default of a fresh SpenSettingPenInfo.
     */
    List<SpenSettingPenInfo> getPenDataList() {
        int count = mPreferences.getInt(KEY_PEN_COUNT, 0);
        if (count == 0) {
            return null;
        }
        ArrayList<SpenSettingPenInfo> list = new ArrayList<SpenSettingPenInfo>();
        for (int i = 0; i < count; i++) {
            SpenSettingPenInfo info = new SpenSettingPenInfo();
            info.name = mPreferences.getString("pen_name_" + i, info.name);
            info.size = mPreferences.getFloat("pen_size_" + i, info.size);
            info.color = mPreferences.getInt("pen_color_" + i, info.color);
            list.add(info);
        }
        return list;
    }

    /**
     * Writes the count and every slot through one editor; slots beyond a smaller new count remain
     * in the file but are never read, since reads stop at the stored count.
     */
    void setPenDataList(List<SpenSettingPenInfo> penDataList) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(KEY_PEN_COUNT, penDataList.size());
        for (int i = 0; i < penDataList.size(); i++) {
            SpenSettingPenInfo info = penDataList.get(i);
            editor.putString("pen_name_" + i, info.name);
            editor.putFloat("pen_size_" + i, info.size);
            editor.putInt("pen_color_" + i, info.color);
        }
        editor.apply();
    }

    /**
     * Drops the saved sizes and colours of the pens once they have been applied; the presets and
     * the current pen stay.
     */
    void clearSharedPenData() {
        SharedPreferences.Editor editor = mPreferences.edit();
        // The count has to be read before it is removed, because it says how many numbered slots
        // to delete.
        int count = mPreferences.getInt(KEY_PEN_COUNT, 0);
        for (int i = 0; i < count; i++) {
            editor.remove("pen_name_" + i).remove("pen_size_" + i).remove("pen_color_" + i);
        }
        editor.remove(KEY_PEN_COUNT).apply();
    }

    /**
     * The saved presets, at most maxCount of them, leaving out presets of pens the setting UI
     * does not offer.
     */
    List<SpenPenPresetInfo> getPresetData(int maxCount) {
        int count = mPreferences.getInt(KEY_PRESET_COUNT, 0);
        ArrayList<SpenPenPresetInfo> list = new ArrayList<SpenPenPresetInfo>();
        // Stops at the stored count or once maxCount presets are kept, whichever comes first;
        // skipped presets do not count toward maxCount.
        for (int i = 0; i < count && list.size() < maxCount; i++) {
            String penName = mPreferences.getString("preset_name_" + i, null);
            if (penName == null || !isKnownPen(penName)) {
                continue;
            }
            SpenPenPresetInfo info = new SpenPenPresetInfo();
            info.setPenName(penName);
            info.setPenSize(mPreferences.getFloat("preset_size_" + i, 0.0f));
            info.setColor(mPreferences.getInt("preset_color_" + i, 0xff000000));
            info.setAdvancedSetting(mPreferences.getString("preset_advanced_" + i, ""));
            info.setPresetImageName(mPreferences.getString("preset_image_" + i, ""));
            // The index is the position in the returned list, not the stored slot, so it stays
            // contiguous when presets are skipped; e.g. if slot 1 holds an unknown pen, slot 2
            // gets index 1.
            info.setPresetIndex(list.size());
            // Thumbnails are 65 units square, scaled by mScale; e.g. a scale of 1.5 gives 97.5,
            // rounded to 98 pixels.
            int side = Math.round(65 * mScale);
            info.setBitmapSize(side, side);
            list.add(info);
        }
        return list;
    }

    void setPresetData(List<SpenPenPresetInfo> presetList) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(KEY_PRESET_COUNT, presetList.size());
        for (int i = 0; i < presetList.size(); i++) {
            SpenPenPresetInfo info = presetList.get(i);
            editor.putString("preset_name_" + i, info.getPenName());
            editor.putFloat("preset_size_" + i, info.getPenSize());
            editor.putInt("preset_color_" + i, info.getColor());
            editor.putString("preset_advanced_" + i, info.getAdvancedSetting());
            editor.putString("preset_image_" + i, info.getPresetImageName());
        }
        editor.apply();
    }

    void setExtendedPresetMode(boolean extended) {
        mPreferences.edit().putBoolean(KEY_EXTENDED_PRESET, extended).apply();
    }

    /**
     * With no plugin list every name passes; otherwise the name must equal, case-sensitively, the
     * pen name of some plugin.
     */
    private boolean isKnownPen(String penName) {
        if (mPenPluginInfoList == null) {
            return true;
        }
        for (SpenPenPluginInfo info : mPenPluginInfoList) {
            if (info.getPenName().equals(penName)) {
                return true;
            }
        }
        return false;
    }
}
