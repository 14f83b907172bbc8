/*
 * Re-applies the fragment's grid layout on every global layout pass, skipping passes that arrive
 * after the fragment has detached from its activity.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.ViewTreeObserver;

final class LayoutReadyListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final FileManagerFragment fragment;

    LayoutReadyListener2(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        if (this.fragment.getActivity() != null) {
            this.fragment.applyGridLayout();
        }
    }
}
