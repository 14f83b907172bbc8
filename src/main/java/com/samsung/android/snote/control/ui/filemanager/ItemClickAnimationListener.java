/*
 * Drives the press animation of a tapped file-manager item. When the fragment's mode is not a
 * supported type, both the grid's and the list's item-click listeners are detached at start, so
 * further taps are not handled while it runs. At a normal end it scales the view back over 150 ms,
 * opens the file entry and re-attaches the listeners 300 ms later, except for special folders. A
 * cancel marks the listener and re-attaches the listeners at once.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.FileInfo;

final class ItemClickAnimationListener implements Animator.AnimatorListener {
    final FileManagerFragment fragment;
    /**
     * Set by onAnimationCancel. Animator calls onAnimationEnd after onAnimationCancel, so this
     * flag is what keeps a cancelled press from opening the item.
     */
    boolean cancelled;
    final View view;
    final FileInfo fileInfo;

    ItemClickAnimationListener(FileManagerFragment fragment, View view, FileInfo mf) {
        this.fragment = fragment;
        this.cancelled = false;
        this.view = view;
        this.fileInfo = mf;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator arg0) {
        if (!this.fragment.fileManagerMode.isSupportedType()) {
            this.fragment.gridView.setOnItemClickListener(null);
            this.fragment.listView.setOnItemClickListener(null);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator arg0) {
        if (!this.cancelled) {
            // setListener(null) removes this listener from the view's animator, so the scale-back
            // does not call onAnimationEnd again.
            this.view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).setListener(null);
            this.fragment.openFileEntry(this.fileInfo);
            // For a special folder this listener does not restore the click listeners.
            if (!this.fragment.fileManagerMode.isSupportedType() && (!this.fileInfo.isFolder || !CoverUtils.isSpecialFolder(this.fileInfo.mimeType))) {
                Handler mHandler = new Handler();
                mHandler.postDelayed(new ItemClickRestoreRunnable(this), 300L);
            }
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator arg0) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator arg0) {
        // A cancelled animation does not open the item; it restores the listeners removed at start.
        this.cancelled = true;
        if (!this.fragment.fileManagerMode.isSupportedType()) {
            new ItemClickRestoreRunnable(this).run();
        }
    }
}
