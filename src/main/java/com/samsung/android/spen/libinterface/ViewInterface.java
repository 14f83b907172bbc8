package com.samsung.android.spen.libinterface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * The platform view calls for hover popups and pen pointer icons.
 */
public interface ViewInterface {
    HoverPopupWindowInterface getHoverPopupWindow();

    void setHoverPopupType(int type);

    void extractSmartClipData();

    void setPointerIcon(Context context, int pointerIcon);

    void setPointerIcon(Resources res, Bitmap bitmap, float x, float y);
}
