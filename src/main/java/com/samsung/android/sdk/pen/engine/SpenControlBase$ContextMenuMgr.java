/*
 * Wraps the control's SpenContextMenu with lazy rebuilding and a visibility switch. setDirty marks
 * the menu stale. When the menu is stale, show() asks the owning control to rebuild it through
 * updateContextMenu and then clears the flag. It shows the instance only if one exists and
 * mVisible is set. The flag starts true, so the first show() always rebuilds.
 */
package com.samsung.android.sdk.pen.engine;

import android.widget.PopupWindow;

import java.util.ArrayList;

public class SpenControlBase$ContextMenuMgr {
    final SpenControlBase control;
    public boolean mDirtyFlag;
    public boolean mFirstDraw;
    public SpenContextMenu mInstance;
    public ArrayList<SpenContextMenuItemInfo> mItemList;
    public boolean mVisible;

    protected SpenControlBase$ContextMenuMgr(SpenControlBase spenControlBase) {
        this.control = spenControlBase;
        this.mItemList = null;
        this.mDirtyFlag = true;
        this.mInstance = null;
        this.mFirstDraw = true;
        this.mVisible = true;
    }

    public void setDirty() {
        this.mDirtyFlag = true;
    }

    public void resetDirty() {
        this.mDirtyFlag = false;
    }

    public void show() {
        if (this.mDirtyFlag) {
            this.control.updateContextMenu();
            resetDirty();
        }
        if (this.mInstance != null && this.mVisible) {
            this.mInstance.show();
        }
    }

    public void hide() {
        if (this.mInstance != null) {
            this.mInstance.hide();
        }
    }

    public PopupWindow getPopupMenu() {
        if (this.mInstance != null) {
            return this.mInstance.getPopupMenu();
        }
        // Null when no menu instance exists.
        return null;
    }
}
