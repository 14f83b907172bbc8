/*
 * Applies the grid dimensions on each global layout pass, skipping the pass when the fragment is
 * no longer attached to an activity.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.ViewTreeObserver;

final class LayoutReadyListener3 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final MainHomePasteFragment fragment;

    LayoutReadyListener3(MainHomePasteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout()
    {
        if (fragment.getActivity() != null)
            fragment.applyGridDimensions();
    }
}
