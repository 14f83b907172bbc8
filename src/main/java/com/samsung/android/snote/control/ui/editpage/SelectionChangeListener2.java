/*
 * Applies a thumbnail size change: stores the large flag in both the fragment and the adapter,
 * recomputes the grid columns, then selects the given position so the grid scrolls to it.
 */
package com.samsung.android.snote.control.ui.editpage;

final class SelectionChangeListener2 implements SelectionChangeListener
{
    final PageListFragment editPage;

    SelectionChangeListener2(PageListFragment pageList)
    {
        this.editPage = pageList;
    }

    @Override
    public final void onSelectionChanged(boolean large, int position)
    {
        this.editPage.mUseLargeThumbnail = large;
        this.editPage.gridAdapter.thumbnailLarge = large;
        this.editPage.setGridViewColumn();
        this.editPage.gridView.setSelection(position);
    }
}
