package com.samsung.android.snote.control.ui.editpage;

import android.view.View;

/**
 * Delete button of a page item in the page grid: the button's tag holds the page index as a
 * string; that page is deleted and the grid shows the pages again.
 */
final class ActionButtonClickListener implements View.OnClickListener {

    final PageGridAdapter adapter;

    ActionButtonClickListener(PageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        int pageIndex = Integer.valueOf((String) view.getTag());
        if (pageIndex < adapter.getCount()) {
            adapter.noteSession.deletePage(pageIndex);
            adapter.notifyDataSetChanged();
        }
    }
}
