package com.samsung.android.snote.control.ui.filemanager;

/**
 * Keeps the grid and the adapter checked state in step, then refreshes the action bar to match the
 * new selection.
 */
final class ItemCheckListener
    implements ItemChangeListener
{
    final FileManagerFragment fragment;

    ItemCheckListener(FileManagerFragment aFragment)
    {
        this.fragment = aFragment;
    }

    @Override
    public final void onItemChanged(int position, boolean checked)
    {
        this.fragment.gridView.setItemChecked(position, checked);
        this.fragment.adapter.setItemChecked(position, checked);
        this.fragment.updateActionBar();
    }
}
