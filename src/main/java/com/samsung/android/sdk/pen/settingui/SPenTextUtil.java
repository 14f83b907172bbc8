package com.samsung.android.sdk.pen.settingui;

import android.content.Context;

/**
 * Finds the setting UI's texts by resource name; a name the app has no string for gives an empty
 * text.
 */
class SPenTextUtil {
    private final Context mContext;

    SPenTextUtil(Context context) {
        mContext = context;
    }

    String setString(String name) {
        int id = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
        return id == 0 ? "" : mContext.getResources().getString(id);
    }
}
