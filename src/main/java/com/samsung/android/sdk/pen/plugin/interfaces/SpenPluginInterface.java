package com.samsung.android.sdk.pen.plugin.interfaces;

import android.content.Context;
import android.os.Bundle;

/**
 * What every pen plug-in answers: load and unload, its key hint and unlock, and its properties.
 */
public interface SpenPluginInterface {
    void onLoad(Context context);

    void onUnload();

    String getPrivateKeyHint();

    boolean unlock(String key);

    void setProperty(Bundle property);

    void getProperty(Bundle property);
}
