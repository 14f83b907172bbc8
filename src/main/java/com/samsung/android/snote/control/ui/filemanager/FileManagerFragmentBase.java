/*
 * Holds the activity, context and FileManagerController that subclasses share, and exposes
 * protected final wrappers that each forward a single call to the controller. The controller field
 * is never assigned in this class, so it must be set before any wrapper runs or the call throws
 * NullPointerException.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.samsung.android.snote.control.ui.filemanager.views.FileManagerController;

import java.util.ArrayList;

public abstract class FileManagerFragmentBase {
    protected FragmentActivity fragmentManager;
    FileManagerController selectionHelper;
    protected Context context;

    protected final void resetSelection() {
        this.selectionHelper.startSearch();
    }

    protected final void finishSelection() {
        this.selectionHelper.clearSelection();
    }

    protected final void launchIntent(Intent intent, int requestCode) {
        this.selectionHelper.onActivityLaunch(intent, requestCode);
    }

    protected final void updateSelection() {
        this.selectionHelper.exitSelectionMode();
    }

    protected final ArrayList<Integer> getSelectedItems() {
        return this.selectionHelper.getSelectedPositions();
    }

    protected final boolean hasSelection() {
        return this.selectionHelper.isSelectionMode();
    }

    /**
     * The current path is read from the controller's title.
     */
    protected final String getCurrentPath() {
        return this.selectionHelper.getTitle();
    }
}
