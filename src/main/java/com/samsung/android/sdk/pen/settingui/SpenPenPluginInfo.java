package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.plugin.framework.SpenPluginInfo;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

/**
 * One pen the setting UI offers: its plug-in description and, once loaded, the plug-in itself.
 */
class SpenPenPluginInfo {
    private final SpenPluginInfo mPluginInfo;
    private SpenPenInterface mPenPluginObject;
    private boolean mLoaded = false;

    SpenPenPluginInfo(SpenPluginInfo pluginInfo) {
        mPluginInfo = pluginInfo;
    }

    SpenPluginInfo getPluginInfo() {
        return mPluginInfo;
    }

    /**
     * The pen's full class name, the name pen settings and presets use.
     */
    String getPenName() {
        return mPluginInfo.packageName + "." + mPluginInfo.canonicalClassName;
    }

    SpenPenInterface getPenPluginObject() {
        return mPenPluginObject;
    }

    void setPenPluginObject(SpenPenInterface penPluginObject) {
        mPenPluginObject = penPluginObject;
    }

    boolean isLoaded() {
        return mLoaded;
    }

    void setLoaded(boolean loaded) {
        mLoaded = loaded;
    }

    void close() {
        mPenPluginObject = null;
        mLoaded = false;
    }
}
