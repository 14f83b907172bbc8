package com.samsung.android.sdk.pen.engine;

import android.graphics.drawable.Drawable;

/**
 * One item of a selection's context menu: its id, icon, label and whether it can be chosen. The
 * background drawables are for the item's normal and pressed states.
 */
public class SpenContextMenuItemInfo {
    public int id;
    public String name;
    public boolean enable = true;
    public Drawable drawableNormalItem;
    public Drawable drawableDisableItem;
    public Drawable drawableBackgroundNormal;
    public Drawable drawableBackgroundPressed;

    public SpenContextMenuItemInfo() {
    }

    public SpenContextMenuItemInfo(int id, Drawable drawable, String name, boolean enable) {
        this.id = id;
        this.drawableNormalItem = drawable;
        this.name = name;
        this.enable = enable;
    }

    public SpenContextMenuItemInfo(int id, Drawable drawable, Drawable backgroundNormal, Drawable backgroundPressed,
            String name, boolean enable) {
        this(id, drawable, name, enable);
        this.drawableBackgroundNormal = backgroundNormal;
        this.drawableBackgroundPressed = backgroundPressed;
    }

    public SpenContextMenuItemInfo(int id, Drawable drawable, Drawable drawableDisable, Drawable backgroundNormal,
            Drawable backgroundPressed, String name, boolean enable) {
        this(id, drawable, backgroundNormal, backgroundPressed, name, enable);
        this.drawableDisableItem = drawableDisable;
    }
}
