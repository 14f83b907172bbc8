/*
 * Relays animation events from the file grid to the fragment. Resize is forwarded to a static
 * helper. Expand, slide and collapse events clear the grid's processing flags and the selection,
 * and several of them refresh media. Collapse also rebuilds the listing outside modes 1 and 21.
 * The animation key is the browser's current path.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.filemanager.UndoManager;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.view.animation.AnimationCallbacks;

import java.util.Iterator;

final class SelectionModeCallback implements AnimationCallbacks {
    final FileManagerFragment fragment;

    SelectionModeCallback(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    @Override
    public final void onResize(int width, int height) {
        FileManagerFragment.onResized(this.fragment, width, height);
    }

    @Override
    public final void onExpanded() {
        // The animation flag is cleared before clearing the selection.
        this.fragment.gridView.setProcessingAnimation(false);
        this.fragment.clearSelection();
    }

    @Override
    public final void onReset() {
        // Only mode 21 rebinds view listeners on reset. Change-order mode is turned on only in
        // grid view.
        if (this.fragment.fileManagerMode.type == 21) {
            this.fragment.setupViewListeners();
            if (this.fragment.viewType == ViewType.VIEW_TYPE_GRID) {
                this.fragment.gridView.setChangeOrderMode(true);
            }
        }
    }

    @Override
    public final void onSlideInDone() {
        // Both slide events refresh media and clear the animation flag; only slide-out also clears
        // the selection.
        MediaRefresher.refreshMedia(this.fragment.context, null);
        this.fragment.gridView.setProcessingAnimation(false);
    }

    @Override
    public final void onSlideOutDone() {
        MediaRefresher.refreshMedia(this.fragment.context, null);
        this.fragment.gridView.setProcessingAnimation(false);
        this.fragment.clearSelection();
    }

    @Override
    public final void onCollapsed() {
        MediaRefresher.refreshMedia(this.fragment.context, null);
        // Modes 1 and 21 only run undo, clear selection and reset grid flags; a null browserState
        // skips even that.
        if (this.fragment.fileManagerMode.type == 1 || this.fragment.fileManagerMode.type == 21) {
            if (this.fragment.browserState != null) {
                if (UndoManager.isSupportsUndo()) {
                    UndoManager.startUndo();
                }
                this.fragment.clearSelection();
                this.fragment.gridView.setProcessingAnimation(false);
                this.fragment.gridView.setProcessingDelete(false);
                return;
            }
            return;
        }
        // Other modes rebind listeners and refresh the adapter. An empty item list triggers a full
        // folder reload; otherwise the items are republished, and each view in alphaViews returns
        // to full opacity.
        this.fragment.setupViewListeners();
        this.fragment.refreshAdapter();
        if (this.fragment.browserState.fileBrowser.items.size() == 0) {
            this.fragment.loadFolderContents();
        } else {
            this.fragment.adapter.setItems(this.fragment.browserState.fileBrowser.items);
            this.fragment.adapter.notifyDataSetChanged();
            for (Iterator iterator = this.fragment.alphaViews.iterator(); iterator.hasNext();) {
                View view = (View) iterator.next();
                view.setAlpha(1.0f);
            }
        }
        this.fragment.gridView.setProcessingAnimation(false);
        this.fragment.gridView.setProcessingDelete(false);
        // Picker mode is left only after both grid processing flags are cleared.
        this.fragment.exitPickerMode();
    }

    @Override
    public final String getKey() {
        // The key changes whenever the browser's current path changes.
        return this.fragment.browserState.currentPath;
    }
}
