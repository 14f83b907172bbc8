/*
 * Relays animation lifecycle callbacks to the owning FileManagerFragment, and reads and changes
 * the fragment's fields directly. onExpanded, onSlideOutDone, onCollapsed and onSlideInDone each
 * begin by asking MediaRefresher to refresh media with the fragment's context. Most of them end by
 * turning off the list view's processing-animation flag so that later animations can run. The
 * cleanup that runs depends on fragment.fileManagerMode.type, so the fragment needs its mode,
 * views, adapter and browserState in place before any animation that reports here starts. getKey
 * returns the browser's current path.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

import com.samsung.android.snote.control.core.filemanager.UndoManager;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.view.animation.AnimationCallbacks;

final class ActionModeCallback implements AnimationCallbacks {

    final FileManagerFragment fragment;

    ActionModeCallback(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResize(int actionMode, int viewMode) {
        // Passes the fragment explicitly to a static helper on FileManagerFragment, along with
        // both mode values.
        FileManagerFragment.onResized(fragment, actionMode, viewMode);
    }

    @Override
    public final void onExpanded() {
        MediaRefresher.refreshMedia(fragment.context4, null);
        // After expansion the data is refreshed and checked items are cleared before the selection
        // is dropped and the list animation flag is reset.
        fragment.updateRefreshData();
        fragment.adapter.clearCheckedItems();
        if (fragment.fileManagerMode.type == 22) {
            fragment.adapter.clearCheckedItems();
        }
        fragment.listView.setProcessingAnimation(false);
        fragment.clearSelection();
    }

    @Override
    public final void onSlideOutDone() {
        MediaRefresher.refreshMedia(fragment.context4, null);
        fragment.listView.setProcessingAnimation(false);
        fragment.clearSelection();
    }

    /**
     * In modes 1 and 21 only an undo is started and the selection cleared, and only when
     * browserState exists. Other modes rebuild listeners and the adapter, then show either the
     * folder or the clipboard paths.
     */
    @Override
    public final void onCollapsed() {
        MediaRefresher.refreshMedia(fragment.context4, null);
        if (fragment.fileManagerMode.type == 1 || fragment.fileManagerMode.type == 21) {
            if (fragment.browserState != null) {
                // Undo starts only when UndoManager reports that it supports undo; the selection
                // and the animation flags of both views are reset either way.
                if (UndoManager.isSupportsUndo()) {
                    UndoManager.startUndo();
                }
                fragment.clearSelection();
                fragment.gridView.setProcessingAnimation(false);
                fragment.listView.setProcessingAnimation(false);
            }
        } else {
            fragment.setupViewListeners();
            fragment.refreshAdapter();
            // With no clipboard paths the folder contents are reloaded; otherwise the adapter gets
            // the file browser's current items and every view in alphaViews is set back to full
            // opacity.
            if (fragment.browserState.clipboardPaths.size() == 0) {
                fragment.loadFolderContents();
            } else {
                fragment.adapter.setItems(fragment.browserState.fileBrowser.items);
                fragment.adapter.notifyDataSetChanged();
                for (View alphaView : fragment.alphaViews) {
                    alphaView.setAlpha(1.0f);
                }
            }
            fragment.listView.setProcessingAnimation(false);
            fragment.exitPickerMode();
        }
    }

    @Override
    public final void onReset() {
        // Only mode 21 reinstalls the view listeners on reset, and it turns on change-order mode
        // only when the list layout is showing.
        if (fragment.fileManagerMode.type == 21) {
            fragment.setupViewListeners();
            if (fragment.viewType == ViewType.VIEW_TYPE_LIST) {
                fragment.listView.setChangeOrderMode(true);
            }
        }
    }

    @Override
    public final void onSlideInDone() {
        // Invalidating the options menu makes the activity rebuild it for the state reached after
        // the slide-in.
        fragment.activity.invalidateOptionsMenu();
        MediaRefresher.refreshMedia(fragment.context4, null);
        fragment.listView.setProcessingAnimation(false);
    }

    @Override
    public final String getKey() {
        return fragment.browserState.currentPath;
    }
}
