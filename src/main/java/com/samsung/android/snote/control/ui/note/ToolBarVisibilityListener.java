/*
 * Lets the action bar show or hide the navigation bar view and ask the fragment whether everything
 * is shown. Hiding uses INVISIBLE rather than GONE, so the view keeps its space in the layout.
 */
package com.samsung.android.snote.control.ui.note;

import android.view.View;

import com.samsung.android.snote.control.ui.note.actionbar.ActionBarStateListener;

final class ToolBarVisibilityListener implements ActionBarStateListener {
    final NoteActionBar fragment;

    ToolBarVisibilityListener(NoteActionBar fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void setShown(boolean show) {
        if (show) {
            fragment.mNaviBarView.setVisibility(View.VISIBLE);
        } else {
            fragment.mNaviBarView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final boolean isShown() {
        return fragment.isShowAll();
    }
}
