/*
 * A global layout listener that applies the fragment's grid layout after each layout pass, but
 * only while the fragment is attached to an activity.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.ViewTreeObserver;

final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final FileManagerFragment fragment;

    LayoutReadyListener(FileManagerFragment fm)
    {
        this.fragment = fm;
    }

    @Override
    public final void onGlobalLayout()
    {
        // Layout passes can still arrive after the fragment is detached; getActivity is then null
        // and the grid is left alone.
        if (this.fragment.getActivity() != null)
        {
            this.fragment.applyGridLayout();
        }
    }
}
