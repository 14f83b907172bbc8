package com.samsung.android.sdk.pen.settingui;

import android.content.Context;

/**
 * Finds the setting UI's layouts and dimensions by resource name; a name the app has no resource
 * for gives 0.
 */
class SPenLayoutUtil {
    private final Context mContext;

    SPenLayoutUtil(Context context) {
        mContext = context;
    }

    int getLayoutID(String name) {
        return mContext.getResources().getIdentifier(name, "layout", mContext.getPackageName());
    }

    int getDimensionPixelSize(String name) {
        int id = mContext.getResources().getIdentifier(name, "dimen", mContext.getPackageName());
        return id == 0 ? 0 : mContext.getResources().getDimensionPixelSize(id);
    }
}
