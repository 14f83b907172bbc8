/*
 * Receives animation callbacks from the file list and, as each stage ends, clears the grid's
 * processing-animation flag and brings the fragment's list up to date. Collapse, slide-in and
 * slide-out also ask for a media rescan. The animation key is the fragment's current path, so
 * browserState must exist whenever getKey is called.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

import com.samsung.android.snote.control.core.sound.FeedbackPlayer;
import com.samsung.android.snote.control.core.filemanager.UndoManager;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.view.animation.AnimationCallbacks;

import java.util.Iterator;

final class FileListCallback implements AnimationCallbacks {
    final FileManagerFragment fragment;

    FileListCallback(FileManagerFragment fm) {
        this.fragment = fm;
    }

    @Override // com.samsung.android.snote.view.animation.AnimationCallbacks
    public final void onResize(int newWidth, int newHeight) {
        // Passes the new size to the fragment's static resize handler.
        FileManagerFragment.onResized(this.fragment, newWidth, newHeight);
    }

    @Override // com.samsung.android.snote.view.animation.AnimationCallbacks
    public final void onCollapsed() {
        MediaRefresher.refreshMedia(this.fragment.context, null);
        // Mode types 1 and 21 take the short path of an optional undo start and a list refresh;
        // every other type rebuilds the adapter between enterPickerMode and exitPickerMode.
        if (this.fragment.fileManagerMode.type != 1 && this.fragment.fileManagerMode.type != 21) {
            this.fragment.enterPickerMode();
            this.fragment.updateAdapterState();
            // An empty item list triggers a fresh folder load; otherwise the cached items go to
            // the adapter and every faded view gets full opacity again.
            if (this.fragment.browserState.fileBrowser.items.size() == 0) {
                this.fragment.loadFolderContents();
            } else {
                this.fragment.adapter.setItems(this.fragment.browserState.fileBrowser.items);
                this.fragment.adapter.notifyDataSetChanged();
                Iterator<View> it = this.fragment.alphaViews.iterator();
                while (it.hasNext()) {
                    View v = it.next();
                    v.setAlpha(1.0f);
                }
            }
            this.fragment.gridView.setProcessingAnimation(false);
            this.fragment.exitPickerMode();
        } else {
            // Undo starts only when browser state exists and the undo manager reports support for
            // it.
            if (this.fragment.browserState != null && UndoManager.isSupportsUndo()) {
                UndoManager.startUndo();
            }
            this.fragment.refreshFileList();
            this.fragment.gridView.setProcessingAnimation(false);
        }
    }

    @Override // com.samsung.android.snote.view.animation.AnimationCallbacks
    public final void onExpanded() {
        // Does nothing once the grid view is null; otherwise plays the add/delete feedback before
        // the refresh.
        if (this.fragment.gridView != null) {
            FeedbackPlayer.playAddDelete(this.fragment.context);
            this.fragment.gridView.setProcessingAnimation(false);
            this.fragment.refreshFileList();
        }
    }

    @Override // com.samsung.android.snote.view.animation.AnimationCallbacks
    public final void onSlideInDone() {
        MediaRefresher.refreshMedia(this.fragment.context, null);
        this.fragment.gridView.setProcessingAnimation(false);
    }

    @Override // com.samsung.android.snote.view.animation.AnimationCallbacks
    public final void onSlideOutDone() {
        MediaRefresher.refreshMedia(this.fragment.context, null);
        this.fragment.gridView.setProcessingAnimation(false);
        this.fragment.refreshFileList();
    }

    @Override // com.samsung.android.snote.view.animation.AnimationCallbacks
    public final void onReset() {
        // A reset in mode 21 re-enters picker mode and switches the grid into change-order mode;
        // other modes ignore it.
        if (this.fragment.fileManagerMode.type == 21) {
            this.fragment.enterPickerMode();
            this.fragment.gridView.setChangeOrderMode(true);
        }
    }

    @Override // com.samsung.android.snote.view.animation.AnimationCallbacks
    public final String getKey() {
        return this.fragment.browserState.currentPath;
    }
}
