package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.pen.pen.SpenPenManager;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginInfo;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

import java.util.ArrayList;

/**
 * The pens of the setting UI, in the order their buttons show, and their plug-ins, each loaded
 * the first time it is needed.
 */
class SpenPenPluginManager {
    private static final String TAG = "settingui-penPlugin";
    static final String PRELOAD_PACKAGE = "com.samsung.android.sdk.pen.pen.preload";
    // Short class name and the image name of its button.
    private static final String[][] PENS = {
            { "InkPen", "snote_popup_pensetting_pen" },
            { "Pencil", "snote_popup_pensetting_pencil" },
            { "FountainPen", "snote_popup_pensetting_fountainpen" },
            { "ObliquePen", "snote_popup_pensetting_calligraphy" },
            { "Marker", "snote_popup_pensetting_marker" },
            { "ChineseBrush", "snote_popup_pensetting_chinabrush" },
            { "MagicPen", "snote_popup_pensetting_correct" },
            { "Beautify", "snote_popup_pensetting_beautify" },
            { "Brush", "snote_popup_pensetting_brush" },
            { "MontblancFountainPen", "snote_popup_pensetting_montblanc_fountainpen" },
            { "MontblancCalligraphyPen", "snote_popup_pensetting_montblanc_calligraphy" },
    };

    private final SpenPluginManager mPluginManager;
    private final ArrayList<SpenPenPluginInfo> mPenPluginInfoList = new ArrayList<SpenPenPluginInfo>();

    SpenPenPluginManager(SpenPluginManager pluginManager) {
        mPluginManager = pluginManager;
        for (String[] pen : PENS) {
            SpenPluginInfo info = new SpenPluginInfo();
            info.packageName = PRELOAD_PACKAGE;
            info.canonicalClassName = pen[0];
            info.type = "Pen";
            info.iconImageUri = pen[1];
            info.selectedIconImageUri = pen[1] + "_select";
            info.focusedIconImageUri = pen[1] + "_focus";
            mPenPluginInfoList.add(new SpenPenPluginInfo(info));
        }
    }

    int getPenCount() {
        return mPenPluginInfoList.size();
    }

    ArrayList<SpenPenPluginInfo> getPenPluginInfoList() {
        return mPenPluginInfoList;
    }

    /**
     * The position of the named pen, or -1 for a pen the setting UI does not offer.
     */
    int getPenPluginIndexByPenName(String penName) {
        for (int i = 0; i < mPenPluginInfoList.size(); i++) {
            if (mPenPluginInfoList.get(i).getPenName().equals(penName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Loads the named pen's plug-in unless it is loaded already. A pen that can't be made at all
     * keeps no plug-in, which callers check for.
     */
    void loadPenPlugin(Context context, String penName) {
        int index = getPenPluginIndexByPenName(penName);
        if (index < 0 || mPluginManager == null) {
            return;
        }
        SpenPenPluginInfo info = mPenPluginInfoList.get(index);
        if (info.getPenPluginObject() != null) {
            return;
        }
        SpenPluginInfo pluginInfo = new SpenPluginInfo();
        pluginInfo.canonicalClassName = penName;
        pluginInfo.packageName = PRELOAD_PACKAGE;
        pluginInfo.type = "Pen";
        try {
            Object plugin = mPluginManager.loadPlugin(context, pluginInfo, "");
            if (plugin instanceof SpenPenInterface) {
                info.setPenPluginObject((SpenPenInterface) plugin);
                info.setLoaded(true);
            }
        } catch (Exception | LinkageError e) {
            Log.e(TAG, "cannot load " + penName + ": " + e);
        }
        if (info.getPenPluginObject() == null) {
            // Without its plug-in the pen is made by the pen manager, which draws a preloaded pen
            // without one plainly.
            try {
                info.setPenPluginObject(new SpenPenPluginAdapter(new SpenPenManager(context).createPen(penName)));
                info.setLoaded(true);
            } catch (Exception e) {
                Log.e(TAG, "no pen " + penName + ": " + e);
            }
        }
    }
}
