/*
 * Adapts a single View to ViewInterface, forwarding hover-popup and pointer-icon calls to the
 * view's sem methods. Both setPointerIcon overloads build a PointerIcon, either a system icon by
 * id or a bitmap with a hotspot, and apply it with the same fixed first argument, 2.
 * extractSmartClipData does nothing.
 */
package com.samsung.android.spen.libse;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.PointerIcon;
import android.view.View;

import com.samsung.android.spen.libinterface.HoverPopupWindowInterface;
import com.samsung.android.spen.libinterface.ViewInterface;

public class SeView implements ViewInterface {
    private View instance = null;

    public SeView(View view) {
        instance = view;
    }

    @Override
    public HoverPopupWindowInterface getHoverPopupWindow() {
        try {
            // Each call passes true and wraps the result in a new SeHoverPopupWindow, so repeated
            // calls return distinct wrapper objects.
            return new SeHoverPopupWindow(instance.semGetHoverPopup(true));
        } catch (Error | Exception e) {
            throw e;
        }
    }

    @Override
    public void setHoverPopupType(int type) {
        try {
            instance.semSetHoverPopupType(type);
        } catch (Error | Exception e) {
            throw e;
        }
    }

    @Override
    public void extractSmartClipData() {
    }

    @Override
    public void setPointerIcon(Context context, int pointericon) {
        try {
            // PointerIcon is available only from API 24 (N); on older releases this method returns
            // without doing anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                instance.semSetPointerIcon(2, PointerIcon.getSystemIcon(context, pointericon));
            }
        } catch (Error | Exception e) {
            throw e;
        }
    }

    @Override
    public void setPointerIcon(Resources res, Bitmap bitmap, float x, float y) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // x and y are the icon's hotspot in bitmap pixels.
                instance.semSetPointerIcon(2, PointerIcon.create(bitmap, x, y));
            }
        } catch (Error | Exception e) {
            throw e;
        }
    }
}
